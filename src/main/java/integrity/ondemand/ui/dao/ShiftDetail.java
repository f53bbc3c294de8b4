/*
 * Holds one shift record as Gson builds it from JSON. Each private field is tied to a snake_case
 * key by @SerializedName and marked @Expose, so it stays included even when Gson is built to skip
 * fields without that annotation. The public getters and setters read and replace fields one at a
 * time, with no checks or conversion. Dates and times stay as strings, hours and earnings are
 * Integer, and fields typed Object keep whatever JSON value arrives. A key missing from the JSON
 * leaves its field null, so any getter here can return null.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills the fields directly and does not call the setters, so logic added to a setter will
 * not run during parsing.
 */
public class ShiftDetail {

    /**
     * Under default Gson settings an Object field takes a tree of plain types: a JSON number
     * becomes a Double (42 reads back as 42.0), text becomes a String, and a nested object becomes
     * a map, so callers must check the type before casting.
     */
    @SerializedName("doer_id")
    @Expose
    private Object doerId;
    @SerializedName("doer_uid")
    @Expose
    private Object doerUid;
    /**
     * The uid is typed Object, unlike the String timesheetId below, so a numeric uid comes back as
     * a Double rather than text.
     */
    @SerializedName("timesheet_uid")
    @Expose
    private Object timesheetUid;
    /**
     * The four date and time fields keep the server's text unparsed. Any comparison or formatting
     * happens in the caller, which must know the server's format.
     */
    @SerializedName("shift_start_date")
    @Expose
    private String shiftStartDate;
    @SerializedName("shift_end_date")
    @Expose
    private String shiftEndDate;
    @SerializedName("shift_start_time")
    @Expose
    private String shiftStartTime;
    @SerializedName("shift_end_time")
    @Expose
    private String shiftEndTime;
    @SerializedName("timesheet_id")
    @Expose
    private String timesheetId;
    /**
     * This and the other Object-typed ids follow the same Double-or-String rule as doerId.
     */
    @SerializedName("task_invite_id")
    @Expose
    private Object taskInviteId;
    /**
     * Check-in and check-out data arrives here as a single string and is not split into parts in
     * this class.
     */
    @SerializedName("checkin_outs")
    @Expose
    private String checkinOuts;
    @SerializedName("shift_status")
    @Expose
    private String shiftStatus;
    @SerializedName("leave_type")
    @Expose
    private Object leaveType;
    @SerializedName("leave_status")
    @Expose
    private String leaveStatus;
    /**
     * The hour and earning fields are Integer. A value such as 8, or the quoted "8", reads as 8,
     * but a fractional value such as 8.5 makes Gson throw during parsing, so the server must send
     * whole numbers.
     */
    @SerializedName("disputed_hrs")
    @Expose
    private Integer disputedHrs;
    @SerializedName("shift_total_hrs")
    @Expose
    private Integer shiftTotalHrs;
    @SerializedName("overtime_hrs")
    @Expose
    private Integer overtimeHrs;
    /**
     * Earnings share the whole-number rule above. Unboxing one that is absent from the JSON into
     * an int throws NullPointerException.
     */
    @SerializedName("shift_total_earned")
    @Expose
    private Integer shiftTotalEarned;
    @SerializedName("overtime_earned")
    @Expose
    private Integer overtimeEarned;
    @SerializedName("invite_from_standby_status")
    @Expose
    private String inviteFromStandbyStatus;
    @SerializedName("task_detail_id")
    @Expose
    private Object taskDetailId;
    @SerializedName("checkin_status")
    @Expose
    private String checkinStatus;
    @SerializedName("timesheet_verify_status")
    @Expose
    private String timesheetVerifyStatus;
    @SerializedName("invite_type")
    @Expose
    private String inviteType;

    /**
     * These accessors come before the field they use. Java allows members in any order, so moving
     * them changes nothing.
     */
    public String getTimeclockStatus() {
        return timeclockStatus;
    }

    public void setTimeclockStatus(String timeclockStatus) {
        this.timeclockStatus = timeclockStatus;
    }

    @SerializedName("timeclock_status")
    @Expose
    private String timeclockStatus;


