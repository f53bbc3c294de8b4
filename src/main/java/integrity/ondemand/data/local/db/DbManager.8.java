package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.arya.lib.logger.Logger;

import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.dao.DropData;
import integrity.ondemand.ui.dao.LocationData;
import integrity.ondemand.ui.dao.PayHistoryData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the app's local SQLite tables through the single static sqLiteDb handle that
 * all instances share. The synchronized methods lock only the DbManager they are called on, so two
 * instances can still reach the handle at the same time.
 */
public class DbManager {
    private String TAG = "DatabaseMgr";
    /**
     * Stays null until something assigns it. The methods that call getInstance() do so before each
     * use of this handle, and the others use it as it stands.
     */
    public static SQLiteDatabase sqLiteDb = null;

    public ArrayList<DropData> getDropData() {
        ArrayList<DropData> itemArr = new ArrayList<>();
        try {
            Cursor mCursor = sqLiteDb.query("dropsdata", null, null, null, null, null, "week_number ASC");
            // An empty table or an exception gives an empty list, never null. The cursor is closed
            // only on the path where it had rows.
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

    public ArrayList<PayHistoryData> getPayHistoryData() {
        ArrayList<PayHistoryData> itemArr = new ArrayList<>();
        try {
            // Rows come back ordered by timesheet_date descending, using SQLite's ordering for
            // that column's stored values.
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
        try {

            // Shifts are added to availability without clearing it first, and this runs before the
            // drop table is touched. A JSON error here means dropsdata is not changed at all.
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
                    // shift_type and swap_type come from the caller, not the JSON, and are stored
                    // on every shift row in this batch.
                    contentValues.put("shift_type", shiftType);
                    contentValues.put("swap_type", swapType);
                    cArray[i] = contentValues;
                }
                insertRows("availability", cArray);
            }

            if (jsonArray_drop != null) {
                getInstance();
                // A non-null drop array always wipes dropsdata first, even when it is empty, so an
                // empty array leaves the table empty. A null array leaves the table untouched.
                sqLiteDb.delete("dropsdata", null, null);
                for (int i = 0; i < jsonArray_drop.length(); i++) {
                    JSONObject object = jsonArray_drop.getJSONObject(i);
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
                    // getJSONArray throws when "year_week_data" is missing. That ends the whole
                    // method with dropsdata already cleared and only the groups before this one
                    // inserted.
                    if (object.getJSONArray("year_week_data").length() > 0) {
                        JSONArray year_week_data = object.getJSONArray("year_week_data");
                        ContentValues[] cArray_drop = new ContentValues[year_week_data.length()];
                        for (int j = 0; j < year_week_data.length(); j++) {
                            ContentValues contentValues = new ContentValues();
                            JSONObject obj = year_week_data.getJSONObject(j);

                            // These four keys are read with no presence check, so a missing one
                            // throws and stops all later inserts.
                            contentValues.put("year_number", obj.getInt("year_number"));
                            contentValues.put("month_number", obj.getInt("month_number"));
                            contentValues.put("week_number", obj.getInt("week_number"));
                            contentValues.put("drops", obj.getInt("drops"));

                            // Each week row copies its group's total, consecutive and setting_id.
                            // A group with total 5, consecutive 2 and three week entries gives
                            // three rows, each with total 5 and consecutive 2. Missing keys give
                            // 0, 0 and null.
                            contentValues.put("total", total);
                            contentValues.put("consecutive", consecutive);
                            contentValues.put("setting_id", setting_id);
                            cArray_drop[j] = contentValues;
                        }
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
        long trno = 0;
        try {
            // With descending order and a limit of "1", the loop below runs at most once. Any
            // failure gives 0, the same as an empty table.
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

    public void clearDatabase() {
        // Each table is cleared in its own transaction, so a failure on one table does not undo
        // the tables cleared before it.
        clearTableData(ProjectDetailData.TABLE_NAME);
        clearTableData(ShiftData.TABLE_NAME);
        clearTableData("dropsdata");
        clearTableData(PayHistoryData.TABLE_NAME);
        clearTableData("dispute");
        clearTableData("notification");
        clearTableData(ItemDetails.TABLE_NAME);
    }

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
            // The SQLITE_SEQUENCE entry exists only for tables declared AUTOINCREMENT, so for
            // other tables this delete matches nothing.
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
     * Returns the number of rows deleted, or -1 after an exception. The finally block still
     * commits the transaction in both cases.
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
     * Returns the number of rows changed, or -1 after an exception. Both the normal log and the
     * error log are written only when Logger.IS_DEBUG is set.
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
            // Runs after the return value is computed, so the update is committed before the count
            // reaches the caller.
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
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("timesheet_verify_status", isverifyStatus);

            // The ids are longs concatenated into the clause, so no bind arguments are needed.
            // When no row matches the task and timesheet, the update changes nothing and reports
            // nothing.
            String where = ShiftData.FLD_TASK_ID + " = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreateShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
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

    public synchronized void pickupshiftdata(String shiftswapstatus, long project_id,
                                             long timesheet_id) {
        try {

            ContentValues initialValues = new ContentValues();
            initialValues.put("shift_swap_status", shiftswapstatus);

            // This clause names the pickup table's "task_id" column directly. The other methods
            // use ShiftData.FLD_TASK_ID.
            String where = "task_id = " + project_id + " and "
                    + "timesheet_id = " + timesheet_id;

            sqLiteDb.update(TableType.CreatePickupShiftTable.getTableName(), initialValues, where, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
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
        try {
            // Whole seconds, for example 12,345,678 ms becomes 12345. It is compared against
            // shift_start_date_time_in_ms as a quoted literal.
            long currentTime = System.currentTimeMillis() / 1000;

            ContentValues values = new ContentValues();
            values.put("checkin_status", "w");

            // Only shifts whose start is later than now and that are not marked 'i' become 'w'.
            // Shifts already started or checked in keep their status.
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
        try {
            ContentValues values = new ContentValues();
            values.put("is_read", 1);

            // msg_id is a long and is concatenated in place. mobile_rec_id is a string, so it is
            // passed as a bind argument.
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
        int result = 0;
        try {
            // Always a one-row batch. The method returns whatever insertRows reports, or 0 if an
            // exception is thrown before that.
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
        ContentValues values = new ContentValues();
        try {
            values.put("task_id", task_id);
            values.put("timesheet_id", timesheet_id);
            values.put("latitude", locationData.latitude);
            values.put("longitude", locationData.longitude);
            // device_time is the time these values are built, not the time the position was taken.
            // Reads order pending rows by this column.
            values.put("device_time", Util.getCurrentDateTime());
            // New rows start as "p" (pending). The location reads select only "p", and
            // setUserLocationsSync turns them into "s".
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
        ArrayList<LocationData> arrHead = new ArrayList<LocationData>();

        // Returns only the pending rows for this task and timesheet, oldest device_time first, and
        // an empty list when there are none or on error.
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
     * Method is used to mark all pending user locations as synced.
     *
     */
    public static void setUserLocationsSync() {
        try {
            // Marks every pending row in the table as synced, across all tasks and timesheets.
            // This includes rows added after the last read, not just the ones that were sent.
            // Unlike the other writers, it does not call getInstance() first.
            sqLiteDb.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("sync_status", "s");
            sqLiteDb.update(LocationData.TABLE_NAME, values, "sync_status =? ", new String[]{"p"});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDb != null) {
                // Committed even when the update threw, the same as the other transactional
                // helpers.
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
        // Returns one entry per pending row, so the same task and timesheet pair shows up once for
        // each stored location.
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
        LocationData locationData = new LocationData();
        try {
            // Only the two ids are filled in. Latitude, longitude, time and sync status keep the
            // defaults of a new LocationData.
            locationData.task_id = mCursor.getLong(mCursor.getColumnIndex("task_id"));
            locationData.timesheet_id = mCursor.getLong(mCursor.getColumnIndex("timesheet_id"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationData;
    }

    public void insertDataToInterviewTable(JSONObject object, ProjectDetailData projectDetailData) {
        ContentValues values = new ContentValues();
        try {
            // task_id always comes from projectDetailData. The other columns are set only when the
            // key is present in the JSON object.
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

}
