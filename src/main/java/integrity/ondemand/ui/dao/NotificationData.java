/*
 * Describes one notification in two forms. The FLD_ constants name columns of the notification
 * table that match the stored fields, and the KEY_ constants name keys of an incoming payload
 * whose values fill url, title, event, msg and the other fields that have no column. The NOTI_
 * constants hold fixed type texts, and a notification can carry child notifications of the same
 * class. Objects implement Serializable so they can be passed whole, and toString prints only a
 * chosen subset of fields.
 */
package integrity.ondemand.ui.dao;

import java.io.Serializable;
import java.util.List;

public class NotificationData implements Serializable  {
    public static final String TABLE_NAME = "notification";

    /**
     * Each FLD_ value is the name of the matching field below, except FLD_ID, which has no field
     * in this class.
     */
    public static final String FLD_ID = "id";
    public static final String FLD_MOBILE_REC_ID = "mobile_rec_id";
    public static final String FLD_USER_DEVICE_ID = "user_device_id";
    public static final String FLD_MSG_ID = "msg_id";
    public static final String FLD_MSG_TO_NAME = "msg_to_name";
    public static final String FLD_MSG_FROM_NAME = "msg_from_name";
    public static final String FLD_THREAD_KEY = "thread_key";
    public static final String FLD_MSG_FLOW = "msg_flow";
    public static final String FLD_MSG_TYPE = "msg_type";
    public static final String FLD_MSG_SUBTYPE = "msg_subtype";
    public static final String FLD_TRNO = "trno";
    public static final String FLD_SOURCE_APP = "source_app";
    public static final String FLD_FROM_USER_ID = "from_user_id";
    public static final String FLD_TO_USER_IDS = "to_user_ids";
    public static final String FLD_SUBJECT = "subject";
    public static final String FLD_BODY = "body";
    public static final String FLD_ATTACHMENTS = "attachments";
    public static final String FLD_STATUS = "status";
    public static final String FLD_ARCHIVE_STATUS = "archive_status";
    public static final String FLD_IS_READ = "is_read";
    public static final String FLD_IS_PUBLIC = "is_public";
    public static final String FLD_CREATED_AT = "created_at";
    public static final String FLD_UPDATED_AT = "updated_at";
    public static final String FLD_CREATED_BY = "created_by";
    public static final String FLD_UPDATED_BY = "updated_by";
    public static final String FLD_IS_DELETE = "is_delete";
    public static final String FLD_FROM_USER_IMAGE = "from_user_image";
    public static final String FLD_TO_USER_IMAGE = "to_user_image";
    public static final String FLD_NOTY_ID = "noty_id";
    public static final String FLD_TASK_CREATED_AT = "task_created_at";

    /**
     * The ids and creator fields are longs, and the flags is_read, is_public and is_delete are
     * ints. An unfilled object therefore reads 0 for all of them, not null.
     */
    public String user_device_id;
    public long msg_id;
    public String msg_to_name;
    public String msg_from_name;
    public String thread_key;
    public String msg_flow;
    public String msg_type;
    public String msg_subtype;
    public String trno;
    public String source_app;
    public long from_user_id;
    public String to_user_ids;
    public long subject;
    public String body;
    public String attachments;
    public int status;
    public String archive_status;
    public int is_read;
    public int is_public;
    public String created_at;
    public String updated_at;
    public long created_by;
    public long updated_by;
    public int is_delete;
    public String mobile_rec_id;
    public String from_user_image;
    public String to_user_image;
    /**
     * Fields from url down to con_name have no FLD_ column constant; they are filled from payload
     * keys instead.
     */
    public String url;
    public String title;
    public String event;
    public String msg;
    public String noty_type;
    public String alert_msg;
    public String invite;
    public String subtitle;
    public String suburl;
    public String task_created_at;
    public long task_id;
    public long timesheet_id;
    public int view_click;
    public String task_kind;
    public String events;
    public String user_status;
    public int substatus;
    public int noty_id;
    /**
     * sub_notifications keeps the raw text, and sub_notificationslist holds parsed children.
     * Nothing in this class keeps the two in step.
     */
    public String sub_notifications;
    /**
     * The children are NotificationData too, so a tree can nest to any depth. Serializing the
     * parent also serializes the list, which works only if the List implementation is itself
     * Serializable.
     */
    public List<NotificationData> sub_notificationslist ;

