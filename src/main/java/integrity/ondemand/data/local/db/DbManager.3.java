package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;

/**
 * All reads and updates go through the static sqLiteDb, which every instance shares. It must be
 * opened and assigned before any method here runs.
 */
public class DbManager{

    public static SQLiteDatabase sqLiteDb;


    /**
     * Reads joined project and shift rows into ShiftData objects. With isprojectname false, it
     * first marks elapsed shifts as ended. It then returns ended shifts of associates with status
     * 'a' whose shift_date_time is after the given value, newest first.
     */
    public ArrayList<ShiftData> getLastweekdata(boolean isprojectname, String projectid) {

        ArrayList<ShiftData> listholder = new ArrayList<>();
        Cursor c = null;
        String sql;
        String[] args = null;

        // With isprojectname, rows are matched by a.task_title equal to projectid. This branch has
        // no shift_status or associate_status filter, no ordering and no status update.
        if (isprojectname) {
            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b " + "ON "+"a."  + "task_id" + "=" + "b." + "task_id"
                    + " where " + "a."   + "task_title" + "=?";
            args = new String[]{projectid};
        } else {

            // mark every shift whose end has already passed as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            // The end date and time are joined with a space and compared as text against
            // Util.getCurrentDateTime(). Text order matches time order only if both sides use the
            // same fixed-width, most-significant-first format. A NULL end date or time makes the
            // concatenation NULL, so that row is never marked. Strict < leaves a shift ending
            // exactly now unchanged.
            String where = "shift_status" + " !='e' and (" + "shift_end_date" + "||' '|| " + "shift_end_time" + ") < '" + Util.getCurrentDateTime() + "'";
            // This runs outside the try block, so a failure here, including sqLiteDb being null,
            // reaches the caller instead of being printed. It must run before the select so that
            // shifts which just ended pass the shift_status = 'e' filter.
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);


            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b "
                    + "ON " + "a." + "task_id" + "=" + "b." + "task_id" + " where " + "b." + "shift_status"  + " = 'e' and b." + "shift_date_time" + ">?"
                    + " and " + "a." + "associate_status" + " ='a' order by " + "b." + "shift_date_time" + " desc";
            // In this branch projectid is bound as the exclusive lower bound for shift_date_time.
            // It is compared as text, so it must use the same format as the stored values.
            args = new String[]{projectid};
        }
        try {
            c = sqLiteDb.rawQuery(sql, args);
            // A null or zero-row cursor skips the loop, so the list stays empty.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    // This mapping does not read client_action, is_interview, is_overtime or
                    // overtime_allowed, which getshiftdatatoday fills. Here those fields keep
                    // whatever ShiftData gives them on construction.
                    ShiftData dao = new ShiftData();

                    // task_id exists in both joined tables, and the join condition makes both
                    // copies equal, so either column index gives the same value.
                    dao.task_id = c.getLong(c.getColumnIndex("task_id"));// integer
                    dao.poster_id = c.getInt(c.getColumnIndex("poster_id"));// integer
                    dao.title = c.getString(c.getColumnIndex("title"));// text
                    dao.company_name = c.getString(c.getColumnIndex("company_name"));// text
                    dao.dress_code = c.getString(c.getColumnIndex("dress_code"));
                    dao.category_job_detail = c.getString(c.getColumnIndex("category_job_detail"));
                    dao.task_role_name = c.getString(c.getColumnIndex("task_role_name"));
                    dao.task_role_id = c.getInt(c.getColumnIndex("task_role_id"));
                    dao.timesheet_manager = c.getString(c.getColumnIndex("timesheet_manager"));
                    dao.timesheet_manager_id = c.getString(c.getColumnIndex("timesheet_manager_id"));
                    dao.require_checkin = c.getInt(c.getColumnIndex("require_checkin"));
                    dao.special_instructions = c.getString(c.getColumnIndex("special_instructions"));
                    dao.price_currency = c.getString(c.getColumnIndex("price_currency"));

                    dao.task_start_date = c.getString(c.getColumnIndex("task_start_date"));
                    dao.task_end_date = c.getString(c.getColumnIndex("task_end_date"));
                    dao.status = c.getString(c.getColumnIndex("status"));
                    dao.pay_rate = c.getDouble(c.getColumnIndex("pay_rate"));
                    dao.bill_rate = c.getString(c.getColumnIndex("bill_rate"));
                    dao.overtime_earned = c.getDouble(c.getColumnIndex("overtime_earned"));
                    dao.overtime_hrs = c.getDouble(c.getColumnIndex("overtime_hrs"));
                    // punch_allowed is a static field shared by all ShiftData objects, so each row
                    // overwrites one shared value. After the loop it holds the last row's value,
                    // or its earlier value if no row was read.
                    ShiftData.punch_allowed = c.getString(c.getColumnIndex("punch_allowed"));
                    dao.total_hours = c.getDouble(c.getColumnIndex("total_hours"));
                    dao.total_earned = c.getDouble(c.getColumnIndex("total_earned"));
                    dao.trno = c.getString(c.getColumnIndex("trno"));
                    dao.poster_name = c.getString(c.getColumnIndex("poster_name"));
                    dao.client_doer_distance = c.getDouble(c.getColumnIndex("client_doer_distance"));
                    dao.task_report_manager_name = c.getString(c.getColumnIndex("task_report_manager_name"));
                    dao.task_report_manager_id = c.getString(c.getColumnIndex("task_report_manager_id"));
                    dao.work_location = c.getString(c.getColumnIndex("work_location"));
                    dao.location_latitude = c.getDouble(c.getColumnIndex("location_latitude"));

                    dao.location_longitude = c.getDouble(c.getColumnIndex("location_longitude"));
                    dao.shift_start_date = c.getString(c.getColumnIndex("shift_start_date"));
                    dao.shift_end_date = c.getString(c.getColumnIndex("shift_end_date"));
                    dao.shift_start_time = c.getString(c.getColumnIndex("shift_start_time"));
                    dao.task_start_time = c.getString(c.getColumnIndex("task_start_time"));
                    dao.task_end_time = c.getString(c.getColumnIndex("task_end_time"));
                    dao.shift_end_time = c.getString(c.getColumnIndex("shift_end_time"));
                    dao.checkin_outs = c.getString(c.getColumnIndex("checkin_outs"));
                    dao.timesheet_id = c.getLong(c.getColumnIndex("timesheet_id"));
                    dao.dispute_status = c.getString(c.getColumnIndex("dispute_status"));

                    // Several column names differ from the field they fill: shift_swap_allowed,
                    // shift_total_hrs, orientation, is_orientation_done and is_expired. Renaming a
                    // field does not rename its column string.
                    dao.swap_allowed = c.getString(c.getColumnIndex("shift_swap_allowed"));
                    dao.shift_swap_status = c.getString(c.getColumnIndex("shift_swap_status"));
                    dao.shift_swap_with_user_id = c.getString(c.getColumnIndex("shift_swap_with_user_id"));
                    dao.task_uid = c.getString(c.getColumnIndex("task_uid"));
                    dao.timesheet_uid = c.getString(c.getColumnIndex("timesheet_uid"));
                    dao.doer_uid = c.getString(c.getColumnIndex("doer_uid"));
                    dao.task_invite_id = c.getLong(c.getColumnIndex("task_invite_id"));
                    dao.task_detail_id = c.getLong(c.getColumnIndex("task_detail_id"));

                    dao.associate_status = c.getString(c.getColumnIndex("associate_status"));
                    dao.doer_selection_mode = c.getString(c.getColumnIndex("doer_selection_mode"));
                    dao.is_pool = c.getString(c.getColumnIndex("is_pool"));
                    dao.checkin_status = c.getString(c.getColumnIndex("checkin_status"));
                    dao.is_dispute = c.getInt(c.getColumnIndex("is_dispute"));
                    dao.dispute_created_by = c.getString(c.getColumnIndex("dispute_created_by"));
                    dao.invite_from_standby_status = c.getString(c.getColumnIndex("invite_from_standby_status"));
                    dao.timesheet_verify_status = c.getString(c.getColumnIndex("timesheet_verify_status"));

                    dao.shift_status = c.getString(c.getColumnIndex("shift_status"));
                    dao.timeclock = c.getString(c.getColumnIndex("timeclock"));
                    dao.shift_date_time = c.getString(c.getColumnIndex("shift_date_time"));
                    dao.shift_total_earned = c.getDouble(c.getColumnIndex("shift_total_earned"));
                    dao.leave_status = c.getString(c.getColumnIndex("leave_status"));
                    dao.leave_type = c.getString(c.getColumnIndex("leave_type"));

                    dao.task_kind = c.getString(c.getColumnIndex("task_kind"));
                    dao.week_day = c.getString(c.getColumnIndex("week_day"));
                    dao.shift_total_hours = c.getDouble(c.getColumnIndex("shift_total_hrs"));
                    dao.in_standby_pool = c.getInt(c.getColumnIndex("in_standby_pool"));
                    dao.backup_pool_arrival_status = c.getString(c.getColumnIndex("backup_pool_arrival_status"));
                    dao.invite_task_kind = c.getString(c.getColumnIndex("invite_task_kind"));
                    dao.timeclock_status = c.getString(c.getColumnIndex("timeclock_status"));

                    dao.shift_start_date_time_in_ms = c.getLong(c.getColumnIndex("shift_start_date_time_in_ms"));
                    dao.shift_end_date_time_in_ms = c.getLong(c.getColumnIndex("shift_end_date_time_in_ms"));
                    dao.lunch_time_end = c.getString(c.getColumnIndex("lunch_time_end"));
                    dao.lunch_time_start = c.getString(c.getColumnIndex("lunch_time_start"));
                    dao.shift_id = c.getString(c.getColumnIndex("shift_id"));

                    dao.orientation_id = c.getInt(c.getColumnIndex("orientation"));
                    dao.orientation_done = c.getInt(c.getColumnIndex("is_orientation_done"));
                    dao.orientatoin_type = c.getString(c.getColumnIndex("orientation_type"));
                    dao.orientation_process = c.getString(c.getColumnIndex("orientation_process"));
                    dao.orientation_url = c.getString(c.getColumnIndex("orientation_url"));
                    dao.orientation_from = c.getString(c.getColumnIndex("orientation_from"));
                    dao.orientation_to = c.getString(c.getColumnIndex("orientation_to"));
                    dao.orientation_expired = c.getString(c.getColumnIndex("is_expired"));
                    dao.setting_id = c.getInt(c.getColumnIndex("setting_id"));
                    dao.send_to_flex_pool = c.getInt(c.getColumnIndex("send_to_flex_pool"));
                    dao.share_ot = c.getInt(c.getColumnIndex("share_ot"));
                    dao.max_consecutive_shift_drop = c.getInt(c.getColumnIndex("max_consecutive_shift_drop"));
                    dao.max_shift_drop_in_week = c.getInt(c.getColumnIndex("max_shift_drop_in_week"));
                    dao.max_shift_drop_in_month = c.getInt(c.getColumnIndex("max_shift_drop_in_month"));
                    dao.timesheet_approver_id = c.getInt(c.getColumnIndex("timesheet_approver_id"));
                    dao.week_days = c.getString(c.getColumnIndex("week_days"));
                    dao.crew_id = c.getInt(c.getColumnIndex("crew_id"));

                    listholder.add(dao);
                    c.moveToNext();
                }

