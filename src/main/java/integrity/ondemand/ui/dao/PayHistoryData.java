/*
 * Describes one row of the payHistory table. The constants name its columns, and the public fields
 * carry a timesheet's week, status, hours, pay rate and earnings for a given task and transaction
 * number.
 */
package integrity.ondemand.ui.dao;

public class PayHistoryData {

    /**
     * TABLE_NAME is not final, unlike the column constants.
     */
    public static String TABLE_NAME = "payHistory";

    public static final String FLD_TRNO = "trno";
    public static final String FLD_WEEK_NO = "week_no";
    public static final String FLD_STATUS = "status";
    public static final String FLD_TITLE = "title";
    public static final String FLD_TASK_ID = "task_id";
    public static final String FLD_TIMESHEET_DATE = "timesheet_date";
    public static final String FLD_HOUR_PAY_RATE = "hour_pay_rate";
    public static final String FLD_OVERTIME_HRS = "overtime_hrs";
    public static final String FLD_OVERTIME_EARNED = "overtime_earned";
    public static final String FLD_MONEY_EARNED = "money_earned";
    public static final String FLD_TIMESHEET_ID = "timesheet_id";
    public static final String FLD_TOTAL_HRS = "total_hrs";
    public static final String FLD_CHECKIN_BY_USER_ID = "checkin_by_user_id";

    public long trno;
    public int week_no ;
    public String status;
    public String title;
    public long task_id;
    public String timesheet_date;
    /**
     * Rates, hours and earnings are doubles, so sums of many rows can pick up small binary
     * rounding errors. They read 0.0 when unset.
     */
    public double hour_pay_rate;
    public double overtime_hrs;
    public double overtime_earned;
    public double money_earned;
    public long timesheet_id;
    public double total_hrs;
    public long checkin_by_user_id;

    /**
     * dates has no column constant and is not part of the stored row.
     */
    public String dates;
}
