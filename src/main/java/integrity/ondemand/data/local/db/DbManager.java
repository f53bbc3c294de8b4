/*
 * Keeps the app's local SQLite copy of projects, shifts, disputes, notifications, locations,
 * interviews, availability, drop limits, pay history and assignment items, and turns it back into
 * data objects for the screens. getInstance opens one writable database into the static sqLiteDb
 * that every method shares, so it has to run before any method touches sqLiteDb, notably the
 * static queryTable and setUserLocationsSync. Whole records are mostly written through insertRow,
 * insertRows and deleteRow, each of which wraps its call in a transaction that its finally block
 * commits, while single-column changes call sqLiteDb.update directly. Most shift readers join the
 * project table (alias a) to the shift table (alias b), and several first set shift_status to 'e'
 * on shifts whose end date and time text sorts below Util.getCurrentDateTime(). Every shift row
 * these readers map overwrites the static ShiftData.punch_allowed.
 */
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
import android.text.TextUtils;
import integrity.ondemand.ui.dao.DisputeData;
import java.util.ArrayList;
import android.util.Log;
import integrity.ondemand.ui.dao.DropData;
import integrity.ondemand.utility.Config.Config;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.TimeSheetData;
import integrity.ondemand.ui.dao.WorkerTimeScheduleData;
import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.dao.LocationData;
import org.json.JSONException;
import java.util.List;

/**
 * Used as one shared instance handed out by getInstance; the database handle is a public static
 * field, so code such as getWithdrawType reaches it as DbManager.sqLiteDb without going through
 * the instance.
 */
public class DbManager {

    /**
     * Log tag for the debug messages of insertRow, insertRows, deleteRow and updateRow and for the
     * Log.d calls in the shift queries; getShiftsData with four arguments logs under the literal
     * "DbManager" instead.
     */
    private String TAG = "DatabaseMgr";

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static DbManager instance;
    /**
     * Opened only inside getInstance, so it stays null until the first getInstance call; static
     * methods that use it directly depend on some earlier call having opened it. All methods share
     * this one connection.
     */
    public static SQLiteDatabase sqLiteDb;


