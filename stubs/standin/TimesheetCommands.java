/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * timesheets (submit, mark absent, edit punches, disputes, punch locations), pay history and
 * shift ratings.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer.Command;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

final class TimesheetCommands {

    private TimesheetCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("weekly_approve_dispute_request", TimesheetCommands::submit);
        m.put("doer_mark_absent", TimesheetCommands::markAbsent);
        m.put("update_time_punches", TimesheetCommands::editPunches);
        m.put("update_dispute", TimesheetCommands::replyDispute);
        m.put("associate_timesheet_approval_response", TimesheetCommands::approvalResponse);
        m.put("get_timesheet_locations", TimesheetCommands::locations);
        m.put("doer_pay_history", TimesheetCommands::payHistory);
        m.put("send_doer_pay_history_mail", TimesheetCommands::mailPayHistory);
        m.put("user_rating", TimesheetCommands::rate);
    }

    /** A past shift of the caller whose timesheet may still change. */
    private static JsonObject openTimesheet(Req r, long timesheetId) {
        JsonObject s = r.store.ownShift(timesheetId, r.userId);
        if (!Store.start(s).isBefore(r.store.now(r.user))) throw new Fail("E1501", "This shift has not started yet.");
        String v = Store.str(s, "timesheet_verify_status", "n");
        if (v.equals("p")) throw new Fail("E1502", "This timesheet is already submitted and waits for approval.");
        if (v.equals("f")) throw new Fail("E1503", "This timesheet is already approved.");
        return s;
    }

    private static Reply submit(Req r) {
        JsonArray list = r.arr("timesheets");
        if (list == null || list.size() == 0) throw new Fail("E1504", "Please choose the timesheets to submit.");
        Map<Long, JsonArray> byTask = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            JsonObject s = openTimesheet(r, item.get("timesheet_id").getAsLong());
            if (Store.end(s).isAfter(r.store.now(r.user))) throw new Fail("E1505", "A shift that has not ended cannot be submitted.");
            if ("a".equals(Store.str(s, "checkin_status", ""))) throw new Fail("E1506", "An absent shift has no timesheet to submit.");
            s.addProperty("timesheet_verify_status", "p");
            s.addProperty("submitted_at", Store.DT.format(r.store.now(r.user)));
            r.store.touch(s);
            byTask.computeIfAbsent(s.get("task_id").getAsLong(), k -> new JsonArray()).add(shiftTotals(s));
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Long, JsonArray> g : byTask.entrySet()) data.add(taskTotals(r, g.getKey(), g.getValue()));
        return Reply.ok("Timesheet submitted successfully.", data);
    }

    private static Reply markAbsent(Req r) {
        JsonObject s = openTimesheet(r, r.num("timesheet_id"));
        if ("a".equals(Store.str(s, "checkin_status", ""))) throw new Fail("E1507", "This shift is already marked absent.");
        s.add("timeclock_before_absent", s.get("timeclock"));
        s.add("timeclock", new JsonArray());
        s.addProperty("checkin_status", "a");
        s.addProperty("timeclock_status", "absent");
        r.store.recompute(s);
        r.store.touch(s);
        return Reply.ok("The shift has been marked absent.");
    }

    private static Reply editPunches(Req r) {
        JsonObject s = openTimesheet(r, r.num("timesheet_id"));
        JsonArray punches = r.arr("punches");
        if (punches == null || punches.size() == 0) throw new Fail("E1510", "No punch to update.");
        for (JsonElement e : punches) {
            JsonObject p = e.getAsJsonObject();
            String id = Store.str(p, "punch_id", "");
            String type = Store.str(p, "time_type", "");
            if (!type.equals("in") && !type.equals("out")) throw new Fail("E1511", "time_type must be in or out.");
            LocalDateTime when;
            try {
                when = LocalDateTime.parse(Store.str(p, "date_time", ""), Store.PUNCH);
            } catch (RuntimeException ex) {
                throw new Fail("E1512", "Punch times must be written yyyy-MM-dd hh:mm:ss AM/PM.");
            }
            JsonObject entry = null;
            for (JsonElement c : s.getAsJsonArray("timeclock")) {
                if (Store.str(c.getAsJsonObject(), "punch_id", "").equals(id)) entry = c.getAsJsonObject();
            }
            if (entry == null) throw new Fail("E1513", "No punch " + id + " on this timesheet.");
            boolean lunch = entry.has("lunch_in") || entry.has("lunch_out");
            String key = (lunch ? "lunch_" : "") + type;
            String other = (lunch ? "lunch_" : "") + (type.equals("in") ? "out" : "in");
            if (entry.has(other)) {
                LocalDateTime o = LocalDateTime.parse(entry.get(other).getAsString(), Store.PUNCH);
                if (type.equals("in") ? !when.isBefore(o) : !when.isAfter(o)) {
                    throw new Fail("E1514", "The in time must be before the out time.");
                }
            }
            if (when.isAfter(r.store.now(r.user))) throw new Fail("E1515", "A punch cannot be in the future.");
            JsonObject edit = new JsonObject();
            edit.addProperty("punch_id", id);
            edit.addProperty("field", key);
            edit.addProperty("from", Store.str(entry, key, ""));
            edit.addProperty("to", Store.PUNCH.format(when));
            edit.addProperty("at", Store.DT.format(r.store.now(r.user)));
            if (!s.has("punch_edits")) s.add("punch_edits", new JsonArray());
            s.getAsJsonArray("punch_edits").add(edit);
            entry.addProperty(key, Store.PUNCH.format(when));
        }
        r.store.recompute(s);
        r.store.touch(s);
        JsonArray shifts = new JsonArray();
        shifts.add(shiftTotals(s));
        JsonArray tasks = new JsonArray();
        tasks.add(taskTotals(r, s.get("task_id").getAsLong(), shifts));
        JsonObject d = new JsonObject();
        d.add("task_detail", tasks);
        return Reply.ok("Punch time updated.", d);
    }

    private static JsonObject shiftTotals(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        o.addProperty("timesheet_verify_status", Store.str(s, "timesheet_verify_status", "n"));
        o.addProperty("shift_total_hrs", Double.parseDouble(Store.str(s, "shift_total_hrs", "0")));
        o.addProperty("overtime_hrs", Double.parseDouble(Store.str(s, "overtime_hrs", "0")));
        return o;
    }

    private static JsonObject taskTotals(Req r, long taskId, JsonArray shifts) {
        double hours = 0;
        for (JsonObject s : r.store.shiftsOf(r.userId, taskId)) hours += Double.parseDouble(Store.str(s, "shift_total_hrs", "0"));
        JsonObject pd = new JsonObject();
        pd.addProperty("task_id", taskId);
        pd.addProperty("total_hours", Store.round2(hours));
        JsonObject o = new JsonObject();
        o.add("project_detail", pd);
        o.add("shift_detail", shifts);
        return o;
    }

    // ------------------------------------------------------------------ disputes

    private static Reply replyDispute(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        JsonObject d = s.has("dispute_data") ? s.getAsJsonObject("dispute_data") : null;
        if (d == null || d.get("dispute_id").getAsLong() != r.num("dispute_id")) throw new Fail("E1520", "No such dispute on this timesheet.");
        if (!"w".equals(Store.str(d, "dispute_status", ""))) throw new Fail("E1521", "This dispute is not waiting for your reply.");
        String text = r.opt("doer_msg", "").trim();
        if (text.isEmpty()) throw new Fail("E1522", "Please write your reply.");
        d.addProperty("dispute_status", "r");
        d.addProperty("doer_msg", text);
        d.addProperty("doer_replied_at", Store.DT.format(r.store.now(r.user)));
        r.store.touch(s);
        return Reply.ok("Your reply has been sent to the manager.");
    }

    private static Reply approvalResponse(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        String answer = r.str("approval_response");
        String note = r.opt("approval_response_note", "");
        LocalDateTime now = r.store.now(r.user);
        if (answer.equals("a")) {
            if (s.has("dispute_data")) s.getAsJsonObject("dispute_data").addProperty("dispute_status", "c");
            s.addProperty("timesheet_verify_status", "f");
            r.store.touch(s);
            return Reply.ok("Timesheet approved.");
        }
        if (!answer.equals("d")) throw new Fail("E1523", "approval_response must be a or d.");
        if (note.trim().isEmpty()) throw new Fail("E1522", "Please say what is wrong with the timesheet.");
        JsonArray flagged = new JsonArray();
        JsonArray times = r.arr("disputed_time");
        if (times != null) {
            for (JsonElement e : times) {
                if (!e.isJsonObject()) continue;
                for (Map.Entry<String, JsonElement> half : e.getAsJsonObject().entrySet()) {
                    JsonElement v = half.getValue();
                    String id = v.isJsonObject() ? Store.str(v.getAsJsonObject(), "punch_id", "") : "";
                    if (half.getKey().equals("punch_id")) id = v.getAsString();
                    if (!id.isEmpty() && !flagged.contains(StandInServer.Req.p(id))) flagged.add(id);
                }
            }
        }
        s.add("disputed_punch_ids", flagged);
        s.addProperty("is_dispute", 1);
        s.addProperty("dispute_created_by", "associate");
        s.addProperty("timesheet_verify_status", "d");
        JsonObject d = new JsonObject();
        d.addProperty("dispute_id", r.store.next("dispute"));
        d.addProperty("task_id", s.get("task_id").getAsLong());
        d.addProperty("doer_timesheet_id", s.get("timesheet_id").getAsLong());
        d.addProperty("dispute_status", "p");
        d.addProperty("dispute_date", Store.D.format(now));
        d.addProperty("msg", note);
        d.addProperty("dispute_touser_comment", "");
        d.add("time", r.store.timesheetData(s));
        s.add("dispute_data", d);
        r.store.touch(s);
        return Reply.ok("Your dispute has been sent to the manager.");
    }

    private static Reply locations(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("punch_log")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject l = new JsonObject();
            l.addProperty("latitude", Store.str(p, "latitude", ""));
            l.addProperty("longitude", Store.str(p, "longitude", ""));
            l.addProperty("address", Store.str(p, "address", ""));
            l.addProperty("created_at", Store.str(p, "created_at", ""));
            l.addProperty("type", Store.str(p, "type", ""));
            out.add(l);
        }
        JsonObject d = new JsonObject();
        d.add("locations", out);
        return Reply.ok(out.size() + " punch location(s).", d);
    }

    // ------------------------------------------------------------------ pay and rating

    /** Approved timesheets are paid: one row per approved shift newer than the trno asked for. */
    private static Reply payHistory(Req r) {
        long trno = r.numOr("trno", 0);
        JsonArray rows = new JsonArray();
        for (JsonObject s : r.store.shiftsOf(r.userId, -1)) {
            if (!"f".equals(Store.str(s, "timesheet_verify_status", "")) || s.get("trno").getAsLong() <= trno) continue;
            rows.add(payRow(r, s));
        }
        return Reply.ok("", rows);
    }

    private static JsonObject payRow(Req r, JsonObject s) {
        JsonObject pd = Store.obj(r.store.task(s.get("task_id").getAsLong()), "project_detail");
        JsonObject o = new JsonObject();
        o.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        o.addProperty("task_id", s.get("task_id").getAsLong());
        o.addProperty("timesheet_date", s.get("shift_start_date").getAsString());
        o.addProperty("checkin_by_user_id", Long.parseLong(r.userId));
        o.addProperty("total_hrs", Store.round2(Double.parseDouble(Store.str(s, "shift_total_hrs", "0")) + Double.parseDouble(Store.str(s, "overtime_hrs", "0"))));
        o.addProperty("hour_pay_rate", Double.parseDouble(Store.str(pd, "pay_rate", "0")));
        o.addProperty("money_earned", Double.parseDouble(Store.str(s, "shift_total_earned", "0")));
        o.addProperty("title", Store.str(pd, "title", ""));
        o.addProperty("status", "approved");
        o.addProperty("trno", s.get("trno").getAsLong());
        return o;
    }

    private static Reply mailPayHistory(Req r) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.str("start_date").substring(0, 10));
            to = LocalDate.parse(r.str("end_date").substring(0, 10));
        } catch (RuntimeException e) {
            throw new Fail("E1530", "Dates must be written yyyy-MM-dd.");
        }
        if (to.isBefore(from)) throw new Fail("E1531", "The end date is before the start date.");
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonObject s : r.store.shiftsOf(r.userId, -1)) {
            LocalDate d = Store.start(s).toLocalDate();
            if ("f".equals(Store.str(s, "timesheet_verify_status", "")) && !d.isBefore(from) && !d.isAfter(to)) {
                JsonObject row = payRow(r, s);
                total += row.get("money_earned").getAsDouble();
                rows.add(row);
            }
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("user_id", r.userId);
        mail.addProperty("to", r.user.get("email").getAsString());
        mail.addProperty("start_date", from.toString());
        mail.addProperty("end_date", to.toString());
        mail.add("rows", rows);
        mail.addProperty("total_earned", Store.round2(total));
        mail.addProperty("requested_at", Store.DT.format(r.store.now(r.user)));
        r.store.list("mails").add(mail);
        return Reply.ok("Your pay history (" + rows.size() + " shift(s)) has been sent to " + r.user.get("email").getAsString() + ".");
    }

    private static Reply rate(Req r) {
        JsonObject s = r.store.ownShift(r.num("timesheet_id"), r.userId);
        String rating = r.str("rating");
        if (!Arrays.asList("thumb_up", "thumb_down").contains(rating)) throw new Fail("E1540", "rating must be thumb_up or thumb_down.");
        if (!"1".equals(Store.str(s, "is_rating_pending", "0"))) throw new Fail("E1541", "You have already rated this shift.");
        s.addProperty("is_rating_pending", 0);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", r.userId);
        o.addProperty("task_id", s.get("task_id").getAsLong());
        o.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
        o.addProperty("category_id", r.opt("category_id", ""));
        o.addProperty("rating", rating);
        o.addProperty("at", Store.DT.format(r.store.now(r.user)));
        r.store.list("ratings").add(o);
        r.store.touch(s);
        return Reply.ok("Thanks for your feedback!");
    }
}
