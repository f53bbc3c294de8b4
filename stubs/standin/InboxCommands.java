/*
 * Part of the stand-in for the staffing server (and Google Directions) that can't be had here:
 * the inbox, onboarding compliance and the hiring offer, notification settings and the master
 * data (reasons and roles).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Command;
import standin.StandInServer.Fail;
import standin.StandInServer.Reply;
import standin.StandInServer.Req;

final class InboxCommands {

    private static final int MESSAGES_PER_PAGE = 50;

    private InboxCommands() {
    }

    static void register(Map<String, Command> m) {
        m.put("get_inbox_messages", InboxCommands::inbox);
        m.put("set_message_read", InboxCommands::markRead);
        m.put("compliance_notifications", InboxCommands::compliance);
        m.put("associate_offer_status", InboxCommands::offer);
        m.put("notification", InboxCommands::settings);
        m.put("get_associate_master_data", r -> Reply.ok("", r.store.state.getAsJsonObject("master_data").deepCopy()));
    }

    /** Whether the slug is one of the master-data reasons of that kind (callout, drop, withdraw ...). */
    static boolean isReason(Store st, String kind, String slug) {
        JsonArray list = Store.obj(st.state.getAsJsonObject("master_data"), "reasons").getAsJsonArray(kind);
        if (list == null) return false;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("slug").getAsString().equals(slug)) return true;
        }
        return false;
    }

    private static Reply inbox(Req r) {
        long trno = r.numOr("trno", 0);
        int page = (int) r.numOr("page", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("to_user_id").getAsString().equals(r.userId) && m.get("trno").getAsLong() > trno) mine.add(m);
        }
        mine.sort((a, b) -> Long.compare(a.get("trno").getAsLong(), b.get("trno").getAsLong()));
        String now = Store.DT.format(r.store.now(r.user));
        JsonArray out = new JsonArray();
        for (int i = page * MESSAGES_PER_PAGE; i < Math.min(mine.size(), (page + 1) * MESSAGES_PER_PAGE); i++) {
            JsonObject w = mine.get(i).deepCopy();
            w.remove("to_user_id");
            w.addProperty("current_date", now);
            out.add(w);
        }
        return Reply.ok(out.size() + " new message(s).", out);
    }

    private static Reply markRead(Req r) {
        JsonArray ids = r.arr("messages");
        if (ids == null || ids.size() == 0) throw new Fail("E1601", "No message given.");
        for (JsonElement id : ids) {
            JsonObject found = null;
            for (JsonElement e : r.store.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("msg_id").getAsString().equals(id.getAsString()) && m.get("to_user_id").getAsString().equals(r.userId)) {
                    found = m;
                }
            }
            if (found == null) throw new Fail("E1602", "No message " + id.getAsString() + " in your inbox.");
            found.addProperty("is_read", 1);
            found.addProperty("updated_at", Store.DT.format(r.store.now(r.user)));
            found.addProperty("trno", r.store.next("trno"));
        }
        return Reply.ok("Message marked as read.");
    }

    private static Reply compliance(Req r) {
        JsonObject c = Store.obj(r.user, "compliance");
        JsonObject d = new JsonObject();
        d.add("notyList", c.has("notyList") ? c.get("notyList").deepCopy() : new JsonArray());
        d.add("consent_documents", c.has("consent_documents") ? c.get("consent_documents").deepCopy() : new JsonArray());
        d.addProperty("user_status", r.user.get("user_status").getAsString());
        return Reply.ok("", d);
    }

    private static Reply offer(Req r) {
        String answer = r.str("offer_status");
        if (!"i".equals(r.user.get("user_status").getAsString())) throw new Fail("E1610", "There is no open hiring offer.");
        if (answer.equals("accepted")) {
            r.user.addProperty("user_status", "a");
        } else if (answer.equals("declined")) {
            r.user.addProperty("user_status", "d");
        } else {
            throw new Fail("E1611", "offer_status must be accepted or declined.");
        }
        r.user.addProperty("offer_status", answer);
        r.user.addProperty("offer_answered_at", Store.DT.format(r.store.now(r.user)));
        return Reply.ok(answer.equals("accepted") ? "Welcome aboard! Your hiring offer has been accepted." : "The hiring offer has been declined.");
    }

    /** action "listing" reads the e-mail / SMS / push switches, action "update" sets them. */
    private static Reply settings(Req r) {
        JsonObject n = r.user.getAsJsonObject("notification_settings");
        String action = r.opt("action", "listing");
        String msg = "";
        if (action.equals("update")) {
            JsonObject given = r.has("notification") ? Store.obj(r.body.get("notification").isJsonObject()
                    ? r.body.getAsJsonObject("notification") : StandInServer.parseObject(r.str("notification")), "master_settings") : null;
            if (given == null || given.size() == 0) throw new Fail("E1620", "No notification settings given.");
            for (String k : new String[]{"email", "sms", "pn"}) {
                if (!given.has(k)) continue;
                int v = (int) Double.parseDouble(given.get(k).getAsString());
                if (v != 0 && v != 1) throw new Fail("E1621", k + " must be 0 or 1.");
                n.getAsJsonObject("master_settings").addProperty(k, v);
            }
            msg = "Notification settings updated.";
        } else if (!action.equals("listing")) {
            throw new Fail("E1622", "Unknown action: " + action);
        }
        JsonObject d = new JsonObject();
        d.add("master_settings", n.getAsJsonObject("master_settings").deepCopy());
        d.add("notification_category", n.has("notification_category") ? n.get("notification_category").deepCopy() : new JsonArray());
        return Reply.ok(msg, d);
    }
}
