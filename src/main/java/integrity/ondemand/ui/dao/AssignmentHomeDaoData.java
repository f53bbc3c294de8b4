/*
 * Models one assignment record as returned by the server, with Gson's SerializedName mapping each
 * snake_case JSON key to a field and plain getters and setters exposing them. Expose only has an
 * effect when the Gson instance is built to exclude unannotated fields; here every field carries
 * it. Numeric values are boxed Integer, so a key missing from the JSON leaves null, and assigning
 * that to an int throws NullPointerException. Dates, lunch times and pay rate stay as the server's
 * strings and are never parsed here.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentHomeDaoData {

    /**
     * Record identifier from task_id; task_uid below is a separate string identifier.
     */
    @SerializedName("task_id")
    @Expose
    private Integer taskid;
    @SerializedName("task_uid")
    @Expose
    private String taskuid;
    @SerializedName("task_role_id")
    @Expose
    private Integer task_role_id;
    /**
     * The JSON key is spelled is_appied; the annotation must keep that spelling or the value stops
     * being read, whatever the field is renamed to.
     */
    @SerializedName("is_appied")
    @Expose
    private Integer is_appied;
    @SerializedName("trno")
    @Expose
    private Integer trno;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("price_currency")
    @Expose
    private String price_currency;
    @SerializedName("creator_user_id")
    @Expose
    private Integer creator_user_id;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("task_status")
    @Expose
    private String task_status;
    @SerializedName("special_instructions")
    @Expose
    private String special_instructions;
    @SerializedName("timesheet_manager_id")
    @Expose
    private Integer timesheet_manager_id;
    /**
     * Start and end dates are kept as raw text, so their format is whatever the server sends, and
     * comparing them as strings only orders them correctly if that format sorts that way.
     */
    @SerializedName("task_start_date")
    @Expose
    private String task_start_date;
    @SerializedName("task_end_date")
    @Expose
    private String task_end_date;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    /**
     * Lunch start and end are also raw strings and may be null when the server omits them.
     */
    @SerializedName("lunch_time_start")
    @Expose
    private String lunch_time_start;
    @SerializedName("lunch_time_end")
    @Expose
    private String lunch_time_end;
    @SerializedName("task_kind")
    @Expose
    private String task_kind;
    /**
     * Flag-like values such as overtime_allowed, is_interview and shift_swap_allowed are Integer,
     * not boolean, so callers compare numbers and must handle null.
     */
    @SerializedName("overtime_allowed")
    @Expose
    private Integer overtime_allowed;
    @SerializedName("is_interview")
    @Expose
    private Integer is_interview;
    /**
     * Pay rate is text, and price_currency is a separate field, so any display that joins the two
     * has to combine them itself.
     */
    @SerializedName("pay_rate")
    @Expose
    private String pay_rate;
    @SerializedName("shift_swap_allowed")
    @Expose
    private Integer shift_swap_allowed;
    @SerializedName("work_location_name")
    @Expose
    private String work_location_name;
    @SerializedName("week_day")
    @Expose
    private Integer week_day;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    @SerializedName("job_desc")
    @Expose
    private String job_desc;
    /**
     * dess_code keeps the server's key name as the field name.
     */
    @SerializedName("dess_code")
    @Expose
    private String dess_code;
    @SerializedName("client_name")
    @Expose
    private String client_name;
    @SerializedName("client_branch_id")
    @Expose
    private Integer client_branch_id;
    @SerializedName("client_uid")
    @Expose
    private String client_uid;
    /**
     * Distance must arrive as a whole number; Gson fails the whole parse with a
     * JsonSyntaxException for a value like 2.5 going into an Integer.
     */
    @SerializedName("distance")
    @Expose
    private Integer distance;
    @SerializedName("accessibility")
    @Expose
    private Integer accessibility;

    /**
     * Accessors use camelCase names that differ from the snake_case fields, for example
     * getTaskRoleId for task_role_id. Only the annotations, not these names, decide the JSON keys.
     */
    public Integer getTaskid() {
        return taskid;
    }

    public void setTaskid(Integer taskid) {
        this.taskid = taskid;
    }

    public String getTaskuid() {
        return taskuid;
    }

    public void setTaskuid(String taskuid) {
        this.taskuid = taskuid;
    }

    public Integer getTaskRoleId() {
        return task_role_id;
    }

    public void setTaskRoleId(Integer task_role_id) {
        this.task_role_id = task_role_id;
    }

    /**
     * Week day arrives as an Integer; this class does not fix which number stands for which day.
     */
    public Integer getWeekDay() {
        return week_day;
    }

    public void setWeekDay(Integer week_day) {
        this.week_day = week_day;
    }

    public String getPriceCurrency() {
        return price_currency;
    }

    public void setPriceCurrency(String price_currency) {
        this.price_currency = price_currency;
    }

    public Integer getCreatorUserId() {
        return creator_user_id;
    }

    public void setCreatorUserId(Integer creator_user_id) {
        this.creator_user_id = creator_user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSpecialInstructions() {
        return special_instructions;
    }

    public void setSpecialInstructions(String special_instructions) {
        this.special_instructions = special_instructions;
    }

    public Integer getTimeSheetManagerId() {
        return timesheet_manager_id;
    }

    public void setTimeSheetManagerId(Integer timesheet_manager_id) {
        this.timesheet_manager_id = timesheet_manager_id;
    }

    /**
     * Returns the is_appied value unchanged; no meaning is assigned to its numbers here.
     */
    public Integer getIsAppied() {
        return is_appied;
    }

    public void setIsAppied(Integer is_appied) {
        this.is_appied = is_appied;
    }

    public String getTaskStartDate() {
        return task_start_date;
    }

    public void setTaskStartDate(String task_start_date) {
        this.task_start_date = task_start_date;
    }

    public String getTaskEndDate() {
        return task_end_date;
    }

    public void setTaskEndDate(String task_end_date) {
        this.task_end_date = task_end_date;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getLunchTimeStart() {
        return lunch_time_start;
    }

    public void setLunchTimeStart(String lunch_time_start) {
        this.lunch_time_start = lunch_time_start;
    }

    public String getLunchTimeEnd() {
        return lunch_time_end;
    }

    public void setLunchTimeEnd(String lunch_time_end) {
        this.lunch_time_end = lunch_time_end;
    }

    public String getTaskKind() {
        return task_kind;
    }

    public void setTaskKind(String task_kind) {
        this.task_kind = task_kind;
    }

    public Integer getOverTimeAllowed() {
        return overtime_allowed;
    }

    public void setOverTimeAllowed(Integer overtime_allowed) {
        this.overtime_allowed = overtime_allowed;
    }

    public Integer getIsInterview() {
        return is_interview;
    }

    public void setIsInterview(Integer is_interview) {
        this.is_interview = is_interview;
    }

    public Integer getTrno() {
        return trno;
    }

    /**
     * The setter for trno is named setIsTrno, so code looking for setTrno by name will not find
     * it; getTrno is the matching getter.
     */
    public void setIsTrno(Integer trno) {
        this.trno = trno;
    }

    public String getPayRate() {
        return pay_rate;
    }

    public void setPayRate(String pay_rate) {
        this.pay_rate = pay_rate;
    }

    public Integer getShiftSwapAllowed() {
        return shift_swap_allowed;
    }

    public void setShiftSwapAllowed(Integer shift_swap_allowed) {
        this.shift_swap_allowed = shift_swap_allowed;
    }

    public String getTaskStatus() {
        return task_status;
    }

    public void setTaskStatus(String task_status) {
        this.task_status = task_status;
    }

    public String getWorkLocationName() {
        return work_location_name;
    }

    public void setWorkLocationName(String work_location_name) {
        this.work_location_name = work_location_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCategoryName() {
        return category_name;
    }

    public void setCategoryName(String category_name) {
        this.category_name = category_name;
    }

    public String getJobDesc() {
        return job_desc;
    }

    public void setJobDesc(String job_desc) {
        this.job_desc = job_desc;
    }

    public String getDessCode() {
        return dess_code;
    }

    public void setDessCode(String dess_code) {
        this.dess_code = dess_code;
    }

    public String getClientName() {
        return client_name;
    }

    public void setClientName(String client_name) {
        this.client_name = client_name;
    }

    /**
     * Client branch id is an Integer while client_uid is a string, so the two identifiers are not
     * interchangeable.
     */
    public Integer getClientBranchId() {
        return client_branch_id;
    }

    public void setClientBranchId(Integer client_branch_id) {
        this.client_branch_id = client_branch_id;
    }

    public String getClientUid() {
        return client_uid;
    }

    public void setClientUid(String client_uid) {
        this.client_uid = client_uid;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * Accessibility is an Integer read from the accessibility key and returned as is, possibly
     * null.
     */
    public Integer getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(Integer accessibility) {
        this.accessibility = accessibility;
    }

}
