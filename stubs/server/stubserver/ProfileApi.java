// Stand-in for the app's web service: editing one's own profile (jobs J75-J78): basic data,
// signature, occupation, skills, work, education and interview backgrounds, and the suggestion
// lists of the pickers (computed from what users have entered).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ProfileApi implements StubServer.Api {

    static final String[] FUNCS = {"users", "functions", "work_profiles", "job", "interview_profiles", "interview_job"};

    @Override
    public void register(StubServer s) {
        s.on("/api/user/editUserInfoPage", c -> {
            JsonObject u = c.needUser();
            String uid = J.s(u, "uid");
            c.json("code", 200, "info", "ok", "uname", UserApi.uname(c, u), "education_background", UserApi.education(c, uid),
                    "interview_company", UserApi.interviews(c, uid), "professionBg", UserApi.professionBg(c, uid),
                    "skillTags", UserApi.skills(u));
        });
        s.on("/api/setup/modifyUserInfo", ProfileApi::modifyUserInfo);
        s.on("/api/setup/signature", c -> set(c, "user_comment"));
        s.on("/api/setup/updateUserJobInfo", c -> set(c, "province", "city", "industry", "profession"));
        s.on("/api/setup/modifyUserSkillTags", c -> {
            JsonArray tags = new JsonArray();
            for (String t : c.p("tags").split(",")) {
                if (!t.trim().isEmpty()) {
                    tags.add(t.trim());
                }
            }
            c.needUser().add("skill_tags", tags);
            c.json("code", 200, "info", "修改成功");
        });
        s.on("/api/workProfile/addWorkProfile", ProfileApi::addWork);
        s.on("/api/setup/deleteWorkProfile", c -> {
            JsonObject w = mine(c, "work_profiles", "id", c.p("id"));
            if (w == null) {
                c.json("code", 500, "info", "删除失败");
            } else {
                c.store.remove("work_profiles", w);
                updateCompany(c);
                c.json("code", 200, "info", "删除成功");
            }
        });
        s.on("/api/setup/educationBackground", ProfileApi::saveEducation);
        s.on("/api/setup/updateEducation", ProfileApi::saveEducation);
        s.on("/api/setup/deleteEducation", c -> {
            JsonObject e = mine(c, "edu_profiles", "id", c.p("id"));
            if (e == null) {
                c.json("code", 500, "info", "删除失败");
            } else {
                c.store.remove("edu_profiles", e);
                updateSchool(c);
                c.json("code", 200, "info", "删除成功");
            }
        });
        s.on("/api/setup/userInterviewCompany", ProfileApi::saveInterview);
        s.on("/api/setup/delInterviewCompany", c -> {
            JsonObject i = mine(c, "interview_profiles", "company_id", c.p("company_id"));
            if (i != null) {
                c.store.remove("interview_profiles", i);
            }
            c.json("code", i == null ? 500 : 200, "info", i == null ? "删除失败" : "删除成功");
        });
        s.on("/api/setup/autoFunc", c -> suggest(c, c.p("func"), FUNCS));
        // AUTO_FUNC_WITH_ID: the same matches as AUTO_FUNC, each {id (the job's id, DiscoverApi.jobId), tag_value}
        s.on("/api/setup/autoFuncWithId", c -> {
            JsonArray out = new JsonArray();
            for (String v : values(c, c.p("func"), FUNCS)) {
                out.add(J.o("id", DiscoverApi.jobId(c, v), "tag_value", v));
            }
            c.json("code", 200, "info", out);
        });
        s.on("/api/setup/autoSchool", c -> suggest(c, c.p("school_name"), "users", "school", "edu_profiles", "school_name"));
        s.on("/api/setup/autoSchoolProfession", c -> suggest(c, c.p("profession_name"), "users", "discipline",
                "edu_profiles", "discipline"));
        s.on("/api/setup/autoSkill", c -> {
            c.needUser();
            Set<String> out = new LinkedHashSet<>();
            for (JsonObject u : c.store.rows("users")) {
                UserApi.skills(u).forEach(t -> {
                    if (t.getAsString().toLowerCase().contains(c.p("skill").toLowerCase())) {
                        out.add(t.getAsString());
                    }
                });
            }
            c.json("code", 200, "info", J.a(out));
        });
    }

    /** The logged-in user's row of table whose field is value, or null. */
    static JsonObject mine(Call c, String table, String field, String value) {
        String uid = J.s(c.needUser(), "uid");
        return c.store.findAll(table, "uid", uid).stream().filter(r -> J.s(r, field).equals(value)).findFirst().orElse(null);
    }

    private static void set(Call c, String... fields) {
        JsonObject u = c.needUser();
        for (String f : fields) {
            u.addProperty(f, c.p(f));
        }
        c.json("code", 200, "info", "修改成功");
    }

    // UPDATE_USER_BASE_INFO: user_avatar, status 1 (working: functions, start_year, start_month)
    // or 3 (student: discipline)
    private static void modifyUserInfo(Call c) {
        JsonObject u = c.needUser();
        String status = c.p("status");
        if (!"1".equals(status) && !"3".equals(status)) {
            c.json("code", 500, "info", "请选择身份");
            return;
        }
        u.addProperty("user_avatar", c.p("user_avatar"));
        u.addProperty("user_status", status);
        if ("3".equals(status)) {
            u.addProperty("discipline", c.p("discipline"));
        } else {
            u.addProperty("functions", c.p("functions"));
            u.addProperty("start_year", c.p("start_year"));
            u.addProperty("start_mouth", c.p("start_month"));
        }
        c.json("code", 200, "info", "修改成功");
    }

    /** users.company follows the current job (the company's full name; "" without one). */
    static void updateCompany(Call c) {
        JsonObject u = c.needUser();
        JsonObject on = mine(c, "work_profiles", "is_on_job", "1");
        JsonObject co = on == null ? null : c.store.find("companies", "company_id", J.s(on, "company_id"));
        u.addProperty("company", on == null ? "" : co == null ? J.s(on, "company_name") : J.s(co, "company_name"));
    }

    // ADD_WORK_BG: adds or (with id) changes a job: company_id, company_name, job, is_on_job, about_job.
    // A new current job makes the old one a past job; one row per company. info is the row id.
    private static void addWork(Call c) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject w = c.p("id").isEmpty() ? null : mine(c, "work_profiles", "id", c.p("id"));
        if (!c.p("id").isEmpty() && w == null) {
            c.json("code", 500, "info", "修改失败");
            return;
        }
        boolean onJob = "1".equals(c.p("is_on_job"));
        for (JsonObject o : c.store.findAll("work_profiles", "uid", uid)) {
            if (o != w && J.s(o, "company_id").equals(c.p("company_id"))) {
                c.store.remove("work_profiles", o);
            } else if (o != w && onJob && "1".equals(J.s(o, "is_on_job"))) {
                o.addProperty("is_on_job", 0);
            }
        }
        if (w == null) {
            w = c.store.insert("work_profiles", "id", J.o("id", "", "uid", uid, "add_time", FeedApi.unixNow()));
        }
        for (String k : new String[] {"company_id", "company_name", "job", "about_job"}) {
            w.addProperty(k, c.p(k));
        }
        w.addProperty("is_on_job", onJob ? 1 : 0);
        updateCompany(c);
        c.json("code", 200, "info", J.s(w, "id"));
    }

    /** users.school is the school of the latest education ("" without one). */
    static void updateSchool(Call c) {
        JsonObject u = c.needUser();
        String school = "";
        int latest = -1;
        for (JsonObject e : c.store.findAll("edu_profiles", "uid", J.s(u, "uid"))) {
            int start = Integer.parseInt("0" + J.s(e, "start_year")) * 100 + Integer.parseInt("0" + J.s(e, "start_month"));
            if (start >= latest) {
                latest = start;
                school = J.s(e, "school_name");
            }
        }
        u.addProperty("school", school);
    }

    // ADD_EDU_BG / UPDATE_EDUCATION (with id): school_name, discipline, start_year, start_month,
    // end_year, end_month, comment; info is the row id
    private static void saveEducation(Call c) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject e = c.p("id").isEmpty() ? null : mine(c, "edu_profiles", "id", c.p("id"));
        if (!c.p("id").isEmpty() && e == null) {
            c.json("code", 500, "info", "修改失败");
            return;
        }
        if (e == null) {
            e = c.store.insert("edu_profiles", "id", J.o("id", "", "uid", uid, "comment", "", "add_time", FeedApi.unixNow()));
        }
        for (String k : new String[] {"school_name", "discipline", "start_year", "start_month", "end_year", "end_month", "comment"}) {
            e.addProperty(k, c.p(k).trim());
        }
        updateSchool(c);
        c.json("code", 200, "info", J.s(e, "id"));
    }

    // USER_INTERVIEW_COMPANY: adds or (with id) changes an interview company: company_id,
    // interview_job (and, from AddInterviewCompany, is_on_job, about_job); 500 when another row
    // has that company. info is the row id.
    private static void saveInterview(Call c) {
        String uid = J.s(c.needUser(), "uid");
        JsonObject i = c.p("id").isEmpty() ? null : mine(c, "interview_profiles", "id", c.p("id"));
        JsonObject same = mine(c, "interview_profiles", "company_id", c.p("company_id"));
        if (same != null && same != i || !c.p("id").isEmpty() && i == null) {
            c.json("code", 500, "info", "你已添加该面试公司");
            return;
        }
        if (i == null) {
            i = c.store.insert("interview_profiles", "id", J.o("id", "", "uid", uid, "add_time", FeedApi.unixNow()));
        }
        i.addProperty("company_id", c.p("company_id"));
        i.addProperty("interview_job", c.p("interview_job"));
        for (String k : new String[] {"is_on_job", "about_job"}) {
            if (c.params.containsKey(k)) {
                i.addProperty(k, c.p(k));
            }
        }
        c.json("code", 200, "info", J.s(i, "id"));
    }

    // AUTO_FUNC / AUTO_SCHOOL / AUTO_SCHOOL_PROFESSION: info is the distinct values of the given
    // table fields (pairs) that contain the typed text
    private static void suggest(Call c, String text, String... tableFields) {
        c.json("code", 200, "info", J.a(values(c, text, tableFields)));
    }

    static Set<String> values(Call c, String text, String... tableFields) {
        c.needUser();
        Set<String> out = new LinkedHashSet<>();
        for (int t = 0; t < tableFields.length; t += 2) {
            for (JsonObject r : c.store.rows(tableFields[t])) {
                String v = J.s(r, tableFields[t + 1]).trim();
                if (!v.isEmpty() && !text.isEmpty() && v.contains(text)) {
                    out.add(v);
                }
            }
        }
        return out;
    }
}
