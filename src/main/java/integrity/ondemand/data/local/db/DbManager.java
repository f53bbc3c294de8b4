package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.arya.lib.database.SQLiteHelper;
import com.arya.lib.logger.Logger;
import integrity.ondemand.ui.dao.PayHistoryData;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbManager {

    private String TAG = "DatabaseMgr";

    private static DbManager instance;
    public static SQLiteDatabase sqLiteDb;


    /**
     * The database handle is opened only on the first call; later calls return the same instance
     * and leave sqLiteDb untouched. Every other method uses sqLiteDb directly, so this must have
     * run at least once.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
            sqLiteDb = new SQLiteHelper().getWritableDatabase();
            // SQLite applies a page size only before the database file holds content. On an
            // existing file this call has no effect.
            sqLiteDb.setPageSize(4 * 1024);
        }
        return instance;
    }


    /**
     * Method will insert data into specified table
     * @param tableName tableName
     * @param values contentValues
     * @return int
     */
    private synchronized int insertRow(String tableName, ContentValues values) {
        if (Logger.IS_DEBUG) {
            Logger.info(TAG, "insertRow(): + tableName [" + tableName + "] values [" + (values != null ? values.toString() : "") + "]");
        }
        int id = -1;
        try {
            sqLiteDb.beginTransaction();
            if (values != null) {
                id = (int) sqLiteDb.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } else {
                id = 0;
            }
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                Logger.error(TAG, "insertRow(): Exception [" + e + "] tableName [" + tableName + "] values [" + (values != null ? values.toString() : "") + "]");
                e.printStackTrace();
            }
        } finally {
            if (sqLiteDb != null) {
                // This also runs after an exception, so anything written before the failure is
                // committed and never rolled back.
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return id;
    }

    /**
     * Counts the rows whose insert did not throw; a row that throws is logged and skipped. All
     * rows share one transaction. A null array makes the loop throw, and the result is 0.
     */
    private synchronized int insertRows(String tableName, ContentValues[] values) {
        if (Logger.IS_DEBUG) {
            Logger.info(TAG, "insertRows(): tableName [" + tableName + "] values [" + (values != null ? Arrays.toString(values) : "]"));
        }
        int result = 0;
        try {
            // Makes sure sqLiteDb is open before the transaction begins.
            getInstance();
            sqLiteDb.beginTransaction();
            for (ContentValues value : values) {
                if (value != null){
                    try {
                        sqLiteDb.insertWithOnConflict(tableName, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                        ++result;
                    } catch (Exception e) {
                        if (Logger.IS_DEBUG) {
                            Logger.error(TAG, "insertRows(): exception [" + e + "] tableName [" + tableName + "] values [" + Arrays.toString(values));
                            e.printStackTrace();
                        }
                    }
                }else {
                    // a missing row makes the whole batch report zero inserted rows
                    result = 0;
                    // Rows inserted earlier in this batch stay in the table; only the returned
                    // count drops to zero.
                    break;
                }
            }
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                Logger.error(TAG, "insertRows(): exception [" + e + "] tableName [" + tableName + "] values [" + (values != null ? Arrays.toString(values) : "]"));
                e.printStackTrace();
            }
        } finally {
            if (sqLiteDb != null) {
                // This is also reached after a row fails or after the break on a null row, so
                // every row written before that point stays committed.
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return result;
    }

    /**
     * This is static, so it can be called with no instance at hand, but sqLiteDb must already be
     * opened by getInstance. Returns null if the query throws; otherwise the caller owns the
     * cursor and must close it. A null limit uses the overload without LIMIT.
     */
    public synchronized static Cursor queryTable(TableType tableType, String[] projection, String selection,
                                                 String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        Cursor cursor = null;
        try {
            sqLiteDb.beginTransaction();
            // The query is only prepared here. An Android SQLiteCursor reads its rows on first
            // access, which happens after this transaction has ended.
            cursor = limit != null ? sqLiteDb.query(tableType.getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder, limit) :
                    sqLiteDb.query(tableType.getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDb.setTransactionSuccessful();
            sqLiteDb.endTransaction();
        }
        return cursor;
    }


    /**
     * Returns whatever insertRow returns: the row id, 0 for null values, or -1 on failure. The
     * three methods below follow the same rule for their own tables.
     */
    public int insertDataToProjectsTable(ContentValues values) {
        int row = 0;
        try {
            row = insertRow(ProjectDetailData.TABLE_NAME, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    public int insertDataToPayHistoryTable(ContentValues values) {
        int row = 0;
        try {
            row = insertRow(PayHistoryData.TABLE_NAME, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    public int insertDataToNotificationTable(ContentValues values) {
        int row = 0;
        try {
            // The table is named by a literal here rather than by a data class constant like the
            // other tables.
            row = insertRow("notification", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    public int insertDataToPickupShiftTable(ContentValues values) {
        int row = 0;
        try {
            row = insertRow(PickupShiftData.TABLE_NAME, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Writes one shift row per entry of shift_detail, copying task fields, the client action and
     * both orientation settings onto every row. A null clientAction, orientaionObj or mOrientation
     * is allowed. A null projectDetailDataObj stops the method before anything is written. A null
     * shift_detail stops it only after the removal above. All exceptions end at the catch below.
     */
    public void insertDataToShiftTable(JSONObject clientAction,ProjectDetailData projectDetailDataObj,JSONObject orientaionObj,JSONObject mOrientation){

        try {
            // This runs separately from and before the batch insert at the end. If building any
            // row later throws, insertRows is never reached and the task is left without the rows
            // this call was meant to write.
            deleteRow(TableType.CreateShiftTable.getTableName(), ShiftData.FLD_TASK_ID + "=?", new String[]{projectDetailDataObj.task_id + ""});

            JSONArray jsonArray = projectDetailDataObj.shift_detail;
            // There is one slot per shift and every slot is filled in order, so insertRows never
            // meets a null entry from here. An empty shift_detail stores nothing, but the removal
            // above has already run.
            ContentValues [] conValues = new ContentValues[jsonArray.length()];
            for (int p = 0; p < jsonArray.length(); p++) {

                // This is whole seconds since the epoch. It is used only as the fallback half of
                // shift_id when shift_start_date is absent.
                long timeStamp = (System.currentTimeMillis() / 1000);
                String sTimeStamp = timeStamp+"";
                JSONObject jsonObject = jsonArray.getJSONObject(p);
                ContentValues shiftContentValues = new ContentValues();
                shiftContentValues.put(ShiftData.FLD_TASK_ID, projectDetailDataObj.task_id);
                shiftContentValues.put("task_uid", projectDetailDataObj.task_uid);
                shiftContentValues.put("is_interview", projectDetailDataObj.is_interview);
                shiftContentValues.put("is_overtime", projectDetailDataObj.is_overtime);
                shiftContentValues.put("overtime_allowed", projectDetailDataObj.overtime_allowed);
                shiftContentValues.put("punch_allowed", projectDetailDataObj.is_punch_allow);
                // clientAction must hold "client_action" when it is not null; otherwise getString
                // throws and no shift row is stored.
                if (clientAction!=null) {
                    shiftContentValues.put("client_action", clientAction.getString("client_action"));
                }else {
                    // This stores the text "null", not SQL NULL, so readers must compare against
                    // the string.
                    shiftContentValues.put("client_action", "null");
                }

                if (orientaionObj!=null) {

                    if (Util.isKeyExist(orientaionObj, "orientation_type")) {
                        shiftContentValues.put("orientation_type", orientaionObj.getString("orientation_type"));
                    }
                    if (Util.isKeyExist(orientaionObj, "orientation_process")) {
                        shiftContentValues.put("orientation_process", orientaionObj.getString("orientation_process"));
                    }
                    if (Util.isKeyExist(orientaionObj, "orientation_url")) {
                        shiftContentValues.put("orientation_url", orientaionObj.getString("orientation_url"));
                    }
                    if (Util.isKeyExist(orientaionObj, "orientation_from")) {
                        shiftContentValues.put("orientation_from", orientaionObj.getString("orientation_from"));
                    }
                    if (Util.isKeyExist(orientaionObj, "orientation_to")) {
                        shiftContentValues.put("orientation_to", orientaionObj.getString("orientation_to"));
                    }
                    if (Util.isKeyExist(orientaionObj, "is_expired")) {
                        shiftContentValues.put("is_expired", orientaionObj.getString("is_expired"));
                    }
                    if (Util.isKeyExist(orientaionObj, "orientation")) {
                        // getInt throws on a non-numeric value, which ends the method with no
                        // shift rows written. The same holds for every getInt and getLong below.
                        shiftContentValues.put("orientation", orientaionObj.getInt("orientation"));
                    }
                    if (Util.isKeyExist(orientaionObj, "is_orientation_done")) {
                        shiftContentValues.put("is_orientation_done", orientaionObj.getInt("is_orientation_done"));
                    }
                }

                if (mOrientation!=null) {

                    if (Util.isKeyExist(mOrientation, "setting_id")) {
                        shiftContentValues.put("setting_id", mOrientation.getString("setting_id"));
                    }
                    if (Util.isKeyExist(mOrientation, "send_to_flex_pool")) {
                        shiftContentValues.put("send_to_flex_pool", mOrientation.getString("send_to_flex_pool"));
                    }
                    if (Util.isKeyExist(mOrientation, "share_ot")) {
                        shiftContentValues.put("share_ot", mOrientation.getString("share_ot"));
                    }
                    if (Util.isKeyExist(mOrientation, "max_consecutive_shift_drop")) {
                        shiftContentValues.put("max_consecutive_shift_drop", mOrientation.getString("max_consecutive_shift_drop"));
                    }
                    if (Util.isKeyExist(mOrientation, "max_shift_drop_in_week")) {
                        shiftContentValues.put("max_shift_drop_in_week", mOrientation.getString("max_shift_drop_in_week"));
                    }
                    if (Util.isKeyExist(mOrientation, "max_shift_drop_in_month")) {
                        shiftContentValues.put("max_shift_drop_in_month", mOrientation.getString("max_shift_drop_in_month"));
                    }
                    if (Util.isKeyExist(mOrientation, "timesheet_approver_id")) {
                        shiftContentValues.put("timesheet_approver_id", mOrientation.getInt("timesheet_approver_id"));
                    }

                    if (Util.isKeyExist(mOrientation, "week_days")) {
                        shiftContentValues.put("week_days", mOrientation.getString("week_days"));
                    }

                    if (Util.isKeyExist(mOrientation, "crew_id")) {
                        shiftContentValues.put("crew_id", mOrientation.getInt("crew_id"));
                    }

                }

                if (Util.isKeyExist(jsonObject, "shift_start_time")) {
                    shiftContentValues.put("shift_start_time", jsonObject.getString("shift_start_time"));
                }
                if (Util.isKeyExist(jsonObject, "shift_end_time") && Util.isKeyExist(jsonObject, "shift_end_date")) {
                    shiftContentValues.put("shift_end_time", jsonObject.getString("shift_end_time"));
                    shiftContentValues.put("shift_end_date", jsonObject.getString("shift_end_date"));
                    // The date and time are joined with a space to fit the pattern "yyyy-MM-dd
                    // HH:mm:ss". The millisecond column is written only when both the end date and
                    // the end time exist.
                    String shiftDateTime = jsonObject.getString("shift_end_date") + " " + jsonObject.getString("shift_end_time");
                    long shiftEndDateTimeInMs = Util.convertDateTimeToMilliSeconds(shiftDateTime, "yyyy-MM-dd HH:mm:ss");
                    shiftContentValues.put("shift_end_date_time_in_ms", shiftEndDateTimeInMs);
                }
                if (Util.isKeyExist(jsonObject, "shift_start_date")) {
                    // The start date also replaces the epoch-seconds fallback used later in
                    // shift_id.
                    sTimeStamp = jsonObject.getString("shift_start_date");
                    shiftContentValues.put("shift_start_date", sTimeStamp);
                }
                if (Util.isKeyExist(jsonObject, "shift_start_date") && Util.isKeyExist(jsonObject, "shift_start_time")) {
                    String date = jsonObject.getString("shift_start_date");
                    String time = jsonObject.getString("shift_start_time");
                    String mTime = date + " " + time;
                    // This keeps the raw joined string; the millisecond value beside it is parsed
                    // from the same text.
                    shiftContentValues.put("shift_date_time", mTime);
                    long shiftdate= Util.convertDateTimeToMilliSeconds(mTime, "yyyy-MM-dd HH:mm:ss");
                    shiftContentValues.put("shift_start_date_time_in_ms", shiftdate);
                }

                if (Util.isKeyExist(jsonObject, "checkin_outs")) {

                    shiftContentValues.put("checkin_outs", jsonObject.getString("checkin_outs"));
                }

                if (Util.isKeyExist(jsonObject, "timesheet_id")) {

                    shiftContentValues.put("timesheet_id", jsonObject.getString("timesheet_id"));
                }

                if (Util.isKeyExist(jsonObject, "timesheet_uid")) {

                    shiftContentValues.put("timesheet_uid", jsonObject.getString("timesheet_uid"));
                }
                if (Util.isKeyExist(jsonObject, "doer_uid")) {

                    shiftContentValues.put("doer_uid", jsonObject.getString("doer_uid"));
                }

                if (Util.isKeyExist(jsonObject, "task_invite_id")) {

                    shiftContentValues.put("task_invite_id", jsonObject.getString("task_invite_id"));
                }

                if (Util.isKeyExist(jsonObject, "shift_status")) {

                    shiftContentValues.put("shift_status", jsonObject.getString("shift_status"));
                }

                if (Util.isKeyExist(jsonObject, "checkin_status")) {

                    shiftContentValues.put("checkin_status", jsonObject.getString("checkin_status"));
                }

                if (Util.isKeyExist(jsonObject, "invite_from_standby_status")) {

                    shiftContentValues.put("invite_from_standby_status", jsonObject.getString("invite_from_standby_status"));
                }
                if (Util.isKeyExist(jsonObject, "task_detail_id")) {

                    shiftContentValues.put("task_detail_id", jsonObject.getLong("task_detail_id"));
                }


                if (Util.isKeyExist(jsonObject, "timesheet_verify_status")) {

                    shiftContentValues.put("timesheet_verify_status", jsonObject.getString("timesheet_verify_status"));
                }

                if (Util.isKeyExist(jsonObject, "shift_total_earned")) {

                    shiftContentValues.put("shift_total_earned", jsonObject.getString("shift_total_earned"));
                    // overtime_earned is read whenever shift_total_earned exists. If it is absent,
                    // getString throws and the whole method stops before any shift row is stored.
                    shiftContentValues.put("overtime_earned", jsonObject.getString("overtime_earned"));

                }

                if (Util.isKeyExist(jsonObject, "leave_status")) {

                    shiftContentValues.put("leave_status", jsonObject.getString("leave_status"));
                }

                if (Util.isKeyExist(jsonObject, "leave_type")) {

                    if (jsonObject.getString("leave_type")!=null) {
                        shiftContentValues.put("leave_type", jsonObject.getString("leave_type"));
                    }else {
                        shiftContentValues.put("leave_type", "null");
                    }
                }


                if (Util.isKeyExist(jsonObject, "shift_total_hrs")) {

                    shiftContentValues.put("shift_total_hrs", jsonObject.getString("shift_total_hrs"));
                    // overtime_hrs is required whenever shift_total_hrs exists. If it is missing,
                    // getString throws and no shift row for the task is stored.
                    shiftContentValues.put("overtime_hrs", jsonObject.getString("overtime_hrs"));

                }



                if (Util.isKeyExist(jsonObject, "timeclock")) {

                    shiftContentValues.put("timeclock", jsonObject.getString("timeclock"));
                }

                if (Util.isKeyExist(jsonObject, "is_rating_pending")) {

                    shiftContentValues.put("is_rating_pending", jsonObject.getInt("is_rating_pending"));
                }

                if (Util.isKeyExist(jsonObject, "in_standby_pool")) {

                    shiftContentValues.put("in_standby_pool", jsonObject.getInt("in_standby_pool"));
                }

                if (Util.isKeyExist(jsonObject, "backup_pool_arrival_status")) {

                    shiftContentValues.put("backup_pool_arrival_status", jsonObject.getString("backup_pool_arrival_status"));
                }

                if (Util.isKeyExist(jsonObject, "doer_arrival_status")) {

                    shiftContentValues.put("doer_arrival_status", jsonObject.getString("doer_arrival_status"));
                }
                if (Util.isKeyExist(jsonObject, "doer_arrival_status_datetime")) {

                    shiftContentValues.put("doer_arrival_status_datetime", jsonObject.getString("doer_arrival_status_datetime"));
                }

                if (Util.isKeyExist(jsonObject, "backup_pool_arrival_status_datetime")) {

                    shiftContentValues.put("backup_pool_arrival_status_datetime", jsonObject.getString("backup_pool_arrival_status_datetime"));
                }

                if (Util.isKeyExist(jsonObject, "timeclock_status")) {

                    shiftContentValues.put("timeclock_status", jsonObject.getString("timeclock_status"));
                }


                if (Util.isKeyExist(jsonObject, "dispute_created_by")) {

                    shiftContentValues.put("dispute_created_by", jsonObject.getString("dispute_created_by"));
                }

                if (Util.isKeyExist(jsonObject, "shift_swap_status")) {

                    if (jsonObject.get("shift_swap_status")!=null){
                        shiftContentValues.put("shift_swap_status", jsonObject.getString("shift_swap_status"));
                    }else {
                        shiftContentValues.put("shift_swap_status", "null");
                    }
                }
                if (Util.isKeyExist(jsonObject, "shift_swap_with_user_id")) {
                    if (jsonObject.get("shift_swap_with_user_id")!=null){
                        shiftContentValues.put("shift_swap_with_user_id", jsonObject.getString("shift_swap_with_user_id"));
                    }else {
                        shiftContentValues.put("shift_swap_with_user_id", "null");
                    }
                }

                if (Util.isKeyExist(jsonObject, "approved_restricted_time")) {
                    shiftContentValues.put("approved_restricted_time", jsonObject.getString("approved_restricted_time"));
                }

                if (Util.isKeyExist(jsonObject, "dispute_data")) {
                    JSONObject disputeDataObj = jsonObject.getJSONObject("dispute_data");
                    if (Util.isKeyExist(disputeDataObj, "dispute_status")) {
                        shiftContentValues.put("dispute_status", disputeDataObj.getString("dispute_status"));
                    }
                }


                if (Util.isKeyExist(jsonObject, "is_dispute")) {
                    int isDispute = jsonObject.getInt("is_dispute");
                    shiftContentValues.put("is_dispute", isDispute);
                    if (isDispute == 1) {
                        // This call happens inside the loop, before any shift row is stored. Its
                        // effects remain even if a later shift makes the method stop.
                        insertDataToDisputeTable(jsonObject);
                    }
                }

                if (Util.isKeyExist(jsonObject, "timesheet_data")) {
                    JSONArray timesheetDataArray = jsonObject.getJSONArray("timesheet_data");

                    if (timesheetDataArray != null) {
                        // Like the dispute call above, this runs before the shift rows are written
                        // and is not undone if the loop later fails.
                        insertDatatoDisputePunchesTable(timesheetDataArray, jsonObject, projectDetailDataObj.task_id);
                    }
                }


                shiftContentValues.put("title", projectDetailDataObj.title);
                // The key is the task id joined to the start date string, or to epoch seconds when
                // the shift has no shift_start_date. For example, task 42 with no start date at
                // 1700000000 s gives "42:1700000000". Two shifts of one task with the same start
                // date get equal keys.
                shiftContentValues.put("shift_id", projectDetailDataObj.task_id + ":" + sTimeStamp);
                conValues[p] = shiftContentValues;

            }

            // The return count is ignored, so rows skipped inside insertRows are not reported back
            // to the caller.
            insertRows(ShiftData.TABLE_NAME, conValues);

        }catch (Exception e){

            e.printStackTrace();
        }


    }


}
