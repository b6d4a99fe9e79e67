// Stand-in for the app's web service: the main screen's shell calls (job J11): version check,
// crash log upload, the user's work/interview companies with today's topic, and the group setup
// flags; and the settings' feedback (J86).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class AppApi implements StubServer.Api {

    @Override
    public void register(StubServer s) {
        // GET_NEW_VERSION: info is the current version ("1.0"; the app compares it as a double)
        s.on("/api/ver", c -> {
            c.needUser();
            JsonObject app = c.store.app();
            c.json("code", 200, "info", J.s(app, "version"), "version_desc", J.s(app, "version_desc"));
        });
        // CRACHLOG: kept in table crash_logs
        s.on("/api/ver/crashLog", c -> {
            JsonObject u = c.user();
            c.store.insert("crash_logs", "id", J.o("uid", u == null ? "" : J.s(u, "uid"), "service", c.p("service"),
                    "log", c.p("log"), "add_time", J.now()));
            c.json("code", 200, "info", "ok");
        });
        // NEW_ADVICE: the feedback screen's text, kept in table advices
        s.on("/api/advise/newAdvise", c -> {
            c.store.insert("advices", "id", J.o("uid", J.s(c.needUser(), "uid"), "advise_content", c.p("advise_content"),
                    "add_time", J.now()));
            c.json("code", 200, "info", "ok");
        });
        s.on("/api/companyFeel/getFeelCompanyList", AppApi::workBackground);
        // GROUP_SET_INFO: "1" once the user has a row in group_profession / group_company
        s.on("/group/group/getGroupSetInfo", c -> {
            String uid = J.s(c.needUser(), "uid");
            JsonObject career = c.store.find("group_profession", "uid", uid);
            c.json("code", 200, "info", "ok", "isSetCareerInfo", career == null ? "0" : "1",
                    "isSetCompanyInfo", c.store.find("group_company", "uid", uid) == null ? "0" : "1",
                    "city_id", career == null ? J.s(c.user(), "city") : J.s(career, "city"));
        });
    }

    // GET_WORK_BG: info.work_company (is_on_job 1/0) and info.interview_company, each row a company
    // (CompanyBean fields) with the user's job there; dailyTopicInfo is the latest topic shown by today.
    private static void workBackground(Call c) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject info = J.o("work_company", companies(c, "work_profiles", uid),
                "interview_company", companies(c, "interview_profiles", uid));
        JsonObject answer = J.o("code", 200, "info", info);
        JsonObject topic = null;
        for (JsonObject t : c.store.rows("topics")) {
            String shown = J.s(t, "show_time");
            if (shown.compareTo(J.today()) <= 0 && (topic == null || shown.compareTo(J.s(topic, "show_time")) > 0)) {
                topic = t;
            }
        }
        if (topic != null) {
            answer.add("dailyTopicInfo", J.put(new JsonObject(), topic, "id", "content", "show_time"));
        }
        c.json(answer);
    }

    static List<JsonObject> companies(Call c, String table, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : c.store.findAll(table, "uid", uid)) {
            JsonObject row = J.put(new JsonObject(), c.store.find("companies", "company_id", J.s(p, "company_id")),
                    "company_name", "short_name", "company_logo", "industry", "city", "scale");
            for (String k : p.keySet()) {
                row.add(k, p.get(k).deepCopy());
            }
            out.add(row);
        }
        return out;
    }
}
