// Stand-in for the app's web service: accounts (jobs J03-J10 and the shell's logout/client id):
// login by phone or email, registration in two steps, SMS codes, password reset, phone binding,
// logout, push client id and the service agreement page.
package stubserver;

import com.google.gson.JsonObject;

public final class AccountApi implements StubServer.Api {

    static final String MOBILE = "1\\d{10}";
    static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

    @Override
    public void register(StubServer s) {
        s.on("/api/login/doMobileLogin", c -> login(c, c.store.find("users", "mobile", c.p("mobile")), "该手机号尚未注册"));
        s.on("/api/login/doEmailLogin", c -> login(c, c.store.find("users", "email", c.p("email")), "该邮箱尚未注册"));
        s.on("/api/register/getMobileCode", AccountApi::registerCode);
        s.on("/api/register/mobileRegStep1", c -> register(c, false));
        s.on("/api/register/emailRegStep1", c -> register(c, true));
        s.on("/api/register/commonRegStep2", AccountApi::finishRegister);
        s.on("/api/login/forgetPassword", AccountApi::forgetPassword);
        s.on("/api/login/checkMobileCode", AccountApi::checkCode);
        s.on("/api/login/resetPassword", AccountApi::resetPassword);
        s.on("/api/setup/getMobileCodeByMobile", AccountApi::bindCode);
        s.on("/api/setup/bindMobile", AccountApi::bindMobile);
        s.on("/login/logout", AccountApi::logout);
        s.on("/api/user/flushClientId", c -> {
            c.needUser().addProperty("client_id", c.p("clientId"));
            c.json("code", 200, "info", "ok");
        });
        s.on("/api/about/protocol", c -> {
            JsonObject app = c.store.app();
            StringBuilder b = new StringBuilder("<h3>" + J.esc(J.s(app, "protocol_title")) + "</h3>\n");
            app.getAsJsonArray("protocol").forEach(p -> b.append("<p>").append(J.esc(p.getAsString())).append("</p>\n"));
            c.html(Html.page(J.s(app, "protocol_title"), b.toString()));
        });
    }

    /** The user as the login answer's info carries it: every field but the password, plus working_years (the start of work, "year|month"). */
    static JsonObject info(JsonObject u) {
        JsonObject i = J.without(u, "passwd");
        String start = J.s(u, "start_year");
        i.addProperty("working_years", start.isEmpty() ? "" : start + "|" + J.s(u, "start_mouth"));
        return i;
    }

    // MOBILE_LOGIN / EMAIL_LOGIN: code 200 with info (the user) and loginToken, plus the logintoken
    // cookie; code 500 with the text the login screen shows.
    private static void login(Call c, JsonObject u, String unknown) {
        if (u == null) {
            c.json("code", 500, "info", unknown);
        } else if (!J.s(u, "passwd").equalsIgnoreCase(c.p("passwd"))) {
            c.json("code", 500, "info", "密码错误");
        } else {
            u.addProperty("last_login_time", J.now());
            u.addProperty("device", c.p("device"));
            if (!c.p("clientId").isEmpty()) {
                u.addProperty("client_id", c.p("clientId"));
            }
            String token = c.store.login(J.s(u, "uid"));
            c.header("Set-Cookie", "logintoken=" + token + "; Path=/");
            c.json("code", 200, "info", info(u), "loginToken", token);
        }
    }

    private static void registerCode(Call c) {
        String m = c.p("mobile");
        if (!m.matches(MOBILE)) {
            c.json("code", 500, "info", "手机号格式不正确");
        } else if (c.store.find("users", "mobile", m) != null) {
            c.json("code", 500, "info", "该手机号已注册");
        } else {
            c.store.sendSms(m);
            c.json("code", 200, "info", "验证码已发送");
        }
    }

    // MOBILE_REGISTER / EMAIL_REGISTER (email in "username"): code 599 with one *_err field per
    // wrong input, or code 200 with the new user's logintoken.
    private static void register(Call c, boolean byEmail) {
        String mobile = byEmail ? "" : c.p("mobile");
        String email = byEmail ? c.p("username") : "";
        JsonObject err = new JsonObject();
        if (byEmail) {
            if (!email.matches(EMAIL)) {
                err.addProperty("email_err", "邮箱格式不正确");
            } else if (c.store.find("users", "email", email) != null) {
                err.addProperty("email_exists_err", "该邮箱已注册");
            }
        } else if (!mobile.matches(MOBILE)) {
            err.addProperty("mobile_err", "手机号格式不正确");
        } else if (c.store.find("users", "mobile", mobile) != null) {
            err.addProperty("mobile_err", "该手机号已注册");
        } else {
            String sms = c.store.checkSms(mobile, c.p("code"));
            if ("expired".equals(sms)) {
                err.addProperty("code_timeout_err", "验证码已过期，请重新获取");
            } else if (!"ok".equals(sms)) {
                err.addProperty("code_err", "验证码错误");
            }
        }
        String nick = c.p("nick_name").trim();
        if (nick.isEmpty()) {
            err.addProperty("nick_name_err", "请输入昵称");
        } else if (c.store.find("users", "user_nick_name", nick) != null) {
            err.addProperty("nick_name_exists_err", "该昵称已被使用");
        }
        if (c.p("password").isEmpty()) {
            err.addProperty("password_empty_err", "请输入密码");
        }
        if (err.size() > 0) {
            err.addProperty("code", 599);
            err.addProperty("info", "注册信息有误");
            c.json(err);
            return;
        }
        String login = mobile.isEmpty() ? email : mobile;
        JsonObject u = c.store.insert("users", "uid", J.o("uid", "", "username", login, "user_login_name", email, // the app keeps the email there
                "user_nick_name", nick, "mobile", mobile, "email", email, "passwd", J.md5(c.p("password")),
                "user_sex", "", "user_status", "", "user_avatar", "", "province", "", "city", "", "functions", "",
                "start_year", "", "start_mouth", "", "discipline", "", "school", "", "company", "",
                "client_id", "", "device", c.p("device"), "add_time", J.now(), "last_login_time", ""));
        c.store.useSms(mobile);
        String token = c.store.login(J.s(u, "uid"));
        c.header("Set-Cookie", "logintoken=" + token + "; Path=/");
        c.json("code", 200, "info", "注册成功", "logintoken", token);
    }

