package integrity.ondemand.ui.dao;

import java.io.Serializable;

/**
 * One shift joined with its project: a row of the local "shift" table read together with the
 * "project" row of the same task_id. Every field is public and mutable and is filled by the
 * DbManager cursor mappers; a few column names differ from the field they fill (see DbManager).
 */
public class ShiftData implements Serializable {

    public static String TABLE_NAME = "shift";
    public static final String FLD_TASK_ID = "task_id";

    /**
     * Static, so it holds the value of the most recently mapped row for every ShiftData.
     */
    public static String punch_allowed;

    // Project (task) columns.
    public long task_id;
    public String task_uid;
    public String title;
    public String company_name;
    public String status;
    public String associate_status;
    public String is_pool;
    public String task_kind;
    public String invite_task_kind;
    public String doer_selection_mode;
    public int poster_id;
    public String poster_name;
    public int task_role_id;
    public String task_role_name;
    public String task_report_manager_id;
    public String task_report_manager_name;
    public String timesheet_manager;
    public String timesheet_manager_id;
    public int timesheet_approver_id;
    public int require_checkin;
    public int is_interview;
    public int is_overtime;
    public int overtime_allowed;
    public String swap_allowed;
    public double pay_rate;
    public String bill_rate;
    public String overtime_pay_rate;
    public String overtime_bill_rate;
    public String price_currency;
    public double total_hours;
    public double total_earned;
    public String trno;
    public String dress_code;
    public String category_job_detail;
    public String special_instructions;
    public String work_location;
    public double location_latitude;
    public double location_longitude;
    public double client_doer_distance;
    public String task_start_date;
    public String task_end_date;
    public String task_start_time;
    public String task_end_time;
    public String week_day;
    public String week_days;
    public String lunch_time_start;
    public String lunch_time_end;
    public int crew_id;

    // Drop settings joined with the task.
    public int setting_id;
    public int send_to_flex_pool;
    public int share_ot;
    public int max_consecutive_shift_drop;
    public int max_shift_drop_in_week;
    public int max_shift_drop_in_month;

    // Orientation of the task.
    public int orientation_id;
    public int orientation_done;
    public String orientatoin_type;
    public String orientation_process;
    public String orientation_url;
    public String orientation_from;
    public String orientation_to;
    public String orientation_expired;

    // Shift columns.
    public String shift_id;
    public long timesheet_id;
    public String timesheet_uid;
    public long task_invite_id;
    public long task_detail_id;
    public String doer_uid;
    public String shift_start_date;
    public String shift_end_date;
    public String shift_start_time;
    public String shift_end_time;
    public String shift_date_time;
    public long shift_start_date_time_in_ms;
    public long shift_end_date_time_in_ms;
    public String shift_status;
    public String checkin_status;
    public String checkin_outs;
    public String timeclock;
    public String timeclock_status;
    public String timesheet_verify_status;
    public String client_action;
    public String invite_from_standby_status;
    public String backup_pool_arrival_status;
    public int in_standby_pool;
    public String leave_status;
    public String leave_type;
    public String shift_swap_status;
    public String shift_swap_with_user_id;
    public double shift_total_hours;
    public double shift_total_earned;
    public double overtime_hrs;
    public double overtime_earned;
    public int is_rating_pending;
    public int is_dispute;
    public String dispute_status;
    public String dispute_created_by;

    // Not stored: the device position set before a check-in/out is sent.
    public String latitude;
    public String longitude;
    public String address;
}
