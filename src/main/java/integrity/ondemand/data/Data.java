package integrity.ondemand.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import integrity.ondemand.ui.dao.locationutility;

import java.util.List;

/**
 * The data of Example (get_timesheet_locations): the punch locations of the timesheet; the list is
 * null when the key is absent.
 */
public class Data {

    @SerializedName("locations")
    @Expose
    private List<locationutility> locations = null;

    public List<locationutility> getLocations() {
        return locations;
    }

    public void setLocations(List<locationutility> locations) {
        this.locations = locations;
    }
}
