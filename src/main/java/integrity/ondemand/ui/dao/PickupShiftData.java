/*
 * Describes one row of the pickup_shifts table. The FLD_ constants name its columns, and public
 * fields carry a shift's task, timing, address, doer, swap state, role, crew, client and reporting
 * manager. Values are read and written directly on the fields, with no accessors or checks.
 */
package integrity.ondemand.ui.dao;

public class PickupShiftData {
    public static String TABLE_NAME = "pickup_shifts";


    /**
     * Some constant names differ from their column text. FLD_REPORTING_MANAGER is
     * reporting_manager_id, FLD_TASK_WORKLOCATION_ID is work_location_id and FLD_TASK_ROLE_NAME is
     * role_name, and each text matches a field name below. FLD_ID has no field.
     */
    public static final String FLD_ID = "id";
    public static final String FLD_TRNO  = "trno";
    public static final String FLD_TASK_ID   = "task_id";
    public static final String FLD_TITLE = "title";
    public static final String FLD_SWAP_STATUS = "swap_status";
    public static final String FLD_TIMESHEET_START_TIME = "timesheet_start_time";
    public static final String FLD_TIMESHEET_END_TIME = "timesheet_end_time";
    public static final String FLD_ADDRESS = "address";
    public static final String FLD_TASK_STATUS = "task_status";
    public static final String FLD_DOER_ID = "doer_id";
    public static final String FLD_TASK_ROLE_ID = "task_role_id";
    public static final String FLD_DOER_NAME = "doer_name";
    public static final String FLD_SHIFT_SWAP_STATUS = "shift_swap_status";
    public static final String FLD_SHIFT_SWAP_WITH_USER_ID = "shift_swap_with_user_id";
    public static final String FLD_SHIFT_SWAP_WITH_USER_NAME = "shift_swap_with_user_name";
    public static final String FLD_REPORTING_MANAGER = "reporting_manager_id";
    public static final String FLD_TASK_WORKLOCATION_ID = "work_location_id";
    public static final String FLD_TASK_ROLE_NAME = "role_name";
    public static final String FLD_TASK_UID = "task_uid";
    public static final String FLD_CLIENT_NAME = "client_name";
    public static final String FLD_CREW_ID = "crew_id";
    public static final String FLD_CREW_NAME = "crew_name";
    public static final String FLD_CLIENT_ID = "client_id";
    public static final String FLD_TIMESHEET_ID = "timesheet_id";
    public static final String FLD_REPORTING_MANAGER_NAME = "reporting_manager_name";
    public static final String FLD_SHIFT_SWAP_ID = "shift_swap_id";
    public static final String FLD_LOCATION_NAME = "location_name";

    /**
     * The numeric ids are ints that read 0 when unset, so 0 cannot be told apart from a missing
     * id.
     */
    public String role_name;
    public String task_uid;
    public String client_name;
    public int crew_id;
    public String crew_name;
    public int client_id;
    public int timesheet_id;
    public String reporting_manager_name;
    public int shift_swap_id;
    public String location_name;
    /**
     * trno is a String here but a long in PayHistoryData, so comparing across the two needs a
     * conversion.
     */
    public String trno ;
    public int task_id;
    public String title ;
    public String swap_status;
    /**
     * The start and end times are raw strings with no parsing. Sorting or comparing shifts by time
     * depends on the format they arrive in.
     */
    public String timesheet_start_time;
    public String timesheet_end_time;
    public String address ;
    public String task_status;
    public int doer_id;
    public String doer_name;
    public String shift_swap_status;
    /**
     * shift_swap_with_user_id is a String while doer_id and the other user ids are ints, so
     * matching it against them needs a conversion and a check for null or non-numeric text.
     */
    public String shift_swap_with_user_id;
    public String shift_swap_with_user_name ;
    public int reporting_manager_id;
    public int work_location_id;
    public int task_role_id;
}
