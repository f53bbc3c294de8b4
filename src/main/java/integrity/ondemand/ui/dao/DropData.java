/*
 * Describes one row of the dropsdata table. The string constants name its columns, and public int
 * fields of matching names carry a row's values; toString prints every field in one line.
 */
package integrity.ondemand.ui.dao;

public class DropData {
    public static final String TABLE_NAME = "dropsdata";

    /**
     * Each constant's text is the name of one int field below, so a query and the object it fills
     * use the same spelling; for example WEEKNUMBER is week_number and MONTHNUMBER is
     * month_number.
     */
    public static final String SETTING_ID= "setting_id";
    public static final String YEAR_WEEK_DATA = "year_week_data";
    public static final String CONSECUTIVE = "consecutive";
    public static final String DROPS = "drops";
    public static final String TOTAL = "total";
    public static final String WEEKNUMBER = "week_number";
    public static final String MONTHNUMBER = "month_number";
    public static final String YEAR_NUMBER = "year_number";

    /**
     * All fields are primitive ints, so a field that is never filled reads as 0 rather than null.
     */
    public int setting_id;
    public int year_week_data;
    public int week_number;
    public int month_number;
    public int drops;
    public int year_number;
    public int total;
    public int consecutive;

    @Override
    public String toString() {
        return "DropData{" +
                "setting_id=" + setting_id +
                ", year_week_data=" + year_week_data +
                ", week_number=" + week_number +
                ", month_number=" + month_number +
                ", drops=" + drops +
                ", year_number=" + year_number +
                ", total=" + total +
                ", consecutive=" + consecutive +
                '}';
    }
}
