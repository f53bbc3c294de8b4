package integrity.ondemand.ui.dao;

/**
 * Element type of the static location lists of TimeSheetModel and TimeSheetSubmitModel. Those
 * lists are declared but never filled or read, so it carries no members.
 */
public class locationutility {
}
