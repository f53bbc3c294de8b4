package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;

/**
 * Reads shift rows from the local SQLite database into ShiftData objects. Both queries join the
 * project table to the shift table on task_id, so a shift without a matching project row never
 * appears, and neither does a project without shifts.
 */
public class DbManager {

    /**
     * Shared by every instance and both queries. It must be opened and assigned before any method
     * here runs, because nothing in this class opens it.
     */
    public static SQLiteDatabase sqLiteDb;

    /* Search Shift */
    public ArrayList<ShiftData> getSearchshiftdata(boolean isTask, String task_title) {
        // Returns shifts joined with their project rows. With isTask set, it returns every shift
        // of the project whose task_title equals task_title exactly, with no defined order and no
        // refresh of shift status first. Otherwise it marks past shifts as ended, then returns
        // ended shifts of projects with associate_status 'a' whose title contains task_title,
        // newest shift_date_time first.
        ArrayList<ShiftData> searchShiftArrayList = new ArrayList<>();
        Cursor cursor = null;
        String select_query = "";
        String[] selectionArgs = null;
        if (isTask) {
            // task_title is bound as a parameter, so quotes in it need no escaping. This branch
            // applies no status filter, so rows carry whatever shift_status was last stored.
            select_query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.task_title=?";
            selectionArgs = new String[]{task_title};

        } else {
            // Mark shifts whose end date and time have already passed as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            // The cutoff is a plain text comparison of "end date, space, end time" against
            // Util.getCurrentDateTime(). It orders correctly only when both sides use the same
            // layout with fixed-width, zero-padded fields. For example, "09:30" sorts before
            // "10:00", but "9:30" sorts after it and would count as later.
            String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
            // This update runs before the select below, so shifts that just finished are already
            // marked 'e' when the query filters on that status. It sits outside the try, so an
            // exception here reaches the caller instead of producing an empty list. Rows already
            // at 'e' fail the where clause, so calling this again touches only shifts that have
            // ended since.
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
            // shift_date_time is ordered as text, so "newest first" holds only if its values sort
            // chronologically as strings.
            select_query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.shift_status = 'e' and lower(a.title) like ? and a.associate_status ='a' order by b.shift_date_time desc";
            // The term is wrapped in '%' for a substring match, so "ab" finds "xaby". An empty
            // term matches every row whose title is not null. A '%' or '_' inside the term acts as
            // a wildcard, not a literal character.
            selectionArgs = new String[]{"%" + task_title + "%"};
        }
        try {

            cursor = sqLiteDb.rawQuery(select_query, selectionArgs);
            // An empty result skips the loop, and the method returns an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftData = new ShiftData();
                    // SELECT * over the join returns a task_id column from both tables. Looking it
                    // up by name picks one of them, which does not matter because the join
                    // condition makes both values equal. If any column named in this block is
                    // absent from the result, getColumnIndex gives -1 and the getter throws.
                    shiftData.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
                    shiftData.poster_id = cursor.getInt(cursor.getColumnIndex("poster_id"));
                    shiftData.title = cursor.getString(cursor.getColumnIndex("title"));
                    shiftData.company_name = cursor.getString(cursor.getColumnIndex("company_name"));
                    shiftData.dress_code = cursor.getString(cursor.getColumnIndex("dress_code"));
                    shiftData.category_job_detail = cursor.getString(cursor.getColumnIndex("category_job_detail"));
                    shiftData.task_role_name = cursor.getString(cursor.getColumnIndex("task_role_name"));
                    shiftData.task_role_id = cursor.getInt(cursor.getColumnIndex("task_role_id"));
                    shiftData.timesheet_manager = cursor.getString(cursor.getColumnIndex("timesheet_manager"));
                    shiftData.timesheet_manager_id = cursor.getString(cursor.getColumnIndex("timesheet_manager_id"));
                    shiftData.require_checkin = cursor.getInt(cursor.getColumnIndex("require_checkin"));
                    shiftData.special_instructions = cursor.getString(cursor.getColumnIndex("special_instructions"));
                    shiftData.price_currency = cursor.getString(cursor.getColumnIndex("price_currency"));
                    shiftData.task_start_date = cursor.getString(cursor.getColumnIndex("task_start_date"));
                    shiftData.task_end_date = cursor.getString(cursor.getColumnIndex("task_end_date"));
                    shiftData.status = cursor.getString(cursor.getColumnIndex("status"));
                    shiftData.pay_rate = cursor.getDouble(cursor.getColumnIndex("pay_rate"));
                    shiftData.bill_rate = cursor.getString(cursor.getColumnIndex("bill_rate"));
                    shiftData.overtime_earned = cursor.getDouble(cursor.getColumnIndex("overtime_earned"));
                    shiftData.overtime_hrs = cursor.getDouble(cursor.getColumnIndex("overtime_hrs"));
                    shiftData.total_hours = cursor.getDouble(cursor.getColumnIndex("total_hours"));
                    shiftData.total_earned = cursor.getDouble(cursor.getColumnIndex("total_earned"));
                    shiftData.trno = cursor.getString(cursor.getColumnIndex("trno"));
                    shiftData.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
                    shiftData.poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
                    shiftData.client_doer_distance = cursor.getDouble(cursor.getColumnIndex("client_doer_distance"));
                    shiftData.task_report_manager_name = cursor.getString(cursor.getColumnIndex("task_report_manager_name"));
                    shiftData.task_report_manager_id = cursor.getString(cursor.getColumnIndex("task_report_manager_id"));
                    shiftData.work_location = cursor.getString(cursor.getColumnIndex("work_location"));
                    shiftData.location_latitude = cursor.getDouble(cursor.getColumnIndex("location_latitude"));
                    shiftData.location_longitude = cursor.getDouble(cursor.getColumnIndex("location_longitude"));
                    shiftData.shift_start_date = cursor.getString(cursor.getColumnIndex("shift_start_date"));
                    shiftData.shift_end_date = cursor.getString(cursor.getColumnIndex("shift_end_date"));
                    shiftData.shift_start_time = cursor.getString(cursor.getColumnIndex("shift_start_time"));
                    shiftData.task_start_time = cursor.getString(cursor.getColumnIndex("task_start_time"));
                    shiftData.task_end_time = cursor.getString(cursor.getColumnIndex("task_end_time"));
                    shiftData.shift_end_time = cursor.getString(cursor.getColumnIndex("shift_end_time"));
                    shiftData.checkin_outs = cursor.getString(cursor.getColumnIndex("checkin_outs"));
                    shiftData.timesheet_id = cursor.getLong(cursor.getColumnIndex("timesheet_id"));
                    shiftData.task_invite_id = cursor.getLong(cursor.getColumnIndex("task_invite_id"));
                    shiftData.task_detail_id = cursor.getLong(cursor.getColumnIndex("task_detail_id"));
                    shiftData.associate_status = cursor.getString(cursor.getColumnIndex("associate_status"));
                    shiftData.doer_selection_mode = cursor.getString(cursor.getColumnIndex("doer_selection_mode"));
                    shiftData.is_pool = cursor.getString(cursor.getColumnIndex("is_pool"));
                    shiftData.checkin_status = cursor.getString(cursor.getColumnIndex("checkin_status"));
                    shiftData.is_dispute = cursor.getInt(cursor.getColumnIndex("is_dispute"));
                    shiftData.dispute_created_by = cursor.getString(cursor.getColumnIndex("dispute_created_by"));
                    shiftData.invite_from_standby_status = cursor.getString(cursor.getColumnIndex("invite_from_standby_status"));
                    shiftData.timesheet_verify_status = cursor.getString(cursor.getColumnIndex("timesheet_verify_status"));
                    shiftData.shift_status = cursor.getString(cursor.getColumnIndex("shift_status"));
                    shiftData.timeclock = cursor.getString(cursor.getColumnIndex("timeclock"));
                    shiftData.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
                    // Several fields are named differently from their columns. swap_allowed comes
                    // from shift_swap_allowed. Further down, shift_total_hours comes from
                    // shift_total_hrs, orientation_id from orientation, orientation_done from
                    // is_orientation_done, and orientation_expired from is_expired. Renaming a
                    // column means changing the string here, not the field.
                    shiftData.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
                    shiftData.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
                    shiftData.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
                    // punch_allowed is assigned through the class, not the row object. Every
                    // ShiftData therefore sees one shared value, and after the loop it holds the
                    // value from the last row read.
                    ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
                    shiftData.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
                    shiftData.timesheet_uid = cursor.getString(cursor.getColumnIndex("timesheet_uid"));
                    shiftData.doer_uid = cursor.getString(cursor.getColumnIndex("doer_uid"));
                    shiftData.shift_date_time = cursor.getString(cursor.getColumnIndex("shift_date_time"));
                    shiftData.shift_total_earned = cursor.getDouble(cursor.getColumnIndex("shift_total_earned"));
                    shiftData.leave_status = cursor.getString(cursor.getColumnIndex("leave_status"));
                    shiftData.leave_type = cursor.getString(cursor.getColumnIndex("leave_type"));
                    shiftData.task_kind = cursor.getString(cursor.getColumnIndex("task_kind"));
                    shiftData.week_day = cursor.getString(cursor.getColumnIndex("week_day"));
                    shiftData.shift_total_hours = cursor.getDouble(cursor.getColumnIndex("shift_total_hrs"));
                    shiftData.in_standby_pool = cursor.getInt(cursor.getColumnIndex("in_standby_pool"));
                    shiftData.backup_pool_arrival_status = cursor.getString(cursor.getColumnIndex("backup_pool_arrival_status"));
                    shiftData.invite_task_kind = cursor.getString(cursor.getColumnIndex("invite_task_kind"));
                    shiftData.timeclock_status = cursor.getString(cursor.getColumnIndex("timeclock_status"));
                    shiftData.shift_start_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_start_date_time_in_ms"));
                    shiftData.shift_end_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_end_date_time_in_ms"));
                    shiftData.lunch_time_end = cursor.getString(cursor.getColumnIndex("lunch_time_end"));
                    shiftData.lunch_time_start = cursor.getString(cursor.getColumnIndex("lunch_time_start"));
                    shiftData.shift_id = cursor.getString(cursor.getColumnIndex("shift_id"));
                    shiftData.is_interview = cursor.getInt(cursor.getColumnIndex("is_interview"));
                    shiftData.is_overtime = cursor.getInt(cursor.getColumnIndex("is_overtime"));
                    shiftData.overtime_allowed = cursor.getInt(cursor.getColumnIndex("overtime_allowed"));
                    shiftData.orientation_id = cursor.getInt(cursor.getColumnIndex("orientation"));
                    shiftData.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
                    shiftData.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
                    shiftData.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
                    shiftData.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
                    shiftData.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));
                    shiftData.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
                    shiftData.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));
                    shiftData.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
                    shiftData.send_to_flex_pool = cursor.getInt(cursor.getColumnIndex("send_to_flex_pool"));
                    shiftData.share_ot = cursor.getInt(cursor.getColumnIndex("share_ot"));
                    shiftData.max_consecutive_shift_drop = cursor.getInt(cursor.getColumnIndex("max_consecutive_shift_drop"));
                    shiftData.max_shift_drop_in_week = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_week"));
                    shiftData.max_shift_drop_in_month = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_month"));
                    shiftData.timesheet_approver_id = cursor.getInt(cursor.getColumnIndex("timesheet_approver_id"));
                    shiftData.week_days = cursor.getString(cursor.getColumnIndex("week_days"));
                    shiftData.crew_id = cursor.getInt(cursor.getColumnIndex("crew_id"));
                    searchShiftArrayList.add(shiftData);
                    cursor.moveToNext();

                }
                cursor.close();

            }

        } catch (Exception e) {
            // A failure while reading is only printed. The method still returns the list with
            // whatever rows were added before the failure, so callers never get null but may get a
            // partial result.
            e.printStackTrace();
        }

        return searchShiftArrayList;
    }

    /**
     * Uses the same join as getSearchshiftdata. With isTask set, it returns every shift of the one
     * project whose task_id equals task_id, bound as text, with no status filter and no status
     * refresh. Otherwise it marks past shifts as ended, then returns ended shifts whose
     * checkin_status is 'i' or 'a' for projects with associate_status 'a', newest first. In that
     * case task_id is not used.
     */
    public ArrayList<ShiftData> getProjectsDataAssignmentDetail(boolean isTask, String task_id) {
        ArrayList<ShiftData> projectsData = new ArrayList<>();

        Cursor cursor = null;
        String select_query = "";
        String[] selectionArgs = null;
        if (isTask) {
            select_query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.task_id=?";
            selectionArgs = new String[]{task_id};

        } else {
            // Mark shifts whose end date and time have already passed as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
            // This is the same expiry step as in getSearchshiftdata, with the same text-format
            // rule for dates and times. It must stay ahead of the select so that shifts which just
            // finished are included.
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
            // This query has no placeholders, so selectionArgs stays null in this branch. Unlike
            // the search, it applies no title filter.
            select_query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where   ( b.checkin_status = 'i' or b.checkin_status = 'a')  and b.shift_status = 'e' and a.associate_status ='a' order by b.shift_date_time desc";
        }


        try {

            cursor = sqLiteDb.rawQuery(select_query, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftData = new ShiftData();
                    shiftData.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
                    shiftData.poster_id = cursor.getInt(cursor.getColumnIndex("poster_id"));
                    shiftData.title = cursor.getString(cursor.getColumnIndex("title"));
                    shiftData.company_name = cursor.getString(cursor.getColumnIndex("company_name"));
                    shiftData.dress_code = cursor.getString(cursor.getColumnIndex("dress_code"));
                    shiftData.category_job_detail = cursor.getString(cursor.getColumnIndex("category_job_detail"));
                    shiftData.task_role_name = cursor.getString(cursor.getColumnIndex("task_role_name"));
                    shiftData.task_role_id = cursor.getInt(cursor.getColumnIndex("task_role_id"));
                    shiftData.timesheet_manager = cursor.getString(cursor.getColumnIndex("timesheet_manager"));
                    shiftData.timesheet_manager_id = cursor.getString(cursor.getColumnIndex("timesheet_manager_id"));
                    shiftData.require_checkin = cursor.getInt(cursor.getColumnIndex("require_checkin"));
                    shiftData.special_instructions = cursor.getString(cursor.getColumnIndex("special_instructions"));
                    shiftData.price_currency = cursor.getString(cursor.getColumnIndex("price_currency"));
                    shiftData.task_start_date = cursor.getString(cursor.getColumnIndex("task_start_date"));
                    shiftData.task_end_date = cursor.getString(cursor.getColumnIndex("task_end_date"));
                    shiftData.status = cursor.getString(cursor.getColumnIndex("status"));
                    shiftData.pay_rate = cursor.getDouble(cursor.getColumnIndex("pay_rate"));
                    shiftData.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
                    shiftData.bill_rate = cursor.getString(cursor.getColumnIndex("bill_rate"));
                    shiftData.overtime_earned = cursor.getDouble(cursor.getColumnIndex("overtime_earned"));
                    shiftData.overtime_hrs = cursor.getDouble(cursor.getColumnIndex("overtime_hrs"));
                    // overtime_pay_rate and overtime_bill_rate are filled only by this method.
                    // ShiftData objects from getSearchshiftdata keep those fields at their
                    // defaults.
                    shiftData.overtime_pay_rate = cursor.getString(cursor.getColumnIndex("overtime_pay_rate"));
                    // This is the same class-level punch_allowed as in getSearchshiftdata: the
                    // last row read sets the value every object sees.
                    ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
                    shiftData.overtime_bill_rate = cursor.getString(cursor.getColumnIndex("overtime_bill_rate"));
                    shiftData.total_hours = cursor.getDouble(cursor.getColumnIndex("total_hours"));
                    shiftData.total_earned = cursor.getDouble(cursor.getColumnIndex("total_earned"));
                    shiftData.trno = cursor.getString(cursor.getColumnIndex("trno"));
                    shiftData.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
                    shiftData.is_interview = cursor.getInt(cursor.getColumnIndex("is_interview"));
                    shiftData.is_overtime = cursor.getInt(cursor.getColumnIndex("is_overtime"));
                    shiftData.overtime_allowed = cursor.getInt(cursor.getColumnIndex("overtime_allowed"));
                    shiftData.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
                    shiftData.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
                    shiftData.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
                    shiftData.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
                    shiftData.timesheet_uid = cursor.getString(cursor.getColumnIndex("timesheet_uid"));
                    shiftData.doer_uid = cursor.getString(cursor.getColumnIndex("doer_uid"));
                    shiftData.poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
                    shiftData.client_doer_distance = cursor.getDouble(cursor.getColumnIndex("client_doer_distance"));
                    shiftData.task_report_manager_name = cursor.getString(cursor.getColumnIndex("task_report_manager_name"));
                    shiftData.task_report_manager_id = cursor.getString(cursor.getColumnIndex("task_report_manager_id"));
                    shiftData.work_location = cursor.getString(cursor.getColumnIndex("work_location"));
                    shiftData.location_latitude = cursor.getDouble(cursor.getColumnIndex("location_latitude"));
                    shiftData.location_longitude = cursor.getDouble(cursor.getColumnIndex("location_longitude"));
                    shiftData.shift_start_date = cursor.getString(cursor.getColumnIndex("shift_start_date"));
                    shiftData.shift_end_date = cursor.getString(cursor.getColumnIndex("shift_end_date"));
                    shiftData.shift_start_time = cursor.getString(cursor.getColumnIndex("shift_start_time"));
                    shiftData.task_start_time = cursor.getString(cursor.getColumnIndex("task_start_time"));
                    shiftData.task_end_time = cursor.getString(cursor.getColumnIndex("task_end_time"));
                    shiftData.shift_end_time = cursor.getString(cursor.getColumnIndex("shift_end_time"));
                    shiftData.checkin_outs = cursor.getString(cursor.getColumnIndex("checkin_outs"));
                    shiftData.timesheet_id = cursor.getLong(cursor.getColumnIndex("timesheet_id"));
                    shiftData.task_invite_id = cursor.getLong(cursor.getColumnIndex("task_invite_id"));
                    shiftData.task_detail_id = cursor.getLong(cursor.getColumnIndex("task_detail_id"));
                    shiftData.associate_status = cursor.getString(cursor.getColumnIndex("associate_status"));
                    shiftData.doer_selection_mode = cursor.getString(cursor.getColumnIndex("doer_selection_mode"));
                    shiftData.is_pool = cursor.getString(cursor.getColumnIndex("is_pool"));
                    shiftData.checkin_status = cursor.getString(cursor.getColumnIndex("checkin_status"));
                    shiftData.is_dispute = cursor.getInt(cursor.getColumnIndex("is_dispute"));
                    shiftData.dispute_created_by = cursor.getString(cursor.getColumnIndex("dispute_created_by"));
                    shiftData.invite_from_standby_status = cursor.getString(cursor.getColumnIndex("invite_from_standby_status"));
                    shiftData.timesheet_verify_status = cursor.getString(cursor.getColumnIndex("timesheet_verify_status"));
                    shiftData.shift_status = cursor.getString(cursor.getColumnIndex("shift_status"));
                    shiftData.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
                    shiftData.timeclock = cursor.getString(cursor.getColumnIndex("timeclock"));
                    shiftData.shift_date_time = cursor.getString(cursor.getColumnIndex("shift_date_time"));
                    shiftData.shift_total_earned = cursor.getDouble(cursor.getColumnIndex("shift_total_earned"));
                    shiftData.leave_status = cursor.getString(cursor.getColumnIndex("leave_status"));
                    shiftData.leave_type = cursor.getString(cursor.getColumnIndex("leave_type"));
                    shiftData.task_kind = cursor.getString(cursor.getColumnIndex("task_kind"));
                    shiftData.week_day = cursor.getString(cursor.getColumnIndex("week_day"));
                    shiftData.shift_total_hours = cursor.getDouble(cursor.getColumnIndex("shift_total_hrs"));
                    shiftData.in_standby_pool = cursor.getInt(cursor.getColumnIndex("in_standby_pool"));
                    shiftData.backup_pool_arrival_status = cursor.getString(cursor.getColumnIndex("backup_pool_arrival_status"));
                    shiftData.invite_task_kind = cursor.getString(cursor.getColumnIndex("invite_task_kind"));
                    shiftData.timeclock_status = cursor.getString(cursor.getColumnIndex("timeclock_status"));
                    shiftData.shift_start_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_start_date_time_in_ms"));
                    shiftData.shift_end_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_end_date_time_in_ms"));
                    shiftData.lunch_time_end = cursor.getString(cursor.getColumnIndex("lunch_time_end"));
                    shiftData.lunch_time_start = cursor.getString(cursor.getColumnIndex("lunch_time_start"));
                    shiftData.shift_id = cursor.getString(cursor.getColumnIndex("shift_id"));
                    shiftData.orientation_id = cursor.getInt(cursor.getColumnIndex("orientation"));
                    shiftData.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
                    shiftData.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
                    shiftData.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
                    shiftData.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
                    shiftData.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));
                    shiftData.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
                    shiftData.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));
                    shiftData.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
                    shiftData.send_to_flex_pool = cursor.getInt(cursor.getColumnIndex("send_to_flex_pool"));
                    shiftData.share_ot = cursor.getInt(cursor.getColumnIndex("share_ot"));
                    shiftData.max_consecutive_shift_drop = cursor.getInt(cursor.getColumnIndex("max_consecutive_shift_drop"));
                    shiftData.max_shift_drop_in_week = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_week"));
                    shiftData.max_shift_drop_in_month = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_month"));
                    shiftData.timesheet_approver_id = cursor.getInt(cursor.getColumnIndex("timesheet_approver_id"));
                    shiftData.week_days = cursor.getString(cursor.getColumnIndex("week_days"));
                    shiftData.crew_id = cursor.getInt(cursor.getColumnIndex("crew_id"));
                    projectsData.add(shiftData);
                    cursor.moveToNext();

                }
                cursor.close();

            }

        } catch (Exception e) {
            // As in getSearchshiftdata, a failure is only printed, and rows added before it are
            // still returned.
            e.printStackTrace();
        }

        // Never null. The list is empty when nothing matches or when the query fails before the
        // first row is added.
        return projectsData;
    }

}
