/*
 * Gson holder with no logic, nested inside a task_detail element. The address text and its two
 * coordinates are read together from one JSON object and kept unchanged.
 */
package integrity.ondemand.ui.dao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The work_location object of a task_detail element: the address text and its coordinates.
 */
public class WorkLocation {

    @SerializedName("work_location")
    @Expose
    private String workLocation;
    /**
     * The coordinates are boxed Double, so a missing key leaves them null. Unboxing one into a
     * double throws NullPointerException, so test for null first, for both latitude and longitude.
     */
    @SerializedName("location_latitude")
    @Expose
    private Double locationLatitude;
    @SerializedName("location_longitude")
    @Expose
    private Double locationLongitude;

    public String getWorkLocation() {
        return workLocation;
    }

    public void setWorkLocation(String workLocation) {
        this.workLocation = workLocation;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(Double locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(Double locationLongitude) {
        this.locationLongitude = locationLongitude;
    }
}
