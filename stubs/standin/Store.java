/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * the state. Loaded from a seed file whose dates are relative to the day the server starts
 * ("@D+2", "@DT-1 08:00:00", shift "day" + "start"/"end", "now-60"), turned into real dates in
 * the user's time zone; then kept in memory as plain Gson objects. Also the shapes shared by
 * several commands: a task element of the project list, a shift, totals of a shift.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Fail;

class Store {

    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter T = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Punch values: 12-hour clock with AM/PM, as the time-clock screens parse them. */
    static final DateTimeFormatter PUNCH = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("yyyy-MM-dd hh:mm:ss a").toFormatter(Locale.US);
    static final DateTimeFormatter PUNCH_TIME = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US);

    /** Shift keys sent to the app; the others (task_id, doer_id, punch_log, ...) stay inside. */
    static final List<String> SHIFT_WIRE = Arrays.asList("timesheet_id", "timesheet_uid", "doer_uid",
            "task_invite_id", "task_detail_id", "shift_start_date", "shift_start_time", "shift_end_date",
            "shift_end_time", "shift_status", "checkin_status", "timeclock_status", "timeclock", "checkin_outs",
            "timesheet_verify_status", "shift_total_hrs", "overtime_hrs", "shift_total_earned", "overtime_earned",
            "leave_status", "leave_type", "shift_swap_status", "shift_swap_with_user_id",
            "invite_from_standby_status", "in_standby_pool", "is_rating_pending", "doer_arrival_status",
            "doer_arrival_status_datetime", "backup_pool_arrival_status", "backup_pool_arrival_status_datetime",
            "dispute_created_by", "approved_restricted_time", "is_dispute", "dispute_data");

    final JsonObject state;
    final Instant loadedAt;

    private Store(JsonObject state, Instant loadedAt) {
        this.state = state;
        this.loadedAt = loadedAt;
    }

    // ------------------------------------------------------------------ loading

    /** "{server}" in the seed stands for the server's own address (its pictures and documents). */
    static Store load(String file, String server) {
        JsonObject seed;
        try (Reader r = new StringReader(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).replace("{server}", server))) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data file " + file + ": " + e.getMessage(), e);
        }
        Store s = new Store(seed, Instant.now().truncatedTo(ChronoUnit.SECONDS));
        s.build();
        return s;
    }

    private void build() {
        JsonObject defaults = obj(state, "defaults");
        for (String list : new String[]{"users", "tasks", "shifts", "messages", "assignments", "swaps", "sessions_log",
                "otps", "mails", "tracking", "ratings", "arrival_responses", "overtime_responses"}) {
            if (!state.has(list)) state.add(list, new JsonArray());
        }
        if (!state.has("sessions")) state.add("sessions", new JsonObject());
        JsonObject counters = new JsonObject();
        // change numbers grow across restarts too (ten per second of wall time), so an app that
        // kept its local data from an earlier run still sees everything of a fresh state as new
        counters.addProperty("trno", (loadedAt.getEpochSecond() - 1_700_000_000L) * 10);
        counters.addProperty("punch_id", 1000);
        counters.addProperty("device", 500);
        counters.addProperty("work_shift", 100);
        counters.addProperty("swap", 30);
        counters.addProperty("dispute", 10);
        state.add("counters", counters);
        state.addProperty("loaded_at", loadedAt.toString());

        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            ZoneId z = ZoneId.of(u.get("user_timezone").getAsString());
            for (Map.Entry<String, JsonElement> f : u.entrySet()) f.setValue(resolve(f.getValue(), z));
        }
        ZoneId shared = ZoneId.of(str(state, "timezone", "America/New_York"));
        for (JsonElement e : state.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            merge(obj(t, "project_detail"), obj(defaults, "project"));
            for (Map.Entry<String, JsonElement> f : t.entrySet()) f.setValue(resolve(f.getValue(), shared));
            JsonObject pd = obj(t, "project_detail");
            pd.addProperty("task_id", t.get("task_id").getAsLong());
            if (!pd.has("task_uid")) pd.addProperty("task_uid", "T" + t.get("task_id").getAsString());
            if (!t.has("members")) t.add("members", new JsonObject());
            for (Map.Entry<String, JsonElement> m : t.getAsJsonObject("members").entrySet()) {
                JsonObject member = m.getValue().getAsJsonObject();
                ZoneId z = zone(user(m.getKey()));
                for (Map.Entry<String, JsonElement> f : member.entrySet()) f.setValue(resolve(f.getValue(), z));
            }
        }
        for (JsonElement e : state.getAsJsonArray("assignments")) {
            JsonObject a = e.getAsJsonObject();
            merge(a, obj(defaults, "assignment"));
            for (Map.Entry<String, JsonElement> f : a.entrySet()) f.setValue(resolve(f.getValue(), shared));
            if (!a.has("applicants")) a.add("applicants", new JsonArray());
        }
        for (JsonElement e : state.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            merge(m, obj(defaults, "message"));
            ZoneId z = zone(user(m.get("to_user_id").getAsString()));
            for (Map.Entry<String, JsonElement> f : m.entrySet()) f.setValue(resolve(f.getValue(), z));
            m.addProperty("mobile_rec_id", "srv-" + m.get("msg_id").getAsString());
            m.addProperty("to_user_ids", m.get("to_user_id").getAsString());
            if (!m.has("updated_at")) m.add("updated_at", m.get("created_at"));
            m.addProperty("trno", next("trno"));
        }
        for (JsonElement e : state.getAsJsonArray("shifts")) buildShift(e.getAsJsonObject(), obj(defaults, "shift"));
        long maxTimesheet = 0, maxMessage = 0;
        for (JsonElement e : state.getAsJsonArray("shifts")) {
            maxTimesheet = Math.max(maxTimesheet, e.getAsJsonObject().get("timesheet_id").getAsLong());
        }
        for (JsonElement e : state.getAsJsonArray("messages")) {
            maxMessage = Math.max(maxMessage, e.getAsJsonObject().get("msg_id").getAsLong());
        }
        counters.addProperty("timesheet", Math.max(maxTimesheet, 9000) + 100);
        counters.addProperty("msg", maxMessage + 100);
        for (JsonElement e : state.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> m : t.getAsJsonObject("members").entrySet()) {
                m.getValue().getAsJsonObject().addProperty("trno", next("trno"));
            }
        }
        state.remove("defaults");
    }

    /** A seeded shift: real dates from day/start/end, punches, totals, and its drop when it is dropped. */
    private void buildShift(JsonObject s, JsonObject defaults) {
        merge(s, defaults);
        JsonObject doer = user(s.get("doer_id").getAsString());
        ZoneId z = zone(doer);
        for (Map.Entry<String, JsonElement> f : s.entrySet()) f.setValue(resolve(f.getValue(), z));
        JsonObject task = task(s.get("task_id").getAsLong());
        LocalDate day = LocalDate.ofInstant(loadedAt, z).plusDays(s.has("day") ? s.get("day").getAsInt() : 0);
        LocalDateTime start = at(day, s.get("start").getAsString(), z, null);
        LocalDateTime end = at(day, s.get("end").getAsString(), z, start);
        setTimes(s, start, end);
        s.addProperty("timesheet_uid", "TS" + s.get("timesheet_id").getAsString());
        s.addProperty("doer_uid", doer.get("uid").getAsString());
        if (!s.has("task_invite_id")) s.addProperty("task_invite_id", String.valueOf(7000 + s.get("timesheet_id").getAsLong() % 1000));
        if (!s.has("task_detail_id")) s.addProperty("task_detail_id", s.get("timesheet_id").getAsLong() - 8000);
        JsonArray timeclock = new JsonArray();
        JsonArray log = new JsonArray();
        if (s.has("punches")) {
            for (JsonElement pe : s.getAsJsonArray("punches")) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject entry = new JsonObject();
                for (String k : new String[]{"in", "out", "lunch_in", "lunch_out"}) {
                    if (p.has(k)) {
                        LocalDateTime when = at(day, p.get(k).getAsString(), z, start.minusHours(2));
                        entry.addProperty(k, PUNCH.format(when));
                        log.add(punchLog(k.startsWith("lunch") ? k : "clock_" + k, when, obj(task, "work_location")));
                    }
                }
                entry.addProperty("punch_id", String.valueOf(next("punch_id")));
                timeclock.add(entry);
            }
            s.remove("punches");
        }
        s.add("timeclock", timeclock);
        s.add("punch_log", log);
        JsonArray checkins = new JsonArray();
        if (timeclock.size() > 0 && !"a".equals(str(s, "checkin_status", ""))) {
            JsonObject first = timeclock.get(0).getAsJsonObject();
            if (first.has("in")) {
                JsonObject c = new JsonObject();
                LocalDateTime in = LocalDateTime.parse(first.get("in").getAsString(), PUNCH).minusMinutes(5);
                c.addProperty("in", PUNCH.format(in));
                checkins.add(c);
            }
        }
        s.add("checkin_outs", checkins);
        if (s.has("disputed_punch_index")) {
            JsonArray ids = new JsonArray();
            for (JsonElement i : s.getAsJsonArray("disputed_punch_index")) {
                ids.add(timeclock.get(i.getAsInt()).getAsJsonObject().get("punch_id").getAsString());
            }
            s.add("disputed_punch_ids", ids);
            s.remove("disputed_punch_index");
        }
        if (s.has("dispute_data")) {
            JsonObject d = s.getAsJsonObject("dispute_data");
            d.addProperty("dispute_id", next("dispute"));
            d.addProperty("task_id", s.get("task_id").getAsLong());
            d.addProperty("doer_timesheet_id", s.get("timesheet_id").getAsLong());
            d.add("time", timesheetData(s));
        }
        recompute(s);
        s.remove("day");
        s.remove("start");
        s.remove("end");
        if ("d".equals(str(s, "shift_swap_status", "")) && "0".equals(str(s, "shift_swap_with_user_id", ""))) {
            JsonObject swap = new JsonObject();
            swap.addProperty("shift_swap_id", next("swap"));
            swap.addProperty("timesheet_id", s.get("timesheet_id").getAsLong());
            swap.addProperty("task_id", s.get("task_id").getAsLong());
            swap.addProperty("doer_id", s.get("doer_id").getAsString());
            swap.addProperty("drop_reason", str(s, "drop_reason", "family"));
            swap.addProperty("setting_id", settingId(task));
            swap.addProperty("dropped_at", DT.format(start.minusDays(3)));
            swap.addProperty("swap_status", "p");
            state.getAsJsonArray("swaps").add(swap);
            s.remove("drop_reason");
        }
        s.addProperty("trno", next("trno"));
    }

    // ------------------------------------------------------------------ time

    ZoneId zone(JsonObject user) {
        return ZoneId.of(user.get("user_timezone").getAsString());
    }

    LocalDateTime now(ZoneId z) {
        return LocalDateTime.now(z).truncatedTo(ChronoUnit.SECONDS);
    }

    LocalDateTime now(JsonObject user) {
        return now(zone(user));
    }

    /** "HH:mm:ss" on the day (moved to the next day when before {@code after}), or "now+N"/"now-N" minutes. */
    private LocalDateTime at(LocalDate day, String spec, ZoneId z, LocalDateTime after) {
        Matcher m = Pattern.compile("now([+-]\\d+)?").matcher(spec.trim());
        if (m.matches()) {
            LocalDateTime base = LocalDateTime.ofInstant(loadedAt, z).truncatedTo(ChronoUnit.MINUTES);
            LocalDateTime t = base.plusMinutes(m.group(1) == null ? 0 : Long.parseLong(m.group(1)));
            // a shift running now starts today (its lunch times are on its start day): near
            // midnight its start stops at the day's first minute
            if (after == null && t.toLocalDate().isBefore(base.toLocalDate())) t = base.toLocalDate().atStartOfDay();
            return t;
        }
        LocalDateTime t = LocalDateTime.of(day, LocalTime.parse(spec.trim(), T));
        if (after != null && !t.isAfter(after)) t = t.plusDays(1);
        return t;
    }

    private static final Pattern SPEC = Pattern.compile("@(DT|D|P|E)([+-]?\\d+)(?:\\s+(\\d{2}:\\d{2}:\\d{2}))?");
    private static final Pattern SPEC_TIME = Pattern.compile("@T([+-]\\d+)");

    /** Seed values such as "@D+2", "@DT-1 08:00:00", "@P0 09:00:00", "@E+3 09:00:00", "@T+90", "@NOW". */
    private JsonElement resolve(JsonElement e, ZoneId z) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(resolve(f.getValue(), z));
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i), z));
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String s = e.getAsString();
        if (!s.startsWith("@")) return e;
        LocalDateTime base = LocalDateTime.ofInstant(loadedAt, z);
        if (s.equals("@NOW")) return new JsonPrimitive(DT.format(base));
        Matcher t = SPEC_TIME.matcher(s);
        if (t.matches()) {
            // a time of day stays on today: near midnight it stops at the day's first or last minute
            LocalDateTime at = base.truncatedTo(ChronoUnit.MINUTES).plusMinutes(Long.parseLong(t.group(1)));
            if (at.toLocalDate().isBefore(base.toLocalDate())) at = base.toLocalDate().atStartOfDay();
            if (at.toLocalDate().isAfter(base.toLocalDate())) at = base.toLocalDate().atTime(23, 59);
            return new JsonPrimitive(T.format(at));
        }
        Matcher m = SPEC.matcher(s);
        if (!m.matches()) throw new IllegalStateException("bad date spec in seed: " + s);
        LocalDate day = base.toLocalDate().plusDays(Long.parseLong(m.group(2)));
        LocalDateTime dt = LocalDateTime.of(day, m.group(3) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(3)));
        switch (m.group(1)) {
            case "D":
                return new JsonPrimitive(D.format(day));
            case "DT":
                return new JsonPrimitive(DT.format(dt));
            case "P":
                return new JsonPrimitive(PUNCH.format(dt));
            default:
                // epoch seconds of the wall time read as UTC: the assignment board prints the
                // date in the user's zone and the times in UTC
                return new JsonPrimitive(String.valueOf(dt.toEpochSecond(ZoneOffset.UTC)));
        }
    }

    static LocalDateTime start(JsonObject shift) {
        return LocalDateTime.parse(shift.get("shift_start_date").getAsString() + " " + shift.get("shift_start_time").getAsString(), DT);
    }

    static LocalDateTime end(JsonObject shift) {
        return LocalDateTime.parse(shift.get("shift_end_date").getAsString() + " " + shift.get("shift_end_time").getAsString(), DT);
    }

    static void setTimes(JsonObject s, LocalDateTime start, LocalDateTime end) {
        s.addProperty("shift_start_date", D.format(start));
        s.addProperty("shift_start_time", T.format(start));
        s.addProperty("shift_end_date", D.format(end));
        s.addProperty("shift_end_time", T.format(end));
    }

    // ------------------------------------------------------------------ lookups

    long next(String counter) {
        JsonObject c = state.getAsJsonObject("counters");
        long v = c.get(counter).getAsLong() + 1;
        c.addProperty(counter, v);
        return v;
    }

    JsonArray list(String name) {
        return state.getAsJsonArray(name);
    }

    JsonObject user(String id) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject task(long id) {
        for (JsonElement e : list("tasks")) {
            if (e.getAsJsonObject().get("task_id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject taskOrFail(long id) {
        JsonObject t = task(id);
        if (t == null) throw new Fail("E1201", "No assignment with id " + id + ".");
        return t;
    }

    JsonObject member(JsonObject task, String userId) {
        JsonObject members = task.getAsJsonObject("members");
        return members.has(userId) ? members.getAsJsonObject(userId) : null;
    }

    JsonObject shift(long timesheetId) {
        for (JsonElement e : list("shifts")) {
            if (e.getAsJsonObject().get("timesheet_id").getAsLong() == timesheetId) return e.getAsJsonObject();
        }
        return null;
    }

    /** The caller's own shift; refused when it does not exist or belongs to someone else. */
    JsonObject ownShift(long timesheetId, String userId) {
        JsonObject s = shift(timesheetId);
        if (s == null || !s.get("doer_id").getAsString().equals(userId)) {
            throw new Fail("E1202", "No shift with timesheet id " + timesheetId + " in your schedule.");
        }
        return s;
    }

    List<JsonObject> shiftsOf(String userId, long taskId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("shifts")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("doer_id").getAsString().equals(userId) && (taskId < 0 || s.get("task_id").getAsLong() == taskId)) {
                out.add(s);
            }
        }
        out.sort((a, b) -> start(a).compareTo(start(b)));
        return out;
    }

    JsonObject sessionUser(String userId, String token) {
        if (userId == null || token == null) return null;
        JsonObject sessions = state.getAsJsonObject("sessions");
        if (!sessions.has(token)) return null;
        JsonObject session = sessions.getAsJsonObject(token);
        if (!session.get("user_id").getAsString().equals(userId.trim())) return null;
        return user(userId.trim());
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static int settingId(JsonObject task) {
        JsonElement s = obj(task, "project_detail").get("shift_swap_settings");
        return s != null && s.isJsonObject() ? s.getAsJsonObject().get("setting_id").getAsInt() : 0;
    }

    // ------------------------------------------------------------------ change tracking (trno)

    /** Marks the task as changed for that user, so the next project sync with an older trno gets it again. */
    void touch(JsonObject task, String userId) {
        JsonObject m = member(task, userId);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("associate_status", "a");
            task.getAsJsonObject("members").add(userId, m);
        }
        m.addProperty("trno", next("trno"));
    }

    void touch(JsonObject shift) {
        shift.addProperty("trno", next("trno"));
        touch(task(shift.get("task_id").getAsLong()), shift.get("doer_id").getAsString());
    }

    // ------------------------------------------------------------------ shapes

    /** One element of "task_detail" (project list) as the given user sees the task. */
    JsonObject taskElement(JsonObject task, String userId) {
        JsonObject member = member(task, userId);
        JsonObject user = user(userId);
        JsonObject out = new JsonObject();
        out.add("work_location", obj(task, "work_location").deepCopy());
        JsonObject pd = obj(task, "project_detail").deepCopy();
        pd.addProperty("associate_status", str(member, "associate_status", "a"));
        pd.addProperty("trno", String.valueOf(member.get("trno").getAsLong()));
        if (member.has("orientation_done")) {
            JsonObject o = obj(pd, "orientation");
            o.addProperty("is_orientation_done", member.get("orientation_done").getAsInt());
        }
        double hours = 0, earned = 0;
        JsonArray shifts = new JsonArray();
        for (JsonObject s : shiftsOf(userId, task.get("task_id").getAsLong())) {
            hours += Double.parseDouble(str(s, "shift_total_hrs", "0"));
            earned += Double.parseDouble(str(s, "shift_total_earned", "0"));
            shifts.add(wireShift(s, user));
        }
        pd.addProperty("total_hours", round2(hours));
        pd.addProperty("total_earned", round2(earned));
        out.add("project_detail", pd);
        if (member.has("interview")) out.add("interview_detail", member.get("interview").deepCopy());
        out.add("shift_detail", shifts);
        return out;
    }

    /** The shift as the app reads it: shift_status turns "e" once it has ended. */
    JsonObject wireShift(JsonObject s, JsonObject user) {
        JsonObject w = new JsonObject();
        for (String k : SHIFT_WIRE) {
            if (s.has(k)) w.add(k, s.get(k).deepCopy());
        }
        w.addProperty("timesheet_id", String.valueOf(s.get("timesheet_id").getAsLong()));
        if ("a".equals(str(s, "shift_status", "")) && end(s).isBefore(now(user))) w.addProperty("shift_status", "e");
        if (s.has("is_dispute") && s.get("is_dispute").getAsInt() == 1) w.add("timesheet_data", timesheetData(s));
        return w;
    }

    /** Punch pairs with their dispute flags, for shifts under dispute. */
    JsonArray timesheetData(JsonObject s) {
        JsonArray disputed = s.has("disputed_punch_ids") ? s.getAsJsonArray("disputed_punch_ids") : new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("timeclock")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            boolean flagged = disputed.contains(new JsonPrimitive(p.get("punch_id").getAsString()));
            for (String k : new String[]{"in", "out", "lunch_in", "lunch_out"}) {
                if (!p.has(k)) continue;
                JsonObject half = new JsonObject();
                half.addProperty("time", PUNCH_TIME.format(LocalDateTime.parse(p.get(k).getAsString(), PUNCH)));
                half.addProperty("is_dispute", flagged);
                half.addProperty("is_lunch", k.startsWith("lunch"));
                half.addProperty("punch_id", p.get("punch_id").getAsLong());
                row.add(k, half);
            }
            out.add(row);
        }
        return out;
    }

    /** Worked hours (lunch taken off when unpaid), overtime past the scheduled length, and pay. */
    void recompute(JsonObject s) {
        JsonObject pd = obj(task(s.get("task_id").getAsLong()), "project_detail");
        LocalDateTime nowish = now(user(s.get("doer_id").getAsString()));
        long worked = 0, lunch = 0;
        List<LocalDateTime[]> clocked = new ArrayList<>(), breaks = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("timeclock")) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("in")) {
                LocalDateTime in = LocalDateTime.parse(p.get("in").getAsString(), PUNCH);
                LocalDateTime out = p.has("out") ? LocalDateTime.parse(p.get("out").getAsString(), PUNCH) : null;
                if (out == null && "clockin".equals(str(s, "timeclock_status", ""))) out = nowish;
                if (out != null && out.isAfter(in)) {
                    worked += Duration.between(in, out).getSeconds();
                    clocked.add(new LocalDateTime[]{in, out});
                }
            }
            if (p.has("lunch_in") && p.has("lunch_out")) {
                LocalDateTime a = LocalDateTime.parse(p.get("lunch_in").getAsString(), PUNCH);
                LocalDateTime b = LocalDateTime.parse(p.get("lunch_out").getAsString(), PUNCH);
                if (b.isAfter(a)) breaks.add(new LocalDateTime[]{a, b});
            }
        }
        // only break time spent on the clock is taken off: a break punched from the time clock
        // closes the clock entry, one written inside a clock entry does not
        for (LocalDateTime[] b : breaks) {
            for (LocalDateTime[] c : clocked) {
                LocalDateTime from = b[0].isAfter(c[0]) ? b[0] : c[0], to = b[1].isBefore(c[1]) ? b[1] : c[1];
                if (to.isAfter(from)) lunch += Duration.between(from, to).getSeconds();
            }
        }
        if (!"1".equals(str(pd, "is_lunchtime_paid", "0"))) worked = Math.max(0, worked - lunch);
        double total = worked / 3600.0;
        long scheduledSeconds = Duration.between(start(s), end(s)).getSeconds();
        if (!"1".equals(str(pd, "is_lunchtime_paid", "0")) && !str(pd, "lunch_time_start", "").isEmpty()) {
            try {
                LocalTime a = LocalTime.parse(str(pd, "lunch_time_start", ""), T), b = LocalTime.parse(str(pd, "lunch_time_end", ""), T);
                if (b.isAfter(a)) scheduledSeconds -= Duration.between(a, b).getSeconds();
            } catch (RuntimeException ignored) {
                // no usable lunch window: the whole shift counts as scheduled time
            }
        }
        double scheduled = scheduledSeconds / 3600.0;
        double overtime = Math.max(0, total - scheduled);
        double rate = Double.parseDouble(str(pd, "pay_rate", "0"));
        double otRate = Double.parseDouble(str(pd, "overtime_pay_rate", String.valueOf(rate * 1.5)));
        // the app reads shift_total_hrs as the regular hours and adds overtime_hrs to it
        s.addProperty("shift_total_hrs", String.valueOf(round2(total - overtime)));
        s.addProperty("overtime_hrs", String.valueOf(round2(overtime)));
        s.addProperty("shift_total_earned", String.valueOf(round2((total - overtime) * rate + overtime * otRate)));
        s.addProperty("overtime_earned", String.valueOf(round2(overtime * otRate)));
    }

    static JsonObject punchLog(String type, LocalDateTime when, JsonObject where) {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("created_at", DT.format(when));
        p.addProperty("latitude", where == null ? "" : str(where, "location_latitude", ""));
        p.addProperty("longitude", where == null ? "" : str(where, "location_longitude", ""));
        p.addProperty("address", where == null ? "" : str(where, "work_location", ""));
        return p;
    }

    // ------------------------------------------------------------------ small JSON helpers

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static JsonObject obj(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonObject()) return new JsonObject();
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Copies the defaults' keys that {@code target} lacks. */
    static void merge(JsonObject target, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            if (!target.has(e.getKey())) target.add(e.getKey(), e.getValue().deepCopy());
        }
    }
}
