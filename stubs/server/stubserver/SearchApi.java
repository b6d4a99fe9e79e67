// Stand-in for the app's web service: searching users (jobs J88, J89) and setting the user's own
// company (MyCompanyActivity, J98).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class SearchApi implements StubServer.Api {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(StubServer s) {
        s.on("/api/search/searchUser", SearchApi::searchUser);
        // SET_COMPANY: company_id and company_name become the user's company
        s.on("/api/setup/company", c -> {
            JsonObject u = c.needUser();
            if (c.p("company_name").isEmpty()) {
                c.json("code", 500, "info", "请选择公司");
                return;
            }
            u.addProperty("company", c.p("company_name"));
            u.addProperty("company_id", c.p("company_id"));
            c.json("code", 200, "info", "修改成功");
        });
    }

    // SEARCH_USER: every given condition must hold; nickName (nick or full name), company, job,
    // school match by part; sex m/f; city by name (table cities); working_years is the latest start
    // year (the older form SearchUserActivity sends a number of years instead); user_status as stored. Pages of PAGE_SIZE from offset, with the searcher's follow_status.
    private static void searchUser(Call c) {
        String me = J.s(c.needUser(), "uid");
        String city = c.p("city");
        int latest = c.p("working_years").isEmpty() ? 0 : Integer.parseInt(c.p("working_years"));
        if (latest > 0 && latest < 1000) {
            latest = Calendar.getInstance().get(Calendar.YEAR) - latest;
        }
        JsonObject cityRow = c.store.find("cities", "city", city);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : c.store.rows("users")) {
            JsonObject onJob = null;
            for (JsonObject w : c.store.findAll("work_profiles", "uid", J.s(u, "uid"))) {
                if ("1".equals(J.s(w, "is_on_job"))) {
                    onJob = w;
                }
            }
            String job = onJob == null ? J.s(u, "functions") : J.s(onJob, "job");
            String start = J.s(u, "start_year");
            if (has(c, "nickName", J.s(u, "user_nick_name") + "\n" + J.s(u, "user_full_name"))
                    && has(c, "company", J.s(u, "company")) && has(c, "job", job) && has(c, "school", J.s(u, "school"))
                    && (c.p("sex").isEmpty() || J.s(u, "user_sex").equals("m".equals(c.p("sex")) ? "1" : "0"))
                    && (city.isEmpty() || J.s(u, "city").equals(cityRow == null ? city : J.s(cityRow, "id")))
                    && (c.p("working_years").isEmpty() || !start.isEmpty() && Integer.parseInt(start) <= latest)
                    && (c.p("user_status").isEmpty() || c.p("user_status").equals(J.s(u, "user_status")))) {
                JsonObject row = J.without(AccountApi.info(u), "mobile", "email", "client_id", "device");
                row.addProperty("job", job);
                found.add(row);
            }
        }
        int from = Math.min(c.p("offset").isEmpty() ? 0 : Integer.parseInt(c.p("offset")), found.size());
        c.json("code", 200, "info", found.subList(from, Math.min(from + PAGE_SIZE, found.size())),
                "follow_status", UserApi.followStatus(c, me));
    }

    private static boolean has(Call c, String param, String value) {
        return c.p(param).isEmpty() || value.contains(c.p(param));
    }
}
