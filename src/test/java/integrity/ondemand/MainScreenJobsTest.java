package integrity.ondemand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.fragment.ChangePasswordFragment;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.fragment.DroppedShiftFragment;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.fragment.InterviewFragment;
import integrity.ondemand.ui.fragment.InviteShiftFragment2;
import integrity.ondemand.ui.fragment.More;
import integrity.ondemand.ui.fragment.PrefernceSettings;
import integrity.ondemand.ui.fragment.ProjectHistoryFragment;
import integrity.ondemand.ui.fragment.TimeSheetFragment;
import integrity.ondemand.ui.fragment.UpComingShiftFragment3;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.utility.Config.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs of the main screen: the first sync, the two header switches, log out and the menu. */
@RunWith(AppRunner.class)
public class MainScreenJobsTest {

    /** Signing in fills the local tables from the stand-in and the home tab lists Ann's upcoming shifts. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h2000dp")
    public void firstSyncFillsTheLocalTablesAndHomeListsTheUpcomingShifts() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        eventually("the first sync on screen", () -> firstSyncShown(main));
    }

    private static void firstSyncShown(LeftAndRightActivity main) throws Exception {
        JSONObject state = Ui.state();
        TreeSet<Long> annShifts = new TreeSet<>();
        TreeSet<Long> approved = new TreeSet<>();
        JSONArray shifts = state.getJSONArray("shifts");
        for (int i = 0; i < shifts.length(); i++) {
            JSONObject s = shifts.getJSONObject(i);
            if (s.getString("doer_id").equals("17")) {
                annShifts.add(s.getLong("timesheet_id"));
                if ("f".equals(s.optString("timesheet_verify_status"))) approved.add(s.getLong("timesheet_id"));
            }
        }
        assertEquals(annShifts, longs("select timesheet_id from shift"));
        assertEquals(new TreeSet<>(Arrays.asList(101L, 102L, 103L, 104L, 106L)), longs("select task_id from project"));
        assertEquals(new TreeSet<>(Arrays.asList(106L)), longs("select task_id from interview"));
        assertEquals(approved, longs("select timesheet_id from payHistory"));
        assertEquals("Ben's two dropped shifts", new TreeSet<>(Arrays.asList(9103L, 9501L)), longs("select timesheet_id from pickup_shifts"));
        assertEquals(new TreeSet<>(Arrays.asList(301L, 302L, 303L, 304L, 305L, 306L, 307L)), longs("select msg_id from notification"));
        assertEquals(7, longs("select shift_day from availability where swap_type = 'swapping' and shift_type = 'available'").size());
        PrefernceSettings.openDataBase(main);
        assertEquals("first page of the assignment board", 10, new JSONArray(PrefernceSettings.getAssignmentReply()).length());
        // (Config's staged values can be dropped by a concurrent Config.init, so the shift running
        // now is checked where it shows: first in the home list below)
        assertTrue("swapping is on", main.toggleVacation.isChecked());
        assertFalse(main.toggleQuickavailable.isChecked());

        // the home screen: its four tabs, the shift tab open with Ann's upcoming shifts by date
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof HomeFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameHome) instanceof UpComingShiftFragment3);
        for (int tab : new int[]{R.id.txtShiftTab, R.id.txtPickupTab, R.id.txtassignment, R.id.txtInterviewTab}) {
            assertTrue(main.findViewById(tab).isShown());
        }
        assertTrue(main.findViewById(R.id.txtShiftTab).isSelected());
        assertEquals("Welcome, Ann", main.txtheader.getText().toString());
        assertEquals("You have 6 upcoming shifts", text(main, R.id.txtNoofShifts));
        List<String> expected = new ArrayList<>();
        for (long id : new long[]{9201, 9203, 9006, 9007, 9008, 9401}) {
            expected.add(LocalDate.parse(shift(state, id).getString("shift_start_date"))
                    .format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)));
        }
        List<String> shown = new ArrayList<>();
        collect(main.findViewById(R.id.expand_listview), R.id.txtDate, shown);
        assertEquals(expected, shown);
    }

    /**
     * The quick-available switch stores quick_available on the stand-in and nothing else. The
     * switch used to fire the swapping switch's request as well, which turned swapping off.
     */
    @Test
    public void quickAvailableSwitchStoresOnlyQuickAvailability() throws Exception {
        LeftAndRightActivity main = signedInAndSynced();

        Ui.click(main, R.id.toggleQuickavailable);
        Ui.waitFor("quick available on", () -> "1".equals(Config.getQuickAvailable()), 30000);
        Ui.idle(1000);
        assertEquals("1", availability().getString("quick_available"));
        assertEquals("swapping", availability().getString("swap_type"));
        assertEquals("available", availability().getString("shift_type"));

        Ui.click(main, R.id.toggleQuickavailable);
        Ui.waitFor("quick available off", () -> "0".equals(Config.getQuickAvailable()), 30000);
        Ui.idle(1000);
        assertEquals("0", availability().getString("quick_available"));
        assertEquals("swapping", availability().getString("swap_type"));
        assertTrue(main.toggleVacation.isChecked());
    }

