/*
 * Models the data part of a login response, mapped from JSON by Gson through SerializedName, with
 * the user's identity, session token, shift dates, tracking settings and sync durations as fields.
 * Two nested objects, branch_manager and worker_shift_data, become the inner classes BranchManager
 * and WorkerShiftData. worker_shift_data in turn holds an extra object parsed as ExtraDao. Apart
 * from user_device_id, every scalar is a String, so numeric settings reach callers as text that
 * they must parse themselves.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataLoginDao {

    /**
     * The only numeric field; it is a boxed Integer, so it is null when user_device_id is missing.
     */
    @SerializedName("user_device_id")
    @Expose
    private Integer userDeviceId;
    /**
     * Holds the session token exactly as sent; nothing here checks or expires it.
     */
    @SerializedName("user_token")
    @Expose
    private String usertoken;
    @SerializedName("user_biography")
    @Expose
    private String userbiography;
    /**
     * user_id, user_int_id and uid are three separate identifiers, all kept as strings even if the
     * server sends numbers.
     */
    @SerializedName("user_id")
    @Expose
    private String userid;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * Account status and type are free strings; no values are checked or enumerated here.
     */
    @SerializedName("user_status")
    @Expose
    private String userstatus;
    @SerializedName("account_type")
    @Expose
    private String accounttype;
    @SerializedName("user_int_id")
    @Expose
    private String userintid;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("userimage")
    @Expose
    private String userimage;
    @SerializedName("current_date")
    @Expose
    private String currentdate;
    /**
     * A flag kept as text, so callers compare strings rather than test a boolean, and null means
     * the key was absent.
     */
    @SerializedName("is_first_mobile_login")
    @Expose
    private String isfirstmobilelogin;
    @SerializedName("user_timezone")
    @Expose
    private String usertimezone;
    /**
     * Shift dates and the next start time are raw strings in the server's format. No parsing or
     * time zone conversion happens here, even though user_timezone is available alongside.
     */
    @SerializedName("previous_shift_date")
    @Expose
    private String previousshiftdate;
    @SerializedName("next_shift_date")
    @Expose
    private String nextshiftdate;
    @SerializedName("next_shift_start_time")
    @Expose
    private String nextshiftstarttime;
    /**
     * Tracking radius in meters and delay in seconds arrive as text. Gson's String handling also
     * accepts JSON numbers here, turning 100 into "100", so callers need Integer.parseInt or
     * similar before using them.
     */
    @SerializedName("default_tracking_radius_in_meters")
    @Expose
    private String defaulttrackingradiusinmeters;
    @SerializedName("default_tracking_delay_in_seconds")
    @Expose
    private String defaulttrackingdelayinseconds;
    /**
     * client_token and client_app_id are held as plain strings next to the user token.
     */
    @SerializedName("client_token")
    @Expose
    private String clienttoken;
    @SerializedName("client_app_id")
    @Expose
    private String clientappid;
    /**
     * App and project sync durations are strings too, and this class does not state their unit.
     */
    @SerializedName("app_sync_duration")
    @Expose
    private String appsyncduration;
    @SerializedName("project_sync_duration")
    @Expose
    private String projectsyncduration;
    @SerializedName("branch_manager")
    @Expose
    private BranchManager branchmanager;
    @SerializedName("worker_shift_data")
    @Expose
    private WorkerShiftData workershiftdata;

    /**
     * Returns the nested worker_shift_data object, or null if the response had none, so
     * getWorkershiftdata().getExtra() needs a null check first.
     */
    public WorkerShiftData getWorkershiftdata() {
        return workershiftdata;
    }

    public void setWorkershiftdata(WorkerShiftData workershiftdata) {
        this.workershiftdata = workershiftdata;
    }

    /**
     * Returns null when branch_manager is missing from the JSON.
     */
    public BranchManager getBranchmanager() {
        return branchmanager;
    }

    public void setBranchmanager(BranchManager branchmanager) {
        this.branchmanager = branchmanager;
    }

    public Integer getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(Integer userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public String getUserbiography() {
        return userbiography;
    }

    public void setUserbiography(String userbiography) {
        this.userbiography = userbiography;
    }

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Full name is stored separately from first and last name, and nothing keeps the three
     * consistent.
     */
    public String getFullName() {
        return fullname;
    }

    public void setFullName(String fullname) {
        this.fullname = fullname;
    }

    public String getFirstName() {
        return firstname;
    }

    public void setFirstName(String firstname) {
        this.firstname = firstname;
    }

    public String getLastName() {
        return lastname;
    }

    public void setLastName(String lastname) {
        this.lastname = lastname;
    }

    public String getUserStatus() {
        return userstatus;
    }

    public void setUserStatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getAccountType() {
        return accounttype;
    }

    public void setAccountType(String accounttype) {
        this.accounttype = accounttype;
    }

    public String getUserIntId() {
        return userintid;
    }

    public void setUserIntId(String userintid) {
        this.userintid = userintid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserImage() {
        return userimage;
    }

    public void setUserImage(String userimage) {
        this.userimage = userimage;
    }

    public String getCurrentDate() {
        return currentdate;
    }

    public void setCurrentDate(String currentdate) {
        this.currentdate = currentdate;
    }

    /**
     * Getter names here follow the lowercase field names, e.g. getIsfirstmobilelogin, unlike
     * getFirstName above.
     */
    public String getIsfirstmobilelogin() {
        return isfirstmobilelogin;
    }

    public void setIsfirstmobilelogin(String isfirstmobilelogin) {
        this.isfirstmobilelogin = isfirstmobilelogin;
    }

    public String getUsertimezone() {
        return usertimezone;
    }

    public void setUsertimezone(String usertimezone) {
        this.usertimezone = usertimezone;
    }

    public String getPreviousshiftdate() {
        return previousshiftdate;
    }

    public void setPreviousshiftdate(String previousshiftdate) {
        this.previousshiftdate = previousshiftdate;
    }

    public String getNextshiftdate() {
        return nextshiftdate;
    }

    public void setNextshiftdate(String nextshiftdate) {
        this.nextshiftdate = nextshiftdate;
    }

    public String getNextshiftstarttime() {
        return nextshiftstarttime;
    }

    public void setNextshiftstarttime(String nextshiftstarttime) {
        this.nextshiftstarttime = nextshiftstarttime;
    }

    public String getDefaulttrackingradiusinmeters() {
        return defaulttrackingradiusinmeters;
    }

    public void setDefaulttrackingradiusinmeters(String defaulttrackingradiusinmeters) {
        this.defaulttrackingradiusinmeters = defaulttrackingradiusinmeters;
    }

    public String getDefaulttrackingdelayinseconds() {
        return defaulttrackingdelayinseconds;
    }

    public void setDefaulttrackingdelayinseconds(String defaulttrackingdelayinseconds) {
        this.defaulttrackingdelayinseconds = defaulttrackingdelayinseconds;
    }

    public String getClienttoken() {
        return clienttoken;
    }

    public void setClienttoken(String clienttoken) {
        this.clienttoken = clienttoken;
    }

    public String getClientappid() {
        return clientappid;
    }

    public void setClientappid(String clientappid) {
        this.clientappid = clientappid;
    }

    public String getAppsyncduration() {
        return appsyncduration;
    }

    public void setAppsyncduration(String appsyncduration) {
        this.appsyncduration = appsyncduration;
    }

    public String getProjectsyncduration() {
        return projectsyncduration;
    }

    public void setProjectsyncduration(String projectsyncduration) {
        this.projectsyncduration = projectsyncduration;
    }


    /**
     * This is an inner, non-static class, so creating one directly needs an enclosing instance,
     * e.g. login.new BranchManager().
     */
    public class BranchManager {

        /**
         * The manager's user_id is a string, matching how the outer user_id is stored.
         */
        @SerializedName("user_id")
        @Expose
        private String branchmanageruserid;
        @SerializedName("name")
        @Expose
        private String branchmanagerusername;

        public String getBranchmanageruserid() {
            return branchmanageruserid;
        }

        public void setBranchmanageruserid(String branchmanageruserid) {
            this.branchmanageruserid = branchmanageruserid;
        }

        /**
         * Despite its name, returns only the manager's name from the name key, not any other
         * details.
         */
        public String getBranchManagerInfo() {
            return branchmanagerusername;
        }

        public void setBranchManagerInfo(String branchmanagerusername) {
            this.branchmanagerusername = branchmanagerusername;
        }

    }

    /**
     * Carries only the extra object nested under worker_shift_data.
     */
    public class WorkerShiftData {

        @SerializedName("extra")
        @Expose
        private ExtraDao extra;

        public ExtraDao getExtra() {
            return extra;
        }

        public void setExtra(ExtraDao extra) {
            this.extra = extra;
        }
    }
}
