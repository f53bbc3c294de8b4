package integrity.ondemand.ui.dao;

/**
 * One punch location of a timesheet, as the get_timesheet_locations reply lists it (Gson fills the
 * fields by name): the punch type (clock_in, clock_out, lunch_in, lunch_out), when it was made,
 * where, and the address there. Also the element type of the static location lists of
 * TimeSheetModel and TimeSheetSubmitModel.
 */
public class locationutility {
    public String type;
    public String created_at;
    public String latitude;
    public String longitude;
    public String address;
}