    /** The pick-up swapping switch stores swap_type on the stand-in and in the local schedule. */
    @Test
    public void swappingSwitchStoresSwapType() throws Exception {
        LeftAndRightActivity main = signedInAndSynced();

        Ui.click(main, R.id.toggleVacation);
        Ui.waitFor("swapping off", () -> "pick_only".equals(Config.getswapShiftType()), 30000);
        assertEquals("pick_only", availability().getString("swap_type"));
        assertEquals("available", availability().getString("shift_type"));
        assertEquals(7, availability().getJSONArray("rows").length());
        assertEquals(7, longs("select shift_day from availability where swap_type = 'pick_only'").size());
        assertFalse(main.toggleVacation.isChecked());

        Ui.click(main, R.id.toggleVacation);
        Ui.waitFor("swapping on", () -> "swapping".equals(Config.getswapShiftType()), 30000);
        assertEquals("swapping", availability().getString("swap_type"));
    }

    /** Each switch sends the other's setting as the app last stored it: neither undoes the other. */
    @Test
    public void theSwitchesKeepEachOthersSetting() throws Exception {
        LeftAndRightActivity main = signedInAndSynced();

        Ui.click(main, R.id.toggleQuickavailable);
        Ui.waitFor("quick available on", () -> "1".equals(Config.getQuickAvailable()), 30000);
        // the resync that a switch's reply starts is let finish: one asked for while it runs is dropped
        Ui.idle(1000);
        Ui.click(main, R.id.toggleVacation);
        Ui.waitFor("swapping off", () -> "pick_only".equals(Config.getswapShiftType()), 30000);
        Ui.idle(1000);
        assertEquals("1", availability().getString("quick_available"));

        Ui.click(main, R.id.toggleQuickavailable);
        Ui.waitFor("quick available off", () -> "0".equals(Config.getQuickAvailable()), 30000);
        assertEquals("pick_only", availability().getString("swap_type"));
        assertFalse(main.toggleVacation.isChecked());
    }

    /** Log out from the left menu ends the session on the stand-in and returns to sign-in. */
    @Test
    public void logOutReturnsToSignInAndClearsTheSession() throws Exception {
        LeftAndRightActivity main = signedInAndSynced();
        assertTrue(Ui.state().getJSONObject("sessions").length() > 0);
        while (Ui.nextStarted() != null) {
            // screens the main screen opened on its own (the rating prompt)
        }

        tapInMenu(main, R.id.llLogout);
        Activity next = Ui.follow(30000);

        assertEquals(SignInActivity.class, next.getClass());
        assertTrue(main.isFinishing());
        assertEquals("no session left on the stand-in", 0, Ui.state().getJSONObject("sessions").length());
        assertNull(Config.getUserId());
        assertEquals("", Config.getUserBiography());
        assertEquals("2", Config.getAvailableSet());
        assertEquals("", PrefernceSettings.getAssignmentReply());
    }

