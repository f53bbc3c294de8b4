/*
 * Holds one project or task record as public mutable fields, together with string constants that
 * name the keys for those values and a table name. Callers read and write the fields directly,
 * with no accessors or checks, so each field keeps its default (null, 0, 0.0 or the given initial
 * value) until something assigns it. Java serialization goes through writeObject and readObject,
 * which carry the transient shift_detail array as JSON text after the default fields, so the two
 * methods must stay in step. clone gives a shallow copy, and the nested InterviewDetail only
 * groups key constants for interview values.
 */
package integrity.ondemand.ui.dao;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serializable is backed by the custom writeObject/readObject pair below, and Cloneable is what
 * lets clone reach Object.clone without it throwing.
 */
public class ProjectDetailData implements Serializable, Cloneable {

    /**
     * TABLE_NAME is static but not final, so any code can reassign it, and every later reader then
     * sees the new value.
     */
    public static String TABLE_NAME = "project";
    /**
     * Key strings do not always match field names: FLD_IS_ORIENTATION_EXPIRED holds "is_expired"
     * for the field orientation_expired, FLD_IS_ORIENTATION_DONE pairs with orientation_done, and
     * FLD_ORIENTATION_ID holds "orientation" for orientation_id. Look up the constant rather than
     * deriving a key from a field name.
     */
    public static final String FLD_ASSOCIATE_STATUS = "associate_status";
    public static final String FLD_ID = "id";
    public static final String FLD_IS_POOL = "is_pool";
    public static final String FLD_TITLE = "title";
    public static final String FLD_COMPANY_NAME = "company_name";
    public static final String FLD_PIC = "pic";
    public static final String FLD_PRICE_CURRENCY = "price_currency";
    public static final String FLD_PAY_RATE = "pay_rate";
    public static final String FLD_BILL_RATE = "bill_rate";
    public static final String FLD_WORK_LOCATION = "work_location";
    public static final String FLD_DRESS_CODE = "dress_code";
    public static final String FLD_PROJECT_STATUS = "project_status";
    public static final String FLD_ORIENTATION_TYPE = "orientation_type";
    public static final String FLD_ORIENTATION_PROCESS = "orientation_process";
    public static final String FLD_ORIENTATION_URL = "orientation_url";
    public static final String FLD_ORIENTATION_FROM = "orientation_from";
    public static final String FLD_ORIENTATION_TO = "orientation_to";
    public static final String FLD_IS_ORIENTATION_EXPIRED = "is_expired";
    public static final String FLD_IS_ORIENTATION_DONE = "is_orientation_done";
    /**
     * The constant is named FLD_DISTANCE, but its key and the matching field are both
     * client_doer_distance.
     */
    public static final String FLD_DISTANCE = "client_doer_distance";
    public static final String FLD_DOER_SELECTION_MODE = "doer_selection_mode";
    public static final String FLD_CATEGORY_JOB_DETAIL = "category_job_detail";
    public static final String FLD_IS_INTERVIEW = "is_interview";
    public static final String FLD_INTERVIEW_DETAIL = "interview_detail";
    public static final String FLD_STATUS = "status";
    public static final String FLD_IS_OVERTIME_ALLOWED = "overtime_allowed";
    public static final String FLD_OVERTIME_RATE = "overtime_bill_rate";
    public static final String FLD_DOER_ACTION = "doer_action";
    public static final String FLD_DOER_REJECT_REASON = "doer_reject_reason";
    /**
     * The key "shift_swap_allowed" pairs with the int field swap_shift_allowed, whose words come
     * in a different order.
     */
    public static final String FLD_SWAP_ALLOWED = "shift_swap_allowed";
    public static final String FLD_SPECIAL_INSTRUCTIONS = "special_instructions";
    public static final String FLD_TASK_START_DATE = "task_start_date";

    public static final String FLD_TASK_END_DATE = "task_end_date";
    public static final String FLD_PAGE = "page";
    public static final String FLD_POSTER_NAME = "poster_name";
    public static final String FLD_OVERTIME_PAY_RATE = "overtime_pay_rate";
    public static final String FLD_TOTAL_EARNED = "total_earned";
    public static final String FLD_TOTAL_HOURS = "total_hours";
    public static final String FLD_POSTER_ID = "poster_id";
    public static final String FLD_TASK_START_TIME = "task_start_time";
    public static final String FLD_TASK_END_TIME = "task_end_time";
    public static final String FLD_TASK_ID = "task_id";
    public static final String FLD_IS_OVERTIME = "is_overtime";
    /**
     * The key "is_lunchtime_paid" corresponds to the field is_lunch_paid, not to a field of the
     * same spelling.
     */
    public static final String FLD_IS_LUNCH_PAID = "is_lunchtime_paid";
    public static final String FLD_TASK_UID = "task_uid";