    /**
     * Creates the instance and opens the database on the first call only; later calls return the
     * same object and reuse the open handle. Several writers call it just to make sure sqLiteDb
     * has been opened before they use it.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
            sqLiteDb = new SQLiteHelper().getWritableDatabase();
            // Requests a 4096-byte page (4 * 1024); SQLite changes the page size of a database
            // only while it has no tables yet or on a later VACUUM, so on an existing file this
            // setting does not resize pages right away.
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
        // Inserts one row with CONFLICT_REPLACE inside its own transaction and returns the row id.
        // The values are logged in full only when Logger.IS_DEBUG is true. The method does not
        // call getInstance itself and relies on sqLiteDb being open already.
        if (Logger.IS_DEBUG) {
            Logger.info(TAG, "insertRow(): + tableName [" + tableName + "] values [" + (values != null ? values.toString() : "") + "]");
        }
        // -1 stays the result when the insert throws; a null values argument returns 0 without
        // writing anything, and a successful insert returns the new row id.
        int id = -1;
        try {
            // Begun before the null check, so even a call with null values opens and commits an
            // empty transaction.
            sqLiteDb.beginTransaction();
            if (values != null) {
                // CONFLICT_REPLACE deletes any stored row that clashes on a unique or primary key
                // and then inserts this one, so sending the same record again overwrites it
                // instead of failing. The long row id is narrowed to int, so ids above
                // Integer.MAX_VALUE wrap around.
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
            // Runs on every path, including after a caught exception: the transaction is marked
            // successful and ended, so nothing done inside it is rolled back.
            if (sqLiteDb != null) {
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return id;
    }

    /**
     * Inserts every ContentValues of the array in one transaction with CONFLICT_REPLACE and
     * returns how many insert calls completed without throwing; a failing row is logged and
     * skipped while later rows continue. Example: four rows where the third throws returns 3. A
     * null array makes the for loop throw, the outer catch logs it and 0 is returned.
     */
    private synchronized int insertRows(String tableName, ContentValues[] values) {
        if (Logger.IS_DEBUG) {
            Logger.info(TAG, "insertRows(): tableName [" + tableName + "] values [" + (values != null ? Arrays.toString(values) : "]"));
        }
        int result = 0;
        try {
            // Called only to open sqLiteDb if no earlier getInstance call has, because this method
            // uses the static handle directly.
            getInstance();
            sqLiteDb.beginTransaction();
            for (ContentValues value : values) {
                if (value != null){
                    try {
                        // The returned row id is not checked; the counter moves whenever the call
                        // returns normally.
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
                    // Rows inserted before the null element are still written, because the finally
                    // block commits the transaction. Example: [A, B, null, D] writes A and B,
                    // never reaches D, and returns 0.
                    break;
                }
            }
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                Logger.error(TAG, "insertRows(): exception [" + e + "] tableName [" + tableName + "] values [" + (values != null ? Arrays.toString(values) : "]"));
                e.printStackTrace();
            }
        } finally {
            // Commits whatever was inserted, even when the outer catch handled an exception
            // partway through the array.
            if (sqLiteDb != null) {
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return result;
    }

    /**
     * Runs a query on the shared handle and hands back the open Cursor; the caller owns it and has
     * to close it. Any exception is printed and null is returned, so callers must check for null.
     * Being static it never calls getInstance and needs sqLiteDb opened earlier; being static
     * synchronized it locks the class, not the instance the other synchronized writers lock.
     */
    public synchronized static Cursor queryTable(TableType tableType, String[] projection, String selection,
                                                 String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        Cursor cursor = null;
        try {
            // The transaction only wraps the query call itself; the caller reads the rows of the
            // returned cursor after it has ended.
            sqLiteDb.beginTransaction();
            // A null limit picks the seven-argument query overload; a limit text such as "1" picks
            // the overload that adds LIMIT 1.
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
     * Writes one project row through insertRow, replacing a stored row with the same key; returns
     * the new row id, -1 on a failed insert, or 0 for null values.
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

    /**
     * Same contract as the project insert, for the pay-history table that getPayHistoryData reads
     * back newest timesheet_date first.
     */
    public int insertDataToPayHistoryTable(ContentValues values) {
        int row = 0;
        try {
            row = insertRow(PayHistoryData.TABLE_NAME, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Targets the table literally named notification, the same table getNotificationData reads and
     * updateNotificationAfterRead marks as read.
     */
    public int insertDataToNotificationTable(ContentValues values) {
        int row = 0;
        try {
            row = insertRow("notification", values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Writes one row of the pickup table that getPickupShiftsData2 and getPickupShiftsDataFilter
     * query and that deletepickuprow and pickupshiftdata change.
     */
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
     * Replaces all stored shifts of one project with the shifts in
     * projectDetailDataObj.shift_detail. Each shift row copies the project flags, the client
     * action, the orientation fields of orientaionObj and the pool and crew settings of
     * mOrientation, then the shift's own JSON fields. Disputes and punches found in a shift are
     * written to their own tables while the rows are being built, and all shift rows go in one
     * batch at the end. Any JSONException stops the work and is only printed.
     */
    public void insertDataToShiftTable(JSONObject clientAction,ProjectDetailData projectDetailDataObj,JSONObject orientaionObj,JSONObject mOrientation){

        try {
            // This delete commits on its own before any row is built, so if the JSON fails later
            // the project is left with no shift rows until the next successful call.
            deleteRow(TableType.CreateShiftTable.getTableName(), ShiftData.FLD_TASK_ID + "=?", new String[]{projectDetailDataObj.task_id + ""});

            // One output row per element; an empty array just clears the project's shifts, and
            // insertRows then inserts nothing and returns 0.
            JSONArray jsonArray = projectDetailDataObj.shift_detail;
            ContentValues [] conValues = new ContentValues[jsonArray.length()];
            for (int p = 0; p < jsonArray.length(); p++) {

                // Default second half of shift_id: the current epoch seconds, taken once per
                // shift. It is replaced by the shift's start date text whenever shift_start_date
                // is present.
                long timeStamp = (System.currentTimeMillis() / 1000);
                String sTimeStamp = timeStamp+"";
                JSONObject jsonObject = jsonArray.getJSONObject(p);
                ContentValues shiftContentValues = new ContentValues();
                // Project-level values are copied into each shift row of the project, so every
                // shift of one project carries the same task_uid, interview, overtime and punch
                // flags.
                shiftContentValues.put(ShiftData.FLD_TASK_ID, projectDetailDataObj.task_id);
                shiftContentValues.put("task_uid", projectDetailDataObj.task_uid);
                shiftContentValues.put("is_interview", projectDetailDataObj.is_interview);
                shiftContentValues.put("is_overtime", projectDetailDataObj.is_overtime);
                shiftContentValues.put("overtime_allowed", projectDetailDataObj.overtime_allowed);
                shiftContentValues.put("punch_allowed", projectDetailDataObj.is_punch_allow);
                // getString throws when the object has no client_action key, which aborts the
                // whole method. A null object stores the four-letter text "null", which the list
                // readers treat like no action when they filter on client_action.
                if (clientAction!=null) {
                    shiftContentValues.put("client_action", clientAction.getString("client_action"));
                }else {
                    shiftContentValues.put("client_action", "null");
                }

                // Each orientation field is copied only when Util.isKeyExist reports it, so absent
                // keys leave those columns unset in the new row.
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
                        // orientation and is_orientation_done are read with getInt, which throws
                        // for a value that cannot be coerced to a number; the other orientation
                        // fields are kept as text.
                        shiftContentValues.put("orientation", orientaionObj.getInt("orientation"));
                    }
                    if (Util.isKeyExist(orientaionObj, "is_orientation_done")) {
                        shiftContentValues.put("is_orientation_done", orientaionObj.getInt("is_orientation_done"));
                    }
                }

                // Pool and crew settings: setting_id, send_to_flex_pool, share_ot and the three
                // drop limits are stored here as text but read back with getInt by the shift
                // readers; timesheet_approver_id and crew_id are read as numbers already.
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
                // End date and time are stored only when both keys exist. Their text is joined as
                // date, space, time and converted with the pattern yyyy-MM-dd HH:mm:ss by
                // Util.convertDateTimeToMilliSeconds; that number goes to
                // shift_end_date_time_in_ms, which getNotificationData compares with
                // System.currentTimeMillis() / 1000.
                if (Util.isKeyExist(jsonObject, "shift_end_time") && Util.isKeyExist(jsonObject, "shift_end_date")) {
                    shiftContentValues.put("shift_end_time", jsonObject.getString("shift_end_time"));
                    shiftContentValues.put("shift_end_date", jsonObject.getString("shift_end_date"));
                    String shiftDateTime = jsonObject.getString("shift_end_date") + " " + jsonObject.getString("shift_end_time");
                    long shiftEndDateTimeInMs = Util.convertDateTimeToMilliSeconds(shiftDateTime, "yyyy-MM-dd HH:mm:ss");
                    shiftContentValues.put("shift_end_date_time_in_ms", shiftEndDateTimeInMs);
                }
                // The start date also replaces the default timestamp, so shift_id becomes the task
                // id, a colon and the start date text.
                if (Util.isKeyExist(jsonObject, "shift_start_date")) {
                    sTimeStamp = jsonObject.getString("shift_start_date");
                    shiftContentValues.put("shift_start_date", sTimeStamp);
                }
                // shift_date_time keeps the joined start text that the readers sort on and compare
                // as strings; text order matches time order only while every value uses the same
                // fixed-width yyyy-MM-dd HH:mm:ss layout.
                if (Util.isKeyExist(jsonObject, "shift_start_date") && Util.isKeyExist(jsonObject, "shift_start_time")) {
                    String date = jsonObject.getString("shift_start_date");
                    String time = jsonObject.getString("shift_start_time");
                    String mTime = date + " " + time;
                    shiftContentValues.put("shift_date_time", mTime);
                    long shiftdate= Util.convertDateTimeToMilliSeconds(mTime, "yyyy-MM-dd HH:mm:ss");
                    shiftContentValues.put("shift_start_date_time_in_ms", shiftdate);
                }

                // Android's org.json getString turns a nested array or object into its JSON text,
                // so checkin_outs is stored as text whatever its JSON type.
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

                // shift_status and checkin_status feed the list filters; several readers later
                // overwrite shift_status with 'e' once the stored end date and time falls behind
                // the current time text.
                if (Util.isKeyExist(jsonObject, "shift_status")) {

                    shiftContentValues.put("shift_status", jsonObject.getString("shift_status"));
                }

                if (Util.isKeyExist(jsonObject, "checkin_status")) {

                    shiftContentValues.put("checkin_status", jsonObject.getString("checkin_status"));
                }

                if (Util.isKeyExist(jsonObject, "invite_from_standby_status")) {

                    shiftContentValues.put("invite_from_standby_status", jsonObject.getString("invite_from_standby_status"));
                }
                // task_detail_id is read with getLong, so a non-numeric value throws and ends the
                // method.
                if (Util.isKeyExist(jsonObject, "task_detail_id")) {

                    shiftContentValues.put("task_detail_id", jsonObject.getLong("task_detail_id"));
                }


                if (Util.isKeyExist(jsonObject, "timesheet_verify_status")) {

                    shiftContentValues.put("timesheet_verify_status", jsonObject.getString("timesheet_verify_status"));
                }

                // When shift_total_earned exists, overtime_earned is read as well; a shift that
                // has the first key but not the second throws here and ends the whole method, so
                // neither this shift nor any later one is saved after the earlier delete.
                if (Util.isKeyExist(jsonObject, "shift_total_earned")) {

                    shiftContentValues.put("shift_total_earned", jsonObject.getString("shift_total_earned"));
                    shiftContentValues.put("overtime_earned", jsonObject.getString("overtime_earned"));

                }

                if (Util.isKeyExist(jsonObject, "leave_status")) {

                    shiftContentValues.put("leave_status", jsonObject.getString("leave_status"));
                }

                // Under Android's org.json, getString on a key holding JSON null gives the text
                // "null", so a null leave type is stored as that text.
                if (Util.isKeyExist(jsonObject, "leave_type")) {

                    if (jsonObject.getString("leave_type")!=null) {
                        shiftContentValues.put("leave_type", jsonObject.getString("leave_type"));
                    }else {
                        shiftContentValues.put("leave_type", "null");
                    }
                }


                // Like the earnings pair, overtime_hrs must accompany shift_total_hrs or the
                // method stops here with nothing inserted.
                if (Util.isKeyExist(jsonObject, "shift_total_hrs")) {

                    shiftContentValues.put("shift_total_hrs", jsonObject.getString("shift_total_hrs"));
                    shiftContentValues.put("overtime_hrs", jsonObject.getString("overtime_hrs"));

                }



                if (Util.isKeyExist(jsonObject, "timeclock")) {

                    shiftContentValues.put("timeclock", jsonObject.getString("timeclock"));
                }

                // is_rating_pending and in_standby_pool are read as numbers;
                // getShiftsDataForInvite tests is_rating_pending = 1 and getWithdrawType tests
                // in_standby_pool = 0.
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

                // timeclock_status is later compared with checkout, absent and pending by
                // getShiftsDataTimeClock, and updateTimeClock rewrites it.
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

                // Only dispute_status is taken from the nested dispute_data object for the shift
                // row; the whole object goes to the dispute table below when is_dispute is 1.
                if (Util.isKeyExist(jsonObject, "dispute_data")) {
                    JSONObject disputeDataObj = jsonObject.getJSONObject("dispute_data");
                    if (Util.isKeyExist(disputeDataObj, "dispute_status")) {
                        shiftContentValues.put("dispute_status", disputeDataObj.getString("dispute_status"));
                    }
                }


                // For is_dispute 1, insertDataToDisputeTable deletes and rewrites the dispute row
                // for this shift's timesheet_id right away, in its own transactions, before the
                // shift rows themselves are inserted.
                if (Util.isKeyExist(jsonObject, "is_dispute")) {
                    int isDispute = jsonObject.getInt("is_dispute");
                    shiftContentValues.put("is_dispute", isDispute);
                    if (isDispute == 1) {
                        insertDataToDisputeTable(jsonObject);
                    }
                }

                // The punches of the shift's timesheet are written to the dispute punch table with
                // the project's task id whenever timesheet_data exists, whatever the value of
                // is_dispute.
                if (Util.isKeyExist(jsonObject, "timesheet_data")) {
                    JSONArray timesheetDataArray = jsonObject.getJSONArray("timesheet_data");

                    if (timesheetDataArray != null) {
                        insertDatatoDisputePunchesTable(timesheetDataArray, jsonObject, projectDetailDataObj.task_id);
                    }
                }


                // title and shift_id are set last; shift_id is task_id, a colon and either the
                // start date text or the epoch seconds captured at the top of this iteration.
                // Example: task 42 with no start date at second 1000 gives 42:1000.
                shiftContentValues.put("title", projectDetailDataObj.title);
                shiftContentValues.put("shift_id", projectDetailDataObj.task_id + ":" + sTimeStamp);
                conValues[p] = shiftContentValues;

            }

            // One transaction for all rows of the project; each row replaces any stored row with
            // the same key. Every slot was filled by the loop, so no null stops the batch. The
            // returned count is ignored.
            insertRows(ShiftData.TABLE_NAME, conValues);

        }catch (Exception e){

            e.printStackTrace();
        }


    }



    /**
     * Insert the punches of a dispute into the dispute punch table.
     * A punch whose in, out or lunch_in time is empty stops the handling of that punch entry.
     */
    private void insertDatatoDisputePunchesTable(JSONArray punches, JSONObject dispute, long project_id) {
        // Builds the rows for all punches first and inserts them in a single insertRows call at
        // the end, so an exception anywhere in the loop, such as a shift object without
        // timesheet_id, writes no punch rows at all.
        try {

            // The array has punches * 4 slots, one for each entry type, so 3 punches give 12 slots. Slots that no row
            // fills stay null and are passed to insertRows with the rest.
            ContentValues[] contentValue = new ContentValues[punches.length() * 4];

            // Next free slot, shared by every punch, so filled slots stay packed at the front and
            // unused ones are all at the end. insertRows stops at the first null, which therefore
            // comes only after every built row; it then reports 0 although those rows are written.
            int index = 0;

            for(int i =0; i < punches.length();i++) {

                JSONObject punchesData = punches.getJSONObject(i);

                DisputeData disputeData = new DisputeData();
                ContentValues cv = new ContentValues();

                // Read from the shift object for every punch; getLong throws if the key is
                // missing, which ends the method before anything is inserted.
                disputeData.timesheet_id = dispute.getLong("timesheet_id");
                cv.put("timesheet_id", disputeData.timesheet_id);
                disputeData.task_id = project_id;
                cv.put("task_id", disputeData.task_id);
                // custom_index is the punch's position in the array, starting at 0, and also forms
                // the middle part of custom_id.
                disputeData.index = i;
                cv.put("custom_index", disputeData.index);

                // suffix of the custom id for the punches after "in"
                int suffix = 0;

                //insert dispute data from punch
                if(Util.isKeyExist(punchesData,"in")) {
                    // The in entry always takes suffix 0 and sets suffix to 1, so later entries of
                    // the same punch number from 1. Trace for timesheet 7, punch 2 with all four
                    // entries: in 7:2:0, out 7:2:1, lunch_in 7:2:1 (suffix becomes 2), lunch_out
                    // 7:2:2. Without an in entry they become out 7:2:0, lunch_in 7:2:0, lunch_out
                    // 7:2:1.
                    ContentValues cv1 = new ContentValues();
                    cv1.putAll(cv);

                    disputeData.type = "in";
                    cv1.put("type", disputeData.type);

                    JSONObject punch_in = punchesData.getJSONObject("in");
                    disputeData.time = Util.isKeyExist(punch_in,"time") ? punch_in.getString("time") : "";
                    if(TextUtils.isEmpty(disputeData.time)) {
                        continue;
                    }
                    cv1.put("time", disputeData.time);
                    // is_dispute lives on the DisputeData object shared by all entries of the
                    // punch and changes only when the key exists, so a later entry without the key
                    // inherits this value.
                    if (Util.isKeyExist(punch_in,  "is_dispute")) {
                        if (punch_in.getBoolean("is_dispute"))
                            disputeData.is_dispute = 1;
                        else
                            disputeData.is_dispute = 0;
                    }

                    // Entries without punch_id are stored with punch_id 0.
                    disputeData.punch_id = Util.isKeyExist(punch_in, "punch_id") ? punch_in.getLong("punch_id") : 0;
                    cv1.put("punch_id", disputeData.punch_id);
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
                    // Skipping here keeps the in row already placed for this punch while both
                    // lunch entries are left out. Example: a punch with an in time, an empty out
                    // time and a lunch pair yields only the in row.
                    if(TextUtils.isEmpty(disputeData.time)) {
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
                    // If the out entry has no is_dispute key, the value written is the one left by
                    // this punch's in entry, or the fresh DisputeData's own value when the in
                    // entry had no flag either.
                    cv2.put("is_dispute", disputeData.is_dispute);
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
                    // suffix grows after lunch_in so that lunch_out numbers one past it.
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
                    // An empty lunch_out time only skips this entry; as the last entry of the
                    // punch there is nothing after it to skip.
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
            // Writes into disputePunchTable with CONFLICT_REPLACE, so a built row that clashes on
            // a unique key with a stored row replaces it.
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
        // Copies one dispute-punch row into a DisputeData. getColumnIndex gives -1 for a column
        // the cursor lacks and reading index -1 throws; the catch then returns the object holding
        // only the fields read before that column.
        DisputeData disputeData = new DisputeData();
        try {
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
        // Replaces the stored dispute of one timesheet: rows whose doer_timesheet_id equals the
        // shift's timesheet_id are deleted, then one row is inserted from the fields present in
        // dispute_data. getTimeSheetDataFromLocal later looks rows up by doer_timesheet_id; the
        // inserted value of that column comes from inside dispute_data, not from the shift's
        // timesheet_id.
        try {
            // getString throws when the shift has no timesheet_id, which skips both the delete and
            // the insert.
            deleteRow(TableType.CreateDisputeTable.getTableName(), "doer_timesheet_id" + "=?",
                    new String[]{object.getString("timesheet_id")});
            ContentValues cv = new ContentValues();
            if (Util.isKeyExist(object,"dispute_data")) {
                JSONObject dispute_object = object.getJSONObject("dispute_data");

                // The time array is stored as its JSON text; getTimeSheetData reads it back as a
                // plain string.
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
            // Inserted even when dispute_data was absent, in which case cv holds no values.
            insertRow("dispute", cv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns shifts with shift_status 'e' of projects with associate_status 'a' for one day or a
     * range, newest shift_date_time first. Before querying it sets shift_status to 'e' on every
     * shift whose end text is below Util.getCurrentDateTime(), so the rows it returns include
     * shifts that only just passed.
     */
    public ArrayList<ShiftData> getLastmonthdata(boolean myshift, String start_date, String end_date) {
        ArrayList<ShiftData> shiftDatas = new ArrayList<>();
        ShiftData shiftData = null;
        ContentValues cv = new ContentValues();
        cv.put("shift_status", "e");
        // Dates are compared as text: shift_end_date, a space and shift_end_time are joined and
        // compared with the current date-time string, so both have to use the same layout for the
        // comparison to follow time order. The current time is pasted into the SQL rather than
        // bound.
        String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
        sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
        String query;
        String[] args;

        // Equal bounds mean one day: LIKE '%' || ? || '%' matches any shift_date_time containing
        // the text, so a date matches every start time on that day.
        if (start_date.equals(end_date)) {
            query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.shift_status = 'e' and b.shift_date_time like '%' || ? || '%' and a.associate_status ='a' order by b.shift_date_time desc";
            args = new String[]{start_date};
        } else {
            query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.shift_status = 'e' and b.shift_date_time between ? and ? and a.associate_status ='a' order by b.shift_date_time desc";
            // BETWEEN binds end_date as the lower bound and start_date as the upper, so a row
            // matches when end_date <= shift_date_time <= start_date as text; start_date has to be
            // the later bound for any row to match.
            args = new String[]{end_date, start_date};
        }

        try {
            Cursor cursor = sqLiteDb.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    shiftData = new ShiftData();
                    // Columns are read by name from the joined row; a column missing from both
                    // tables makes getColumnIndex return -1, the read throws, and the catch
                    // returns the rows mapped before it.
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
                    shiftData.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
                    shiftData.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
                    shiftData.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
                    // punch_allowed is a static field of ShiftData, not a per-row value: each row
                    // overwrites it, so after the loop it holds the last row's punch_allowed.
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
                    // The orientation columns were filled from orientaionObj by
                    // insertDataToShiftTable and stay unset for shifts stored without that object,
                    // so these reads then give 0 or null.
                    shiftData.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
                    shiftData.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
                    shiftData.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
                    shiftData.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
                    shiftData.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));

                    shiftData.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
                    shiftData.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));

                    //Borrow Pool Data
                    shiftData.setting_id = cursor.getInt(cursor.getColumnIndex("setting_id"));
                    // Stored as text by insertDataToShiftTable and read back here with getInt, so
                    // a non-numeric value comes back as whatever SQLite converts it to.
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
                // Returns inside the try on the non-empty path; the final return covers an empty
                // result or an exception.
                return shiftDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiftDatas;
    }

    /**
     * With isprojectname true, returns every shift whose project's task_title equals the second
     * argument, with no status or date filter and no ordering. Otherwise it marks overdue shifts
     * 'e' and returns the 'e' shifts of projects with associate_status 'a' whose shift_date_time
     * text is after the second argument, newest first.
     */
    public ArrayList<ShiftData> getLastweekdata(boolean isprojectname, String projectid) {

        ArrayList<ShiftData> listholder = new ArrayList<>();
        Cursor c = null;
        String sql;
        String[] args = null;

        if (isprojectname) {
            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b " + "ON "+"a."  + "task_id" + "=" + "b." + "task_id"
                    + " where " + "a."   + "task_title" + "=?";
            args = new String[]{projectid};
        } else {

            // mark every shift whose end has already passed as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            // Strict less-than: a shift whose end text equals the current time string is not
            // marked yet; getshiftdatatoday uses <= here instead.
            String where = "shift_status" + " !='e' and (" + "shift_end_date" + "||' '|| " + "shift_end_time" + ") < '" + Util.getCurrentDateTime() + "'";
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);


            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b "
                    + "ON " + "a." + "task_id" + "=" + "b." + "task_id" + " where " + "b." + "shift_status"  + " = 'e' and b." + "shift_date_time" + ">?"
                    + " and " + "a." + "associate_status" + " ='a' order by " + "b." + "shift_date_time" + " desc";
            // In this mode the same argument is a lower bound for shift_date_time, compared as
            // text with >, so a shift starting exactly at it is left out.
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

                // Closed here after reading rows; the finally block also closes any cursor that
                // was opened, which covers the empty and failing paths.
                c.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return listholder;
    }



    /**
     * Same two modes as getLastweekdata, but the list keeps 'e' shifts whose shift_date_time is at
     * or before the second argument, and a shift whose end text equals the current time already
     * counts as ended. This version also maps client_action, is_interview, is_overtime and
     * overtime_allowed.
     */
    public ArrayList<ShiftData> getshiftdatatoday(boolean isprojectname, String projectid) {

        ArrayList<ShiftData> listholder = new ArrayList<>();
        Cursor c = null;
        String sql;
        String[] args = null;


        if (isprojectname) {
            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b "
                    + "ON " + "a." + "task_id" + "=" + "b." + "task_id" + " where " + "a." + "task_title"  + "=?";
            args = new String[]{projectid};
        } else {
            // mark every shift whose end has been reached as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            String where = "shift_status" + " !='e' and (" + "shift_end_date" + "||' '|| " + "shift_end_time" + ") <= '" + Util.getCurrentDateTime() + "'";
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
            // Upper bound this time: 'e' shifts starting at or before the argument text, newest
            // first.
            sql = "SELECT *" + " FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN " + "shift" + " b "
                    + "ON " + "a." + "task_id" + "=" + "b." + "task_id" + " where " + "b." + "shift_status" + " = 'e' and b." + "shift_date_time" + " <= ?" + " and " + "a." + "associate_status" + " ='a' order by " + "b." + "shift_date_time" + " desc";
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
                    ShiftData.punch_allowed = c.getString(c.getColumnIndex("punch_allowed"));
                    dao.total_hours = c.getDouble(c.getColumnIndex("total_hours"));
                    dao.total_earned = c.getDouble(c.getColumnIndex("total_earned"));
                    dao.trno = c.getString(c.getColumnIndex("trno"));

                    // client_action is read as stored: the text "null" when the shift was saved
                    // without a client action object.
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
            ex.printStackTrace();
        }
        return listholder;
    }

    /* Search Shift */
    public ArrayList<ShiftData> getSearchshiftdata(boolean isTask, String task_title) {
        // Searches shifts by title. With isTask true it returns the shifts of projects whose
        // task_title equals the text exactly; otherwise it marks overdue shifts 'e' and returns
        // 'e' shifts of projects with associate_status 'a' whose lowercased title contains the
        // text, newest first.
        ArrayList<ShiftData> searchShiftArrayList = new ArrayList<>();
        Cursor cursor = null;
        String select_query = "";
        String[] selectionArgs = null;
        if (isTask) {
            // Exact match on task_title with a bound argument and no ordering, so rows come in the
            // order SQLite yields them.
            select_query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.task_title=?";
            selectionArgs = new String[]{task_title};

        } else {
            // Mark shifts whose end date and time have already passed as ended
            ContentValues cv = new ContentValues();
            cv.put("shift_status", "e");
            String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
            select_query = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.shift_status = 'e' and lower(a.title) like ? and a.associate_status ='a' order by b.shift_date_time desc";
            // The text is wrapped in % for a contains match; a % or _ typed into the search acts
            // as a wildcard. SQLite LIKE ignores ASCII case by default, so uppercase letters in
            // the search still match.
            selectionArgs = new String[]{"%" + task_title + "%"};
        }
        try {

            // An exception from any column read stops the loop; the rows mapped before it are
            // returned and the cursor is left as it is.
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
                    shiftData.swap_allowed = cursor.getString(cursor.getColumnIndex("shift_swap_allowed"));
                    shiftData.shift_swap_status = cursor.getString(cursor.getColumnIndex("shift_swap_status"));
                    shiftData.shift_swap_with_user_id = cursor.getString(cursor.getColumnIndex("shift_swap_with_user_id"));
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
            e.printStackTrace();
        }

        return searchShiftArrayList;
    }

    /**
     * With isTask true, returns all shifts of the project whose task_id equals the argument.
     * Otherwise marks overdue shifts 'e' and returns 'e' shifts with checkin_status 'i' or 'a'
     * under projects with associate_status 'a', newest start first. Unlike the search reader it
     * also maps overtime_pay_rate and overtime_bill_rate from the project row.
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
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
            // This query has no placeholders, so selectionArgs stays null.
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
                    shiftData.overtime_pay_rate = cursor.getString(cursor.getColumnIndex("overtime_pay_rate"));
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
            e.printStackTrace();
        }

        return projectsData;
    }

    /**
     * Get Project Data from Project Id or all projects
     *
     * @param isFromProjectId is Called by Project id
     * @param projectId       Project Id
     * @param screenType      screenType of data to get
     * @return Project Data
     */
    public ArrayList<ShiftData> getProjectsData(boolean isFromProjectId, String projectId, String screenType) {
        // Three modes: one project's shifts by task_id; for screenType projectHistoryModel, shifts
        // with status 'e' or 'c' of projects with associate_status 'a'; for any other screenType,
        // 'e' shifts whose checkin_status is 'i', 'a' or 'e'. Both list modes first mark overdue
        // shifts 'e'. screenType is read only when isFromProjectId is false, and a null there
        // throws outside the try.
        ArrayList<ShiftData> shiftDatas = new ArrayList<>();

        String selectQuery = "";
        String[] selectionArgs = null;
        if (isFromProjectId) {
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where a.task_id=?";
            selectionArgs = new String[]{projectId};

        } else {
            if (screenType.equals("projectHistoryModel")) {
                ContentValues cv = new ContentValues();
                cv.put("shift_status", "e");
                String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
                sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
                // The status filters sit in the ON clause of an INNER JOIN, which filters rows
                // exactly as a WHERE clause would, so only joined rows passing them are returned.
                selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                        + "   and (b.shift_status = 'e' or  b.shift_status = 'c')   and a.associate_status ='a' order by b.shift_date_time desc";
            } else {
                // Mark shifts whose end has already passed as ended before reading them
                ContentValues cv = new ContentValues();
                cv.put("shift_status", "e");
                String where = "shift_status !='e' and (shift_end_date||' '|| shift_end_time) < '" + Util.getCurrentDateTime() + "'";
                sqLiteDb.update(TableType.CreateShiftTable.getTableName(), cv, where, null);
                selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where "
                        + "      "
                        + " ( b.checkin_status = 'i' or b.checkin_status = 'a'or b.checkin_status = 'e')  and b.shift_status = 'e' and a.associate_status ='a' order by b.shift_date_time desc";
            }
        }
        try {
            Cursor cursor = sqLiteDb.rawQuery(selectQuery, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ShiftData shiftListData = new ShiftData();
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
                    ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
                    shiftListData.overtime_bill_rate = cursor.getString(cursor.getColumnIndex("overtime_bill_rate"));
                    shiftListData.total_hours = cursor.getDouble(cursor.getColumnIndex("total_hours"));
                    shiftListData.total_earned = cursor.getDouble(cursor.getColumnIndex("total_earned"));
                    shiftListData.trno = cursor.getString(cursor.getColumnIndex("trno"));
                    shiftListData.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
                    shiftListData.is_interview = cursor.getInt(cursor.getColumnIndex("is_interview"));
                    shiftListData.is_overtime = cursor.getInt(cursor.getColumnIndex("is_overtime"));
                    shiftListData.overtime_allowed = cursor.getInt(cursor.getColumnIndex("overtime_allowed"));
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
        // Two modes chosen by projectId: above 0, the shifts of that project whose timesheet_id
        // equals the second argument; 0 or below, the shifts of projects with status 'a' whose
        // shift_start_date is not below the current date-time text, earliest first.
        ArrayList<ShiftData> shiftListDatas = new ArrayList<>();
        String selectQuery;
        if (projectId > 0) {
            // Both ids are longs pasted into the SQL, so no arguments are bound and no quoting is
            // needed.
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where "
                    + " b." + ShiftData.FLD_TASK_ID + " = " + projectId + " and b.timesheet_id = " + isTimesheet;
        } else {
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where "
                    + " shift_start_date >= '" + Util.getCurrentDateTime() + "' and a.status = 'a' order by b.shift_start_date asc";
        }
        Cursor cursor = null;
        try {
            cursor = sqLiteDb.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // getShiftDataFromCursor throws on a missing column; the catch then keeps the
                    // rows mapped before it, and the finally block closes the cursor either way.
                    ShiftData shiftListData = getShiftDataFromCursor(cursor);
                    shiftListDatas.add(shiftListData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shiftListDatas;

    }


    /**
     * Returns every row of dropsdata in the order SQLite yields them, whereas getDropData sorts
     * the same rows by week_number.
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
     * Returns every shift with the given timesheet id across all projects, each joined with its
     * project row and mapped by getShiftDataFromCursor.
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
        // Pickup rows whose title contains the query text and that carry task_status 'o',
        // swap_status 'p' and shift_swap_status 'd', with timesheet_start_time not below the
        // current date-time text. SQLite accepts == as plain equality.
        ArrayList<PickupShiftData> shiftListDatas = new ArrayList<>();

        // The subquery takes max(shift_swap_id) per timesheet_id over the whole table before the
        // other filters apply. Example: timesheet 5 has swap ids 3 and 8; only row 8 can be
        // returned, and if row 8 fails a filter such as swap_status 'p', timesheet 5 is missing
        // entirely even when row 3 would pass.
        String selectQuery = "select * from " + PickupShiftData.TABLE_NAME + " where "
                + "title like ? and "
                + "task_status = 'o' and "
                + "swap_status = 'p' and "
                + "shift_swap_status == 'd' and "
                + "timesheet_start_time >= " + "'" + Util.getCurrentDateTime() + "' "
                + "and (shift_swap_id)" + " in (select max(shift_swap_id)" + " from " + PickupShiftData.TABLE_NAME + " group by timesheet_id)";
        try {
            // Only the title pattern is bound; the current time is pasted into the SQL text.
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
     * Filters pickup rows by location and role substrings and by a timesheet_end_time not below
     * endTime, compared as text. Unlike getPickupShiftsData2 it has no title filter and does not
     * reduce each timesheet to its newest swap entry. A null location or role becomes the pattern
     * %null%, and String.valueOf turns a null endTime into the text "null".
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
        // An empty or null status falls back to getShiftsData with the task id and timesheet id.
        // Otherwise the status picks one of three queries, 'p', 'a' or is_rating_pending, and the
        // rows that come back are thinned out by client_action before being returned.
        ArrayList<ShiftData> shiftListDatas1 = new ArrayList<>();
        ArrayList<ShiftData> shiftListDatas = new ArrayList<>();
        String selectQuery = null;

        if (TextUtils.isEmpty(status)) {
            return getShiftsData(taskId, isTimeSheetId);
        }

        // Today's date is formatted yyyy-MM-dd in the user's time zone from
        // Config.getUserTimeZone(), not the device zone, and compared as text with
        // shift_start_date, so a shift starting today passes.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(TimeZone.getTimeZone(Config.getUserTimeZone()));
        String currentDate = df.format(c);

        // 'p': shifts of task_kind 'g' or 'p' from today's date on, with associate_status equal to
        // the status argument, project status 'a' and shift_status 'a', earliest first.
        if (status.equals("p")) {
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where  a.task_kind IN ('g','p') and (b.shift_start_date >= '" + currentDate
                    + "') and (a.associate_status = '" + status + "') and (a.status = 'a') and "
                    + " (b.shift_status = 'a')  order by b.shift_start_date asc ";
            Log.d(TAG, Util.getCurrentDateTime());
        } else if (status.equals("a")) {
            // dateTime is a result alias for end date, space, end time; SQLite lets the WHERE
            // clause refer to such an alias, so only shifts whose end text is not below the
            // current date-time remain.
            selectQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where dateTime >= '" + Util.getCurrentDateTime() + "' and "
                    + " a.associate_status = '" + status + "' and (a.status = 'a' or a.status = 'b')"
                    + " and b.shift_status"
                    + " = 'a' and b.checkin_status != 'w' and b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')" + " order by b.shift_date_time asc";
        } else if (status.equals("is_rating_pending")) {
            // is_rating_pending: 'e' shifts with is_rating_pending 1 and checkin_status 'i', with
            // no date filter, earliest start date first.
            selectQuery = "SELECT * FROM " + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id"
                    + " where a.associate_status"
                    + " = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1 " +
                    " and b.checkin_status = 'i' order by b.shift_start_date asc ";
        }

        // Any other status leaves selectQuery null; rawQuery then fails inside the try and the
        // method returns an empty list.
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
            // Rows whose client_action is p, r or u in any case are removed; null and the stored
            // text "null" are kept. Example: actions [p, null, R, a] keep the second and fourth
            // rows.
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
        // The filtered rows are copied into a second list, which is the one the caller receives.
        shiftListDatas.addAll(shiftListDatas1);
        return shiftListDatas;
    }

    /**
     * With type 'a' it runs a strict query (is_overtime '1', timeclock_status not checkout, absent
     * or pending, leave_type not 'c') and a broader one, filters both by client_action, and
     * returns the strict list when it has rows, otherwise the broader list. Types 'p' and
     * is_rating_pending run a single query, and an empty type falls back to getShiftsData with the
     * two longs as project and timesheet ids.
     */
    public ArrayList<ShiftData> getShiftsDataTimeClock(long start_time, long end_time, String type){
        ArrayList<ShiftData> lstShiftData = new ArrayList<ShiftData>();
        ArrayList<ShiftData> lstShiftDataPick = new ArrayList<ShiftData>();
        if(TextUtils.isEmpty(type)){
            return getShiftsData(start_time, end_time);
        }
        String strQuery = null;
        String strQueryPick = null;
        if (type.equals("p")) {
            // 'p' compares the project's task_start_date with the current date-time text rather
            // than any of the shift's own dates.
            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  (a.task_start_date >= '" + Util.getCurrentDateTime() + "') and (a.associate_status = '" + type + "') and (a.status = 'a') and (b.shift_status = 'a') order by b.shift_start_date asc ";
            Log.d(TAG,Util.getCurrentDateTime());
        }

        else if(type.equals("a")){

            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where (b.is_overtime ='1' and b.timeclock_status != 'checkout' and b.timeclock_status != 'absent' and b.timeclock_status !='pending' ) and dateTime >= '" + Util.getCurrentDateTime() + "' and a.project_status != 'c' and a.status != 'c ' and a.associate_status = '" + type + "'   and b.leave_type != 'c'  and  b.checkin_status != 'w' and b.checkin_status != 'e' order by b.shift_date_time asc";

            // The broader query drops the overtime, time-clock and leave_type conditions and
            // instead requires shift_status 'a', project status 'a' or 'b' and project_status 'a'
            // or 'b'.
            strQueryPick= "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = '" + type + "' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b') order by b.shift_date_time asc";

        }

        else if (type.equals("is_rating_pending")){

            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.associate_status = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1  and b.checkin_status = 'i' order by b.shift_start_date asc ";
        }

        ArrayList<ShiftData> lstShiftDataAll = new ArrayList<>();
        try {
            // Both queries run in the same try, so an exception from the first skips the second
            // and both lists stay as they were.
            Cursor cursor = sqLiteDb.rawQuery(strQuery, null);
            // the fallback query only exists for type "a"
            Cursor cursor1 = strQueryPick != null ? sqLiteDb.rawQuery(strQueryPick, null) : null;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ShiftData shiftData = getShiftDataFromCursor(cursor);
                        lstShiftData.add(shiftData);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor1 != null) {
                if (cursor1.getCount() > 0) {
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        ShiftData shiftData = getShiftDataFromCursor(cursor1);
                        lstShiftDataPick.add(shiftData);
                        cursor1.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }

        // The index moves on only when a row is kept, because remove shifts the following rows
        // down one place.
        for (int init = 0; init < lstShiftData.size(); ) {

            if (lstShiftData.get(init).client_action != null && !lstShiftData.get(init).client_action.equalsIgnoreCase("null") && (lstShiftData.get(init).client_action.equalsIgnoreCase("p") || lstShiftData.get(init).client_action.equalsIgnoreCase("r") || lstShiftData.get(init).client_action.equalsIgnoreCase("u"))) {
                lstShiftData.remove(init);
            }
            else {
                init++;
            }

        }

        for (int init1 = 0; init1 < lstShiftDataPick.size(); ) {

            if (lstShiftDataPick.get(init1).client_action != null && !lstShiftDataPick.get(init1).client_action.equalsIgnoreCase("null") && (lstShiftDataPick.get(init1).client_action.equalsIgnoreCase("p") || lstShiftDataPick.get(init1).client_action.equalsIgnoreCase("r") || lstShiftDataPick.get(init1).client_action.equalsIgnoreCase("u"))) {
                lstShiftDataPick.remove(init1);
            }
            else {
                init1++;
            }

        }
        
        // Example: 2 strict rows left after filtering are returned even if the broad list has 10;
        // with 0 strict rows the 10 broad rows are returned. For types other than 'a' the broad
        // list is always empty, so an empty strict list gives an empty result.
        if(lstShiftData.size() > 0){
            lstShiftDataAll = lstShiftData;
        }else{
            lstShiftDataAll = lstShiftDataPick;
        }
        return lstShiftDataAll;
    }

    /**
     * Builds one of several shift queries chosen by type, optionally narrowed by a title or
     * poster-name search, and returns the rows ordered by shift_date_time with client_action p, r
     * or u removed. Only md and mdd use start_time, as the project id; an empty type hands both
     * longs to getShiftsData.
     */
    public ArrayList<ShiftData> getShiftsData(long start_time, long end_time, String type, String searchString){
        ArrayList<ShiftData> lstShiftData = new ArrayList<ShiftData>();
        if(TextUtils.isEmpty(type)){
            return getShiftsData(start_time, end_time);
        }
        String strQuery = null;
        if (type.equals("p")) {
            // SQL AND binds tighter than OR, so this matches a row when task_start_date is not
            // below the current date-time, or when associate_status is 'p' or 'b' and both
            // a.status and b.shift_status are 'a'.
            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  (a.task_start_date >= '" + Util.getCurrentDateTime() + "') or( (a.associate_status = '" + type + "') or (a.associate_status = 'b') )and (a.status = 'a') and (b.shift_status = 'a') ";
            Log.d(TAG,Util.getCurrentDateTime());
        }
        else if(type.equals("a")){

              // 'a': shifts whose end is not yet past, of 'a' projects, with shift_status 'a',
              // checkin_status other than r, w and e, and a swap state that is d with partner '0',
              // p with a partner other than '0', or n.
              strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = '" + type + "' and " +
                            "     (a.status = 'a' or a.status = 'b')  and (b.overtime_allowed='1' or b.overtime_allowed='0')" +
                            "     and b.shift_status = 'a'  and  (b.checkin_status!='r' and  b.checkin_status!='w' and b.checkin_status !='e') " +
                            " and  ((b.shift_swap_status='d' and b.shift_swap_with_user_id = '0') or " +
                            "(b.shift_swap_status='p' and b.shift_swap_with_user_id != '0') or b.shift_swap_status='n')   " +
                            "   and (project_status = 'a'  or project_status = 'b')";


            }


        else if(type.equals("dropHistory")){

            // dropHistory: like 'a' but only shifts with shift_swap_status 'd' and a swap partner
            // other than '0'.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'd' and b.shift_swap_with_user_id != '0' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }


        else if (type.equalsIgnoreCase("md")){

            // md: every shift of the project whose id is start_time, with no end-time filter; the
            // status test passes for any a.status other than 'b', since 'a' itself is not 'b'.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id= b.task_id where b.task_id = "+start_time+" and  a.associate_status = 'a'" +
                    " and (a.status = 'a' or a.status != 'b') and b.checkin_status != 'w'  and  b.checkin_status != 'r' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

            }



        else if (type.equalsIgnoreCase("mdd")){

    // mdd: the shifts of that project whose end is not yet past, with shift_status 'a' and a swap
    // state of d without partner, p or n.
    strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
            + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.task_id = "+start_time+" and   dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w'  and ((b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0') or (b.shift_swap_status = 'p') or (b.shift_swap_status = 'n'))  and b.checkin_status != 'r' and   b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

}


        else if(type.equals("d")){

            // 'd': shifts with shift_swap_status 'd' and partner '0'; the drop type below selects
            // the same swap status with a partner other than '0', the same rows as dropHistory.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        else if (type.equals("drop")){
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'd' and b.shift_swap_with_user_id != '0' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        else if (type.equals("p")){
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'p' and b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        else if (type.equals("is_rating_pending")){

            // is_rating_pending: 'e' shifts with is_rating_pending 1 and checkin_status 'i', with
            // no date filter.
            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.associate_status = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1  and b.checkin_status = 'i' ";
        }

        else if (type.equals("c")){

            // 'c' and 't' differ only in the leave_type they require.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w'  and ((b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0') or (b.shift_swap_status = 'p') or (b.shift_swap_status = 'n')) " +
                    " and b.checkin_status != 'r' and b.leave_type = 'c' and   b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        else if (type.equals("t")){

            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w'  and ((b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0') or (b.shift_swap_status = 'p') or (b.shift_swap_status = 'n')) " +
                    " and b.checkin_status != 'r' and b.leave_type = 't' and   b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(searchString)) {
            // The search clause is appended after the type clause and both patterns are bound, so
            // quote characters in the search text stay part of the value; without a search,
            // selectionArgs stays null.
            strQuery += " and (a.title like ? or " +
                    "a.poster_name like ?)";
            selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%"};
        }
        // Appended with no leading space; each query above ends in a quote, a parenthesis or a
        // space, so the SQL stays valid. If type matched no branch, strQuery is null, the text
        // starts with null, rawQuery fails and an empty list comes back.
        strQuery += "order by b.shift_date_time asc";

        Cursor cursor = null;
        try {
            cursor = sqLiteDb.rawQuery(strQuery, selectionArgs);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ShiftData shiftData = getShiftDataFromCursor(cursor);
                        lstShiftData.add(shiftData);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Logs the row count before the client-action filter below removes rows.
        Log.d("DbManager",lstShiftData.size()+"");
        for (int init = 0; init < lstShiftData.size(); ) {

            if (lstShiftData.get(init).client_action != null && !lstShiftData.get(init).client_action.equalsIgnoreCase("null") && (lstShiftData.get(init).client_action.equalsIgnoreCase("p") || lstShiftData.get(init).client_action.equalsIgnoreCase("r") || lstShiftData.get(init).client_action.equalsIgnoreCase("u"))) {
                lstShiftData.remove(init);
            }
            else {
                init++;
            }

        }
        return lstShiftData;
    }

    /**
     * Shift lists for the pickup screens: 'a' for shifts whose end is not yet past, 'd' for swap
     * status 'd' with no partner, pick for swap status 'p', and is_rating_pending as in
     * getShiftsData. The search, ordering and client-action filtering work as in getShiftsData
     * with four arguments.
     */
    public ArrayList<ShiftData> getShiftsDatapickup(long start_time, long end_time, String type, String searchString){

        ArrayList<ShiftData> lstShiftData = new ArrayList<ShiftData>();
        if(TextUtils.isEmpty(type)){
            return getShiftsData(start_time, end_time);
        }
        String strQuery = null;
        if(type.equals("a")){
            // The status test (a.status = 'a' or a.status != 'b') passes for any a.status other
            // than 'b'; associate_status is compared with type, which is 'a' on this branch.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = '" + type + "' and (a.status = 'a' or a.status != 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }
        else if (type.equals("d")){

            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status != 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }
        else if (type.equals("pick")){
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status != 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'p' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        else if (type.equals("is_rating_pending")){

            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.associate_status = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1  and b.checkin_status = 'i' ";
        }

        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(searchString)) {
            strQuery += " and (a.title like ? or " +
                    "a.poster_name like ?)";
            selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%"};
        }
        strQuery += "order by b.shift_date_time asc";

        try {
            // An exception while reading ends the loop, and the rows read before it are still
            // filtered and returned.
            Cursor cursor = sqLiteDb.rawQuery(strQuery, selectionArgs);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ShiftData shiftData = getShiftDataFromCursor(cursor);
                        lstShiftData.add(shiftData);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }

        for (int init = 0; init < lstShiftData.size(); ) {

            if (lstShiftData.get(init).client_action != null && !lstShiftData.get(init).client_action.equalsIgnoreCase("null") && (lstShiftData.get(init).client_action.equalsIgnoreCase("p") || lstShiftData.get(init).client_action.equalsIgnoreCase("r") || lstShiftData.get(init).client_action.equalsIgnoreCase("u"))) {
                lstShiftData.remove(init);
            }
            else {
                init++;
            }

        }

        return lstShiftData;
    }

    /**
     * Lists unread notifications: those of the message types shown whatever their task, plus those
     * whose task has a shift with shift_end_date_time_in_ms above the current epoch seconds. UNION
     * drops rows that both halves return, and group by N.id keeps one row per notification when
     * its task has several matching shifts. The union is ordered by mobile_rec_id.
     */
    public ArrayList<NotificationData> getNotificationData(){

        ArrayList<NotificationData> notifications = new ArrayList<NotificationData>();
        String strQuery ;
        // getswapShiftType is called outside the try, so a null value there throws to the caller.
        if (Config.getswapShiftType().equalsIgnoreCase("swapping")) {
            // With swapping, pick_invite and overtime messages join interview as types listed
            // without a shift check; the current time is pasted in as whole seconds.
            strQuery = "SELECT N.* FROM notification N  where (N.msg_type ='pick_invite' or N.msg_type = 'interview' or N.msg_type = 'overtime') and N.is_read = '0' union " + " SELECT N.* FROM notification N inner join " + ShiftData.TABLE_NAME + " S ON S."+ShiftData.FLD_TASK_ID+" = N.task_id where N.is_read = '0' and "+  System.currentTimeMillis() / 1000L+" < S.shift_end_date_time_in_ms group by N.id order by mobile_rec_id asc ";
        }
        else {
            // Without swapping, only interview messages are listed without the shift check.
            strQuery = "SELECT N.* FROM notification N  where N.msg_type = 'interview' and N.is_read = '0' union SELECT N.* FROM notification N inner join "+ ShiftData.TABLE_NAME + " S ON S."+ShiftData.FLD_TASK_ID+" = N.task_id where N.is_read = '0' and "+  System.currentTimeMillis() / 1000L+" < S.shift_end_date_time_in_ms group by N.id order by mobile_rec_id asc ";
        }


        Cursor cursor = null;
        try {
            cursor = sqLiteDb.rawQuery(strQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        NotificationData notificationData = getNotificationDataFromCursor(cursor);
                        notifications.add(notificationData);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return notifications;
    }

    /**
     * Maps one notification row; a missing column makes the read throw and the catch returns the
     * object filled up to that column.
     */
    private NotificationData getNotificationDataFromCursor(Cursor c) {
        NotificationData data = new NotificationData();
        try {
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
        // Both queries keep shifts of this task and timesheet whose end text is not below now,
        // under associate_status and status 'a', with shift_status 'a'. The first also needs
        // in_standby_pool 0; the second instead needs checkin_status 'i'. An exception makes the
        // method return null.
        Cursor c = null, c1 = null;
        String withdrawEligibilty=null;

        try {
            String selectQuery="SELECT  * from (SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "+ProjectDetailData.TABLE_NAME+" a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '"+ Util.getCurrentDateTime()+"'  and b."+ShiftData.FLD_TASK_ID+" = "+task_id+" and b.timesheet_id = "+timesheet_id+" and a.associate_status = 'a' and a.status = 'a' and b.shift_status = 'a' and b.in_standby_pool = 0 )";


            c= DbManager.sqLiteDb.rawQuery(selectQuery, null);
            if(c==null||c.getCount()<=0){
                // Returning inside the try still runs the finally block, which closes the cursor
                // that was opened.
                return "backup_pool";
            }

            String selectQuery1="SELECT * " +
                    " from (SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "+ProjectDetailData.TABLE_NAME+" a INNER JOIN shift" +
                    " b ON a.task_id=b.task_id where  dateTime >= '"+ Util.getCurrentDateTime()+"'and b."+ShiftData.FLD_TASK_ID+" = "+task_id+" and b.timesheet_id = "+timesheet_id+"" +
                    "  and  a.associate_status = 'a' and a.status = 'a' and b.shift_status = 'a' and b.checkin_status = 'i' " +
                    ")";
            c1= DbManager.sqLiteDb.rawQuery(selectQuery1, null);
            if(c1==null || c1.getCount()<=0){
                return "before_project_start";
            }
            // Reached only when both queries found rows.
            withdrawEligibilty="after_project_start";
            c1.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (c1 != null) {
                c1.close();
            }
        }
        return withdrawEligibilty;
    }

    /**
     * Reads the dispute rows of the timesheet and keeps the last one the cursor yields; with no
     * row it returns an empty TimeSheetData. A mapping exception stops the loop, leaving the last
     * fully mapped row or the empty object.
     */
    public TimeSheetData getTimeSheetDataFromLocal(long timesheet_id) {
        TimeSheetData temp_rec = new TimeSheetData();
        Cursor c;
        try {
            // The timesheet id is pasted into the query as a number and matched against
            // doer_timesheet_id.
            String selectQuery = "SELECT * FROM dispute Where doer_timesheet_id = " + timesheet_id;
            c = sqLiteDb.rawQuery(selectQuery, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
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
     * Maps one pickup row; a missing column throws to the caller, whose try ends its loop. task_id
     * and timesheet_id are read as int.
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
     * Maps one dropsdata row; getdropsettingdata's try catches a missing-column error and keeps
     * the rows mapped before it.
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
     * Shared shift mapper for the readers that join project and shift; every listed column has to
     * exist in the row, otherwise getColumnIndex gives -1, the read throws and the caller's catch
     * stops its loop. It also sets the static ShiftData.punch_allowed, which ends up holding the
     * last mapped row's value.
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
        ShiftData.punch_allowed = cursor.getString(cursor.getColumnIndex("punch_allowed"));
        data.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
        data.is_interview = cursor.getInt(cursor.getColumnIndex("is_interview"));
        data.is_overtime = cursor.getInt(cursor.getColumnIndex("is_overtime"));
        data.overtime_allowed = cursor.getInt(cursor.getColumnIndex("overtime_allowed"));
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
        data.shift_total_hours = cursor.getDouble(cursor.getColumnIndex("shift_total_hrs"));
        // is_rating_pending is mapped only here among the shift mappers, so lists built with the
        // inline mappings leave it at its default.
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
        data.orientation_id = cursor.getInt(cursor.getColumnIndex("orientation"));
        data.orientation_done = cursor.getInt(cursor.getColumnIndex("is_orientation_done"));
        data.orientatoin_type = cursor.getString(cursor.getColumnIndex("orientation_type"));
        data.orientation_process = cursor.getString(cursor.getColumnIndex("orientation_process"));
        data.orientation_url = cursor.getString(cursor.getColumnIndex("orientation_url"));
        data.orientation_from = cursor.getString(cursor.getColumnIndex("orientation_from"));
        data.orientation_to = cursor.getString(cursor.getColumnIndex("orientation_to"));
        data.orientation_expired = cursor.getString(cursor.getColumnIndex("is_expired"));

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
     * Maps one dispute row as written by insertDataToDisputeTable; time holds the JSON text of the
     * dispute's time array.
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
     * All availability rows ordered by shift_day, each with the shift and swap type that
     * insertDataToAvailabilityTable stamped on it. Exceptions are printed and the rows mapped so
     * far returned.
     */
    public ArrayList<WorkerTimeScheduleData> getAvailabilityData() {
        ArrayList<WorkerTimeScheduleData> dataList = new ArrayList<WorkerTimeScheduleData>();
        Cursor c = null;
        try {
            c = sqLiteDb.query("availability", null, null, null,
                    null, null, "shift_day ASC");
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

    /**
     * Sorted only by week_number, so rows with the same week number from different years or
     * settings come out next to each other.
     */
    public ArrayList<DropData> getDropData() {
        ArrayList<DropData> itemArr = new ArrayList<>();
        try {
            Cursor mCursor = sqLiteDb.query("dropsdata", null, null, null, null, null, "week_number ASC");
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    DropData obj = new DropData();
                    obj.setting_id = mCursor.getInt(mCursor.getColumnIndex("setting_id"));
                    obj.year_number = mCursor.getInt(mCursor.getColumnIndex("year_number"));
                    obj.month_number = mCursor.getInt(mCursor.getColumnIndex("month_number"));
                    obj.week_number = mCursor.getInt(mCursor.getColumnIndex("week_number"));
                    obj.drops = mCursor.getInt(mCursor.getColumnIndex("drops"));
                    obj.total = mCursor.getInt(mCursor.getColumnIndex("total"));
                    obj.consecutive = mCursor.getInt(mCursor.getColumnIndex("consecutive"));

                    itemArr.add(obj);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemArr;
    }

    /**
     * Newest timesheet_date first, ordered by the stored values.
     */
    public ArrayList<PayHistoryData> getPayHistoryData() {
        ArrayList<PayHistoryData> itemArr = new ArrayList<>();
        try {
            Cursor mCursor = sqLiteDb.query(PayHistoryData.TABLE_NAME, null, null, null, null, null, "timesheet_date DESC");
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    PayHistoryData obj = new PayHistoryData();
                    obj.timesheet_id = mCursor.getLong(mCursor.getColumnIndex("timesheet_id"));
                    obj.task_id = mCursor.getLong(mCursor.getColumnIndex("task_id"));
                    obj.timesheet_date = mCursor.getString(mCursor.getColumnIndex("timesheet_date"));
                    obj.checkin_by_user_id = mCursor.getLong(mCursor.getColumnIndex("checkin_by_user_id"));
                    obj.total_hrs = mCursor.getDouble(mCursor.getColumnIndex("total_hrs"));
                    obj.hour_pay_rate = mCursor.getDouble(mCursor.getColumnIndex("hour_pay_rate"));
                    obj.money_earned = mCursor.getDouble(mCursor.getColumnIndex("money_earned"));
                    obj.trno = mCursor.getLong(mCursor.getColumnIndex("trno"));
                    obj.title = mCursor.getString(mCursor.getColumnIndex("title"));
                    obj.status = mCursor.getString(mCursor.getColumnIndex("status"));

                    itemArr.add(obj);
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemArr;
    }

    /***
     * Stores the availability shifts and replaces the drop data with the given arrays.
     */
    public void insertDataToAvailabilityTable(JSONArray jsonArray_shifts,
                                              JSONArray jsonArray_drop, String shiftType, String swapType) {
        // Availability shifts are appended with CONFLICT_REPLACE and no prior delete, so stored
        // rows absent from this batch stay. Drop data is wiped and rebuilt: for each setting, one
        // row per year_week_data entry carrying that setting's total, consecutive and setting_id.
        // Example: a setting with total 4, consecutive 2 and three week entries gives three rows,
        // each holding 4 and 2. Processing stops at the first JSONException.
        try {

            if (jsonArray_shifts != null) {
                ContentValues[] cArray = new ContentValues[jsonArray_shifts.length()];
                for (int i = 0; i < jsonArray_shifts.length(); i++) {
                    JSONObject object = jsonArray_shifts.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();

                    if (Util.isKeyExist(object, "work_shift_id")) {
                        contentValues.put("work_shift_id", object
                                .getLong("work_shift_id"));
                    }
                    if (Util.isKeyExist(object, "shift_day")) {
                        contentValues.put("shift_day", object
                                .getLong("shift_day"));
                    }
                    if (Util.isKeyExist(object, "status")) {
                        contentValues.put("status", object
                                .getString("status"));
                    }
                    if (Util.isKeyExist(object, "shift_start_time")) {
                        contentValues.put("shift_start_time", object
                                .getString("shift_start_time"));
                    }
                    if (Util.isKeyExist(object, "shift_end_time")) {
                        contentValues.put("shift_end_time", object
                                .getString("shift_end_time"));
                    }
                    if (Util.isKeyExist(object, "shift_for_role_id")) {
                        contentValues.put("shift_for_role_id", object
                                .getLong("shift_for_role_id"));
                    }
                    if (Util.isKeyExist(object, "shift_name")) {
                        contentValues.put("shift_name", object
                                .getString("shift_name"));
                    }
                    if (Util.isKeyExist(object, "trno")) {
                        contentValues.put("trno", object
                                .getLong("trno"));
                    }
                    // Every row of this batch gets the same shiftType and swapType, which
                    // getAvailabilityData returns per row.
                    contentValues.put("shift_type", shiftType);
                    contentValues.put("swap_type", swapType);
                    cArray[i] = contentValues;
                }
                // Every slot is filled unless an exception ends the loop first, and then
                // insertRows is not reached at all.
                insertRows("availability", cArray);
            }

            if (jsonArray_drop != null) {
                // Makes sure sqLiteDb is open before the delete below.
                getInstance();
                // The delete runs on its own, outside the inserts' transactions; if a later
                // setting's JSON throws, the table keeps only the settings inserted before it.
                sqLiteDb.delete("dropsdata", null, null);
                for (int i = 0; i < jsonArray_drop.length(); i++) {
                    JSONObject object = jsonArray_drop.getJSONObject(i);
                    // Missing setting_id, total or consecutive keys leave null, 0 and 0 in every
                    // week row of that setting.
                    String setting_id = null;
                    int total = 0, consecutive = 0;
                    if (Util.isKeyExist(object, "setting_id")) {
                        setting_id = object.getString("setting_id");
                    }
                    if (Util.isKeyExist(object, "total")) {
                        total = object.getInt("total");
                    }
                    if (Util.isKeyExist(object, "consecutive")) {
                        consecutive = object.getInt("consecutive");
                    }
                    // getJSONArray throws when year_week_data is missing, which ends drop
                    // processing for this and all later settings; an empty array inserts nothing
                    // for the setting.
                    if (object.getJSONArray("year_week_data").length() > 0) {
                        JSONArray year_week_data = object.getJSONArray("year_week_data");
                        ContentValues[] cArray_drop = new ContentValues[year_week_data.length()];
                        for (int j = 0; j < year_week_data.length(); j++) {
                            ContentValues contentValues = new ContentValues();
                            JSONObject obj = year_week_data.getJSONObject(j);

                            contentValues.put("year_number", obj.getInt("year_number"));
                            contentValues.put("month_number", obj.getInt("month_number"));
                            contentValues.put("week_number", obj.getInt("week_number"));
                            contentValues.put("drops", obj.getInt("drops"));

                            contentValues.put("total", total);
                            contentValues.put("consecutive", consecutive);
                            contentValues.put("setting_id", setting_id);
                            cArray_drop[j] = contentValues;
                        }
                        // One transaction per setting's week rows.
                        insertRows("dropsdata", cArray_drop);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Method returns the highest trno present in a table.
     *
     * @param tableName - Name of the table from where data should be fetched.
     * @return - Returns the highest trno, or 0 if the table has no rows.
     */
    public long getMaxTrNo(String tableName) {
        // Asks for trno ordered descending with LIMIT 1, so at most one row comes back and the
        // loop reads it once. SQLite sorts NULL below every value, so a NULL trno comes first only
        // when every row has NULL, and getLong then gives 0. An unknown table name throws inside
        // the try and 0 is returned.
        long trno = 0;
        try {
            Cursor mCursor = sqLiteDb.query(tableName, new String[]{"trno"}, null, null, null, null,
                    "trno DESC", "1");
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    trno = mCursor.getLong(mCursor.getColumnIndex("trno"));
                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trno;
    }

    /**
     * Clears seven tables, each in its own transaction, and resets their AUTOINCREMENT counters;
     * the availability, interview, location, pickup and dispute punch tables keep their rows.
     */
    public void clearDatabase() {
        clearTableData(ProjectDetailData.TABLE_NAME);
        clearTableData(ShiftData.TABLE_NAME);
        clearTableData("dropsdata");
        clearTableData(PayHistoryData.TABLE_NAME);
        clearTableData("dispute");
        clearTableData("notification");
        clearTableData(ItemDetails.TABLE_NAME);
    }

    /**
     * Deletes all rows and returns their count. If the table has no row in SQLITE_SEQUENCE the
     * second delete removes nothing; if the database has no SQLITE_SEQUENCE table at all it
     * throws, but the row delete already done is still committed by the finally block.
     */
    private int clearTableData(String tableName) {
        int result = 0;
        try {
            getInstance();
            sqLiteDb.beginTransaction();
            getInstance();
            result = sqLiteDb.delete(tableName, null, null);
            // This statement will reset the auto increment, so next
            // inserted row will be with id = 1
            getInstance();
            sqLiteDb.delete("SQLITE_SEQUENCE", "NAME = ?",
                    new String[]{tableName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDb != null) {
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the number of deleted rows, or -1 when the delete throws, which tells a failure
     * apart from zero matches. The return inside the try still runs the finally block, so the
     * delete is committed before the count reaches the caller.
     */
    private synchronized int deleteRow(String tableName, String whereClause, String[] whereArgs) {
        try {
            getInstance();
            sqLiteDb.beginTransaction();
            return sqLiteDb.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                Logger.error(TAG, "deleteRow(): Exception [" + e + "] tableName "
                        + "[" + tableName + "] values []");
                e.printStackTrace();
            }
        } finally {
            if (sqLiteDb != null) {
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return -1;
    }

    /**
     * Same contract as deleteRow for an update: the count of changed rows, or -1 when the update
     * throws, with the change committed in finally.
     */
    public synchronized int updateRow(String tableName, ContentValues cValue,
                                      String whereClause, String[] whereArgs) {
        if (Logger.IS_DEBUG)
            Logger.info(TAG, "updateRow(): tableName [" + tableName + "] values [" +
                    ((cValue != null) ? cValue.toString() : "") + "] where [" + whereClause +
                    "] where Args [" + ((whereArgs != null) ? Arrays.toString(whereArgs) : ""));

        try {
            getInstance();
            sqLiteDb.beginTransaction();
            getInstance();
            return sqLiteDb.update(tableName, cValue, whereClause, whereArgs);
        } catch (Exception e) {
            if (Logger.IS_DEBUG) {
                Logger.error(TAG, "updateRow(): Exception [" + e + "] tableName "
                        + "[" + tableName + "] values ["
                        + ((cValue != null) ? cValue.toString() : "") + "] where ["
                        + whereClause + "] where Args [" +
                        ((whereArgs != null) ? Arrays.toString(whereArgs) : ""));
                e.printStackTrace();
            }
        } finally {
            if (sqLiteDb != null) {
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
        return -1;
    }

    /**
     * @param isverifyStatus
     * @param project_id
     * @param timesheet_id
     */
    public synchronized void updateTimeSheet(String isverifyStatus, long project_id,
                                             long timesheet_id) {
        // Sets timesheet_verify_status on every shift row of the project and timesheet; both ids
        // are numbers pasted into the WHERE text.
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("timesheet_verify_status", isverifyStatus);

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets checkin_status on the shift rows of one project and timesheet; the list queries test
     * this value, for example against 'w', 'e', 'r' and 'i'.
     */
    public synchronized void updateCheckin(String isCheckinstatus, long project_id,
                                           long timesheet_id) {
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("checkin_status", isCheckinstatus);

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param project_id
     * @param timesheet_id
     * @param shiftswapstatus
     */
    public synchronized void updateshiftswaptatus(String shiftswapstatus, long project_id,
                                                  long timesheet_id) {
        // Sets shift_swap_status on the matching shift rows, which decides which of the d, p and n
        // swap branches of getShiftsData a shift falls into.
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("shift_swap_status", shiftswapstatus);

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes pickup rows by project and timesheet; the pickup table needs a column with the name
     * in ShiftData.FLD_TASK_ID, whereas pickupshiftdata below names task_id literally.
     */
    public synchronized void deletepickuprow(long project_id,
                                             long timesheet_id) {
        try {

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.delete(TableType.CreatePickupShiftTable.getTableName(), where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets shift_swap_status on the pickup rows of a project and timesheet; getPickupShiftsData2
     * and getPickupShiftsDataFilter return only rows whose value is 'd'.
     */
    public synchronized void pickupshiftdata(String shiftswapstatus, long project_id,
                                             long timesheet_id) {
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("shift_swap_status", shiftswapstatus);

            String where = "task_id = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreatePickupShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the three time-clock columns of one project and timesheet in a single update
     * statement.
     */
    public synchronized void updateTimeClock(String timeclock, String timeclockstatus, String checkinouts,
                                             long project_id, long timesheet_id) {
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("timeclock", timeclock);
            initialValues.put("timeclock_status", timeclockstatus);
            initialValues.put("checkin_outs", checkinouts);

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Overwrites hours, overtime hours and verify status of the project's timesheet rows in one
     * update.
     */
    public synchronized void updateTimeSheetDetail(long client_id, double shift_total_hrs, double overtime_hrs,
                                                   String timesheet_verify_status,
                                                   long project_id, long timesheet_id) {
        try {

            ContentValues values = new ContentValues();
            values.put("shift_total_hrs", shift_total_hrs);
            values.put("overtime_hrs", overtime_hrs);
            values.put("timesheet_verify_status", timesheet_verify_status);

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), values, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * update shift after withdraw
     *
     * @param project_id
     * @param timesheet_id
     */
    public synchronized void updateShiftAfterWithdraw(long project_id, long timesheet_id) {
        // Sets checkin_status 'w' on shifts of the project and timesheet that start after now and
        // are not checked in ('i'), and the list queries that require checkin_status != 'w' then
        // drop them. Example: two shifts with checkin_status 'a', one started and one not yet,
        // change only the later one. The current time enters the SQL as quoted epoch seconds.
        try {
            long currentTime = System.currentTimeMillis() / 1000;

            ContentValues values = new ContentValues();
            values.put("checkin_status", "w");

            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id + " and "
                    + "shift_start_date_time_in_ms > '" + currentTime + "' and "
                    + "checkin_status != 'i' ";
            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), values, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * update notification after read by the user
     *
     * @param msg_id
     * @param mobile_rec_id
     */
    public synchronized void updateNotificationAfterRead(long msg_id, String mobile_rec_id) {
        // Sets is_read to 1 for the notification with this msg_id and mobile_rec_id, which drops
        // it from getNotificationData, whose queries keep only is_read '0'. mobile_rec_id is
        // bound; msg_id is pasted as a number.
        try {
            ContentValues values = new ContentValues();
            values.put("is_read", 1);

            String where = "msg_id = " + msg_id + " and "
                    + "mobile_rec_id = ?";
            sqLiteDb.update(TableType.CreateNotificationTable.getTableName(), values, where,
                    new String[]{mobile_rec_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***********************************************************************
     *
     * Methods For the LocationData Table
     */

    public synchronized int insertDataToTaskLocation(LocationData data, long project_id, long timesheet_id) {
        // Stores one location point with sync_status 'p' and the current device time; insertRows
        // returns 1 when the insert call completes and 0 otherwise.
        int result = 0;
        try {
            ContentValues[] cArray = new ContentValues[1];
            cArray[0] = getContentValuesForLocation(data, project_id, timesheet_id);

            result = DbManager.getInstance().insertRows(LocationData.TABLE_NAME, cArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /***
     * Method returns values associated with LocationData.
     *
     * @param locationData - Specifies the LocationData object containing data.
     * @param task_id      - Specifies the project id
     * @param timesheet_id - Specifies the timesheet id
     * @return - Returns a ContentValues object containing LocationData information.
     */
    public static ContentValues getContentValuesForLocation(LocationData locationData, long task_id, long timesheet_id) {
        // Builds the row for a location point. A null locationData throws after task_id and
        // timesheet_id are set; the catch returns values with only those two columns, and that
        // partial row is what gets inserted.
        ContentValues values = new ContentValues();
        try {
            values.put("task_id", task_id);
            values.put("timesheet_id", timesheet_id);
            values.put("latitude", locationData.latitude);
            values.put("longitude", locationData.longitude);
            // device_time is the current date-time text; setUserLocationsSync later compares these
            // strings, so they have to keep one sortable layout.
            values.put("device_time", Util.getCurrentDateTime());
            values.put("sync_status", "p");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return values;
    }

    /***
     * Method returns the locations of a task and timesheet that are not synced yet.
     *
     * @return - Returns ArrayList containing the pending locations.
     */
    synchronized public ArrayList<LocationData> getUserLocations(long project_id, long timesheet_id) {
        // Pending points of one project and timesheet, oldest device_time first; both ids are
        // pasted into the SQL as numbers.
        ArrayList<LocationData> arrHead = new ArrayList<LocationData>();

        String sql = "SELECT * FROM " + LocationData.TABLE_NAME +
                " where sync_status = 'p' and task_id= " + project_id + " and timesheet_id = " + timesheet_id + " order by device_time asc ";

        try {
            Cursor mCursor = sqLiteDb.rawQuery(sql, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    arrHead.add(getTaskLocationData(mCursor));
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrHead;
    }

    /***
     * Method returns LocationData object containing information present in cursor.
     *
     * @param mCursor - Specifies Cursor pointing to a LocationData.
     * @return - Returns a LocationData object containing information present in cursor.
     */
    private LocationData getTaskLocationData(Cursor mCursor) {
        // Copies one location row; a missing column ends the copy and leaves the remaining fields
        // as the fresh object holds them.
        LocationData locationData = new LocationData();
        try {
            locationData.latitude = mCursor.getDouble(mCursor.getColumnIndex("latitude"));
            locationData.longitude = mCursor.getDouble(mCursor.getColumnIndex("longitude"));
            locationData.sync_status = mCursor.getString(mCursor.getColumnIndex("sync_status"));
            locationData.task_id = mCursor.getLong(mCursor.getColumnIndex("task_id"));
            locationData.device_time = mCursor.getString(mCursor.getColumnIndex("device_time"));
            locationData.timesheet_id = mCursor.getLong(mCursor.getColumnIndex("timesheet_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationData;
    }

    /***
     * Method is used to mark the pending user locations that were sent as synced.
     *
     */
    public static void setUserLocationsSync(String lastSentDeviceTime) {
        try {
            // Marks the pending rows up to the newest device_time sent as synced, across all tasks
            // and timesheets. Rows added after the read keep waiting for the next send.
            // Unlike the other writers, it does not call getInstance() first.
            sqLiteDb.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("sync_status", "s");
            // Example: pending points at times t1 < t2 < t3 and lastSentDeviceTime t2 give t1 and
            // t2 status 's' while t3 stays 'p'. The comparison is on text, so lastSentDeviceTime
            // has to use the same layout as device_time.
            sqLiteDb.update(LocationData.TABLE_NAME, values, "sync_status =? and device_time <=? ", new String[]{"p", lastSentDeviceTime});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDb != null) {
                sqLiteDb.setTransactionSuccessful();
                sqLiteDb.endTransaction();
            }
        }
    }

    /***
     * Method returns all the location from the database where location are not synced
     * to the server.
     *
     * @return - Returns ArrayList containing all the locations to be synced.
     */
    public ArrayList<LocationData> getLocationFromTimesheetId() {
        // Lists the task and timesheet of every pending point, oldest first, one entry per point,
        // so a pair with five pending points appears five times.
        ArrayList<LocationData> arrHead = new ArrayList<LocationData>();
      String sql = "SELECT * FROM " + LocationData.TABLE_NAME +
                " where sync_status = 'p' order by device_time asc ";
        try {
            Cursor mCursor = sqLiteDb.rawQuery(sql, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    arrHead.add(getTimeSheet_idFromCursor(mCursor));
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrHead;
    }

    /***
     * Method returns LocationData object containing information present in cursor.
     *
     * @param mCursor - Specifies Cursor pointing to a LocationData.
     * @return - Returns a LocationData object containing information present in cursor.
     */
    private LocationData getTimeSheet_idFromCursor(Cursor mCursor) {
        // Only task_id and timesheet_id are copied; the position fields stay as the fresh object
        // holds them.
        LocationData locationData = new LocationData();
        try {
            locationData.task_id = mCursor.getLong(mCursor.getColumnIndex("task_id"));
            locationData.timesheet_id = mCursor.getLong(mCursor.getColumnIndex("timesheet_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationData;
    }

    /**
     * Writes one interview row for the project with CONFLICT_REPLACE, copying the keys present in
     * the JSON. A JSON error is printed and nothing is inserted.
     */
    public void insertDataToInterviewTable(JSONObject object, ProjectDetailData projectDetailData) {
        ContentValues values = new ContentValues();
        try {
            values.put("task_id", projectDetailData.task_id);
            if (Util.isKeyExist(object, "interviewer_user_id")) {
                values.put("interviewer_user_id", object
                        .getLong("interviewer_user_id"));
            }
            if (Util.isKeyExist(object, "doer_user_id")) {
                values.put("doer_user_id", object
                        .getLong("doer_user_id"));
            }
            if (Util.isKeyExist(object, "interview_date")) {
                values.put("interview_date", object
                        .getString("interview_date"));
            }
            if (Util.isKeyExist(object, "status")) {
                values.put("status", object
                        .getString("status"));
            }
            if (Util.isKeyExist(object, "doer_action")) {
                values.put("doer_action", object
                        .getString("doer_action"));
            }
            if (Util.isKeyExist(object, "client_action")) {
                values.put("client_action", object
                        .getString("client_action"));
            }
            insertRow("interview", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists interviews joined with their project, newest interview_date first, narrowed by the
     * optional upcoming, status, date and search filters.
     */
    public ArrayList<ProjectDetailData> getInterviews(boolean isUpcoming, String searchText, String statusAction,
                                                      String dateFilterValue, String fromDate, String toDate){
        ArrayList<ProjectDetailData> interviewDatas = new ArrayList<>();
        Cursor cursor = null;
        // With project columns tested in the WHERE clause, an interview without a matching project
        // row is dropped, so this LEFT JOIN returns what an inner join would. The status column in
        // the result comes from interview.*, since no project status column is selected.
        String selectQuery = "Select interview.*,project.title,project.poster_name,project.company_name," +
                "project.task_start_date,project.pay_rate,project.client_doer_distance,project.week_day," +
                "project.task_start_time,project.task_end_time,project.category_job_detail,project.special_instructions," +
                "project.dress_code,project.location_latitude,project.location_longitude,project.task_kind,project.punch_allowed,project.task_uid,project.work_location " +
                "from interview interview  " +
                "left join "+ ProjectDetailData.TABLE_NAME +" project where " +
                "project.task_id=interview.task_id and project.project_status='a'";
        if (isUpcoming) {
            // datetime() yields NULL for a string SQLite cannot parse, and a comparison with NULL
            // lets no row through.
            selectQuery += " and interview.interview_date>=Datetime('"+ Util.getCurrentDateTime()+"')";
        }
        List<String> queryArgs = new ArrayList<>();
        // An empty status or the value All adds no status filter.
        if(!TextUtils.isEmpty(statusAction) && !"All".equals(statusAction)){
            selectQuery += " and interview.doer_action=?";
            queryArgs.add(statusAction);
        }
        if(!TextUtils.isEmpty(dateFilterValue)){
            if("Today".equals(dateFilterValue)){
                // interview_date holds a date-time; its date part is compared with the day.
                selectQuery += " and date(interview.interview_date)='"+Util.getCurrentDateInFormat(new Date())+"'";
            }else if("Tomorrow".equals(dateFilterValue)){
                Calendar cal=Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                selectQuery += " and date(interview.interview_date)='"+Util.getCurrentDateInFormat(cal.getTime())+"'";
            }else if("Next 7 days".equals(dateFilterValue)){
                // The range runs from today through the seventh day after it; BETWEEN includes
                // both ends, so 8 calendar dates match.
                Calendar cal=Calendar.getInstance();
                String fromDateLocal = Util.getCurrentDateInFormat(cal.getTime());
                cal.add(Calendar.DAY_OF_MONTH, 7);
                selectQuery += " and date(interview.interview_date) between '"+fromDateLocal+"' and '"+Util.getCurrentDateInFormat(cal.getTime())+"'";
            }else if(fromDate!=null && toDate!=null){
                // A custom range needs both fromDate and toDate; an unrecognised filter value with
                // either one null adds no date filter at all.
                selectQuery += " and date(interview.interview_date) between ? and ?";
                queryArgs.add(fromDate);
                queryArgs.add(toDate);
            }
        }
        if(!TextUtils.isEmpty(searchText)){
            // search text is bound as an argument so quotes in it cannot break the query
            selectQuery += " and (project.title like ? or project.poster_name like ?)";
            String searchPattern = "%" + searchText + "%";
            queryArgs.add(searchPattern);
            queryArgs.add(searchPattern);
        }
        // Arguments are collected in the order their ? placeholders are appended, status, then
        // range, then search; reordering one list without the other binds values to the wrong
        // placeholders. With no argument, null is passed.
        String[] selectionArgs = queryArgs.isEmpty() ? null : queryArgs.toArray(new String[0]);
        selectQuery += "order by interview_date desc";
        try {
            cursor = sqLiteDb.rawQuery(selectQuery, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ProjectDetailData projectDetailData = getProjectListData(cursor);
                    interviewDatas.add(projectDetailData);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return interviewDatas;
    }

    /**
     * Maps a joined interview row; the interview's own status goes to i_status. There is no catch
     * here, so a failing read ends getInterviews' loop.
     */
    private ProjectDetailData getProjectListData(Cursor cursor) {
        ProjectDetailData projectDetailData = new ProjectDetailData();

        projectDetailData.task_id = cursor.getLong(cursor.getColumnIndex("task_id"));
        projectDetailData.task_uid = cursor.getString(cursor.getColumnIndex("task_uid"));
        projectDetailData.title = cursor.getString(cursor.getColumnIndex("title"));
        projectDetailData.poster_name = cursor.getString(cursor.getColumnIndex("poster_name"));
        projectDetailData.company_name = cursor.getString(cursor.getColumnIndex("company_name"));
        projectDetailData.task_start_date = cursor.getString(cursor.getColumnIndex("task_start_date"));
        projectDetailData.pay_rate = cursor.getDouble(cursor.getColumnIndex("pay_rate"));
        projectDetailData.client_doer_distance = cursor.getString(cursor.getColumnIndex("client_doer_distance"));
        projectDetailData.week_day = cursor.getString(cursor.getColumnIndex("week_day"));
        projectDetailData.task_start_time = cursor.getString(cursor.getColumnIndex("task_start_time"));
        projectDetailData.task_end_time = cursor.getString(cursor.getColumnIndex("task_end_time"));
        projectDetailData.category_job_detail = cursor.getString(cursor.getColumnIndex("category_job_detail"));
        projectDetailData.special_instructions = cursor.getString(cursor.getColumnIndex("special_instructions"));
        projectDetailData.dress_code = cursor.getString(cursor.getColumnIndex("dress_code"));
        projectDetailData.location_latitude = cursor.getDouble(cursor.getColumnIndex("location_latitude"));
        projectDetailData.location_longitude = cursor.getDouble(cursor.getColumnIndex("location_longitude"));
        projectDetailData.work_location = cursor.getString(cursor.getColumnIndex("work_location"));
        projectDetailData.doer_action = cursor.getString(cursor.getColumnIndex("doer_action"));
        projectDetailData.client_action = cursor.getString(cursor.getColumnIndex("client_action"));
        projectDetailData.i_status = cursor.getString(cursor.getColumnIndex("status"));
        projectDetailData.interview_date = cursor.getString(cursor.getColumnIndex("interview_date"));
        projectDetailData.doer_user_id = cursor.getLong(cursor.getColumnIndex("doer_user_id"));
        projectDetailData.interviewer_user_id = cursor.getLong(cursor.getColumnIndex("interviewer_user_id"));
        projectDetailData.task_kind = cursor.getString(cursor.getColumnIndex("task_kind"));
        return projectDetailData;
    }

    /**
     * Applies the values to every interview row of the task; with no try here, a database error
     * reaches the caller.
     */
    public void updateInterviewStatus(ContentValues contentValues, long taskId){
        String whereClause = "task_id=" + taskId;
        sqLiteDb.update(TableType.CreateInterviewTable.getTableName(), contentValues, whereClause, null);
    }

    //add row assigment
    public int insertAssigmentTable(ContentValues contentValues) {
        // Writes one assignment item through insertRow with CONFLICT_REPLACE; returns the row id,
        // -1 on failure or 0 for null values.
        int insertRowId = 0;
        try {
            insertRowId = insertRow(ItemDetails.TABLE_NAME, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insertRowId;
    }

    //get assigment
    public List<ItemDetails> getHomeAssigmentListData(String filtervalue, String value1, String value2) {
        // Builds one query per filtervalue: GetAll, RoleFilter, access, Payfilter, distance or
        // CurrentDate; all but GetAll keep only rows with is_appied '0'. The branches compare
        // filtervalue with ==, which matches the same literal instances but not an equal string
        // built at runtime; a value matching no branch leaves the query null, rawQuery throws
        // inside the try and an empty list is returned.
        List<ItemDetails> assignments = new ArrayList<ItemDetails>();
        String selectQuery = null;
        String[] selectionArgs = null;
        if (filtervalue == "GetAll")
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME;
        else if (filtervalue == "RoleFilter") {
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where  is_appied = '0' and category_name = ? " +
                    "order by category_name asc ";
            selectionArgs = new String[]{value1};
        } else if (filtervalue == "access")
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where is_appied = '0' and  accessibility = '" + 1 + "' " +
                    "order by accessibility asc ";
        else if (filtervalue == "Payfilter") {
            // value1 is the upper and value2 the lower bound, both inclusive. Example: 20 and 10
            // keep pay_rate from 10 to 20. Integer.parseInt runs outside the try, so non-numeric
            // text throws NumberFormatException to the caller.
            int Maxprice = Integer.parseInt(value1);
            int Minprice = Integer.parseInt(value2);
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where is_appied = '0' and  pay_rate <= " + Maxprice + " " +
                    " and pay_rate >= " + Minprice + " " +
                    " order by pay_rate asc ";

        } else if (filtervalue == "distance") {
            // Same bound order and parsing rule for distance.
            int Maxprice = Integer.parseInt(value1);
            int Minprice = Integer.parseInt(value2);
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where is_appied = '0' and  distance <= " + Maxprice + " " +
                    " and distance >= " + Minprice + " " +
                    " order by distance asc ";

        } else if (filtervalue == "CurrentDate") {
            // AND binds tighter than OR, so a row matches when is_appied is '0' and
            // task_start_date equals value1, or when task_end_date equals value1 whatever its
            // is_appied.
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where is_appied = '0' and  task_start_date = ? or task_end_date = ?" +
                    " order by category_name asc ";
            selectionArgs = new String[]{value1, value1};
        }

        Cursor cursor = null;


        try {
            cursor = sqLiteDb.rawQuery(selectQuery, selectionArgs);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // looping through all rows and adding to list
                while (!cursor.isAfterLast()) {

                    // looping through all rows and adding to list
                    while (!cursor.isAfterLast()) {
                        // The inner loop reads every row, so the outer loop finishes after one
                        // pass.
                        ItemDetails item = new ItemDetails();
                        item.setCity(cursor.getString(cursor.getColumnIndex("task_id")));
                        item.setTrno(cursor.getString(cursor.getColumnIndex("trno")));
                        item.setDay(cursor.getString(cursor.getColumnIndex("task_end_date")));
                        item.setTime(cursor.getString(cursor.getColumnIndex("job_desc")));
                        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        // The same setter is called twice for address, manager name, manager id
                        // and created_at, with the second column's value passed last: address
                        // after category_name, name after client_name, user_id after
                        // client_namechild, created_at after task_created_date.
                        item.setAddress(cursor.getString(cursor.getColumnIndex("category_name")));
                        item.setBranch_manager_name(cursor.getString(cursor.getColumnIndex("client_name")));
                        item.setBranch_manager_id(cursor.getString(cursor.getColumnIndex("client_namechild")));
                        item.setPrice(cursor.getString(cursor.getColumnIndex("pay_rate")));
                        item.setCreated_at(cursor.getString(cursor.getColumnIndex("task_created_date")));
                        item.setCunique(cursor.getString(cursor.getColumnIndex("task_start_date")));
                        item.setTask_kind(cursor.getString(cursor.getColumnIndex("task_kind")));
                        item.setWeek_day(cursor.getString(cursor.getColumnIndex("week_day")));
                        item.setGoogle(cursor.getString(cursor.getColumnIndex("special_instructions")));
                        item.setTask_status(cursor.getString(cursor.getColumnIndex("task_status")));
                        item.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                        item.setAccessibility(cursor.getString(cursor.getColumnIndex("accessibility")));
                        item.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        item.setClient_branch_id(cursor.getString(cursor.getColumnIndex("client_branch_id")));
                        item.setClient_enc_id(cursor.getString(cursor.getColumnIndex("client_enc_id")));
                        item.setClient_uid(cursor.getString(cursor.getColumnIndex("client_uid")));
                        item.setIs_appied(cursor.getString(cursor.getColumnIndex("is_appied")));
                        item.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
                        item.setCreator_user_id(cursor.getString(cursor.getColumnIndex("creator_user_id")));
                        item.setDess_code(cursor.getString(cursor.getColumnIndex("dess_code")));
                        item.setIs_interview(cursor.getString(cursor.getColumnIndex("is_interview")));
                        item.setOvertime_allowed(cursor.getString(cursor.getColumnIndex("overtime_allowed")));
                        item.setPrice_currency(cursor.getString(cursor.getColumnIndex("price_currency")));
                        item.setShift_swap_allowed(cursor.getString(cursor.getColumnIndex("shift_swap_allowed")));
                        item.setState(cursor.getString(cursor.getColumnIndex("state")));
                        item.setTask_role_id(cursor.getString(cursor.getColumnIndex("task_role_id")));
                        item.setTaskUid(cursor.getString(cursor.getColumnIndex("task_uid")));
                        item.setTimesheet_manager_id(cursor.getString(cursor.getColumnIndex("timesheet_manager_id")));
                        item.setWork_location_name(cursor.getString(cursor.getColumnIndex("work_location_name")));
                        item.setBranch_manager_email(cursor.getString(cursor.getColumnIndex("email")));
                        item.setBranch_manager_name(cursor.getString(cursor.getColumnIndex("name")));
                        item.setBranch_manager_phone(cursor.getString(cursor.getColumnIndex("phone")));
                        item.setUser_uid(cursor.getString(cursor.getColumnIndex("user_uid")));
                        item.setProfile_img(cursor.getString(cursor.getColumnIndex("profile_img")));
                        item.setBranch_manager_id(cursor.getString(cursor.getColumnIndex("user_id")));
                        item.setLunch_time_end(cursor.getString(cursor.getColumnIndex("lunch_time_end")));
                        item.setLunch_time_start(cursor.getString(cursor.getColumnIndex("lunch_time_start")));

                        assignments.add(item);
                        cursor.moveToNext();
                    }

                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return assignments;
    }

    //clear table
    public int clearTableDatas(String tableName) {
        // Public twin of clearTableData: deletes all rows, removes the table's SQLITE_SEQUENCE
        // entry and returns the count, committing in finally even after an error.
        int count = 0;
        try {
            getInstance().sqLiteDb.beginTransaction();
            count = getInstance().sqLiteDb.delete(tableName, null, null);
            getInstance().sqLiteDb.delete("SQLITE_SEQUENCE", "NAME = ?", new String[]{tableName});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SQLiteDatabase database = DbManager.sqLiteDb;
            if (database != null) {
                database.setTransactionSuccessful();
                DbManager.sqLiteDb.endTransaction();
            }
        }
        return count;
    }

    // delete assigment row
    public void deletRow(String rowId) {
        // Deletes the assignment rows whose task_id equals rowId, in the table named by
        // CreateAssigmentShiftTable.
        try {
            String where = "task_id = ?";
            sqLiteDb.delete(TableType.CreateAssigmentShiftTable.getTableName(), where, new String[]{rowId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the assignment item with is_appied '1', which hides it from every
     * getHomeAssigmentListData filter except GetAll. There is no try here, so a database error
     * reaches the caller.
     */
    public void updateRowIsAppled(String rowId) {
        ContentValues values;
        values = new ContentValues();
        values.put("is_appied", "1");
        String where = "task_id=?";
        sqLiteDb.update(TableType.CreateAssigmentShiftTable.getTableName(), values, where, new String[]{rowId});
    }
}
