/*
 * Holds one task or project detail record as read from JSON by Gson. Each field is bound to a
 * snake_case key through @SerializedName. @Expose keeps the field in play when the Gson instance
 * is built with excludeFieldsWithoutExposeAnnotation. Gson's reflective adapter writes the fields
 * directly, not through the setters, so every getter returns exactly what the payload held, and
 * null for any absent key. Nothing here validates, converts or derives one field from another, so
 * callers must parse the string-typed dates, times and amounts themselves. Orientation and
 * ShiftSwapSettings are parsed recursively into their own classes.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-arg constructor exists, which Gson uses to create instances, so every field
 * starts as null until the JSON or a setter fills it.
 */
public class ProjectDetail {

    /**
     * Boxed Integer, so a missing or JSON-null task_id leaves it null. Any auto-unboxing, such as
     * passing it to an int parameter, then throws NullPointerException, so null-check before use.
     */
    @SerializedName("task_id")
    @Expose
    private Integer taskId;
    @SerializedName("task_uid")
    @Expose
    private String taskUid;
    /**
     * Stored as the raw integer received, with no boolean mapping. A test like getRequireCheckin()
     * == 1 unboxes and throws on null, while Integer.valueOf(1).equals(getRequireCheckin())
     * returns false safely.
     */
    @SerializedName("require_checkin")
    @Expose
    private Integer requireCheckin;
    @SerializedName("dress_code")
    @Expose
    private String dressCode;
    /**
     * Both this field and the role id that follows are plain pass-through values; the role id is a
     * boxed Integer with the same null rule as taskId.
     */
    @SerializedName("category_job_detail")
    @Expose
    private String categoryJobDetail;    @SerializedName("task_role_id")
    @Expose
    private Integer taskRoleId;
    @SerializedName("task_role_name")
    @Expose
    private String taskRoleName;
    @SerializedName("company_name")
    @Expose
    private String companyName;
    @SerializedName("timesheet_manager")
    @Expose
    private String timesheetManager;
    @SerializedName("timesheet_manager_id")
    @Expose
    private Integer timesheetManagerId;
    @SerializedName("poster_id")
    @Expose
    private Integer posterId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("special_instructions")
    @Expose
    private String specialInstructions;
    /**
     * The currency is kept apart from the amount fields below, so formatting a price means
     * combining the two by hand.
     */
    @SerializedName("price_currency")
    @Expose
    private String priceCurrency;
    /**
     * No date format is enforced here. Comparing these strings orders them only lexically, which
     * matches chronological order only for a fixed-width, year-first format.
     */
    @SerializedName("task_start_date")
    @Expose
    private String taskStartDate;
    @SerializedName("task_end_date")
    @Expose
    private String taskEndDate;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Amounts are Strings. Gson's String adapter also accepts a JSON number, storing 15.5 as
     * "15.5", so arithmetic needs parsing first, for example with new BigDecimal(payRate).
     */
    @SerializedName("pay_rate")
    @Expose
    private String payRate;
    @SerializedName("bill_rate")
    @Expose
    private String billRate;
    @SerializedName("overtime_pay_rate")
    @Expose
    private String overtimePayRate;
    @SerializedName("overtime_bill_rate")
    @Expose
    private String overtimeBillRate;
    /**
     * Hours and earnings arrive as Strings too; summing them across records requires parsing each
     * one, and a null value must be skipped or treated as zero by the caller.
     */
    @SerializedName("total_hours")
    @Expose
    private String totalHours;
    @SerializedName("doer_selection_mode")
    @Expose
    private String doerSelectionMode;
    @SerializedName("total_earned")
    @Expose
    private String totalEarned;
    @SerializedName("trno")
    @Expose
    private Integer trno;
    @SerializedName("poster_name")
    @Expose
    private String posterName;
    @SerializedName("pic")
    @Expose
    private String pic;
    /**
     * Typed Object, so Gson's ObjectTypeAdapter decides the runtime type. A number becomes Double,
     * text becomes String, an object becomes a LinkedTreeMap and an array becomes an ArrayList.
     * Check with instanceof before casting.
     */
    @SerializedName("client_doer_distance")
    @Expose
    private Object clientDoerDistance;
    @SerializedName("task_report_manager_name")
    @Expose
    private String taskReportManagerName;
    @SerializedName("associate_status")
    @Expose
    private String associateStatus;
    /**
     * Unlike the Integer "is_" flags further down, is_pool is held as a String, so checks on it
     * must compare string values rather than numbers.
     */
    @SerializedName("task_report_manager_id")
    @Expose
    private Integer taskReportManagerId; @SerializedName("is_pool")
    @Expose
    private String isPool;
    @SerializedName("task_kind")
    @Expose
    private String taskKind;
    @SerializedName("week_day")
    @Expose
    private String weekDay;
    /**
     * Start and end times are kept apart from the start and end dates, so building a full
     * timestamp means combining the two pairs in caller code.
     */
    @SerializedName("task_start_time")
    @Expose
    private String taskStartTime;
    @SerializedName("task_end_time")
    @Expose
    private String taskEndTime;
    @SerializedName("invite_task_kind")
    @Expose
    private String inviteTaskKind;
    /**
     * Same Object typing as clientDoerDistance. A time sent as text arrives as String, so casting
     * it to any other type fails with ClassCastException.
     */
    @SerializedName("lunch_time_start")
    @Expose
    private Object lunchTimeStart;
    @SerializedName("lunch_time_end")
    @Expose
    private Object lunchTimeEnd;
    @SerializedName("project_status")
    @Expose
    private String projectStatus;
    /**
     * The lunch, interview, overtime and swap values are boxed Integers taken straight from the
     * payload, and each needs a null check before unboxing.
     */
    @SerializedName("is_lunchtime_paid")
    @Expose
    private Integer isLunchtimePaid;
    @SerializedName("lunch_notification_duration")
    @Expose
    private Integer lunchNotificationDuration;
    @SerializedName("is_interview")
    @Expose
    private Integer isInterview;
    @SerializedName("is_overtime")
    @Expose
    private Integer isOvertime;
    @SerializedName("overtime_allowed")
    @Expose
    private Integer overtimeAllowed;
    @SerializedName("shift_swap_allowed")
    @Expose
    private Integer shiftSwapAllowed;
    /**
     * Parsed into a separate Orientation instance using that class's own annotations. If the key
     * is absent this stays null, so callers must check it before reading nested values.
     */
    @SerializedName("orientation")
    @Expose
    private Orientation orientation;
    /**
     * Same as orientation: null when shift_swap_settings is missing, otherwise a freshly built
     * ShiftSwapSettings.
     */
    @SerializedName("shift_swap_settings")
    @Expose
    private ShiftSwapSettings shiftSwapSettings;

