/*
 * Holds one worker's schedule entry for a shift as plain public fields, next to string constants
 * for column or key names used with an availability table. The class has no logic of its own:
 * callers set and read the fields directly, and in_out_array holds a JSON array alongside them.
 */
package integrity.ondemand.ui.dao;

import org.json.JSONArray;

/**
 * @description Time Shift Worker Schedule Data.
 */
public class WorkerTimeScheduleData {

    /**
     * The constants and fields do not line up one to one: FLD_WORKER_TOKEN has no matching field,
     * and fields such as weekDay, swap_type and trno have no constant.
     */
    public static final String TABLE_NAME = "availability";
    public static final String FLD_WORKER_TOKEN = "tokens";
    public static final String FLD_USER_ID = "user_id";
    public static final String FLD_WORK_SHIFT_ID = "work_shift_id";
    public static final String FLD_SHIFT_FOR_ROLE_ID = "shift_for_role_id";
    public static final String FLD_IN = "in";
    public static final String FLD_OUT = "out";
    public static final String FLD_LUNCH_IN = "lunch_in";
    public static final String FLD_LUNCH_OUT = "lunch_out";
    public static final String FLD_STATUS = "status";
    public static final String FLD_SHIFT_DAY = "shift_day";
    public static final String FLD_CHECKIN_TIME = "checkin_time";
    public static final String FLD_CHECKIN_TYPE = "checkin_type";
    public static final String FLD_CHECKIN_OUTS = "checkin_outs";
    public static final String FLD_WORKER_SHIFT_DATA = "worker_shift_data";
    public static final String FLD_SHIFT_START_TIME = "shift_start_time";
    public static final String FLD_SHIFT_END_TIME = "shift_end_time";
    public static final String FLD_TASK_DETAIL_ID = "task_detail_id";
    public static final String FLD_TIME_SHEET_DATE = "time_sheet_date";
    public static final String FLD_TASK_INVITE_ID = "task_invite_id";
    public static final String FLD_SHIFT_NAME = "shift_name";

    public String status;
    /**
     * Starts true, so a new entry counts as selected until a caller clears it.
     */
    public boolean isWeekDaySelected = true;
    public String weekDay;
    /**
     * user_id and work_shift_id are boxed and start as null, while the primitive ids below start
     * at 0, so callers must check these two for null before unboxing.
     */
    public Long user_id;
    public Long work_shift_id;
    public long shift_for_role_id;
    public String in;
    public String out;
    public String shift_start_time;
    public String shift_end_time;
    public String swap_type;
    public long trno;
    public long shift_day;
    public String shift_name;
    /**
     * Starts as "haveshift"; any other kind must be set explicitly by the caller.
     */
    public String shift_type = "haveshift";
    public int task_invite_id;
    public int task_detail_id;
    public JSONArray in_out_array;


    public WorkerTimeScheduleData() {

    }


}
