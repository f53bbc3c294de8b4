/*
 * Robolectric tests of the home screen's tabs: upcoming shifts, open assignments, pick-up shifts
 * and interviews. Each test signs in, switches tab through HomeFragment's static tab views, and
 * compares the rows on screen with records read from Ui.state(). The static helpers are
 * package-visible so another test class can share them. find, day, longDate, openAssignments,
 * swapOf and interview read that state, and ann and send post commands over HTTP to Ui.server() as
 * another device would. The screen helpers open tabs, collect visible texts and drive popups,
 * dialogs, date pickers and touch gestures. Almost every action is followed by Ui.idle or
 * Ui.waitFor because the app loads and filters asynchronously, and day-based expectations are
 * computed in America/New_York.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.utility.Config.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** The home tabs' jobs run from their tabs; the static helpers serve HomeTabsRulesTest too. */
@RunWith(AppRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1600dp")
public class HomeTabsJobsTest {

    /**
     * The zone used to compute "today" for the interview filters and the pick-up day row; the
     * expected results only hold if the app counts days in the same zone.
     */
    static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    private LeftAndRightActivity main;

    @Test
    public void upcomingShiftsFromTheLocalDatabaseSearchAndDetails() throws Exception {
        main = Ui.signInToMain();
        // Six upcoming shifts are expected; the first row is shift 9201 and the sixth is 9401.
        waitCount(main, "You have 6 upcoming shifts");
        RecyclerView list = main.findViewById(R.id.expand_listview);
        List<String> days = texts(list, R.id.txtDate);
        assertEquals(6, days.size());
        assertEquals(longDate(9201), days.get(0));
        assertEquals(longDate(9401), days.get(5));

        Ui.type(main, R.id.svSearch, "Riverside");
        // The search narrows the list to shifts 9201 and 9203, in that order.
        waitCount(main, "You have 2 upcoming shifts");
        assertEquals(List.of(longDate(9201), longDate(9203)), texts(list, R.id.txtDate));

        // The first tap expands the row and the second opens its detail; the new fragment's
        // arguments must carry task 102 and timesheet 9201.
        row(list, 0).performClick();
        Ui.idle(500);
        row(list, 0).findViewById(R.id.llShiftDetail).performClick();
        Ui.idle(500);
        assertEquals("ProjectDetailFragment", screen(main).getClass().getSimpleName());
        assertEquals(102, screen(main).getArguments().getLong("task_id"));
        assertEquals(9201, screen(main).getArguments().getLong("timesheet_id"));
    }

    @Test
    public void openAssignmentsSearchAndPageByPullingAtTheBottom() throws Exception {
        main = Ui.signInToMain();
        GridView grid = assignmentTab(main);
        List<String> open = openAssignments();
        assertEquals(11, open.size());
        // The first page holds 10 of the 11 open assignments; the titles are compared as sets, so
        // the grid's order does not matter.
        assertEquals(new TreeSet<>(open.subList(0, 10)), new TreeSet<>(titles(grid)));

        Ui.type(main, R.id.svSearch, "cash");
        assertEquals(List.of("Cashier"), titles(grid));
        Ui.type(main, R.id.svSearch, "");
        Ui.idle(1000);
        // The grid is looked up again after the search is cleared, and the full first page of 10
        // must be back.
        assertEquals(10, titles(main.findViewById(R.id.gridView2)).size());

        // The list shows the reply stored by the request before: the app reads it back while the
        // new request runs, so the next page shows once the list is pulled again.
        pullUp(main.findViewById(R.id.swipyrefreshlayout));
        Ui.idle(2000);
        pullUp(main.findViewById(R.id.swipyrefreshlayout));
        Ui.idle(1000);
        // After two pulls, all 11 open titles are shown.
        assertEquals(new TreeSet<>(open), new TreeSet<>(titles(main.findViewById(R.id.gridView2))));
    }

    @Test
    public void requestAnAssignmentThenItSaysRequested() throws Exception {
        main = Ui.signInToMain();
        GridView grid = assignmentTab(main);
        Ui.type(main, R.id.svSearch, "Forklift");
        Ui.idle(500);
        // After the search, the first grid row is the forklift assignment; its apply button starts
        // as "Request".
        Button request = grid.getChildAt(0).findViewById(R.id.apply);
        assertEquals("Request", request.getText().toString());
        request.performClick();
        Ui.waitFor("the request", () -> "Requested".equals(request.getText().toString()), 5000);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.right).getVisibility());
        // Assignment 501 must now hold exactly one applicant, user 17.
        JSONArray applicants = find("assignments", "task_id", "501").getJSONArray("applicants");
        assertEquals(1, applicants.length());
        assertEquals("17", applicants.getJSONObject(0).getString("user_id"));

        // the tab opened again shows the request, from the local table
        HomeFragment.txtShiftTab.performClick();
        Ui.idle(500);
        GridView again = assignmentTab(main);
        // Every row is built through getAdapter().getView, so rows off screen are checked too;
        // only the forklift row may read "Requested".
        for (int i = 0; i < again.getAdapter().getCount(); i++) {
            View row = again.getAdapter().getView(i, null, again);
            boolean forklift = "Forklift Operator".equals(((TextView) row.findViewById(R.id.txtProjectName)).getText().toString());
            assertEquals(forklift ? "Requested" : "Request", ((Button) row.findViewById(R.id.apply)).getText().toString());
        }
    }

    @Test
    public void pickUpShiftsSearchAndTheDetailViewsDayRoleAndLocation() throws Exception {
        main = Ui.signInToMain();
        RecyclerView list = pickupTab(main);
        // The count line separates the number and the words with a tab character.
        assertEquals("2\tavailable pick up shifts", ((TextView) main.findViewById(R.id.txtNoofPickUps)).getText().toString());
        assertEquals(List.of("Warehouse Picker", "Night Loader"), texts(list, R.id.txttile));
        assertEquals(List.of("Ben Ortiz", "Ben Ortiz"), texts(list, R.id.txtdoername));
        assertEquals(List.of("Picker", "Loader"), texts(list, R.id.txtrolename));

        Ui.type(main, R.id.svSearch, "Night");
        Ui.waitFor("the search", () -> texts(list, R.id.txttile).equals(List.of("Night Loader")), 8000);
        // The clear button, not an empty search, restores both rows.
        Ui.click(main, R.id.imvClearSearch);
        Ui.waitFor("the whole list", () -> texts(list, R.id.txttile).size() == 2, 8000);

        Ui.click(main, R.id.txtViewMore);
        Ui.idle(500);
        assertEquals("PickupDetailFragment", screen(main).getClass().getSimpleName());
        RecyclerView detail = main.findViewById(R.id.rvPickUps);
        // The detail screen reloads its own list, so the test waits for both rows again.
        Ui.waitFor("the detail list", () -> texts(detail, R.id.txttile).size() == 2, 8000);

        // the row of days: the shifts that end on or after the chosen day
        pickDay(main, day(9103).plusDays(1));
        // The day after shift 9103 hides the Warehouse Picker shift and leaves only Night Loader.
        Ui.waitFor("the day's shifts", () -> texts(detail, R.id.txttile).equals(List.of("Night Loader")), 8000);
        pickDay(main, day(9103));
        Ui.waitFor("the day's shifts", () -> texts(detail, R.id.txttile).size() == 2, 8000);

        // Choosing the role "Loader" filters the list by role; the location choice afterwards must
        // keep that single row and show "Dock A" on its anchor.
        choose(main, R.id.txtrole, "Loader");
        Ui.waitFor("the role's shifts", () -> texts(detail, R.id.txttile).equals(List.of("Night Loader")), 8000);
        choose(main, R.id.txtlocation, "Dock A");
        Ui.idle(1000);
        assertEquals("Dock A", ((TextView) main.findViewById(R.id.txtlocation)).getText().toString());
        assertEquals(List.of("Night Loader"), texts(detail, R.id.txttile));
    }

    @Test
    public void pickUpAShiftGivesItToAnnAndTakesItOffTheList() throws Exception {
        main = Ui.signInToMain();
        RecyclerView list = pickupTab(main);
        pickUp(list, "Warehouse Picker");
        // The toast comes first, then the list drops the picked row.
        Ui.waitFor("the pick", () -> "Shift picked successfully.".equals(Ui.lastToast()), 8000);
        Ui.waitFor("the list without it", () -> texts(list, R.id.txttile).equals(List.of("Night Loader")), 8000);

        // The swap for shift 9103 must be accepted ("a") and picked by user 17.
        JSONObject swap = swapOf(9103);
        assertEquals("a", swap.getString("swap_status"));
        assertEquals("17", swap.getString("picked_by"));
        JSONArray shifts = Ui.state().getJSONArray("shifts");
        JSONObject mine = null;
        // The new shift is found as a record of user 17 on 9103's start date; if several match,
        // the last one wins. It must belong to task 101.
        for (int i = 0; i < shifts.length(); i++) {
            JSONObject s = shifts.getJSONObject(i);
            if ("17".equals(s.getString("doer_id")) && s.getString("shift_start_date").equals(day(9103).toString())) mine = s;
        }
        assertNotNull("Ann's new shift", mine);
        assertEquals(101, mine.getLong("task_id"));

        // the shift tab lists it under the picked shifts
        HomeFragment.txtShiftTab.performClick();
        Ui.idle(1000);
        filter(main, R.id.txtpickup);
        // The picked-shift filter on the shift tab must list exactly that one shift.
        waitCount(main, "You have\t1\tpicked shift");
        assertEquals(List.of(longDate(9103)), texts(main.findViewById(R.id.expand_listview), R.id.txtDate));
    }

    @Test
    public void interviewsSearchAndFilters() throws Exception {
        main = Ui.signInToMain();
        RecyclerView list = interviewTab(main);
        assertEquals(List.of("Forklift Operator"), texts(list, R.id.txtProjectTitle));
        assertEquals(List.of("Invited for Interview"), texts(list, R.id.txtStatus));
        assertEquals(List.of("Acme Logistics"), texts(list, R.id.txtClient));

        Ui.type(main, R.id.svSearch, "Acme");
        Ui.idle(300);
        assertEquals(List.of("Forklift Operator"), texts(list, R.id.txtProjectTitle));
        Ui.type(main, R.id.svSearch, "Riverside");
        Ui.idle(300);
        assertEquals(List.of(), texts(list, R.id.txtProjectTitle));
        Ui.click(main, R.id.imvClearSearch);
        Ui.idle(300);

        // the interview is tomorrow at 10:00
        assertEquals(List.of(), interviewsUnder(main, R.id.txtToday));
        assertEquals(List.of("Forklift Operator"), interviewsUnder(main, R.id.txtTomorrow));
        assertEquals(List.of("Forklift Operator"), interviewsUnder(main, R.id.txtNext7Days));
        assertEquals(List.of("Forklift Operator"), interviewsUnder(main, R.id.txtAll));
        assertEquals(List.of("Forklift Operator"), interviewsUnder(main, R.id.txtPending));
        LocalDate today = LocalDate.now(NEW_YORK);
        // A custom range of today only misses it, while a range of tomorrow only finds it.
        assertEquals(List.of(), interviewsBetween(main, today, today));
        assertEquals(List.of("Forklift Operator"), interviewsBetween(main, today.plusDays(1), today.plusDays(1)));
        assertEquals(List.of(), interviewsUnder(main, R.id.txtAccepted));
        assertEquals(List.of(), interviewsUnder(main, R.id.txtRejected));

        // after a filter that found nothing, a range or a search that matches shows the list again
        assertEquals(List.of("Forklift Operator"), interviewsBetween(main, today.plusDays(1), today.plusDays(1)));
        assertEquals(View.VISIBLE, list.getVisibility());
        Ui.type(main, R.id.svSearch, "Riverside");
        // A search with no match also empties the All filter.
        assertEquals(List.of(), interviewsUnder(main, R.id.txtAll));
        Ui.type(main, R.id.svSearch, "Acme");
        Ui.idle(300);
        // A matching search afterwards must make the list visible again and show the interview.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(List.of("Forklift Operator"), texts(list, R.id.txtProjectTitle));
    }

    @Test
    public void acceptAnInterviewAndItGoesIntoTheCalendar() throws Exception {
        // Calendar permissions are granted before sign-in, so accepting the interview can write
        // the event directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR,
                android.Manifest.permission.WRITE_CALENDAR);
        main = Ui.signInToMain();
        RecyclerView list = interviewTab(main);
        row(list, 0).findViewById(R.id.txtAcceptProject).performClick();
        confirm();
        // Accepting turns the status to "Scheduled", hides the accept button and stores
        // doer_action "a".
        Ui.waitFor("the answer", () -> texts(list, R.id.txtStatus).equals(List.of("Scheduled")), 8000);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtAcceptProject).getVisibility());
        JSONObject interview = interview(106);
        assertEquals("a", interview.getString("doer_action"));

        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // ShadowContentResolver records every insert; exactly one event is expected, in the
        // calendar events table.
        assertEquals(1, inserts.size());
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Interview: Forklift Operator", inserts.get(0).getContentValues().getAsString(CalendarContract.Events.TITLE));
        // The stored time has a space between date and time; swapping it for 'T' makes it ISO,
        // e.g. "2026-12-20 10:00:00" becomes 2026-12-20T10:00. That time is then read in New York
        // to get the expected start in epoch milliseconds.
        LocalDateTime at = LocalDateTime.parse(interview.getString("interview_date").replace(' ', 'T'));
        assertEquals(at.atZone(NEW_YORK).toInstant().toEpochMilli(),
                (long) inserts.get(0).getContentValues().getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("The interview has been added to your calendar.", Ui.lastToast());

        // Once accepted, the interview moves from Pending to Accepted.
        assertEquals(List.of("Forklift Operator"), interviewsUnder(main, R.id.txtAccepted));
        assertEquals(List.of(), interviewsUnder(main, R.id.txtPending));
    }

    @Test
    public void callOrMailTheBranchManagerFromAnInterview() throws Exception {
        main = Ui.signInToMain();
        RecyclerView list = interviewTab(main);
        // The branch manager comes from the user record of user 17.
        JSONObject manager = find("users", "user_id", "17").getJSONObject("branch_manager");
        assertEquals(List.of(manager.getString("name")), texts(list, R.id.txtBranchManager));

        row(list, 0).findViewById(R.id.imbCall).performClick();
        // The call button must start a dial intent on the manager's phone number.
        Intent dial = Ui.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + manager.getString("primary_phone"), dial.getData().toString());

        row(list, 0).findViewById(R.id.imbMessage).performClick();
        Intent mail = Ui.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail button must start a SENDTO intent with the manager's address and the subject
        // "Mail".
        assertEquals("mailto:" + manager.getString("primary_email") + "?subject=Mail", mail.getData().toString());
    }

    // ------------------------------------------------------------------ the stand-in's state

    /** The record of the state's list whose key has this value. */
    static JSONObject find(String list, String key, String value) throws Exception {
        // Values are compared as the string read from each record, so callers pass numbers as
        // text, e.g. String.valueOf(9103); the first match wins.
        JSONArray all = Ui.state().getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).getString(key))) return all.getJSONObject(i);
        }
        throw new AssertionError("no " + key + " " + value + " in " + list);
    }

    static LocalDate day(long timesheetId) throws Exception {
        return LocalDate.parse(find("shifts", "timesheet_id", String.valueOf(timesheetId)).getString("shift_start_date"));
    }

    /** "December 19, 2026": the day of the shift as the shift rows show it. */
    static String longDate(long timesheetId) throws Exception {
        // For example, 2026-12-19 becomes "December 19, 2026": US month names with no zero
        // padding.
        return day(timesheetId).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US));
    }

    /** Titles of the open assignments on the board, newest first. */
    static List<String> openAssignments() throws Exception {
        JSONArray all = Ui.state().getJSONArray("assignments");
        List<JSONObject> open = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            // Only task status "o" counts as open.
            if ("o".equals(all.getJSONObject(i).getString("task_status"))) open.add(all.getJSONObject(i));
        }
        // Sorted by created_at as text, descending, so the newest comes first for ISO-style
        // timestamps.
        open.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        List<String> titles = new ArrayList<>();
        for (JSONObject a : open) titles.add(a.getString("title"));
        return titles;
    }

    /** The latest drop of the shift. */
    static JSONObject swapOf(long timesheetId) throws Exception {
        JSONArray swaps = Ui.state().getJSONArray("swaps");
        JSONObject found = null;
        for (int i = 0; i < swaps.length(); i++) {
            // The loop keeps going after a match, so the last swap in the array for that shift is
            // returned.
            if (swaps.getJSONObject(i).getLong("timesheet_id") == timesheetId) found = swaps.getJSONObject(i);
        }
        assertNotNull("drop of " + timesheetId, found);
        return found;
    }

    /** Ann's interview for the task. */
    static JSONObject interview(long taskId) throws Exception {
        // The interview sits under the task's members map, keyed by user id "17".
        return find("tasks", "task_id", String.valueOf(taskId)).getJSONObject("members").getJSONObject("17").getJSONObject("interview");
    }

    /** A command Ann sends from elsewhere (the web), in her current session. */
    static JSONObject ann(String cmd, Object... fields) throws Exception {
        // Uses the session's user id and token held in Config. The remaining arguments alternate
        // key and value, so an odd count throws at fields[i + 1], and a key that is not a String
        // fails the cast.
        JSONObject o = new JSONObject().put("cmd", cmd).put("user_id", Config.getUserId()).put("user_token", Config.getUserToken());
        for (int i = 0; i < fields.length; i += 2) o.put((String) fields[i], fields[i + 1]);
        return send(o);
    }

    /** Posts a command to the stand-in as another device does; it must succeed. */
    static JSONObject send(JSONObject command) throws Exception {
        // The command goes out as a form POST with one field, data, holding the URL-encoded JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(Ui.server().url() + "api/index/index").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(command.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes next() return the whole reply body as one token.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = new JSONObject(in.next());
            // Any status other than "ok" fails the test, with the full reply as the message.
            assertEquals(reply.toString(), "ok", reply.getString("status"));
            return reply;
        }
    }

    // ------------------------------------------------------------------ the screens

    /** Waits until the shift tab's count line reads text. */
    static void waitCount(LeftAndRightActivity main, String text) {
        TextView count = main.findViewById(R.id.txtNoofShifts);
        // The shown text in the failure message is read once when the message is built, not when
        // the wait gives up.
        Ui.waitFor("\"" + text + "\" (shown: \"" + count.getText() + "\")", () -> text.equals(count.getText().toString()), 8000);
    }

    /** Opens the tab's filter popup and taps one of its entries. */
    static void filter(LeftAndRightActivity main, int entry) {
        Ui.click(main, R.id.imbFilter);
        popup().findViewById(entry).performClick();
        // The idle lets the filtered list rebind before callers read it.
        Ui.idle(300);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the assignment tab and waits for its first page. */
    static GridView assignmentTab(LeftAndRightActivity main) {
        HomeFragment.txtassignment.performClick();
        Ui.idle(500);
        GridView grid = main.findViewById(R.id.gridView2);
        // Ready means exactly 10 titles, the size of the first page.
        Ui.waitFor("the board", () -> titles(grid).size() == 10, 5000);
        return grid;
    }

    /** Opens the pick-up tab and waits for its list. */
    static RecyclerView pickupTab(LeftAndRightActivity main) {
        HomeFragment.txtPickupTab.performClick();
        Ui.idle(500);
        RecyclerView list = main.findViewById(R.id.rvPickUps);
        Ui.waitFor("the pick-up list", () -> texts(list, R.id.txttile).size() > 0, 8000);
        return list;
    }

    static RecyclerView interviewTab(LeftAndRightActivity main) {
        HomeFragment.txtInterviewTab.performClick();
        Ui.idle(500);
        RecyclerView list = main.findViewById(R.id.rvInterview);
        Ui.waitFor("the interviews", () -> texts(list, R.id.txtProjectTitle).size() > 0, 5000);
        return list;
    }

    /** The texts of the shown views with this id under root, in order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // isShown is true only when the view and all its ancestors are visible, so hidden rows are
        // skipped; the depth-first walk returns the texts in view-tree order.
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The titles the assignment rows show, scrolled through from top to bottom. */
    static List<String> titles(GridView grid) {
        List<String> out = new ArrayList<>();
        // A hidden grid or one without an adapter yields an empty list. Otherwise every position
        // is built through getView, including rows not on screen.
        if (grid.getVisibility() != View.VISIBLE || grid.getAdapter() == null) return out;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) row.findViewById(R.id.txtProjectName)).getText().toString());
        }
        return out;
    }

    static View row(RecyclerView list, int position) {
        // The holder exists only for rows that are laid out, so asking for a row off screen fails
        // the assertion.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Taps Pick Up on the row of the shift with this title. */
    static void pickUp(RecyclerView list, String title) {
        // Every position up to the match goes through row, so each of them must be laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.equals(((TextView) row.findViewById(R.id.txttile)).getText().toString())) {
                row.findViewById(R.id.txtpickup).performClick();
                return;
            }
        }
        throw new AssertionError("no pick-up row " + title);
    }

    /** Taps a day in the pick-up detail's row of days (which starts three days before today). */
    private static void pickDay(LeftAndRightActivity main, LocalDate day) {
        ViewGroup picker = main.findViewById(R.id.datePicker);
        ViewGroup days = (ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // Child 3 is today in New York, so the index is 3 plus the day offset: today+1 is child 4
        // and today-3 is child 0.
        days.getChildAt(3 + (int) ChronoUnit.DAYS.between(LocalDate.now(NEW_YORK), day)).performClick();
        Ui.idle(300);
    }

    /** Taps a view that opens a menu, then the menu's entry. */
    private static void choose(LeftAndRightActivity main, int anchor, String entry) {
        Ui.click(main, anchor);
        Ui.idle(300);
        // The popup's content holds a ListView of MenuItem entries, which are matched by title.
        ListView menu = listIn(popup());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                // Builds the entry's view from the adapter, so the click works even if the popup
                // list is not laid out.
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                Ui.idle(300);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    private static ListView listIn(View v) {
        // Depth-first search that returns the first ListView found, or null when there is none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** The interview titles listed once this filter entry is chosen. */
    static List<String> interviewsUnder(LeftAndRightActivity main, int entry) {
        filter(main, entry);
        return texts(main.findViewById(R.id.rvInterview), R.id.txtProjectTitle);
    }

    /** The interview titles listed for a custom range of days. */
    private static List<String> interviewsBetween(LeftAndRightActivity main, LocalDate from, LocalDate to) {
        filter(main, R.id.txtCustomDate);
        // The custom range dialog is the newest dialog; both pickers are set before apply is
        // tapped.
        Dialog range = ShadowDialog.getLatestDialog();
        pickDate(range.findViewById(R.id.datepickerfrom), from);
        pickDate(range.findViewById(R.id.datepickerto), to);
        range.findViewById(R.id.apply).performClick();
        Ui.idle(300);
        return texts(main.findViewById(R.id.rvInterview), R.id.txtProjectTitle);
    }

    /** Taps a date field and sets the date picker that opens to day. */
    static void pickDate(View field, LocalDate day) {
        field.performClick();
        Ui.idle(200);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so December, month value 12, is passed as 11.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle(200);
    }

    /** Taps OK on the app's yes/no dialog. */
    static void confirm() {
        Ui.idle(200);
        // In the app's yes/no dialog, the view with id txtNo_auth is the one the tests tap to
        // confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo_auth).performClick();
    }

    /** A finger pulling the list up from its end. */
    private static void pullUp(ViewGroup layout) {
        // Moving the selection to the last item puts the grid at its end, which an upward pull at
        // the bottom needs.
        GridView list = (GridView) layout.getChildAt(0);
        list.setSelection(list.getCount() - 1);
        Ui.idle(200);
        long t = SystemClock.uptimeMillis();
        // The drag starts 20 pixels above the bottom edge at the horizontal centre, then moves up
        // in 40-pixel steps. That is 20 moves to 800 pixels, released at 900 ms.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 20;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 40; dy <= 800; dy += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, y - 800, 0));
    }

    /** A finger tapping a point of the view. */
    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and up events come 50 ms apart at the same point, which makes a tap rather than
        // a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.idle(300);
    }
}
