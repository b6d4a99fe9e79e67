/*
 * Holds what the edit-profile page shows: the user, education, interviewed companies, work
 * background and skill tags. Unlike PeoplePageBean, it exposes setters, so lists can be replaced
 * in place. The inner types are non-static, so each instance keeps a hidden reference to an
 * enclosing EditProfileBean, and serializing one also serializes that enclosing bean.
 */
package com.torsabex.wolonge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑资料页的数据。内部类不是static的（调用处写outer.new X()），并且要通过Intent传递，
 * 所以外部类和内部类都实现Serializable。
 */
public class EditProfileBean implements Serializable {

    /**
     * Status code from the response; with only a getter, it is fixed once parsed.
     */
    private int code;
    /**
     * Java serialization of this bean succeeds only if UserBean, CompanyBean and every other
     * referenced type are Serializable too; otherwise writeObject throws NotSerializableException.
     */
    private UserBean uname;
    private List<Educationbg> education_background;
    /**
     * Interviewed companies use plain CompanyBean, while the work background uses the CompanyInfo
     * subtype.
     */
    private List<CompanyBean> interview_company;
    private Professionbg professionBg;
    /**
     * setSkillTags stores the given list reference itself, so later changes by the caller show up
     * here.
     */
    private List<String> skillTags;

    public int getCode() {
        return code;
    }

    public UserBean getUname() {
        return uname;
    }

    public List<Educationbg> getEducation_background() {
        return education_background;
    }

    public void setEducation_background(List<Educationbg> education_background) {
        this.education_background = education_background;
    }

    public List<CompanyBean> getInterview_company() {
        return interview_company;
    }

    public void setInterview_company(List<CompanyBean> interview_company) {
        this.interview_company = interview_company;
    }

    public Professionbg getProfessionBg() {
        return professionBg;
    }

    public void setProfessionBg(Professionbg professionBg) {
        this.professionBg = professionBg;
    }

    public List<String> getSkillTags() {
        return skillTags;
    }

    public void setSkillTags(List<String> skillTags) {
        this.skillTags = skillTags;
    }

    //工作背景：在职和离职
    public class Professionbg implements Serializable {
        /**
         * Either list may be null when the response omits it, so callers check before iterating.
         */
        private List<OnJob> on_job;
        private List<LeaveJob> leave_job;

        public List<OnJob> getOn_job() {
            return on_job;
        }

        public void setOn_job(List<OnJob> on_job) {
            this.on_job = on_job;
        }

        public List<LeaveJob> getLeave_job() {
            return leave_job;
        }

        public void setLeave_job(List<LeaveJob> leave_job) {
            this.leave_job = leave_job;
        }
    }

    /**
     * One current job: the record id, company id and name, title, description, time and an
     * is_on_job string flag, plus the nested company and latest feeling.
     */
    public class OnJob implements Serializable {
        private String id;
        private String company_id;
        private String company_name;
        private String job;
        private String about_job;
        private String add_time;
        private String is_on_job;
        /**
         * CompanyInfo is another inner class, so building one by hand also needs an enclosing
         * EditProfileBean.
         */
        private CompanyInfo company_info;
        /**
         * PeoplePageBean.FeedContent implements Serializable, which lets this field travel with
         * the bean.
         */
        private PeoplePageBean.FeedContent feed_content;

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

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getAbout_job() {
            return about_job;
        }

        public void setAbout_job(String about_job) {
            this.about_job = about_job;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getIs_on_job() {
            return is_on_job;
        }

        public void setIs_on_job(String is_on_job) {
            this.is_on_job = is_on_job;
        }

        public CompanyInfo getCompany_info() {
            return company_info;
        }

        public void setCompany_info(CompanyInfo company_info) {
            this.company_info = company_info;
        }

        public PeoplePageBean.FeedContent getFeed_content() {
            return feed_content;
        }

        public void setFeed_content(PeoplePageBean.FeedContent feed_content) {
            this.feed_content = feed_content;
        }
    }

    //离职公司与在职公司字段相同
    public class LeaveJob extends OnJob {
    }

    /**
     * One school entry; unlike OnJob its id is an int, and start_year is kept as an unparsed
     * string.
     */
    public class Educationbg implements Serializable {
        private int id;
        private String school_name;
        private String discipline;
        private String comment;
        private String start_year;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getStart_year() {
            return start_year;
        }

        public void setStart_year(String start_year) {
            this.start_year = start_year;
        }
    }

    /**
     * Adds nothing to CompanyBean; being non-static, it carries the enclosing bean reference like
     * the other inner types.
     */
    public class CompanyInfo extends CompanyBean {
    }
}
