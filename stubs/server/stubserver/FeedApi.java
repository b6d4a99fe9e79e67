// Stand-in for the app's web service: feeds (jobs J12-J16, J23-J25, J48, J49, J61, J79). FEED_SUBMIT
// stores every post (all feed types) in table feeds; the feed pages are HTML built from the store,
// with the app links util/Event reads; TIMELINE_COMPANY is also the main screen's session probe.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedApi implements StubServer.Api {

    static final int PAGE = 20;
    static final Set<String> CT = Set.of("ctSelfOnJob", "ctSelfQuitJob", "ctInterviewInOne", "ctSelfExternalJob");

    /**
     * The script of the list pages: the first and last feed ids (for paging), pages of items put
     * before or after the others (Base64 of UTF-8 HTML), and a like's count going up.
     */
    static final String LIST_JS = "<script>var FEED_BTN={get_first_and_last_feed_id:function(){var f=document.querySelectorAll('.feed');"
            + "if(f.length)location.href='wlgappnoencode://first_id/'+f[0].dataset.id+'/last_id/'+f[f.length-1].dataset.id},"
            + "add:function(b,top){var d=document.createElement('div'),r=top?document.body.firstChild:null;"
            + "d.innerHTML=decodeURIComponent(escape(atob(b)));while(d.firstChild)document.body.insertBefore(d.firstChild,r)},"
            + "insert_first_feed_html:function(b){this.add(b,1)},insert_last_feed_html:function(b){this.add(b,0)},"
            + "up:function(id){var n=document.getElementById(id);n.textContent=+n.textContent+1}};</script>";

    @Override
    public void register(StubServer s) {
        s.on("/submit/feed", FeedApi::submit);
        // TIMELINE_COMPANY: feeds at the companies the user follows (table follow_companies)
        s.on("/api/timeline/company", c -> {
            String uid = J.s(c.needUser(), "uid");
            Set<String> cos = new HashSet<>();
            c.store.findAll("follow_companies", "uid", uid).forEach(f -> cos.add(J.s(f, "company_id")));
            list(c, "公司动态", "type", f -> cos.contains(J.s(f, "company_id")) && !"comAns".equals(J.s(f, "feed_type")));
        });
        // TIMELINE_FRIENDS: the user's own feeds and those of the users they follow (follow_users)
        s.on("/api/timeline/follow", c -> {
            String uid = J.s(c.needUser(), "uid");
            Set<String> who = new HashSet<>(Set.of(uid));
            c.store.findAll("follow_users", "uid", uid).forEach(f -> who.add(J.s(f, "follow_uid")));
            list(c, "好友动态", "type", f -> who.contains(J.s(f, "uid")));
        });
        // GET_TOPIC_LIST: everyone's posts on the daily topics
        s.on("/api/topic/getTopicList", c -> {
            c.needUser();
            list(c, "每日说", "direction", f -> "topic".equals(J.s(f, "feed_type")));
        });
        // DYNAMIC: /api/user/dynamic/{uid}, .../allCt (reviews only); .../qa is UserApi's
        s.on("/api/user/dynamic/*", c -> {
            String[] p = c.path.split("/");
            if (p.length > 5 && "qa".equals(p[5])) {
                UserApi.dynamicQa(c);
                return;
            }
            c.needUser();
            boolean ct = p.length > 5 && "allCt".equals(p[5]);
            list(c, "动态", "direction", f -> J.s(f, "uid").equals(p[4]) && (!ct || CT.contains(J.s(f, "feed_type"))));
        });
        s.on("/api/feed/detail/*", c -> detail(c, "动态详情"));
        s.on("/api/salary/detail/*", c -> detail(c, "薪资详情"));
        s.on("/api/feed/companyNewsDetail/*", c -> detail(c, "公司新闻"));
        s.on("/api/companyQa/que/*", FeedApi::question);
        s.on("/api/feed/moodDetail/*", c -> nativeDetail(c, "mood_content", "mood_type"));
        s.on("/api/feed/topicDetail/*", c -> nativeDetail(c, "content", "topic_id"));
        s.on("/api/feed/rawCommentList/*", c -> {
            c.needUser();
            c.json("code", 200, "info", comments(c, id(c)));
        });
        s.on("/api/feed/rawForwardList/*", c -> {
            c.needUser();
            JsonArray a = new JsonArray();
            for (JsonObject f : forwards(c, id(c))) {
                a.add(J.o("add_time", J.s(f, "add_time"), "content", J.s(f, "content"), "uid", user(c, J.s(f, "uid"))));
            }
            c.json("code", 200, "info", a);
        });
        // GET_FEED_ID: the feed of a review draft (cid) of a type
        s.on("/api/feed/getFeedIdByFeedTypeAndCid", c -> {
            c.needUser();
            JsonObject f = c.store.findAll("feeds", "cid", c.p("cid")).stream()
                    .filter(x -> J.s(x, "feed_type").equals(c.p("feed_type"))).findFirst().orElse(null);
            c.json("code", f == null ? 500 : 200, "info", f == null ? "没有这条动态" : J.s(f, "feed_id"));
        });
        s.on("/submit/comment/submitCtUnifiedInterface", FeedApi::comment);
        // likes: 200, 500 liked already, 502 one's own feed (table zans: uid, feed_id)
        s.on("/submit/feed/zan", c -> once(c, "zans", "feed_id", c.p("feed_id"), 500, true));
        // same question: 200, 500 already, 502 one's own question (table que_sames)
        s.on("/submit/feed/queSame", c -> once(c, "que_sames", "feed_id", c.p("feed_id"), 500, true));
        // reliable / not_reliable on a salary: 200, 409 voted already (table reliables: uid, feed_id, type)
        s.on("/submit/feed/reliable", c -> once(c, "reliables", "feed_id", c.p("feed_id"), 409, false));
        // a like on a comment (table comment_zans: uid, aod_id)
        s.on("/submit/comment/setNiceComment", c -> once(c, "comment_zans", "aod_id", c.p("aod_id"), 500, false));
        // @name links: the uid of a nick name (the WebView may hand it over percent-encoded)
        s.on("/api/user/getUidByUname", c -> {
            c.needUser();
            JsonObject u = c.store.find("users", "user_nick_name", URLDecoder.decode(c.p("username"), StandardCharsets.UTF_8));
            c.json("code", u == null ? 500 : 200, "info", u == null ? "没有此用户" : J.s(u, "uid"));
        });
        // report a feed: table reports (uid, feed_id, type = reason id or -1 with content)
        s.on("/api/block/send", c -> {
            String uid = J.s(c.needUser(), "uid");
            c.store.insert("reports", "id", J.o("id", "", "uid", uid, "feed_id", c.p("feed_id"), "type", c.p("type"),
                    "content", c.p("content"), "add_time", unixNow()));
            c.json("code", 200, "info", "举报成功");
        });
    }

    static String unixNow() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // FEED_SUBMIT, every feed_type: a feeds row with feed_id, uid, feed_type, add_time and every
    // request parameter; the parameter feed_id (the feed answered or forwarded) is kept as to_feed_id.
    // The callers read only code (200) and info.
    private static void submit(Call c) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject row = J.o("feed_id", "", "uid", uid, "add_time", unixNow());
        for (Map.Entry<String, String> p : c.params.entrySet()) {
            row.addProperty("feed_id".equals(p.getKey()) ? "to_feed_id" : p.getKey(), p.getValue());
        }
        if ("comAns".equals(J.s(row, "feed_type")) && J.s(row, "que_id").isEmpty()) {
            row.addProperty("que_id", J.s(row, "to_feed_id")); // answered from the question's page
        }
        c.store.insert("feeds", "feed_id", row);
        if ("forward".equals(J.s(row, "feed_type")) && "1".equals(J.s(row, "to_flag"))) {
            addComment(c, uid, J.s(row, "to_feed_id"), J.s(row, "content"), "0", "1");
        }
        c.json("code", 200, "info", "发布成功", "feed_id", J.s(row, "feed_id"));
    }

    // a comment (review_level 1) or a reply (is_reply, aod_id of the comment replied to); with
    // trans_at_the_same_time 1 the feed is also forwarded with the same words
    private static void comment(Call c) {
        String uid = J.s(c.needUser(), "uid");
        String feed = c.p("feed_id");
        addComment(c, uid, feed, c.p("ori_content"), c.p("aod_id").isEmpty() ? "0" : c.p("aod_id"),
                c.p("review_level").isEmpty() ? "1" : c.p("review_level"));
        if ("1".equals(c.p("trans_at_the_same_time"))) {
            c.store.insert("feeds", "feed_id", J.o("feed_id", "", "uid", uid, "add_time", unixNow(), "feed_type", "forward",
                    "to_feed_id", feed, "ori_feed", c.p("ori_feed_id").isEmpty() ? feed : c.p("ori_feed_id"), "content", c.p("ori_content")));
        }
        c.json("code", 200, "info", "评论成功");
    }

    static void addComment(Call c, String uid, String feed, String content, String parent, String level) {
        c.store.insert("comments", "aod_id", J.o("aod_id", "", "feed_id", feed, "uid", uid, "content", content,
                "parent_id", parent, "level", level, "add_time", unixNow()));
    }

    // one row per user and target in table; a second time answers again, one's own feed answers 502
    private static void once(Call c, String table, String field, String id, int again, boolean notOwn) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject f = c.store.find("feeds", "feed_id", id);
        if (c.store.findAll(table, field, id).stream().anyMatch(r -> J.s(r, "uid").equals(uid))) {
            c.json("code", again, "info", "已经操作过了");
        } else if (notOwn && f != null && J.s(f, "uid").equals(uid)) {
            c.json("code", 502, "info", "不能对自己操作");
        } else {
            c.store.insert(table, "id", J.o("id", "", "uid", uid, field, id, "type", c.p("type"), "add_time", unixNow()));
            c.json("code", 200, "info", "ok");
        }
    }

    static String id(Call c) {
        return c.path.split("/")[4];
    }

    static JsonObject user(Call c, String uid) {
        JsonObject u = c.store.user(uid);
        return u == null ? new JsonObject() : UserApi.uname(c, u);
    }

    static String nick(Call c, String uid) {
        return J.s(c.store.user(uid), "user_nick_name");
    }

    static int count(Call c, String table, String field, String id) {
        return c.store.findAll(table, field, id).size();
    }

    static List<JsonObject> forwards(Call c, String id) {
        List<JsonObject> out = new ArrayList<>();
        c.store.findAll("feeds", "to_feed_id", id).stream().filter(f -> "forward".equals(J.s(f, "feed_type"))).forEach(out::add);
        return out;
    }

    // the comments of a feed as bean/Comment reads them
    static JsonArray comments(Call c, String feed) {
        String me = J.s(c.user(), "uid");
        JsonArray a = new JsonArray();
        for (JsonObject m : c.store.findAll("comments", "feed_id", feed)) {
            String aod = J.s(m, "aod_id");
            a.add(J.o("aod_id", Integer.parseInt(aod), "parent_id", Integer.parseInt(J.s(m, "parent_id")),
                    "level", Integer.parseInt(J.s(m, "level")), "content", J.s(m, "content"), "add_time", J.s(m, "add_time"),
                    "zan", count(c, "comment_zans", "aod_id", aod),
                    "is_zan", c.store.findAll("comment_zans", "aod_id", aod).stream().anyMatch(z -> J.s(z, "uid").equals(me)) ? 1 : 0,
                    "userInfo", user(c, J.s(m, "uid"))));
        }
        return a;
    }

    // TODAY_MOOD / TODAY_TOPIC: {cur (the author), feed_info {.., data {..}}, commentList}
    private static void nativeDetail(Call c, String text, String kind) {
        c.needUser();
        JsonObject f = c.store.find("feeds", "feed_id", id(c));
        if (f == null) {
            c.json("code", 500, "info", "这条动态已经删除了");
            return;
        }
        JsonObject data = J.o(text, J.s(f, "content"), "image_url", J.s(f, "imageurl"), kind, J.s(f, kind));
        if ("topic_id".equals(kind)) {
            JsonObject t = c.store.find("topics", "id", J.s(f, "topic_id"));
            data.addProperty("topic_name", J.s(t, "content"));
            data.addProperty("show_time", J.s(t, "show_time"));
        }
        c.json("code", 200, "info", "ok", "cur", user(c, J.s(f, "uid")),
                "feed_info", J.o("id", J.s(f, "feed_id"), "uid", J.s(f, "uid"), "add_time", J.s(f, "add_time"), "data", data),
                "commentList", comments(c, J.s(f, "feed_id")));
    }

    // a list page of the feeds that pass, newest first; with the paging parameter (dir up/down and
    // feed_id) only the items newer or older than feed_id, "" when there are none
    private static void list(Call c, String title, String dir, Predicate<JsonObject> pass) {
        List<JsonObject> all = new ArrayList<>(c.store.rows("feeds"));
        all.removeIf(pass.negate());
        Collections.reverse(all);
        int from = 0, to = Math.min(all.size(), PAGE);
        if (c.params.containsKey(dir)) {
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                at = J.s(all.get(i), "feed_id").equals(c.p("feed_id")) ? i : at;
            }
            from = "up".equals(c.p(dir)) ? 0 : at + 1;
            to = "up".equals(c.p(dir)) ? Math.max(at, 0) : Math.min(all.size(), from + PAGE);
        }
        StringBuilder b = new StringBuilder();
        for (JsonObject f : all.subList(from, to)) {
            b.append(item(c, f)).append('\n');
        }
        String items = b.toString().trim();
        c.html(c.params.containsKey(dir) ? items : Html.page(title, items.isEmpty() ? "" : items + "\n" + LIST_JS));
    }

    /** One feed in a list page: author, company, text (detail link, @name links), images, buttons. */
    static String item(Call c, JsonObject f) {
        String id = J.s(f, "feed_id"), type = J.s(f, "feed_type");
        StringBuilder b = new StringBuilder("<div class=\"feed\" data-id=\"" + id + "\">");
        b.append(head(c, f)).append(body(c, f));
        if ("forward".equals(type)) {
            JsonObject o = c.store.find("feeds", "feed_id", J.s(f, "to_feed_id"));
            if (o != null) {
                b.append("<blockquote>").append(head(c, o)).append(body(c, o)).append("</blockquote>");
            }
        }
        String kv = "/feed_id/" + id + "/feed_type/" + type;
        b.append("<p>").append(Html.link(Html.wlgapp(J.o("event", "zanThisFeed", "feed_id", id, "jsCallBack", "FEED_BTN.up('zan" + id + "')")), "赞"))
                .append("<span id=\"zan").append(id).append("\">").append(count(c, "zans", "feed_id", id)).append("</span> ")
                .append(Html.link(Html.godetail("event", "gotoFeedDetailCt") + kv, "评论 " + count(c, "comments", "feed_id", id))).append(' ')
                .append(Html.link(Html.godetail("event", "gotoFeedDetailForward") + kv, "转发 " + forwards(c, id).size())).append(' ')
                .append(Html.link(Html.noencode("event", "gotoReportFeed", "feed_id", id), "举报")).append("</p></div>");
        return b.toString();
    }

    static String head(Call c, JsonObject f) {
        String uid = J.s(f, "uid");
        JsonObject co = c.store.find("companies", "company_id", J.s(f, "company_id"));
        return "<p>" + (uid.isEmpty() ? "" : Html.link(Html.wlgapp(J.o("event", "gotoUserPage", "uid", uid)), nick(c, uid)) + " ")
                + (co == null ? "" : Html.link(Html.wlgapp(J.o("event", "gotoCompanyPage", "company_id", J.s(co, "company_id"),
                "company_name", J.s(co, "company_name"))), J.s(co, "short_name")) + " ")
                + "<small>" + (J.s(f, "add_time").matches("\\d+") ? new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(Long.parseLong(J.s(f, "add_time")) * 1000)) : J.s(f, "add_time")) + "</small></p>";
    }

    // the feed's words, linked to its detail; @name of a user links to that user; then its images
    static String body(Call c, JsonObject f) {
        String type = J.s(f, "feed_type");
        JsonObject topic = c.store.find("topics", "id", J.s(f, "topic_id"));
        String title = "share_salary".equals(type) ? J.s(f, "job_name") + " 月薪" + J.s(f, "monthly_salary")
                : topic != null ? "#" + J.s(topic, "content") + "#" : J.s(f, "title") + J.s(f, "post_title") + J.s(f, "summaryStr");
        String words = J.esc((title.isEmpty() ? "" : title + " ") + J.s(f, "content") + J.s(f, "des") + J.s(f, "benefits"));
        StringBuilder b = new StringBuilder("<p>" + linkHtml(Html.wlgapp(J.o("event", "gotoFeedDetail", "feed_id", J.s(f, "feed_id"), "feed_type", type)), words));
        Matcher m = Pattern.compile("@([^\\s@:：,，<]+)").matcher(J.s(f, "content"));
        while (m.find()) {
            if (c.store.find("users", "user_nick_name", m.group(1)) != null) {
                b.append(' ').append(Html.link("http://www.jobsite.example/u/" + m.group(1), "@" + m.group(1)));
            }
        }
        b.append("</p>");
        for (String img : (J.s(f, "imageurl") + "," + J.s(f, "image_url")).split(",")) {
            if (!img.isEmpty()) {
                b.append(linkHtml(Html.wlgapp(J.o("event", "showImg", "img", img)), "<img src=\"" + J.esc(img) + "\">"));
            }
        }
        return b.toString();
    }

    static String linkHtml(String href, String html) {
        return "<a href=\"" + J.esc(href) + "\">" + html + "</a>";
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // /api/feed/detail/{id}, /api/salary/detail/{id}, /api/feed/companyNewsDetail/{id}: the feed,
    // its comments (reply and like links) and forwards, and the data of EventBase's bottom bar (also
    // for guests, with no viewer)
    private static void detail(Call c, String title) {
        String me = J.s(c.user(), "uid");
        JsonObject f = c.store.find("feeds", "feed_id", id(c));
        if (f == null) {
            c.html(Html.page(title, "<p>这条动态已经删除了</p>"));
            return;
        }
        String id = J.s(f, "feed_id");
        String ori = J.s(f, "ori_feed").isEmpty() ? id : J.s(f, "ori_feed");
        String text = J.s(f, "title").isEmpty() ? J.s(f, "content") : J.s(f, "title");
        String inside = text.length() > 20 ? text.substring(0, 20) : text;
        StringBuilder b = new StringBuilder(head(c, f)).append(body(c, f)).append("<h4>评论 <span id=\"ct\">")
                .append(count(c, "comments", "feed_id", id)).append("</span></h4>\n");
        for (JsonObject m : c.store.findAll("comments", "feed_id", id)) {
            String aod = J.s(m, "aod_id"), who = nick(c, J.s(m, "uid"));
            b.append("<div class=\"comment\" data-level=\"").append(J.s(m, "level")).append("\">").append(J.esc(who)).append(": ")
                    .append(Html.link(Html.noencode("event", "reply", "feed_id", id, "review_level", String.valueOf(Integer.parseInt(J.s(m, "level")) + 1),
                            "aod_id", aod, "replyUsername", enc(who), "reply_content", enc(J.s(m, "content")), "inside_content", enc(inside)), J.s(m, "content")))
                    .append(' ').append(Html.link(Html.wlgapp(J.o("event", "zanReply", "aod_id", aod, "to_uid", J.s(m, "uid"),
                            "jsCallBack", "FEED_BTN.up('cz" + aod + "')")), "赞")).append("<span id=\"cz").append(aod).append("\">")
                    .append(count(c, "comment_zans", "aod_id", aod)).append("</span></div>\n");
        }
        List<JsonObject> fws = forwards(c, id);
        b.append("<h4>转发 <span id=\"fw\">").append(fws.size()).append("</span></h4>\n");
        for (JsonObject w : fws) {
            b.append("<div class=\"forward\">").append(J.esc(nick(c, J.s(w, "uid")) + ": " + J.s(w, "content"))).append("</div>\n");
        }
        String voted = c.store.findAll("reliables", "feed_id", id).stream().filter(r -> J.s(r, "uid").equals(me))
                .map(r -> "reliable".equals(J.s(r, "type")) ? "reliable" : "unreliable").findFirst().orElse("0");
        JsonObject btn = J.o("feed_id", id, "ctCount", String.valueOf(count(c, "comments", "feed_id", id)),
                "forwardCount", String.valueOf(fws.size()), "ctJsCallback", "FEED_DETAIL.ct()", "forwardJsCallback", "FEED_DETAIL.fw()",
                "ctAndForwardJsCallback", "FEED_DETAIL.ct();FEED_DETAIL.fw()", "forwardAndCtJsCallback", "FEED_DETAIL.fw();FEED_DETAIL.ct()",
                "share_logo", "", "share_url", "http://www.jobsite.example/feed/" + id, "share_title", inside,
                "reliable_count", String.valueOf(c.store.findAll("reliables", "feed_id", id).stream().filter(r -> "reliable".equals(J.s(r, "type"))).count()),
                "not_reliable_count", String.valueOf(c.store.findAll("reliables", "feed_id", id).stream().filter(r -> "not_reliable".equals(J.s(r, "type"))).count()),
                "is_me_post", voted);
        String nickName = nick(c, J.s(f, "uid"));
        String chain = "forward".equals(J.s(f, "feed_type")) ? "@" + nickName + ":" + J.s(f, "content") : "@:";
        c.html(Html.page(title, b.toString() + script(btn,
                Html.noencode("event", "getCtAndForwardData", "feed_id", id, "review_level", "1", "ori_feed", ori),
                Html.noencode("event", "forwardThisFeed", "feed_id", id, "ori_feed", ori, "inside_content", enc(inside), "concat_content", enc(chain)))));
    }

    static String script(JsonObject btn, String ct, String forward) {
        return "<script>function GET_FEED_DETAIL_PAGE_BTN_DATA(){location.href='" + Html.wlgappBtn(btn) + "'}\n"
                + "var FEED_BTN={up:function(id){var n=document.getElementById(id);n.textContent=+n.textContent+1}};\n"
                + "var FEED_DETAIL={getCtAndForwardData:function(){location.href='" + ct + "'},getForwardData:function(){location.href='"
                + forward + "'},ct:function(){FEED_BTN.up('ct')},fw:function(){FEED_BTN.up('fw')}};</script>";
    }

    // /api/companyQa/que/{id}[/id|/zan]: a question, its answers (by time or by likes) with like
    // links, and the data of the answer / same-question bar
    private static void question(Call c) {
        String me = J.s(c.needUser(), "uid");
        String[] p = c.path.split("/");
        JsonObject q = c.store.find("feeds", "feed_id", p[4]);
        if (q == null) {
            c.html(Html.page("问答", "<p>这个问题已经删除了</p>"));
            return;
        }
        String id = J.s(q, "feed_id");
        List<JsonObject> ans = c.store.findAll("feeds", "que_id", id);
        if (p.length > 5 && "zan".equals(p[5])) {
            ans.sort(Comparator.comparingInt(a -> -count(c, "zans", "feed_id", J.s(a, "feed_id"))));
        }
        StringBuilder b = new StringBuilder(head(c, q)).append(body(c, q)).append("<p>")
                .append(Html.link(Html.wlgapp(J.o("event", "switchQueOrder", "feed_id", id, "orderby", "id")), "按时间")).append(' ')
                .append(Html.link(Html.wlgapp(J.o("event", "switchQueOrder", "feed_id", id, "orderby", "zan")), "按赞数")).append("</p>\n");
        for (JsonObject a : ans) {
            String aid = J.s(a, "feed_id");
            b.append("<div class=\"answer\">").append(head(c, a)).append("<p>").append(J.esc(J.s(a, "content"))).append("</p>")
                    .append(Html.link(Html.wlgapp(J.o("event", "zanAns", "feed_id", aid, "jsCallBack", "FEED_BTN.up('zan" + aid + "')")), "赞"))
                    .append("<span id=\"zan").append(aid).append("\">").append(count(c, "zans", "feed_id", aid)).append("</span></div>\n");
        }
        JsonObject btn = J.o("feed_id", id, "canAns", String.valueOf(!J.s(q, "uid").equals(me)),
                "ans_count", String.valueOf(ans.size()), "same_que_count", String.valueOf(count(c, "que_sames", "feed_id", id)),
                "hadSameQue", c.store.findAll("que_sames", "feed_id", id).stream().anyMatch(r -> J.s(r, "uid").equals(me)) ? "1" : "0",
                "sameQueJsCallback", "FEED_BTN.up('sq')", "ansJsCallback", "FEED_BTN.up('an')");
        b.append("<p>同问 <span id=\"sq\">").append(J.s(btn, "same_que_count")).append("</span> 回答 <span id=\"an\">")
                .append(ans.size()).append("</span></p>");
        c.html(Html.page("问答", b + script(btn, "", "")));
    }
}
