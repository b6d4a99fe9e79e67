// Stand-in for the app's web service: the discover tab (jobs J50-J57): hot recommendations (feeds
// others recommended, table recommends), feeds of the followed industries and jobs, choosing them
// (follow_industries, follow_jobs; jobs gives each job name its one id), recommended users and
// companies, the tab order (discovery_orders), and the benefit-rich companies and subjects (wealthy,
// subjects).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class DiscoverApi implements StubServer.Api {

    static final String SITE = "http://www.jobsite.example";
    // a feed type -> the card's kind (HotAdapter's colour and corner keys) and its label
    static final Map<String, String> KIND = Map.of("ctInterviewInOne", "interviewUnity", "topic", "post", "comQue", "standard",
            "comAns", "standard", "forward", "standard");
    static final Map<String, String> LABEL = Map.of("post", "话题", "mood", "心情", "share_salary", "晒工资", "standard", "发言",
            "interviewUnity", "面试经历", "ctSelfOnJob", "在职感受", "ctSelfQuitJob", "离职感受", "ctSelfExternalJob", "外部印象",
            "companyNews", "公司资讯");

    @Override
    public void register(StubServer s) {
        s.on("/api/recommend", DiscoverApi::hot);
        s.on("/api/recommend/industryRecommend", c -> {
            List<String> ids = column(c, "follow_industries", "industry_id");
            feedPage(c, "按行业发现", f -> ids.contains(J.s(CompanyApi.company(c, J.s(f, "company_id")), "industry")));
        });
        s.on("/api/recommend/jobRecommend", c -> {
            List<String> jobs = column(c, "follow_jobs", "tag_value");
            feedPage(c, "按职位发现", f -> jobs.contains(J.s(f, "job")) || jobs.contains(J.s(c.store.user(J.s(f, "uid")), "functions")));
        });
        s.on("/api/setup/getFollowJobAndIndustry", c -> {
            String me = J.s(c.needUser(), "uid");
            JsonArray industry = new JsonArray(), job = new JsonArray();
            c.store.findAll("follow_industries", "uid", me).forEach(r -> industry.add(J.o("id", J.s(r, "id"),
                    "industry_id", J.s(r, "industry_id"), "indus_name", J.s(c.store.find("industries", "industry_id", J.s(r, "industry_id")), "industry_name"))));
            c.store.findAll("follow_jobs", "uid", me).forEach(r -> job.add(J.o("id", jobId(c, J.s(r, "tag_value")), "tag_value", J.s(r, "tag_value"))));
            c.json("code", 200, "info", "ok", "industry", industry, "job", job);
        });
        // ADD_FOLLOW_INDUSTRY: industry_id "[1,5]"; ADD_FOLLOW_JOB: job_id "[\"销售\",\"产品经理\"]" (names, kept
        // with their ids); each replaces the user's list
        s.on("/api/setup/addFollowIndustry", c -> follow(c, "follow_industries", "industry_id", c.p("industry_id")));
        s.on("/api/setup/addFollowJob", c -> follow(c, "follow_jobs", "tag_value", c.p("job_id")));
        s.on("/api/recommend/allRecommendUser", DiscoverApi::people);
        // RECOMMEND_PEOPLE_SUBMIT: uids "10002,10003" (maybe a trailing comma), followed as FOLLOW_USER does
        s.on("/api/follow/followGroupUser", c -> {
            String me = J.s(c.needUser(), "uid");
            for (String uid : c.p("uids").split(",")) {
                if (c.store.user(uid) != null && !uid.equals(me) && !UserApi.follows(c, me, uid)) {
                    c.store.insert("follow_users", "id", J.o("uid", me, "follow_uid", uid, "add_time", J.now()));
                }
            }
            c.json("code", 200, "info", "关注成功");
        });
        // RECOMMEND_COMPANY: the companies of an industry, 10 from offset, in cpInfos
        s.on("/api/recommend/getRecommendCompany", c -> {
            String me = J.s(c.needUser(), "uid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject co : CompanyApi.page(c.store.findAll("companies", "industry", c.p("industry")), c.p("offset"))) {
                JsonObject v = CompanyApi.view(c, co);
                v.addProperty("follow", CompanyApi.follows(c, me, J.s(co, "company_id")) ? "1" : "0");
                out.add(v);
            }
            c.json("code", 200, "info", "ok", "cpInfos", J.a(out));
        });
        // SAVE_DISCOVERY_ORDER: the 1-based place of each tab
        s.on("/api/setup/saveDiscoveryOrder", c -> {
            String me = J.s(c.needUser(), "uid");
            JsonObject row = c.store.find("discovery_orders", "uid", me);
            if (row == null) {
                row = c.store.insert("discovery_orders", "uid", J.o("uid", me));
            }
            for (String k : new String[] {"hot_tab", "industry_tab", "job_tab"}) {
                row.addProperty(k, c.p(k));
            }
            c.json("code", 200, "info", "保存成功");
        });
        s.on("/api/wealthy/getList", c -> subjects(c, "wealthy"));
        s.on("/api/subject/getList", c -> subjects(c, "subjects"));
        s.on("/wealthy/*", c -> subjectPage(c, "wealthy"));
        s.on("/subject/*", c -> subjectPage(c, "subjects"));
    }

    static List<String> column(Call c, String table, String field) {
        List<String> out = new ArrayList<>();
        c.store.findAll(table, "uid", J.s(c.needUser(), "uid")).forEach(r -> out.add(J.s(r, field)));
        return out;
    }

    /** The one id of a job name (table jobs: job_id, tag_value), given when the name is first seen. */
    static String jobId(Call c, String name) {
        synchronized (c.store) {
            JsonObject j = c.store.find("jobs", "tag_value", name);
            return J.s(j != null ? j : c.store.insert("jobs", "job_id", J.o("tag_value", name)), "job_id");
        }
    }

    private static void follow(Call c, String table, String field, String list) {
        String me = J.s(c.needUser(), "uid");
        JsonArray values;
        try {
            values = JsonParser.parseString(list).getAsJsonArray();
        } catch (Exception e) {
            c.json("code", 500, "info", "参数错误");
            return;
        }
        c.store.findAll(table, "uid", me).forEach(r -> c.store.remove(table, r));
        for (JsonElement v : values) {
            JsonObject r = c.store.insert(table, "id", J.o("uid", me, field, v.getAsString()));
            if ("follow_jobs".equals(table)) {
                r.addProperty("job_id", jobId(c, v.getAsString()));
            }
        }
        c.json("code", 200, "info", "修改成功");
    }

    // RECOMMEND (also for guests): the feeds others recommended, the latest recommended first, 10 from offset
    private static void hot(Call c) {
        Map<String, JsonObject> feeds = new LinkedHashMap<>();
        List<JsonObject> recs = c.store.rows("recommends");
        for (int i = recs.size() - 1; i >= 0; i--) {
            JsonObject f = c.store.find("feeds", "feed_id", J.s(recs.get(i), "feed_id"));
            if (f != null) {
                feeds.putIfAbsent(J.s(f, "feed_id"), f);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : CompanyApi.page(new ArrayList<>(feeds.values()), c.p("offset"))) {
            String type = J.s(f, "feed_type"), kind = KIND.getOrDefault(type, LABEL.containsKey(type) ? type : "standard");
            JsonObject u = c.store.user(J.s(f, "uid"));
            JsonObject co = CompanyApi.company(c, J.s(f, "company_id"));
            String title = J.s(f, "title").isEmpty() ? J.s(f, "content").replace("<br />", " ") : J.s(f, "title");
            out.add(J.o("feed_id", J.s(f, "feed_id"), "recommend_type", type, "recommend_color", kind, "recommend_text", LABEL.get(kind),
                    "recommend_title", title.length() > 40 ? title.substring(0, 40) + "…" : title, "add_time", J.s(f, "add_time"),
                    "img_url", J.s(f, "image_url").isEmpty() ? J.s(f, "cover_url") : J.s(f, "image_url"),
                    "view_count", CompanyApi.count(c, "comments", "feed_id", J.s(f, "feed_id")),
                    "uname", u == null ? null : J.o("uid", J.s(u, "uid"), "user_avatar", J.s(u, "user_avatar"), "user_sex", J.s(u, "user_sex"), "username", J.s(u, "user_nick_name")),
                    "belong_company", co == null ? new JsonArray() : J.a(List.of(J.put(new JsonObject(), co, "company_id", "company_name")))));
        }
        c.json("code", 200, "info", "ok", "recommends", out);
    }

    // DISCOVER_*_FEED: the page of matching feeds, newest first; with type (up/down) and feed_id only the
    // feeds newer or older than feed_id (none without feed_id). An empty page has an empty body.
    private static void feedPage(Call c, String title, Predicate<JsonObject> match) {
        List<JsonObject> fs = new ArrayList<>();
        for (JsonObject f : c.store.rows("feeds")) {
            if (match.test(f)) {
                fs.add(0, f);
            }
        }
        StringBuilder b = new StringBuilder();
        int at = -1;
        for (int i = 0; i < fs.size(); i++) {
            at = J.s(fs.get(i), "feed_id").equals(c.p("feed_id")) ? i : at;
        }
        String type = c.p("type");
        for (int i = 0; i < fs.size(); i++) {
            if (type.isEmpty() || at >= 0 && ("up".equals(type) ? i < at : i > at)) {
                JsonObject f = fs.get(i);
                b.append("<div class=\"feed\" data-id=\"").append(J.esc(J.s(f, "feed_id"))).append("\"><b>")
                        .append(J.esc(J.s(c.store.user(J.s(f, "uid")), "user_nick_name"))).append("</b> ")
                        .append(CompanyApi.feedLink(f, J.s(f, "title").isEmpty() ? J.s(f, "content") : J.s(f, "title"))).append(" ")
                        .append(Html.link(Html.wlgapp(J.o("event", "gotoReportFeed", "feed_id", J.s(f, "feed_id"))), "举报")).append("</div>\n");
            }
        }
        if (type.isEmpty()) {
            c.html(Html.page(title, b.toString().trim()));
        } else {
            c.text(200, b.toString());
        }
    }

    // RECOMMEND_PEOPLES: users the user doesn't follow yet
    private static void people(Call c) {
        JsonObject me = c.needUser();
        JsonArray out = new JsonArray();
        for (JsonObject u : c.store.rows("users")) {
            if (u != me && !UserApi.follows(c, J.s(me, "uid"), J.s(u, "uid"))) {
                JsonObject r = J.put(new JsonObject(), AccountApi.info(u), "uid", "user_avatar", "user_sex", "working_years", "functions");
                r.addProperty("username", J.s(u, "user_nick_name"));
                r.addProperty("recommend_reason", J.s(u, "city").equals(J.s(me, "city")) ? "同城" : "推荐用户");
                out.add(r);
            }
        }
        c.json("code", 200, "info", "ok", "recommend_users", out);
    }

    // WEALTHY_GET_LIST / SUBJECT_GET_LIST: 10 from offset, newest first, each linking to its page
    private static void subjects(Call c, String table) {
        c.needUser();
        List<JsonObject> all = c.store.rows(table);
        Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (JsonObject r : CompanyApi.page(all, c.p("offset"))) {
            JsonObject o = J.without(r, "id", "company_id");
            o.addProperty("subject_url", SITE + "/" + table.replace("subjects", "subject") + "/" + J.s(r, "id"));
            if (r.has("company_id")) {
                o.addProperty("company_name", J.s(CompanyApi.company(c, J.s(r, "company_id")), "company_name"));
            }
            out.add(o);
        }
        c.json("code", 200, "info", out);
    }

    private static void subjectPage(Call c, String table) {
        JsonObject r = c.store.find(table, "id", c.path.substring(c.path.lastIndexOf('/') + 1));
        if (r == null) {
            c.text(404, "not found");
            return;
        }
        JsonObject co = CompanyApi.company(c, J.s(r, "company_id"));
        c.html(Html.page(J.s(r, "subject_title"), "<h3>" + J.esc(J.s(r, "subject_title")) + "</h3>\n<p>" + J.esc(J.s(r, "subject_desc")) + "</p>"
                + (co == null ? "" : "\n" + Html.link(SITE + "/company/" + J.s(co, "company_id"), J.s(co, "company_name")))));
    }
}
