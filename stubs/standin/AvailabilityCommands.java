/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * the weekly availability (one row per weekday, shift_day 0 = Sunday .. 6 = Saturday), the
 * quick-available / vacation / swapping switches, and the drop statistics.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.StandInServer.Command;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

final class AvailabilityCommands {

    private AvailabilityCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("get_worker_time_schedule", AvailabilityCommands::get);
        m.put("update_worker_shift_schedule", AvailabilityCommands::update);
    }

    private static Reply get(Req r) {
        JsonObject a = r.user.getAsJsonObject("availability");
        Reply reply = Reply.ok("", rows(r.user));
        reply.top("shift_type", a.get("shift_type").getAsString());
        reply.top("swap_type", a.get("swap_type").getAsString());
        reply.top("quick_available", a.get("quick_available").getAsString());
        reply.top("drop_stats", dropStats(r.store, r.user.get("user_id").getAsString()));
        return reply;
    }

    private static Reply update(Req r) {
        JsonObject a = r.user.getAsJsonObject("availability");
        String shiftType = r.opt("shift_type", a.get("shift_type").getAsString());
        String swapType = r.opt("swap_type", a.get("swap_type").getAsString());
        String quick = r.opt("quick_available", a.get("quick_available").getAsString());
        if (!Arrays.asList("available", "haveshift", "vacation").contains(shiftType)) {
            throw new Fail("E1401", "Unknown availability type: " + shiftType);
        }
        if (!Arrays.asList("swapping", "pick_only").contains(swapType)) throw new Fail("E1402", "Unknown swap type: " + swapType);
        if (!quick.equals("0") && !quick.equals("1")) throw new Fail("E1403", "quick_available must be 0 or 1.");
        JsonArray given = r.arr("schedular_data");
        if (given != null) {
            JsonArray stored = a.getAsJsonArray("rows");
            for (JsonElement e : given) {
                JsonObject row = e.getAsJsonObject();
                int day = row.get("shift_day").getAsInt();
                String status = Store.str(row, "status", "");
                if (day < 0 || day > 6) throw new Fail("E1404", "shift_day must be 0 (Sunday) to 6 (Saturday).");
                if (!Arrays.asList("a", "y", "i").contains(status)) throw new Fail("E1405", "Unknown availability status: " + status);
                LocalTime from = hm(Store.str(row, "shift_start_time", "00:00"));
                LocalTime to = hm(Store.str(row, "shift_end_time", "23:55"));
                if (status.equals("a") && !from.isBefore(to)) {
                    throw new Fail("E1406", "The available hours must end after they start.");
                }
                JsonObject target = null;
                for (JsonElement s : stored) {
                    if (s.getAsJsonObject().get("shift_day").getAsInt() == day) target = s.getAsJsonObject();
                }
                if (target == null) {
                    target = new JsonObject();
                    target.addProperty("work_shift_id", r.store.next("work_shift"));
                    target.addProperty("shift_day", day);
                    stored.add(target);
                }
                target.addProperty("status", status);
                target.addProperty("shift_start_time", Store.HM.format(from));
                target.addProperty("shift_end_time", Store.HM.format(to));
                target.addProperty("shift_for_role_id", Store.str(row, "shift_for_role_id", "0").isEmpty() ? 0
                        : (long) Double.parseDouble(Store.str(row, "shift_for_role_id", "0")));
                target.addProperty("shift_name", Store.str(row, "shift_name", dayName(day)));
                target.addProperty("trno", r.store.next("trno"));
            }
            r.user.addProperty("availability_set", "0");
        }
        a.addProperty("shift_type", shiftType);
        a.addProperty("swap_type", swapType);
        a.addProperty("quick_available", quick);
        Reply reply = Reply.ok("Availability updated successfully.");
        reply.top("shift_type", shiftType).top("swap_type", swapType).top("quick_available", quick);
        return reply;
    }

    private static LocalTime hm(String s) {
        try {
            return LocalTime.parse(s.length() > 5 ? s.substring(0, 5) : s, Store.HM);
        } catch (RuntimeException e) {
            throw new Fail("E1407", "Times must be written HH:mm, not " + s + ".");
        }
    }

    private static String dayName(int day) {
        return new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}[day];
    }

    // ------------------------------------------------------------------ shared with sign-in and pick-up

    static JsonArray rows(JsonObject user) {
        JsonArray out = user.getAsJsonObject("availability").getAsJsonArray("rows").deepCopy();
        List<JsonElement> sorted = new ArrayList<>();
        out.forEach(sorted::add);
        sorted.sort((x, y) -> x.getAsJsonObject().get("shift_day").getAsInt() - y.getAsJsonObject().get("shift_day").getAsInt());
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    /** The "extra" block of the sign-in reply. */
    static JsonObject extra(Store st, JsonObject user) {
        JsonObject a = user.getAsJsonObject("availability");
        JsonObject x = new JsonObject();
        x.addProperty("shift_type", a.get("shift_type").getAsString());
        x.addProperty("swap_type", a.get("swap_type").getAsString());
        x.add("drop_stats", dropStats(st, user.get("user_id").getAsString()));
        x.addProperty("quick_available", a.get("quick_available").getAsString());
        return x;
    }

    /** Whether the user's availability covers a shift from start to end (a pick must fit it). */
    static boolean fits(JsonObject user, LocalDateTime start, LocalDateTime end) {
        JsonObject a = user.getAsJsonObject("availability");
        if ("vacation".equals(a.get("shift_type").getAsString())) return false;
        int day = start.getDayOfWeek().getValue() % 7;
        for (JsonElement e : a.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("shift_day").getAsInt() != day) continue;
            String status = row.get("status").getAsString();
            if (status.equals("y")) return true;
            if (status.equals("i")) return false;
            if (!end.toLocalDate().equals(start.toLocalDate()) && !end.toLocalTime().equals(LocalTime.MIDNIGHT)) return false;
            LocalTime from = LocalTime.parse(row.get("shift_start_time").getAsString(), Store.HM);
            LocalTime to = LocalTime.parse(row.get("shift_end_time").getAsString(), Store.HM);
            return !start.toLocalTime().isBefore(from) && !end.toLocalTime().isAfter(to);
        }
        return false;
    }

    /** Drops made by the user (not cancelled), per swap setting: weeks, total and longest run of consecutive days. */
    static JsonArray dropStats(Store st, String userId) {
        Map<Integer, List<LocalDate>> bySetting = new TreeMap<>();
        for (JsonElement e : st.list("swaps")) {
            JsonObject sw = e.getAsJsonObject();
            if (!sw.get("doer_id").getAsString().equals(userId) || "c".equals(sw.get("swap_status").getAsString())) continue;
            JsonObject shift = st.shift(sw.get("timesheet_id").getAsLong());
            bySetting.computeIfAbsent(sw.get("setting_id").getAsInt(), k -> new ArrayList<>()).add(Store.start(shift).toLocalDate());
        }
        JsonArray out = new JsonArray();
        WeekFields wf = WeekFields.ISO;
        for (Map.Entry<Integer, List<LocalDate>> g : bySetting.entrySet()) {
            List<LocalDate> days = g.getValue();
            days.sort(null);
            Map<String, int[]> weeks = new TreeMap<>();
            int run = 0, best = 0;
            LocalDate prev = null;
            for (LocalDate d : days) {
                int week = d.get(wf.weekOfWeekBasedYear());
                int year = d.get(wf.weekBasedYear());
                String key = String.format("%04d-%02d-%02d", year, week, d.getMonthValue());
                weeks.computeIfAbsent(key, k -> new int[]{year, d.getMonthValue(), week, 0})[3]++;
                run = prev != null && prev.plusDays(1).equals(d) ? run + 1 : 1;
                best = Math.max(best, run);
                prev = d;
            }
            JsonObject group = new JsonObject();
            group.addProperty("setting_id", String.valueOf(g.getKey()));
            group.addProperty("total", days.size());
            group.addProperty("consecutive", best);
            JsonArray ywd = new JsonArray();
            for (int[] w : weeks.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("year_number", w[0]);
                o.addProperty("month_number", w[1]);
                o.addProperty("week_number", w[2]);
                o.addProperty("drops", w[3]);
                ywd.add(o);
            }
            group.add("year_week_data", ywd);
            out.add(group);
        }
        return out;
    }
}