    public static final String FLD_LOCATION_LATITUDE = "location_latitude";
    public static final String FLD_LOCATION_LONGITUDE = "location_longitude";

    public static final String FLD_SHIFT_DETAIL = "shift_detail";
    public static final String FLD_TASK_REPORT_MANAGER_NAME = "task_report_manager_name";
    public static final String FLD_TASK_REPORT_MANAGER_ID = "task_report_manager_id";

    public static final String FLD_TASK_KIND = "task_kind";
    public static final String FLD_INVITE_TASK_KIND = "invite_task_kind";
    public static final String FLD_TASK_DETAIL = "task_detail";
    public static final String FLD_TASK_TITLE = "task_title";
    public static final String FLD_TASK_ROLE_NAME = "task_role_name";
    public static final String FLD_TASK_ROLE_ID = "task_role_id";
    public static final String FLD_SHIFT_SWAP_SETTINGS = "shift_swap_settings";
    public static final String FLD_ORIENTATION_ID = "orientation";

    public static final String FLD_PROJECT_DETAIL = "project_detail";
    public static final String FLD_LEAVE_DATE = "leave_date";
    public static final String FLD_LEAVE_START_TIME = "leave_start_time";
    public static final String FLD_LEAVE_END_TIME = "leave_end_time";
    public static final String FLD_TIMESHEET_MANAGER = "timesheet_manager";
    public static final String FLD_TIMESHEET_MANAGER_ID = "timesheet_manager_id";
    /**
     * The key "punch_allowed" corresponds to the field is_punch_allow.
     */
    public static final String FLD_PUNCH_ALLOWED = "punch_allowed";
    public static final String FLD_REQUIRE_CHECKIN = "require_checkin";
    public static final String FLD_LUNCH_TIME_END = "lunch_time_end";
    public static final String FLD_LUNCH_TIME_START = "lunch_time_start";
    /**
     * FLD_lunch_time_start and FLD_lunch_time_end repeat the values of FLD_LUNCH_TIME_START and
     * FLD_LUNCH_TIME_END. Code using either spelling reads the same key, so a change to one pair
     * must be copied to the other.
     */
    public static final String FLD_lunch_time_start = "lunch_time_start";
    public static final String FLD_lunch_time_end = "lunch_time_end";

    public static final String FLD_WEEK_DAY = "week_day";

    public static final String FLD_LUNCH_NOTIFICATION_DURATION = "lunch_notification_duration";
    public static final String FLD_TRNO = "trno";
    /**
     * Instance fields are interleaved with the constants from here on. The int flags such as
     * require_checkin and is_interview default to 0 when never set.
     */
    public int require_checkin;
    public int is_interview;
    public int is_overtime;
    public String dispute_read;
    public String interview_date;
    public long interviewer_user_id;
    public String i_status;
    public String client_action;

    public static final String WEEK_DAYS = "week_days";

    /**
     * The settings keys from here to CREW_ID have no FLD_ prefix. Each one matches an int field of
     * the same name in the SETTINGS group or crew_id, except TIMESHEER_APPROVER_ID, whose value is
     * "timesheet_approver_id".
     */
    public static final String TIMESHEER_APPROVER_ID = "timesheet_approver_id";
    public static final String MAX_SHIFT_DROP_IN_WEEK = "max_shift_drop_in_week";
    public static final String MAX_SHIFT_DROP_IN_MONTH = "max_shift_drop_in_month";
    public static final String MAX_CONSECUTIVE_DROP = "max_consecutive_shift_drop";
    public static final String SEND_TO_FLEX_POOL = "send_to_flex_pool";
    public static final String SHARE_OT = "share_ot";
    public static final String SETTING_ID = "setting_id";
    /**
     * WORK_LOCATION holds the same value as FLD_WORK_LOCATION, so both refer to the work_location
     * field.
     */
    public static final String WORK_LOCATION = "work_location";
    public static final String CREW_ID = "crew_id";

    public int crew_id;
    public String timesheet_manager;
    public String shift_swap_settings;
    public double location_latitude;
    public double location_longitude;
    public String work_location;

    public String title;
    public String pic;
    public String price_currency;
    public String company_name;

