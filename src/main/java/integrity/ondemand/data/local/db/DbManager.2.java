package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import integrity.ondemand.ui.dao.DisputeData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes the local SQLite tables for disputes, dispute punches and shifts, all through
 * the one static sqLiteDb handle.
 */
public class DbManager {
    /**
     * Shared by every method here; it must be open before any of them runs.
     */
    public static SQLiteDatabase sqLiteDb;

    /**
     * Insert the punches of a dispute into the dispute punch table.
     * A punch whose in, out or lunch_in time is empty stops the handling of that punch entry.
     */
    private void insertDatatoDisputePunchesTable(JSONArray punches, JSONObject dispute, long project_id) {
        try {

            // The array has (punches + 1) * 2 slots, so 3 punches give 8 slots. Slots that no row
            // fills stay null and are passed to insertRows with the rest.
            ContentValues[] contentValue = new ContentValues[((punches.length() + 1) * 2)];

            int index = 0;

            for(int i =0; i < punches.length();i++) {

                JSONObject punchesData = punches.getJSONObject(i);

                // One DisputeData is reused for all entries of a punch, so a field such as
                // is_dispute keeps the value set by an earlier entry when a later entry lacks the
                // key.
                DisputeData disputeData = new DisputeData();
                // Holds the columns shared by every row of this punch. Each entry copies it with
                // putAll, so the rows never share one ContentValues.
                ContentValues cv = new ContentValues();

                // Read again for every punch, so all rows of the dispute carry the same
                // timesheet_id.
                disputeData.timesheet_id = dispute.getLong("timesheet_id");
                cv.put("timesheet_id", disputeData.timesheet_id);
                disputeData.task_id = project_id;
                cv.put("task_id", disputeData.task_id);
                disputeData.index = i;
                cv.put("custom_index", disputeData.index);

                // suffix of the custom id for the punches after "in"
                int suffix = 0;

                //insert dispute data from punch
                if(Util.isKeyExist(punchesData,"in")) {
                    ContentValues cv1 = new ContentValues();
                    cv1.putAll(cv);

                    disputeData.type = "in";
                    cv1.put("type", disputeData.type);

                    JSONObject punch_in = punchesData.getJSONObject("in");
                    disputeData.time = Util.isKeyExist(punch_in,"time") ? punch_in.getString("time") : "";
                    if(TextUtils.isEmpty(disputeData.time)) {
                        // An empty or missing in time also skips the out, lunch_in and lunch_out
                        // entries of this punch, since continue moves to the next punch. Rows
                        // already placed for earlier punches stay.
                        continue;
                    }
                    cv1.put("time", disputeData.time);
                    if (Util.isKeyExist(punch_in,  "is_dispute")) {
                        if (punch_in.getBoolean("is_dispute"))
                            disputeData.is_dispute = 1;
                        else
                            disputeData.is_dispute = 0;
                    }

                    // A missing punch_id is stored as 0.
                    disputeData.punch_id = Util.isKeyExist(punch_in, "punch_id") ? punch_in.getLong("punch_id") : 0;
                    cv1.put("punch_id", disputeData.punch_id);
                    // custom_id is "timesheet_id:punch index:suffix". The in entry always takes
                    // suffix 0 and moves suffix to 1. For timesheet 77 and punch 2, the in row
                    // gets "77:2:0" and an out row after it gets "77:2:1". With no in entry, the
                    // out row gets "77:2:0".
                    disputeData.custom_id = (disputeData.timesheet_id + ":" + i + ":" + "0");
                    cv1.put("custom_id", disputeData.custom_id);

                    contentValue[index] = cv1;
                    index++;
                    suffix = 1;
                }

                //insert dispute data from punch out
                if(Util.isKeyExist(punchesData,"out")) {
                    ContentValues cv2 = new ContentValues();
                    cv2.putAll(cv);

                    disputeData.type = "out";
                    cv2.put("type", disputeData.type);

                    JSONObject punch_out = punchesData.getJSONObject("out");
                    disputeData.time = Util.isKeyExist(punch_out,"time") ? punch_out.getString("time") : "";
                    if(TextUtils.isEmpty(disputeData.time)) {
                        // An empty out time skips the lunch entries of this punch, while the in
                        // row already placed in contentValue is kept.
                        continue;
                    }
                    cv2.put("time", disputeData.time);
                    if (Util.isKeyExist(punch_out,  "is_dispute")) {
                        if (punch_out.getBoolean("is_dispute"))
                            disputeData.is_dispute = 1;
                        else
                            disputeData.is_dispute = 0;
                    }
                    disputeData.punch_id = Util.isKeyExist(punch_out, "punch_id") ? punch_out.getLong("punch_id") : 0;
                    cv2.put("punch_id", disputeData.punch_id);
                    // When the out object has no is_dispute key, the value already held in
                    // disputeData, possibly set by the in entry, is written.
                    cv2.put("is_dispute", disputeData.is_dispute);
                    // suffix is not advanced here; only the in and lunch_in entries move it.
                    disputeData.custom_id = (disputeData.timesheet_id + ":" + i + ":" + suffix);
                    cv2.put("custom_id", disputeData.custom_id);

                    contentValue[index] = cv2;
                    index++;
                }

                //insert dispute data from punch lunch_in
                if(Util.isKeyExist(punchesData,"lunch_in")) {

                    ContentValues cv1 = new ContentValues();
                    cv1.putAll(cv);

                    disputeData.type = "lunch_in";
                    cv1.put("type", disputeData.type);

                    JSONObject punch_in = punchesData.getJSONObject("lunch_in");
                    disputeData.time = Util.isKeyExist(punch_in,"time") ? punch_in.getString("time") : "";
                    if(TextUtils.isEmpty(disputeData.time)) {
                        // An empty lunch_in time skips lunch_out of this punch; earlier rows of
                        // the punch are kept.
                        continue;
                    }
                    cv1.put("time", disputeData.time);
                    if (Util.isKeyExist(punch_in,  "is_dispute")) {
                        if (punch_in.getBoolean("is_dispute"))
                            disputeData.is_dispute = 1;
                        else
                            disputeData.is_dispute = 0;
                    }

                    disputeData.punch_id = Util.isKeyExist(punch_in, "punch_id") ? punch_in.getLong("punch_id") : 0;
                    cv1.put("punch_id", disputeData.punch_id);
                    disputeData.custom_id = (disputeData.timesheet_id + ":" + i + ":" + suffix);
                    cv1.put("custom_id", disputeData.custom_id);

                    contentValue[index] = cv1;
                    index++;
                    suffix++;
                }

                //insert dispute data from punch lunch_out
                if(Util.isKeyExist(punchesData,"lunch_out")) {
                    ContentValues cv1 = new ContentValues();
                    cv1.putAll(cv);

                    disputeData.type = "lunch_out";
                    cv1.put("type", disputeData.type);

                    JSONObject punch_in = punchesData.getJSONObject("lunch_out");
                    disputeData.time = Util.isKeyExist(punch_in,"time") ? punch_in.getString("time") : "";
                    // Unlike the other three, an empty lunch_out time only leaves out this row; it
                    // is the last entry, so there is nothing after it to skip.
                    if(!TextUtils.isEmpty(disputeData.time)) {
                        cv1.put("time", disputeData.time);
                        if (Util.isKeyExist(punch_in,  "is_dispute")) {
                            if (punch_in.getBoolean("is_dispute"))
                                disputeData.is_dispute = 1;
                            else
                                disputeData.is_dispute = 0;
                        }

                        disputeData.punch_id = Util.isKeyExist(punch_in, "punch_id") ? punch_in.getLong("punch_id") : 0;
                        cv1.put("punch_id", disputeData.punch_id);
                        disputeData.custom_id = (disputeData.timesheet_id + ":" + i + ":" + suffix);
                        cv1.put("custom_id", disputeData.custom_id);

                        contentValue[index] = cv1;
                        index++;
                    }
                }

            }
            // Any JSON error, such as a missing timesheet_id on the dispute or a punch that is not
            // an object, jumps to the catch before this call, so nothing from this dispute is
            // inserted.
            insertRows("disputePunchTable", contentValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convert cursor to Dispute Object
     *
     * @param cursor - dispute cursor
     * @return DisputeData object
     */
    private DisputeData getDisputeDatafromCursor(Cursor cursor) {
        DisputeData disputeData = new DisputeData();
        try {
            // Reads only the row the cursor is already on; this method neither moves nor closes
            // the cursor. A column absent from the cursor gives index -1, the getter throws, and
            // the object comes back holding only the fields read before that column.
            disputeData.custom_id = cursor.getString(cursor.getColumnIndex("custom_id"));
            disputeData.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
            disputeData.timesheet_id = cursor.getLong(cursor.getColumnIndex("timesheet_id"));
            disputeData.time = cursor.getString(cursor.getColumnIndex("time"));
            disputeData.is_dispute = cursor.getInt(cursor.getColumnIndex("is_dispute"));
            disputeData.custom_index = cursor.getInt(cursor.getColumnIndex("custom_index"));
            disputeData.punch_id = cursor.getLong(cursor.getColumnIndex("punch_id"));
            disputeData.type = cursor.getString(cursor.getColumnIndex("type"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return disputeData;
    }
    /** Dispute Table Methods **/

    /**
     * Insert dispute data into dispute table
     *
     * @param object - dispute object
     */
    private void insertDataToDisputeTable(JSONObject object) {
        try {
            deleteRow(TableType.CreateDisputeTable.getTableName(), "doer_timesheet_id" + "=?",
                    new String[]{"doer_timesheet_id"});
            ContentValues cv = new ContentValues();
            // Without a dispute_data key nothing is put, and insertRow still receives an empty
            // ContentValues.
            if (Util.isKeyExist(object,"dispute_data")) {
                JSONObject dispute_object = object.getJSONObject("dispute_data");

                if (Util.isKeyExist(dispute_object,"time"))
                    cv.put("time", String.valueOf(dispute_object.getJSONArray("time")));

                if (Util.isKeyExist(dispute_object,"dispute_date"))
                    cv.put("dispute_date", dispute_object.getString("dispute_date"));

                if (Util.isKeyExist(dispute_object,"msg"))
                    cv.put("msg", dispute_object.getString("msg"));

                if (Util.isKeyExist(dispute_object,"dispute_id"))
                    cv.put("dispute_id", dispute_object.getInt("dispute_id"));

                if (Util.isKeyExist(dispute_object,"task_id"))
                    cv.put("task_id", dispute_object.getInt("task_id"));

                if (Util.isKeyExist(dispute_object,"doer_timesheet_id"))
                    cv.put("doer_timesheet_id", dispute_object.getInt("doer_timesheet_id"));

                if (Util.isKeyExist(dispute_object,"dispute_status"))
                    cv.put("dispute_status", dispute_object.getString("dispute_status"));

                if (Util.isKeyExist(dispute_object,"dispute_touser_comment"))
                    cv.put("dispute_touser_comment", dispute_object.getString("dispute_touser_comment"));

            }
            // A JSON type error above, such as a non-numeric dispute_id, skips this insert, while
            // the delete before it has already run.
            insertRow("dispute", cv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ShiftData> getLastmonthdata(boolean myshift, String start_date, String end_date) {
        ArrayList<ShiftData> shiftDatas = new ArrayList<>();
        ShiftData shiftData = null;
        ContentValues cv = new ContentValues();
        cv.put("shift_status", "e");
        // The comparison is textual. shift_end_date and shift_end_time, joined by a space, are
        // compared with Util.getCurrentDateTime(), so it holds only while both sides use the same
        // zero-padded, most-significant-first format.
        String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
        // This read method also writes. Every shift that has ended but is not yet marked 'e' is
        // set to 'e' before the select, so the list below includes shifts that ended just now. A
        // null sqLiteDb fails here, outside the try, and the exception reaches the caller.
        sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
        String query;
        String[] args;

        // start_date must not be null, as this call is outside the try. Equal dates switch to a
        // substring match: any shift_date_time that contains start_date anywhere matches.
        if (start_date.equals(end_date)) {
            // Only ended shifts ('e') of projects with associate_status 'a' are returned, newest
            // shift_date_time first.
            query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.shift_status = 'e' and b.shift_date_time like '%' || ? || '%' and a.associate_status ='a' order by b.shift_date_time desc";
            args = new String[]{start_date};
        } else {
            query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.shift_status = 'e' and b.shift_date_time between ? and ? and a.associate_status ='a' order by b.shift_date_time desc";
            // end_date is bound first and start_date second, so rows match when end_date <=
            // shift_date_time <= start_date as text. Callers must pass the earlier value as
            // end_date, because BETWEEN with a larger first bound matches no rows.
            args = new String[]{end_date, start_date};
        }

        try {
            Cursor cursor = sqLiteDb.rawQuery(query, args);
            // A null or empty cursor yields the empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    shiftData = new ShiftData();
                    // Columns are read by name from SELECT *. A name missing from the join gives
                    // index -1, the getter throws, and the catch returns the shifts collected so
                    // far.
                    shiftData.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
                    shiftData.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
                    shiftData.timesheet_uid = cursor.getString(cursor.getColumnIndex("timesheet_uid"));
                    shiftData.doer_uid = cursor.getString(cursor.getColumnIndex("doer_uid"));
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
                    shiftData.total_hours = cursor.getDouble(cursor.getColumnIndex("total_hours"));
                    // Field and column names differ here and below: swap_allowed reads
                    // shift_swap_allowed, shift_total_hours reads shift_total_hrs, orientation_id
                    // reads orientation and orientation_expired reads is_expired.
                    shiftData.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
                    shiftData.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
                    shiftData.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
                    // punch_allowed is set through the class, so it is one value shared by all
                    // ShiftData objects, and the last row read decides it.
                    ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
                    shiftData.overtime_earned = cursor.getDouble(cursor.getColumnIndex("overtime_earned"));
                    shiftData.overtime_hrs = cursor.getDouble(cursor.getColumnIndex("overtime_hrs"));
                    shiftData.dispute_status = cursor.getString(cursor.getColumnIndex("dispute_status"));
                    shiftData.total_earned = cursor.getDouble(cursor.getColumnIndex("total_earned"));
                    shiftData.trno = cursor.getString(cursor.getColumnIndex("trno"));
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
                    ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
                    shiftData.dispute_created_by = cursor.getString(cursor.getColumnIndex("dispute_created_by"));
                    shiftData.invite_from_standby_status = cursor.getString(cursor.getColumnIndex("invite_from_standby_status"));
                    shiftData.timesheet_verify_status = cursor.getString(cursor.getColumnIndex("timesheet_verify_status"));
                    shiftData.shift_status = cursor.getString(cursor.getColumnIndex("shift_status"));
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

                    // orientation
                    shiftData.orientation_id = cursor.getInt(cursor.getColumnIndex("orientation"));
                    shiftData.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
                    shiftData.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
                    shiftData.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
                    shiftData.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
                    shiftData.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));

                    shiftData.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
                    shiftData.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));

                    //Borrow Pool Data
                    shiftData.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
                    shiftData.send_to_flex_pool = cursor.getInt(cursor.getColumnIndex("send_to_flex_pool"));
                    shiftData.share_ot = cursor.getInt(cursor.getColumnIndex("share_ot"));
                    shiftData.max_consecutive_shift_drop = cursor.getInt(cursor.getColumnIndex("max_consecutive_shift_drop"));
                    shiftData.max_shift_drop_in_week = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_week"));
                    shiftData.max_shift_drop_in_month = cursor.getInt(cursor.getColumnIndex("max_shift_drop_in_month"));

                    // Crew
                    shiftData.timesheet_approver_id = cursor.getInt(cursor.getColumnIndex("timesheet_approver_id"));
                    shiftData.week_days = cursor.getString(cursor.getColumnIndex("week_days"));
                    shiftData.crew_id = cursor.getInt(cursor.getColumnIndex("crew_id"));

                    shiftDatas.add(shiftData);
                    cursor.moveToNext();
                }
                cursor.close();
                return shiftDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiftDatas;
    }
}