    // FINISH_REGISTER: status 1 (working: functions, start_year, start_month) or 3 (student: discipline)
    private static void finishRegister(Call c) {
        JsonObject u = c.needUser();
        String status = c.p("status");
        boolean working = "1".equals(status);
        if (!working && !"3".equals(status)) {
            c.json("code", 500, "info", "请选择角色");
        } else if (working ? c.p("functions").isEmpty() || c.p("start_year").isEmpty() : c.p("discipline").isEmpty()) {
            c.json("code", 500, "info", working ? "请填写职业和工作时间" : "请填写专业");
        } else {
            for (String k : new String[] {"user_sex", "user_avatar", "province", "city", "functions", "start_year", "discipline"}) {
                u.addProperty(k, c.p(k));
            }
            u.addProperty("start_mouth", c.p("start_month"));
            u.addProperty("user_status", status);
            c.json("code", 200, "info", "注册成功");
        }
    }

    private static void forgetPassword(Call c) {
        if (c.store.find("users", "mobile", c.p("mobile")) == null) {
            c.json("code", 700, "info", "该号码尚未注册");
        } else {
            c.store.sendSms(c.p("mobile"));
            c.json("code", 200, "info", "验证码已发送");
        }
    }

    // CHECK_MOBILE_CODE: 200, 100 (wrong code, text shown as hint) or 700 (not registered); the code
    // stays valid for RESET_PWD.
    private static boolean codeOk(Call c) {
        if (c.store.find("users", "mobile", c.p("mobile")) == null) {
            c.json("code", 700, "info", "该号码尚未注册");
            return false;
        }
        String sms = c.store.checkSms(c.p("mobile"), c.p("code"));
        if (!"ok".equals(sms)) {
            c.json("code", 100, "info", "expired".equals(sms) ? "验证码已过期，请重新获取" : "验证码错误");
            return false;
        }
        return true;
    }

    private static void checkCode(Call c) {
        if (codeOk(c)) {
            c.json("code", 200, "info", "验证成功");
        }
    }

    // RESET_PWD: password and password_repeat are MD5 already
    private static void resetPassword(Call c) {
        if (!codeOk(c)) {
            return;
        }
        String pwd = c.p("password");
        if (pwd.isEmpty() || !pwd.equalsIgnoreCase(c.p("password_repeat"))) {
            c.json("code", 500, "info", "两次输入的密码不一致");
        } else {
            c.store.find("users", "mobile", c.p("mobile")).addProperty("passwd", pwd.toLowerCase());
            c.store.useSms(c.p("mobile"));
            c.json("code", 200, "info", "密码重置成功");
        }
    }

    // GET_MOBILE_CODE_BY_MOBILE: 200, 500 (number taken), 501 (no code), -998; the number waits in
    // the session for BIND_MOBILE.
    private static void bindCode(Call c) {
        JsonObject u = c.needUser();
        String m = c.p("mobile");
        JsonObject owner = c.store.find("users", "mobile", m);
        if (!m.matches(MOBILE)) {
            c.json("code", 501, "info", "手机号格式不正确");
        } else if (owner != null && owner != u) {
            c.json("code", 500, "info", "手机号已经存在");
        } else {
            c.store.sendSms(m);
            c.session().addProperty("bind_mobile", m);
            c.json("code", 200, "info", "验证码已发送");
        }
    }

    // BIND_MOBILE: only the code is sent; 200, 500 (number taken), 501 (wrong code), -998
    private static void bindMobile(Call c) {
        JsonObject u = c.needUser();
        String m = J.s(c.session(), "bind_mobile");
        JsonObject owner = c.store.find("users", "mobile", m);
        if (m.isEmpty() || !"ok".equals(c.store.checkSms(m, c.p("code")))) {
            c.json("code", 501, "info", "验证码错误");
        } else if (owner != null && owner != u) {
            c.json("code", 500, "info", "手机号已经存在");
        } else {
            u.addProperty("mobile", m);
            c.store.useSms(m);
            c.session().remove("bind_mobile");
            c.json("code", 200, "info", "绑定成功");
        }
    }

    private static void logout(Call c) {
        String token = c.token();
        if (token != null) {
            c.store.logout(token);
        }
        c.header("Set-Cookie", "logintoken=; Path=/; Max-Age=0");
        c.json("code", 200, "info", "已退出登录");
    }
}
