/*
 * Holds the values sent when a timecard is approved or annotated, as public String fields. Most
 * field names match the values of the FLD_ keys beside them, so a key and its value can be paired
 * by name. FLD_STATUS_MSG is the one key without a same-named field.
 */
package integrity.ondemand.ui.dao;

import java.io.Serializable;

public class TimeCardData implements Serializable
{

    public static final String FLD_TIMESHEET_ID = "timesheet_id";

    public static final String FLD_MANAGER_NOTE = "manager_note";

    public static final String FLD_APPROVED_BY = "approved_by";
    public static final String FLD_FILE_NAME = "file_name";
    public static final String FLD_SIGNATURE_FILE_ID = "signature_file_id";
    public static final String FLD_STATUS_MSG = "status_msg";
    public static final String FLD_TIMESHEET_VERIFY_STATUS = "timesheet_verify_status";

    public static final String FLD_APPROVE_LATER = "approve_later";


    /**
     * All fields default to null until set, since the class has no constructor and no checks.
     */
    public String signature_file_id;
    public String timesheet_id;
    public String manager_note;
    public String approved_by;
    public String file_name;
    public String timesheet_verify_status;
    public String approve_later;

}
