package integrity.ondemand.data.local.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;

/**
 * Reads shift and notification rows from the local SQLite database through the shared static
 * handle and maps each row with the cursor helpers.
 */
public class DbManager {

    private String TAG = "DatabaseMgr";
    /**
     * Shared by every instance and never assigned here, so it must be opened before any query
     * method runs.
     */
    public static SQLiteDatabase sqLiteDb;

    /**
     * Returns upcoming shifts for the time-clock screen. start_time and end_time are used only
     * when type is empty; an unmatched type leaves both queries unset.
     */
    public ArrayList<ShiftData> getShiftsDataTimeClock(long start_time, long end_time, String type){
        ArrayList<ShiftData> lstShiftData = new ArrayList<ShiftData>();
        ArrayList<ShiftData> lstShiftDataPick = new ArrayList<ShiftData>();
        // With no type, the call goes to the two-argument overload and no client_action filter is
        // applied here.
        if(TextUtils.isEmpty(type)){
            return getShiftsData(start_time, end_time);
        }
        String strQuery = null;
        String strQueryPick = null;
        if (type.equals("p")) {
            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  (a.task_start_date >= '" + Util.getCurrentDateTime() + "') or (a.associate_status = '" + type + "') and (a.status = 'a') and (b.shift_status = 'a') order by b.shift_start_date asc ";
            Log.d(TAG,Util.getCurrentDateTime());
        }

        else if(type.equals("a")){

            // dateTime joins shift_end_date and shift_end_time with one space and is compared as
            // text against the current date-time, so the filter orders correctly only when both
            // use the same fixed-width, largest-unit-first layout.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where (b.is_overtime ='1' and b.timeclock_status != 'checkout' and b.timeclock_status != 'absent' and b.timeclock_status !='pending' ) and dateTime >= '" + Util.getCurrentDateTime() + "' and a.project_status != 'c' and a.status != 'c ' and a.associate_status = '" + type + "'   and b.leave_type != 'c'  and  b.checkin_status != 'w' and b.checkin_status != 'e' order by b.shift_date_time asc";

            // Only the "a" type builds this second query; for other types the pick list stays
            // empty and the primary list is returned even when empty.
            strQueryPick= "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = '" + type + "' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b') order by b.shift_date_time asc";

        }

        else if (type.equals("is_rating_pending")){

            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.associate_status = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1  and b.checkin_status = 'i' order by b.shift_start_date asc ";
        }

        ArrayList<ShiftData> lstShiftDataAll = new ArrayList<>();
        try {
            Cursor cursor = sqLiteDb.rawQuery(strQuery, null);
            // the fallback query only exists for type "a"
            Cursor cursor1 = strQueryPick != null ? sqLiteDb.rawQuery(strQueryPick, null) : null;
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ShiftData employee = getShiftDataFromCursor(cursor);
                        lstShiftData.add(employee);
                        cursor.moveToNext();
                    }
                }
            }
            if (cursor1 != null) {
                if (cursor1.getCount() > 0) {
                    cursor1.moveToFirst();
                    while (!cursor1.isAfterLast()) {
                        ShiftData employee = getShiftDataFromCursor(cursor1);
                        lstShiftDataPick.add(employee);
                        cursor1.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            // A failed query is only logged; the method still returns whatever rows were read
            // before the failure, possibly none.
            exe.printStackTrace();
        }

        // The index advances only when nothing is removed, because remove() shifts later rows left
        // into the current slot.
        for (int init = 0; init < lstShiftData.size(); ) {

            // Drops rows whose client_action is p, r or u in any case; null, the literal text
            // "null" and any other value keep the row.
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
        
        // Pick rows are returned only when the primary query leaves nothing after filtering; the
        // two lists are never merged.
        if(lstShiftData.size() > 0){
            lstShiftDataAll = lstShiftData;
        }else{
            lstShiftDataAll = lstShiftDataPick;
        }
        return lstShiftDataAll;
    }

    /**
     * Returns shifts for one listing type, optionally narrowed by a search string and always
     * sorted by shift_date_time.
     */
    public ArrayList<ShiftData> getShiftsData(long start_time, long end_time, String type, String searchString){
        ArrayList<ShiftData> lstShiftData = new ArrayList<ShiftData>();
        if(TextUtils.isEmpty(type)){
            return getShiftsData(start_time, end_time);
        }
        String strQuery = null;
        if (type.equals("p")) {
            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  (a.task_start_date >= '" + Util.getCurrentDateTime() + "') or( (a.associate_status = '" + type + "') or (a.associate_status = 'b') )and (a.status = 'a') and (b.shift_status = 'a') ";
            Log.d(TAG,Util.getCurrentDateTime());
        }
        else if(type.equals("a")){

              strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = '" + type + "' and " +
                            "     (a.status = 'a' or a.status = 'b')  and (b.overtime_allowed='1' or b.overtime_allowed='0')" +
                            "     and b.shift_status = 'a'  and  (b.checkin_status!='r' and  b.checkin_status!='w' and b.checkin_status !='e') " +
                            " and  ((b.shift_swap_status='d' and b.shift_swap_with_user_id = '0') or " +
                            "(b.shift_swap_status='p' and b.shift_swap_with_user_id != '0') or b.shift_swap_status='n')   " +
                            "   and (project_status = 'a'  or project_status = 'b')";


            }


        else if(type.equals("dropHistory")){

            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w' and b.shift_swap_status = 'd' and b.shift_swap_with_user_id != '0' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }


        else if (type.equalsIgnoreCase("md")){

            // For "md" and "mdd", start_time carries a task_id and is written straight into the
            // SQL; end_time is not read.
            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id= b.task_id where b.task_id = "+start_time+" and  a.associate_status = 'a'" +
                    " and (a.status = 'a' or a.status != 'b') and b.checkin_status != 'w'  and  b.checkin_status != 'r' and  b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

            }



        else if (type.equalsIgnoreCase("mdd")){

    strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
            + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where b.task_id = "+start_time+" and   dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w'  or ((b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0') or (b.shift_swap_status = 'p') or (b.shift_swap_status = 'n'))  and b.checkin_status != 'r' and   b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

}


        else if(type.equals("d")){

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

            strQuery = "SELECT * FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where a.associate_status = 'a' and b.shift_status = 'e' and b.is_rating_pending = 1  and b.checkin_status = 'i' ";
        }

        else if (type.equals("c")){

            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w'  and ((b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0') or (b.shift_swap_status = 'p') or (b.shift_swap_status = 'n')) " +
                    " and b.checkin_status != 'r' and b.leave_type = 'c' and   b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        else if (type.equals("t")){

            strQuery = "SELECT * ,(b.shift_end_date||' '|| b.shift_end_time) AS dateTime  FROM "
                    + ProjectDetailData.TABLE_NAME + " a INNER JOIN shift b ON a.task_id=b.task_id where  dateTime >= '" + Util.getCurrentDateTime() + "'  and  a.associate_status = 'a' and (a.status = 'a' or a.status = 'b') and b.shift_status = 'a' and b.checkin_status != 'w'  and ((b.shift_swap_status = 'd' and b.shift_swap_with_user_id = '0') or (b.shift_swap_status = 'p') or (b.shift_swap_status = 'n')) " +
                    " and b.checkin_status != 'r' and b.leave_type = 't' and   b.checkin_status != 'e' and (project_status = 'a'  or project_status = 'b')";

        }

        // The search text is bound as arguments rather than concatenated, so quotes or percent
        // signs in it cannot change the statement.
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(searchString)) {
            strQuery += " and (a.title like ? or " +
                    "a.poster_name like ?)";
            // Wraps the text in % for a substring match, e.g. "north" becomes "%north%" and
            // matches a title containing it anywhere.
            selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%"};
        }
        // Appended without a leading space; every query text above, and the search clause, ends in
        // ")" or a space, which keeps "order by" a separate token.
        strQuery += "order by b.shift_date_time asc";

        try {
            Cursor cursor = sqLiteDb.rawQuery(strQuery, selectionArgs);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ShiftData employee = getShiftDataFromCursor(cursor);
                        lstShiftData.add(employee);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }

        // Logs the count before client_action filtering, so it can exceed the size of the returned
        // list.
        Log.d("CheckAAAAAA",lstShiftData.size()+"");
        // Same client_action filter as the time-clock method: p, r and u rows are removed,
        // case-insensitively.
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
     * Pickup variant of getShiftsData supporting only a, d, pick and is_rating_pending, with the
     * same search, ordering and client_action filter.
     */
    public ArrayList<ShiftData> getShiftsDatapickup(long start_time, long end_time, String type, String searchString){

        ArrayList<ShiftData> lstShiftData = new ArrayList<ShiftData>();
        if(TextUtils.isEmpty(type)){
            return getShiftsData(start_time, end_time);
        }
        String strQuery = null;
        if(type.equals("a")){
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

        // Search text is bound as arguments with % on both sides, matching anywhere in title or
        // poster_name.
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(searchString)) {
            strQuery += " and (a.title like ? or " +
                    "a.poster_name like ?)";
            selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%"};
        }
        // Relies on the query text ending in ")" or a space, as every branch above does.
        strQuery += "order by b.shift_date_time asc";

        try {
            Cursor cursor = sqLiteDb.rawQuery(strQuery, selectionArgs);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ShiftData employee = getShiftDataFromCursor(cursor);
                        lstShiftData.add(employee);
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
     * Returns unread notifications that are either of the listed message types or tied to a shift
     * that has not yet ended.
     */
    public ArrayList<NotificationData> getNotificationData(){

        ArrayList<NotificationData> lstShiftData = new ArrayList<NotificationData>();
        String strQuery ;
        // In swapping mode pick_invite and overtime messages are also kept regardless of any
        // shift; otherwise only interview messages are.
        if (Config.getswapShiftType().equalsIgnoreCase("swapping")) {
            // The current time is divided down to whole seconds before being inlined, e.g.
            // 12345678 ms becomes 12345; shift_end_date_time_in_ms must hold the same unit for the
            // comparison to mean anything. UNION drops duplicate rows, group by gives one row per
            // notification on the join side, and the final order by applies to the combined
            // result.
            strQuery = "SELECT N.* FROM notification N  where (N.msg_type ='pick_invite' or N.msg_type = 'interview' or N.msg_type = 'overtime') and N.is_read = '0' union " + " SELECT N.* FROM notification N inner join " + ShiftData.TABLE_NAME + " S ON S."+ShiftData.FLD_TASK_ID+" = N.task_id where N.is_read = '0' and "+  System.currentTimeMillis() / 1000L+" < S.shift_end_date_time_in_ms group by N.id order by mobile_rec_id asc ";
        }
        else {
            strQuery = "SELECT N.* FROM notification N  where N.msg_type = 'interview' and N.is_read = '0' union SELECT N.* FROM notification N inner join "+ ShiftData.TABLE_NAME + " S ON S."+ShiftData.FLD_TASK_ID+" = N.task_id where N.is_read = '0' and "+  System.currentTimeMillis() / 1000L+" < S.shift_end_date_time_in_ms group by N.id order by mobile_rec_id asc ";
        }


        try {
            Cursor cursor = sqLiteDb.rawQuery(strQuery, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        NotificationData employee = getNotificationDataFromCursor(cursor);
                        lstShiftData.add(employee);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exe) {
            // Errors are only logged; the caller gets the notifications read so far.
            exe.printStackTrace();
        }

        return lstShiftData;
    }

}
