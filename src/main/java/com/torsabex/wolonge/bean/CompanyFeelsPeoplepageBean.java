/*
 * Models the JSON reply for one person's page. It holds the user, their companies, and three lists
 * of feel posts split into interview, left-job and on-the-job, each with a matching
 * company-with-job list, plus access users and several integer flags or counts. objectFromData
 * hands the whole string to Gson, which fills each field by matching its name to a JSON key, so
 * renaming a field breaks the mapping for that key. Nested objects and lists become UserBean,
 * CompanyBean, CompanyFeelBean and CompanyInfoWithJob instances. Keys missing from the reply leave
 * lists null and ints at 0, so callers must check before iterating.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class CompanyFeelsPeoplepageBean {
    /**
     * Holds a whole UserBean object, not a plain name string, so Gson expects a JSON object under
     * this key.
     */
    private UserBean uname;
    private List<CompanyBean> company_infos;
    private List<CompanyFeelBean> interview_cts;
    private List<CompanyFeelBean> quit_job_cts;
    private List<CompanyFeelBean> on_job_cts;
    private List<UserBean> accessUname;
    private int interview_auth;
    /**
     * Gson turns each JSON number in this array into a boxed Integer.
     */
    private List<Integer> profession_view_auth;
    private List<CompanyInfoWithJob> quit_job_company;
    private List<CompanyInfoWithJob> interview_company;
    private List<CompanyInfoWithJob> on_job_company;
    /**
     * Reads as 0 when the reply omits the key, and callers cannot tell that apart from an explicit
     * 0.
     */
    private int no_company_id_invite_interview;
    private int no_company_id_invite_work;

    public static CompanyFeelsPeoplepageBean objectFromData(String str) {

        return new Gson().fromJson(str, CompanyFeelsPeoplepageBean.class);
    }

    public int getNo_company_id_invite_interview() {
        return no_company_id_invite_interview;
    }

    public void setNo_company_id_invite_interview(int no_company_id_invite_interview) {
        this.no_company_id_invite_interview = no_company_id_invite_interview;
    }

    public int getNo_company_id_invite_work() {
        return no_company_id_invite_work;
    }

    public void setNo_company_id_invite_work(int no_company_id_invite_work) {
        this.no_company_id_invite_work = no_company_id_invite_work;
    }

    public List<CompanyInfoWithJob> getQuit_job_company() {
        return quit_job_company;
    }

    /**
     * The parameter name differs from the field, but only the field name matters to Gson.
     */
    public void setQuit_job_company(List<CompanyInfoWithJob> relate_company) {
        this.quit_job_company = relate_company;
    }

    public List<CompanyInfoWithJob> getInterview_company() {
        return interview_company;
    }

    public void setInterview_company(List<CompanyInfoWithJob> interview_jobs) {
        this.interview_company = interview_jobs;
    }

    public List<CompanyInfoWithJob> getOn_job_company() {
        return on_job_company;
    }

    public void setOn_job_company(List<CompanyInfoWithJob> on_job_jobs) {
        this.on_job_company = on_job_jobs;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * These fields are declared after the methods, yet Gson still maps them, because it reads
     * every non-transient field wherever it is declared.
     */
    private String info;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<UserBean> getAccessUname() {
        return accessUname;
    }

    public void setAccessUname(List<UserBean> accessUname) {
        this.accessUname = accessUname;
    }

    public List<CompanyFeelBean> getInterview_cts() {
        return interview_cts;
    }

    public void setInterview_cts(List<CompanyFeelBean> interview_cts) {
        this.interview_cts = interview_cts;
    }

    public List<CompanyFeelBean> getQuit_job_cts() {
        return quit_job_cts;
    }

    public void setQuit_job_cts(List<CompanyFeelBean> quit_job_cts) {
        this.quit_job_cts = quit_job_cts;
    }

    public List<CompanyFeelBean> getOn_job_cts() {
        return on_job_cts;
    }

    public void setOn_job_cts(List<CompanyFeelBean> on_job_cts) {
        this.on_job_cts = on_job_cts;
    }


    public List<CompanyBean> getCompany_infos() {
        return company_infos;
    }

    public void setCompany_infos(List<CompanyBean> company_infos) {
        this.company_infos = company_infos;
    }


    public List<Integer> getProfession_view_auth() {
        return profession_view_auth;
    }

    public void setProfession_view_auth(List<Integer> profession_view_auth) {
        this.profession_view_auth = profession_view_auth;
    }


    public int getInterview_auth() {
        return interview_auth;
    }

    public void setInterview_auth(int interview_auth) {
        this.interview_auth = interview_auth;
    }

    public UserBean getUname() {
        return uname;
    }

    public void setUname(UserBean uname) {
        this.uname = uname;
    }


    /**
     * One company link for the user, with ids, flags and the time all kept as strings, so is_del
     * and is_on_job are compared as text, not as booleans or numbers. It is a non-static inner
     * class, so Java code that creates one directly needs an enclosing CompanyFeelsPeoplepageBean.
     */
    public class CompanyInfoWithJob {
        private String id;
        private String company_id;//        公司id
        private String interview_job;//        应聘职业
        private String job;//        在职职业
        private String is_del;
        private String is_on_job;
        private String add_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getInterview_job() {
            return interview_job;
        }

        public void setInterview_job(String interview_job) {
            this.interview_job = interview_job;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getIs_on_job() {
            return is_on_job;
        }

        public void setIs_on_job(String is_on_job) {
            this.is_on_job = is_on_job;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
