package integrity.ondemand.data.MasterSettings;

/**
 * Element of the notification_category list of Data. The app never reads its contents, so it
 * carries no members.
 */
public class NotificationCategory {
}