    /**
     * Gson binds a JSON array of objects to this list. An absent or null key leaves it null, while
     * an empty array gives an empty list, so callers must handle both cases.
     */
    @SerializedName("timeclock")
    @Expose
    private List<Timeclock> timeclock = null;
    /**
     * The flag-like fields such as isDispute, isRatingPending, inStandbyPool and isOvertime are
     * Integer, not boolean. Any 0/1 test must first check for null.
     */
    @SerializedName("is_dispute")
    @Expose
    private Integer isDispute;
    @SerializedName("dispute_created_by")
    @Expose
    private String disputeCreatedBy;
    @SerializedName("approved_restricted_time")
    @Expose
    private Object approvedRestrictedTime;
    /**
     * The dispute, timesheet and overtime payloads are typed Object. A nested JSON object becomes
     * a map of keys to the plain types above, not a typed class.
     */
    @SerializedName("dispute_data")
    @Expose
    private Object disputeData;
    @SerializedName("timesheet_data")
    @Expose
    private Object timesheetData;
    @SerializedName("overtime_data")
    @Expose
    private Object overtimeData;
    @SerializedName("is_rating_pending")
    @Expose
    private Integer isRatingPending;
    @SerializedName("in_standby_pool")
    @Expose
    private Integer inStandbyPool;
    /**
     * The arrival statuses and their timestamps are typed Object, so a timestamp comes back as a
     * String only if the server sent text.
     */
    @SerializedName("doer_arrival_status")
    @Expose
    private Object doerArrivalStatus;
    @SerializedName("doer_arrival_status_datetime")
    @Expose
    private Object doerArrivalStatusDatetime;
    @SerializedName("backup_pool_arrival_status")
    @Expose
    private Object backupPoolArrivalStatus;
    @SerializedName("backup_pool_arrival_status_datetime")
    @Expose
    private Object backupPoolArrivalStatusDatetime;

    @SerializedName("is_overtime")
    @Expose
    private Integer isOvertime;

    /**
     * The swap status is typed Object, while the swap partner id is a String. They are read and
     * set independently, and nothing here keeps them consistent.
     */
    @SerializedName("shift_swap_status")
    @Expose
    private Object shiftSwapStatus;

    @SerializedName("shift_swap_with_user_id")
    @Expose
    private String shiftSwapWithUserId;

    public Object getDoerId() {
        return doerId;
    }

    public void setDoerId(Object doerId) {
        this.doerId = doerId;
    }

    public Object getDoerUid() {
        return doerUid;
    }

    public void setDoerUid(Object doerUid) {
        this.doerUid = doerUid;
    }

    public Object getTimesheetUid() {
        return timesheetUid;
    }

    public void setTimesheetUid(Object timesheetUid) {
        this.timesheetUid = timesheetUid;
    }

    public String getShiftStartDate() {
        return shiftStartDate;
    }

    public void setShiftStartDate(String shiftStartDate) {
        this.shiftStartDate = shiftStartDate;
    }

    public String getShiftEndDate() {
        return shiftEndDate;
    }

    public void setShiftEndDate(String shiftEndDate) {
        this.shiftEndDate = shiftEndDate;
    }

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    public String getTimesheetId() {
        return timesheetId;
    }

    public void setTimesheetId(String timesheetId) {
        this.timesheetId = timesheetId;
    }

    public Object getTaskInviteId() {
        return taskInviteId;
    }

    public void setTaskInviteId(Object taskInviteId) {
        this.taskInviteId = taskInviteId;
    }

    public String getCheckinOuts() {
        return checkinOuts;
    }

    public void setCheckinOuts(String checkinOuts) {
        this.checkinOuts = checkinOuts;
    }

    public String getShiftStatus() {
        return shiftStatus;
    }

