/*
 * Tests the right-hand drawer, opening the app from a push notification or a link, and the two
 * push services, each against the server state that Ui.state() returns. Each test signs in through
 * Ui, then either taps views or hands a message straight to a service. It then checks both the
 * server's JSON rows and what the app shows. The helpers at the bottom hold the shared steps: push
 * and gcm feed messages to the two services, tap follows a notification through the screens it
 * starts, question finds the open yes/no dialog, and find looks rows up by id. Most waits poll
 * through Ui.waitFor with a timeout in milliseconds, so a slow path fails under the wait's label
 * instead of hanging.
 */
package integrity.ondemand;

import static integrity.ondemand.support.Ui.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import integrity.ondemand.data.local.db.DbManager;
import integrity.ondemand.di.MyFirebaseMessagingService;
import integrity.ondemand.support.AppRunner;
import integrity.ondemand.support.Ui;
import integrity.ondemand.ui.dao.NotificationData;
import integrity.ondemand.ui.dao.ShiftData;
import integrity.ondemand.ui.dialog.gcm_services.GcmNotificationService;
import integrity.ondemand.ui.fragment.CheckOutFragment;
import integrity.ondemand.ui.fragment.HomeFragment;
import integrity.ondemand.ui.fragment.InterviewFragment;
import integrity.ondemand.ui.fragment.InviteShiftFragment2;
import integrity.ondemand.ui.fragment.ProjectDetailFragment;
import integrity.ondemand.ui.fragment.TimeSheet_ClockDetail;
import integrity.ondemand.ui.view_controllers.LeftAndRightActivity;
import integrity.ondemand.ui.view_controllers.SignInActivity;
import integrity.ondemand.ui.view_controllers.SplashActivity;
import integrity.ondemand.utility.Config.Config;
import integrity.ondemand.utility.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 15-17 (the right-hand drawer), 2 and 14 (opening the app from a push or a link) and the
 * push services, against the stand-in server.
 */
@RunWith(AppRunner.class)
public class NotificationJobsTest {

