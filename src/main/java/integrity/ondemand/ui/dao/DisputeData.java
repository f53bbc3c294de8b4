/*
 * Defines column names for a local table named disputePunchTable, plus public fields matching most
 * of those columns. The columns cover punch in, out and lunch times with their task, timesheet and
 * punch ids.
 */
package integrity.ondemand.ui.dao;

public class DisputeData {
    public static final String FLD_TASK_ID       = "task_id";
    public static final String FLD_LUNCH_IN      = "lunch_in";
    public static final String FLD_LUNCH_OUT     = "lunch_out";
    public static final String FLD_TYPE          = "type";
    public static final String FLD_IN            = "in";
    public static final String FLD_OUT           = "out";
    public static final String FLD_TABLE_NAME    = "disputePunchTable";
    public static final String FLD_ID            = "id";
    public static final String FLD_PUNCH_ID      = "punch_id";
    public static final String FLD_TIMESHEET_ID  = "timesheet_id";
    public static final String FLD_INDEX         = "custom_index";
    public static final String FLD_IS_DISPUTE    = "is_dispute";
    public static final String FLD_CUSTOM_ID     = "custom_id";
    public static final String FLD_TIME          = "time";

    /**
     * Times are strings while ids are long, so ids above the int range still fit.
     */
    public               String time;
    public               long   task_id;
    public               String lunch_in;
    public               String lunch_out;
    public               String type;
    public               String custom_id;
    public               long   id;
    public               long   punch_id;
    public               long   timesheet_id;
    /**
     * index has no column constant; FLD_INDEX names custom_index, which is stored in the
     * custom_index field.
     */
    public               int    index;
    public               int    custom_index;
    /**
     * is_dispute is an int rather than a boolean.
     */
    public               int    is_dispute;
}
