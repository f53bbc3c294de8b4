package integrity.ondemand.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of Example (get_timesheet_locations). The elements of locations are kept in whatever
 * JSON shape arrives (Gson maps objects to maps); the list is null when the key is absent.
 */
public class Data {

    @SerializedName("locations")
    @Expose
    private List<Object> locations = null;

    public List<Object> getLocations() {
        return locations;
    }

    public void setLocations(List<Object> locations) {
        this.locations = locations;
    }
}