                c.close();
            }

        } catch (Exception ex) {
            // Any exception from the query or a column getter is printed and swallowed. Rows added
            // before it stay in the list, so a partial list can be returned.
            ex.printStackTrace();
        }
        // The result is never null. It is empty when nothing matches or when the query fails
        // before the first row is added.
        return listholder;
    }



    /**
     * This has the same shape as getLastweekdata, with three differences. It ends shifts whose end
     * is at or before now. It returns ended shifts at or before the given date time. It also maps
     * client_action, is_interview, is_overtime and overtime_allowed.
     */
    public ArrayList<ShiftData> getshiftdatatoday(boolean isprojectname, String projectid) {

        ArrayList<ShiftData> listholder = new ArrayList<>();
        Cursor c = null;
        String sql;
        String[] args = null;


        // With isprojectname, rows are matched by a.task_title equal to projectid. No shifts are
        // marked ended, and rows come back unfiltered by status and unordered.
        if (isprojectname) {
            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b "
                    + "ON " + "a." + "task_id" + "=" + "b." + "task_id" + " where " + "a." + "task_title"  + "=?";
            args = new String[]{projectid};
        } else {
            // mark every shift whose end has been reached as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            // This uses <=, unlike getLastweekdata, so a shift whose end equals the current date
            // time is marked ended here. A NULL end date or time makes the test NULL, and the row
            // is skipped.
            String where = "shift_status" + " !='e' and (" + "shift_end_date" + "||' '|| " + "shift_end_time" + ") <= '" + Util.getCurrentDateTime() + "'";
            // This must run before the select so that newly ended shifts match shift_status = 'e'.
            // Because it is outside the try block, its exceptions reach the caller.
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b "
                    + "ON " + "a." + "task_id" + "=" + "b." + "task_id" + " where " + "b." + "shift_status" + " = 'e' and b." + "shift_date_time" + " <= ?" + " and " + "a." + "associate_status" + " ='a' order by " + "b." + "shift_date_time" + " desc";
            // In this branch projectid is bound as the inclusive upper bound for shift_date_time.
            // It is compared as text, so it must share the stored format.
            args = new String[]{projectid};
        }
        try {
            c = sqLiteDb.rawQuery(sql, args);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    ShiftData dao = new ShiftData();

                    dao.task_id = c.getLong(c.getColumnIndex("task_id"));// integer
                    dao.poster_id = c.getInt(c.getColumnIndex("poster_id"));// integer
                    dao.title = c.getString(c.getColumnIndex("title"));// text
                    dao.company_name = c.getString(c.getColumnIndex("company_name"));// text
                    dao.dress_code = c.getString(c.getColumnIndex("dress_code"));
                    dao.category_job_detail = c.getString(c.getColumnIndex("category_job_detail"));
                    dao.task_role_name = c.getString(c.getColumnIndex("task_role_name"));
                    dao.task_role_id = c.getInt(c.getColumnIndex("task_role_id"));

                    dao.timesheet_manager = c.getString(c.getColumnIndex("timesheet_manager"));
                    dao.timesheet_manager_id = c.getString(c.getColumnIndex("timesheet_manager_id"));

                    dao.require_checkin = c.getInt(c.getColumnIndex("require_checkin"));

                    dao.special_instructions = c.getString(c.getColumnIndex("special_instructions"));
                    dao.price_currency = c.getString(c.getColumnIndex("price_currency"));

                    dao.task_start_date = c.getString(c.getColumnIndex("task_start_date"));
                    dao.task_end_date = c.getString(c.getColumnIndex("task_end_date"));
                    dao.status = c.getString(c.getColumnIndex("status"));
                    dao.pay_rate = c.getDouble(c.getColumnIndex("pay_rate"));
                    dao.bill_rate = c.getString(c.getColumnIndex("bill_rate"));
                    dao.overtime_earned = c.getDouble(c.getColumnIndex("overtime_earned"));
                    dao.overtime_hrs = c.getDouble(c.getColumnIndex("overtime_hrs"));
                    // punch_allowed is static on ShiftData, so every row overwrites one shared
                    // value and the last row mapped wins. It is assigned again further down from
                    // the same column.
                    ShiftData.punch_allowed = c.getString(c.getColumnIndex("punch_allowed"));
                    dao.total_hours = c.getDouble(c.getColumnIndex("total_hours"));
                    dao.total_earned = c.getDouble(c.getColumnIndex("total_earned"));
                    dao.trno = c.getString(c.getColumnIndex("trno"));

                    dao.client_action = c.getString(c.getColumnIndex("client_action"));


                    dao.poster_name = c.getString(c.getColumnIndex("poster_name"));
                    dao.client_doer_distance = c.getDouble(c.getColumnIndex("client_doer_distance"));
                    dao.task_report_manager_name = c.getString(c.getColumnIndex("task_report_manager_name"));
                    dao.task_report_manager_id = c.getString(c.getColumnIndex("task_report_manager_id"));
                    dao.work_location = c.getString(c.getColumnIndex("work_location"));
                    dao.location_latitude = c.getDouble(c.getColumnIndex("location_latitude"));
                    dao.location_longitude = c.getDouble(c.getColumnIndex("location_longitude"));


                    dao.shift_start_date = c.getString(c.getColumnIndex("shift_start_date"));
                    dao.shift_end_date = c.getString(c.getColumnIndex("shift_end_date"));
                    dao.shift_start_time = c.getString(c.getColumnIndex("shift_start_time"));
                    dao.task_start_time = c.getString(c.getColumnIndex("task_start_time"));
                    dao.task_end_time = c.getString(c.getColumnIndex("task_end_time"));
                    dao.shift_end_time = c.getString(c.getColumnIndex("shift_end_time"));
                    dao.checkin_outs = c.getString(c.getColumnIndex("checkin_outs"));
                    dao.timesheet_id = c.getLong(c.getColumnIndex("timesheet_id"));
                    dao.dispute_status = c.getString(c.getColumnIndex("dispute_status"));

                    dao.swap_allowed = c.getString(c.getColumnIndex("shift_swap_allowed"));
                    dao.shift_swap_status = c.getString(c.getColumnIndex("shift_swap_status"));
                    dao.shift_swap_with_user_id = c.getString(c.getColumnIndex("shift_swap_with_user_id"));
                    dao.task_uid = c.getString(c.getColumnIndex("task_uid"));
                    dao.timesheet_uid = c.getString(c.getColumnIndex("timesheet_uid"));
                    dao.doer_uid = c.getString(c.getColumnIndex("doer_uid"));
                    dao.task_invite_id = c.getLong(c.getColumnIndex("task_invite_id"));
                    dao.task_detail_id = c.getLong(c.getColumnIndex("task_detail_id"));
                    dao.associate_status = c.getString(c.getColumnIndex("associate_status"));
                    dao.doer_selection_mode = c.getString(c.getColumnIndex("doer_selection_mode"));

                    dao.is_pool = c.getString(c.getColumnIndex("is_pool"));
                    dao.checkin_status = c.getString(c.getColumnIndex("checkin_status"));
                    dao.is_dispute = c.getInt(c.getColumnIndex("is_dispute"));
                    dao.dispute_created_by = c.getString(c.getColumnIndex("dispute_created_by"));
                    dao.invite_from_standby_status = c.getString(c.getColumnIndex("invite_from_standby_status"));
                    dao.timesheet_verify_status = c.getString(c.getColumnIndex("timesheet_verify_status"));

                    dao.shift_status = c.getString(c.getColumnIndex("shift_status"));
                    dao.timeclock = c.getString(c.getColumnIndex("timeclock"));
                    dao.shift_date_time = c.getString(c.getColumnIndex("shift_date_time"));
                    dao.shift_total_earned = c.getDouble(c.getColumnIndex("shift_total_earned"));
                    dao.leave_status = c.getString(c.getColumnIndex("leave_status"));
                    dao.leave_type = c.getString(c.getColumnIndex("leave_type"));

                    dao.task_kind = c.getString(c.getColumnIndex("task_kind"));
                    dao.week_day = c.getString(c.getColumnIndex("week_day"));
                    dao.shift_total_hours = c.getDouble(c.getColumnIndex("shift_total_hrs"));

                    dao.in_standby_pool = c.getInt(c.getColumnIndex("in_standby_pool"));
                    dao.backup_pool_arrival_status = c.getString(c.getColumnIndex("backup_pool_arrival_status"));
                    dao.invite_task_kind = c.getString(c.getColumnIndex("invite_task_kind"));
                    dao.timeclock_status = c.getString(c.getColumnIndex("timeclock_status"));


                    dao.shift_start_date_time_in_ms = c.getLong(c.getColumnIndex("shift_start_date_time_in_ms"));
                    dao.shift_end_date_time_in_ms = c.getLong(c.getColumnIndex("shift_end_date_time_in_ms"));
                    dao.lunch_time_end = c.getString(c.getColumnIndex("lunch_time_end"));
                    dao.lunch_time_start = c.getString(c.getColumnIndex("lunch_time_start"));
                    dao.shift_id = c.getString(c.getColumnIndex("shift_id"));
                    dao.is_interview = c.getInt(c.getColumnIndex("is_interview"));
                    dao.is_overtime= c.getInt(c.getColumnIndex("is_overtime"));
                    dao.overtime_allowed=c.getInt(c.getColumnIndex("overtime_allowed"));
                    ShiftData.punch_allowed = c.getString(c.getColumnIndex("punch_allowed"));
                    dao.orientation_id = c.getInt(c.getColumnIndex("orientation"));
                    dao.orientation_done = c.getInt(c.getColumnIndex("is_orientation_done"));
                    dao.orientatoin_type = c.getString(c.getColumnIndex("orientation_type"));
                    dao.orientation_process = c.getString(c.getColumnIndex("orientation_process"));
                    dao.orientation_url = c.getString(c.getColumnIndex("orientation_url"));
                    dao.orientation_from = c.getString(c.getColumnIndex("orientation_from"));
                    dao.orientation_to = c.getString(c.getColumnIndex("orientation_to"));
                    dao.orientation_expired = c.getString(c.getColumnIndex("is_expired"));
                    dao.setting_id = c.getInt(c.getColumnIndex("setting_id"));
                    dao.send_to_flex_pool = c.getInt(c.getColumnIndex("send_to_flex_pool"));
                    dao.share_ot = c.getInt(c.getColumnIndex("share_ot"));
                    dao.max_consecutive_shift_drop = c.getInt(c.getColumnIndex("max_consecutive_shift_drop"));
                    dao.max_shift_drop_in_week = c.getInt(c.getColumnIndex("max_shift_drop_in_week"));
                    dao.max_shift_drop_in_month = c.getInt(c.getColumnIndex("max_shift_drop_in_month"));
                    dao.timesheet_approver_id = c.getInt(c.getColumnIndex("timesheet_approver_id"));
                    dao.week_days = c.getString(c.getColumnIndex("week_days"));
                    dao.crew_id = c.getInt(c.getColumnIndex("crew_id"));

                    listholder.add(dao);
                    c.moveToNext();
                }

                c.close();
            }

        } catch (Exception ex) {
            // Any exception from the query or mapping is printed and swallowed. Rows already added
            // are still returned.
            ex.printStackTrace();
        }
        return listholder;
    }





}
