/*
 * Builds and upgrades the app's local SQLite schema through the DBHelper interface from
 * com.arya.lib.database. onCreate runs a fixed sequence of private create methods, one per table,
 * each joining the string prefixes below onto a name taken from TableType and passing the result
 * to execSQL. onUpgrade adds one column when the stored version is older than a fixed threshold,
 * and getDBName and getDBVersion supply the name and version from Constants. Many tables mark a
 * column UNIQUE ON CONFLICT REPLACE, so inserting a row whose key is already stored deletes the
 * old row and stores the new one instead of failing.
 */
package integrity.ondemand.data.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.arya.lib.database.DBHelper;

import integrity.ondemand.di.ItemDetails;
import integrity.ondemand.ui.dao.PickupShiftData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.utility.Constants;

public class DbHelper implements DBHelper {
    /**
     * These prefixes start or end with a space because they are joined straight onto names. For
     * example, alterTable + name + addColumn + "task_uid TEXT;" gives ALTER TABLE name ADD COLUMN
     * task_uid TEXT;.
     */
    private String createTable = "CREATE TABLE IF NOT EXISTS ";
    /**
     * IF NOT EXISTS makes a repeated statement a no-op when an index of that name is already
     * present, instead of an error.
     */
    private String createIndex = "CREATE INDEX IF NOT EXISTS ";
    private String alterTable = "ALTER TABLE ";
    private String addColumn = " ADD COLUMN ";

    /**
     * Creates all twelve tables in the order listed. Each statement uses IF NOT EXISTS, so running
     * it against a database that already has a table leaves that table and its rows untouched.
     * Tables created before a failure stay in place, because nothing here wraps the calls in a
     * transaction that could be rolled back.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // a failing table stops creation of the tables that follow it
        try {
            createProjectsTable(db);
            createShiftTable(db);
            createDisputeTable(db);
            createAvailabilityTable(db);
            createDropSettingTable(db);
            createPayHistory(db);
            createNotificationTable(db);
            createLocationTable(db);
            createPickupShift(db);
            createDisputePunchTable(db);
            createInterviewTable(db);
            createAssigmentTable(db);

        } catch (Exception ex) {
            // The exception is only printed, so onCreate returns normally even when some tables
            // were not created.
            ex.printStackTrace();
        }
    }

    /**
     * Builds the table named by TableType.CreateAssigmentShiftTable, which is
     * ItemDetails.TABLE_NAME. task_id is UNIQUE ON CONFLICT REPLACE, so saving a task already
     * stored replaces its whole row and the row gets a new id. LONG, used here and in most tables
     * below, is not a SQLite type name; by SQLite's affinity rules it gets NUMERIC affinity, so
     * whole numbers are stored as integers and text that is not a well-formed number stays text.
     */
    private void createAssigmentTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateAssigmentShiftTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ",task_id LONG UNIQUE ON CONFLICT REPLACE" +
                ",title TEXT " +
                ",overtime_allowed TEXT " +
                ",category_name TEXT" +
                ",task_kind TEXT" +
                ",week_day TEXT" +
                ",special_instructions TEXT" +
                ",job_desc TEXT" +
                ",task_status TEXT" +
                ",client_id TEXT" +
                ",client_name TEXT" +
                ",pay_rate INTEGER" +
                ",task_start_date TEXT" +
                ",task_end_date TEXT" +
                ",task_created_date TEXT" +
                ",distance INTEGER" +
                ",accessibility TEXT" +
                ",profile_img TEXT" +
                ",user_id TEXT" +
                ",client_namechild TEXT" +
                ",client_branch_id TEXT" +
                ",task_uid TEXT" +
                ",created_at TEXT" +
                ",client_enc_id TEXT" +
                ",timesheet_manager_id TEXT" +
                ",shift_swap_allowed TEXT" +
                ",state TEXT" +
                ",price_currency TEXT" +
                ",email TEXT" +
                ",creator_user_id TEXT" +
                ",phone TEXT" +
                ",address TEXT" +
                ",client_uid TEXT" +
                ",task_role_id TEXT" +
                ",lunch_time_start TEXT" +
                ",dess_code TEXT" +
                ",is_appied TEXT" +
                ",work_location_name TEXT" +
                ",name TEXT" +
                ",lunch_time_end TEXT" +
                ",is_interview TEXT" +
                ",user_uid TEXT" +