    /** Log out from a screen opened from More: the main screen closes behind sign-in without a crash. */
    @Test
    public void logOutFromTheChangePasswordScreenClosesTheMainScreen() {
        LeftAndRightActivity main = signedInAndSynced();
        tapInMenu(main, R.id.lvMore);
        Ui.idle(1000);
        Ui.click(main, R.id.lvPassword);
        Ui.idle(1000);
        assertTrue(Ui.screen(main) instanceof ChangePasswordFragment);
        while (Ui.nextStarted() != null) {
            // screens the main screen opened on its own (the rating prompt)
        }
        main.slidingMenu.showMenu(false); // a swipe: the menu button is hidden here
        Ui.click(main, R.id.llLogout);
        Ui.waitFor("the main screen finishing", main::isFinishing, 30000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals(SignInActivity.class, Ui.follow(30000).getClass());
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
    }

    /** Every entry of the left menu opens its screen in the content frame; the bell opens the right menu. */
    @Test
    public void everyMenuEntryOpensItsScreen() {
        LeftAndRightActivity main = signedInAndSynced();
        Object[][] entries = {
                {R.id.lvTimeClock, CheckOutFragment.class, "Time Clock"},
                {R.id.lvTimeSheet, TimeSheetFragment.class, "Weekly Timesheet"},
                {R.id.lvAssignmentHistory, ProjectHistoryFragment.class, "Assignment History"},
                {R.id.lvdroppedshifts, DroppedShiftFragment.class, "Dropped Shifts"},
                // the interview screen is also a home tab and puts the welcome header back
                {R.id.lvInterview, InterviewFragment.class, "Welcome, Ann"},
                {R.id.lvMore, More.class, "More"},
                {R.id.lvHome, HomeFragment.class, "Welcome, Ann"},
        };
        for (Object[] entry : entries) {
            tapInMenu(main, (Integer) entry[0]);
            Ui.idle(2000);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            String name = main.getResources().getResourceEntryName((Integer) entry[0]);
            assertEquals(name, entry[1], shown.getClass());
            assertTrue(name, shown.getView().isShown());
            assertFalse(name, main.slidingMenu.isMenuShowing());
            assertEquals(name, entry[2], main.txtheader.getText().toString());
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameHome) instanceof UpComingShiftFragment3);

        Ui.click(main, R.id.imvNotification);
        Ui.idle(1000);
        assertTrue(main.slidingMenu.isSecondaryMenuShowing());
        Fragment right = main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two);
        assertTrue(right instanceof InviteShiftFragment2);
        assertTrue(right.getView().findViewById(R.id.txtInvite).isShown());
        assertTrue(right.getView().findViewById(R.id.txtNotification).isShown());
    }

    /**
     * The app's statics (the database handle) are dropped after each test; work still running
     * from this test could open the handle again halfway through that, so it is let finish.
     */
    // ------------------------------------------------------------------ helpers

    /** Signs Ann in and lets the main screen's first sync finish, so its guards are free again. */
    private static LeftAndRightActivity signedInAndSynced() {
        LeftAndRightActivity main = Ui.signInToMain();
        PrefernceSettings.openDataBase(main);
        Ui.waitFor("the first sync", () -> !longs("select msg_id from notification").isEmpty()
                && !longs("select timesheet_id from pickup_shifts").isEmpty()
                && !longs("select timesheet_id from payHistory").isEmpty()
                && Config.getTimeSheetId() == 9201
                && !PrefernceSettings.getAssignmentReply().isEmpty(), 30000);
        Ui.idle(1000);
        return main;
    }

    private interface Check {
        void run() throws Exception;
    }

    /** Lets app time pass until the check holds; fails with the check's last failure. */
    private static void eventually(String what, Check check) {
        Throwable[] last = {null};
        try {
            Ui.waitFor(what, () -> {
                try {
                    check.run();
                    return true;
                } catch (Exception | AssertionError e) {
                    last[0] = e;
                    return false;
                }
            }, 30000);
        } catch (AssertionError timeout) {
            throw last[0] instanceof AssertionError ? (AssertionError) last[0] : new AssertionError(what, last[0]);
        }
    }

    private static void tapInMenu(LeftAndRightActivity main, int id) {
        Ui.click(main, R.id.imvHumBurger);
        Ui.idle(300);
        assertTrue(main.slidingMenu.isMenuShowing());
        assertTrue(main.findViewById(id).isShown());
        Ui.click(main, id);
    }

    private static TreeSet<Long> longs(String sql) {
        TreeSet<Long> out = new TreeSet<>();
        try (Cursor c = DbManager.sqLiteDb.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getLong(0));
        }
        return out;
    }

    private static JSONObject user(JSONObject state) throws Exception {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("user_id").equals("17")) return users.getJSONObject(i);
        }
        throw new AssertionError("no Ann on the stand-in");
    }

    private static JSONObject availability() throws Exception {
        return user(Ui.state()).getJSONObject("availability");
    }

    private static JSONObject shift(JSONObject state, long timesheetId) throws Exception {
        JSONArray shifts = state.getJSONArray("shifts");
        for (int i = 0; i < shifts.length(); i++) {
            if (shifts.getJSONObject(i).getLong("timesheet_id") == timesheetId) return shifts.getJSONObject(i);
        }
        throw new AssertionError("no shift " + timesheetId);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
