/*
 * Parallax home-page data parsed from a JSON string by handleThis. startTime turns a school's
 * start date into a sortable int, which both EducationBackground here and
 * PeoplePageBean.Educationbg use for newest-first order. EducationBackground is non-static, so
 * instances built by hand need an enclosing PersonPageDataBean.
 */
package com.torsabex.wolonge.bean;

import com.torsabex.wolonge.util.Util;
import com.google.gson.Gson;

import java.util.List;

//个人主页（视差页）数据
public class PersonPageDataBean {

    private UserBean uname;
    private String list_id;//私信id
    private int is_follow;
    private List<String> skillTags;
    private List<EducationBackground> education_background;

    public static PersonPageDataBean handleThis(String res_string) {
        Gson gson = new Gson();
        PersonPageDataBean parseObj = null;
        try {
            parseObj = gson.fromJson(res_string, PersonPageDataBean.class);
        } catch (Exception e) {
            // Any parse failure shows a toast and leaves parseObj null, so callers must check the
            // result.
            Util.showToast("服务器错误");
        }
        return parseObj;
    }

    /**
     * 入学时间"年.月"（如"2012.9"）换算成可比较的整数，只有年份时月份记为0，未填写为0。
     */
    static int startTime(String start_year) {
        // Null, empty or all-space input counts as 0.
        if (start_year == null || start_year.trim().isEmpty())
            return 0;
        String[] split = start_year.trim().split("\\.");
        // E.g. "2012.9" gives 2012*100+9 = 201209 and "2012" gives 201200; a part that is not a
        // number throws NumberFormatException, as does ".9", whose year part is empty.
        return Integer.parseInt(split[0]) * 100 + (split.length > 1 ? Integer.parseInt(split[1]) : 0);
    }

    public UserBean getUname() {
        return uname;
    }

    public String getList_id() {
        return list_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public List<String> getSkillTags() {
        return skillTags;
    }

    public void setSkillTags(List<String> skillTags) {
        this.skillTags = skillTags;
    }

    public List<EducationBackground> getEducation_background() {
        return education_background;
    }

    public void setEducation_background(List<EducationBackground> education_background) {
        this.education_background = education_background;
    }

    //按入学时间排序，最近的在前
    public class EducationBackground implements Comparable<EducationBackground> {
        private int id;
        private String school_name;
        private String discipline;
        private String start_year;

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

        public String getStart_year() {
            return start_year;
        }

        public void setStart_year(String start_year) {
            this.start_year = start_year;
        }

        @Override
        public int compareTo(EducationBackground another) {
            // Other minus this, so a later start sorts first; keys of this size subtract without
            // overflow.
            return startTime(another.start_year) - startTime(start_year);
        }
    }
}
