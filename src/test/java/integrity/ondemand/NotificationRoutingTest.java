package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.fragment.AssignmentAccept;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.fragment.LocationFragment;
import integrity.ondemand.ui.fragment.ProjectDetailFragment;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;
import integrity.ondemand.utility.Config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules the notification jobs rest on: LeftAndRightActivity's handleAllNotification (which
 * screen each kind of push opens) and SplashActivity's reading of staffsterondemand:// links.
 */
@RunWith(AppRunner.class)
public class NotificationRoutingTest {

    /** handleAllNotification: each kind of push opens its own screen over the main screen. */
    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        // This wait must come first: overtime_alert expects the running timesheet 9201 taken from
        // Config, and timesheet_approve needs shift 9001 in the local database, so routing before
        // the sync could find neither.
        synced(Ui.signInToMain());

        // The same kind "invite" opens different screens by task kind: "g" opens AssignmentAccept
        // with the task id as a long argument, while "p" with task 103 opens
        // ProjectDetailFragment.
        Fragment invite = routed("invite", 101, "g", 0);
        assertEquals(AssignmentAccept.class, invite.getClass());
        assertEquals(101, invite.getArguments().getLong("task_id"));
        assertEquals(ProjectDetailFragment.class, routed("invite", 103, "p", 0).getClass());

        Fragment pick = routed("pick_invite", 101, "p", 0);
        assertEquals(HomeFragment.class, pick.getClass());
        assertEquals("pick", pick.getArguments().getString("redirect"));

        // The push carries timesheet 0, yet CheckOutFragment receives 9201, so this route takes
        // the id from the stored running shift and not from the push.
        Fragment shiftEnd = routed("overtime_alert", 102, "p", 0);
        assertEquals(CheckOutFragment.class, shiftEnd.getClass());
        assertTrue(shiftEnd.getArguments().getBoolean("shiftenddialog"));
        assertEquals("the running shift's timesheet", 9201, shiftEnd.getArguments().getLong("timesheet_id"));

        // Timesheet 9001 here is the stored shift that synced waited for.
        Fragment approved = routed("timesheet_approve", 101, "p", 9001);
        assertEquals(TimeSheet_ClockDetail.class, approved.getClass());
        assertEquals("detail", approved.getArguments().getString("type"));

        assertEquals(LocationFragment.class, routed("pre_shift", 102, "p", 9201).getClass());
        // An unhandled kind and a dispute whose timesheet (424242) is not stored both fall back to
        // HomeFragment instead of failing.
        assertEquals("an unknown kind stays on the home screen", HomeFragment.class, routed("shift_picked", 101, "p", 0).getClass());
        assertEquals("a dispute about a shift not stored stays on the home screen", HomeFragment.class, routed("dispute", 101, "p", 424242).getClass());

        // "web" is checked only through the alert dialog, whose message is the msg extra that
        // routed puts on every intent.
        routed("web", 101, "p", 0);
        assertEquals("Message from web", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** SplashActivity's reading of staffsterondemand:// links. */
    @Test
    public void linksForAnotherAccountOrBrokenOnesOpenTheAppWithoutRouting() throws Exception {
        Ui.signInToMain();
        // The link names user_id 18 while user 17 is signed in. The main screen must stay on home,
        // but Config still records 18 as the SMS user id.
        Ui.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("staffsterondemand://open/task_id/105/noty_type/checked_in_from_web/event/in/user_id/18/task_kind/p/timesheet_id/9301")));
        // The first follow passes the screen the splash starts; the second is expected to be the
        // main activity.
        Ui.follow(500);
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.follow(3000);
        Ui.idle(1500);
        assertEquals("Ben's link does not route Ann's app", HomeFragment.class, screen(main).getClass());
        assertEquals("18", Config.getSmsUserId());

        // "none" is not a number and the path stops after it, so this link cannot be parsed.
        Ui.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("staffsterondemand://open/task_id/none")));
        Ui.idle(2500);
        // Within 2500 ms nothing is started, as on a plain start. After that, sign-in and then the
        // main screen follow, and the main screen gets no notification_data extra.
        assertEquals("a broken link waits like a plain start", null, Ui.nextStarted());
        assertEquals(SignInActivity.class, Ui.follow(1000).getClass());
        assertFalse(((LeftAndRightActivity) Ui.follow(3000)).getIntent().hasExtra("notification_data"));
    }

    /** A link opened before signing in is kept by the sign-in screen and followed once signed in. */
    @Test
    public void aLinkOpenedBeforeSigningInIsFollowedAfterSignIn() {
        // No one is signed in yet; the link is a pre_shift push for timesheet 9201, which the
        // first test routes to LocationFragment.
        Ui.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("staffsterondemand://open/task_id/102/noty_type/pre_shift/event/soon/user_id/17/task_kind/p/timesheet_id/9201")));
        android.app.Activity signIn = Ui.follow(500);
        Ui.type(signIn, R.id.eTextEmail, Ui.ANN);
        Ui.type(signIn, R.id.eTextPassword, Ui.ANN_PASSWORD);
        Ui.click(signIn, R.id.btnSignIn);
        // The long wait covers the sign-in round trip and the first sync before the main screen
        // appears.
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.follow(20000);
        // The route is applied after the main screen has started, so the test polls for
        // LocationFragment instead of asserting at once.
        Ui.waitFor("the shift's location", () -> screen(main) instanceof LocationFragment, 3000);
        assertEquals(9201, screen(main).getArguments().getLong("timesheet_id"));
    }

    // ------------------------------------------------------------------ helpers

    /** Lets Ann's first sync store her shifts and the running one (9201). */
    private static void synced(LeftAndRightActivity main) {
        // Both the running timesheet id in Config and a non-empty shift list for 9001 in DbManager
        // are required, with a 20000 ms limit.
        Ui.waitFor("the first sync", () -> Config.getTimeSheetId() == 9201
                && !DbManager.getInstance().getShiftsData2(9001).isEmpty(), 20000);
    }

    /** The main screen as SignInActivity opens it with a push's extras; its screen after the route. */
    private static Fragment routed(String type, long taskId, String kind, long timesheetId) {
        // task_id goes in as a long, but timesheet_id as a String, and event repeats the push
        // type, matching what the routing code reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeftAndRightActivity.class);
        intent.putExtra("msg", "Message from web");
        intent.putExtra("noty_type", type);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_kind", kind);
        intent.putExtra("event", type);
        intent.putExtra("timesheet_id", String.valueOf(timesheetId));
        intent.putExtra("FromLogin", "False");
        // Each call launches a fresh main activity, so one route does not inherit another's back
        // stack; the idle lets the route finish before the screen is read.
        LeftAndRightActivity main = Ui.launch(LeftAndRightActivity.class, intent);
        Ui.idle(1500);
        return screen(main);
    }
}
