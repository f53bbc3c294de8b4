/*
 * Holds key names for a user's biography, phone, email and update time, plus two public fields for
 * the biography text and its update time.
 */
package integrity.ondemand.ui.dao;

public class BiographyData {
    public static final String FLD_USER_BIOGRAPHY   = "user_biography";
    public static final String FLD_PRIMAY_PHONE     = "primary_phone";
    public static final String FLD_PRIMARY_EMAIL    = "primary_email";
    public static final String FLD_LAST_UPDATED_AT  = "last_updated_at";


    public String user_biography;
    public String last_updated_at;
}
