/*
 * Holds column names for a local table of assignment shifts. Many of the values match JSON keys in
 * AssignmentHomeDaoData, such as task_id, trno and week_day.
 */
package integrity.ondemand.ui.dao;

public class AssigmShiftData {
    public static final String FLD_ID                   = "id";
    public static final String FLD_TASK_ID              = "task_id";
    public static final String FLD_TRNO                 = "trno";
    public static final String FLD_WEEK_DAY             = "week_day";
    public static final String FLD_CLIENT_NAME          = "client_name";
    public static final String FLD_CATEGORY_NAME        = "category_name";
    public static final String FLD_TITLE                = "title";
    /**
     * Maps to task_created_date, not the created_at key used in AssignmentHomeDaoData.
     */
    public static final String FLD_CREATED_DATE         = "task_created_date";
    public static final String FLD_PAY_RATE             = "pay_rate";
    public static final String FLD_TIMESHEET_ID         = "timesheet_id";
    public static final String FLD_START_DATE           = "task_start_date";
    public static final String FLD_END_DATE             = "task_end_date";
    public static final String FLD_TASK_KIND            = "task_kind";
    public static final String FLD_TASK_STATUS          = "task_status";
    public static final String FLD_SPECIAL_INSTRUCTION  = "special_instructions";
    public static final String FLD_CLIENT_NAMECLient    = "client_namechild";
    public static final String FLD_CLIENT_ID            = "client_id";
    public static final String FLD_JOB_INSTRUCTION      = "job_desc";
    /**
     * Unlike the column constants, TABLE_NAME is not final, so any code can reassign the table
     * name at runtime.
     */
    public static       String TABLE_NAME               = "assigment_table";
}