    /**
     * Every getter returns the stored reference unchanged and supplies no defaults, so null passes
     * straight through to the caller.
     */
    public Integer getTaskId() {
        return taskId;
    }

    /**
     * Every setter is a bare assignment with no validation. A change reaches JSON only if the
     * object is serialized again, and by default Gson then omits fields that are null.
     */
    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public String getTaskUid() {
        return taskUid;
    }

    public void setTaskUid(String taskUid) {
        this.taskUid = taskUid;
    }

    public Integer getRequireCheckin() {
        return requireCheckin;
    }

    public void setRequireCheckin(Integer requireCheckin) {
        this.requireCheckin = requireCheckin;
    }

    public String getDressCode() {
        return dressCode;
    }

    public void setDressCode(String dressCode) {
        this.dressCode = dressCode;
    }

    public String getCategoryJobDetail() {
        return categoryJobDetail;
    }

    public void setCategoryJobDetail(String categoryJobDetail) {
        this.categoryJobDetail = categoryJobDetail;
    }

    public Integer getTaskRoleId() {
        return taskRoleId;
    }

    public void setTaskRoleId(Integer taskRoleId) {
        this.taskRoleId = taskRoleId;
    }

    public String getTaskRoleName() {
        return taskRoleName;
    }

    public void setTaskRoleName(String taskRoleName) {
        this.taskRoleName = taskRoleName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTimesheetManager() {
        return timesheetManager;
    }

    public void setTimesheetManager(String timesheetManager) {
        this.timesheetManager = timesheetManager;
    }

    public Integer getTimesheetManagerId() {
        return timesheetManagerId;
    }

    public void setTimesheetManagerId(Integer timesheetManagerId) {
        this.timesheetManagerId = timesheetManagerId;
    }

    public Integer getPosterId() {
        return posterId;
    }

    public void setPosterId(Integer posterId) {
        this.posterId = posterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public String getTaskEndDate() {
        return taskEndDate;
    }

    public void setTaskEndDate(String taskEndDate) {
        this.taskEndDate = taskEndDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayRate() {
        return payRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public String getBillRate() {
        return billRate;
    }

    public void setBillRate(String billRate) {
        this.billRate = billRate;
    }

    public String getOvertimePayRate() {
        return overtimePayRate;
    }

    public void setOvertimePayRate(String overtimePayRate) {
        this.overtimePayRate = overtimePayRate;
    }

    public String getOvertimeBillRate() {
        return overtimeBillRate;
    }

    public void setOvertimeBillRate(String overtimeBillRate) {
        this.overtimeBillRate = overtimeBillRate;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public String getDoerSelectionMode() {
        return doerSelectionMode;
    }

    public void setDoerSelectionMode(String doerSelectionMode) {
        this.doerSelectionMode = doerSelectionMode;
    }

    public String getTotalEarned() {
        return totalEarned;
    }

    public void setTotalEarned(String totalEarned) {
        this.totalEarned = totalEarned;
    }

    public Integer getTrno() {
        return trno;
    }

    public void setTrno(Integer trno) {
        this.trno = trno;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returns the raw deserialized Object. Its runtime type depends on the JSON value, as
     * described at the field.
     */
    public Object getClientDoerDistance() {
        return clientDoerDistance;
    }

    public void setClientDoerDistance(Object clientDoerDistance) {
        this.clientDoerDistance = clientDoerDistance;
    }

    public String getTaskReportManagerName() {
        return taskReportManagerName;
    }

    public void setTaskReportManagerName(String taskReportManagerName) {
        this.taskReportManagerName = taskReportManagerName;
    }

    public String getAssociateStatus() {
        return associateStatus;
    }

    public void setAssociateStatus(String associateStatus) {
        this.associateStatus = associateStatus;
    }

    public Integer getTaskReportManagerId() {
        return taskReportManagerId;
    }

    public void setTaskReportManagerId(Integer taskReportManagerId) {
        this.taskReportManagerId = taskReportManagerId;
    }

    public String getIsPool() {
        return isPool;
    }

    public void setIsPool(String isPool) {
        this.isPool = isPool;
    }

    public String getTaskKind() {
        return taskKind;
    }

    public void setTaskKind(String taskKind) {
        this.taskKind = taskKind;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getInviteTaskKind() {
        return inviteTaskKind;
    }

    public void setInviteTaskKind(String inviteTaskKind) {
        this.inviteTaskKind = inviteTaskKind;
    }

    /**
     * Returns whatever type Gson produced for lunch_time_start, or null if the key was absent.
     */
    public Object getLunchTimeStart() {
        return lunchTimeStart;
    }

    public void setLunchTimeStart(Object lunchTimeStart) {
        this.lunchTimeStart = lunchTimeStart;
    }

    public Object getLunchTimeEnd() {
        return lunchTimeEnd;
    }

    public void setLunchTimeEnd(Object lunchTimeEnd) {
        this.lunchTimeEnd = lunchTimeEnd;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public Integer getIsLunchtimePaid() {
        return isLunchtimePaid;
    }

    public void setIsLunchtimePaid(Integer isLunchtimePaid) {
        this.isLunchtimePaid = isLunchtimePaid;
    }

    public Integer getLunchNotificationDuration() {
        return lunchNotificationDuration;
    }

    public void setLunchNotificationDuration(Integer lunchNotificationDuration) {
        this.lunchNotificationDuration = lunchNotificationDuration;
    }

    public Integer getIsInterview() {
        return isInterview;
    }

    public void setIsInterview(Integer isInterview) {
        this.isInterview = isInterview;
    }

    public Integer getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(Integer isOvertime) {
        this.isOvertime = isOvertime;
    }

    public Integer getOvertimeAllowed() {
        return overtimeAllowed;
    }

    public void setOvertimeAllowed(Integer overtimeAllowed) {
        this.overtimeAllowed = overtimeAllowed;
    }

    public Integer getShiftSwapAllowed() {
        return shiftSwapAllowed;
    }

    public void setShiftSwapAllowed(Integer shiftSwapAllowed) {
        this.shiftSwapAllowed = shiftSwapAllowed;
    }    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * Stores the given reference as is, replacing any previous nested object rather than merging
     * into it.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public ShiftSwapSettings getShiftSwapSettings() {
        return shiftSwapSettings;
    }

    /**
     * Replaces the whole settings object. Later changes made through the caller's reference are
     * visible here, because the same instance is held.
     */
    public void setShiftSwapSettings(ShiftSwapSettings shiftSwapSettings) {
        this.shiftSwapSettings = shiftSwapSettings;
    }
}
