/*
 * Plain holder pairing an int poster id with a location id and an expiry string. The constructor
 * sets all three, and each has a getter and setter that store exactly what they are given,
 * including null, with no parsing or checks.
 */
package integrity.ondemand.utility;

public class OrientationCheckUtility {
    int posterid;
    String locationid,expirydate;

    public OrientationCheckUtility(int id,String locationId,String expiry){
        this.posterid=id;
        this.locationid=locationId;
        this.expirydate=expiry;

    }

    public int getPosterid() {
        return posterid;
    }

    public void setPosterid(int posterid) {
        this.posterid = posterid;
    }

    public String getLocationid() {
        return locationid;
    }

    public void setLocationid(String locationid) {
        this.locationid = locationid;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }
}
