// Stand-in for the app's web service: the groups (群聚, jobs J62-J70). A user's occupation group is
// a row in group_profession (city, industry, profession) and the company group a row in
// group_company (job_company, quit_companys); each may be changed once in 24 hours. Posts to a
// group, and their comments, likes, reads, blocks and notices are kept in group_feeds,
// group_comments, group_zans, group_reads, group_blocks and group_notices.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class QunjuApi implements StubServer.Api {

    static final long DAY = 24 * 3600;
    static final int PAGE = 10;

    @Override
    public void register(StubServer s) {
        // SAME_ABOUT_USER_COUNT: others in the occupation groups of a city ("0" industry or
        // profession = any)
        s.on("/group/user/getSameAboutUserCount", c -> {
            String uid = J.s(c.needUser(), "uid");
            int n = 0;
            for (JsonObject r : c.store.rows("group_profession")) {
                n += !uid.equals(J.s(r, "uid")) && J.s(r, "city").equals(c.p("city_id")) && any(r, "industry", c.p("industry_id"))
                        && any(r, "profession", c.p("profession_id")) ? 1 : 0;
            }
            c.json("code", 200, "info", String.valueOf(n));
        });
        s.on("/group/group/addProfessionInfo", c -> save(c, "group_profession", "profession_update_time", "city", "industry", "profession"));
        s.on("/group/group/addCompanyBgData", c -> save(c, "group_company", "company_update_time", "job_company", "quit_companys"));
        s.on("/group/group/professionAndCompanyBgInfo", c -> {
            JsonObject u = c.needUser(), p = career(c, u);
            c.json("code", 200, "info", J.o("city_id", p == null ? J.s(u, "city") : J.s(p, "city"),
                    "profession_time", changeTime(p, "profession_update_time"), "company_time", changeTime(company(c, u), "company_update_time")));
        });
        // USER_PROFILE_BACKGROUND: the occupation group (info null when not set), count = its members
        s.on("/group/user/getUserProfileBackground", c -> {
            JsonObject u = c.needUser(), p = career(c, u), g = company(c, u);
            JsonObject info = p == null ? null : p.deepCopy();
            if (info != null) {
                info.addProperty("id", J.s(u, "uid"));
                info.addProperty("is_del", "0");
                J.put(info, companyOf(c, J.s(g, "job_company")), "company_id", "company_name");
                info.addProperty("company_update_time", J.s(g, "company_update_time"));
            }
            c.json("code", 200, "info", info, "count", p == null ? 0 : members(c, p).size());
        });
        // USER_WORK_BACKGROUND: the company group, or before it is set the user's work background
        s.on("/group/user/getUserWorkBackground", c -> {
            JsonObject u = c.needUser(), g = company(c, u), job = null;
            List<JsonObject> quits = new ArrayList<>();
            if (g != null) {
                job = companyOf(c, J.s(g, "job_company"));
                for (String id : split(J.s(g, "quit_companys"))) {
                    quits.add(companyOf(c, id));
                }
            } else {
                for (JsonObject w : c.store.findAll("work_profiles", "uid", J.s(u, "uid"))) {
                    if ("1".equals(J.s(w, "is_on_job")) && job == null) {
                        job = companyOf(c, J.s(w, "company_id"));
                    } else {
                        quits.add(companyOf(c, J.s(w, "company_id")));
                    }
                }
            }
            c.json("code", 200, "info", "ok", "job_company", job, "quit_companys", quits);
        });
        // GROUP_COMPANYS_STATUS: each company of the group with how many have it as job / as left
        s.on("/group/user/groupCompanysStatus", c -> {
            JsonObject g = company(c, c.needUser()), job = null;
            List<JsonObject> quits = new ArrayList<>();
            if (g != null) {
                String id = J.s(g, "job_company");
                job = companyOf(c, id);
                job.addProperty("group_job_count", String.valueOf(id.isEmpty() ? 0 : count(c, "group_company", r -> J.s(r, "job_company").equals(id))));
                for (String q : split(J.s(g, "quit_companys"))) {
                    JsonObject qc = companyOf(c, q);
                    qc.addProperty("group_quit_count", String.valueOf(count(c, "group_company", r -> split(J.s(r, "quit_companys")).contains(q))));
                    quits.add(qc);
                }
            }
            c.json("code", 200, "info", "ok", "allCount", g == null ? 0 : members(c, g).size(), "jobCompany", job, "quitCompanys", quits);
        });
        // QUNJU_SUBMIT: feed_type career or company; the post takes the poster's group as it is now
        s.on("/submit/group/submitFeed", c -> {
            JsonObject u = c.needUser(), p = career(c, u), g = company(c, u);
            Set<String> cs = companies(g);
            JsonObject f = c.store.insert("group_feeds", "id", J.o("uid", J.s(u, "uid"),
                    "feed_type", "company".equals(c.p("feed_type")) ? "groupCompany" : "groupCareer", "content", c.p("content"),
                    "image_url", c.p("imageurl"), "city_id", J.s(p, "city"), "industry_id", J.s(p, "industry"),
                    "profession_id", J.s(p, "profession"), "cid", cs.isEmpty() ? "" : cs.iterator().next(), "add_time", now() + ""));
            c.json("code", 200, "info", "发布成功", "feed_id", J.s(f, "id"));
        });
        s.on("/group/feed/getCareerFeed", c -> feed(c, "groupCareer"));
        s.on("/group/feed/getCompanyFeed", c -> feed(c, "groupCompany"));
        s.on("/group/user/getMyGroupFeed", c -> feed(c, ""));
        // QUNJU_DETAIL: 404 once deleted; opening it marks it read
        s.on("/group/feed/detail/*", c -> {
            String uid = J.s(c.needUser(), "uid");
            JsonObject f = c.store.find("group_feeds", "id", c.path.substring(c.path.lastIndexOf('/') + 1));
            if (f == null) {
                c.json("code", 404, "info", "该feed已经被删除");
                return;
            }
            if (mine(c, "group_reads", J.s(f, "id"), uid) == null) {
                c.store.insert("group_reads", "id", J.o("feed_id", J.s(f, "id"), "uid", uid));
            }
            JsonObject info = J.put(item(c, f, uid), f, "cid", "feed_type", "city_id", "industry_id", "profession_id");
            info.addProperty("is_del", "0");
            info.addProperty("is_liked", mine(c, "group_zans", J.s(f, "id"), uid) == null ? 0 : 1);
            info.addProperty("is_commented", mine(c, "group_comments", J.s(f, "id"), uid) == null ? 0 : 1);
            c.json("code", 200, "info", info, "topCount", topCount(c, J.s(f, "feed_type"), uid));
        });
        s.on("/group/feed/getZanList", c -> c.json("code", 200, "info", actions(c, "group_zans")));
        s.on("/group/feed/getCommentsList", c -> c.json("code", 200, "info", actions(c, "group_comments")));
        // SUBMIT_COMMENT: to_id "0" comments the post, else replies to comment to_id of to_uid
        s.on("/group/feed/submitComment", c -> {
            String uid = J.s(c.needUser(), "uid"), to = c.p("to_id").isEmpty() ? "0" : c.p("to_id");
            JsonObject f = c.store.find("group_feeds", "id", c.p("feed_id"));
            if (f == null || c.p("comment_content").trim().isEmpty()) {
                c.json("code", 501, "info", "评论失败");
                return;
            }
            JsonObject ct = c.store.insert("group_comments", "id", J.o("feed_id", J.s(f, "id"), "uid", uid, "to_id", to,
                    "to_uid", c.p("to_uid"), "comment_content", c.p("comment_content"), "is_del", "0", "add_time", now() + ""));
            notice(c, J.s(f, "uid"), uid, f, "groupFeedCt", J.s(ct, "id"), to, c.p("comment_content"));
            if (!"0".equals(to) && !c.p("to_uid").equals(J.s(f, "uid"))) {
                notice(c, c.p("to_uid"), uid, f, "groupFeedCt", J.s(ct, "id"), to, c.p("comment_content"));
            }
            c.json("code", 200, "info", "评论成功");
        });
        // ZAN_FEED: info "-1" when already liked
        s.on("/group/feed/zanFeed", c -> {
            String uid = J.s(c.needUser(), "uid");
            JsonObject f = c.store.find("group_feeds", "id", c.p("feed_id"));
            if (f == null) {
                c.json("code", 501, "info", "赞失败");
            } else if (mine(c, "group_zans", J.s(f, "id"), uid) != null) {
                c.json("code", 200, "info", "-1");
            } else {
                JsonObject z = c.store.insert("group_zans", "id", J.o("feed_id", J.s(f, "id"), "uid", uid, "add_time", now() + ""));
                notice(c, J.s(f, "uid"), uid, f, "groupFeedZan", J.s(z, "id"), "0", "");
                c.json("code", 200, "info", J.s(z, "id"));
            }
        });
        // QUNJU_DELETE_FEED: only one's own post
        s.on("/group/feed/deleteFeed/*", c -> {
            JsonObject f = c.store.find("group_feeds", "id", c.path.substring(c.path.lastIndexOf('/') + 1));
            if (f == null || !J.s(f, "uid").equals(J.s(c.needUser(), "uid"))) {
                c.json("code", 501, "info", "删除失败");
            } else {
                c.store.remove("group_feeds", f);
                c.json("code", 200, "info", "删除成功");
            }
        });
        // QUNJU_BLOCK_USER: hides the user's posts from one's group feeds and ends following them;
        // info "-1" when already blocked
        s.on("/group/group/addBlockUser", c -> {
            String uid = J.s(c.needUser(), "uid"), other = c.p("be_blocked_uid");
            if (other.isEmpty() || other.equals(uid)) {
                c.json("code", 501, "info", "屏蔽失败");
            } else if (count(c, "group_blocks", r -> J.s(r, "uid").equals(uid) && J.s(r, "be_blocked_uid").equals(other)) > 0) {
                c.json("code", 200, "info", "-1");
            } else {
                c.store.insert("group_blocks", "id", J.o("uid", uid, "be_blocked_uid", other, "add_time", now() + ""));
                for (JsonObject r : c.store.findAll("follow_users", "uid", uid)) {
                    if (J.s(r, "follow_uid").equals(other)) {
                        c.store.remove("follow_users", r);
                    }
                }
                c.json("code", 200, "info", "屏蔽成功");
            }
        });
        s.on("/group/notice/getNewNoticeCount", c -> {
            String uid = J.s(c.needUser(), "uid");
            c.json("code", 200, "info", String.valueOf(count(c, "group_notices", r -> J.s(r, "uid").equals(uid) && "0".equals(J.s(r, "is_read")))));
        });
        // NOTICE_LIST: newest first, pages by notice_id ("down" = older); what is listed is read
        s.on("/group/notice/getNoticeList", c -> {
            String uid = J.s(c.needUser(), "uid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : page(c.store.findAll("group_notices", "uid", uid), c.p("notice_id"), c.p("notice_id_type"))) {
                JsonObject f = c.store.find("group_feeds", "id", J.s(n, "feed_id"));
                JsonObject o = J.put(new JsonObject(), n, "id", "uid", "write_uid", "feed_id", "notify_type", "is_read", "add_time");
                o.addProperty("is_del", "0");
                o.add("userInfo", user(c, J.s(n, "write_uid"), uid));
                o.add("notify_content", J.o("content", J.s(n, "content"), "ori_content", J.s(f, "content"), "ori_image_url", J.s(f, "image_url"),
                        "this_comment_id", J.s(n, "this_comment_id"), "be_comment_id", J.s(n, "be_comment_id")));
                out.add(o);
                n.addProperty("is_read", "1");
            }
            c.json("code", 200, "info", "ok", "noticeFeeds", out);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long num(JsonObject r, String k) {
        try {
            return Long.parseLong(J.s(r, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean any(JsonObject r, String k, String v) {
        return v.isEmpty() || "0".equals(v) || J.s(r, k).equals(v);
    }

    private static int count(Call c, String table, Predicate<JsonObject> p) {
        return (int) c.store.rows(table).stream().filter(p).count();
    }

    static JsonObject career(Call c, JsonObject u) {
        return c.store.find("group_profession", "uid", J.s(u, "uid"));
    }

    static JsonObject company(Call c, JsonObject u) {
        return c.store.find("group_company", "uid", J.s(u, "uid"));
    }

    static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** A company group's companies, the job first. */
    static Set<String> companies(JsonObject g) {
        Set<String> out = new LinkedHashSet<>(split(J.s(g, "job_company")));
        out.addAll(split(J.s(g, "quit_companys")));
        return out;
    }

    /** The uids in the same group as a group_profession or group_company row (the user included). */
    static Set<String> members(Call c, JsonObject group) {
        Set<String> out = new LinkedHashSet<>();
        boolean career = group.has("profession");
        for (JsonObject r : c.store.rows(career ? "group_profession" : "group_company")) {
            boolean same = career ? J.s(r, "city").equals(J.s(group, "city")) && J.s(r, "industry").equals(J.s(group, "industry"))
                    && J.s(r, "profession").equals(J.s(group, "profession")) : !disjoint(companies(r), companies(group));
            if (same) {
                out.add(J.s(r, "uid"));
            }
        }
        return out;
    }

    private static boolean disjoint(Set<String> a, Set<String> b) {
        return a.stream().noneMatch(b::contains);
    }

    private static int topCount(Call c, String type, String uid) {
        JsonObject g = "groupCareer".equals(type) ? c.store.find("group_profession", "uid", uid) : c.store.find("group_company", "uid", uid);
        return g == null ? 0 : members(c, g).size();
    }

    /** Id and names of a company; "" (no job now) gives empty ones. */
    private static JsonObject companyOf(Call c, String id) {
        return J.put(J.o("company_id", id, "company_name", ""), c.store.find("companies", "company_id", id), "company_name", "short_name", "company_logo");
    }

    private static JsonObject changeTime(JsonObject row, String field) {
        long last = num(row, field);
        return J.o("last_updata_time", String.valueOf(last), "modify", now() - last >= DAY, "next_update_time", last + DAY);
    }

    // ADD_PROFESSION_INFO / ADD_COMPANY_BG_DATA: sets the group (a row per user); 401 with [last
    // change, next allowed] (unix seconds) within 24 hours of the last change, 501 if a value is missing
    private static void save(Call c, String table, String timeField, String... fields) {
        JsonObject u = c.needUser(), row = c.store.find(table, "uid", J.s(u, "uid"));
        long last = num(row, timeField);
        if (now() - last < DAY) {
            c.json("code", 401, "info", J.a(List.of(String.valueOf(last), String.valueOf(last + DAY))));
            return;
        }
        for (String f : fields) {
            if (!c.params.containsKey(f)) {
                c.json("code", 501, "info", "提交失败");
                return;
            }
        }
        if (row == null) {
            row = c.store.insert(table, "uid", J.o("uid", J.s(u, "uid"), "add_time", now() + ""));
        }
        for (String f : fields) {
            row.addProperty(f, c.p(f));
        }
        row.addProperty(timeField, now() + "");
        c.json("code", 200, "info", "提交成功");
    }

    /**
     * A user as the group screens show one: username is the shown name (the nick name), is_followed
     * 0 no, 1 I follow, 2 both; {} if gone.
     */
    static JsonObject user(Call c, String uid, String me) {
        JsonObject u = c.store.user(uid);
        if (u == null) {
            return new JsonObject();
        }
        JsonObject o = AccountApi.info(u);
        o.addProperty("username", J.s(u, "user_nick_name"));
        boolean mine = follows(c, me, uid);
        o.addProperty("is_followed", mine ? (follows(c, uid, me) ? 2 : 1) : 0);
        return o;
    }

    private static boolean follows(Call c, String uid, String other) {
        return count(c, "follow_users", r -> J.s(r, "uid").equals(uid) && J.s(r, "follow_uid").equals(other)) > 0;
    }

    private static JsonObject mine(Call c, String table, String feedId, String uid) {
        return c.store.rows(table).stream().filter(r -> J.s(r, "feed_id").equals(feedId) && J.s(r, "uid").equals(uid)).findFirst().orElse(null);
    }

    /** Rows newest first; "down" gives those older than id, "up" those newer; PAGE at most. */
    private static List<JsonObject> page(List<JsonObject> rows, String id, String type) {
        long from = num(J.o("id", id), "id");
        rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "id")).reversed());
        rows.removeIf(r -> "down".equals(type) ? num(r, "id") >= from : num(r, "id") <= from);
        return rows.subList(0, Math.min(PAGE, rows.size()));
    }

    private static JsonObject item(Call c, JsonObject f, String me) {
        String id = J.s(f, "id");
        return J.o("id", id, "uid", J.s(f, "uid"), "add_time", J.s(f, "add_time"),
                "ct_count", String.valueOf(count(c, "group_comments", r -> J.s(r, "feed_id").equals(id))),
                "zan_count", String.valueOf(count(c, "group_zans", r -> J.s(r, "feed_id").equals(id))),
                "feed_content", J.o("content", J.s(f, "content"), "image_url", J.s(f, "image_url")), "userInfo", user(c, J.s(f, "uid"), me));
    }

    private static List<String> feedIds(Call c, String table, String uid) {
        List<String> out = new ArrayList<>();
        c.store.findAll(table, "uid", uid).forEach(r -> out.add(J.s(r, "feed_id")));
        return out;
    }

    // QUNJU_OCCUPATION / QUNJU_COMPANY (type = the group's feed_type) and QUNJU_MY_DYNAMIC (type ""):
    // pages by feed_id ("down" = older), with the group's size and the posts the user has liked,
    // read and commented
    private static void feed(Call c, String type) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject group = type.isEmpty() ? null : c.store.find("groupCareer".equals(type) ? "group_profession" : "group_company", "uid", uid);
        List<String> blocked = new ArrayList<>();
        c.store.findAll("group_blocks", "uid", uid).forEach(r -> blocked.add(J.s(r, "be_blocked_uid")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : c.store.rows("group_feeds")) {
            boolean show = type.isEmpty() ? J.s(f, "uid").equals(uid) : group != null && type.equals(J.s(f, "feed_type"))
                    && !blocked.contains(J.s(f, "uid")) && ("groupCareer".equals(type)
                    ? J.s(f, "city_id").equals(J.s(group, "city")) && J.s(f, "industry_id").equals(J.s(group, "industry"))
                    && J.s(f, "profession_id").equals(J.s(group, "profession"))
                    : J.s(f, "uid").equals(uid) || companies(group).contains(J.s(f, "cid")));
            if (show) {
                rows.add(f);
            }
        }
        List<JsonObject> info = new ArrayList<>();
        page(rows, c.p("feed_id"), c.p("type")).forEach(f -> info.add(item(c, f, uid)));
        c.json("code", 200, "info", info, "topCount", group == null ? 0 : members(c, group).size(), "zanList", feedIds(c, "group_zans", uid),
                "readList", feedIds(c, "group_reads", uid), "commentList", feedIds(c, "group_comments", uid));
    }

    // ZAN_LIST (newest first) / COMMENTS_LIST (oldest first) of feed_id, each with its users
    private static List<JsonObject> actions(Call c, String table) {
        String uid = J.s(c.needUser(), "uid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c.store.findAll(table, "feed_id", c.p("feed_id"))) {
            JsonObject o = r.deepCopy();
            o.add("userInfo", user(c, J.s(r, "uid"), uid));
            if (!J.s(r, "to_uid").isEmpty()) {
                o.add("to_userInfo", user(c, J.s(r, "to_uid"), uid));
            }
            if ("group_zans".equals(table)) {
                out.add(0, o);
            } else {
                out.add(o);
            }
        }
        return out;
    }

    private static void notice(Call c, String to, String from, JsonObject f, String type, String thisId, String beId, String content) {
        if (!to.isEmpty() && !to.equals(from)) {
            c.store.insert("group_notices", "id", J.o("uid", to, "write_uid", from, "feed_id", J.s(f, "id"), "notify_type", type,
                    "this_comment_id", thisId, "be_comment_id", beId, "content", content, "is_read", "0", "add_time", now() + ""));
        }
    }
}
