// Stand-in for the app's web service: users (jobs J71-J74, J80-J84): the Mine tab, the profile
// pages, following users, fans and followed lists, password and phone settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class UserApi implements StubServer.Api {

    static final int PAGE = 20;
    static final String[] FEELS = {"ctSelfOnJob", "ctSelfQuitJob", "ctSelfExternalJob", "ctInterviewInOne"};

    @Override
    public void register(StubServer s) {
        s.on("/api/follow/followUser", UserApi::followUser);
        s.on("/api/user/selfPage", UserApi::selfPage);
        s.on("/api/user/selfInfo/*", UserApi::selfInfo);
        s.on("/api/user/newV/*", UserApi::newV);
        s.on("/api/user/selfDynamic/*", c -> feedPage(c, tail(c), "个人动态", "type", null));
        s.on("/api/user/backgroundProfile/*", UserApi::backgroundProfile);
        s.on("/api/user/fans/*", c -> people(c, "fans", "follow_uid", "uid"));
        s.on("/api/user/followUsers/*", c -> people(c, "followUsers", "uid", "follow_uid"));
        s.on("/api/user/followCompany/*", UserApi::followCompanies);
        s.on("/api/user/setNewPassword", UserApi::setNewPassword);
        s.on("/api/setup/getUnBindCodeByMobile", UserApi::unbindCode);
        s.on("/api/setup/unBindMobile", UserApi::unbind);
    }

    /** The {uid} at the end of a path such as /api/user/fans//10001. */
    static String tail(Call c) {
        String p = c.path.endsWith("/") ? c.path.substring(0, c.path.length() - 1) : c.path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static String name(Call c, String table, String id, String field) {
        return J.s(c.store.find(table, "id", id), field);
    }

    /** A user as UserBean reads one: AccountApi.info plus names for the ids, signature and job ids. */
    static JsonObject uname(Call c, JsonObject u) {
        JsonObject b = AccountApi.info(u);
        b.addProperty("province_id", J.s(u, "province"));
        b.addProperty("city_id", J.s(u, "city"));
        b.addProperty("province", name(c, "provinces", J.s(u, "province"), "province"));
        b.addProperty("user_position", name(c, "cities", J.s(u, "city"), "city"));
        b.addProperty("industry_id", J.s(u, "industry"));
        b.addProperty("profession_id", J.s(u, "profession"));
        b.addProperty("profession", name(c, "professions", J.s(u, "profession"), "pro_name"));
        b.addProperty("user_comment", J.s(u, "user_comment"));
        b.remove("skill_tags");
        for (JsonObject w : c.store.findAll("work_profiles", "uid", J.s(u, "uid"))) {
            if ("1".equals(J.s(w, "is_on_job"))) {
                b.addProperty("company_id", J.s(w, "company_id"));
            }
        }
        return b;
    }

    static boolean follows(Call c, String uid, String other) {
        for (JsonObject f : c.store.findAll("follow_users", "uid", uid)) {
            if (J.s(f, "follow_uid").equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** follow_status: my_follows (uids I follow) and friends (those of them who follow me too). */
    static JsonObject followStatus(Call c, String uid) {
        JsonArray mine = new JsonArray(), friends = new JsonArray();
        for (JsonObject f : c.store.findAll("follow_users", "uid", uid)) {
            String o = J.s(f, "follow_uid");
            mine.add(o);
            if (follows(c, o, uid)) {
                friends.add(o);
            }
        }
        return J.o("my_follows", mine, "friends", friends);
    }

    // FOLLOW_USER: toggles following uid; info "0" unfollowed, "1" followed, "2" followed and they
    // follow back (mutual); follow_status as after the change.
    private static void followUser(Call c) {
        String me = J.s(c.needUser(), "uid"), uid = c.p("uid");
        if (c.store.user(uid) == null) {
            c.json("code", 500, "info", "该用户不存在");
            return;
        }
        String info;
        if (follows(c, me, uid)) {
            c.store.findAll("follow_users", "uid", me).stream().filter(f -> J.s(f, "follow_uid").equals(uid))
                    .forEach(f -> c.store.remove("follow_users", f));
            info = "0";
        } else {
            c.store.insert("follow_users", "id", J.o("uid", me, "follow_uid", uid, "add_time", J.now()));
            info = follows(c, uid, me) ? "2" : "1";
        }
        c.json("code", 200, "info", info, "follow_status", followStatus(c, me));
    }

    static boolean isFeel(JsonObject f) {
        return List.of(FEELS).contains(J.s(f, "feed_type"));
    }

    static boolean isQa(JsonObject f) {
        return "comQue".equals(J.s(f, "feed_type")) || "comAns".equals(J.s(f, "feed_type"));
    }

    /** The last visitors of uid's page (table visits), newest first, at most six. */
    static List<JsonObject> visitors(Call c, String uid) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> vs = c.store.findAll("visits", "uid", uid);
        for (int i = vs.size() - 1; i >= 0 && out.size() < 6; i--) {
            JsonObject v = c.store.user(J.s(vs.get(i), "visitor_uid"));
            if (v != null) {
                out.add(uname(c, v));
            }
        }
        return out;
    }

    // USER_INFO: the Mine tab: the user, visitors and counters
    private static void selfPage(Call c) {
        JsonObject u = c.needUser();
        String uid = J.s(u, "uid");
        List<JsonObject> feeds = c.store.findAll("feeds", "uid", uid);
        JsonArray access = new JsonArray();
        visitors(c, uid).forEach(v -> access.add(J.put(new JsonObject(), v, "uid", "user_avatar", "user_sex")));
        c.json("code", 200, "info", "ok", "uname", uname(c, u),
                "hasWorkProfile", c.store.findAll("work_profiles", "uid", uid).isEmpty() ? 0 : 1,
                "hasEduProfile", c.store.findAll("edu_profiles", "uid", uid).isEmpty() ? 0 : 1,
                "allFeedCount", feeds.size(),
                "companyFeelingCount", feeds.stream().filter(UserApi::isFeel).count(),
                "qaCount", feeds.stream().filter(UserApi::isQa).count(),
                "followCount", c.store.findAll("follow_users", "uid", uid).size(),
                "followCompanyCount", c.store.findAll("follow_companies", "uid", uid).size(),
                "fansCount", c.store.findAll("follow_users", "follow_uid", uid).size(),
                "accessUname", access);
    }

    /** Education rows as the profile beans read them: start_year "year.month". */
    static JsonArray education(Call c, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject e : c.store.findAll("edu_profiles", "uid", uid)) {
            a.add(J.o("id", Integer.parseInt(J.s(e, "id")), "school_name", J.s(e, "school_name"),
                    "discipline", J.s(e, "discipline"), "comment", J.s(e, "comment"),
                    "start_year", J.s(e, "start_year") + (J.s(e, "start_month").isEmpty() ? "" : "." + J.s(e, "start_month"))));
        }
        return a;
    }

    static JsonArray skills(JsonObject u) {
        return u.has("skill_tags") ? u.getAsJsonArray("skill_tags").deepCopy() : new JsonArray();
    }

    /** The conversation between two users (MessageApi's messages), or "". */
    static String listId(Call c, String me, String other) {
        for (JsonObject m : c.store.rows("messages")) {
            if (J.s(m, "from_uid").equals(me) && J.s(m, "to_uid").equals(other)
                    || J.s(m, "from_uid").equals(other) && J.s(m, "to_uid").equals(me)) {
                return J.s(m, "list_id");
            }
        }
        return "";
    }

    // PERSON_SELF: the profile page's header and info tab
    private static void selfInfo(Call c) {
        String me = J.s(c.needUser(), "uid");
        JsonObject u = c.store.user(tail(c));
        if (u == null) {
            c.json("code", 500, "info", "该用户不存在");
            return;
        }
        String uid = J.s(u, "uid");
        c.json("code", 200, "info", "ok", "uname", uname(c, u), "list_id", listId(c, me, uid),
                "is_follow", follows(c, me, uid) ? 1 : 0, "skillTags", skills(u), "education_background", education(c, uid));
    }

    /** A company as CompanyBean reads one, or null. */
    static JsonObject company(Call c, String id) {
        JsonObject co = c.store.find("companies", "company_id", id);
        if (co == null) {
            return null;
        }
        JsonObject b = J.without(co, "province");
        b.addProperty("city", name(c, "cities", J.s(co, "city"), "city"));
        return b;
    }

    /** A work_profiles row as the profile beans read it, with its company as company_info. */
    static JsonObject job(Call c, JsonObject w) {
        JsonObject j = J.put(new JsonObject(), w, "id", "company_id", "job", "about_job", "add_time");
        j.addProperty("is_on_job", J.s(w, "is_on_job"));
        j.addProperty("is_del", "0");
        JsonObject co = company(c, J.s(w, "company_id"));
        j.addProperty("company_name", co == null ? J.s(w, "company_name") : J.s(co, "company_name"));
        j.add("company_info", co);
        return j;
    }

    /** professionBg: on_job (the current job, at most one) and leave_job (earlier jobs). */
    static JsonObject professionBg(Call c, String uid) {
        JsonArray on = new JsonArray(), leave = new JsonArray();
        for (JsonObject w : c.store.findAll("work_profiles", "uid", uid)) {
            ("1".equals(J.s(w, "is_on_job")) ? on : leave).add(job(c, w));
        }
        return J.o("on_job", on, "leave_job", leave);
    }

    /** interview_profiles rows as CompanyBean with the row id and interview_job. */
    static JsonArray interviews(Call c, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject i : c.store.findAll("interview_profiles", "uid", uid)) {
            JsonObject co = company(c, J.s(i, "company_id"));
            JsonObject b = co == null ? J.o("company_id", J.s(i, "company_id")) : co;
            J.put(b, i, "id", "interview_job");
            a.add(b);
        }
        return a;
    }

    /** A review as CompanyFeelBean reads one; the rating is appraise (interview) or company_all (work). */
    static JsonObject feel(JsonObject f) {
        JsonObject b = J.put(new JsonObject(), f, "feed_id", "company_id", "title", "content", "add_time", "job", "cover_url");
        String rate = J.s(f, "appraise").isEmpty() ? J.s(f, "company_all") : J.s(f, "appraise");
        b.addProperty("appraise", rate.isEmpty() ? "0" : rate);
        return b;
    }

    static boolean invited(Call c, String me, String uid, String companyId, String type) {
        return c.store.findAll("invites", "uid", me).stream().anyMatch(i -> J.s(i, "be_invited_uid").equals(uid)
                && J.s(i, "company_id").equals(companyId) && J.s(i, "invite_type").equals(type));
    }

    // NEW_V: a user's profile page: work/interview companies with their reviews, visitors, and (for
    // the older page) backgrounds, skills, known companies and the latest feed. A visit by someone
    // else is recorded in table visits.
    private static void newV(Call c) {
        JsonObject viewer = c.needUser();
        String me = J.s(viewer, "uid");
        JsonObject u = c.store.user(tail(c));
        if (u == null) {
            c.json("code", 500, "info", "该用户不存在");
            return;
        }
        String uid = J.s(u, "uid");
        if (!uid.equals(me)) {
            c.store.findAll("visits", "uid", uid).stream().filter(v -> J.s(v, "visitor_uid").equals(me))
                    .forEach(v -> c.store.remove("visits", v));
            c.store.insert("visits", "id", J.o("id", "", "uid", uid, "visitor_uid", me, "add_time", J.now()));
        }
        JsonArray infos = new JsonArray(), onJob = new JsonArray(), quitJob = new JsonArray(), interview = new JsonArray();
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject w : c.store.findAll("work_profiles", "uid", uid)) {
            ids.add(J.s(w, "company_id"));
            ("1".equals(J.s(w, "is_on_job")) ? onJob : quitJob).add(job(c, w));
        }
        for (JsonObject i : c.store.findAll("interview_profiles", "uid", uid)) {
            ids.add(J.s(i, "company_id"));
            interview.add(J.put(J.o("is_del", "0"), i, "id", "company_id", "interview_job", "add_time"));
        }
        for (String id : ids) {
            JsonObject co = company(c, id);
            if (co != null) {
                co.addProperty("is_invited_work", invited(c, me, uid, id, "1") ? 1 : 0);
                co.addProperty("is_invited_interview", invited(c, me, uid, id, "2") ? 1 : 0);
                infos.add(co);
            }
        }
        JsonArray onCts = new JsonArray(), quitCts = new JsonArray(), interviewCts = new JsonArray();
        JsonObject latest = null;
        for (JsonObject f : c.store.findAll("feeds", "uid", uid)) {
            String t = J.s(f, "feed_type");
            if (isFeel(f)) {
                (t.equals("ctSelfOnJob") ? onCts : t.equals("ctInterviewInOne") ? interviewCts : quitCts).add(feel(f));
            }
            latest = f;
        }
        boolean student = "3".equals(J.s(viewer, "user_status"));
        int auth = c.store.findAll(student ? "edu_profiles" : "work_profiles", "uid", me).isEmpty() ? 0 : 1;
        JsonArray understand = new JsonArray();
        c.store.findAll("know_companies", "uid", uid).forEach(k -> {
            JsonObject co = company(c, J.s(k, "company_id"));
            if (co != null) {
                understand.add(co);
            }
        });
        JsonArray access = new JsonArray();
        visitors(c, uid).forEach(access::add);
        JsonArray edu = education(c, uid);
        c.json("code", 200, "info", "ok", "uname", uname(c, u), "company_infos", infos,
                "on_job_company", onJob, "quit_job_company", quitJob, "interview_company", interview,
                "on_job_cts", onCts, "quit_job_cts", quitCts, "interview_cts", interviewCts, "accessUname", access,
                "interview_auth", auth, "profession_view_auth", J.a(List.of(auth)),
                "no_company_id_invite_work", invited(c, me, uid, "", "1") ? 1 : 0,
                "no_company_id_invite_interview", invited(c, me, uid, "", "2") ? 1 : 0,
                "list_id", listId(c, me, uid), "isFollowThisUser", follows(c, me, uid) ? 1 : 0, "skillTags", skills(u),
                "educationBg", edu, "professionBg", professionBg(c, uid), "understandCompany", understand,
                "feed", latest == null ? null : J.o("action", action(latest), "add_time", J.s(latest, "add_time"),
                        "content", J.s(latest, "content").isEmpty() ? J.s(latest, "title") : J.s(latest, "content"), "image_url", J.s(latest, "image_url")));
    }

    /** What a feed did, as the older profile page names it. */
    static String action(JsonObject f) {
        String t = J.s(f, "feed_type");
        return isFeel(f) ? ("ctInterviewInOne".equals(t) ? "发表了面试体验" : "发表了工作感受") : "comQue".equals(t) ? "提了问题"
                : "comAns".equals(t) ? "回答了问题" : "share_salary".equals(t) ? "分享了薪资" : "发表了动态";
    }

    /** A user's feeds as an HTML page, newest first, FeedApi's way (only those kept by filter when
     * given); with feed_id and the direction parameter dir, only the feeds newer ("up") or older. */
    static void feedPage(Call c, String uid, String title, String dir, Predicate<JsonObject> filter) {
        c.needUser();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject f : c.store.findAll("feeds", "uid", uid)) {
            if (filter == null || filter.test(f)) {
                all.add(0, f);
            }
        }
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            at = J.s(all.get(i), "feed_id").equals(c.p("feed_id")) ? i : at;
        }
        boolean more = c.params.containsKey(dir);
        int from = more && !"up".equals(c.p(dir)) ? at + 1 : 0;
        int to = more && "up".equals(c.p(dir)) ? Math.max(at, 0) : Math.min(all.size(), from + PAGE);
        StringBuilder b = new StringBuilder();
        all.subList(from, to).forEach(f -> b.append(FeedApi.item(c, f)).append('\n'));
        c.html(more ? b.toString().trim() : Html.page(title, b.toString().trim()));
    }

    /** /api/user/dynamic/{uid}/qa (my Q&A): the user's questions and answers; FeedApi hands it over. */
    static void dynamicQa(Call c) {
        feedPage(c, c.path.split("/")[4], "问答", "direction", UserApi::isQa);
    }

    static String unix(String year, String month) {
        return year.isEmpty() ? "0" : String.valueOf(LocalDate.of(Integer.parseInt(year), month.isEmpty() ? 1 : Integer.parseInt(month), 1)
                .atStartOfDay(ZoneOffset.ofHours(8)).toEpochSecond());
    }

    static String orZero(String s) {
        return s.isEmpty() ? "0" : s;
    }

    // USERBACKGROUNDINFO (/api/user/backgroundProfile/{uid}): the user's current and past companies
    // with the work reviews written there; follow_company is what the viewer follows
    private static void backgroundProfile(Call c) {
        String me = J.s(c.needUser(), "uid"), uid = tail(c);
        JsonObject on = null;
        JsonArray leave = new JsonArray();
        for (JsonObject w : c.store.findAll("work_profiles", "uid", uid)) {
            boolean now = "1".equals(J.s(w, "is_on_job"));
            JsonArray cts = new JsonArray();
            for (JsonObject f : c.store.findAll("feeds", "uid", uid)) {
                if (J.s(f, "company_id").equals(J.s(w, "company_id")) && J.s(f, "feed_type").equals(now ? "ctSelfOnJob" : "ctSelfQuitJob")) {
                    JsonObject rate = feel(f);
                    cts.add(J.o("id", J.s(f, "feed_id"), "add_time", J.s(f, "add_time"), "data", J.o("appraise", J.s(rate, "appraise"),
                            "summaryStr", J.s(f, "summaryStr").isEmpty() ? J.s(f, "title") : J.s(f, "summaryStr"))));
                }
            }
            JsonObject co = company(c, J.s(w, "company_id"));
            JsonObject row = J.o("companyInfo", co == null ? J.o("company_id", J.s(w, "company_id"), "company_name", J.s(w, "company_name")) : co);
            if (now) {
                row.addProperty("on_work_time", unix(J.s(w, "start_year"), J.s(w, "start_month")));
                row.add("onJobCt", cts);
                on = row;
            } else {
                row.addProperty("on_work_time", String.join("|", orZero(J.s(w, "start_year")), orZero(J.s(w, "start_month")),
                        orZero(J.s(w, "end_year")), orZero(J.s(w, "end_month"))));
                row.add("leaveJobCt", cts);
                leave.add(row);
            }
        }
        JsonArray follow = new JsonArray();
        c.store.findAll("follow_companies", "uid", me).forEach(f -> follow.add(J.s(f, "company_id")));
        c.json("code", 200, "follow_company", follow, "info", J.o("onJobCompany", on, "leaveJobCompany", leave));
    }

    // USER_FANS / FOLLOW_USERS: a page (offset) of uids in list, uname {uid: user}, and the viewer's
    // follow_status
    private static void people(Call c, String list, String byField, String otherField) {
        String me = J.s(c.needUser(), "uid");
        List<JsonObject> rows = c.store.findAll("follow_users", byField, tail(c));
        int from = c.p("offset").isEmpty() ? 0 : Integer.parseInt(c.p("offset"));
        JsonArray uids = new JsonArray();
        JsonObject users = new JsonObject();
        for (int i = rows.size() - 1 - from; i >= 0 && uids.size() < PAGE; i--) {
            JsonObject u = c.store.user(J.s(rows.get(i), otherField));
            if (u != null) {
                uids.add(J.s(u, "uid"));
                users.add(J.s(u, "uid"), uname(c, u));
            }
        }
        c.json("code", 200, "info", "ok", list, uids, "uname", users, "follow_status", followStatus(c, me));
    }

    // FOLLOW_COMPANY (/api/user/followCompany/{uid}): a page (offset) of followed companies as cpInfos
    private static void followCompanies(Call c) {
        c.needUser();
        List<JsonObject> rows = c.store.findAll("follow_companies", "uid", tail(c));
        int from = c.p("offset").isEmpty() ? 0 : Integer.parseInt(c.p("offset"));
        JsonArray cps = new JsonArray();
        for (int i = rows.size() - 1 - from; i >= 0 && cps.size() < PAGE; i--) {
            JsonObject co = company(c, J.s(rows.get(i), "company_id"));
            if (co != null) {
                cps.add(co);
            }
        }
        c.json("code", 200, "info", "ok", "cpInfos", cps);
    }

    // CHANGE_PWD: old_password is MD5, password and password1 plain; 502 when the old one is wrong
    private static void setNewPassword(Call c) {
        JsonObject u = c.needUser();
        if (!J.s(u, "passwd").equalsIgnoreCase(c.p("old_password"))) {
            c.json("code", 502, "info", "原始密码错误");
        } else if (c.p("password").length() < 6 || !c.p("password").equals(c.p("password1"))) {
            c.json("code", 500, "info", "两次输入的密码不一致");
        } else {
            u.addProperty("passwd", J.md5(c.p("password")));
            c.json("code", 200, "info", "修改成功");
        }
    }

    // GET_UNBIND_CODE_BY_MOBILE: a code for the number, which waits in the session for UNBIND_MOBILE
    private static void unbindCode(Call c) {
        c.needUser();
        String m = c.p("mobile");
        if (!m.matches(AccountApi.MOBILE)) {
            c.json("code", 501, "info", "手机号格式不正确");
        } else {
            c.store.sendSms(m);
            c.session().addProperty("unbind_mobile", m);
            c.json("code", 200, "info", "验证码已发送");
        }
    }

    // UNBIND_MOBILE: only the code is sent; 501 wrong code, 502 not the user's number, 503 no email
    private static void unbind(Call c) {
        JsonObject u = c.needUser();
        String m = J.s(c.session(), "unbind_mobile");
        if (m.isEmpty() || !"ok".equals(c.store.checkSms(m, c.p("code")))) {
            c.json("code", 501, "info", "验证码错误");
        } else if (!m.equals(J.s(u, "mobile"))) {
            c.json("code", 502, "info", "手机号码不匹配");
        } else if (J.s(u, "email").isEmpty()) {
            c.json("code", 503, "info", "邮箱为空，暂时不能解绑");
        } else {
            u.addProperty("mobile", "");
            c.store.useSms(m);
            c.session().remove("unbind_mobile");
            c.json("code", 200, "info", "解绑成功");
        }
    }
}
