/*
 * Another user's home page as parsed from JSON: the user, recent visitors, the letter thread id,
 * follow state, skills, schools, current and past jobs, understood companies and the latest
 * activity. Only getters exist, so the bean is read-only once filled. The nested types are static,
 * so unlike EditProfileBean's they need no enclosing instance, and Educationbg sorts newest first
 * through PersonPageDataBean.startTime.
 */
package com.torsabex.wolonge.bean;

import java.io.Serializable;
import java.util.List;

//个人主页数据
public class PeoplePageBean {

    private int code;
    private UserBean uname;
    private List<UserBean> accessUname;//最近访客
    private String list_id;//私信id
    /**
     * An int flag, not a boolean; it stays 0 when the key is missing.
     */
    private int isFollowThisUser;
    private List<String> skillTags;
    private List<Educationbg> educationBg;
    /**
     * Separate from EditProfileBean.Professionbg: these static types have getters only and are not
     * Serializable.
     */
    private Professionbg professionBg;
    private List<Understandcompany> understandCompany;
    private Feed feed;//最新动态

    public int getCode() {
        return code;
    }

    public UserBean getUname() {
        return uname;
    }

    public List<UserBean> getAccessUname() {
        return accessUname;
    }

    public String getList_id() {
        return list_id;
    }

    public int getIsFollowThisUser() {
        return isFollowThisUser;
    }

    public List<String> getSkillTags() {
        return skillTags;
    }

    public List<Educationbg> getEducationBg() {
        return educationBg;
    }

    public Professionbg getProfessionBg() {
        return professionBg;
    }

    public List<Understandcompany> getUnderstandCompany() {
        return understandCompany;
    }

    public Feed getFeed() {
        return feed;
    }

    //按入学时间排序，最近的在前
    public static class Educationbg implements Comparable<Educationbg> {
        private String school_name;
        private String discipline;
        private String comment;
        private String start_year;

        public String getSchool_name() {
            return school_name;
        }

        public String getDiscipline() {
            return discipline;
        }

        public String getComment() {
            return comment;
        }

        @Override
        public int compareTo(Educationbg another) {
            // Subtracts this key from the other one, so later years sort first; e.g. "2015"
            // (201500) against "2013.9" (201309) gives -191, placing 2015 ahead. A blank year gets
            // 0 and sinks to the end, and a non-numeric one throws NumberFormatException.
            return PersonPageDataBean.startTime(another.start_year) - PersonPageDataBean.startTime(start_year);
        }
    }

    public static class Professionbg {
        private List<OnJob> on_job;
        private List<LeaveJob> leave_job;

        public List<OnJob> getOn_job() {
            return on_job;
        }

        public List<LeaveJob> getLeave_job() {
            return leave_job;
        }
    }

    public static class OnJob {
        private String company_id;
        private String company_name;
        private String job;
        private String about_job;
        private CompanyBean company_info;
        private FeedContent feed_content;//在该公司发表的最新感受

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getJob() {
            return job;
        }

        public String getAbout_job() {
            return about_job;
        }

        public CompanyBean getCompany_info() {
            return company_info;
        }

        public FeedContent getFeed_content() {
            return feed_content;
        }
    }

    /**
     * Past jobs carry exactly the OnJob fields.
     */
    public static class LeaveJob extends OnJob {
    }

    /**
     * Serializable because EditProfileBean.OnJob, which is serialized, holds a field of this type.
     */
    public static class FeedContent implements Serializable {
        private String feed_id;
        private String add_time;
        private String content;
        private String appraise;

        public String getFeed_id() {
            return feed_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getAppraise() {
            return appraise;
        }
    }

    /**
     * The latest activity: an action string, time, text and an image URL, each null if absent from
     * the JSON.
     */
    public static class Feed {
        private String action;
        private String add_time;
        private String content;
        private String image_url;

        public String getAction() {
            return action;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getImage_url() {
            return image_url;
        }
    }

    /**
     * Adds nothing to CompanyBean; it gives the understandCompany list its own element type.
     */
    public static class Understandcompany extends CompanyBean {
    }
}
