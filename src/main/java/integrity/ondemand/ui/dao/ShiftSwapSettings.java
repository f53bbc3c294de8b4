/*
 * Carries a crew's shift-swap rules as Gson reads them from JSON. Each private Integer or String
 * field is bound to a snake_case key by @SerializedName and kept under @Expose. Plain getters and
 * setters expose the fields, and nothing here enforces the limits.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShiftSwapSettings {

    @SerializedName("setting_id")
    @Expose
    private Integer settingId;
    /**
     * The share and send flags are Integer. An absent key gives null, so unboxing before a 0/1
     * test can throw NullPointerException.
     */
    @SerializedName("share_ot")
    @Expose
    private Integer shareOt;
    @SerializedName("send_to_flex_pool")
    @Expose
    private Integer sendToFlexPool;
    /**
     * The drop limits are whole numbers. Gson rejects a fractional JSON value for these fields
     * during parsing.
     */
    @SerializedName("max_shift_drop_in_week")
    @Expose
    private Integer maxShiftDropInWeek;
    @SerializedName("max_shift_drop_in_month")
    @Expose
    private Integer maxShiftDropInMonth;
    @SerializedName("max_consecutive_shift_drop")
    @Expose
    private Integer maxConsecutiveShiftDrop;
    @SerializedName("crew_id")
    @Expose
    private Integer crewId;
    @SerializedName("timesheet_approver_id")
    @Expose
    private Integer timesheetApproverId;

    /**
     * Week days stay as the server's raw string, and this class does not parse it.
     */
    @SerializedName("week_days")
    @Expose
    private String weekDays;

    public Integer getSettingId() {
        return settingId;
    }

    public void setSettingId(Integer settingId) {
        this.settingId = settingId;
    }

    public Integer getShareOt() {
        return shareOt;
    }

    public void setShareOt(Integer shareOt) {
        this.shareOt = shareOt;
    }

    public Integer getSendToFlexPool() {
        return sendToFlexPool;
    }

    public void setSendToFlexPool(Integer sendToFlexPool) {
        this.sendToFlexPool = sendToFlexPool;
    }

    public Integer getMaxShiftDropInWeek() {
        return maxShiftDropInWeek;
    }

    public void setMaxShiftDropInWeek(Integer maxShiftDropInWeek) {
        this.maxShiftDropInWeek = maxShiftDropInWeek;
    }

    public Integer getMaxShiftDropInMonth() {
        return maxShiftDropInMonth;
    }

    public void setMaxShiftDropInMonth(Integer maxShiftDropInMonth) {
        this.maxShiftDropInMonth = maxShiftDropInMonth;
    }

    public Integer getMaxConsecutiveShiftDrop() {
        return maxConsecutiveShiftDrop;
    }

    public void setMaxConsecutiveShiftDrop(Integer maxConsecutiveShiftDrop) {
        this.maxConsecutiveShiftDrop = maxConsecutiveShiftDrop;
    }

    public Integer getTimesheetApproverId() {
        return timesheetApproverId;
    }

    public void setTimesheetApproverId(Integer timesheetApproverId) {
        this.timesheetApproverId = timesheetApproverId;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    /**
     * The crewId accessors come after the others but read the field declared earlier. Member order
     * has no effect.
     */
    public Integer getCrewId() {
        return crewId;
    }

    public void setCrewId(Integer crewId) {
        this.crewId = crewId;
    }

}
