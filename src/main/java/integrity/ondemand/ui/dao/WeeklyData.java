package integrity.ondemand.ui.dao;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One week of shifts with its date range and hour totals. It is Serializable, so every ShiftData
 * in the list must be Serializable too, or writing the object fails.
 */
public class WeeklyData implements Serializable {

	private ArrayList<ShiftData> shiftData;
	/**
	 * Dates are kept as plain strings. No format is checked here, and nothing links them to the
	 * dates of the shifts.
	 */
	private String weekStartDate;
	private String weekEndDate;
	/**
	 * The totals are set separately. Changing shiftData does not recompute them, so callers must
	 * keep the two consistent.
	 */
	private double totalRegularTime;
	private double totalOvertime;

	/**
	 * @return the shiftData
	 */
	public ArrayList<ShiftData> getShiftData() {
		return shiftData;
	}

	/**
	 * @param shiftData
	 *            the shiftData to set
	 */
	public void setShiftData(ArrayList<ShiftData> shiftData) {
		this.shiftData = shiftData;
	}

	/**
	 * @return the weekStartDate
	 */
	public String getWeekStartDate() {
		return weekStartDate;
	}

	/**
	 * @param weekStartDate
	 *            the weekStartDate to set
	 */
	public void setWeekStartDate(String weekStartDate) {
		this.weekStartDate = weekStartDate;
	}

	/**
	 * @return the weekEndDate
	 */
	public String getWeekEndDate() {
		return weekEndDate;
	}

	/**
	 * @param weekEndDate
	 *            the weekEndDate to set
	 */
	public void setWeekEndDate(String weekEndDate) {
		this.weekEndDate = weekEndDate;
	}

	/**
	 * @return the totalRegularTime
	 */
	public double getTotalRegularTime() {
		return totalRegularTime;
	}

	/**
	 * @param totalRegularTime
	 *            the totalRegularTime to set
	 */
	public void setTotalRegularTime(double totalRegularTime) {
		this.totalRegularTime = totalRegularTime;
	}

	/**
	 * @return the totalOvertime
	 */
	public double getTotalOvertime() {
		return totalOvertime;
	}

	/**
	 * @param totalOvertime
	 *            the totalOvertime to set
	 */
	public void setTotalOvertime(double totalOvertime) {
		this.totalOvertime = totalOvertime;
	}

}