    public String start_date;
    /**
     * pay_rate is a boxed Double and can be null. total_hours and total_earned are primitives that
     * start at 0.0, so for those two an unset value cannot be told apart from a real zero. The
     * other rates are kept as text.
     */
    public Double pay_rate;
    public double total_hours;
    public String overtime_pay_rate;
    public String overtime_bill_rate;
    public double total_earned;
    public String bill_rate;
    /**
     * is_lunch_paid starts as an empty string rather than null, as does is_punch_allow, so string
     * methods can be called on either before assignment.
     */
    public String is_lunch_paid = "";
    public String is_pool;
    public int poster_id;
    public String poster_name;
    public long doer_user_id;
    public long task_id;
    public String doer_selection_mode;
    public String category_job_detail;
    public String status;
    public String associate_status;
    public String project_status;
    public String client_doer_distance;
    public String task_report_manager_name;
    public String task_report_manager_id;

    /**
     * Because this field is transient, defaultWriteObject skips it; writeObject and readObject
     * carry it by hand. clone still copies the reference, so a clone and its source share one
     * array.
     */
    public transient JSONArray shift_detail;
    public String shift_end_time;
    public String shift_start_time;
    public String week_day;
    public String week_days;
    public String lunch_time_end;
    public String lunch_time_start;
    public String task_start_time;
    public String task_end_time;
    public String is_punch_allow = "";
    public String page;
    public String shift_end_date;
    public String shift_start_date;
    public String lunch_notification_duration;
    public String invite_task_kind;
    public String task_kind;
    public String trno;

    public int timesheet_approver_id;
    public String special_instructions;
    public int task_role_id;
    public String task_role_name;
    /**
     * task_date is the only field held as a Date; every other date and time here is kept as a
     * String.
     */
    public Date task_date;
    public String dress_code;
    //    ORIENTATION
    public String orientatoin_type;
    public String orientation_process;
    public String orientation_url;
    public String orientation_from;
    public String orientation_to;
    public String orientation_expired;
    public int orientation_done;
    public int orientation_id;
    //    SETTINGS
    public int setting_id;
    public int share_ot;
    public int send_to_flex_pool;
    public int max_shift_drop_in_week;
    public int max_shift_drop_in_month;
    public int max_consecutive_shift_drop;
    public String timesheet_manager_id;
    public String task_uid;
    public int swap_shift_allowed;
    public String task_start_date;
    public String task_end_date;
    public int overtime_allowed;
    public String doer_action;

