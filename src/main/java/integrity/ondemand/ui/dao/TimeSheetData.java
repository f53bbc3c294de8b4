/*
 * Holds one timesheet dispute: ids, messages, date, time, status and a list of in/out entries,
 * kept in public fields. The FLD_ constants name the matching keys, and TABLE_NAME names
 * "dispute". Several keys, such as the lunch and in/out ones, have no same-named field. The class
 * is Serializable, and ArrayList is too, so the list travels with the object.
 */
package integrity.ondemand.ui.dao;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeSheetData implements Serializable
{

    public static final String TABLE_NAME = "dispute";
    public static final String FLD_ASSOCIATE_ID = "associate_id";
    public static final String FLD_DOER_MSG = "doer_msg";
    public static final String FLD_MSG = "msg";
    public static final String FLD_DOER_TIMESHEET_ID = "doer_timesheet_id";
    public static final String FLD_DISPUTE_DATE = "dispute_date";
    public static final String FLD_LUNCH_OUT = "lunch_out";
    public static final String FLD_LUNCH_IN = "lunch_in";
    public static final String FLD_OUT = "out";
    public static final String FLD_IN = "in";
    public static final String FLD_TIMESHEET_ID = "timesheet_id";
    public static final String FLD_DISPUTE_STATUS = "dispute_status";
    public static final String FLD_TIME = "time";
    public static final String FLD_ID = "id";

    public static final String FLD_PUNCH_ID = "punch_id";
    public static final String FLD_TASK_ID = "task_id";
    public static final String FLD_DISPUTE_ID = "dispute_id";
    public static final String FLD_DISPUTE_DATA = "dispute_data";
    public static final String FLD_DISPUTE_TOUSER_COMMENT = "dispute_touser_comment";
    /**
     * The ids are primitive long, so an unset id reads as 0, not null. Code that tests whether an
     * id was set must treat 0 as unset.
     */
    public long punch_id;
    public long task_id;
    public long dispute_id;
    public String dispute_touser_comment;
    public String doer_msg;
    public String msg;
    public long doer_timesheet_id;
    public String dispute_date;
    public String time;

    public long timesheet_id;
    public String dispute_status;

    /**
     * Starts as an empty list on construction, so callers can add to it without a null check
     * unless someone assigns null.
     */
    public ArrayList<String> inOutList =  new ArrayList<>();

}