                ",trno TEXT" +
                ");";
        // execSQL throws on malformed SQL; nothing catches it here, so it reaches the catch in
        // onCreate and stops the remaining tables.
        db.execSQL(query);
    }

    /**
     * Holds one row per task: task_id is the REPLACE key, so a newer interview record for a task
     * overwrites the older one. The key column here is _id, not id as in most other tables.
     * interview_date is declared DATETIME, which gets NUMERIC affinity, so a date written as text
     * is kept as text.
     */
    private void createInterviewTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateInterviewTable.getTableName() +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ",task_id LONG UNIQUE ON CONFLICT REPLACE" +
                ",interviewer_user_id LONG " +
                ",client_action TEXT" +
                ",doer_action TEXT" +
                ",interview_date DATETIME" +
                ",status TEXT" +
                ",doer_user_id LONG" +
                ");";
        db.execSQL(query);
    }

    /**
     * custom_id, a TEXT column, is the replacement key, so a punch saved again with the same
     * custom_id replaces its row, while punch_id, task_id and timesheet_id may repeat freely
     * across rows.
     */
    private void createDisputePunchTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateDisputePunchTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ",custom_id TEXT UNIQUE ON CONFLICT REPLACE" +
                ",punch_id LONG" +
                ",task_id LONG" +
                ",timesheet_id LONG" +
                ",type TEXT" +
                ",time DATETIME" +
                ",custom_index INTEGER" +
                ",is_dispute INTEGER" +
                ");";
        db.execSQL(query);

        //create indexes
        query = createIndex + "timesheet_id_index on " + TableType.CreateDisputePunchTable.getTableName() + "(custom_id);";
        db.execSQL(query);
    }

    /**
     * Declares no id column and no primary key, so rows use SQLite's implicit rowid; timesheet_id
     * is the REPLACE key, so the table keeps at most one row per timesheet and a later save for it
     * overwrites the row. total_hrs, hour_pay_rate and money_earned are DOUBLE, which gets REAL
     * affinity.
     */
    private void createPayHistory(SQLiteDatabase db) {
        String query = createTable + TableType.CreatePayHistory.getTableName() +
                "(timesheet_id LONG UNIQUE ON CONFLICT REPLACE" +
                ",task_id LONG " +
                ",timesheet_date DATETIME" +
                ",checkin_by_user_id LONG" +
                ",total_hrs DOUBLE" +
                ",hour_pay_rate DOUBLE" +
                ",money_earned DOUBLE" +
                ",title TEXT" +
                ",status TEXT" +
                ",week_no LONG" +
                ",trno LONG" +
                ");";
        db.execSQL(query);

        //create indexes
        query = createIndex + "timesheet_id_index on " + TableType.CreatePayHistory.getTableName() + "(timesheet_id);";
        db.execSQL(query);
    }

    /**
     * shift_day is the REPLACE key, so the table keeps one row per distinct shift_day value;
     * saving a second availability entry with the same shift_day replaces the first rather than
     * adding beside it. work_shift_id is not unique and may repeat across days.
     */
    private void createAvailabilityTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateAvailablityTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ",work_shift_id LONG " +
                ",shift_day LONG UNIQUE ON CONFLICT REPLACE" +
                ",status TEXT" +
                ",shift_start_time DATETIME" +
                ",shift_end_time DATETIME" +
                ",shift_for_role_id LONG" +
                ",shift_name TEXT" +
                ",shift_type TEXT" +
                ",swap_type TEXT" +
                ",trno LONG" +
                ");";
        db.execSQL(query);
    }

    /**
     * week_number is an INTEGER PRIMARY KEY, so it becomes the table's rowid. It has no ON
     * CONFLICT REPLACE clause, so a plain insert for a week_number already stored fails with a
     * constraint error instead of overwriting. year_number and month_number are not part of the
     * key, so rows from different years with the same week_number share one key.
     */
    private void createDropSettingTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateDropsettingTable.getTableName() +
                "(week_number INTEGER PRIMARY KEY NOT NULL" +
                ",year_number INTEGER" +
                ",month_number INTEGER" +
                ",setting_id INTEGER" +
                ",drops INTEGER" +
                ",total INTEGER" +
                ",consecutive INTEGER" +
                ",trno LONG" +
                ");";
        db.execSQL(query);
    }

    /**
     * The task id column name comes from ShiftData.FLD_TASK_ID, so it follows that constant while
     * every other column is written inline. shift_id, a TEXT column, is the replacement key: the
     * same shift saved twice leaves one row. Start and end are stored both as TEXT columns and as
     * millisecond LONG columns; the millisecond pair compares and sorts numerically, independent
     * of how the text is formatted. Flags such as is_interview and overtime_allowed are INTEGER
     * here but TEXT in the assignment table, so code reading both must handle the two forms.
     */
    private void createShiftTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateShiftTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                + "," + ShiftData.FLD_TASK_ID + " LONG "
                + ",task_uid TEXT "
                + ",shift_id TEXT UNIQUE ON CONFLICT REPLACE"
                + ",shift_start_time TEXT"
                + ",shift_end_time TEXT"
                + ",shift_status TEXT"
                + ",shift_swap_with_user_id TEXT"
                + ",checkin_status TEXT"
                + ",timesheet_verify_status TEXT"
                + ",invite_from_standby_status TEXT"
                + ",in_standby_pool INTEGER"
                + ",is_interview INTEGER"
                + ",is_overtime INTEGER"
                + ",overtime_allowed INTEGER"
                + ",backup_pool_arrival_status TEXT"
                + ",client_action TEXT"
                + ",doer_arrival_status TEXT"
                + ",doer_arrival_status_datetime TEXT"
                + ",backup_pool_arrival_status_datetime TEXT"
                + ",shift_date_time TEXT"
                + ",shift_start_date_time_in_ms LONG"
                + ",shift_end_date_time_in_ms LONG"
                + ",timeclock TEXT"
                + ",dispute_status TEXT"
                + ",leave_status TEXT"
                + ",leave_type TEXT"
                + ",punch_allowed TEXT"
                + ",is_orientation_done INTEGER"
                + ",orientation INTEGER"
                + ",orientation_process TEXT"
                + ",orientation_type TEXT"
                + ",orientation_url TEXT"
                + ",orientation_from TEXT"
                + ",orientation_to TEXT"
                + ",is_expired TEXT"
                + ",setting_id INTEGER"
                + ",share_ot INTEGER"
                + ",send_to_flex_pool INTEGER"
                + ",max_shift_drop_in_week INTEGER"
                + ",max_shift_drop_in_month INTEGER"
                + ",max_consecutive_shift_drop INTEGER"
                + ",timesheet_approver_id INTEGER"
                + ",week_days TEXT"
                + ",crew_id INTEGER"

                + ",timeclock_status TEXT"
                + ",approved_restricted_time TEXT"
                + ",dispute_created_by TEXT"
                + ",timesheet_id LONG"
                + ",doer_uid TEXT"
                + ",timesheet_uid TEXT"

                + ",task_invite_id LONG"
                + ",task_detail_id LONG"
                + ",is_dispute INTEGER"
                + ",shift_swap_status TEXT"
                + ",overtime_earned DOUBLE"
                + ",overtime_hrs DOUBLE"
                + ",is_rating_pending INTEGER"
                + ",shift_total_earned DOUBLE"
                + ",shift_start_date DATETIME"
                + ",shift_end_date DATETIME"
                + ",title TEXT"
                + ",shift_total_hrs DOUBLE"
                + ",checkin_outs TEXT"
                + ");";
        db.execSQL(query);

        //create index
        query = createIndex + "shift_id_index on " + TableType.CreateShiftTable.getTableName() + "(shift_id);";
        db.execSQL(query);
    }

    /**
     * doer_timesheet_id carries the REPLACE clause while dispute_id does not, so the table keeps
     * one dispute per doer timesheet: two disputes with different dispute_id values on the same
     * timesheet leave only the later one. The leading space before dispute_date in the SQL is
     * ignored by SQLite.
     */
    private void createDisputeTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateDisputeTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                + ",dispute_id LONG "
                + ",task_id LONG "
                + ",doer_timesheet_id LONG UNIQUE ON CONFLICT REPLACE"
                + ",msg TEXT "
                + ", dispute_date TEXT "
                + ",dispute_status TEXT "
                + ",dispute_touser_comment TEXT "
                + ",time TEXT "
                + ");";
        db.execSQL(query);
    }

    /**
     * Has two separate REPLACE keys, task_id and task_uid. An insert that matches a stored row on
     * either one deletes that row, and one whose task_id matches one row and task_uid matches
     * another deletes both before storing itself. task_uid is LONG here, unlike the TEXT task_uid
     * in other tables, so a non-numeric uid stays text while a numeric-looking one is stored as a
     * number. location_latitude and location_longitude are DOUBLE, giving REAL affinity.
     */
    private void createProjectsTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateProjectsTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                + ",task_id LONG UNIQUE ON CONFLICT REPLACE"
                + ",task_uid LONG UNIQUE ON CONFLICT REPLACE"
                + ",poster_id LONG"
                + ",project_status TEXT"
                + ",title TEXT"
                + ",task_role_name TEXT"
                + ",task_role_id INTEGER"
                + ",timesheet_manager TEXT"
                + ",timesheet_manager_id INTEGER"
                + ",shift_swap_allowed INTEGER"
                + ",require_checkin INTEGER"
                + ",is_interview INTEGER"
                + ",is_overtime INTEGER"
                + ",overtime_allowed INTEGER"
                + ",special_instructions TEXT"
                + ",price_currency TEXT"
                + ",task_start_date DATETIME"
                + ",task_end_date DATETIME"
                + ",status TEXT"
                + ",pay_rate TEXT"
                + ",bill_rate TEXT"
                + ",overtime_pay_rate TEXT"
                + ",punch_allowed TEXT"
                + ",overtime_bill_rate TEXT"
                + ",poster_name TEXT"
                + ",total_hours INTEGER"
                + ",total_earned DOUBLE"
                + ",dress_code TEXT"
                + ",is_orientation_done INTEGER"
                + ",orientation INTEGER"
                + ",orientation_type TEXT"
                + ",orientation_process TEXT"
                + ",orientation_url TEXT"
                + ",orientation_from TEXT"
                + ",orientation_to TEXT"
                + ",is_expired TEXT"

                + ",setting_id INTEGER"
                + ",share_ot INTEGER"
                + ",send_to_flex_pool INTEGER"
                + ",max_shift_drop_in_week INTEGER"
                + ",max_shift_drop_in_month INTEGER"
                + ",max_consecutive_shift_drop INTEGER"
                + ",timesheet_approver_id INTEGER"
                + ",week_days TEXT"
                + ",crew_id INTEGER"
                + ",category_job_detail TEXT"
                + ",company_name TEXT"
                + ",associate_status TEXT"
                + ",client_doer_distance TEXT"
                + ",task_kind TEXT"
                + ",week_day TEXT"
                + ",task_start_time TEXT"
                + ",task_end_time TEXT"
                + ",task_report_manager_name TEXT"
                + ",task_report_manager_id LONG"
                + ",work_location TEXT"
                + ",is_pool TEXT"
                + ",pic TEXT"
                + ",lunch_time_start TEXT"
                + ",lunch_time_end TEXT"
                + ",invite_task_kind TEXT"
                + ",doer_selection_mode TEXT"
                + ",location_latitude DOUBLE"
                + ",location_longitude DOUBLE"
                + ",trno LONG"
                + ");";
        db.execSQL(query);

        //create index
        query = createIndex + "trno_index on " + TableType.CreateProjectsTable.getTableName() + "(trno);";
        db.execSQL(query);
    }

    /**
     * mobile_rec_id, a TEXT column, is the replacement key, so a notification saved again with the
     * same mobile_rec_id replaces the stored copy and gets a new id, while msg_id may repeat.
     * to_user_ids and attachments are single TEXT columns, so a list can only be stored there
     * encoded as one string.
     */
    private void createNotificationTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateNotificationTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                + ",mobile_rec_id TEXT UNIQUE ON CONFLICT REPLACE"
                + ",msg_id LONG"
                + ",msg_type TEXT"
                + ",msg_subtype TEXT"
                + ",msg_flow TEXT"
                + ",title TEXT"
                + ",task_id LONG"
                + ",thread_key TEXT"
                + ",from_user_id INTEGER"
                + ",msg_to_name TEXT"
                + ",task_created_at DATETIME"
                + ",from_user_image TEXT"
                + ",msg_from_name TEXT"
                + ",to_user_image TEXT"
                + ",status TEXT"
                + ",to_user_ids TEXT"
                + ",subject TEXT"
                + ",body TEXT"
                + ",attachments TEXT"
                + ",is_public INTEGER"
                + ",is_delete INTEGER"
                + ",is_read INTEGER"
                + ",created_at DATETIME"
                + ",created_by LONG"
                + ",updated_at DATETIME"
                + ",updated_by LONG"
                + ",source_app TEXT"
                + ",user_device_id TEXT"
                + ",archive_status TEXT"
                + ",trno LONG"
                + ");";
        db.execSQL(query);

        //create index
        query = createIndex + "trno_index on " + TableType.CreateNotificationTable.getTableName() + "(trno);";
        db.execSQL(query);
    }

    /**
     * Has no unique column besides the autoincrement _Id, so every insert adds a new row, even for
     * a repeated task, timesheet and time. latitude and longitude are declared LONG, which gives
     * NUMERIC affinity: a fractional value such as 12.5 is kept as a REAL rather than cut to 12,
     * while 12.0 is stored as the integer 12.
     */
    private void createLocationTable(SQLiteDatabase db) {
        String query = createTable + TableType.CreateLocationTable.getTableName() +
                "(_Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ",task_id LONG" +
                ",timesheet_id LONG" +
                ",device_time TEXT" +
                ",sync_status TEXT" +
                ",latitude LONG" +
                ",longitude LONG" +
                ");";
        db.execSQL(query);
    }

    /**
     * No column other than id is unique, so saving the same pickup shift twice leaves two rows.
     * trno is TEXT here while most other tables declare it LONG. task_uid is the column onUpgrade
     * adds, so a database upgraded from a version below 13 gains it too.
     */
    private void createPickupShift(SQLiteDatabase db) {
        String query = createTable + TableType.CreatePickupShiftTable.getTableName() +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
                + ",task_id LONG"
                + ",timesheet_id LONG"
                + ",task_role_id LONG"
                + ",work_location_id LONG"
                + ",reporting_manager_id LONG"
                + ",shift_swap_with_user_id LONG"
                + ",doer_id LONG"
                + ",client_id LONG"
                + ",crew_id LONG"
                + ",title TEXT"
                + ",shift_swap_id LONG"
                + ",task_status TEXT"
                + ",trno TEXT"
                + ",role_name TEXT"
                + ",task_uid TEXT"
                + ",address TEXT"
                + ",location_name TEXT"
                + ",reporting_manager_name TEXT"
                + ",doer_name TEXT"
                + ",client_name TEXT"
                + ",crew_name TEXT"
                + ",timesheet_start_time TEXT"
                + ",timesheet_end_time TEXT"
                + ",shift_swap_status TEXT"
                + ",shift_swap_with_user_name TEXT"
                + ",swap_status TEXT"
                + ");";
        db.execSQL(query);
    }

    /**
     * No table is created here, so a table added only to onCreate does not appear in a database
     * that is upgraded rather than newly made. Example: a stored version of 12 runs the branch and
     * adds task_uid; a stored version of 13 or higher runs nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The only branch runs when oldVersion is below 13, the number getDBVersion returns. A later
        // schema change needs a higher version there and a branch of its own here.
        if (oldVersion < 13) {
            try {
                db.execSQL(alterTable + PickupShiftData.TABLE_NAME + addColumn + "task_uid TEXT;");

            } catch (Exception ex) {
                // ADD COLUMN throws when task_uid already exists on the table; the exception is
                // printed and logged under the tag DbHelper, and the upgrade continues without
                // rethrowing.
                ex.printStackTrace();
                Log.d("DbHelper", ex.toString());
            }
        }

    }

    private void AlterAssigmentTable(SQLiteDatabase db) {
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "work_location_name TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "task_uid TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "client_branch_id TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "client_uid TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "creator_user_id TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "dess_code TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "is_appied TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "is_interview TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "lunch_time_end TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "lunch_time_start TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "overtime_allowed TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "price_currency TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "shift_swap_allowed TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "state TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "client_enc_id TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "phone TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "user_uid TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "timesheet_manager_id TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "address TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "email TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "task_role_id TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "name TEXT;");
        db.execSQL(alterTable + ItemDetails.TABLE_NAME + addColumn + "created_at TEXT;");
    }


    /**
     * Supplies the database name from Constants.DB_NAME to whatever opens the database through
     * this DBHelper.
     */
    @Override
    public String getDBName() {
        return Constants.DB_NAME;
    }

    /**
     * The threshold in onUpgrade is a literal 13 rather than this constant, so raising DB_VERSION
     * alone adds no upgrade step.
     */
    @Override
    public int getDBVersion() {
        // onUpgrade's only branch compares oldVersion against this same number.
        return Constants.DB_VERSION;
    }
}
