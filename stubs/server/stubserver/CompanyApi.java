// Stand-in for the app's web service: companies (jobs J34-J47): the company page and its lists
// (reviews, Q&A, official question, salaries, news, staff and interviewees, people who know it),
// following and knowing a company, searching, and creating or completing companies.
// Reviews, questions, answers, salaries and news are `feeds` rows (area B's format): feed_type
// ctSelfOnJob/ctSelfQuitJob/ctSelfExternalJob/ctInterviewInOne, comQue, comAns, share_salary and
// companyNews. A company's official question has the id "o" + company_id.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CompanyApi implements StubServer.Api {

    static final int PAGE = 10;
    static final List<String> SELF = List.of("ctSelfOnJob", "ctSelfQuitJob", "ctSelfExternalJob");
    static final String INTERVIEW = "ctInterviewInOne";

    @Override
    public void register(StubServer s) {
        s.on("/api/rawCompany/info/*", CompanyApi::info);
        s.on("/api/search/searchCompany", CompanyApi::search);
        s.on("/api/company/createCompany", CompanyApi::create);
        s.on("/api/rawCompany/addCompany", CompanyApi::addCompany);
        s.on("/api/rawCompany/getUnpassCompanyInfo/*", c -> {
            c.needUser();
            JsonObject co = c.store.find("companies", "company_id", seg(c, "/api/rawCompany/getUnpassCompanyInfo/", 0));
            c.json(co == null ? J.o("code", 400, "info", "公司不存在") : J.o("code", 200, "info", "ok", "cpInfo", view(c, co)));
        });
        s.on("/api/follow/followCompany*", CompanyApi::follow);
        s.on("/api/user/pushUnderstandCompany", CompanyApi::know);
        s.on("/api/user/removeUnderstandCompany", CompanyApi::unknow);
        s.on("/api/user/understandCompany*", c -> {
            String uid = seg(c, "/api/user/understandCompany/", 0);
            knowList(c, uid.isEmpty() ? J.s(c.needUser(), "uid") : uid, seg(c, "/api/user/understandCompany/", 1), false);
        });
        s.on("/api/user/getAuditCompany*", c -> knowList(c, seg(c, "/api/user/getAuditCompany//", 0), seg(c, "/api/user/getAuditCompany//", 1), true));
        s.on("/api/company/understandCompanyUser/*", CompanyApi::knowPeople);
        s.on("/api/search/companyFeedJobs/*", CompanyApi::feedJobs);
        s.on("/api/search/companyFeeds", CompanyApi::companyFeeds);
        s.on("/api/rawCompany/getCompanyWorkUser/*", c -> staff(c, true));
        s.on("/api/rawCompany/getCompanyInterviewUser/*", c -> staff(c, false));
        s.on("/api/company/qa/*", CompanyApi::qaPage);
        s.on("/api/rawCompanyQa/officialQue/*", CompanyApi::officialQue);
        s.on("/api/company/companyCt/*", c -> feelPage(c, "/api/company/companyCt/"));
        s.on("/api/company/companyIa/*", c -> feelPage(c, "/api/company/companyIa/"));
        s.on("/api/rawCompany/companySalary/*", CompanyApi::salaries);
        s.on("/api/salary/salaryIdDetail/*", CompanyApi::salaryPage);
        s.on("/api/rawCompany/companyNews/*", CompanyApi::news);
        s.on("/api/company/companyIntroduction/*", CompanyApi::introduction);
    }

    // ---- shared helpers ----

    /** The i-th "/"-separated part of the path after prefix ("" when absent; "a//b" keeps the empty part). */
    static String seg(Call c, String prefix, int i) {
        String rest = c.path.startsWith(prefix) ? c.path.substring(prefix.length()) : "";
        String[] parts = rest.split("/", -1);
        return i < parts.length ? parts[i] : "";
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** A city's name (table cities); other values as they are. */
    static String city(Call c, String id) {
        JsonObject r = c.store.find("cities", "id", id);
        return r == null ? id : J.s(r, "city");
    }

    /** A company row as the app reads it (cpInfo, ConcernCompanyBean, CompanyBean): the city by name. */
    static JsonObject view(Call c, JsonObject co) {
        JsonObject o = co.deepCopy();
        o.addProperty("city", city(c, J.s(co, "city")));
        o.addProperty("is_pass", J.s(co, "is_pass").isEmpty() ? "1" : J.s(co, "is_pass"));
        return o;
    }

    static JsonObject company(Call c, String id) {
        return c.store.find("companies", "company_id", id);
    }

    static boolean follows(Call c, String uid, String companyId) {
        return c.store.findAll("follow_companies", "uid", uid).stream().anyMatch(f -> J.s(f, "company_id").equals(companyId));
    }

    static JsonObject knowRow(Call c, String uid, String companyId) {
        return c.store.findAll("know_companies", "uid", uid).stream().filter(k -> J.s(k, "company_id").equals(companyId)).findFirst().orElse(null);
    }

    /** A company's feeds of the given types, newest first. */
    static List<JsonObject> feeds(Call c, String companyId, List<String> types) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : c.store.findAll("feeds", "company_id", companyId)) {
            if (types.contains(J.s(f, "feed_type"))) {
                out.add(f);
            }
        }
        out.sort(Comparator.comparingLong((JsonObject f) -> num(J.s(f, "add_time"))).thenComparingLong(f -> num(J.s(f, "feed_id"))).reversed());
        return out;
    }

    /** A review's stars: appraise (interviews) or company_all (work reviews). */
    static String rating(JsonObject f) {
        String r = J.s(f, "appraise").isEmpty() ? J.s(f, "company_all") : J.s(f, "appraise");
        return r.isEmpty() ? "5" : r;
    }

    static double score(List<JsonObject> fs) {
        return fs.stream().mapToDouble(f -> Double.parseDouble(rating(f))).average().orElse(0);
    }

    static JsonElement uname(Call c, String uid) {
        JsonObject u = c.store.user(uid);
        return u == null ? null : AccountApi.info(u);
    }

    static String count(Call c, String table, String field, String value) {
        return String.valueOf(c.store.findAll(table, field, value).size());
    }

    /** A review as the company page and the review lists read it. */
    static JsonObject review(Call c, JsonObject f) {
        String id = J.s(f, "feed_id");
        return J.o("id", id, "feed_id", id, "uid", J.s(f, "uid"), "appraise", rating(f), "title", J.s(f, "title"),
                "content", J.s(f, "content"), "image", J.s(f, "image_url"), "agree", count(c, "comments", "feed_id", id),
                "transpond", count(c, "feeds", "to_feed_id", id), "nice_count", String.valueOf(num(J.s(f, "zan"))),
                "add_time", J.s(f, "add_time"), "action", J.s(f, "feed_type"), "job", J.s(f, "job"), "uname", uname(c, J.s(f, "uid")));
    }

    static List<JsonObject> page(List<JsonObject> all, String offset) {
        int from = Math.min(Math.max(num(offset), 0), all.size());
        return all.subList(from, Math.min(from + PAGE, all.size()));
    }

    /** Answers to a question (comQue feed id or official id). */
    static List<JsonObject> answers(Call c, String queId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : c.store.findAll("feeds", "feed_type", "comAns")) {
            if (J.s(f, "que_id").equals(queId) || J.s(f, "to_feed_id").equals(queId)) {
                out.add(f);
            }
        }
        return out;
    }

    static String feedLink(JsonObject f, String text) {
        return Html.link(Html.wlgapp(J.o("event", "gotoFeedDetailCt", "feed_id", J.s(f, "feed_id"), "feed_type", J.s(f, "feed_type"))), text);
    }

    // ---- the company page (J34), also read by PublishMenuActivity (J47) ----

    // RAW_COMPANY_INFO/{id}: everything the page shows; code 400 for an unknown company
    private static void info(Call c) {
        String me = J.s(c.needUser(), "uid");
        String id = seg(c, "/api/rawCompany/info/", 0);
        JsonObject co = company(c, id);
        if (co == null) {
            c.json("code", 400, "info", "公司不存在");
            return;
        }
        JsonObject o = J.o("code", 200, "info", "ok", "cpInfo", view(c, co));
        Map<String, List<JsonObject>> byType = new HashMap<>();
        for (String t : List.of("ctSelfOnJob", "ctSelfQuitJob", "ctSelfExternalJob", INTERVIEW)) {
            byType.put(t, feeds(c, id, List.of(t)));
        }
        o.addProperty("companyOnTheJobCtScore", score(byType.get("ctSelfOnJob")));
        o.addProperty("companyLeaveJobCtScore", score(byType.get("ctSelfQuitJob")));
        o.addProperty("companyExternalCtScore", score(byType.get("ctSelfExternalJob")));
        o.addProperty("companyInterviewScore", score(byType.get(INTERVIEW)));
        o.addProperty("onTheJobCtCount", String.valueOf(byType.get("ctSelfOnJob").size()));
        o.addProperty("leaveJobCtCount", String.valueOf(byType.get("ctSelfQuitJob").size()));
        o.addProperty("externalCtCount", String.valueOf(byType.get("ctSelfExternalJob").size()));
        o.addProperty("interviewCount", String.valueOf(byType.get(INTERVIEW).size()));
        JsonArray ct = new JsonArray(), ia = new JsonArray();
        feeds(c, id, List.of("ctSelfOnJob", "ctSelfQuitJob")).stream().limit(2).forEach(f -> ct.add(review(c, f)));
        byType.get(INTERVIEW).stream().limit(2).forEach(f -> ia.add(review(c, f)));
        o.add("company_ct_feeds", ct);
        o.add("company_interview_feeds", ia);
        Set<String> people = new LinkedHashSet<>();
        c.store.findAll("work_profiles", "company_id", id).forEach(w -> people.add(J.s(w, "uid")));
        c.store.findAll("interview_profiles", "company_id", id).forEach(w -> people.add(J.s(w, "uid")));
        o.addProperty("interviewEmployeesAndQuitCounts", people.size());
        o.addProperty("companyFansCount", count(c, "follow_companies", "company_id", id));
        o.addProperty("isFollow", follows(c, me, id));
        // questions: the users' ones (type "que") and the official one
        List<JsonObject> ques = feeds(c, id, List.of("comQue"));
        o.addProperty("quesCount", ques.size());
        JsonArray qs = new JsonArray();
        JsonObject qaUname = new JsonObject(), qaFeeds = new JsonObject(), ans = new JsonObject();
        for (JsonObject q : ques.subList(0, Math.min(3, ques.size()))) {
            String qid = J.s(q, "feed_id");
            List<JsonObject> as = answers(c, qid);
            qs.add(J.o("id", qid, "uid", J.s(q, "uid"), "company_id", id, "que_title", J.s(q, "title"), "content", J.s(q, "des"),
                    "que_id", qid, "type", "que", "is_answer", as.isEmpty() ? "0" : "1", "zan_count", "0",
                    "same_que_count", String.valueOf(num(J.s(q, "same_que_count"))), "ans_count", String.valueOf(as.size()),
                    "tags", J.s(q, "tags"), "add_time", J.s(q, "add_time"), "is_del", "0"));
            qaUname.add(J.s(q, "uid"), uname(c, J.s(q, "uid")));
            qaFeeds.add(qid, J.o("id", qid));
            if (!as.isEmpty()) {
                JsonObject a = as.get(as.size() - 1);
                ans.add(qid, J.o("id", J.s(a, "feed_id"), "uid", J.s(a, "uid"), "content", J.s(a, "content"), "zan_count", String.valueOf(num(J.s(a, "zan")))));
                qaFeeds.add(J.s(a, "feed_id"), J.o("id", J.s(a, "feed_id")));
                qaUname.add(J.s(a, "uid"), uname(c, J.s(a, "uid")));
            }
        }
        String official = "o" + id;
        qs.add(J.o("id", official, "company_id", id, "que_title", officialTitle(co), "type", "officialQa", "que_id", official));
        o.add("ques", qs);
        o.add("qa_uname", qaUname);
        o.add("qaFeeds", qaFeeds);
        o.add("ans", ans);
        o.add("officialQa", J.a(List.of(J.o("que_id", official, "ans_count", String.valueOf(answers(c, official).size())))));
        List<JsonObject> salaries = feeds(c, id, List.of("share_salary"));
        o.addProperty("shareSalaryCount", String.valueOf(salaries.size()));
        JsonArray sl = new JsonArray();
        salaries.stream().limit(3).forEach(f -> sl.add(salary(f)));
        o.add("salaryBenefitList", sl);
        o.add("companyTags", tags(salaries));
        List<JsonObject> news = feeds(c, id, List.of("companyNews"));
        o.addProperty("companyNewsCount", news.size());
        JsonArray ns = new JsonArray();
        news.stream().limit(3).forEach(f -> ns.add(newsItem(c, f)));
        o.add("companyNews", ns);
        List<JsonObject> knowing = c.store.findAll("know_companies", "company_id", id);
        o.addProperty("underCount", knowing.size());
        JsonArray un = new JsonArray();
        knowing.stream().limit(4).forEach(k -> un.add(uname(c, J.s(k, "uid"))));
        o.add("unames", un);
        o.addProperty("isKnowaboutTheCompany", knowRow(c, me, id) != null);
        c.json(o);
    }

    static String officialTitle(JsonObject co) {
        String name = J.s(co, "short_name").isEmpty() ? J.s(co, "company_name") : J.s(co, "short_name");
        return "你对" + name + "有什么建议或意见？";
    }

    static JsonObject salary(JsonObject f) {
        return J.o("salary_id", J.s(f, "feed_id"), "company_id", J.s(f, "company_id"), "job_name", J.s(f, "job_name"),
                "city", J.s(f, "city"), "status", J.s(f, "status"), "profession", J.s(f, "profession"),
                "that_salary_year", J.s(f, "that_salary_year"), "monthly_salary", J.s(f, "monthly_salary"),
                "add_benefits", J.s(f, "benefits"), "add_time", J.s(f, "add_time"), "uid", J.s(f, "uid"), "is_del", "0");
    }

    /** The distinct benefits named in a company's shared salaries. */
    static JsonArray tags(List<JsonObject> salaries) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject f : salaries) {
            for (String t : J.s(f, "benefits").split(",")) {
                if (!t.trim().isEmpty()) {
                    names.add(t.trim());
                }
            }
        }
        JsonArray a = new JsonArray();
        int i = 0;
        for (String n : names) {
            a.add(J.o("id", String.valueOf(++i), "tag_value", n, "is_del", "0"));
        }
        return a;
    }

    static JsonObject newsItem(Call c, JsonObject f) {
        String id = J.s(f, "feed_id");
        return J.o("id", id, "feed_id", id, "post_title", J.s(f, "post_title"), "source_web", J.s(f, "source_web"),
                "recommend_img", J.s(f, "recommend_img"), "recommend_count", String.valueOf(num(J.s(f, "recommend_count"))),
                "comment_count", count(c, "comments", "feed_id", id), "forward_count", count(c, "feeds", "to_feed_id", id),
                "add_time", J.s(f, "add_time"));
    }

    // ---- search, create, complete (J38) ----

    // SEARCH_COMPANY: q (in the full or short name), industry, city (id or name), scale, offset;
    // info the page of companies (audited ones only), myUc the ids the user knows when isReMyUc=1
    private static void search(Call c) {
        String me = J.s(c.needUser(), "uid");
        String q = c.p("q").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject co : c.store.rows("companies")) {
            if ("0".equals(J.s(co, "is_pass"))
                    || !q.isEmpty() && !J.s(co, "company_name").toLowerCase().contains(q) && !J.s(co, "short_name").toLowerCase().contains(q)
                    || !c.p("industry").isEmpty() && !c.p("industry").equals(J.s(co, "industry"))
                    || !c.p("city").isEmpty() && !c.p("city").equals(J.s(co, "city")) && !c.p("city").equals(city(c, J.s(co, "city")))
                    || !c.p("scale").isEmpty() && !c.p("scale").equals(J.s(co, "scale"))) {
                continue;
            }
            JsonObject v = view(c, co);
            v.addProperty("follow", follows(c, me, J.s(co, "company_id")) ? "1" : "0");
            found.add(v);
        }
        JsonObject o = J.o("code", 200, "info", J.a(page(found, c.p("offset"))), "count", String.valueOf(found.size()));
        if ("1".equals(c.p("isReMyUc"))) {
            List<String> mine = new ArrayList<>();
            c.store.findAll("know_companies", "uid", me).forEach(k -> mine.add(J.s(k, "company_id")));
            o.add("myUc", J.a(mine));
        }
        c.json(o);
    }

    // /api/company/createCompany: company_name; info the id of the company of that name, made
    // (audited, the other details still empty) when there is none
    private static void create(Call c) {
        c.needUser();
        String name = c.p("company_name").trim();
        if (name.isEmpty()) {
            c.json("code", 500, "info", "请填写公司名称");
            return;
        }
        JsonObject co = c.store.find("companies", "company_name", name);
        if (co == null || "0".equals(J.s(co, "is_pass"))) {
            co = c.store.insert("companies", "company_id", J.o("company_id", "", "company_name", name, "short_name", "", "industry", "",
                    "scale", "", "province", "", "city", "", "addr", "", "link", "", "company_logo", "", "des", ""));
        }
        c.json("code", 200, "info", J.s(co, "company_id"));
    }

    // ADD_COMPANY (POST): company_name, short_name, industry, city, scale, understand_companyid
    // (the known-company row being completed); the company waits for audit (is_pass "0",
    // add_uid); info its id
    private static void addCompany(Call c) {
        JsonObject u = c.needUser();
        if (c.p("company_name").trim().isEmpty()) {
            c.json("code", 500, "info", "请填写公司名称");
            return;
        }
        JsonObject co = c.store.insert("companies", "company_id", J.o("company_id", "", "company_name", c.p("company_name").trim(),
                "short_name", c.p("short_name").trim(), "industry", c.p("industry"), "scale", c.p("scale"), "province", "",
                "city", c.p("city"), "addr", "", "link", "", "company_logo", "", "des", "", "is_pass", "0",
                "add_uid", J.s(u, "uid"), "understand_companyid", c.p("understand_companyid"), "add_time", J.now()));
        c.json("code", 200, "info", J.s(co, "company_id"));
    }

    // ---- follow (J35), know (J36, J37, J41) ----

    // FOLLOW_COMPANY_2 (company_id, or the id after the path): toggles; info.follow 1 followed, 0 not
    private static void follow(Call c) {
        String me = J.s(c.needUser(), "uid");
        String id = c.p("company_id").isEmpty() ? seg(c, "/api/follow/followCompany/", 0) : c.p("company_id");
        if (company(c, id) == null) {
            c.json("code", 400, "info", "公司不存在");
            return;
        }
        int now;
        if (follows(c, me, id)) {
            c.store.findAll("follow_companies", "uid", me).stream().filter(f -> J.s(f, "company_id").equals(id))
                    .forEach(f -> c.store.remove("follow_companies", f));
            now = 0;
        } else {
            c.store.insert("follow_companies", "id", J.o("uid", me, "company_id", id, "add_time", J.now()));
            now = 1;
        }
        c.json("code", 200, "info", J.o("follow", now, "company_id", id));
    }

    // ADD_KNOW_COMPANY: 200 added, 400 no such company, 502 already known
    private static void know(Call c) {
        String me = J.s(c.needUser(), "uid"), id = c.p("company_id");
        if (company(c, id) == null) {
            c.json("code", 400, "info", "公司不存在");
        } else if (knowRow(c, me, id) != null) {
            c.json("code", 502, "info", "已经添加过了");
        } else {
            c.store.insert("know_companies", "id", J.o("id", "", "uid", me, "company_id", id, "add_time", J.now()));
            c.json("code", 200, "info", "添加成功");
        }
    }

    // DELETE_KNOW_COMPANY: 200 removed, 500 not known
    private static void unknow(Call c) {
        JsonObject k = knowRow(c, J.s(c.needUser(), "uid"), c.p("company_id"));
        if (k == null) {
            c.json("code", 500, "info", "没有了解这家公司");
        } else {
            c.store.remove("know_companies", k);
            c.json("code", 200, "info", "删除成功");
        }
    }

    // KNOW_COMPANY_LIST/{uid}/{offset} (no uid: the user's own) and AUDIT_COMPANY//{uid}/{offset}
    // (the companies uid created that wait for audit): info a page of ConcernCompanyBean
    private static void knowList(Call c, String uid, String offset, boolean audit) {
        c.needUser();
        List<JsonObject> out = new ArrayList<>();
        if (audit) {
            for (JsonObject co : c.store.findAll("companies", "add_uid", uid)) {
                if ("0".equals(J.s(co, "is_pass"))) {
                    out.add(view(c, co));
                }
            }
        } else {
            for (JsonObject k : c.store.findAll("know_companies", "uid", uid)) {
                JsonObject co = company(c, J.s(k, "company_id"));
                if (co != null) {
                    JsonObject v = view(c, co);
                    v.addProperty("understandCompanyid", J.s(k, "id"));
                    v.addProperty("need_complete", J.s(co, "industry").isEmpty() || J.s(co, "city").isEmpty() || J.s(co, "scale").isEmpty() ? "1" : "0");
                    out.add(v);
                }
            }
        }
        c.json("code", 200, "info", J.a(page(out, offset)));
    }

    // COMPANY_KNOW_PEOPLE/{id}?offset: unames (uid -> user) of a page of the people who know the
    // company, and follow_status of the user
    private static void knowPeople(Call c) {
        String me = J.s(c.needUser(), "uid");
        JsonObject unames = new JsonObject();
        for (JsonObject k : page(c.store.findAll("know_companies", "company_id", seg(c, "/api/company/understandCompanyUser/", 0)), c.p("offset"))) {
            unames.add(J.s(k, "uid"), uname(c, J.s(k, "uid")));
        }
        c.json("code", 200, "info", "ok", "unames", unames, "follow_status", UserApi.followStatus(c, me));
    }

    // ---- reviews (J39, J44) ----

    static List<String> types(String type) {
        return "self".equals(type) || type.isEmpty() ? SELF : List.of(type);
    }

    // COMPANY_FEED_JOBS/{id}/{self|interview}: the jobs named in those reviews
    private static void feedJobs(Call c) {
        c.needUser();
        String type = seg(c, "/api/search/companyFeedJobs/", 1);
        Set<String> jobs = new LinkedHashSet<>();
        for (JsonObject f : feeds(c, seg(c, "/api/search/companyFeedJobs/", 0), "interview".equals(type) ? List.of(INTERVIEW) : SELF)) {
            if (!J.s(f, "job").isEmpty()) {
                jobs.add(J.s(f, "job"));
            }
        }
        List<JsonObject> a = new ArrayList<>();
        jobs.forEach(j -> a.add(J.o("job", j)));
        c.json("code", 200, "info", "ok", "job", J.a(a));
    }

    // COMPANY_FEEDS: company_id, type (self = all work reviews, or one feed_type), sort
    // (recommendCount or add_time), appraise (stars), job, offset; feeds a page of reviews
    private static void companyFeeds(Call c) {
        c.needUser();
        List<JsonObject> fs = feeds(c, c.p("company_id"), types(c.p("type")));
        fs.removeIf(f -> !c.p("appraise").isEmpty() && Math.round(Double.parseDouble(rating(f))) != num(c.p("appraise"))
                || !c.p("job").isEmpty() && !c.p("job").equals(J.s(f, "job")));
        if ("recommendCount".equals(c.p("sort"))) {
            fs.sort(Comparator.comparingInt((JsonObject f) -> -num(J.s(f, "recommend_count"))));
        }
        JsonArray a = new JsonArray();
        page(fs, c.p("offset")).forEach(f -> a.add(review(c, f)));
        c.json("code", 200, "info", "ok", "feeds", a);
    }

    // COMPANY_FEEL (companyCt/{id}[/onJob|/quitJob|/externalJob]) and companyIa/{id}: the review
    // page, ordered by id (newest) or else by recommendations; with feed_id and direction
    // (up = newer, down = older) only the reviews beyond that one, or nothing
    private static void feelPage(Call c, String prefix) {
        c.needUser();
        String id = seg(c, prefix, 0), kind = seg(c, prefix, 1);
        List<String> types = prefix.endsWith("companyIa/") ? List.of(INTERVIEW)
                : "onJob".equals(kind) ? List.of("ctSelfOnJob") : "quitJob".equals(kind) ? List.of("ctSelfQuitJob")
                : "externalJob".equals(kind) ? List.of("ctSelfExternalJob") : SELF;
        List<JsonObject> fs = feeds(c, id, types);
        if (!"id".equals(c.p("order_by"))) {
            fs.sort(Comparator.comparingInt((JsonObject f) -> -num(J.s(f, "recommend_count"))));
        }
        if (!c.p("direction").isEmpty()) {
            int at = -1;
            for (int i = 0; i < fs.size(); i++) {
                at = J.s(fs.get(i), "feed_id").equals(c.p("feed_id")) ? i : at;
            }
            fs = at < 0 ? List.of() : "up".equals(c.p("direction")) ? fs.subList(0, at) : fs.subList(at + 1, Math.min(at + 1 + PAGE, fs.size()));
            c.html(feelItems(c, fs));
            return;
        }
        JsonObject co = company(c, id);
        c.html(Html.page(co == null ? "" : J.s(co, "company_name"), feelItems(c, fs.subList(0, Math.min(PAGE, fs.size())))));
    }

    static String feelItems(Call c, List<JsonObject> fs) {
        StringBuilder b = new StringBuilder();
        for (JsonObject f : fs) {
            JsonObject u = c.store.user(J.s(f, "uid"));
            b.append("<div class=\"feed\" data-id=\"").append(J.esc(J.s(f, "feed_id"))).append("\">")
                    .append(feedLink(f, J.s(f, "title"))).append(" <span class=\"star\">").append(J.esc(rating(f))).append("</span>")
                    .append("<p>").append(J.esc(J.s(f, "content"))).append("</p><span class=\"user\">")
                    .append(J.esc(u == null ? "" : J.s(u, "user_nick_name"))).append("</span>")
                    .append(J.s(f, "job").isEmpty() ? "" : " <span class=\"job\">" + J.esc(J.s(f, "job")) + "</span>").append("</div>\n");
        }
        return b.toString().trim();
    }

    // ---- staff and interviewees (J40) ----

    // GET_COMPANY_WORK_USER/{id} and GET_COMPANY_INTERVIEW_USER/{id} (offset): info a page of the
    // people with a work (interview) background there, with their review count, last review and
    // whether the user invited them (table invites); plus the user's own relation to the company
    private static void staff(Call c, boolean work) {
        String me = J.s(c.needUser(), "uid");
        String id = seg(c, work ? "/api/rawCompany/getCompanyWorkUser/" : "/api/rawCompany/getCompanyInterviewUser/", 0);
        List<JsonObject> rows = c.store.findAll(work ? "work_profiles" : "interview_profiles", "company_id", id);
        Map<String, JsonObject> byUid = new LinkedHashMap<>();
        rows.forEach(r -> byUid.putIfAbsent(J.s(r, "uid"), r));
        List<JsonObject> info = new ArrayList<>();
        for (JsonObject r : byUid.values()) {
            String uid = J.s(r, "uid");
            List<JsonObject> own = feeds(c, id, work ? SELF : List.of(INTERVIEW));
            own.removeIf(f -> !J.s(f, "uid").equals(uid));
            boolean invited = c.store.findAll("invites", "be_invited_uid", uid).stream().anyMatch(i -> J.s(i, "uid").equals(me)
                    && J.s(i, "company_id").equals(id) && J.s(i, "invite_type").equals(work ? "1" : "2"));
            JsonObject o = J.o("company_id", id, "ct_nums", own.size(), "is_invite", invited ? 1 : 0, "uid", uid,
                    "feed_id", own.isEmpty() ? "" : J.s(own.get(0), "feed_id"), "userInfo", uname(c, uid));
            if (work) {
                o.addProperty("is_on_job", num(J.s(r, "is_on_job")));
            }
            info.add(o);
        }
        JsonObject out = J.o("code", 200, "info", J.a(page(info, c.p("offset"))));
        JsonObject mine = byUid.get(me);
        if (work) {
            out.addProperty("is_on_job", mine == null ? "" : String.valueOf(num(J.s(mine, "is_on_job"))));
            out.addProperty("has_on_job_company", c.store.findAll("work_profiles", "uid", me).stream().anyMatch(w -> num(J.s(w, "is_on_job")) == 1) ? 1 : 0);
        } else {
            out.addProperty("is_interviewed", mine == null ? "0" : "1");
        }
        c.json(out);
    }

    // ---- Q&A (J42) and the official question (J43) ----

    // COMPANY_SAME_QUES_DESC: qa/{id}[/sameQuesDesc|/ansCountDesc], the users' questions by
    // same-question count or by answer count; the page links both orders; with offset only the
    // questions from there on, or "empty"
    private static void qaPage(Call c) {
        c.needUser();
        String id = seg(c, "/api/company/qa/", 0);
        boolean byAns = "ansCountDesc".equals(seg(c, "/api/company/qa/", 1));
        List<JsonObject> qs = feeds(c, id, List.of("comQue"));
        Map<String, Integer> ans = new HashMap<>();
        qs.forEach(q -> ans.put(J.s(q, "feed_id"), answers(c, J.s(q, "feed_id")).size()));
        qs.sort(Comparator.comparingInt((JsonObject q) -> -(byAns ? ans.get(J.s(q, "feed_id")) : num(J.s(q, "same_que_count")))));
        StringBuilder b = new StringBuilder();
        for (JsonObject q : page(qs, c.p("offset"))) {
            b.append("<div class=\"qa\" data-id=\"").append(J.esc(J.s(q, "feed_id"))).append("\">").append(feedLink(q, J.s(q, "title")))
                    .append("<p>").append(J.esc(J.s(q, "des"))).append("</p><span>").append(num(J.s(q, "same_que_count")))
                    .append(" 人同问 · ").append(ans.get(J.s(q, "feed_id"))).append(" 个回答</span></div>\n");
        }
        if (num(c.p("offset")) > 0) {
            c.html(b.length() == 0 ? "empty" : b.toString().trim());
            return;
        }
        // the sort links name the host LookAllPeopleQuestion compares them with
        String base = "http://test.portal.example/api/company/qa/" + id;
        c.html(Html.page("网友问题", "<div class=\"sort\">" + Html.link(base, "按同问数") + " " + Html.link(base + "/ansCountDesc", "按回答数")
                + "</div>\n" + b.toString().trim()));
    }

    // officialQue/{o<company id>}[/id]: the official question and its answers, newest first with
    // /id, else by likes; isAnswer and myAnswerData tell the user's own answer
    private static void officialQue(Call c) {
        String me = J.s(c.needUser(), "uid");
        String que = seg(c, "/api/rawCompanyQa/officialQue/", 0);
        JsonObject co = que.startsWith("o") ? company(c, que.substring(1)) : null;
        if (co == null) {
            c.json("code", 400, "info", "问题不存在");
            return;
        }
        List<JsonObject> as = answers(c, que);
        as.sort(Comparator.comparingLong((JsonObject f) -> num(J.s(f, "add_time"))).reversed());
        boolean byId = "id".equals(seg(c, "/api/rawCompanyQa/officialQue/", 1));
        if (!byId) {
            as.sort(Comparator.comparingInt((JsonObject f) -> -num(J.s(f, "zan"))));
        }
        JsonArray a = new JsonArray();
        JsonObject mine = null;
        for (JsonObject f : as) {
            String fid = J.s(f, "feed_id");
            a.add(J.o("id", fid, "uid", J.s(f, "uid"), "add_time", J.s(f, "add_time"), "agree", count(c, "comments", "feed_id", fid),
                    "zan_count", String.valueOf(num(J.s(f, "zan"))), "company_id", J.s(co, "company_id"), "user_info", uname(c, J.s(f, "uid")),
                    "data", J.o("content", J.s(f, "content"), "que_id", que, "que_title", officialTitle(co), "company_id", J.s(co, "company_id"))));
            mine = mine == null && J.s(f, "uid").equals(me) ? f : mine;
        }
        c.json("code", 200, "info", "ok", "orderby", byId ? "id" : "zan", "official", "1", "ans", a, "isAnswer", mine == null ? "0" : "1",
                "myAnswerData", mine == null ? null : J.o("feed_id", J.s(mine, "feed_id"), "ans_id", J.s(mine, "feed_id")),
                "que", J.o("id", que, "company_id", J.s(co, "company_id"), "que_title", officialTitle(co), "content", "",
                        "ans_count", String.valueOf(as.size()), "type", "officialQa"), "company_info", view(c, co));
    }

    // ---- salaries (J45), news (J46), introduction (J47) ----

    // RAW_COMPANY_SALARY/{id}?offset: companyTags and a page of salaryBenefitList
    private static void salaries(Call c) {
        c.needUser();
        List<JsonObject> fs = feeds(c, seg(c, "/api/rawCompany/companySalary/", 0), List.of("share_salary"));
        JsonArray a = new JsonArray();
        page(fs, c.p("offset")).forEach(f -> a.add(salary(f)));
        c.json("code", 200, "info", "ok", "companyTags", tags(fs), "salaryBenefitList", a);
    }

    // SALARY_DETAIL/{salary id}: one shared salary, with the button to follow (or unfollow) its
    // company (EventBase's follow_company event; jsCallBack carries the current state)
    private static void salaryPage(Call c) {
        String me = J.s(c.needUser(), "uid");
        JsonObject f = c.store.find("feeds", "feed_id", seg(c, "/api/salary/salaryIdDetail/", 0));
        if (f == null || !"share_salary".equals(J.s(f, "feed_type"))) {
            c.html(Html.page("工资福利", ""));
            return;
        }
        JsonObject co = company(c, J.s(f, "company_id"));
        c.html(Html.page("工资福利", "<h3>" + J.esc(co == null ? "" : J.s(co, "company_name")) + " · " + J.esc(J.s(f, "job_name")) + "</h3>\n"
                + "<p>城市：" + J.esc(J.s(f, "city")) + "</p>\n<p>月薪：" + J.esc(J.s(f, "monthly_salary")) + "</p>\n<p>年份："
                + J.esc(J.s(f, "that_salary_year")) + "</p>\n<p>福利：" + J.esc(J.s(f, "benefits")) + "</p>\n<p>"
                + Html.link(Html.wlgapp(J.o("event", "follow_company", "company_id", J.s(f, "company_id"),
                        "jsCallBack", "FEED_BTN.follow_company(" + (follows(c, me, J.s(f, "company_id")) ? 1 : 0) + ")")), "关注公司") + "</p>"));
    }

    // COMPANY_NEWS/{id}?offset: companyNews, a page of the company's news
    private static void news(Call c) {
        c.needUser();
        JsonArray a = new JsonArray();
        page(feeds(c, seg(c, "/api/rawCompany/companyNews/", 0), List.of("companyNews")), c.p("offset")).forEach(f -> a.add(newsItem(c, f)));
        c.json("code", 200, "info", "ok", "companyNews", a);
    }

    // COMPANY_INTRODUCTION/{id}: the company's details
    private static void introduction(Call c) {
        c.needUser();
        JsonObject co = company(c, seg(c, "/api/company/companyIntroduction/", 0));
        if (co == null) {
            c.html(Html.page("公司简介", ""));
            return;
        }
        StringBuilder b = new StringBuilder("<h3>" + J.esc(J.s(co, "company_name")) + "</h3>\n");
        for (String[] kv : new String[][] {{"city", "城市"}, {"scale", "规模"}, {"addr", "地址"}, {"link", "网址"}, {"des", "简介"}}) {
            if (!J.s(co, kv[0]).isEmpty()) {
                b.append("<p>").append(kv[1]).append("：").append(J.esc("city".equals(kv[0]) ? city(c, J.s(co, "city")) : J.s(co, kv[0]))).append("</p>\n");
            }
        }
        c.html(Html.page(J.s(co, "short_name").isEmpty() ? J.s(co, "company_name") : J.s(co, "short_name"), b.toString().trim()));
    }
}
