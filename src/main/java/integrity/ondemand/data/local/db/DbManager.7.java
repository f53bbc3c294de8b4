package integrity.ondemand.data.local.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import integrity.ondemand.ui.dao.DropData;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.TimeSheetData;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;

public class DbManager {
    /**
     * This handle is shared by every instance and must be opened before any method runs. Otherwise
     * rawQuery fails on null: most methods catch that, but the cursor mappers let it propagate.
     */
    public static SQLiteDatabase sqLiteDb;

    /**
     * The cursor must already be on a row. getColumnIndex returns -1 for a column absent from the
     * result, and reading that index throws. The catch then returns the object with only the
     * fields read before the failure filled in.
     */
    private NotificationData getNotificationDataFromCursor(Cursor c) {
        NotificationData data = new NotificationData();
        try {
            // The fields are filled in order, so a failure leaves all later fields at their
            // defaults.
            data.mobile_rec_id = c.getString(c.getColumnIndex("mobile_rec_id"));
            data.msg_id = c.getLong(c.getColumnIndex("msg_id"));
            data.title = c.getString(c.getColumnIndex("title"));
            data.msg_type = c.getString(c.getColumnIndex("msg_type"));
            data.msg_subtype = c.getString(c.getColumnIndex("msg_subtype"));
            data.msg_flow = c.getString(c.getColumnIndex("msg_flow"));
            data.task_id = c.getLong(c.getColumnIndex("task_id"));
            data.thread_key = c.getString(c.getColumnIndex("thread_key"));
            data.from_user_id = c.getInt(c.getColumnIndex("from_user_id"));
            data.msg_to_name = c.getString(c.getColumnIndex("msg_to_name"));
            data.task_created_at = c.getString(c.getColumnIndex("task_created_at"));
            data.from_user_image = c.getString(c.getColumnIndex("from_user_image"));
            data.msg_from_name = c.getString(c.getColumnIndex("msg_from_name"));
            data.to_user_image = c.getString(c.getColumnIndex("to_user_image"));
            data.to_user_ids = c.getString(c.getColumnIndex("to_user_ids"));
            data.subject = c.getLong(c.getColumnIndex("subject"));
            data.body = c.getString(c.getColumnIndex("body"));
            data.attachments = c.getString(c.getColumnIndex("attachments"));
            data.is_public = c.getInt(c.getColumnIndex("is_public"));
            data.is_read = c.getInt(c.getColumnIndex("is_read"));
            data.is_delete = c.getInt(c.getColumnIndex("is_delete"));
            data.created_at = c.getString(c.getColumnIndex("created_at"));
            data.created_by = c.getLong(c.getColumnIndex("created_by"));
            data.updated_at = c.getString(c.getColumnIndex("updated_at"));
            data.updated_by = c.getLong(c.getColumnIndex("updated_by"));
            data.source_app = c.getString(c.getColumnIndex("source_app"));
            data.user_device_id = c.getString(c.getColumnIndex("user_device_id"));
            data.archive_status = c.getString(c.getColumnIndex("archive_status"));
            data.trno = c.getString(c.getColumnIndex("trno"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // No active non-standby upcoming shift -> backup pool; no checked-in shift yet -> before start; otherwise after start.
    public String getWithdrawType(long task_id, long timesheet_id) {
        Cursor c,c1;
        // This stays null only when a query throws. Every normal path returns one of the three
        // fixed strings.
        String withdrawEligibilty=null;

        try {
            // dateTime joins shift_end_date and shift_end_time with one space and is compared as
            // text, so the current date-time string must use the same fixed-width,
            // most-significant-first layout. Using the end rather than the start keeps a shift in
            // play until it has finished.
            String selectQuery="SELECT  * from (SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "+ProjectDetailData.TABLE_NAME+" a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '"+ Util.getCurrentDateTime()+"'  and b."+ShiftData.FLD_TASK_ID+" = "+task_id+" and b.timesheet_id = "+timesheet_id+" and a.associate_status = 'a' and a.status = 'a' and b.shift_status = 'a' and b.in_standby_pool = 0 )";


            // Filters are spliced directly into the SQL text, so no selection arguments are
            // passed.
            c= DbManager.sqLiteDb.rawQuery(selectQuery, null);
            // A null cursor or zero rows means there is no active, non-standby shift that has not
            // yet ended. The method returns here without running the second query.
            if(c==null||c.getCount()<=0){
                return "backup_pool";
            }

            // Unlike the first query, this one has no in_standby_pool filter and also requires
            // checkin_status = 'i'. Any matching row means the shift has already been checked in.
            String selectQuery1="SELECT * " +
                    " from (SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "+ProjectDetailData.TABLE_NAME+" a INNER JOIN shift" +
                    " b ON a.task_id=b.task_id where  dateTime >= '"+ Util.getCurrentDateTime()+"'and b."+ShiftData.FLD_TASK_ID+" = "+task_id+" and b.timesheet_id = "+timesheet_id+"" +
                    "  and  a.associate_status = 'a' and a.status = 'a' and b.shift_status = 'a' and b.checkin_status = 'i' " +
                    ")";
            c1= DbManager.sqLiteDb.rawQuery(selectQuery1, null);
            // A null cursor or no checked-in row means the shift has not started yet.
            if(c1==null || c1.getCount()<=0){
                return "before_project_start";
            }
            // This is reached only when both queries returned at least one row.
            withdrawEligibilty="after_project_start";
            c1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here can only come from the catch path.
        return withdrawEligibilty;
    }

    /**
     * If no dispute row matches, this returns an empty TimeSheetData, never null. If several rows
     * match, each one replaces the previous, so the last row in cursor order wins.
     */
    public TimeSheetData getTimeSheetDataFromLocal(long timesheet_id) {
        TimeSheetData temp_rec = new TimeSheetData();
        Cursor c;
        try {
            String selectQuery = "SELECT * FROM dispute Where doer_timesheet_id = " + timesheet_id;
            c = sqLiteDb.rawQuery(selectQuery, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // This overwrites rather than collects, so only the final row survives the
                    // loop.
                    temp_rec = getTimeSheetData(c);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp_rec;
    }

    /**
     * This maps one pickup row and throws on any missing column. Here task_id and timesheet_id are
     * read as int, while ShiftData reads them as long.
     */
    private PickupShiftData getShiftDataFromCursorpick(Cursor cursor) throws Exception {
        PickupShiftData data = new PickupShiftData();
        data.task_id = cursor.getInt(cursor.getColumnIndex("task_id"));
        data.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
        data.timesheet_id = cursor.getInt(cursor.getColumnIndex("timesheet_id"));
        data.address = cursor.getString(cursor.getColumnIndex("address"));
        data.client_id = cursor.getInt(cursor.getColumnIndex("client_id"));
        data.client_name = cursor.getString(cursor.getColumnIndex("client_name"));
        data.crew_id = cursor.getInt(cursor.getColumnIndex("crew_id"));
        data.crew_name = cursor.getString(cursor.getColumnIndex("crew_name"));
        data.doer_name = cursor.getString(cursor.getColumnIndex("doer_name"));
        data.location_name = cursor.getString(cursor.getColumnIndex("location_name"));
        data.title = cursor.getString(cursor.getColumnIndex("title"));
        data.reporting_manager_id = cursor.getInt(cursor.getColumnIndex("reporting_manager_id"));
        data.task_role_id = cursor.getInt(cursor.getColumnIndex("task_role_id"));
        data.work_location_id = cursor.getInt(cursor.getColumnIndex("work_location_id"));
        data.reporting_manager_id = cursor.getInt(cursor.getColumnIndex("reporting_manager_id"));
        data.reporting_manager_name = cursor.getString(cursor.getColumnIndex("reporting_manager_name"));
        data.doer_id = cursor.getInt(cursor.getColumnIndex("doer_id"));
        data.role_name = cursor.getString(cursor.getColumnIndex("role_name"));
        data.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
        data.swap_status = cursor.getString(cursor.getColumnIndex("swap_status"));
        data.shift_swap_id = cursor.getInt(cursor.getColumnIndex("shift_swap_id"));
        data.task_status = cursor.getString(cursor.getColumnIndex("task_status"));
        data.shift_swap_with_user_name = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_name"));
        data.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
        data.timesheet_end_time = cursor.getString(cursor.getColumnIndex("timesheet_end_time"));
        data.timesheet_start_time = cursor.getString(cursor.getColumnIndex("timesheet_start_time"));

        return data;
    }

    /**
     * This maps one drop-count row. All seven columns must be in the result, or this throws to the
     * caller.
     */
    private DropData getdropdatafromcursor(Cursor cursor) throws Exception {
        DropData data = new DropData();
        data.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
        data.year_number = cursor.getInt(cursor.getColumnIndex("year_number"));
        data.month_number = cursor.getInt(cursor.getColumnIndex("month_number"));
        data.week_number = cursor.getInt(cursor.getColumnIndex("week_number"));
        data.drops = cursor.getInt(cursor.getColumnIndex("drops"));
        data.total = cursor.getInt(cursor.getColumnIndex("total"));
        data.consecutive = cursor.getInt(cursor.getColumnIndex("consecutive"));

        return data;
    }


    /**
     * Every column named here must be present in the cursor, or the read throws out to the caller.
     * Any query feeding this mapper therefore has to select the full joined column set.
     */
    private ShiftData getShiftDataFromCursor(Cursor cursor) throws Exception {
        ShiftData data = new ShiftData();
        data.task_id = cursor.getLong(cursor.getColumnIndex(ShiftData.FLD_TASK_ID));
        data.poster_id = cursor.getInt(cursor.getColumnIndex("poster_id"));
        data.title = cursor.getString(cursor.getColumnIndex("title"));
        data.task_role_name = cursor.getString(cursor.getColumnIndex("task_role_name"));
        data.task_role_id = cursor.getInt(cursor.getColumnIndex("task_role_id"));
        data.timesheet_manager = cursor.getString(cursor.getColumnIndex("timesheet_manager"));
        data.timesheet_manager_id = cursor.getString(cursor.getColumnIndex("timesheet_manager_id"));
        data.require_checkin = cursor.getInt(cursor.getColumnIndex("require_checkin"));
        data.pay_rate = cursor.getDouble(cursor.getColumnIndex("pay_rate"));
        data.poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
        data.task_report_manager_name = cursor.getString(cursor.getColumnIndex("task_report_manager_name"));
        data.task_report_manager_id = cursor.getString(cursor.getColumnIndex("task_report_manager_id"));
        data.work_location = cursor.getString(cursor.getColumnIndex("work_location"));
        data.location_latitude = cursor.getDouble(cursor.getColumnIndex("location_latitude"));
        data.location_longitude = cursor.getDouble(cursor.getColumnIndex("location_longitude"));
        data.shift_start_date = cursor.getString(cursor.getColumnIndex("shift_start_date"));
        data.shift_end_date = cursor.getString(cursor.getColumnIndex("shift_end_date"));
        data.shift_start_time = cursor.getString(cursor.getColumnIndex("shift_start_time"));
        data.shift_end_time = cursor.getString(cursor.getColumnIndex("shift_end_time"));
        data.timesheet_id = cursor.getLong(cursor.getColumnIndex("timesheet_id"));
        data.task_invite_id = cursor.getLong(cursor.getColumnIndex("task_invite_id"));
        data.task_detail_id = cursor.getLong(cursor.getColumnIndex("task_detail_id"));
        data.associate_status = cursor.getString(cursor.getColumnIndex("associate_status"));
        data.checkin_outs = cursor.getString(cursor.getColumnIndex("checkin_outs"));
        data.shift_id = cursor.getString(cursor.getColumnIndex("shift_id"));
        data.doer_selection_mode = cursor.getString(cursor.getColumnIndex("doer_selection_mode"));
        data.is_pool = cursor.getString(cursor.getColumnIndex("is_pool"));
        // This writes the static ShiftData.punch_allowed rather than a field of data, so every
        // ShiftData sees the value from the most recently mapped row.
        ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
        data.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
        data.is_interview = cursor.getInt(cursor.getColumnIndex("is_interview"));
        data.is_overtime = cursor.getInt(cursor.getColumnIndex("is_overtime"));
        data.overtime_allowed = cursor.getInt(cursor.getColumnIndex("overtime_allowed"));
        // The column is shift_swap_allowed but the field is swap_allowed. Both names must change
        // together when renaming.
        data.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
        data.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
        data.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
        data.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
        data.timesheet_uid = cursor.getString(cursor.getColumnIndex("timesheet_uid"));
        data.doer_uid = cursor.getString(cursor.getColumnIndex("doer_uid"));
        data.checkin_status = cursor.getString(cursor.getColumnIndex("checkin_status"));
        data.invite_from_standby_status = cursor.getString(cursor.getColumnIndex("invite_from_standby_status"));
        data.timesheet_verify_status = cursor.getString(cursor.getColumnIndex("timesheet_verify_status"));
        data.timeclock = cursor.getString(cursor.getColumnIndex("timeclock"));
        data.leave_status = cursor.getString(cursor.getColumnIndex("leave_status"));
        data.leave_type = cursor.getString(cursor.getColumnIndex("leave_type"));
        data.task_kind = cursor.getString(cursor.getColumnIndex("task_kind"));
        data.shift_date_time = cursor.getString(cursor.getColumnIndex("shift_date_time"));
        data.shift_total_earned = cursor.getDouble(cursor.getColumnIndex("shift_total_earned"));
        // The column shift_total_hrs fills the field shift_total_hours.
        data.shift_total_hours = cursor.getDouble(cursor.getColumnIndex("shift_total_hrs"));
        data.is_rating_pending = cursor.getInt(cursor.getColumnIndex("is_rating_pending"));
        data.in_standby_pool = cursor.getInt(cursor.getColumnIndex("in_standby_pool"));
        data.shift_start_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_start_date_time_in_ms"));
        data.shift_end_date_time_in_ms = cursor.getLong(cursor.getColumnIndex("shift_end_date_time_in_ms"));
        data.company_name = cursor.getString(cursor.getColumnIndex("company_name"));

        data.dress_code = cursor.getString(cursor.getColumnIndex("dress_code"));
        data.category_job_detail = cursor.getString(cursor.getColumnIndex("category_job_detail"));
        data.special_instructions = cursor.getString(cursor.getColumnIndex("special_instructions"));
        data.price_currency = cursor.getString(cursor.getColumnIndex("price_currency"));
        data.task_start_date = cursor.getString(cursor.getColumnIndex("task_start_date"));
        data.task_end_date = cursor.getString(cursor.getColumnIndex("task_end_date"));
        data.status = cursor.getString(cursor.getColumnIndex("status"));
        data.bill_rate = cursor.getString(cursor.getColumnIndex("bill_rate"));
        data.overtime_earned = cursor.getDouble(cursor.getColumnIndex("overtime_earned"));
        data.overtime_hrs = cursor.getDouble(cursor.getColumnIndex("overtime_hrs"));
        data.total_hours = cursor.getDouble(cursor.getColumnIndex("total_hours"));
        data.total_earned = cursor.getDouble(cursor.getColumnIndex("total_earned"));
        data.trno = cursor.getString(cursor.getColumnIndex("trno"));
        data.client_doer_distance = cursor.getDouble(cursor.getColumnIndex("client_doer_distance"));
        data.shift_start_date = cursor.getString(cursor.getColumnIndex("shift_start_date"));
        data.shift_end_date = cursor.getString(cursor.getColumnIndex("shift_end_date"));
        data.shift_start_time = cursor.getString(cursor.getColumnIndex("shift_start_time"));
        data.task_start_time = cursor.getString(cursor.getColumnIndex("task_start_time"));
        data.task_end_time = cursor.getString(cursor.getColumnIndex("task_end_time"));
        data.shift_end_time = cursor.getString(cursor.getColumnIndex("shift_end_time"));
        data.is_dispute = cursor.getInt(cursor.getColumnIndex("is_dispute"));
        data.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
        data.shift_status = cursor.getString(cursor.getColumnIndex("shift_status"));
        data.week_day = cursor.getString(cursor.getColumnIndex("week_day"));
        data.backup_pool_arrival_status = cursor.getString(cursor.getColumnIndex("backup_pool_arrival_status"));
        data.timeclock_status = cursor.getString(cursor.getColumnIndex("timeclock_status"));
        data.invite_task_kind = cursor.getString(cursor.getColumnIndex("invite_task_kind"));
        data.lunch_time_end = cursor.getString(cursor.getColumnIndex("lunch_time_end"));
        data.lunch_time_start = cursor.getString(cursor.getColumnIndex("lunch_time_start"));
        // The orientation columns do not match their field names: orientation fills
        // orientation_id, is_orientation_done fills orientation_done, and is_expired fills
        // orientation_expired.
        data.orientation_id = cursor.getInt(cursor.getColumnIndex("orientation"));
        data.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
        data.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
        data.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
        data.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
        data.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));
        data.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
        data.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));

        // These limits and settings come from the same row as the shift, so the query must join
        // them in. Leaving them out makes the whole mapping throw, not just skip these fields.
        data.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
        data.send_to_flex_pool = cursor.getInt(cursor.getColumnIndex("send_to_flex_pool"));
        data.share_ot = cursor.getInt(cursor.getColumnIndex("share_ot"));
        data.max_consecutive_shift_drop = cursor.getInt(cursor.getColumnIndex("max_consecutive_shift_drop"));
        data.max_shift_drop_in_week = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_week"));
        data.max_shift_drop_in_month = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_month"));
        data.timesheet_approver_id = cursor.getInt(cursor.getColumnIndex("timesheet_approver_id"));
        data.week_days = cursor.getString(cursor.getColumnIndex("week_days"));
        data.crew_id = cursor.getInt(cursor.getColumnIndex("crew_id"));
        return data;
    }

    /**
     * Rows come from the dispute table, keyed by doer_timesheet_id. Any missing column throws to
     * the caller.
     */
    private TimeSheetData getTimeSheetData(Cursor cursor) throws Exception {
        TimeSheetData data = new TimeSheetData();
        data.dispute_id = cursor.getLong(cursor.getColumnIndex("dispute_id"));
        data.doer_timesheet_id = cursor.getLong(cursor.getColumnIndex("doer_timesheet_id"));
        data.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
        data.msg = cursor.getString(cursor.getColumnIndex("msg"));
        data.dispute_date = cursor.getString(cursor.getColumnIndex("dispute_date"));
        data.dispute_touser_comment = cursor.getString(cursor.getColumnIndex("dispute_touser_comment"));
        data.time = cursor.getString(cursor.getColumnIndex("time"));
        data.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
        return data;
    }


    /**
     * This returns every availability row sorted by shift_day ascending. The list is empty, never
     * null, when the table has no rows or the query fails.
     */
    public ArrayList<WorkerTimeScheduleData> getAvailabilityData() {
        ArrayList<WorkerTimeScheduleData> dataList = new ArrayList<WorkerTimeScheduleData>();
        Cursor c = null;
        try {
            // A null column list selects all columns, and a null selection means no filter.
            c = sqLiteDb.query("availability", null, null, null,
                    null, null, "shift_day ASC");
            // A row that throws while being read ends the loop. Rows added before it are still
            // returned.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    WorkerTimeScheduleData temp_rec = new WorkerTimeScheduleData();
                    temp_rec.work_shift_id = c.getLong(c.getColumnIndex("work_shift_id"));
                    temp_rec.shift_day = c.getLong(c.getColumnIndex("shift_day"));
                    temp_rec.status = c.getString(c.getColumnIndex("status"));
                    temp_rec.shift_start_time = c.getString(c.getColumnIndex("shift_start_time"));
                    temp_rec.shift_end_time = c.getString(c.getColumnIndex("shift_end_time"));
                    temp_rec.shift_for_role_id = c.getLong(c.getColumnIndex("shift_for_role_id"));
                    temp_rec.shift_name = c.getString(c.getColumnIndex("shift_name"));
                    temp_rec.trno = c.getLong(c.getColumnIndex("trno"));
                    temp_rec.shift_type = c.getString(c.getColumnIndex("shift_type"));
                    temp_rec.swap_type = c.getString(c.getColumnIndex("swap_type"));
                    dataList.add(temp_rec);
                    c.moveToNext();
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

}
