// Stand-in for the app's web service: work reviews and interview experiences (jobs J17-J22,
// J26-J33): the server draft, the defaults and counts of the publishing screens, the review detail
// (guests pass a slide check first), recommending, share reports, reminders, the invitation to
// write, and the default covers and the public page a shared link opens. The reviews themselves
// are feeds rows (FeedApi's FEED_SUBMIT).
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class ReviewApi implements StubServer.Api {

    /** The scrubbed salt of CompanyFeelDetail's captcha, the same placeholder the app holds. */
    static final String CAPTCHA_SALT = "YOUR_CAPTCHA_SALT";
    static final String SITE = "http://www.app.example";
    static final List<String> WORK = List.of("ctSelfOnJob", "ctSelfQuitJob");
    static final int PAGE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StubServer s) {
        s.on("/api/companyFeel/submitCompanyFeelDraft", ReviewApi::draft);
        // GET_DEFAULT_COMPANY_FEEL_INPUT_RELATIONSHIP: my job at the company from my backgrounds
        s.on("/api/company/getDefaultCompanyFeelInputRelationship", c -> {
            String uid = J.s(c.needUser(), "uid"), cid = c.p("company_id");
            c.json("code", 200, "info", J.o("workprofile_job", J.s(profile(c, "work_profiles", uid, cid), "job"),
                    "interview_job", J.s(profile(c, "interview_profiles", uid, cid), "interview_job")));
        });
        // COMPANY_FEEL_COUNT: how many reviews I have written about the company
        s.on("/api/companyFeel/companyFeelCount", c -> {
            String uid = J.s(c.needUser(), "uid");
            c.json("code", 200, "info", String.valueOf(reviews(c, f -> J.s(f, "uid").equals(uid)
                    && J.s(f, "company_id").equals(c.p("company_id"))).size()));
        });
        s.on("/api/companyFeel/detail/*", ReviewApi::detail);
        s.on("/api/companyFeel/companyFeelList", ReviewApi::list);
        // SET_RECOMMEND_FEED: once per user and feed (500 the second time)
        s.on("/api/recommend/setRecommendFeed", c -> {
            String uid = J.s(c.needUser(), "uid");
            if (mine(c, "recommends", uid, "feed_id", c.p("feed_id"))) {
                c.json("code", 500, "info", "您已经推荐过了");
            } else {
                c.store.insert("recommends", "id", J.o("uid", uid, "feed_id", c.p("feed_id"), "add_time", J.now()));
                c.json("code", 200, "info", "推荐成功");
            }
        });
        // SHARE_THIS_FEED: the platform a feed was shared to (wechat, qq, ..., SMS)
        s.on("/api/share/shareThisFeed", c -> {
            JsonObject u = c.user();
            c.store.insert("shares", "id", J.o("uid", u == null ? "" : J.s(u, "uid"), "feed_id", c.p("feed_id"),
                    "platform", c.p("platform"), "add_time", J.now()));
            c.json("code", 200, "info", "ok");
        });
        // REMIND_MY_CONTACT_FRIEND: the short link that texts and chats carry
        s.on("/api/remind/remindMyContactFriend", c -> {
            c.needUser();
            c.json("code", 200, "info", SITE + "/s/" + c.p("feed_id"));
        });
        s.on("/s/*", c -> {
            c.header("Location", SITE + "/share/companyFeel/" + c.path.substring(3));
            c.status(302);
        });
        s.on("/share/companyFeel/*", ReviewApi::page);
        s.on("/api/remind/getCompanyWorkUser", c -> people(c, "work_profiles"));
        s.on("/api/remind/getCompanyInterviewUser", c -> people(c, "interview_profiles"));
        // REMIND_MY_FRIENDS: the users I follow
        s.on("/api/remind/remindMyFriends", c -> {
            String me = J.s(c.needUser(), "uid");
            List<JsonObject> users = new ArrayList<>();
            c.store.findAll("follow_users", "uid", me).forEach(f -> users.add(userBean(c, c.store.user(J.s(f, "follow_uid")), me)));
            remindPage(c, me, users);
        });
        // REMIND_USER_READ_CT: 200, or 401 when I reminded that user of the feed before
        s.on("/api/remind/remindUserReadCt", c -> {
            String me = J.s(c.needUser(), "uid");
            if (reminded(c, me).contains(c.p("be_remind_uid"))) {
                c.json("code", 401, "info", "已经提醒过了");
            } else {
                c.store.insert("reminds", "id", J.o("uid", me, "be_remind_uid", c.p("be_remind_uid"), "feed_id", c.p("feed_id"),
                        "add_time", J.now()));
                c.json("code", 200, "info", "提醒成功");
            }
        });
        // INVITE_USER_WRITE_CT: invite_type 1 work, 2 interview; 500 when already invited
        s.on("/api/user/inviteUserWriteCt", c -> {
            String me = J.s(c.needUser(), "uid");
            for (JsonObject i : c.store.findAll("invites", "uid", me)) {
                if (J.s(i, "be_invited_uid").equals(c.p("be_invited_uid")) && J.s(i, "company_id").equals(c.p("company_id"))
                        && J.s(i, "invite_type").equals(c.p("invite_type"))) {
                    c.json("code", 500, "info", "已经邀请");
                    return;
                }
            }
            c.store.insert("invites", "id", J.o("uid", me, "be_invited_uid", c.p("be_invited_uid"), "company_id", c.p("company_id"),
                    "invite_type", c.p("invite_type"), "content", c.p("content"), "add_time", J.now()));
            c.json("code", 200, "info", "邀请成功");
        });
        // the default covers (PublishChooseTitlePage.TITLE_PAGE_BASE_URL + name + ".jpg"): a 4:3 picture
        s.on("/cover/*", c -> {
            BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            g.setColor(new Color(c.path.hashCode() & 0xffffff));
            g.fillRect(0, 0, 400, 300);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            c.bytes("image/jpeg", out.toByteArray());
        });
    }

    // SUBMIT_COMPANY_FEEL_DRAFT: the draft's id comes back in info and is sent again as cid
    private static void draft(Call c) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject d = null;
        for (JsonObject r : c.store.findAll("feel_drafts", "cid", c.p("cid"))) {
            d = J.s(r, "uid").equals(uid) ? r : d;
        }
        if (d == null) {
            d = c.store.insert("feel_drafts", "cid", J.o("cid", "", "uid", uid));
        }
        for (String k : new String[] {"feed_type", "company_id", "company_all", "title", "content", "interview_year", "interview_month"}) {
            d.addProperty(k, c.p(k));
        }
        d.addProperty("add_time", FeedApi.unixNow());
        c.json("code", 200, "info", J.s(d, "cid"));
    }

    static boolean isReview(JsonObject f) {
        return WORK.contains(J.s(f, "feed_type")) || "ctInterviewInOne".equals(J.s(f, "feed_type"));
    }

    static List<JsonObject> reviews(Call c, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : c.store.rows("feeds")) {
            if (isReview(f) && which.test(f)) {
                out.add(0, f);
            }
        }
        return out;
    }

    static JsonObject profile(Call c, String table, String uid, String companyId) {
        for (JsonObject p : c.store.findAll(table, "uid", uid)) {
            if (J.s(p, "company_id").equals(companyId)) {
                return p;
            }
        }
        return null;
    }

    static boolean mine(Call c, String table, String uid, String field, String value) {
        return c.store.findAll(table, "uid", uid).stream().anyMatch(r -> J.s(r, field).equals(value));
    }

    /** A user as UserBean reads one; is_followed "1" when viewer follows them, "2" both ways. */
    static JsonObject userBean(Call c, JsonObject u, String viewer) {
        JsonObject b = J.put(new JsonObject(), AccountApi.info(u), "uid", "user_nick_name", "user_avatar", "user_sex",
                "user_status", "functions", "working_years");
        String uid = J.s(u, "uid");
        boolean followed = !viewer.isEmpty() && UserApi.follows(c, viewer, uid);
        b.addProperty("is_followed", !followed ? "0" : UserApi.follows(c, uid, viewer) ? "2" : "1");
        return b;
    }

    /** A review as ct_content and the list rows read it: the rating is company_all (work) or appraise. */
    static JsonObject content(Call c, JsonObject f) {
        String id = J.s(f, "feed_id");
        int forwards = (int) c.store.rows("feeds").stream().filter(r -> "forward".equals(J.s(r, "feed_type"))
                && id.equals(J.s(r, "to_feed_id"))).count();
        return J.o("feed_id", id, "option_type", J.s(f, "feed_type"), "title", J.s(f, "title"), "content", J.s(f, "content"),
                "job", J.s(f, "job"), "cover_url", J.s(f, "cover_url"), "add_time", J.s(f, "add_time"),
                "appraise", J.s(f, WORK.contains(J.s(f, "feed_type")) ? "company_all" : "appraise"),
                "comment_count", String.valueOf(c.store.findAll("comments", "feed_id", id).size()),
                "recommend_count", String.valueOf(c.store.findAll("recommends", "feed_id", id).size()),
                "forward_count", String.valueOf(c.store.findAll("shares", "feed_id", id).size() + forwards));
    }

    // DETAIL: 504 for no such review; a guest gets 402 (cover and a captcha) until the request
    // carries MD5(salt + captcha) of a captcha the server gave out.
    private static void detail(Call c) {
        String id = c.path.substring(c.path.lastIndexOf('/') + 1);
        JsonObject f = c.store.find("feeds", "feed_id", id);
        JsonObject me = c.user();
        if (f == null || !isReview(f)) {
            c.json("code", 504, "info", "该感受不存在或已被删除");
            return;
        }
        if (me == null) {
            JsonObject passed = null;
            for (JsonObject k : c.store.findAll("captchas", "feed_id", id)) {
                passed = J.md5(CAPTCHA_SALT + J.s(k, "captcha")).equals(c.p("captcha")) ? k : passed;
            }
            if (passed == null) {
                String captcha = Long.toHexString(RANDOM.nextLong());
                c.store.insert("captchas", "id", J.o("feed_id", id, "captcha", captcha));
                c.json("code", 402, "info", J.o("captcha", captcha, "cover_url", J.s(f, "cover_url")));
                return;
            }
            c.store.remove("captchas", passed);
        }
        String uid = J.s(f, "uid"), cid = J.s(f, "company_id"), myUid = J.s(me, "uid");
        boolean work = WORK.contains(J.s(f, "feed_type"));
        JsonObject info = J.o("ct_content", content(c, f),
                "ct_count", reviews(c, r -> J.s(r, "uid").equals(uid) && J.s(r, "company_id").equals(cid)
                        && WORK.contains(J.s(r, "feed_type")) == work).size(),
                "uname", userBean(c, c.store.user(uid), myUid),
                "company_info", J.put(new JsonObject(), c.store.find("companies", "company_id", cid),
                        "company_id", "company_name", "short_name", "company_logo"),
                "share_url", SITE + "/share/companyFeel/" + id,
                "has_work_profile", c.store.find("work_profiles", "uid", myUid) == null ? 0 : 1,
                "has_interviewed_company", c.store.find("interview_profiles", "uid", myUid) == null ? 0 : 1,
                "has_education", c.store.find("edu_profiles", "uid", myUid) == null ? 0 : 1,
                "is_recommended", mine(c, "recommends", myUid, "feed_id", id) ? 1 : 0);
        c.json("code", 200, "info", info);
    }

    // COMPANY_FEEL_LIST: one user's reviews of one company, type self (work) or interview, newest first;
    // without company_id and type (CompanyFeelingActivity) all of the user's reviews
    private static void list(Call c) {
        c.needUser();
        String cid = c.p("company_id"), type = c.p("type");
        List<JsonObject> all = reviews(c, f -> J.s(f, "uid").equals(c.p("uid")) && (cid.isEmpty() || J.s(f, "company_id").equals(cid))
                && (type.isEmpty() || WORK.contains(J.s(f, "feed_type")) == "self".equals(type)));
        List<JsonObject> page = new ArrayList<>();
        int from = Integer.parseInt(c.p("offset").isEmpty() ? "0" : c.p("offset"));
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            page.add(content(c, all.get(i)));
        }
        c.json("code", 200, "info", page);
    }

    // REMIND_GET_COMPANY_WORK_USER / _INTERVIEW_USER: who worked at / interviewed with the company
    private static void people(Call c, String table) {
        String me = J.s(c.needUser(), "uid");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject p : c.store.findAll(table, "company_id", c.p("company_id"))) {
            JsonObject u = userBean(c, c.store.user(J.s(p, "uid")), me);
            J.put(u, p, "is_on_job", "job", "interview_job");
            users.add(u);
        }
        remindPage(c, me, users);
    }

    private static List<String> reminded(Call c, String me) {
        List<String> out = new ArrayList<>();
        c.store.findAll("reminds", "uid", me).stream().filter(r -> J.s(r, "feed_id").equals(c.p("feed_id")))
                .forEach(r -> out.add(J.s(r, "be_remind_uid")));
        return out;
    }

    // RemindMyFriendsBean: uname (a page of users from offset), beenRemindedUids (for feed_id), count
    private static void remindPage(Call c, String me, List<JsonObject> users) {
        int from = Integer.parseInt(c.p("offset").isEmpty() ? "0" : c.p("offset"));
        c.json("code", 200, "info", "ok", "uname", users.subList(Math.min(from, users.size()), Math.min(users.size(), from + PAGE)),
                "beenRemindedUids", reminded(c, me), "count", String.valueOf(users.size()));
    }

    // the public page of a shared review (share_url)
    private static void page(Call c) {
        JsonObject f = c.store.find("feeds", "feed_id", c.path.substring(c.path.lastIndexOf('/') + 1));
        if (f == null || !isReview(f)) {
            c.text(404, "该感受不存在或已被删除");
            return;
        }
        JsonObject co = c.store.find("companies", "company_id", J.s(f, "company_id"));
        c.html(Html.page(J.s(f, "title"), "<h3>" + J.esc(J.s(f, "title")) + "</h3>\n<p>" + J.esc(J.s(co, "company_name"))
                + "</p>\n<p>" + J.esc(J.s(f, "content")).replace("&lt;br /&gt;", "<br />") + "</p>"));
    }
}
