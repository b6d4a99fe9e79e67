/*
 * Models a user's background: the ids of followed companies, plus info holding one current company
 * and a list of past ones. Each company entry pairs a CompanyBean with posts (Onjobct), and each
 * post has an id, an add time and Data carrying appraise and summaryStr text. Leavejobcompany
 * inherits companyInfo, onJobCt and on_work_time from Onjobcompany and adds its own leaveJobCt
 * list.
 */
package com.torsabex.wolonge.bean;

import java.util.List;

//用户背景：在职、离职公司及在各公司发表的感受
public class UserBackgroundInfoBean {

    private List<String> follow_company;
    private Info info;

    public List<String> getFollow_company() {
        return follow_company;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private Onjobcompany onJobCompany;
        private List<Leavejobcompany> leaveJobCompany;

        public Onjobcompany getOnJobCompany() {
            return onJobCompany;
        }

        public List<Leavejobcompany> getLeaveJobCompany() {
            return leaveJobCompany;
        }
    }

    //在职公司，on_work_time为入职时间（秒）
    public static class Onjobcompany {
        private CompanyBean companyInfo;
        private List<Onjobct> onJobCt;
        /**
         * A public field that is read directly or through Leavejobcompany.getOn_work_time, because
         * Onjobcompany itself has no getter for it.
         */
        public String on_work_time;

        public CompanyBean getCompanyInfo() {
            return companyInfo;
        }

        public List<Onjobct> getOnJobCt() {
            return onJobCt;
        }
    }

    //离职公司，公司信息和入职时间同在职公司
    public static class Leavejobcompany extends Onjobcompany {
        /**
         * Kept apart from the inherited onJobCt, so one past company can hold both lists at once.
         */
        private List<Onjobct> leaveJobCt;

        public List<Onjobct> getLeaveJobCt() {
            return leaveJobCt;
        }

        public String getOn_work_time() {
            return on_work_time;
        }
    }

    public static class Onjobct {
        private String id;
        /**
         * Kept as a string, so convert it before comparing or sorting by time.
         */
        private String add_time;
        private Data data;

        public String getId() {
            return id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String appraise;
        private String summaryStr;

        public String getAppraise() {
            return appraise;
        }

        public String getSummaryStr() {
            return summaryStr;
        }
    }
}
