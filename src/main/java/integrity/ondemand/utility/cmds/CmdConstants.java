/*
 * Holds the command-id strings that CmdFactory passes to the CmdPreSignIn and CmdPostSignIn
 * constructors to name each server request. Several identifiers differ from their values, and it
 * is the string, not the constant name, that goes into the request. Two constants share one value,
 * so they name the same server command.
 */
package integrity.ondemand.utility.cmds;

public class CmdConstants {
	
	
	/**
	 * Used in the shown code only by createSignInCmd, the builder that sends a plain CmdPreSignIn
	 * without the session fields.
	 */
	public static String CMD_USER_SIGNIN="user_signin";
	public static final String CMD_ORIENTATION = "orientation_response";
	public static final String CMD_FORGOT_PASSWORD = "forgot_password";
	public static final String CMD_VERIFICATION_UPDATE = "verification_update";
	public static final String CMD_OTP_VERIFICATION = "otp_verification";
	public static final String CMD_OTP_VERIFICATION_UPDATE = "otp_verification_update";
	public static final String CMD_GET_WORKER_SHIFT_TIME = "get_worker_shift_time";
	public static final String CMD_WORKER_SHIFT_CHECKIN = "worker_shift_checkin";
	public static final String CMD_DEVICE_TRACKING = "device_tracking";
	public static final String CMD_DOER_ARRIVAL_RESPONSE = "doer_arrival_response";
	public static final String CMD_BACKUP_PULL_DOER_ARRIVAL_RESPONSE = "backup_pull_doer_arrival_response";
	public static final String CMD_GET_WORKER_TIME_SCHEDULE = "get_worker_time_schedule";
	public static final String CMD_SET_UPDATE_WORKER_SHIFT_SCHEDULE = "update_worker_shift_schedule";
	public static final String CMD_CHANGE_PASSWORD = "change_password";
	public static final String CMD_CHANGE_PASSWORD_AFTER_FORGOT_PASSWORD = "change_password_after_forgot_password";
	public static final String CMD_TIMESHEET_APPROVE = "timesheet_approve";
	public static final String CMD_USER_RATING = "user_rating";
	public static final String CMD_PROJECT_ACCEPT_REJECT_BY_DOER = "project_accept_reject_by_doer";
	public static final String CMD_WORKER_PROJECT_DETAILS = "worker_project_details";
	public static final String CMD_GET_INBOX_MESSAGES = "get_inbox_messages";
	public static final String CMD_SET_MESSAGE_READ = "set_message_read";
	public static final String CMD_GET_USER_BIOGRAPHY = "get_user_biography";
	public static final String CMD_UPDATE_USER_BIOGRAPHY = "update_user_biography";
	public static final String CMD_DOER_SHIFT_DETAILS = "doer_shift_details";
	public static final String CMD_DOER_PAY_HISTORY = "doer_pay_history";
	public static final String CMD_SEND_DOER_PAY_HISTORY_MAIL = "send_doer_pay_history_mail";
	public static final String CMD_COMPLIANCE_NOTIFICATIONS = "compliance_notifications";
	/**
	 * The value names a listing of dropped shifts. getPickData sends it with nothing beyond the
	 * session fields, while picking a shift from that list uses the separate pick_shifts command.
	 */
	public static final String CMD_WORKER_PICKUP_SHIFT = "list_drop_shifts";

	public static final String CMD_REQUEST_TIMEOFF = "request_timeoff";
	/**
	 * The string actually sent is request_callout. CmdFactory.callOut builds it with a timesheet
	 * id, task id and reason.
	 */
	public static final String CMD_REQUEST_CALLOFF = "request_callout";
	public static final String CMD_DOER_OVERTIME_RESPONSE = "overtime_response";
	/**
	 * The value is update_invalid_token. sendAppToken uses it to upload the push registration id
	 * read from Config.
	 */
	public static final String CMD_SEND_APP_TOKEN = "update_invalid_token";
	public static final String CMD_Notification = "notification";
	public static final String CMD_LOCATION_TIMESHEET = "get_timesheet_locations";
	public static final String CMD_UPDATE_DISPUTE = "update_dispute";
	public static final String CMD_GET_DISPUTE_RESPONSE="get_dispute_response";
	/**
	 * Same string as CMD_ASSOCIATE_TIMESHEET_APPROVAL_RESPONSE below, so both refer to one server
	 * command. The dispute builders in CmdFactory use the later constant.
	 */
	public static final String CMD_TIMESHEET_APPROVAL_RESPONSE = "associate_timesheet_approval_response";
	public static final String ASSIGNMENTAPPLY = "assignment_apply";
	public static final String CMD_ASSIGNMENT_APPLY_LIST = "assignment_apply_list";
	public static final String CMD_STANDBY_INVITATION_ACTION = "standby_invitation_action";
	/**
	 * Sent by editclockdetail together with a punches array parsed from JSON text.
	 */
	public static final String CMD_CLOCK_DETAIL_EDIT = "update_time_punches";
	public static final String CMD_DROP_SHIFTS = "drop_shifts";
	public static final String CMD_PICK_SHIFT_FROM_LIST = "pick_shifts";
	public static final String CMD_MARK_ABSENT = "doer_mark_absent";
	/**
	 * Sent by submittimesheet. The server command is weekly_approve_dispute_request, not a name
	 * containing "submit".
	 */
	public static final String CMD_SUBMIT_TIMESHEET = "weekly_approve_dispute_request";
	public static final String CMD_ACCEPT_STANDBY_POOL_MULTIPLE_SHIFT = "accept_standby_pool_multiple_shift";
    public static final String CMD_ASSOCIATE_WITHDRAW = "associate_withdraw";
    public static final String CMD_VERIFY_PROFILE = "verify_profile";
    public static final String CMD_ASSOCIATE_TIMESHEET_APPROVAL_RESPONSE = "associate_timesheet_approval_response";
    public static final String CMD_ASSOCIATE_MASTER_DATA = "get_associate_master_data";
    public static final String CMD_ASSOCIATE_INTERVIEW_ACTION_DETAIL = "associate_interview_action_detail";
    public static final String CMD_ASSOCIATE_OFFER_STATUS = "associate_offer_status";

}
