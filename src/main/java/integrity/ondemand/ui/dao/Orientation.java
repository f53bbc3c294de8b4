/*
 * Maps one orientation record from JSON through Gson. It holds an orientation value, its type and
 * process texts, a URL, a from and a to value, and two integer flags for expiry and completion.
 * The getters and setters only pass values through, so any meaning given to the flags or the dates
 * belongs to the callers.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Orientation {
    /**
     * orientation, isExpired and isOrientationDone are boxed Integer, so each is null when its key
     * is missing or null in the JSON. Comparing one with == or unboxing it into an int needs a
     * null check first.
     */
    @SerializedName("orientation")
    @Expose
    private Integer orientation;
    @SerializedName("orientation_type")
    @Expose
    private String orientationType;
    @SerializedName("orientation_process")
    @Expose
    private String orientationProcess;
    /**
     * The URL is kept as a plain string with no check of its form, so code that opens it must
     * handle a null or malformed value.
     */
    @SerializedName("orientation_url")
    @Expose
    private String orientationUrl;
    /**
     * orientationFrom and orientationTo are raw strings. Ordering or range checks between them
     * need parsing in the calling code, since string order matches date order only for fixed-width
     * formats such as year-month-day.
     */
    @SerializedName("orientation_from")
    @Expose
    private String orientationFrom;
    @SerializedName("orientation_to")
    @Expose
    private String orientationTo;
    /**
     * The expiry and completion flags are integers rather than booleans, so this class does not
     * limit them to 0 and 1.
     */
    @SerializedName("is_expired")
    @Expose
    private Integer isExpired;
    @SerializedName("is_orientation_done")
    @Expose
    private Integer isOrientationDone;

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public String getOrientationType() {
        return orientationType;
    }

    public void setOrientationType(String orientationType) {
        this.orientationType = orientationType;
    }

    public String getOrientationProcess() {
        return orientationProcess;
    }

    public void setOrientationProcess(String orientationProcess) {
        this.orientationProcess = orientationProcess;
    }

    public String getOrientationUrl() {
        return orientationUrl;
    }

    public void setOrientationUrl(String orientationUrl) {
        this.orientationUrl = orientationUrl;
    }

    public String getOrientationFrom() {
        return orientationFrom;
    }

    public void setOrientationFrom(String orientationFrom) {
        this.orientationFrom = orientationFrom;
    }

    public String getOrientationTo() {
        return orientationTo;
    }

    public void setOrientationTo(String orientationTo) {
        this.orientationTo = orientationTo;
    }

    public Integer getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(Integer isExpired) {
        this.isExpired = isExpired;
    }

    public Integer getIsOrientationDone() {
        return isOrientationDone;
    }

    public void setIsOrientationDone(Integer isOrientationDone) {
        this.isOrientationDone = isOrientationDone;
    }
}
