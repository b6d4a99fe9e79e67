/*
 * Holds a parsed JSON reply made of a top-level count, code and message, one nested company record
 * and a list of further company records, built by Gson from a response string through the static
 * objectFromData factories. Gson fills fields by reflection, matching each JSON key to the Java
 * field with the identical name, so parsing never goes through the setters and field order does
 * not matter. The top level keeps both camelCase and snake_case copies of the company and list
 * fields, and a reply fills only the copies whose key spelling it carries, leaving the others
 * null.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.Gson;

import java.util.List;

public class QunjuCompanysStatusBean {

    /**
     * Primitive ints stay 0 when the reply omits the key, so a missing count or code cannot be
     * told apart from a real value of zero.
     */
    private int allCount;
    private int code;
    private String info;
    /**
     * Filled only from a JSON key spelled exactly jobCompany; a reply using job_company leaves
     * this null and fills job_company instead.
     */
    private JobCompanyEntity jobCompany;
    private List<QuitCompanysEntity> quitCompanys;

    /**
     * Snake_case twin of jobCompany with its own getter and setter; nothing copies values between
     * the two, so a reader must check whichever one the reply's key spelling populated, and the
     * same holds for quitCompanys and quit_companys.
     */
    private JobCompanyEntity job_company;
    private List<QuitCompanysEntity> quit_companys;

    /**
     * Creates a fresh Gson per call and maps str onto this class; malformed JSON throws
     * JsonSyntaxException, a null str yields null, and JSON keys with no matching field are
     * skipped without error.
     */
    public static QunjuCompanysStatusBean objectFromData(String str) {

        return new Gson().fromJson(str, QunjuCompanysStatusBean.class);
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJobCompany(JobCompanyEntity jobCompany) {
        this.jobCompany = jobCompany;
    }

    public void setQuitCompanys(List<QuitCompanysEntity> quitCompanys) {
        this.quitCompanys = quitCompanys;
    }

    public int getAllCount() {
        return allCount;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns null when the reply used the job_company key; getJob_company then holds the parsed
     * record.
     */
    public JobCompanyEntity getJobCompany() {
        return jobCompany;
    }

    public List<QuitCompanysEntity> getQuitCompanys() {
        return quitCompanys;
    }

    public JobCompanyEntity getJob_company() {
        return job_company;
    }

    public void setJob_company(JobCompanyEntity job_company) {
        this.job_company = job_company;
    }

    public List<QuitCompanysEntity> getQuit_companys() {
        return quit_companys;
    }

    public void setQuit_companys(List<QuitCompanysEntity> quit_companys) {
        this.quit_companys = quit_companys;
    }

    /**
     * Static nested type, so Gson can construct it reflectively without an enclosing
     * QunjuCompanysStatusBean instance.
     */
    public static class JobCompanyEntity {

        /**
         * Every field is a String: Gson's string adapter also accepts JSON numbers and booleans as
         * text, so a reply sending 5 for group_job_count stores "5", and callers must parse counts
         * and times themselves.
         */
        private String is_del;
        private String company_update_time;
        private String add_time;
        private String company_logo;
        private String company_name;
        private String group_job_count;
        private String profession;
        private String profession_update_time;
        private String city;
        private String last_update_time;
        private String id;
        private String company_id;
        private String industry;
        private String uid;

        /**
         * Parses a single company object on its own, using the same exact field-name matching and
         * null handling as the outer factory.
         */
        public static JobCompanyEntity objectFromData(String str) {

            return new Gson().fromJson(str, JobCompanyEntity.class);
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setCompany_update_time(String company_update_time) {
            this.company_update_time = company_update_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setGroup_job_count(String group_job_count) {
            this.group_job_count = group_job_count;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setProfession_update_time(String profession_update_time) {
            this.profession_update_time = profession_update_time;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getCompany_update_time() {
            return company_update_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getGroup_job_count() {
            return group_job_count;
        }

        public String getProfession() {
            return profession;
        }

        public String getProfession_update_time() {
            return profession_update_time;
        }

        public String getCity() {
            return city;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getId() {
            return id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getIndustry() {
            return industry;
        }

        public String getUid() {
            return uid;
        }
    }

    /**
     * Element type of both quit-company lists; it shares many keys with JobCompanyEntity but is an
     * unrelated class, so an instance of one cannot be assigned to a variable of the other.
     */
    public static class QuitCompanysEntity {

        private String is_del;
        private String add_time;
        private String company_id;
        private String company_name;
        /**
         * Kept as text like the other fields, so a numeric JSON value such as 3 arrives as "3".
         */
        private String group_quit_count;
        private String last_update_time;
        private String update_time;
        private String id;
        private String uid;

        /**
         * Same parsing rules as the outer objectFromData, applied to one list element object
         * rather than the whole reply.
         */
        public static QuitCompanysEntity objectFromData(String str) {

            return new Gson().fromJson(str, QuitCompanysEntity.class);
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public void setGroup_quit_count(String group_quit_count) {
            this.group_quit_count = group_quit_count;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getIs_del() {
            return is_del;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getGroup_quit_count() {
            return group_quit_count;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        /**
         * Declared after the accessors; Gson matches by name, not position, so a company_logo key
         * in the reply still fills it.
         */
        private String company_logo;

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

    }
}