    public void setShiftStatus(String shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    public Object getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(Object leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    public Integer getDisputedHrs() {
        return disputedHrs;
    }

    public void setDisputedHrs(Integer disputedHrs) {
        this.disputedHrs = disputedHrs;
    }

    public Integer getShiftTotalHrs() {
        return shiftTotalHrs;
    }

    public void setShiftTotalHrs(Integer shiftTotalHrs) {
        this.shiftTotalHrs = shiftTotalHrs;
    }

    public Integer getOvertimeHrs() {
        return overtimeHrs;
    }

    public void setOvertimeHrs(Integer overtimeHrs) {
        this.overtimeHrs = overtimeHrs;
    }

    public Integer getShiftTotalEarned() {
        return shiftTotalEarned;
    }

    public void setShiftTotalEarned(Integer shiftTotalEarned) {
        this.shiftTotalEarned = shiftTotalEarned;
    }

    public Integer getOvertimeEarned() {
        return overtimeEarned;
    }

    public void setOvertimeEarned(Integer overtimeEarned) {
        this.overtimeEarned = overtimeEarned;
    }

    public String getInviteFromStandbyStatus() {
        return inviteFromStandbyStatus;
    }

    public void setInviteFromStandbyStatus(String inviteFromStandbyStatus) {
        this.inviteFromStandbyStatus = inviteFromStandbyStatus;
    }

    public Object getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(Object taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public String getCheckinStatus() {
        return checkinStatus;
    }

    public void setCheckinStatus(String checkinStatus) {
        this.checkinStatus = checkinStatus;
    }

    public String getTimesheetVerifyStatus() {
        return timesheetVerifyStatus;
    }

    public void setTimesheetVerifyStatus(String timesheetVerifyStatus) {
        this.timesheetVerifyStatus = timesheetVerifyStatus;
    }

    public String getInviteType() {
        return inviteType;
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    /**
     * Returns the stored list itself, not a copy. Changes made by the caller alter this record,
     * and the value may be null.
     */
    public List<Timeclock> getTimeclock() {
        return timeclock;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object.
     */
    public void setTimeclock(List<Timeclock> timeclock) {
        this.timeclock = timeclock;
    }

    /**
     * May return null when the key was missing. Compare it with Integer.valueOf or check for null
     * instead of unboxing it directly.
     */
    public Integer getIsDispute() {
        return isDispute;
    }

    public void setIsDispute(Integer isDispute) {
        this.isDispute = isDispute;
    }

    public String getDisputeCreatedBy() {
        return disputeCreatedBy;
    }

    public void setDisputeCreatedBy(String disputeCreatedBy) {
        this.disputeCreatedBy = disputeCreatedBy;
    }

    public Object getApprovedRestrictedTime() {
        return approvedRestrictedTime;
    }

    public void setApprovedRestrictedTime(Object approvedRestrictedTime) {
        this.approvedRestrictedTime = approvedRestrictedTime;
    }

    /**
     * Returns the raw parsed value, which may be a map, list, String, Double, Boolean or null
     * depending on the JSON sent.
     */
    public Object getDisputeData() {
        return disputeData;
    }

    public void setDisputeData(Object disputeData) {
        this.disputeData = disputeData;
    }

    public Object getTimesheetData() {
        return timesheetData;
    }

    public void setTimesheetData(Object timesheetData) {
        this.timesheetData = timesheetData;
    }

    public Object getOvertimeData() {
        return overtimeData;
    }

    public void setOvertimeData(Object overtimeData) {
        this.overtimeData = overtimeData;
    }

    public Integer getIsRatingPending() {
        return isRatingPending;
    }

    public void setIsRatingPending(Integer isRatingPending) {
        this.isRatingPending = isRatingPending;
    }

    public Integer getInStandbyPool() {
        return inStandbyPool;
    }

    public void setInStandbyPool(Integer inStandbyPool) {
        this.inStandbyPool = inStandbyPool;
    }

    public Object getDoerArrivalStatus() {
        return doerArrivalStatus;
    }

    public void setDoerArrivalStatus(Object doerArrivalStatus) {
        this.doerArrivalStatus = doerArrivalStatus;
    }

    public Object getDoerArrivalStatusDatetime() {
        return doerArrivalStatusDatetime;
    }

    public void setDoerArrivalStatusDatetime(Object doerArrivalStatusDatetime) {
        this.doerArrivalStatusDatetime = doerArrivalStatusDatetime;
    }

    public Object getBackupPoolArrivalStatus() {
        return backupPoolArrivalStatus;
    }

    public void setBackupPoolArrivalStatus(Object backupPoolArrivalStatus) {
        this.backupPoolArrivalStatus = backupPoolArrivalStatus;
    }

    public Object getBackupPoolArrivalStatusDatetime() {
        return backupPoolArrivalStatusDatetime;
    }

    public void setBackupPoolArrivalStatusDatetime(Object backupPoolArrivalStatusDatetime) {
        this.backupPoolArrivalStatusDatetime = backupPoolArrivalStatusDatetime;
    }

    public Integer getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(Integer isOvertime) {
        this.isOvertime = isOvertime;
    }

    public Object getShiftSwapStatus() {
        return shiftSwapStatus;
    }

    public void setShiftSwapStatus(Object shiftSwapStatus) {
        this.shiftSwapStatus = shiftSwapStatus;
    }

    public String getShiftSwapWithUserId() {
        return shiftSwapWithUserId;
    }

    public void setShiftSwapWithUserId(String shiftSwapWithUserId) {
        this.shiftSwapWithUserId = shiftSwapWithUserId;
    }
}
