/*
 * Describes one stored location point. The constants name columns of the location table, and the
 * public fields carry the point's timesheet and task ids, coordinates, device time and sync
 * status.
 */
package integrity.ondemand.ui.dao;

import java.io.Serializable;

public class LocationData implements Serializable {
    /**
     * Unlike the column constants, TABLE_NAME is not final, so it can be reassigned at run time.
     */
    public static String TABLE_NAME = "location";

    public static final String FLD_ID = "_Id";
    public static final String FLD_TIMESHEET_ID = "timesheet_id";
    public static final String FLD_LATITUDE = "latitude";
    public static final String FLD_LONGITUDE = "longitude";
    public static final String FLD_DEVICE_TIME = "device_time";
    public static final String FLD_TASK_ID = "task_id";
    public static final String FLD_SYNC_STATUS = "sync_status";
    public static final String FLD_LOCATIONS = "locations";
    public static final String FLD_LOCATION_DATA = "location_data";
    public static final String FLD_VALUE = "value";

    /**
     * The coordinates are doubles that read 0.0 when unset. distance and duration have no column
     * constant here.
     */
    public long timesheet_id,task_id;
    public double latitude;
    public double longitude;
    public String distance;
    public String duration;
    public String device_time;
    public String sync_status;

    /**
     * The explicit empty constructor lets code create a blank instance and fill its fields one by
     * one.
     */
    public LocationData(){

    }
}