    public String con_url;
    public String con_name;

    /**
     * Several keys share the same text: KEY_TITLE and KEY_SUB_TITLE are both "title", KEY_URL,
     * KEY_SUB_URL and KEY_CONSENT_URL are all "url", and KEY_STATUS and KEY_SUB_STATUS are both
     * "status". They differ only by the object level they are read from.
     */
    public static final String KEY_MSG = "msg";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_EVENT = "event";
    public static final String KEY_USER_STATUS = "user_status";
    public static final String KEY_TASK_ID = "task_id";
    public static final String KEY_TASK_DETAIL_ID = "task_detail_id";
    public static final String KEY_NOTY_TYPE = "noty_type";
    public static final String KEY_NOTYLIST = "notyList";
    public static final String KEY_STATUS = "status";
    public static final String KEY_SUB_NOTIFICATIONS = "sub_notifications";
    public static final String KEY_SUB_TITLE = "title";
    public static final String KEY_SUB_URL = "url";
    public static final String KEY_SUB_STATUS = "status";
    /**
     * consent_documents names a nested entry whose url and name keys fill con_url and con_name.
     */
    public static final String KEY_CONSENT_DOCUMENT = "consent_documents";
    public static final String KEY_CONSENT_URL = "url";
    public static final String KEY_CONSENT_NAME = "name";

    /**
     * These are exact lower-case texts with underscores, so a match against them must use the same
     * case and spelling.
     */
    public static final String NOTI_TYPE_INVITE = "invite";
    public static final String NOTI_TYPE_WEB = "web";
    public static final String NOTI_TYPE_TIME_OFF = "time_off";
    public static final String NOTI_TYPE_DISPUTE = "dispute";
    public static final String NOTI_TYPE_ASSOCIATE_RESPONSE = "associate_response";
    public static final String NOTI_TYPE_TIMESHEET_APPROVE = "timesheet_approve";
    public static final String NOTI_TYPE_STANDBY_INVITE = "standby_invite";
    public static final String NOTI_TYPE_INTERVIEW = "interview";
    public static final String NOTI_TYPE_MARKED_ABSENT = "marked_absent";
    public static final String NOTI_TYPE_LEAVE_EARLY = "leave_early";
    public static final String NOTI_TYPE_EARLY_SHIFT = "early_shift";
    public static final String NOTI_TYPE_POST_SHIFT = "post_shift";
    public static final String NOTI_TYPE_PRE_SHIFT = "pre_shift";
    public static final String NOTI_TYPE_ON_SHIFT = "on_shift";
    public static final String NOTI_TYPE_TIMESHEET_UPDATED = "timesheet_updated";
    /**
     * Holds a fixed text like the NOTI_TYPE_ constants, although its name lacks the TYPE_ part.
     */
    public static final String NOTI_CHECKED_IN_FROM_WEB = "checked_in_from_web";

    /**
     * The empty constructor leaves every field at its default so the object can be filled field by
     * field.
     */
    public NotificationData() {
    }

    @Override
    public String toString() {
        return "NotificationData{" +
                "subtitle='" + subtitle + '\'' +
                ", sub_notifications='" + sub_notifications + '\'' +
                ", msg='" + msg + '\'' +
                ", noty_type='" + noty_type + '\'' +
                ", alert_msg='" + alert_msg + '\'' +
                ", invite='" + invite + '\'' +
                ", created_by=" + created_by +
                ", msg_type='" + msg_type + '\'' +
                ", msg_from_name='" + msg_from_name + '\'' +
                ", msg_to_name='" + msg_to_name + '\'' +
                ", to_user_ids='" + to_user_ids + '\'' +
                '}';
    }
}
