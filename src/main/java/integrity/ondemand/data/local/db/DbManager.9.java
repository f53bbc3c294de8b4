package integrity.ondemand.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.dao.ProjectDetailData;
import integrity.ondemand.utility.Util;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every method works on the shared static sqLiteDb, which must already be open before any call.
 */
public class DbManager {

    private static DbManager instance;

    public static SQLiteDatabase sqLiteDb;

    /**
     * Returns interviews for active projects, newest interview_date first. All filters are
     * combined with AND. An empty statusAction or "All" skips the status filter. "Today",
     * "Tomorrow" and "Next 7 days" are computed from the device clock. If the query fails, an
     * empty list is returned instead of an exception.
     */
    public ArrayList<ProjectDetailData> getInterviews(boolean isUpcoming, String searchText, String statusAction,
                                                      String dateFilterValue, String fromDate, String toDate){
        ArrayList<ProjectDetailData> interviewDatas = new ArrayList<>();
        Cursor cursor = null;
        String selectQuery = "Select interview.*,project.title,project.poster_name,project.company_name," +
                "project.task_start_date,project.pay_rate,project.client_doer_distance,project.week_day," +
                "project.task_start_time,project.task_end_time,project.category_job_detail,project.special_instructions," +
                "project.dress_code,project.location_latitude,project.location_longitude,project.task_kind,project.punch_allowed,project.task_uid,project.work_location " +
                "from interview interview  " +
                "left join "+ ProjectDetailData.TABLE_NAME +" project where " +
                "project.task_id=interview.task_id and project.project_status='a'";
        if (isUpcoming) {
            // Upcoming means on or after the current date-time, compared as SQLite datetime
            // values.
            selectQuery += " and interview.interview_date>=Datetime('"+ Util.getCurrentDateTime()+"')";
        }
        // Arguments must be added in the same order as their ? placeholders: status, then the
        // from/to range, then the search pattern twice.
        List<String> queryArgs = new ArrayList<>();
        if(!TextUtils.isEmpty(statusAction) && !"All".equals(statusAction)){
            selectQuery += " and interview.doer_action=?";
            queryArgs.add(statusAction);
        }
        if(!TextUtils.isEmpty(dateFilterValue)){
            if("Today".equals(dateFilterValue)){
                // This is an exact string match, so stored interview_date values must use the same
                // format that Util.getCurrentDateInFormat produces.
                selectQuery += " and interview.interview_date='"+Util.getCurrentDateInFormat(new Date())+"'";
            }else if("Tomorrow".equals(dateFilterValue)){
                Calendar cal=Calendar.getInstance();
                // Calendar rolls over month and year ends, so Jan 31 becomes Feb 1.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                selectQuery += " and interview.interview_date='"+Util.getCurrentDateInFormat(cal.getTime())+"'";
            }else if("Next 7 days".equals(dateFilterValue)){
                Calendar cal=Calendar.getInstance();
                String fromDateLocal = Util.getCurrentDateInFormat(cal.getTime());
                cal.add(Calendar.DAY_OF_MONTH, 7);
                // BETWEEN includes both ends. Run on the 10th, the range is the 10th to the 17th,
                // which is eight calendar days.
                selectQuery += " and interview.interview_date between '"+fromDateLocal+"' and '"+Util.getCurrentDateInFormat(cal.getTime())+"'";
            }else if(fromDate!=null && toDate!=null){
                selectQuery += " and interview.interview_date between ? and ?";
                queryArgs.add(fromDate);
                queryArgs.add(toDate);
            }
        }
        if(!TextUtils.isEmpty(searchText)){
            // search text is bound as an argument so quotes in it cannot break the query
            selectQuery += " and (project.title like ? or project.poster_name like ?)";
            // Wildcards on both sides match the text anywhere in title or poster_name. Any % or _
            // typed by the user also acts as a wildcard, because it is not escaped.
            String searchPattern = "%" + searchText + "%";
            queryArgs.add(searchPattern);
            queryArgs.add(searchPattern);
        }
        // rawQuery accepts null when the query has no placeholders.
        String[] selectionArgs = queryArgs.isEmpty() ? null : queryArgs.toArray(new String[0]);
        selectQuery += "order by interview_date desc";
        try {
            cursor = sqLiteDb.rawQuery(selectQuery, selectionArgs);
            // An empty result leaves the list empty. moveToFirst is only called when at least one
            // row exists.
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
     * Maps the cursor's current row. Every column named here must be present in the select list,
     * or getColumnIndex yields -1 and the read fails.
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
        projectDetailData.location_latitude = cursor.getLong(cursor.getColumnIndex("location_latitude"));
        projectDetailData.location_longitude = cursor.getLong(cursor.getColumnIndex("location_longitude"));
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
     * Not wrapped in try, so a closed or null database propagates the failure to the caller.
     */
    public void updateInterviewStatus(ContentValues contentValues, long taskId){
        // taskId is a long, so concatenating it can only add digits to the clause. Every interview
        // row with this task_id is updated.
        String whereClause = "task_id=" + taskId;
        sqLiteDb.update(TableType.CreateInterviewTable.getTableName(), contentValues, whereClause, null);
    }

    //add row assigment
    public int insertAssigmentTable(ContentValues contentValues) {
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
        List<ItemDetails> employeeNoti = new ArrayList<ItemDetails>();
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
            int Maxprice = Integer.parseInt(value1);
            int Minprice = Integer.parseInt(value2);
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where is_appied = '0' and  pay_rate <= " + Maxprice + " " +
                    " and pay_rate >= " + Minprice + " " +
                    " order by pay_rate asc ";

        } else if (filtervalue == "distance") {
            int Maxprice = Integer.parseInt(value1);
            int Minprice = Integer.parseInt(value2);
            selectQuery = "SELECT * FROM " + ItemDetails.TABLE_NAME + " where is_appied = '0' and  distance <= " + Maxprice + " " +
                    " and distance >= " + Minprice + " " +
                    " order by distance asc ";

        } else if (filtervalue == "CurrentDate") {
            // AND binds tighter than OR, so the is_appied = '0' test guards only the start-date
            // match. A row whose task_end_date equals value1 is returned even when it is already
            // applied.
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
                        ItemDetails contact = new ItemDetails();
                        contact.setCity(cursor.getString(cursor.getColumnIndex("task_id")));
                        contact.setTrno(cursor.getString(cursor.getColumnIndex("trno")));
                        contact.setDay(cursor.getString(cursor.getColumnIndex("task_end_date")));
                        contact.setTime(cursor.getString(cursor.getColumnIndex("job_desc")));
                        contact.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        contact.setAddress(cursor.getString(cursor.getColumnIndex("category_name")));
                        contact.setBranch_manager_name(cursor.getString(cursor.getColumnIndex("client_name")));
                        contact.setBranch_manager_id(cursor.getString(cursor.getColumnIndex("client_namechild")));
                        contact.setPrice(cursor.getString(cursor.getColumnIndex("pay_rate")));
                        contact.setCreated_at(cursor.getString(cursor.getColumnIndex("task_created_date")));
                        contact.setCunique(cursor.getString(cursor.getColumnIndex("task_start_date")));
                        contact.setTask_kind(cursor.getString(cursor.getColumnIndex("task_kind")));
                        contact.setWeek_day(cursor.getString(cursor.getColumnIndex("week_day")));
                        contact.setGoogle(cursor.getString(cursor.getColumnIndex("special_instructions")));
                        contact.setTask_status(cursor.getString(cursor.getColumnIndex("task_status")));
                        contact.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                        contact.setAccessibility(cursor.getString(cursor.getColumnIndex("accessibility")));
                        // Several setters run twice. The later column wins: address over
                        // category_name, created_at over task_created_date, name over client_name,
                        // and user_id over client_namechild.
                        contact.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        contact.setClient_branch_id(cursor.getString(cursor.getColumnIndex("client_branch_id")));
                        contact.setClient_enc_id(cursor.getString(cursor.getColumnIndex("client_enc_id")));
                        contact.setClient_uid(cursor.getString(cursor.getColumnIndex("client_uid")));
                        contact.setIs_appied(cursor.getString(cursor.getColumnIndex("is_appied")));
                        contact.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
                        contact.setCreator_user_id(cursor.getString(cursor.getColumnIndex("creator_user_id")));
                        contact.setDess_code(cursor.getString(cursor.getColumnIndex("dess_code")));
                        contact.setIs_interview(cursor.getString(cursor.getColumnIndex("is_interview")));
                        contact.setOvertime_allowed(cursor.getString(cursor.getColumnIndex("overtime_allowed")));
                        contact.setPrice_currency(cursor.getString(cursor.getColumnIndex("price_currency")));
                        contact.setShift_swap_allowed(cursor.getString(cursor.getColumnIndex("shift_swap_allowed")));
                        contact.setState(cursor.getString(cursor.getColumnIndex("state")));
                        contact.setTask_role_id(cursor.getString(cursor.getColumnIndex("task_role_id")));
                        contact.setTaskUid(cursor.getString(cursor.getColumnIndex("task_uid")));
                        contact.setTimesheet_manager_id(cursor.getString(cursor.getColumnIndex("timesheet_manager_id")));
                        contact.setWork_location_name(cursor.getString(cursor.getColumnIndex("work_location_name")));
                        contact.setBranch_manager_email(cursor.getString(cursor.getColumnIndex("email")));
                        contact.setBranch_manager_name(cursor.getString(cursor.getColumnIndex("name")));
                        contact.setBranch_manager_phone(cursor.getString(cursor.getColumnIndex("phone")));
                        contact.setUser_uid(cursor.getString(cursor.getColumnIndex("user_uid")));
                        contact.setProfile_img(cursor.getString(cursor.getColumnIndex("profile_img")));
                        contact.setBranch_manager_id(cursor.getString(cursor.getColumnIndex("user_id")));
                        contact.setLunch_time_end(cursor.getString(cursor.getColumnIndex("lunch_time_end")));
                        contact.setLunch_time_start(cursor.getString(cursor.getColumnIndex("lunch_time_start")));

                        employeeNoti.add(contact);
                        cursor.moveToNext();
                    }

                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return employeeNoti;
    }

    //clear table
    public int clearTableDatas(String tableName) {
        int count = 0;
        try {
            getInstance().sqLiteDb.beginTransaction();
            count = getInstance().sqLiteDb.delete(tableName, null, null);
            // Deleting the table's sqlite_sequence entry resets its AUTOINCREMENT counter, so the
            // next inserted row gets id 1 again. This call is inside the same transaction as the
            // row delete.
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
        try {
            String where = "task_id = ?";
            sqLiteDb.delete(TableType.CreateAssigmentShiftTable.getTableName(), where, new String[]{rowId});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets is_appied to "1" for every row with this task_id. Every filtered query in
     * getHomeAssigmentListData requires is_appied = '0', so these rows then appear only under
     * "GetAll". Exceptions are not caught here.
     */
    public void updateRowIsAppled(String rowId) {
        ContentValues values;
        values = new ContentValues();
        values.put("is_appied", "1");
        String where = "task_id=?";
        sqLiteDb.update(TableType.CreateAssigmentShiftTable.getTableName(), values, where, new String[]{rowId});
    }

}