    /**
     * Checks the invitation tab first and then the notification tab; the same drawer instance is
     * refreshed twice, once for each check.
     */
    @Test
    public void drawerListsInvitationsAndUnreadNotifications() {
        LeftAndRightActivity main = Ui.signInToMain();
        Ui.click(main, R.id.imvNotification);
        // the drawer read its list when the main screen opened, maybe before the first sync
        // landed: pulling it down reads it again
        InviteShiftFragment2 drawer = (InviteShiftFragment2) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two);
        // onRefresh is called directly instead of through a pull gesture, and the reload does not
        // finish within the call, so the list is waited on below.
        drawer.onRefresh();
        ExpandableListView list = main.findViewById(R.id.lvExp);
        // getChildCount counts rows that are laid out, not adapter items, so this wait only proves
        // that at least one row is on screen.
        Ui.waitFor("the invitations", () -> list.getChildCount() > 0, 5000);
        // The first row's task_uid reads "T103", and the count_Invite badge reads "1", so the
        // invitation for project 103 is the only one.
        assertEquals("one invitation: project 103", "T103", ((TextView) list.getChildAt(0).findViewById(R.id.task_uid)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.count_Invite)).getText().toString());

        List<String> shown = bodies(openNotifications(main));
        // newest first; the message already read (the approved timesheet) is left out
        assertEquals(Arrays.asList(
                "Are you on your way to your shift at Riverside Arena?",
                "Can you stay two more hours at Riverside Arena today?",
                "The client disputed your timesheet. Please reply.",
                "You are on stand-by for Stand-by Loader. Will you take the shift?",
                "You are invited to an interview for Forklift Operator.",
                "A Warehouse Picker shift is open for pick-up."), shown);
        // pulling the list down syncs it again and recounts the badge
        drawer.onRefresh();
        TextView badge = main.findViewById(R.id.txtcount_notification);
        // The badge must be visible and read "6", which matches the six message bodies listed
        // above once the read message is left out.
        Ui.waitFor("the unread count", () -> badge.getVisibility() == View.VISIBLE && "6".equals(badge.getText().toString()), 5000);
    }

    /**
     * Each tap on a row's text marks that message read on the server and routes by its msg_type;
     * the close icon marks the message read without routing.
     */
    @Test
    public void openingANotificationMarksItReadAndOpensItsScreen() {
        LeftAndRightActivity main = Ui.signInToMain();
        ExpandableListView list = openNotifications(main);

        // rowOf matches rows by the NotificationData tag on txtAlert rather than by position,
        // because read rows drop out and the positions shift.
        rowOf(list, "interview").findViewById(R.id.txtAlert).performClick();
        // optInt gives 0 while is_read is absent, so the wait keeps polling until the server's row
        // for message 302 holds 1.
        Ui.waitFor("the message read on the server", () -> message(302).optInt("is_read") == 1, 5000);
        Ui.waitFor("the interviews", () -> screen(main) instanceof InterviewFragment, 3000);
        assertFalse(main.slidingMenu.isSecondaryMenuShowing());

        // messages about other shifts than the running one (9201) open their own shift
        rowOf(openNotifications(main), "dispute").findViewById(R.id.txtAlert).performClick();
        Ui.waitFor("the past shift's dispute", () -> screen(main) instanceof TimeSheet_ClockDetail, 3000);
        // A dispute row routes with the whole ShiftData under "shiftdata"; 9004 is the disputed
        // past shift, not the running shift 9201.
        assertEquals(9004, ((ShiftData) screen(main).getArguments().getSerializable("shiftdata")).timesheet_id);
        assertEquals("dispute", screen(main).getArguments().getString("type"));
        rowOf(openNotifications(main), "standby_invite").findViewById(R.id.txtAlert).performClick();
        Ui.waitFor("the later shift's detail", () -> screen(main) instanceof ProjectDetailFragment, 3000);
        // A standby_invite row passes only the timesheet id, as a long argument: 9401 here.
        assertEquals(9401, screen(main).getArguments().getLong("timesheet_id"));

        rowOf(openNotifications(main), "pick_invite").findViewById(R.id.imvClose).performClick();
        Ui.waitFor("the dismissed message read on the server", () -> message(301).optInt("is_read") == 1, 5000);
        Ui.idle(500);
        // The list reference from the first openNotifications is read again after three messages
        // were marked read: interview (302), dispute and pick_invite (301). The unread overtime
        // message must still be listed.
        List<String> left = bodies(list);
        assertFalse(left.contains("You are invited to an interview for Forklift Operator."));
        assertFalse(left.contains("The client disputed your timesheet. Please reply."));
        assertFalse(left.contains("A Warehouse Picker shift is open for pick-up."));
        assertTrue(left.contains("Can you stay two more hours at Riverside Arena today?"));
        // The screen is still the ProjectDetailFragment from the standby tap, so dismissing
        // pick_invite did not route anywhere.
        assertTrue("a dismissed message opens nothing", screen(main) instanceof ProjectDetailFragment);
    }

    /**
     * For an arrival check, the dialog's Ok posts response 1 for shift 9201. It also sets that
     * shift's doer_arrival_status to "y", shows a toast, closes the dialog and marks message 306
     * read.
     */
    @Test
    public void answeringAnArrivalCheckFromTheDrawerTellsTheServer() throws Exception {
        LeftAndRightActivity main = Ui.signInToMain();
        rowOf(openNotifications(main), "associate_response").findViewById(R.id.txtAlert).performClick();
        Dialog question = question();
        assertEquals("Are you on your way to your shift at Riverside Arena?",
                ((TextView) question.findViewById(R.id.txtDescription_auth)).getText().toString());

        question.findViewById(R.id.txtOk_auth).performClick();
        Ui.waitFor("the answer on the server", () -> Ui.state().optJSONArray("arrival_responses").length() > 0, 5000);
        // getJSONObject(0) assumes this test's answer is the only arrival response the server has
        // recorded.
        JSONObject answer = Ui.state().getJSONArray("arrival_responses").getJSONObject(0);
        assertEquals(9201, answer.getLong("timesheet_id"));
        assertEquals(1, answer.getInt("response"));
        assertEquals("y", shift(9201).getString("doer_arrival_status"));
        // String.valueOf turns a null lastToast, before any toast has shown, into "null", which
        // fails startsWith, so the wait keeps polling instead of throwing.
        Ui.waitFor("the confirmation", () -> String.valueOf(Ui.lastToast()).startsWith("Thanks! We have let your manager know"), 3000);
        assertFalse(question.isShowing());
        assertEquals(1, message(306).getInt("is_read"));
    }

    /**
     * Uses a second account whose overtime message belongs to shift 9642. Ok records overtime
     * response 1 and "a" on that shift; the later arrival check answered No records response 0 and
     * "n".
     */
    @Test
    public void answeringOvertimeAndArrivalQuestionsFromTheDrawerTellsTheServer() throws Exception {
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.signIn(HAL, HAL_PASSWORD);
        // A fixed five-second idle lets this account's first sync land before the drawer is read,
        // since synced() only checks the default account's shift.
        Ui.idle(5000);
        rowOf(openNotifications(main), "overtime").findViewById(R.id.txtAlert).performClick();
        Dialog question = question();
        assertEquals("Can you stay one more hour on the dock today?",
                ((TextView) question.findViewById(R.id.txtDescription_auth)).getText().toString());
        // The overtime row also moves the content frame to the time clock while the question
        // dialog stays open.
        Ui.waitFor("the time clock", () -> screen(main) instanceof CheckOutFragment, 3000);

        question.findViewById(R.id.txtOk_auth).performClick();
        Ui.waitFor("the answer on the server", () -> Ui.state().optJSONArray("overtime_responses").length() > 0, 5000);
        JSONObject answer = Ui.state().getJSONArray("overtime_responses").getJSONObject(0);
        assertEquals(9642, answer.getLong("timesheet_id"));
        assertEquals(1, answer.getInt("response"));
        assertEquals("a", shift(9642).getString("overtime_response"));
        assertEquals(1, message(501).getInt("is_read"));

        rowOf(openNotifications(main), "associate_response").findViewById(R.id.txtAlert).performClick();
        question = question();
        question.findViewById(R.id.txtNo_auth).performClick();
        Ui.waitFor("the No on the server", () -> Ui.state().optJSONArray("arrival_responses").length() > 0, 5000);
        assertEquals(0, Ui.state().getJSONArray("arrival_responses").getJSONObject(0).getInt("response"));
        assertEquals("n", shift(9642).getString("doer_arrival_status"));
        assertFalse("No closes the question", question.isShowing());
    }

    /**
     * The push carries its ids as strings ("104", "9401"); the detail screen must receive them as
     * long arguments, together with the notification type.
     */
    @Test
    public void tappingAPushOpensTheAssignmentItNames() {
        Ui.signInToMain();
        Notification shown = push("You are on stand-by for Stand-by Loader.", "standby_invite", "104", "p", "9401");
        assertEquals("You are on stand-by for Stand-by Loader.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue("Android 12+ needs an immutable PendingIntent", shadowOf(shown.contentIntent).isImmutable());

        // tap passes through splash and sign-in before it returns the main screen that holds the
        // routed fragment.
        LeftAndRightActivity main = tap(shown);
        Ui.waitFor("the assignment", () -> screen(main) instanceof ProjectDetailFragment, 3000);
        Bundle args = screen(main).getArguments();
        assertEquals(104, args.getLong("task_id"));
        assertEquals(9401, args.getLong("timesheet_id"));
        assertEquals("standby_invite", args.getString("noty_type"));
    }

    /**
     * The link carries key/value pairs as path segments: task_id 102, noty_type
     * checked_in_from_web, event in, user_id 17, task_kind p and timesheet_id 9201. The time clock
     * must receive 102 and 9201 as long arguments.
     */
    @Test
    public void aStaffsterLinkOpensTheTimeClockOfItsShift() {
        Ui.signInToMain();
        Ui.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("staffsterondemand://open/task_id/102/noty_type/checked_in_from_web/event/in/user_id/17/task_kind/p/timesheet_id/9201")));
        assertEquals("the link opens the app at once", SignInActivity.class, Ui.follow(500).getClass());
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.follow(3000);
        Ui.waitFor("the time clock", () -> screen(main) instanceof CheckOutFragment, 3000);
        assertEquals(102, screen(main).getArguments().getLong("task_id"));
        assertEquals(9201, screen(main).getArguments().getLong("timesheet_id"));
    }

    @Test
    public void answeringAnOvertimePushTellsTheServer() throws Exception {
        // The first sync must have stored the running shift 9201 before the push arrives, or the
        // overtime question has no local shift to attach to.
        synced(Ui.signInToMain());
        LeftAndRightActivity main = tap(push("Can you stay two more hours at Riverside Arena today?", "overtime", "102", "p", "9201"));
        Dialog question = question();
        assertEquals("Can you stay two more hours at Riverside Arena today?",
                ((TextView) question.findViewById(R.id.txtDescription_auth)).getText().toString());
        Ui.waitFor("the time clock", () -> screen(main) instanceof CheckOutFragment, 3000);

        question.findViewById(R.id.txtOk_auth).performClick();
        Ui.waitFor("the answer on the server", () -> Ui.state().optJSONArray("overtime_responses").length() > 0, 5000);
        JSONObject answer = Ui.state().getJSONArray("overtime_responses").getJSONObject(0);
        assertEquals(9201, answer.getLong("timesheet_id"));
        assertEquals(1, answer.getInt("response"));
        assertEquals("a", shift(9201).getString("overtime_response"));
        answered(main, "Overtime accepted.");

        // another one answered No is sent as an arrival answer
        manager().cancelAll();
        // The second tap starts a new splash, sign-in and main chain; the reply checks below use
        // that new activity, not the first one.
        LeftAndRightActivity again = tap(push("Can you stay two more hours at Riverside Arena today?", "overtime", "102", "p", "9201"));
        question().findViewById(R.id.txtNo_auth).performClick();
        Ui.waitFor("the No on the server", () -> Ui.state().optJSONArray("arrival_responses").length() > 0, 5000);
        assertEquals(0, Ui.state().getJSONArray("arrival_responses").getJSONObject(0).getInt("response"));
        answered(again, "Thanks for letting us know. Your manager has been told you will not be there.");
    }

    /**
     * gcm sends the c2dm broadcast and then runs GcmNotificationService from the start intent the
     * receiver issued.
     */
    @Test
    public void aGcmArrivalCheckIsAnsweredFromItsNotification() throws Exception {
        Ui.signInToMain();
        gcm("Are you on your way to your shift at Riverside Arena?", "associate_response", "102", "9201");
        Ui.waitFor("the notification", () -> !notifications().isEmpty(), 3000);
        // a later arrival check leaves the buttons of the first on the first one's shift
        gcm("Are you on your way to your stand-by shift?", "associate_response", "104", "9401");
        Ui.waitFor("the second notification", () -> notifications().size() == 2, 3000);

        Notification shown = notifications().stream().filter(n -> "Are you on your way to your shift at Riverside Arena?"
                .equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).findFirst().get();
        // The first notification carries two actions. actions[0] is sent as the yes answer and
        // must be recorded for 9201, not for the later 9401 message.
        assertEquals(2, shown.actions.length);
        assertNotNull(manager().getNotificationChannel(shown.getChannelId()));
        assertTrue(shadowOf(shown.actions[0].actionIntent).isImmutable());
        // send() fires the action's PendingIntent directly, without tapping through any screen.
        shown.actions[0].actionIntent.send();
        Ui.waitFor("the answer on the server", () -> Ui.state().optJSONArray("arrival_responses").length() > 0, 5000);
        JSONObject answer = Ui.state().getJSONArray("arrival_responses").getJSONObject(0);
        assertEquals(9201, answer.getLong("timesheet_id"));
        assertEquals(1, answer.getInt("response"));

        // tapping the notification itself opens the app on the same question
        assertTrue(shadowOf(shown.contentIntent).isImmutable());
        tap(shown);
        assertEquals("Are you on your way to your shift at Riverside Arena?",
                ((TextView) question().findViewById(R.id.txtDescription_auth)).getText().toString());
    }

    @Test
    public void aNewPushTokenIsKeptAndSentWhenTheServerAsksForIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        forgetLocalReceivers();
        Intent[] handed = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handed[0] = intent;
            }
        }, new IntentFilter("registrationComplete"));
        // onNewToken is called on a freshly created service. The token must reach both the local
        // "registrationComplete" broadcast, under extra "token", and shared preferences, under key
        // "token".
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-17");
        // The short idle lets the local broadcast be delivered before handed[0] is read.
        Ui.idle(100);
        // handed on for the topic subscription (Firebase itself is not on this host)
        assertEquals("fcm-token-17", handed[0].getStringExtra("token"));
        assertEquals("fcm-token-17", SharedPreferenceManager.getInstance(app).getString("token", null));

        Ui.signInToMain();
        // The server holds no token for user 17 yet, so the later wait proves that the early_shift
        // path sent it.
        assertFalse(user(17).has("cloud_key_to_notify"));
        // an early-shift message makes the app fetch its shift details, whose reply asks for the token
        gcm("Your shift at Riverside Arena starts soon.", "early_shift", "102", "9201");
        Ui.waitFor("the token on the server", () -> "fcm-token-17".equals(user(17).optString("cloud_key_to_notify")), 5000);
        Ui.waitFor("the notification", () -> !notifications().isEmpty(), 3000);

        // a second message while the first one's sync still runs is shown too
        manager().cancelAll();
        // One service instance handles both intents back to back through handleNotificationData,
        // so the second arrives while the first's sync is still pending.
        GcmNotificationService service = Robolectric.buildService(GcmNotificationService.class).create().get();
        service.handleNotificationData(gcmMessage("Your shift at Riverside Arena starts soon.", "early_shift", "102", "9201"));
        service.handleNotificationData(gcmMessage("Your shift at Riverside Arena starts in an hour.", "early_shift", "102", "9201"));
        // Two notifications, rather than one, show that the second message was neither dropped nor
        // merged into the first.
        Ui.waitFor("both notifications", () -> notifications().size() == 2, 5000);
    }

    // ------------------------------------------------------------------ helpers

    private static final String HAL = "hal@example.com";
    private static final String HAL_PASSWORD = "Welcome1!";

    /** Lets Ann's first sync store her shifts and the running one (9201). */
    private static void synced(LeftAndRightActivity main) {
        // Waits for two signs: Config's running timesheet id is 9201, and the local database
        // returns shift rows from getShiftsData2(9001).
        Ui.waitFor("the first sync", () -> Config.getTimeSheetId() == 9201
                && !DbManager.getInstance().getShiftsData2(9001).isEmpty(), 20000);
    }

    /** Google's push server hands a message to the app's GCM receiver; the service it starts runs. */
    private static void gcm(String msg, String type, String taskId, String timesheetId) {
        // Robolectric records service starts instead of running them, so the broadcast only
        // reaches the app's receiver. The service is then built from the recorded intent, and
        // startCommand is run by hand.
        RuntimeEnvironment.getApplication().sendBroadcast(gcmMessage(msg, type, taskId, timesheetId));
        Ui.idle(200);
        Robolectric.buildService(GcmNotificationService.class, startedService(GcmNotificationService.class)).create().startCommand(0, 1);
        Ui.idle(200);
    }

    private static Intent gcmMessage(String msg, String type, String taskId, String timesheetId) {
        // The event extra is set to the same value as noty_type, matching what push puts in its
        // Bundle.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        message.putExtra("msg", msg);
        message.putExtra("noty_type", type);
        message.putExtra("task_id", taskId);
        message.putExtra("timesheet_id", timesheetId);
        message.putExtra("event", type);
        return message;
    }

    /**
     * LocalBroadcastManager keeps one instance per process, so the sign-in screens of earlier tests
     * would still listen; this test starts as the app does, with none.
     */
    private static void forgetLocalReceivers() throws ReflectiveOperationException {
        // Clearing the private static mInstance makes the next getInstance build a fresh manager
        // with no registered receivers.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The server's reply shows, Please wait... closes and the home screen opens. */
    private static void answered(LeftAndRightActivity main, String reply) {
        // The toast must equal the reply text exactly, not just start with it.
        Ui.waitFor("the server's reply", () -> reply.equals(Ui.lastToast()), 3000);
        Ui.waitFor("the home screen", () -> screen(main) instanceof HomeFragment, 3000);
        assertFalse("Please wait... closes", Ui.waiting());
    }

    private static JSONObject user(int id) {
        return find("users", "user_id", id);
    }

    /** The yes/no question the app shows (tm_ok_dialog). */
    private static Dialog question() {
        // A one-element array lets the lambda hand the found dialog back out.
        Dialog[] found = new Dialog[1];
        Ui.waitFor("the yes/no question", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View no = d.findViewById(R.id.txtNo_auth);
                // A dialog counts only while it is showing with a visible No button, which skips
                // closed questions and dialogs without one. The last match in the list wins.
                if (d.isShowing() && no != null && no.getVisibility() == View.VISIBLE) found[0] = d;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    private static Intent startedService(Class<?> service) {
        // Each getNextStartedService call removes one recorded start, so starts of other services
        // queued before the wanted one are discarded.
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) return i;
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    /** Firebase hands the data message to the app's messaging service; returns what it shows. */
    private static Notification push(String msg, String type, String taskId, String kind, String timesheetId) {
        Bundle data = new Bundle();
        data.putString("msg", msg);
        data.putString("noty_type", type);
        data.putString("task_id", taskId);
        data.putString("task_kind", kind);
        data.putString("event", type);
        data.putString("timesheet_id", timesheetId);
        // onMessageReceived runs synchronously here, so the notification is already posted when
        // the list is read just after.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> all = notifications();
        // Exactly one notification must be posted, so callers clear earlier ones with cancelAll
        // before a second push.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: splash, sign-in (already signed in) and the main screen it routes. */
    private static LeftAndRightActivity tap(Notification shown) {
        try {
            // Sending the content intent records an activity start, which the Ui.follow calls
            // below pick up one at a time.
            shown.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The three follows are splash, then sign-in with its session already present, then the
        // main screen; the idle lets the main screen's routing settle.
        assertEquals(SplashActivity.class, Ui.follow(1000).getClass());
        Ui.follow(1000);
        LeftAndRightActivity main = (LeftAndRightActivity) Ui.follow(3000);
        Ui.idle(1500);
        return main;
    }

    private static ExpandableListView openNotifications(LeftAndRightActivity main) {
        // The bell opens the right drawer, and txtNotification switches it from invitations to
        // notifications.
        Ui.click(main, R.id.imvNotification);
        Ui.idle(500);
        Ui.click(main, R.id.txtNotification);
        ExpandableListView list = main.findViewById(R.id.lvExp);
        // The wait ends only when the adapter has groups and the first laid-out row has a
        // txtAlert, that is, when notification rows rather than invitation rows are showing.
        Ui.waitFor("the notifications", () -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.txtAlert) != null, 5000);
        return list;
    }

    private static List<String> bodies(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out are read, so a message scrolled below the visible area
            // would be missing from the result.
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txtAlert)).getText().toString());
        }
        return out;
    }

    private static View rowOf(ExpandableListView list, String msgType) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows whose txtAlert has no NotificationData tag are skipped instead of failing the
            // cast's later use.
            NotificationData data = (NotificationData) row.findViewById(R.id.txtAlert).getTag();
            if (data != null && msgType.equals(data.msg_type)) return row;
        }
        throw new AssertionError("no " + msgType + " row");
    }

    private static JSONObject message(long id) {
        return find("messages", "msg_id", id);
    }

    private static JSONObject shift(long timesheetId) {
        return find("shifts", "timesheet_id", timesheetId);
    }

    /**
     * Searches the named array of Ui.state() linearly. Both a JSON error and a missing id become
     * an AssertionError, so message() and shift() can run inside waitFor lambdas without checked
     * exceptions.
     */
    private static JSONObject find(String list, String key, long id) {
        try {
            JSONArray all = Ui.state().getJSONArray(list);
            for (int i = 0; i < all.length(); i++) {
                // org.json's getLong also parses numeric strings, so a user_id stored as "17"
                // still equals 17.
                if (all.getJSONObject(i).getLong(key) == id) return all.getJSONObject(i);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + key + " " + id);
    }
}