    /**
     * Object.clone copies each field value as is: primitives and strings carry over, while
     * shift_detail and task_date end up shared. Changing the array or the Date through the copy
     * therefore changes the source too.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Writes all non-transient fields first, then one extra object holding the shift_detail text,
     * in the order readObject reads them back.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null array is written as null, and a non-null one as its JSON text, for example an
        // array of 1 and 2 becomes the string "[1,2]".
        out.writeObject(shift_detail == null ? null : shift_detail.toString());
    }

    /**
     * Must mirror writeObject: default fields first, then the single string or null that carries
     * shift_detail.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            // A null string restores shift_detail as null, so null round-trips unchanged; any
            // other string is parsed back into a fresh JSONArray.
            shift_detail = json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            // A string that fails to parse surfaces as an IOException carrying only the parse
            // message, so deserialization of the whole object fails.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Builds a one-line dump of most fields. Text values are wrapped in single quotes and numbers
     * are not, and a null value of either kind prints as null. shift_detail and task_date print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "ProjectDetailData{" +
                "task_id=" + task_id +
                ", task_uid='" + task_uid + '\'' +
                ", task_role_id=" + task_role_id +
                ", poster_id=" + poster_id +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", task_role_name='" + task_role_name + '\'' +
                ", shift_swap_settings='" + shift_swap_settings + '\'' +
                ", orientatoin_type='" + orientatoin_type + '\'' +
                ", orientation_process='" + orientation_process + '\'' +
                ", orientation_url='" + orientation_url + '\'' +
                ", orientation_from='" + orientation_from + '\'' +
                ", orientation_to='" + orientation_to + '\'' +
                ", orientation_expired='" + orientation_expired + '\'' +
                ", orientation_done=" + orientation_done +
                ", orientation_id=" + orientation_id +
                ", setting_id=" + setting_id +
                ", share_ot=" + share_ot +
                ", send_to_flex_pool=" + send_to_flex_pool +
                ", max_shift_drop_in_week=" + max_shift_drop_in_week +
                ", max_shift_drop_in_month=" + max_shift_drop_in_month +
                ", max_consecutive_shift_drop=" + max_consecutive_shift_drop +
                ", timesheet_approver_id=" + timesheet_approver_id +
                ", week_days='" + week_days + '\'' +
                ", crew_id=" + crew_id +
                ", timesheet_manager='" + timesheet_manager + '\'' +
                ", timesheet_manager_id='" + timesheet_manager_id + '\'' +
                ", require_checkin=" + require_checkin +
                ", is_interview=" + is_interview +
                ", swap_shift_allowed=" + swap_shift_allowed +
                ", is_overtime=" + is_overtime +
                ", overtime_allowed=" + overtime_allowed +
                ", special_instructions='" + special_instructions + '\'' +
                ", price_currency='" + price_currency + '\'' +
                ", task_start_date='" + task_start_date + '\'' +
                ", task_end_date='" + task_end_date + '\'' +
                ", status='" + status + '\'' +
                ", pay_rate=" + pay_rate +
                ", total_hours=" + total_hours +
                ", overtime_pay_rate='" + overtime_pay_rate + '\'' +
                ", overtime_bill_rate='" + overtime_bill_rate + '\'' +
                ", total_earned=" + total_earned +
                ", bill_rate='" + bill_rate + '\'' +
                ", trno='" + trno + '\'' +
                ", poster_name='" + poster_name + '\'' +
                ", client_doer_distance='" + client_doer_distance + '\'' +
                ", task_report_manager_name='" + task_report_manager_name + '\'' +
                ", task_report_manager_id='" + task_report_manager_id + '\'' +
                ", work_location='" + work_location + '\'' +
                ", location_latitude=" + location_latitude +
                ", location_longitude=" + location_longitude +
                ", shift_detail=" + shift_detail +
                ", shift_start_date='" + shift_start_date + '\'' +
                ", shift_end_date='" + shift_end_date + '\'' +
                ", shift_end_time='" + shift_end_time + '\'' +
                ", shift_start_time='" + shift_start_time + '\'' +
                ", page='" + page + '\'' +
                ", task_date=" + task_date +
                ", start_date='" + start_date + '\'' +
                ", dress_code='" + dress_code + '\'' +
                ", category_job_detail='" + category_job_detail + '\'' +
                ", company_name='" + company_name + '\'' +
                ", associate_status='" + associate_status + '\'' +
                ", doer_selection_mode='" + doer_selection_mode + '\'' +
                ", is_pool='" + is_pool + '\'' +
                ", task_kind='" + task_kind + '\'' +
                ", task_start_time='" + task_start_time + '\'' +
                ", task_end_time='" + task_end_time + '\'' +
                ", lunch_time_end='" + lunch_time_end + '\'' +
                ", lunch_time_start='" + lunch_time_start + '\'' +
                ", week_day='" + week_day + '\'' +
                ", invite_task_kind='" + invite_task_kind + '\'' +
                ", project_status='" + project_status + '\'' +
                ", dispute_read='" + dispute_read + '\'' +
                ", lunch_notification_duration='" + lunch_notification_duration + '\'' +
                ", is_lunch_paid='" + is_lunch_paid + '\'' +
                ", doer_action='" + doer_action + '\'' +
                ", client_action='" + client_action + '\'' +
                ", i_status='" + i_status + '\'' +
                ", interview_date='" + interview_date + '\'' +
                ", doer_user_id=" + doer_user_id +
                ", interviewer_user_id=" + interviewer_user_id +
                '}';
    }

    /**
     * Groups key names for interview values only; the values themselves sit on the outer class in
     * doer_user_id, interviewer_user_id, interview_date, client_action, doer_action and i_status.
     * The constants are reached as ProjectDetailData.InterviewDetail.FLD_ without creating an
     * instance.
     */
    public class InterviewDetail {
        public static final String FLD_TABLE_NAME = "interview";
        /**
         * This id key is "_id", unlike the outer FLD_ID, which is "id".
         */
        public static final String FLD_ID = "_id";

        public static final String FLD_STATUS = "status";

        public static final String FLD_DOER_USER_ID = "doer_user_id";
        public static final String FLD_INTERVIEWER_USER_ID = "interviewer_user_id";
        public static final String FLD_INTERVIEW_DATE = "interview_date";

        public static final String FLD_CLIENT_ACTION = "client_action";

        public static final String FLD_DOER_ACTION = "doer_action";
    }
}
