// Stand-in for the app's web service: the message tab (jobs J58-J60): private letters (table
// messages) and the notice boxes. Notices are worked out from what others did, in the tables of
// the other areas (comments, feeds, invites, follow_users, recommends) plus sys_notices; a box's
// notices count as read once its page was opened (table notice_reads).
package stubserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageApi implements StubServer.Api {

    /** One notice: its key in notice_reads and its line on the page. */
    record Notice(String key, String html) {
    }

    static final String[] BOXES = {"ct", "at", "inviteWriteCt", "newFan", "qa", "sys", "recommend"};

    @Override
    public void register(StubServer s) {
        for (String box : BOXES) {
            s.on("/api/notice/" + box, c -> box(c, box));
        }
        // the counts the message tab shows; info.invite counts the invitations box
        s.on("/api/notice/getNewNoticeCount", c -> {
            String me = J.s(c.needUser(), "uid");
            JsonObject info = J.o("msg", (int) c.store.findAll("messages", "to_uid", me).stream().filter(m -> "0".equals(J.s(m, "is_read"))).count());
            Set<String> read = read(c, me);
            int all = info.get("msg").getAsInt();
            for (String box : BOXES) {
                int n = (int) notices(c, box, me).stream().filter(x -> !read.contains(x.key())).count();
                info.addProperty("inviteWriteCt".equals(box) ? "invite" : box, n);
                all += n;
            }
            info.addProperty("all", all);
            c.json("code", 200, "info", info);
        });
        s.on("/api/msg/myMsgBox", MessageApi::letterBox);
        s.on("/api/msg/msgDetail", MessageApi::letters);
        s.on("/api/msg/sendMsg", MessageApi::send);
    }

    static String nick(Call c, String uid) {
        return J.s(c.store.user(uid), "user_nick_name");
    }

    static Set<String> read(Call c, String me) {
        Set<String> keys = new HashSet<>();
        c.store.findAll("notice_reads", "uid", me).forEach(r -> keys.add(J.s(r, "key")));
        return keys;
    }

    static String feedTitle(JsonObject f) {
        return J.s(f, "title").isEmpty() ? J.s(f, "content") : J.s(f, "title");
    }

    static String feedLink(String event, JsonObject f, String text) {
        return Html.link(Html.wlgapp(J.o("event", event, "feed_id", J.s(f, "feed_id"), "feed_type", J.s(f, "feed_type"))), text);
    }

    static String userLink(Call c, String uid) {
        return Html.link(Html.noencode("event", "gotoUserPageInNotice", "write_uid", uid), nick(c, uid));
    }

    /** A box's notices for me, newest first. */
    static List<Notice> notices(Call c, String box, String me) {
        List<Notice> out = new ArrayList<>();
        String at = "@" + nick(c, me);
        switch (box) {
            case "ct": // comments on my feeds and replies to my comments
                for (JsonObject ct : c.store.rows("comments")) {
                    String id = J.s(ct, "comment_id").isEmpty() ? J.s(ct, "aod_id") : J.s(ct, "comment_id");
                    JsonObject f = c.store.find("feeds", "feed_id", J.s(ct, "feed_id"));
                    JsonObject parent = c.store.find("comments", "comment_id", J.s(ct, "parent_id"));
                    if (f != null && !J.s(ct, "uid").equals(me) && (J.s(f, "uid").equals(me) || parent != null && J.s(parent, "uid").equals(me))) {
                        out.add(0, new Notice("ct:" + id, userLink(c, J.s(ct, "uid")) + " 评论了你：" + J.esc(J.s(ct, "content")) + " "
                                + feedLink("gotoFeedDetailInNotice", f, feedTitle(f))));
                    }
                }
                break;
            case "at": // feeds and comments of others that name me
                for (JsonObject f : c.store.rows("feeds")) {
                    if (!J.s(f, "uid").equals(me) && (feedTitle(f) + J.s(f, "content")).contains(at)) {
                        out.add(0, new Notice("at:f" + J.s(f, "feed_id"), userLink(c, J.s(f, "uid")) + " 提到了你 " + feedLink("gotoFeedDetailInNotice", f, feedTitle(f))));
                    }
                }
                for (JsonObject ct : c.store.rows("comments")) {
                    JsonObject f = c.store.find("feeds", "feed_id", J.s(ct, "feed_id"));
                    if (f != null && !J.s(ct, "uid").equals(me) && J.s(ct, "content").contains(at)) {
                        out.add(0, new Notice("at:c" + J.s(ct, "comment_id") + J.s(ct, "aod_id"), userLink(c, J.s(ct, "uid")) + " 在评论中提到了你："
                                + J.esc(J.s(ct, "content")) + " " + feedLink("gotoFeedDetailInNotice", f, feedTitle(f))));
                    }
                }
                break;
            case "inviteWriteCt": // invitations to review a company
                for (JsonObject i : c.store.findAll("invites", "be_invited_uid", me)) {
                    String name = J.s(CompanyApi.company(c, J.s(i, "company_id")), "company_name");
                    out.add(0, new Notice("invite:" + J.s(i, "id"), userLink(c, J.s(i, "uid")) + " 邀请你写" + J.esc(name)
                            + ("2".equals(J.s(i, "invite_type")) ? "的面试经历 " : "的工作感受 ") + Html.link(Html.wlgapp(J.o("event", "acceptInvite",
                            "company_id", J.s(i, "company_id"), "company_name", name, "invite_type", J.s(i, "invite_type"))), "去写")));
                }
                break;
            case "newFan":
                for (JsonObject f : c.store.findAll("follow_users", "follow_uid", me)) {
                    out.add(0, new Notice("newFan:" + J.s(f, "id"), userLink(c, J.s(f, "uid")) + " 关注了你"));
                }
                break;
            case "qa": // answers to my questions
                for (JsonObject a : c.store.findAll("feeds", "feed_type", "comAns")) {
                    String q = J.s(a, "to_feed_id").isEmpty() ? J.s(a, "que_id") : J.s(a, "to_feed_id");
                    JsonObject f = c.store.find("feeds", "feed_id", q);
                    if (f != null && J.s(f, "uid").equals(me) && !J.s(a, "uid").equals(me)) {
                        out.add(0, new Notice("qa:" + J.s(a, "feed_id"), userLink(c, J.s(a, "uid")) + " 回答了你的问题 " + feedLink("gotoQueDetailInNotice", f, feedTitle(f))));
                    }
                }
                break;
            case "sys":
                for (JsonObject n : c.store.rows("sys_notices")) {
                    if (J.s(n, "uid").isEmpty() || J.s(n, "uid").equals(me)) {
                        out.add(0, new Notice("sys:" + J.s(n, "id"), J.esc(J.s(n, "content")) + (J.s(n, "url").isEmpty() ? "" : " " + Html.link(J.s(n, "url"), "查看"))));
                    }
                }
                break;
            default: // recommend: others recommended my feeds
                for (JsonObject r : c.store.rows("recommends")) {
                    JsonObject f = c.store.find("feeds", "feed_id", J.s(r, "feed_id"));
                    if (f != null && J.s(f, "uid").equals(me) && !J.s(r, "uid").equals(me)) {
                        out.add(0, new Notice("recommend:" + J.s(r, "id"), userLink(c, J.s(r, "uid")) + " 推荐了你的 " + feedLink("gotoFeedDetailInNotice", f, feedTitle(f))));
                    }
                }
        }
        return out;
    }

    // NOTICE_*: the page of the box (unread notices marked "new"), after which they count as read; with
    // notice_id_type (up/down) and notice_id only the lines newer or older than notice_id (none without it)
    private static void box(Call c, String box) {
        String me = J.s(c.needUser(), "uid"), type = c.p("notice_id_type");
        List<Notice> all = notices(c, box, me);
        Set<String> read = read(c, me);
        int at = -1;
        for (int i = 0; i < all.size(); i++) {
            at = all.get(i).key().equals(c.p("notice_id")) ? i : at;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < all.size(); i++) {
            Notice n = all.get(i);
            if (type.isEmpty() || at >= 0 && ("up".equals(type) ? i < at : i > at)) {
                b.append("<div class=\"notice").append(read.contains(n.key()) ? "" : " new").append("\" data-id=\"").append(J.esc(n.key()))
                        .append("\">").append(n.html()).append("</div>\n");
            }
            if (type.isEmpty() && !read.contains(n.key())) {
                c.store.insert("notice_reads", "uid", J.o("uid", me, "key", n.key()));
            }
        }
        if (type.isEmpty()) {
            c.html(Html.page("消息", b.toString().trim()));
        } else {
            c.text(200, b.toString());
        }
    }

    /** The letters between me and other, oldest first. */
    static List<JsonObject> between(Call c, String me, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.store.rows("messages")) {
            String from = J.s(m, "from_uid"), to = J.s(m, "to_uid");
            if (from.equals(me) && to.equals(other) || from.equals(other) && to.equals(me)) {
                out.add(m);
            }
        }
        return out;
    }

    // MSG_BOX: one line per conversation, the latest first, opening the chat (goToMsgDetail)
    private static void letterBox(Call c) {
        String me = J.s(c.needUser(), "uid");
        Map<String, JsonObject> last = new LinkedHashMap<>();
        List<JsonObject> ms = c.store.rows("messages");
        for (int i = ms.size() - 1; i >= 0; i--) {
            JsonObject m = ms.get(i);
            if (me.equals(J.s(m, "from_uid")) || me.equals(J.s(m, "to_uid"))) {
                last.putIfAbsent(J.s(m, "list_id"), m);
            }
        }
        StringBuilder b = new StringBuilder();
        for (JsonObject m : last.values()) {
            String other = me.equals(J.s(m, "from_uid")) ? J.s(m, "to_uid") : J.s(m, "from_uid");
            long unread = between(c, me, other).stream().filter(x -> me.equals(J.s(x, "to_uid")) && "0".equals(J.s(x, "is_read"))).count();
            b.append("<div class=\"letter\" data-id=\"").append(J.esc(J.s(m, "list_id"))).append("\">")
                    .append(Html.link(Html.noencode("event", "goToMsgDetail", "uid", other, "list_id", J.s(m, "list_id"), "username",
                            URLEncoder.encode(nick(c, other), StandardCharsets.UTF_8)), nick(c, other)))
                    .append(" ").append(J.esc(J.s(m, "content"))).append(unread > 0 ? " <i>" + unread + "条未读</i>" : "").append("</div>\n");
        }
        c.html(Html.page("私信", b.toString().trim()));
    }

    // msgDetail: uid (the other user), list_id: info the letters, oldest first (those to me become
    // read), uname both users by uid
    private static void letters(Call c) {
        String me = J.s(c.needUser(), "uid"), other = c.p("uid");
        List<JsonObject> ms = between(c, me, other);
        ms.stream().filter(m -> me.equals(J.s(m, "to_uid"))).forEach(m -> m.addProperty("is_read", "1"));
        JsonObject uname = new JsonObject();
        for (String uid : new String[] {me, other}) {
            JsonObject u = c.store.user(uid);
            if (u != null) {
                uname.add(uid, AccountApi.info(u));
            }
        }
        c.json("code", 200, "info", J.a(ms), "uname", uname);
    }

    // sendMsg: to_uid, content, list_id (the conversation's, else found or made): info the new letter
    private static void send(Call c) {
        String me = J.s(c.needUser(), "uid"), to = c.p("to_uid");
        if (c.store.user(to) == null || to.equals(me)) {
            c.json("code", 500, "info", "该用户不存在");
            return;
        }
        List<JsonObject> old = between(c, me, to);
        String list = old.isEmpty() ? "" : J.s(old.get(0), "list_id");
        if (list.isEmpty()) {
            list = String.valueOf(c.store.rows("messages").stream().mapToInt(m -> CompanyApi.num(J.s(m, "list_id"))).max().orElse(0) + 1);
        }
        JsonObject m = c.store.insert("messages", "msg_id", J.o("list_id", list, "from_uid", me, "to_uid", to,
                "content", c.p("content"), "mtime", FeedApi.unixNow(), "is_read", "0", "is_del", "0"));
        c.json("code", 200, "info", m);
    }
}
