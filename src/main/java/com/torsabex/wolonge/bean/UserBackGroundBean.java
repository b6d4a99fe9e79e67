/*
 * Wraps a user's work and interview companies under info, and each entry carries a company_id.
 * Because WorkCompany extends InterviewCompany, work entries add is_on_job to the shared id.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

//用户的工作和面试公司
public class UserBackGroundBean {

    /**
     * Stays null unless something fills it in, for example a JSON parser, so check it before
     * reading the lists.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private List<WorkCompany> work_company;
        private List<InterviewCompany> interview_company;

        public List<WorkCompany> getWork_company() {
            return work_company;
        }

        public List<InterviewCompany> getInterview_company() {
            return interview_company;
        }
    }

    public static class InterviewCompany {
        private String company_id;

        public String getCompany_id() {
            return company_id;
        }
    }

    /**
     * Inherits company_id, so code that reads ids can handle both lists the same way.
     */
    public static class WorkCompany extends InterviewCompany {
        private int is_on_job;

        public int getIs_on_job() {
            return is_on_job;
        }
    }
}
