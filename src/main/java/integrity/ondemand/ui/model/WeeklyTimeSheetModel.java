/*
 * Loads shift records from the local database on a background thread, narrows them by a period
 * filter, groups them into week buckets with summed regular and overtime hours, and passes the
 * list to observers on the UI thread. getProjectHistoryData stores the filter and starts one task
 * at a time. The task's background step calls getWeeklyData, which reads that stored filter and
 * runs the one branch whose name matches. Week bounds come from getCurrentWeek, getLastWeek or
 * getDateRange and are kept on each bucket as "dd MMM yyyy" strings. onPostExecute clears the
 * running task before notifying, so a new load can start at once.
 */
package integrity.ondemand.ui.model;

import android.os.AsyncTask;
import android.util.Pair;

import com.arya.lib.init.Env;
import com.arya.lib.model.BasicModel;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dao.WeeklyData;
import integrity.ondemand.ui.fragment.TimeSheetFragment;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class WeeklyTimeSheetModel extends BasicModel {

	/**
	 * Non-null only while a load is running; it is the guard that keeps a second load from
	 * starting, and it is cleared in onPostExecute on the UI thread.
	 */
	private getProjectDataAsync getDataAsync;
	/**
	 * Written on the calling thread just before the task starts and read by getWeeklyData on the
	 * background thread; its value picks the branch, and a name matching none of the six branches
	 * yields an empty list.
	 */
	String filter;

	public WeeklyTimeSheetModel() {

	}

	/**
	 * A call made while a load is running is dropped entirely, filter included, because the filter
	 * is only stored inside the guard; the caller then receives the earlier load's result.
	 */
	public void getProjectHistoryData(String selctedFilter) {
		if (getDataAsync == null) {
			getDataAsync = new getProjectDataAsync();
			filter = selctedFilter;
			// Runs on the shared thread pool rather than AsyncTask's default serial executor, so
			// this load does not wait behind other queued tasks.
			getDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * The background step reads the shift list and builds the week buckets; the post-execute step
	 * runs on the UI thread and publishes them.
	 */
	class getProjectDataAsync extends
			AsyncTask<String, Void, ArrayList<WeeklyData>> {
		@Override
		protected ArrayList<WeeklyData> doInBackground(String... params) {
			ArrayList<ShiftData> projectHistoryList = DbManager.getInstance()
					.getProjectsData(false, null, "");
			return getWeeklyData(projectHistoryList);
		}

		@Override
		protected void onPostExecute(ArrayList<WeeklyData> projectHistoryList) {
			super.onPostExecute(projectHistoryList);
			// Cleared before observers are told, so an observer that calls getProjectHistoryData
			// again from its callback is not blocked by the guard.
			getDataAsync = null;
			Util.dismissProDialog();
			notifyObservers(projectHistoryList);
		}
	}

	/**
	 * Grouping in the All, month and custom branches compares each shift's week start only with
	 * the last bucket, so shifts merge only when they are adjacent in list order. For example,
	 * shifts in weeks A, A, B, A give three buckets: A with two shifts, then B, then A again. Each
	 * bucket's totals are the sums of shift_total_hours and overtime_hrs of its shifts.
	 */
	private ArrayList<WeeklyData> getWeeklyData(
			ArrayList<ShiftData> projectHistoryList) {
		// Config is set up here so that Config.getUserTimezone in the week and month branches
		// below has what it needs.
		Config.init(Env.appContext);
		ArrayList<WeeklyData> weeklyDataList = new ArrayList<WeeklyData>();
		if (filter.equalsIgnoreCase("All")) {
			for (ShiftData shiftData : projectHistoryList) {
				// This filter skips shifts with no shift_date_time. The month and custom
				// filters drop them while narrowing the list.
				if (shiftData.shift_date_time != null) {
					// The first shift, or one whose week start differs from the last bucket's,
					// opens a new bucket; a shift in the same week is appended and its hours are
					// added to that bucket's totals.
					WeeklyData weeklyData = getCurrentWeek(convertDateInMill(shiftData.shift_date_time));
					if (weeklyDataList.isEmpty()) {
						ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
						shiftList.add(shiftData);
						weeklyData.setShiftData(shiftList);
						weeklyData
								.setTotalRegularTime(shiftData.shift_total_hours);
						weeklyData.setTotalOvertime(shiftData.overtime_hrs);
						weeklyDataList.add(weeklyData);
					} else {
						WeeklyData existingWeekData = weeklyDataList
								.get(weeklyDataList.size() - 1);
						if (existingWeekData
								.getWeekStartDate()
								.trim()
								.equals(weeklyData.getWeekStartDate().trim())) {
							existingWeekData.getShiftData().add(shiftData);
							existingWeekData
									.setTotalOvertime(existingWeekData
											.getTotalOvertime()
											+ shiftData.overtime_hrs);
							existingWeekData
									.setTotalRegularTime(existingWeekData
											.getTotalRegularTime()
											+ shiftData.shift_total_hours);

							weeklyDataList.set(weeklyDataList.size() - 1,
									existingWeekData);
						} else {
							ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
							shiftList.add(shiftData);
							weeklyData.setShiftData(shiftList);
							weeklyData
									.setTotalRegularTime(shiftData.shift_total_hours);
							weeklyData.setTotalOvertime(shiftData.overtime_hrs);
							weeklyDataList.add(weeklyData);
						}
					}
				}
			}
		}

		if (filter.equalsIgnoreCase("This Week")) {
			// Starts from the Monday of the current week in the user's time zone; the formatted
			// string is then turned back into milliseconds and passed to getCurrentWeek for the
			// bounds.
			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone(Config.getUserTimezone()));
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
			SimpleDateFormat formatDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:MM:ss", Locale.getDefault());
			String dateString = formatDate.format(calendar.getTime());
			calendar.add(Calendar.DATE, 6);
			for (ShiftData shiftData : projectHistoryList) {
				// Every iteration builds the same range from dateString, so all shifts that match
				// share a single bucket and the list never holds more than one entry.
				WeeklyData weeklyData = getCurrentWeek(convertDateInMill(dateString));
				SimpleDateFormat sourceDateformat = new SimpleDateFormat(
						"yyyy-MM-dd");
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"dd MMM yyyy");
				try {

					// Shifts without a start date are skipped. A date that fails to parse is
					// logged by the catch below and only that shift is lost; the loop carries on.
					if (shiftData.shift_start_date != null) {
						Date shiftDate = sourceDateformat
								.parse(shiftData.shift_start_date);
						Date startDate = dateformat.parse(weeklyData
								.getWeekStartDate());
						Date endDate = dateformat.parse(weeklyData
								.getWeekEndDate());

						if (weeklyData != null) {
							if (weeklyDataList.isEmpty()) {
								// Both bounds are inclusive. The shift date and the bucket bounds
								// are all parsed as midnight of their day, so a shift on the first
								// or the last day compares equal to the bound and is kept.
								if (shiftDate.compareTo(endDate) <= 0
										&& shiftDate.compareTo(startDate) >= 0) {
									ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
									shiftList.add(shiftData);
									weeklyData.setShiftData(shiftList);
									weeklyData
											.setTotalRegularTime(shiftData.shift_total_hours);
									weeklyData
											.setTotalOvertime(shiftData.overtime_hrs);
									weeklyDataList.add(weeklyData);
								}
							} else {
								if (shiftDate.compareTo(endDate) <= 0
										&& shiftDate.compareTo(startDate) >= 0) {
									WeeklyData existingWeekData = weeklyDataList
											.get(weeklyDataList.size() - 1);
									existingWeekData.getShiftData()
											.add(shiftData);
									existingWeekData
											.setTotalOvertime(existingWeekData
													.getTotalOvertime()
													+ shiftData.overtime_hrs);
									existingWeekData
											.setTotalRegularTime(existingWeekData
													.getTotalRegularTime()
													+ shiftData.shift_total_hours);

									weeklyDataList
											.set(weeklyDataList.size() - 1,
													existingWeekData);
								}
							}
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

		}

		if (filter.equalsIgnoreCase("Last Week")) {

			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone(Config.getUserTimezone()));
			calendar.get(Calendar.WEEK_OF_YEAR);
			calendar.getFirstDayOfWeek();
			calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
			SimpleDateFormat formatDate = new SimpleDateFormat(
					"yyyy-MM-dd HH:MM:ss", Locale.getDefault());
			String dateString = formatDate.format(calendar.getTime());
			calendar.add(Calendar.DATE, 6);
			formatDate.format(calendar.getTime());
			for (ShiftData shiftData : projectHistoryList) {
				// getLastWeek moves back from this week's Monday to the previous full week, so
				// only shifts dated in that week are collected, all into one bucket.
				WeeklyData weeklyData = getLastWeek(convertDateInMill(dateString));
				SimpleDateFormat sourceDateformat = new SimpleDateFormat(
						"yyyy-MM-dd");
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"dd MMM yyyy");
				try {

					if (shiftData.shift_start_date != null) {
						Date shiftDate = sourceDateformat
								.parse(shiftData.shift_start_date);
						Date startDate = dateformat.parse(weeklyData
								.getWeekStartDate());
						Date endDate = dateformat.parse(weeklyData
								.getWeekEndDate());

						if (weeklyData != null) {
							if (weeklyDataList.isEmpty()) {
								if (shiftDate.compareTo(endDate) <= 0
										&& shiftDate.compareTo(startDate) >= 0) {
									ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
									shiftList.add(shiftData);
									weeklyData.setShiftData(shiftList);
									weeklyData
											.setTotalRegularTime(shiftData.shift_total_hours);
									weeklyData
											.setTotalOvertime(shiftData.overtime_hrs);
									weeklyDataList.add(weeklyData);
								}
							} else {
								if (shiftDate.compareTo(endDate) <= 0
										&& shiftDate.compareTo(startDate) >= 0) {
									WeeklyData existingWeekData = weeklyDataList
											.get(weeklyDataList.size() - 1);
									existingWeekData.getShiftData()
											.add(shiftData);
									existingWeekData
											.setTotalOvertime(existingWeekData
													.getTotalOvertime()
													+ shiftData.overtime_hrs);
									existingWeekData
											.setTotalRegularTime(existingWeekData
													.getTotalRegularTime()
													+ shiftData.shift_total_hours);

									weeklyDataList
											.set(weeklyDataList.size() - 1,
													existingWeekData);
								}
							}
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

		}

		if (filter.equalsIgnoreCase("Current Month")) {

			// The month bounds come from the device's default time zone, while the Last Month
			// branch below uses the user's time zone.
			Pair<Date, Date> dateRange = getDateRange();
			Date startDate = dateRange.first;
			Date endDate = dateRange.second;

			SimpleDateFormat sourceDateformat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.getDefault());
			// j moves forward only when a shift is kept; after a removal the next shift slides
			// into index j and is checked on the following pass. The list passed in is narrowed in
			// place.
			int j = 0;
			while (j < projectHistoryList.size()) {

				try {

					if (projectHistoryList.get(j).shift_start_date != null
							&& projectHistoryList.get(j).shift_end_date != null
							&& projectHistoryList.get(j).shift_date_time != null) {
						Date shiftSartDate = sourceDateformat
								.parse(projectHistoryList.get(j).shift_start_date);
						Date shiftEndDate = sourceDateformat
								.parse(projectHistoryList.get(j).shift_end_date);
						// A shift is kept when it overlaps the range: it starts or ends on or
						// after the range start, and it starts or ends on or before the range end.
						// Missing or unparsable start or end dates, or a missing shift_date_time,
						// drop the shift.
						if (shiftSartDate.compareTo(startDate) >= 0
								|| shiftEndDate.compareTo(startDate) >= 0) {
							if (shiftSartDate.compareTo(endDate) <= 0
									|| shiftEndDate.compareTo(endDate) <= 0) {
								j++;
							} else {
								projectHistoryList.remove(j);
							}
						} else {
							projectHistoryList.remove(j);
						}
					} else {
						projectHistoryList.remove(j);
					}

				} catch (ParseException e) {
					e.printStackTrace();
					projectHistoryList.remove(j);
				}

			}

			// Every shift left after the filter loop has a non-null shift_date_time, so each one
			// is grouped by week here.
			for (ShiftData shiftData : projectHistoryList) {
				WeeklyData weeklyData = getCurrentWeek(convertDateInMill(shiftData.shift_date_time));
				if (weeklyDataList.isEmpty()) {
					ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
					shiftList.add(shiftData);
					weeklyData.setShiftData(shiftList);
					weeklyData.setTotalRegularTime(shiftData.shift_total_hours);
					weeklyData.setTotalOvertime(shiftData.overtime_hrs);
					weeklyDataList.add(weeklyData);
				} else {
					WeeklyData existingWeekData = weeklyDataList
							.get(weeklyDataList.size() - 1);
					if (existingWeekData.getWeekStartDate().trim()
							.equals(weeklyData.getWeekStartDate().trim())) {
						existingWeekData.getShiftData().add(shiftData);
						existingWeekData.setTotalOvertime(existingWeekData
								.getTotalOvertime() + shiftData.overtime_hrs);
						existingWeekData.setTotalRegularTime(existingWeekData
								.getTotalRegularTime()
								+ shiftData.shift_total_hours);

						weeklyDataList.set(weeklyDataList.size() - 1,
								existingWeekData);
					} else {
						ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
						shiftList.add(shiftData);
						weeklyData.setShiftData(shiftList);
						weeklyData
								.setTotalRegularTime(shiftData.shift_total_hours);
						weeklyData.setTotalOvertime(shiftData.overtime_hrs);
						weeklyDataList.add(weeklyData);
					}
				}
			}

		}

		if (filter.equalsIgnoreCase("Last Month")) {
			// create a calendar
			Calendar firstDay = Calendar.getInstance(TimeZone
					.getTimeZone(Config.getUserTimezone()));
			// Moving back one month and then setting day 1 gives the first day of the previous
			// month even when today's day number does not exist in that month; for example, a run
			// on the 31st of a month still lands on day 1 of the month before.
			firstDay.add(Calendar.MONTH, -1);
			firstDay.set(Calendar.DATE, 1);
			firstDay.set(Calendar.HOUR_OF_DAY, 0);
			firstDay.set(Calendar.MINUTE, 0);
			firstDay.set(Calendar.SECOND, 0);
			firstDay.set(Calendar.MILLISECOND, 0);

			// Captured as a separate Date here because lastDay below is the same Calendar object,
			// and setting its date would otherwise move this bound as well.
			Date fistDay = firstDay.getTime();

			Calendar lastDay = firstDay;
			lastDay.set(Calendar.DATE,
					lastDay.getActualMaximum(Calendar.DAY_OF_MONTH));

			// The time fields stay at 00:00:00.000, so this bound is midnight at the start of the
			// last day; a shift dated that day parses to the same instant and passes the "on or
			// before" test.
			Date day = lastDay.getTime();
			SimpleDateFormat sourceDateformat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.getDefault());
			// Shift dates are parsed in the user's time zone so that their midnights line up with
			// fistDay and day, which were built in that same zone.
			sourceDateformat.setTimeZone(TimeZone.getTimeZone(Config
					.getUserTimezone()));
			int j = 0;
			while (j < projectHistoryList.size()) {

				try {

					if (projectHistoryList.get(j).shift_start_date != null
							&& projectHistoryList.get(j).shift_end_date != null
							&& projectHistoryList.get(j).shift_date_time != null) {
						Date shiftSartDate = sourceDateformat
								.parse(projectHistoryList.get(j).shift_start_date);
						Date shiftEndDate = sourceDateformat
								.parse(projectHistoryList.get(j).shift_end_date);
						if (shiftSartDate.compareTo(fistDay) >= 0
								|| shiftEndDate.compareTo(fistDay) >= 0) {
							if (shiftSartDate.compareTo(day) <= 0
									|| shiftEndDate.compareTo(day) <= 0) {
								j++;
							} else {
								projectHistoryList.remove(j);
							}
						} else {
							projectHistoryList.remove(j);
						}
					} else {
						projectHistoryList.remove(j);
					}

				} catch (ParseException e) {
					e.printStackTrace();
					projectHistoryList.remove(j);
				}

			}

			for (ShiftData shiftData : projectHistoryList) {
				WeeklyData weeklyData = getCurrentWeek(convertDateInMill(shiftData.shift_date_time));
				if (weeklyDataList.isEmpty()) {
					ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
					shiftList.add(shiftData);
					weeklyData.setShiftData(shiftList);
					weeklyData.setTotalRegularTime(shiftData.shift_total_hours);
					weeklyData.setTotalOvertime(shiftData.overtime_hrs);
					weeklyDataList.add(weeklyData);
				} else {
					WeeklyData existingWeekData = weeklyDataList
							.get(weeklyDataList.size() - 1);
					if (existingWeekData.getWeekStartDate().trim()
							.equals(weeklyData.getWeekStartDate().trim())) {
						existingWeekData.getShiftData().add(shiftData);
						existingWeekData.setTotalOvertime(existingWeekData
								.getTotalOvertime() + shiftData.overtime_hrs);
						existingWeekData.setTotalRegularTime(existingWeekData
								.getTotalRegularTime()
								+ shiftData.shift_total_hours);

						weeklyDataList.set(weeklyDataList.size() - 1,
								existingWeekData);
					} else {
						ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
						shiftList.add(shiftData);
						weeklyData.setShiftData(shiftList);
						weeklyData
								.setTotalRegularTime(shiftData.shift_total_hours);
						weeklyData.setTotalOvertime(shiftData.overtime_hrs);
						weeklyDataList.add(weeklyData);
					}
				}
			}

		}

		if (filter.equalsIgnoreCase("Custom Date")) {

			// The range is whatever the fragment's static fields hold when the background step
			// runs, cast to Date; the kept shifts are then grouped into weeks as in the other
			// branches.
			Date startDate = (Date) TimeSheetFragment.selectedFromDate;
			Date endDate = (Date) TimeSheetFragment.selectedToDate;

			SimpleDateFormat sourceDateformat = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.getDefault());
			int j = 0;
			while (j < projectHistoryList.size()) {

				try {

					if (projectHistoryList.get(j).shift_start_date != null
							&& projectHistoryList.get(j).shift_end_date != null
							&& projectHistoryList.get(j).shift_date_time != null) {
						Date shiftSartDate = sourceDateformat
								.parse(projectHistoryList.get(j).shift_start_date);
						Date shiftEndDate = sourceDateformat
								.parse(projectHistoryList.get(j).shift_end_date);
						if (shiftSartDate.compareTo(startDate) >= 0
								|| shiftEndDate.compareTo(startDate) >= 0) {
							if (shiftSartDate.compareTo(endDate) <= 0
									|| shiftEndDate.compareTo(endDate) <= 0) {
								j++;
							} else {
								projectHistoryList.remove(j);
							}
						} else {
							projectHistoryList.remove(j);
						}
					} else {
						projectHistoryList.remove(j);
					}

				} catch (ParseException e) {
					e.printStackTrace();
					projectHistoryList.remove(j);
				}

			}

			for (ShiftData shiftData : projectHistoryList) {
				WeeklyData weeklyData = getCurrentWeek(convertDateInMill(shiftData.shift_date_time));
				if (weeklyDataList.isEmpty()) {
					ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
					shiftList.add(shiftData);
					weeklyData.setShiftData(shiftList);
					weeklyData.setTotalRegularTime(shiftData.shift_total_hours);
					weeklyData.setTotalOvertime(shiftData.overtime_hrs);
					weeklyDataList.add(weeklyData);
				} else {
					WeeklyData existingWeekData = weeklyDataList
							.get(weeklyDataList.size() - 1);
					if (existingWeekData.getWeekStartDate().trim()
							.equals(weeklyData.getWeekStartDate().trim())) {
						existingWeekData.getShiftData().add(shiftData);
						existingWeekData.setTotalOvertime(existingWeekData
								.getTotalOvertime() + shiftData.overtime_hrs);
						existingWeekData.setTotalRegularTime(existingWeekData
								.getTotalRegularTime()
								+ shiftData.shift_total_hours);

						weeklyDataList.set(weeklyDataList.size() - 1,
								existingWeekData);
					} else {
						ArrayList<ShiftData> shiftList = new ArrayList<ShiftData>();
						shiftList.add(shiftData);
						weeklyData.setShiftData(shiftList);
						weeklyData
								.setTotalRegularTime(shiftData.shift_total_hours);
						weeklyData.setTotalOvertime(shiftData.overtime_hrs);
						weeklyDataList.add(weeklyData);
					}
				}

			}

		}

		return weeklyDataList;
	}

	/**
	 * Parses in the device's default time zone and locale. When parsing fails the result stays 0,
	 * the epoch, so that shift is placed in the week containing the epoch instead of being
	 * dropped.
	 */
	private long convertDateInMill(String date) {
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		long milliseconds = 0;
		try {
			Date d = sdf.parse(date);
			milliseconds = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milliseconds;
	}

	/**
	 * The input is read in the device's default time zone, and the bounds are the locale's first
	 * day of that week and six days later. For example, a Wednesday in a Monday-first locale gives
	 * that week's Monday to Sunday, and in a Sunday-first locale the Sunday before it to Saturday.
	 */
	private WeeklyData getCurrentWeek(long timeInMillis) {
		WeeklyData weeklyData = new WeeklyData();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		String weekStart = sdf.format(calendar.getTime());
		weeklyData.setWeekStartDate(weekStart);
		calendar.add(Calendar.DAY_OF_WEEK, 6);
		String weekEnd = sdf.format(calendar.getTime());
		weeklyData.setWeekEndDate(weekEnd);
		return weeklyData;
	}

	// The week "end" is the day before the first day of the given week;
	// the "start" lies six days earlier.
	private WeeklyData getLastWeek(long timeInMillis) {
		WeeklyData weeklyData = new WeeklyData();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		// With a Sunday-first locale, getFirstDayOfWeek() - 1 is 0, which is below SUNDAY. The
		// lenient calendar keeps it in the same week (its Saturday), so a week is taken off to
		// reach the Saturday before.
		calendar.set(Calendar.DAY_OF_WEEK,
				(calendar.getFirstDayOfWeek() - 1));
		// Worked example for a Monday-first locale: starting from a Monday, the day-of-week value
		// 1 is Sunday, which lies at the end of that same week, six days ahead; taking off seven
		// days lands on the Sunday just before the starting Monday, and this becomes the week end.
		calendar.add(Calendar.DATE, -7);
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		String weekEnd = sdf.format(calendar.getTime());
		weeklyData.setWeekEndDate(weekEnd);
		// Six days before that end day is the Monday that starts the previous week, so the range
		// covers one full week of seven days.
		calendar.add(Calendar.DAY_OF_WEEK, -6);
		String weekStart = sdf.format(calendar.getTime());
		weeklyData.setWeekStartDate(weekStart);
		return weeklyData;
	}

	/**
	 * Returns the first instant of the current month's first day and the last millisecond of its
	 * last day, in the device's default time zone; for a month with 30 days the range runs from
	 * day 1 at 00:00:00.000 to day 30 at 23:59:59.999.
	 */
	public Pair<Date, Date> getDateRange() {
		Calendar cstartCalendar = getCalendarForNow();
		cstartCalendar.set(Calendar.DAY_OF_MONTH,
				cstartCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		setTimeToBeginningOfDay(cstartCalendar);
		Date startDate = cstartCalendar.getTime();

		// A second fresh Calendar is used so that moving to the last day and the end of day does
		// not change the start bound, which is already held as a Date.
		Calendar endCalendar = getCalendarForNow();
		endCalendar.set(Calendar.DAY_OF_MONTH,
				endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		setTimeToEndofDay(endCalendar);
		Date endDate = endCalendar.getTime();
		return new Pair<>(startDate, endDate);
	}

	/**
	 * Get the calendar for the current instant time. The given calender is in
	 * default time zone with default locale.
	 * 
	 * @return the calender of the current time.
	 */
	private static Calendar getCalendarForNow() {
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(new Date());
		return calendar;
	}

	/**
	 * Set the time of the given Calender to the beginning of the day (set time
	 * to 00:00:00:000)
	 * 
	 * @param calendar
	 *            input calendar to set the time to the beginning of the day.
	 */
	private static void setTimeToBeginningOfDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Set the time of the given Calender to the end of the day (set time to
	 * 23:59:59:999)
	 * 
	 * @param calendar
	 *            input calendar to set the time to the end of the day.
	 */
	private static void setTimeToEndofDay(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);
	}

}
