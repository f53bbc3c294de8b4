/*
 * Holds two parts of a JSON response that Gson fills by the serialized names master_settings and
 * notification_category. The @Expose marks matter when Gson is built with
 * excludeFieldsWithoutExposeAnnotation, so both fields are still read and written there. Getters
 * and setters pass the references straight through, and toString prints both.
 */
package integrity.ondemand.data.MasterSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("master_settings")
    @Expose
    private MasterSettings masterSettings;
    /**
     * Starts as null, not an empty list, and stays null when the JSON has no notification_category
     * key, so getNotificationCategory can return null.
     */
    @SerializedName("notification_category")
    @Expose
    private List<NotificationCategory> notificationCategory = null;

    public MasterSettings getMasterSettings() {
        return masterSettings;
    }

    public void setMasterSettings(MasterSettings masterSettings) {
        this.masterSettings = masterSettings;
    }

    public List<NotificationCategory> getNotificationCategory() {
        return notificationCategory;
    }

    public void setNotificationCategory(List<NotificationCategory> notificationCategory) {
        this.notificationCategory = notificationCategory;
    }

    @Override
    public String toString() {
        return "Data{" +
                "masterSettings=" + masterSettings +
                ", notificationCategory=" + notificationCategory +
                '}';
    }
}
