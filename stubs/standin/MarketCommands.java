/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * the open-assignment board (list, paging, requests), dropping shifts, the pick-up list of
 * shifts others dropped, picking them, and interview answers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Command;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

final class MarketCommands {

    static final String PICKED = "Shift picked successfully.";
    static final String GONE = "Dropped shift is canceled or picked by someone.";
    static final String TAKEN = "Opps!! Someone already picked this shift";
    static final String NO_MATCH = "Sorry! Your availability criteria does not match with this pick.";
    static final String DROPPED = "Shift(s) dropped successfully.";

    private MarketCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("assignment_apply_list", MarketCommands::board);
        m.put("assignment_apply", MarketCommands::apply);
        m.put("list_drop_shifts", MarketCommands::pickupList);
        m.put("drop_shifts", MarketCommands::drop);
        m.put("pick_shifts", MarketCommands::pick);
        m.put("associate_interview_action_detail", MarketCommands::interview);
    }

    // ------------------------------------------------------------------ assignment board

    /** Open assignments, newest first, page_no / records_per_page as the app pages them. */
    private static Reply board(Req r) {
        int page = (int) r.numOr("page_no", 0);
        int size = (int) Math.max(1, r.numOr("records_per_page", 10));
        List<JsonObject> open = new ArrayList<>();
        StringBuilder exclude = new StringBuilder();
        for (JsonElement e : r.store.list("assignments")) {
            JsonObject a = e.getAsJsonObject();
            if ("o".equals(Store.str(a, "task_status", ""))) {
                open.add(a);
            } else {
                if (exclude.length() > 0) exclude.append(',');
                exclude.append(a.get("task_id").getAsString());
            }
        }
        open.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        JsonArray rows = new JsonArray();
        for (int i = page * size; i < Math.min(open.size(), (page + 1) * size); i++) {
            JsonObject w = new JsonObject();
            for (Map.Entry<String, JsonElement> f : open.get(i).entrySet()) {
                if (f.getKey().equals("applicants")) continue;
                JsonElement v = f.getValue();
                w.add(f.getKey(), v.isJsonPrimitive() ? StandInServer.Req.p(v.getAsString()) : v.deepCopy());
            }
            w.addProperty("is_appied", applied(open.get(i), r.userId) ? "1" : "0");
            rows.add(w);
        }
        return Reply.ok(rows.size() + " assignment(s).", rows).top("exclude_tasks", exclude.toString());
    }

    private static boolean applied(JsonObject a, String userId) {
        for (JsonElement e : a.getAsJsonArray("applicants")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) return true;
        }
        return false;
    }

    private static Reply apply(Req r) {
        String id = r.str("task_id");
        JsonObject a = null;
        for (JsonElement e : r.store.list("assignments")) {
            if (e.getAsJsonObject().get("task_id").getAsString().equals(id)) a = e.getAsJsonObject();
        }
        if (a == null || !"o".equals(Store.str(a, "task_status", ""))) throw new Fail("E1701", "This assignment is no longer open.");
        if (applied(a, r.userId)) return Reply.ok("You have already requested this assignment.");
        JsonObject req = new JsonObject();
        req.addProperty("user_id", r.userId);
        req.addProperty("requested_at", Store.DT.format(r.store.now(r.user)));
        a.getAsJsonArray("applicants").add(req);
        return Reply.ok("Your request has been sent to the branch manager.");
    }

    // ------------------------------------------------------------------ drops and pick-ups

    private static Reply pickupList(Req r) {
        LocalDateTime now = r.store.now(r.user);
        JsonArray rows = new JsonArray();
        for (JsonElement e : r.store.list("swaps")) {
            JsonObject sw = e.getAsJsonObject();
            if (!"p".equals(sw.get("swap_status").getAsString()) || sw.get("doer_id").getAsString().equals(r.userId)) continue;
            JsonObject s = r.store.shift(sw.get("timesheet_id").getAsLong());
            if (Store.start(s).isBefore(now)) continue;
            rows.add(pickupRow(r.store, sw, s));
        }
        return Reply.ok(rows.size() + " shift(s) open for pick-up.", rows);
    }

    private static JsonObject pickupRow(Store st, JsonObject sw, JsonObject s) {
        JsonObject task = st.task(s.get("task_id").getAsLong());
        JsonObject pd = Store.obj(task, "project_detail");
        JsonObject wl = Store.obj(task, "work_location");
        JsonObject doer = st.user(sw.get("doer_id").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("trno", s.get("trno").getAsLong());
        o.addProperty("task_id", s.get("task_id").getAsLong());
        o.addProperty("task_uid", Store.str(pd, "task_uid", ""));
        o.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        o.addProperty("task_role_id", Long.parseLong(Store.str(pd, "task_role_id", "0")));
        o.addProperty("work_location_id", Long.parseLong(Store.str(wl, "work_location_id", "0")));
        o.addProperty("shift_swap_with_user_id", 0);
        o.addProperty("doer_id", Long.parseLong(doer.get("user_id").getAsString()));
        o.addProperty("reporting_manager_id", Long.parseLong(Store.str(pd, "task_report_manager_id", "0")));
        o.addProperty("crew_id", 0);
        o.addProperty("client_id", Long.parseLong(Store.str(pd, "poster_id", "0")));
        o.addProperty("address", Store.str(wl, "work_location", ""));
        o.addProperty("client_name", Store.str(pd, "company_name", ""));
        o.addProperty("crew_name", "");
        o.addProperty("doer_name", doer.get("fullname").getAsString());
        o.addProperty("location_name", Store.str(wl, "location_name", ""));
        o.addProperty("reporting_manager_name", Store.str(pd, "task_report_manager_name", ""));
        o.addProperty("shift_swap_status", "d");
        o.addProperty("shift_swap_with_user_name", "");
        o.addProperty("swap_status", "p");
        o.addProperty("shift_swap_id", sw.get("shift_swap_id").getAsLong());
        o.addProperty("role_name", Store.str(pd, "task_role_name", ""));
        o.addProperty("task_status", "o");
        o.addProperty("timesheet_start_time", Store.DT.format(Store.start(s)));
        o.addProperty("timesheet_end_time", Store.DT.format(Store.end(s)));
        o.addProperty("title", Store.str(pd, "title", ""));
        return o;
    }

    /** The caller's shift of the task on the day that starts the "yyyy-MM-dd HH:mm:ss" value. */
    private static JsonObject shiftOn(Req r, JsonObject task, String dateTime) {
        String day = dateTime.trim().length() >= 10 ? dateTime.trim().substring(0, 10) : dateTime;
        for (JsonObject s : r.store.shiftsOf(r.userId, task.get("task_id").getAsLong())) {
            if (s.get("shift_start_date").getAsString().equals(day)) return s;
        }
        throw new Fail("E1710", "You have no shift in this assignment on " + day + ".");
    }

    private static Reply drop(Req r) {
        JsonObject task = r.store.taskOrFail(r.num("task_id"));
        JsonObject pd = Store.obj(task, "project_detail");
        JsonArray dates = r.arr("date");
        if (dates == null || dates.size() == 0) throw new Fail("E1711", "Please select the shifts to drop.");
        String action = r.opt("action", "drop");
        LocalDateTime now = r.store.now(r.user);
        if (action.equals("drop_cancel")) {
            for (JsonElement d : dates) {
                JsonObject s = shiftOn(r, task, d.getAsString());
                JsonObject sw = openSwap(r.store, s);
                if (sw == null) {
                    throw new Fail("E1712", "d".equals(Store.str(s, "shift_swap_status", ""))
                            ? "Dropped shift is already picked by someone." : "This shift is not dropped.");
                }
                sw.addProperty("swap_status", "c");
                sw.addProperty("cancelled_at", Store.DT.format(now));
                s.addProperty("shift_swap_status", "n");
                s.addProperty("shift_swap_with_user_id", "0");
                r.store.touch(s);
            }
            return Reply.ok("Drop cancelled successfully.");
        }
        if (!action.equals("drop")) throw new Fail("E1713", "Unknown action: " + action);
        JsonElement settings = pd.get("shift_swap_settings");
        if (!"1".equals(Store.str(pd, "shift_swap_allowed", "0")) || settings == null || !settings.isJsonObject()) {
            throw new Fail("E1714", "Shifts of this assignment cannot be dropped.");
        }
        JsonObject set = settings.getAsJsonObject();
        String reason = r.opt("drop_reason", "");
        if (!InboxCommands.isReason(r.store, "drop", reason)) throw new Fail("E1715", "Please choose a reason for the drop.");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement d : dates) {
            JsonObject s = shiftOn(r, task, d.getAsString());
            if (!ShiftCommands.working(r.store, s)) throw new Fail("E1716", "The shift on " + s.get("shift_start_date").getAsString() + " cannot be dropped.");
            if (!Store.start(s).isAfter(now)) throw new Fail("E1717", "A shift that has started cannot be dropped.");
            if (!chosen.contains(s)) chosen.add(s);
        }
        checkLimits(r, set, chosen);
        int settingId = set.get("setting_id").getAsInt();
        for (JsonObject s : chosen) {
            s.addProperty("shift_swap_status", "d");
            s.addProperty("shift_swap_with_user_id", "0");
            JsonObject sw = new JsonObject();
            sw.addProperty("shift_swap_id", r.store.next("swap"));
            sw.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
            sw.addProperty("task_id", s.get("task_id").getAsLong());
            sw.addProperty("doer_id", r.userId);
            sw.addProperty("drop_reason", reason);
            sw.addProperty("setting_id", settingId);
            sw.addProperty("dropped_at", Store.DT.format(now));
            sw.addProperty("swap_status", "p");
            r.store.list("swaps").add(sw);
            r.store.touch(s);
            invitePickers(r, task, s);
        }
        return Reply.ok(DROPPED);
    }

    /** The weekly and monthly drop limits of the swap settings, counting drops not cancelled. */
    private static void checkLimits(Req r, JsonObject set, List<JsonObject> chosen) {
        int perWeek = set.has("max_shift_drop_in_week") ? set.get("max_shift_drop_in_week").getAsInt() : Integer.MAX_VALUE;
        int perMonth = set.has("max_shift_drop_in_month") ? set.get("max_shift_drop_in_month").getAsInt() : Integer.MAX_VALUE;
        List<LocalDate> days = new ArrayList<>();
        for (JsonElement e : r.store.list("swaps")) {
            JsonObject sw = e.getAsJsonObject();
            if (sw.get("doer_id").getAsString().equals(r.userId) && !"c".equals(sw.get("swap_status").getAsString())
                    && sw.get("setting_id").getAsInt() == set.get("setting_id").getAsInt()) {
                days.add(Store.start(r.store.shift(sw.get("timesheet_id").getAsLong())).toLocalDate());
            }
        }
        for (JsonObject s : chosen) days.add(Store.start(s).toLocalDate());
        WeekFields wf = WeekFields.ISO;
        for (JsonObject s : chosen) {
            LocalDate d = Store.start(s).toLocalDate();
            long week = days.stream().filter(x -> x.get(wf.weekOfWeekBasedYear()) == d.get(wf.weekOfWeekBasedYear())
                    && x.get(wf.weekBasedYear()) == d.get(wf.weekBasedYear())).count();
            long month = days.stream().filter(x -> x.getMonth() == d.getMonth() && x.getYear() == d.getYear()).count();
            if (week > perWeek) throw new Fail("E1718", "You can drop at most " + perWeek + " shifts in a week.");
            if (month > perMonth) throw new Fail("E1719", "You can drop at most " + perMonth + " shifts in a month.");
        }
    }

    private static JsonObject openSwap(Store st, JsonObject s) {
        JsonObject found = null;
        for (JsonElement e : st.list("swaps")) {
            JsonObject sw = e.getAsJsonObject();
            if (sw.get("timesheet_id").getAsLong() == s.get("timesheet_id").getAsLong() && "p".equals(sw.get("swap_status").getAsString())) {
                found = sw;
            }
        }
        return found;
    }

    /** Tells the other associates whose availability fits that the shift is open for pick-up. */
    private static void invitePickers(Req r, JsonObject task, JsonObject s) {
        JsonObject pd = Store.obj(task, "project_detail");
        for (JsonElement e : r.store.list("users")) {
            JsonObject u = e.getAsJsonObject();
            String id = u.get("user_id").getAsString();
            if (id.equals(r.userId) || !AvailabilityCommands.fits(u, Store.start(s), Store.end(s))) continue;
            message(r.store, u, "pick_invite", s, Store.str(pd, "title", "") + " on " + s.get("shift_start_date").getAsString()
                    + " " + s.get("shift_start_time").getAsString() + " is open for pick-up.");
        }
    }

    static void message(Store st, JsonObject to, String type, JsonObject s, String body) {
        JsonObject m = new JsonObject();
        long id = st.next("msg");
        String now = Store.DT.format(st.now(to));
        m.addProperty("msg_id", id);
        m.addProperty("mobile_rec_id", "srv-" + id);
        m.addProperty("to_user_id", to.get("user_id").getAsString());
        m.addProperty("to_user_ids", to.get("user_id").getAsString());
        m.addProperty("task_id", s.get("task_id").getAsLong());
        m.addProperty("subject", s.get("timesheet_id").getAsString());
        m.addProperty("body", body);
        m.addProperty("msg_type", type);
        m.addProperty("msg_subtype", "info");
        for (String k : new String[]{"msg_flow", "thread_key", "msg_to_name", "from_user_image", "to_user_image",
                "attachments", "status", "archive_status", "user_device_id"}) {
            m.addProperty(k, "");
        }
        m.addProperty("msg_from_name", "Scheduling");
        m.addProperty("from_user_id", 0);
        m.addProperty("is_read", 0);
        m.addProperty("is_public", 0);
        m.addProperty("is_delete", 0);
        m.addProperty("created_by", 0);
        m.addProperty("updated_by", 0);
        m.addProperty("created_at", now);
        m.addProperty("updated_at", now);
        m.addProperty("task_created_at", now);
        m.addProperty("source_app", "web");
        m.addProperty("trno", st.next("trno"));
        st.list("messages").add(m);
    }

    private static Reply pick(Req r) {
        if (!"pick".equals(r.opt("action", "pick"))) throw new Fail("E1720", "Unknown action: " + r.opt("action", ""));
        JsonArray list = r.arr("timesheets");
        if (list == null || list.size() == 0) throw new Fail("E1721", "Please choose the shift to pick.");
        LocalDateTime now = r.store.now(r.user);
        JsonObject task = null;
        for (JsonElement id : list) {
            JsonObject sw = null;
            for (JsonElement e : r.store.list("swaps")) {
                if (e.getAsJsonObject().get("timesheet_id").getAsLong() == id.getAsLong()) sw = e.getAsJsonObject();
            }
            if (sw == null || "c".equals(sw.get("swap_status").getAsString())) throw new Fail("E1722", GONE);
            if ("a".equals(sw.get("swap_status").getAsString())) throw new Fail("E1723", TAKEN);
            if (sw.get("doer_id").getAsString().equals(r.userId)) throw new Fail("E1724", "You cannot pick a shift you dropped yourself.");
            JsonObject original = r.store.shift(id.getAsLong());
            LocalDateTime start = Store.start(original), end = Store.end(original);
            if (!start.isAfter(now)) throw new Fail("E1722", GONE);
            if (!AvailabilityCommands.fits(r.user, start, end)) throw new Fail("E1725", NO_MATCH);
            for (JsonObject mine : r.store.shiftsOf(r.userId, -1)) {
                boolean sameDaySameTask = mine.get("task_id").equals(original.get("task_id"))
                        && mine.get("shift_start_date").getAsString().equals(original.get("shift_start_date").getAsString());
                boolean overlaps = ShiftCommands.working(r.store, mine) && Store.start(mine).isBefore(end) && Store.end(mine).isAfter(start);
                if (sameDaySameTask || overlaps) throw new Fail("E1726", "You already have a shift at that time.");
            }
            sw.addProperty("swap_status", "a");
            sw.addProperty("picked_by", r.userId);
            sw.addProperty("picked_at", Store.DT.format(now));
            original.addProperty("shift_swap_with_user_id", r.userId);
            r.store.touch(original);

            JsonObject mine = new JsonObject();
            long ts = r.store.next("timesheet");
            mine.addProperty("timesheet_id", ts);
            mine.addProperty("task_id", original.get("task_id").getAsLong());
            mine.addProperty("doer_id", r.userId);
            mine.addProperty("timesheet_uid", "TS" + ts);
            mine.addProperty("doer_uid", r.user.get("uid").getAsString());
            mine.addProperty("task_invite_id", String.valueOf(7000 + ts % 1000));
            mine.addProperty("task_detail_id", original.get("task_detail_id").getAsLong());
            Store.setTimes(mine, start, end);
            for (String k : Store.SHIFT_WIRE) {
                if (!mine.has(k) && original.has(k) && !k.startsWith("shift_") && !k.equals("timeclock") && !k.equals("checkin_outs")) {
                    mine.add(k, original.get(k).deepCopy());
                }
            }
            mine.addProperty("shift_status", "a");
            mine.addProperty("checkin_status", "p");
            mine.addProperty("timeclock_status", "pending");
            mine.add("timeclock", new JsonArray());
            mine.add("checkin_outs", new JsonArray());
            mine.add("punch_log", new JsonArray());
            mine.addProperty("timesheet_verify_status", "n");
            mine.addProperty("shift_swap_status", "p");
            mine.addProperty("shift_swap_with_user_id", sw.get("doer_id").getAsString());
            mine.addProperty("leave_type", "");
            mine.addProperty("leave_status", "");
            mine.addProperty("is_rating_pending", 0);
            mine.addProperty("is_dispute", 0);
            mine.remove("dispute_data");
            r.store.recompute(mine);
            r.store.list("shifts").add(mine);
            r.store.touch(mine);
            task = r.store.task(original.get("task_id").getAsLong());
            JsonObject dropper = r.store.user(sw.get("doer_id").getAsString());
            message(r.store, dropper, "shift_picked", original, "Your dropped shift on " + original.get("shift_start_date").getAsString()
                    + " was picked up by " + r.user.get("fullname").getAsString() + ".");
        }
        JsonObject d = ShiftCommands.projectList(r.store, task, r.userId);
        JsonArray actions = new JsonArray();
        actions.add(5);
        d.add("actions_required", actions);
        return Reply.ok(PICKED, d);
    }

    // ------------------------------------------------------------------ interviews

    private static Reply interview(Req r) {
        JsonObject task = r.store.taskOrFail(r.num("task_id"));
        JsonObject m = r.store.member(task, r.userId);
        if (m == null || !m.has("interview")) throw new Fail("E1730", "You have no interview for this assignment.");
        JsonObject iv = m.getAsJsonObject("interview");
        String action = r.str("doer_action");
        if (!action.equals("a") && !action.equals("r")) throw new Fail("E1731", "doer_action must be a or r.");
        if (!"p".equals(Store.str(iv, "doer_action", ""))) throw new Fail("E1732", "You have already answered this interview.");
        LocalDateTime when = LocalDateTime.parse(iv.get("interview_date").getAsString(), Store.DT);
        if (when.isBefore(r.store.now(r.user))) throw new Fail("E1733", "This interview has already taken place.");
        iv.addProperty("doer_action", action);
        r.store.touch(task, r.userId);
        JsonObject d = new JsonObject();
        d.addProperty("action", action);
        return Reply.ok(action.equals("a") ? "Interview accepted." : "Interview declined.", d);
    }
}
