/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * the project list and shifts, the time clock (check in, clock in/out, lunch), invitations,
 * stand-by, orientation, time off, call-out, withdrawal and the associate's responses to
 * arrival / overtime checks and location tracking.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Command;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

final class ShiftCommands {

    private static final int TASKS_PER_PAGE = 25;

    private ShiftCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("worker_project_details", ShiftCommands::projectDetails);
        m.put("doer_shift_details", ShiftCommands::shiftDetails);
        m.put("worker_shift_checkin", ShiftCommands::punch);
        m.put("get_worker_shift_time", ShiftCommands::todayShift);
        m.put("project_accept_reject_by_doer", ShiftCommands::acceptReject);
        m.put("standby_invitation_action", ShiftCommands::standby);
        m.put("accept_standby_pool_multiple_shift", ShiftCommands::standbyMultiple);
        m.put("orientation_response", ShiftCommands::orientation);
        m.put("request_timeoff", ShiftCommands::timeOff);
        m.put("request_callout", ShiftCommands::callOut);
        m.put("associate_withdraw", ShiftCommands::withdraw);
        m.put("doer_arrival_response", r -> arrival(r, "doer_arrival_status"));
        m.put("backup_pull_doer_arrival_response", r -> arrival(r, "backup_pool_arrival_status"));
        m.put("overtime_response", ShiftCommands::overtime);
        m.put("device_tracking", ShiftCommands::tracking);
    }

    // ------------------------------------------------------------------ project list

    private static Reply projectDetails(Req r) {
        long trno = r.numOr("trno", 0);
        int page = (int) r.numOr("page", 0);
        List<JsonObject> changed = new ArrayList<>();
        for (JsonElement e : r.store.list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject m = r.store.member(t, r.userId);
            if (m != null && m.get("trno").getAsLong() > trno) changed.add(t);
        }
        changed.sort((a, b) -> Long.compare(a.get("task_id").getAsLong(), b.get("task_id").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = page * TASKS_PER_PAGE; i < Math.min(changed.size(), (page + 1) * TASKS_PER_PAGE); i++) {
            list.add(r.store.taskElement(changed.get(i), r.userId));
        }
        JsonObject d = new JsonObject();
        d.add("task_detail", list);
        d.add("actions_required", new JsonArray());
        return Reply.ok(list.size() + " assignment(s) updated.", d);
    }

    /** A project-list object with the given task as the user sees it. */
    static JsonObject projectList(Store st, JsonObject task, String userId) {
        JsonArray list = new JsonArray();
        list.add(st.taskElement(task, userId));
        JsonObject d = new JsonObject();
        d.add("task_detail", list);
        return d;
    }

    /** {"worker_project_details":{"data":<project list>}}, as time-off and call-out replies carry it. */
    private static JsonObject wrapped(Store st, JsonObject task, String userId) {
        JsonObject inner = new JsonObject();
        inner.add("data", projectList(st, task, userId));
        JsonObject d = new JsonObject();
        d.add("worker_project_details", inner);
        return d;
    }

    // ------------------------------------------------------------------ previous / current / next

    static final class Schedule {
        JsonObject previous;
        JsonObject current;
        JsonObject next;
    }

    /** Whether the shift is one the associate is due to work. */
    static boolean working(Store st, JsonObject s) {
        JsonObject task = st.task(s.get("task_id").getAsLong());
        JsonObject m = st.member(task, s.get("doer_id").getAsString());
        JsonObject pd = Store.obj(task, "project_detail");
        return m != null && "a".equals(Store.str(m, "associate_status", ""))
                && Arrays.asList("a", "b").contains(Store.str(pd, "status", ""))
                && Arrays.asList("a", "b").contains(Store.str(pd, "project_status", ""))
                && "a".equals(Store.str(s, "shift_status", ""))
                && !Arrays.asList("w", "r", "e", "a").contains(Store.str(s, "checkin_status", ""))
                && Store.str(s, "leave_type", "").isEmpty()
                && Store.str(s, "in_standby_pool", "0").equals("0")
                && Arrays.asList("n", "p").contains(Store.str(s, "shift_swap_status", "n"));
    }

    static Schedule schedule(Store st, JsonObject user) {
        Schedule sc = new Schedule();
        LocalDateTime now = st.now(user);
        List<JsonObject> mine = st.shiftsOf(user.get("user_id").getAsString(), -1);
        for (JsonObject s : mine) {
            if (!working(st, s)) continue;
            String tc = Store.str(s, "timeclock_status", "pending");
            boolean punchedIn = tc.equals("checkin") || tc.equals("clockin");
            boolean inWindow = !now.isBefore(Store.start(s).minusHours(1)) && !now.isAfter(Store.end(s));
            if (sc.current == null && (punchedIn || inWindow)) sc.current = s;
        }
        for (JsonObject s : mine) {
            if (s == sc.current) continue;
            if (Store.end(s).isBefore(now) && "i".equals(Store.str(s, "checkin_status", ""))) sc.previous = s;
            if (sc.next == null && working(st, s) && Store.start(s).isAfter(now)) sc.next = s;
        }
        return sc;
    }

    private static JsonObject brief(Store st, JsonObject s) {
        JsonObject pd = Store.obj(st.task(s.get("task_id").getAsLong()), "project_detail");
        JsonObject o = new JsonObject();
        o.addProperty("date", s.get("shift_start_date").getAsString());
        o.addProperty("task_title", Store.str(pd, "title", ""));
        o.addProperty("task_report_manager_name", Store.str(pd, "task_report_manager_name", ""));
        JsonObject time = new JsonObject();
        time.addProperty("start_time", s.get("shift_start_time").getAsString());
        time.addProperty("end_time", s.get("shift_end_time").getAsString());
        o.add("shift_time", time);
        o.addProperty("task_id", s.get("task_id").getAsLong());
        o.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        return o;
    }

    private static Reply shiftDetails(Req r) {
        Schedule sc = schedule(r.store, r.user);
        JsonObject d = new JsonObject();
        d.addProperty("user_timezone", r.user.get("user_timezone").getAsString());
        if (sc.previous != null) d.add("previous", brief(r.store, sc.previous));
        if (sc.current != null) {
            JsonObject c = brief(r.store, sc.current);
            c.addProperty("checkin_status", Store.str(sc.current, "checkin_status", "p"));
            c.add("checkin_outs", sc.current.get("checkin_outs").deepCopy());
            c.addProperty("timeclock_status", Store.str(sc.current, "timeclock_status", "pending"));
            c.add("timeclock", sc.current.get("timeclock").deepCopy());
            d.add("current", c);
        }
        if (sc.next != null) d.add("next", brief(r.store, sc.next));
        d.addProperty("app_version_android", "3.1");
        d.addProperty("force_app_update_android", 0);
        d.add("actions_required", AuthCommands.actionsRequired(r.user));
        return Reply.ok("", d);
    }

    private static Reply todayShift(Req r) {
        long taskId = r.num("task_id");
        LocalDateTime now = r.store.now(r.user);
        for (JsonObject s : r.store.shiftsOf(r.userId, taskId)) {
            boolean today = Store.start(s).toLocalDate().equals(now.toLocalDate())
                    || (!now.isBefore(Store.start(s)) && !now.isAfter(Store.end(s)));
            if (today && working(r.store, s)) {
                JsonObject d = new JsonObject();
                d.addProperty("task_invite_id", Long.parseLong(Store.str(s, "task_invite_id", "0")));
                d.addProperty("task_detail_id", s.get("task_detail_id").getAsLong());
                d.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
                return Reply.ok("", d);
            }
        }
        throw new Fail("E1302", "You have no shift today in this assignment.");
    }

    // ------------------------------------------------------------------ time clock

    private static Reply punch(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        JsonObject task = r.store.task(s.get("task_id").getAsLong());
        JsonObject pd = Store.obj(task, "project_detail");
        if (!"1".equals(Store.str(pd, "punch_allowed", "0"))) throw new Fail("E1301", "Punching is not allowed for this shift.");
        if (!working(r.store, s)) {
            throw new Fail("E1303", "This shift is not on your schedule (" + why(s) + ").");
        }
        String type = r.str("checkin_type");
        boolean lunch = "1".equals(r.opt("is_lunch_time", "0"));
        LocalDateTime now = r.store.now(r.user);
        LocalDateTime start = Store.start(s), end = Store.end(s);
        String status = Store.str(s, "timeclock_status", "pending");
        JsonArray clock = s.getAsJsonArray("timeclock");
        if (status.equals("checkout")) throw new Fail("E1304", "You have already clocked out of this shift.");
        String msg;
        if (type.equals("shift_checkin")) {
            if (!status.equals("pending")) throw new Fail("E1305", "You have already checked in.");
            if (now.isBefore(start.minusHours(1))) throw new Fail("E1306", "Check-in opens one hour before the shift starts.");
            if (now.isAfter(end)) throw new Fail("E1307", "This shift has already ended.");
            JsonObject c = new JsonObject();
            c.addProperty("in", Store.PUNCH.format(now));
            s.getAsJsonArray("checkin_outs").add(c);
            s.addProperty("checkin_status", "i");
            status = "checkin";
            msg = "Checked in successfully.";
        } else if (type.equals("in") && !lunch) {
            boolean direct = status.equals("pending") && Store.str(pd, "require_checkin", "1").equals("0");
            if (openEntry(clock, "lunch_in", "lunch_out") != null) throw new Fail("E1314", "Please end your lunch break first.");
            if (!status.equals("checkin") && !status.equals("clockout") && !direct) {
                throw new Fail("E1308", status.equals("clockin") ? "You are already clocked in." : "Please check in first.");
            }
            if (now.isBefore(start.minusHours(1))) throw new Fail("E1306", "Clock-in opens one hour before the shift starts.");
            if (now.isAfter(end)) throw new Fail("E1307", "This shift has already ended.");
            JsonObject p = new JsonObject();
            p.addProperty("in", Store.PUNCH.format(now));
            p.addProperty("punch_id", String.valueOf(r.store.next("punch_id")));
            clock.add(p);
            s.addProperty("checkin_status", "i");
            status = "clockin";
            msg = "Clocked in successfully.";
        } else if (type.equals("out") && !lunch) {
            JsonObject open = openEntry(clock, "in", "out");
            if (!status.equals("clockin") || open == null) throw new Fail("E1309", "You are not clocked in.");
            open.addProperty("out", Store.PUNCH.format(now));
            if (now.isAfter(end) && "1".equals(r.opt("is_checkout", "0"))) s.addProperty("overtime_accepted", 1);
            status = now.isBefore(end) ? "clockout" : "checkout";
            msg = "Clocked out successfully.";
        } else if (type.equals("in")) {
            // a lunch break closes the running clock entry; its lunch punches stay on that entry
            JsonObject open = openEntry(clock, "in", "out");
            if (!status.equals("clockin") || open == null) throw new Fail("E1310", "Clock in before starting lunch.");
            open.addProperty("out", Store.PUNCH.format(now));
            open.addProperty("lunch_in", Store.PUNCH.format(now));
            status = "clockout";
            msg = "Lunch break started.";
        } else if (type.equals("out")) {
            // the end of the break clocks the associate in again
            JsonObject openLunch = openEntry(clock, "lunch_in", "lunch_out");
            if (openLunch == null) throw new Fail("E1312", "Your lunch break has not started.");
            openLunch.addProperty("lunch_out", Store.PUNCH.format(now));
            JsonObject p = new JsonObject();
            p.addProperty("in", Store.PUNCH.format(now));
            p.addProperty("punch_id", String.valueOf(r.store.next("punch_id")));
            clock.add(p);
            status = "clockin";
            msg = "Lunch break ended.";
        } else {
            throw new Fail("E1313", "Unknown punch type: " + type);
        }
        s.addProperty("timeclock_status", status);
        JsonObject log = new JsonObject();
        log.addProperty("type", lunch ? ("in".equals(type) ? "lunch_in" : "lunch_out") : type);
        log.addProperty("created_at", Store.DT.format(now));
        log.addProperty("time_sheet_date", r.opt("time_sheet_date", Store.D.format(now)));
        log.addProperty("latitude", r.opt("latitude", ""));
        log.addProperty("longitude", r.opt("longitude", ""));
        log.addProperty("address", r.opt("address", ""));
        log.addProperty("is_checkout", r.opt("is_checkout", "0"));
        s.getAsJsonArray("punch_log").add(log);
        r.store.recompute(s);
        r.store.touch(s);
        JsonObject d = new JsonObject();
        d.add("timeclock", s.get("timeclock").deepCopy());
        d.addProperty("timeclock_status", status);
        d.add("checkin_outs", s.get("checkin_outs").deepCopy());
        d.addProperty("checkin_status", Store.str(s, "checkin_status", "p"));
        return Reply.ok(msg, d);
    }

    /** The last entry that has {@code from} but no {@code to}, or null. */
    private static JsonObject openEntry(JsonArray clock, String from, String to) {
        for (int i = clock.size() - 1; i >= 0; i--) {
            JsonObject p = clock.get(i).getAsJsonObject();
            if (p.has(from) && !p.has(to)) return p;
        }
        return null;
    }

    private static String why(JsonObject s) {
        if (!Store.str(s, "leave_type", "").isEmpty()) return "on leave";
        if ("w".equals(Store.str(s, "checkin_status", ""))) return "withdrawn";
        if ("a".equals(Store.str(s, "checkin_status", ""))) return "marked absent";
        if ("d".equals(Store.str(s, "shift_swap_status", ""))) return "dropped";
        if ("1".equals(Store.str(s, "in_standby_pool", "0"))) return "stand-by";
        return "not accepted";
    }

    // ------------------------------------------------------------------ invitations and stand-by

    private static Reply acceptReject(Req r) {
        JsonObject task = r.store.taskOrFail(r.num("task_id"));
        JsonObject m = r.store.member(task, r.userId);
        String action = r.str("doer_action");
        if (m == null) throw new Fail("E1320", "You have no invitation to this assignment.");
        String current = Store.str(m, "associate_status", "");
        if (!current.equals("p")) {
            throw new Fail("E1321", current.equals("a") ? "You have already accepted this assignment."
                    : "This invitation is no longer open.");
        }
        List<JsonObject> shifts = r.store.shiftsOf(r.userId, task.get("task_id").getAsLong());
        // the invitation is named by one of its shifts and the way the associate was selected
        boolean invited = false;
        for (JsonObject s : shifts) invited |= r.opt("task_detail_id", "").equals(s.get("task_detail_id").getAsString());
        String mode = Store.str(Store.obj(task, "project_detail"), "doer_selection_mode", "");
        if (!invited || !mode.equals(r.opt("doer_selection_mode", ""))) {
            throw new Fail("E1324", "This invitation does not match your shifts in the assignment.");
        }
        if (action.equals("a")) {
            int accepted = 0;
            for (Map.Entry<String, JsonElement> e : task.getAsJsonObject("members").entrySet()) {
                if ("a".equals(Store.str(e.getValue().getAsJsonObject(), "associate_status", ""))) accepted++;
            }
            if (task.has("positions") && accepted >= task.get("positions").getAsInt()) {
                m.addProperty("associate_status", "c");
                r.store.touch(task, r.userId);
                return Reply.ok("Sorry, this assignment has already been filled.").top("user_status", "filled");
            }
            m.addProperty("associate_status", "a");
            m.addProperty("responded_at", Store.DT.format(r.store.now(r.user)));
            for (JsonObject s : shifts) r.store.touch(s);
            r.store.touch(task, r.userId);
            return Reply.ok("You have accepted the assignment.");
        }
        if (!action.equals("r")) throw new Fail("E1322", "doer_action must be a or r.");
        String reason = r.opt("doer_reject_reason", "").trim();
        if (reason.isEmpty() || !InboxCommands.isReason(r.store, "assignment_reject", reason)) {
            throw new Fail("E1323", "Please choose a reason for declining.");
        }
        m.addProperty("associate_status", "r");
        m.addProperty("reject_reason", reason);
        m.addProperty("responded_at", Store.DT.format(r.store.now(r.user)));
        for (JsonObject s : shifts) {
            s.addProperty("checkin_status", "r");
            r.store.touch(s);
        }
        r.store.touch(task, r.userId);
        return Reply.ok("You have declined the assignment.");
    }

    private static Reply standby(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        answerStandby(r, s, r.str("doer_action"));
        return Reply.ok(r.str("doer_action").equals("a") ? "You have accepted the stand-by shift." : "You have declined the stand-by shift.");
    }

    /** task_id may carry a task id (all its stand-by shifts) or a timesheet id (that shift). */
    private static Reply standbyMultiple(Req r) {
        long id = r.num("task_id");
        String action = r.str("doer_action");
        int n = 0;
        for (JsonObject s : r.store.shiftsOf(r.userId, -1)) {
            boolean match = s.get("timesheet_id").getAsLong() == id || s.get("task_id").getAsLong() == id;
            if (match && invited(s)) {
                answerStandby(r, s, action);
                n++;
            }
        }
        if (n == 0) throw new Fail("E1330", "No open stand-by invitation for " + id + ".");
        return Reply.ok(n + " stand-by shift(s) " + (action.equals("a") ? "accepted." : "declined."));
    }

    /** Invited from the stand-by pool: "i" for this one shift, "m" together with other shifts of the task. */
    private static boolean invited(JsonObject s) {
        return Arrays.asList("i", "m").contains(Store.str(s, "invite_from_standby_status", ""));
    }

    private static void answerStandby(Req r, JsonObject s, String action) {
        if (!invited(s)) throw new Fail("E1331", "This stand-by invitation is no longer open.");
        if (Store.end(s).isBefore(r.store.now(r.user))) throw new Fail("E1332", "This shift has already ended.");
        if (action.equals("a")) {
            s.addProperty("invite_from_standby_status", "a");
            s.addProperty("in_standby_pool", 0);
        } else if (action.equals("r")) {
            s.addProperty("invite_from_standby_status", "r");
            s.addProperty("checkin_status", "r");
        } else {
            throw new Fail("E1322", "doer_action must be a or r.");
        }
        r.store.touch(s);
    }

    private static Reply orientation(Req r) {
        JsonObject task = r.store.taskOrFail(r.num("task_id"));
        JsonObject m = r.store.member(task, r.userId);
        if (m == null) throw new Fail("E1320", "You are not on this assignment.");
        boolean virtual = yes(r.opt("virtual_orientation", "0"));
        boolean physical = yes(r.opt("physical_orientation", "0"));
        if (!virtual && !physical) throw new Fail("E1340", "Please confirm the orientation you attended.");
        m.addProperty("orientation_done", 1);
        m.addProperty("orientation_kind", virtual ? "virtual" : "physical");
        r.store.touch(task, r.userId);
        return Reply.ok("Thank you for completing the orientation.", projectList(r.store, task, r.userId));
    }

    private static boolean yes(String v) {
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("y");
    }

    // ------------------------------------------------------------------ leave and withdrawal

    private static Reply timeOff(Req r) {
        JsonObject task = r.store.taskOrFail(r.num("task_id"));
        LocalDate from, to;
        try {
            // the time-off screen writes its dates yyyy/MM/dd
            from = LocalDate.parse(r.str("start_date").substring(0, 10).replace('/', '-'));
            to = LocalDate.parse(r.str("end_date").substring(0, 10).replace('/', '-'));
        } catch (RuntimeException e) {
            throw new Fail("E1350", "Dates must be written yyyy-MM-dd or yyyy/MM/dd.");
        }
        if (to.isBefore(from)) throw new Fail("E1351", "The end date is before the start date.");
        LocalDateTime now = r.store.now(r.user);
        int n = 0;
        for (JsonObject s : r.store.shiftsOf(r.userId, task.get("task_id").getAsLong())) {
            LocalDate d = Store.start(s).toLocalDate();
            if (d.isBefore(from) || d.isAfter(to) || !Store.start(s).isAfter(now) || !working(r.store, s)) continue;
            s.addProperty("leave_type", "t");
            s.addProperty("leave_status", "p");
            r.store.touch(s);
            n++;
        }
        if (n == 0) throw new Fail("E1352", "You have no upcoming shifts in this assignment between those dates.");
        return Reply.ok("Your time-off request for " + n + " shift(s) has been sent.", wrapped(r.store, task, r.userId));
    }

    private static Reply callOut(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        String reason = r.str("reason");
        if (!InboxCommands.isReason(r.store, "callout", reason)) throw new Fail("E1360", "Please choose a call-out reason.");
        if (!working(r.store, s)) throw new Fail("E1303", "This shift is not on your schedule (" + why(s) + ").");
        if (!"pending".equals(Store.str(s, "timeclock_status", "pending"))) throw new Fail("E1361", "You have already punched in for this shift.");
        if (Store.end(s).isBefore(r.store.now(r.user))) throw new Fail("E1307", "This shift has already ended.");
        s.addProperty("leave_type", "c");
        s.addProperty("leave_status", "a");
        s.addProperty("timeclock_status", "calloff");
        s.addProperty("callout_reason", reason);
        r.store.touch(s);
        JsonObject task = r.store.task(s.get("task_id").getAsLong());
        return Reply.ok("Your call-out has been recorded.", wrapped(r.store, task, r.userId));
    }

    /** On-demand assignments ask first (status_code E1276); "confirmation":true then withdraws. */
    private static Reply withdraw(Req r) {
        JsonObject task = r.store.taskOrFail(r.num("task_id"));
        JsonObject pd = Store.obj(task, "project_detail");
        JsonObject m = r.store.member(task, r.userId);
        if (m == null || !"a".equals(Store.str(m, "associate_status", ""))) throw new Fail("E1370", "You are not on this assignment.");
        String reason = r.str("reason");
        if (!InboxCommands.isReason(r.store, "withdraw", reason) && !InboxCommands.isReason(r.store, "resign", reason)) {
            throw new Fail("E1371", "Please choose a reason.");
        }
        LocalDateTime now = r.store.now(r.user);
        List<JsonObject> affected = new ArrayList<>();
        for (JsonObject s : r.store.shiftsOf(r.userId, task.get("task_id").getAsLong())) {
            boolean future = Store.start(s).isAfter(now) && "pending".equals(Store.str(s, "timeclock_status", "pending"));
            boolean standby = "1".equals(Store.str(s, "in_standby_pool", "0"));
            if (future && (working(r.store, s) || standby)) affected.add(s);
        }
        String title = Store.str(pd, "title", "this assignment");
        if (!r.bool("confirmation") && "p".equals(Store.str(pd, "task_kind", ""))) {
            String text = "Are you sure you want to withdraw from " + title + "? " + affected.size()
                    + " upcoming shift(s) will be released.";
            return Reply.ok(text).top("status_code", "E1276").top("statusCode", "E1276").top("err_code", "E1276");
        }
        for (JsonObject s : affected) {
            s.addProperty("checkin_status", "w");
            s.addProperty("timeclock_status", "withdrawn");
            r.store.touch(s);
        }
        m.addProperty("withdraw_type", r.opt("withdraw_type", ""));
        m.addProperty("withdraw_reason", reason);
        m.addProperty("withdrawn_at", Store.DT.format(now));
        r.store.touch(task, r.userId);
        return Reply.ok("You have withdrawn from " + title + " (" + affected.size() + " shift(s) released).")
                .top("status_code", "S200").top("statusCode", "S200").top("err_code", "S200");
    }

    // ------------------------------------------------------------------ responses and tracking

    private static Reply arrival(Req r, String field) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        boolean coming = r.num("associate_arrival_response") == 1;
        s.addProperty(field, coming ? "y" : "n");
        s.addProperty(field + "_datetime", Store.DT.format(r.store.now(r.user)));
        JsonObject log = new JsonObject();
        log.addProperty("user_id", r.userId);
        log.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        log.addProperty("kind", field);
        log.addProperty("response", coming ? 1 : 0);
        log.addProperty("at", Store.DT.format(r.store.now(r.user)));
        r.store.list("arrival_responses").add(log);
        r.store.touch(s);
        return Reply.ok(coming ? "Thanks! We have let your manager know you are on your way."
                : "Thanks for letting us know. Your manager has been told you will not be there.");
    }

    private static Reply overtime(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        boolean accepted = r.num("response") == 1;
        s.addProperty("overtime_response", accepted ? "a" : "r");
        JsonObject log = new JsonObject();
        log.addProperty("user_id", r.userId);
        log.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        log.addProperty("response", accepted ? 1 : 0);
        log.addProperty("at", Store.DT.format(r.store.now(r.user)));
        r.store.list("overtime_responses").add(log);
        r.store.touch(s);
        return Reply.ok(accepted ? "Overtime accepted." : "Overtime declined.");
    }

    private static Reply tracking(Req r) {
        JsonArray locations = r.arr("locations");
        if (locations == null) throw new Fail("E1100", "Missing field: locations");
        for (JsonElement e : locations) {
            JsonObject fix = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            fix.addProperty("user_id", r.userId);
            fix.addProperty("received_at", Store.DT.format(r.store.now(r.user)));
            r.store.list("tracking").add(fix);
        }
        return Reply.ok(locations.size() + " location(s) saved.");
    }
}
