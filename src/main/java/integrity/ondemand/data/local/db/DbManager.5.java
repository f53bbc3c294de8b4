package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import integrity.ondemand.ui.dao.DropData;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Query methods that read shift, pickup shift and drop records from the local
 * SQLite store and turn each cursor row into its data object.
 */
public class DbManager {

    private String TAG = "DatabaseMgr";
    /**
     * Shared by every instance; every method here queries it, so it has to be assigned before the
     * first call.
     */
    public static SQLiteDatabase sqLiteDb;

    /**
     * Get Project Data from Project Id or all projects
     *
     * @param isFromProjectId is Called by Project id
     * @param projectId       Project Id
     * @param screenType      screenType of data to get
     * @return Project Data
     */
    public ArrayList<ShiftData> getProjectsData(boolean isFromProjectId, String projectId, String screenType) {
        // The list comes back empty, never null, when no row matches or the query throws; all the
        // other methods follow the same rule.
        ArrayList<ShiftData> shiftDatas = new ArrayList<>();

        String selectQuery = "";
        String[] selectionArgs = null;
        if (isFromProjectId) {
            // Only this branch binds its value as a selection argument. It also skips the status
            // update below, so shift statuses are not refreshed when reading by project id.
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where a.task_id=?";
            selectionArgs = new String[]{projectId};

        } else {
            if (screenType.equals("projectHistoryModel")) {
                // Before the history read, every shift whose end has passed is marked ended ('e')
                // so the select picks it up.
                ContentValues cv = new ContentValues();
                cv.put("shift_status", "e");
                // The date and time are joined with a space and compared as text, so this ordering
                // only holds while the stored columns and Util.getCurrentDateTime() share one
                // date-time layout.
                String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
                sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
                // Rows come newest first by shift_date_time.
                selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                        + "   and b.shift_status = 'e' or  b.shift_status = 'c'   and a.associate_status ='a' order by b.shift_date_time desc";
            } else {
                // Mark shifts whose end has already passed as ended before reading them
                ContentValues cv = new ContentValues();
                cv.put("shift_status", "e");
                String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
                sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
                // Only ended shifts of accepted associates ('a') are read, limited to check-in
                // statuses 'i', 'a' or 'e', newest first.
                selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where "
                        + "      "
                        + " ( b.checkin_status = 'i' or b.checkin_status = 'a'or b.checkin_status = 'e')  and b.shift_status = 'e' and a.associate_status ='a' order by b.shift_date_time desc";
            }
        }
        try {
            // SELECT * over the join gives each row the project columns followed by the shift
            // columns, and every field below is looked up by column name.
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftListData = new ShiftData();
                    // task_id exists in both tables, but the join makes both copies equal, so
                    // either index gives the same value.
                    shiftListData.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
                    shiftListData.poster_id = cursor.getInt(cursor.getColumnIndex("poster_id"));
                    shiftListData.title = cursor.getString(cursor.getColumnIndex("title"));
                    shiftListData.company_name = cursor.getString(cursor.getColumnIndex("company_name"));
                    shiftListData.dress_code = cursor.getString(cursor.getColumnIndex("dress_code"));
                    shiftListData.category_job_detail = cursor.getString(cursor.getColumnIndex("category_job_detail"));
                    shiftListData.task_role_name = cursor.getString(cursor.getColumnIndex("task_role_name"));
                    shiftListData.task_role_id = cursor.getInt(cursor.getColumnIndex("task_role_id"));
                    shiftListData.timesheet_manager = cursor.getString(cursor.getColumnIndex("timesheet_manager"));
                    shiftListData.timesheet_manager_id = cursor.getString(cursor.getColumnIndex("timesheet_manager_id"));
                    shiftListData.require_checkin = cursor.getInt(cursor.getColumnIndex("require_checkin"));
                    shiftListData.special_instructions = cursor.getString(cursor.getColumnIndex("special_instructions"));
                    shiftListData.price_currency = cursor.getString(cursor.getColumnIndex("price_currency"));
                    shiftListData.task_start_date = cursor.getString(cursor.getColumnIndex("task_start_date"));
                    shiftListData.task_end_date = cursor.getString(cursor.getColumnIndex("task_end_date"));
                    shiftListData.status = cursor.getString(cursor.getColumnIndex("status"));
                    shiftListData.pay_rate = cursor.getDouble(cursor.getColumnIndex("pay_rate"));
                    shiftListData.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
                    shiftListData.bill_rate = cursor.getString(cursor.getColumnIndex("bill_rate"));
                    shiftListData.overtime_earned = cursor.getDouble(cursor.getColumnIndex("overtime_earned"));
                    shiftListData.overtime_hrs = cursor.getDouble(cursor.getColumnIndex("overtime_hrs"));
                    shiftListData.overtime_pay_rate = cursor.getString(cursor.getColumnIndex("overtime_pay_rate"));
                    // punch_allowed is a static field, so each row overwrites it and the value
                    // left after the loop is the last row's.
                    ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
                    shiftListData.overtime_bill_rate = cursor.getString(cursor.getColumnIndex("overtime_bill_rate"));
                    shiftListData.total_hours = cursor.getDouble(cursor.getColumnIndex("total_hours"));
                    shiftListData.total_earned = cursor.getDouble(cursor.getColumnIndex("total_earned"));
                    shiftListData.trno = cursor.getString(cursor.getColumnIndex("trno"));
                    shiftListData.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
                    shiftListData.is_interview = cursor.getInt(cursor.getColumnIndex("is_interview"));
                    shiftListData.is_overtime = cursor.getInt(cursor.getColumnIndex("is_overtime"));
                    shiftListData.overtime_allowed = cursor.getInt(cursor.getColumnIndex("overtime_allowed"));
                    // The column is shift_swap_allowed while the field is swap_allowed.
                    shiftListData.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
                    shiftListData.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
                    shiftListData.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
                    shiftListData.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
                    shiftListData.timesheet_uid = cursor.getString(cursor.getColumnIndex("timesheet_uid"));
                    shiftListData.doer_uid = cursor.getString(cursor.getColumnIndex("doer_uid"));
                    shiftListData.poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
                    shiftListData.client_doer_distance = cursor.getDouble(cursor.getColumnIndex("client_doer_distance"));
                    shiftListData.task_report_manager_name = cursor.getString(cursor.getColumnIndex("task_report_manager_name"));
                    shiftListData.task_report_manager_id = cursor.getString(cursor.getColumnIndex("task_report_manager_id"));
                    shiftListData.work_location = cursor.getString(cursor.getColumnIndex("work_location"));
                    shiftListData.location_latitude = cursor.getDouble(cursor.getColumnIndex("location_latitude"));
                    shiftListData.location_longitude = cursor.getDouble(cursor.getColumnIndex("location_longitude"));
                    shiftListData.shift_start_date = cursor.getString(cursor.getColumnIndex("shift_start_date"));
                    shiftListData.shift_end_date = cursor.getString(cursor.getColumnIndex("shift_end_date"));
                    shiftListData.shift_start_time = cursor.getString(cursor.getColumnIndex("shift_start_time"));
                    shiftListData.task_start_time = cursor.getString(cursor.getColumnIndex("task_start_time"));
                    shiftListData.task_end_time = cursor.getString(cursor.getColumnIndex("task_end_time"));
                    shiftListData.shift_end_time = cursor.getString(cursor.getColumnIndex("shift_end_time"));
                    shiftListData.checkin_outs = cursor.getString(cursor.getColumnIndex("checkin_outs"));
                    shiftListData.timesheet_id = cursor.getLong(cursor.getColumnIndex("timesheet_id"));
                    shiftListData.task_invite_id = cursor.getLong(cursor.getColumnIndex("task_invite_id"));
                    shiftListData.task_detail_id = cursor.getLong(cursor.getColumnIndex("task_detail_id"));
                    shiftListData.associate_status = cursor.getString(cursor.getColumnIndex("associate_status"));
                    shiftListData.doer_selection_mode = cursor.getString(cursor.getColumnIndex("doer_selection_mode"));
                    shiftListData.is_pool = cursor.getString(cursor.getColumnIndex("is_pool"));
                    shiftListData.checkin_status = cursor.getString(cursor.getColumnIndex("checkin_status"));
                    shiftListData.is_dispute = cursor.getInt(cursor.getColumnIndex("is_dispute"));
                    shiftListData.dispute_created_by = cursor.getString(cursor.getColumnIndex("dispute_created_by"));
                    shiftListData.invite_from_standby_status = cursor.getString(cursor.getColumnIndex("invite_from_standby_status"));
                    shiftListData.timesheet_verify_status = cursor.getString(cursor.getColumnIndex("timesheet_verify_status"));
                    shiftListData.shift_status = cursor.getString(cursor.getColumnIndex("shift_status"));
                    shiftListData.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
                    shiftListData.timeclock = cursor.getString(cursor.getColumnIndex("timeclock"));
                    shiftListData.shift_date_time = cursor.getString(cursor.getColumnIndex("shift_date_time"));
                    shiftListData.shift_total_earned = cursor.getDouble(cursor.getColumnIndex("shift_total_earned"));
                    shiftListData.leave_status = cursor.getString(cursor.getColumnIndex("leave_status"));
                    shiftListData.leave_type = cursor.getString(cursor.getColumnIndex("leave_type"));
                    shiftListData.task_kind = cursor.getString(cursor.getColumnIndex("task_kind"));
                    shiftListData.week_day = cursor.getString(cursor.getColumnIndex("week_day"));
                    // The column is shift_total_hrs, which does not match the field name.
                    shiftListData.shift_total_hours = cursor.getDouble(cursor.getColumnIndex("shift_total_hrs"));
                    shiftListData.in_standby_pool = cursor.getInt(cursor.getColumnIndex("in_standby_pool"));
                    shiftListData.backup_pool_arrival_status = cursor.getString(cursor.getColumnIndex("backup_pool_arrival_status"));
                    shiftListData.invite_task_kind = cursor.getString(cursor.getColumnIndex("invite_task_kind"));
                    shiftListData.timeclock_status = cursor.getString(cursor.getColumnIndex("timeclock_status"));
                    shiftListData.shift_start_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_start_date_time_in_ms"));
                    shiftListData.shift_end_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_end_date_time_in_ms"));
                    shiftListData.lunch_time_end = cursor.getString(cursor.getColumnIndex("lunch_time_end"));
                    shiftListData.lunch_time_start = cursor.getString(cursor.getColumnIndex("lunch_time_start"));
                    shiftListData.shift_id = cursor.getString(cursor.getColumnIndex("shift_id"));

                    // The orientation column feeds orientation_id, and is_orientation_done and
                    // is_expired feed orientation_done and orientation_expired.
                    shiftListData.orientation_id = cursor.getInt(cursor.getColumnIndex("orientation"));
                    shiftListData.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
                    shiftListData.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
                    shiftListData.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
                    shiftListData.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
                    shiftListData.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));
                    shiftListData.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
                    shiftListData.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));

                    shiftListData.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
                    shiftListData.send_to_flex_pool = cursor.getInt(cursor.getColumnIndex("send_to_flex_pool"));
                    shiftListData.share_ot = cursor.getInt(cursor.getColumnIndex("share_ot"));
                    shiftListData.max_consecutive_shift_drop = cursor.getInt(cursor.getColumnIndex("max_consecutive_shift_drop"));
                    shiftListData.max_shift_drop_in_week = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_week"));
                    shiftListData.max_shift_drop_in_month = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_month"));
                    shiftListData.timesheet_approver_id = cursor.getInt(cursor.getColumnIndex("timesheet_approver_id"));
                    shiftListData.week_days = cursor.getString(cursor.getColumnIndex("week_days"));
                    shiftListData.crew_id = cursor.getInt(cursor.getColumnIndex("crew_id"));

                    shiftDatas.add(shiftListData);
                    cursor.moveToNext();
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiftDatas;

    }

    /**
     * Get Timesheet/Shift Data
     *
     * @param projectId   Project Id
     * @param isTimesheet Timesheet Id
     * @return Shift Data
     */
    public ArrayList<ShiftData> getShiftsData(long projectId, long isTimesheet) {
        ArrayList<ShiftData> shiftListDatas = new ArrayList<>();
        String selectQuery;
        // A positive projectId selects the shifts of that task within one timesheet, with
        // isTimesheet used as the timesheet id. Zero or a negative value lists the upcoming shifts
        // of projects with status 'a', earliest start date first.
        if (projectId > 0) {
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where "
                    + " b." + ShiftData.FLD_TASK_ID + " = " + projectId + " and b.timesheet_id = " + isTimesheet;
        } else {
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where "
                    + " shift_start_date >= '" + Util.getCurrentDateTime() + "' and a.status = 'a' order by b.shift_start_date asc";
        }
        try {
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftListData = getShiftDataFromCursor(cursor);
                    shiftListDatas.add(shiftListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiftListDatas;

    }


    /**
     * Every row of dropsdata is read, with no filter and no order.
     */
    public ArrayList<DropData> getdropsettingdata() {
        ArrayList<DropData> DropDataDatas = new ArrayList<>();
        String selectQuery;
        selectQuery = "SELECT * FROM dropsdata";

        try {
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DropData DropListData = getdropdatafromcursor(cursor);
                    DropDataDatas.add(DropListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DropDataDatas;

    }

    /**
     * All shifts of one timesheet are read with no status filter, in the order SQLite returns
     * them.
     */
    public ArrayList<ShiftData> getShiftsData2(long timeSheetId) {
        ArrayList<ShiftData> shiftListDatas = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                + " where b.timesheet_id = " + timeSheetId;
        try {
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftListData = getShiftDataFromCursor(cursor);
                    shiftListDatas.add(shiftListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiftListDatas;

    }

    /**
     * Get All Pickup Shift List whose title matches the query, keeping only the
     * latest swap entry of each timesheet
     */

    public ArrayList<PickupShiftData> getPickupShiftsData2(String query) {
        ArrayList<PickupShiftData> shiftListDatas = new ArrayList<>();

        // The title is bound through a placeholder and wrapped in %, so the text matches anywhere
        // in the title. An empty query matches every non-null title, and a % or _ typed by the
        // user acts as a wildcard.
        String selectQuery = "select * from " + PickupShiftData.TABLE_NAME + " where "
                + "title like ? and "
                + "task_status = 'o' and "
                + "swap_status = 'p' and "
                + "shift_swap_status == 'd' and "
                + "timesheet_start_time >= " + "'" + Util.getCurrentDateTime() + "' "
                + "and (shift_swap_id)" + " in (select max(shift_swap_id)" + " from " + PickupShiftData.TABLE_NAME + " group by timesheet_id)";
        try {
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, new String[]{"%" + query + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PickupShiftData shiftListData = getShiftDataFromCursorpick(cursor);
                    shiftListDatas.add(shiftListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shiftListDatas;

    }

    /**
     * Pickup shifts are filtered by location and role substrings and by end time. String.valueOf
     * turns a null endTime into the text "null", and a null location or role ends up as "%null%"
     * inside its pattern.
     */
    public ArrayList<PickupShiftData> getPickupShiftsDataFilter(String location, String role, String endTime) {
        ArrayList<PickupShiftData> shiftListDatas = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + PickupShiftData.TABLE_NAME + " where "
                + " task_status = 'o' and "
                + "swap_status = 'p' and "
                + "shift_swap_status == 'd' and "
                + "location_name  like ? and "
                + "role_name like ? and "
                + "timesheet_end_time >= ?";

        try {
            // timesheet_end_time is compared with endTime as text, so both must use the same
            // date-time layout for >= to follow time order.
            Cursor cursor = sqLiteDb.rawQuery(selectQuery,
                    new String[]{"%" + location + "%", "%" + role + "%", String.valueOf(endTime)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PickupShiftData shiftListData = getShiftDataFromCursorpick(cursor);
                    shiftListDatas.add(shiftListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiftListDatas;

    }

    /**
     * Get Shift/Timesheet Data
     *
     * @param taskId        Project Id
     * @param status        Shift Status
     * @param isTimeSheetId Timesheet Id
     * @return Shift Data
     */
    public ArrayList<ShiftData> getShiftsDataForInvite(long taskId, long isTimeSheetId, String status) {
        ArrayList<ShiftData> shiftListDatas1 = new ArrayList<>();
        ArrayList<ShiftData> shiftListDatas = new ArrayList<>();
        String selectQuery = null;

        // A null or empty status falls back to getShiftsData with the same ids, skipping the
        // client_action filtering below.
        if (TextUtils.isEmpty(status)) {
            return getShiftsData(taskId, isTimeSheetId);
        }

        // Today's date is built in the user's time zone from Config, not the device zone. For
        // example, at 23:30 UTC a zone two hours ahead already yields the next calendar day, so
        // shifts on the UTC day drop out.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
        String currentDate = df.format(c);

        // Status 'p' keeps pending associates on tasks of kind 'g' or 'p' whose shift starts today
        // or later, earliest first.
        if (status.equals("p")) {
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where  a.task_kind IN ('g','p') and (b.shift_start_date >= '" + currentDate
                    + "') and (a.associate_status = '" + status + "') and (a.status = 'a') and "
                    + " (b.shift_status = 'a')  order by b.shift_start_date asc ";
            Log.d(TAG, Util.getCurrentDateTime());
        } else if (status.equals("a")) {
            // Status 'a' builds the alias dateTime from the shift end date and time, so only
            // shifts that have not yet ended are kept, ordered by shift_date_time.
            selectQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where dateTime >= '" + Util.getCurrentDateTime() + "' and "
                    + " a.associate_status = '" + status + "' and (a.status = 'a' or a.status = 'b')"
                    + " and b.shift_status"
                    + " = 'a' and b.checkin_status != 'w' and b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')" + " order by b.shift_date_time asc";
        } else if (status.equals("is_rating_pending")) {
            // This branch keeps ended shifts with check-in status 'i' whose is_rating_pending flag
            // is 1.
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where a.associate_status"
                    + " = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1 " +
                    " and b.checkin_status = 'i' order by b.shift_start_date asc ";
        }

        try {
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftListData = getShiftDataFromCursor(cursor);
                    shiftListDatas1.add(shiftListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drop shifts the client has acted on; the index stays put after a removal
        int i = 0;
        while (i < shiftListDatas1.size()) {
            // A null client_action, or the literal text "null" in any case, keeps the row; 'p',
            // 'r' and 'u' are matched ignoring case.
            if (shiftListDatas1.get(i).client_action != null && !shiftListDatas1.get(i).client_action.equalsIgnoreCase("null")) {
                if (shiftListDatas1.get(i).client_action.equalsIgnoreCase("p")
                        || shiftListDatas1.get(i).client_action.equalsIgnoreCase("r")
                        || shiftListDatas1.get(i).client_action.equalsIgnoreCase("u")) {
                    shiftListDatas1.remove(i);
                    continue;
                }
            }
            i++;
        }
        shiftListDatas.addAll(shiftListDatas1);
        return shiftListDatas;
    }

}
