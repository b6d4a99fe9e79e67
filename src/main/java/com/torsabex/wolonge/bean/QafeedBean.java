/*
 * Holds one flat record of 112 String fields, each with its own getter and setter, plus a toString
 * that joins most of them into a single line. The fields are two feed ids, an unprefixed group,
 * and groups prefixed ans_, a_ and q_. No setter touches any field but its own, so the groups are
 * independent: setting q_uid leaves uid, ans_uid and a_uid untouched. Nothing is parsed or
 * checked. Counts, times and flags stay as the text the caller supplied, and a field that was
 * never set reads back as null. Callers fill an instance through setters in any order, then read
 * it back through getters or toString.
 */
package com.torsabex.wolonge.bean;

/**
 * The class declares no constructor, so the implicit no-argument one is used and every field
 * begins as null. It has no synchronization, so an instance shared between threads needs outside
 * coordination. It overrides only toString. Because equals and hashCode are those of Object, two
 * instances holding identical text are still unequal and hash apart in sets and maps.
 */
public class QafeedBean {
    /**
     * Two feed ids are kept beside the four groups. They are the only fields that toString leaves
     * out, so a logged instance shows neither value even when both are set.
     */
    private String a_feedId;
    private String q_feedId;
    /**
     * The first group has 15 fields with no prefix. The ans_ group repeats the same 15 suffixes,
     * so each field here has an ans_ twin, such as addTime and ans_addTime, and the code keeps the
     * two as separate values.
     */
    private String addTime;
    /**
     * Count-like fields such as this one, sameQueCount and zanCount are Strings, not numbers. A
     * reader must parse them and handle null, an empty string or non-digit text itself; the bean
     * will hold "abc" as readily as "3".
     */
    private String ansCount;
    private String companyId;
    /**
     * Content is stored whole, with no limit beyond Java's own String limits. toString prints it
     * in full, so a long body makes a long line.
     */
    private String content;
    private String id;
    private String isAnswer;
    private String isDel;
    /**
     * Times are plain text, and no format is enforced. Comparing two of them as strings orders
     * them correctly only if the supplier uses a fixed-width layout with the most significant part
     * first.
     */
    private String lastUpdateTime;
    private String queId;
    private String queTitle;
    private String sameQueCount;
    /**
     * Tags is one String that the bean never splits, so any list inside it stays in whatever
     * delimited form it arrived in.
     */
    private String tags;
    private String type;
    private String uid;
    private String zanCount;

    /**
     * The second group, prefixed ans_, uses the same 15 suffixes as the first, in the same order.
     * toString prints this group in that order, right after the first group.
     */
    private String ans_addTime;
    private String ans_ansCount;
    private String ans_companyId;
    private String ans_content;
    private String ans_id;
    private String ans_isAnswer;
    private String ans_isDel;
    private String ans_lastUpdateTime;
    private String ans_queId;
    private String ans_queTitle;
    private String ans_sameQueCount;
    private String ans_tags;
    private String ans_type;
    private String ans_uid;
    private String ans_zanCount;

    /**
     * The third group, prefixed a_, has 40 fields, and the q_ group below uses the same 40
     * suffixes in the same order. a_id and a_feedId are different fields, as are a_uid and the
     * unprefixed uid.
     */
    private String a_active;
    private String a_addTime;
    private String a_clientId;
    private String a_company;
    private String a_companyDynamicReadTime;
    private String a_companyId;
    private String a_degree;
    private String a_device;
    private String a_discipline;
    private String a_disciplineParent;
    private String a_endYear;
    private String a_functions;
    private String a_id;
    private String a_ip;
    private String a_isDel;
    private String a_lastLoginTime;
    private String a_mobile;
    private String a_niceCount;
    private String a_office;
    private String a_profession;
    private String a_professional;
    private String a_province;
    private String a_readSysNoticeTime;
    private String a_resetCode;
    private String a_salary;
    private String a_school;
    private String a_startYear;
    private String a_trade;
    private String a_uid;
    private String a_userAvatar;
    private String a_userBirthday;
    private String a_userComment;
    private String a_userFullName;
    private String a_userLoginName;
    private String a_userNickName;
    private String a_userPosition;
    private String a_userSex;
    private String a_userStatus;
    private String a_username;
    private String a_workingYears;

    /**
     * The fourth group, prefixed q_, mirrors the a_ group suffix for suffix. Changing one group's
     * field list means repeating the change here, in the getters and setters, and in toString, or
     * the two groups drift apart.
     */
    private String q_active;
    private String q_addTime;
    private String q_clientId;
    private String q_company;
    private String q_companyDynamicReadTime;
    private String q_companyId;
    private String q_degree;
    private String q_device;
    private String q_discipline;
    private String q_disciplineParent;
    private String q_endYear;
    private String q_functions;
    private String q_id;
    private String q_ip;
    private String q_isDel;
    private String q_lastLoginTime;
    private String q_mobile;
    private String q_niceCount;
    private String q_office;
    private String q_profession;
    private String q_professional;
    private String q_province;
    private String q_readSysNoticeTime;
    private String q_resetCode;
    private String q_salary;
    private String q_school;
    private String q_startYear;
    private String q_trade;
    private String q_uid;
    private String q_userAvatar;
    private String q_userBirthday;
    private String q_userComment;
    private String q_userFullName;
    private String q_userLoginName;
    private String q_userNickName;
    private String q_userPosition;
    private String q_userSex;
    private String q_userStatus;
    private String q_username;
    private String q_workingYears;

    /**
     * Getters return the stored reference as is, with no default for null, so getA_feedId answers
     * null until setA_feedId has been called. Under JavaBeans naming this method reads the
     * property a_feedId. The name after "get" is A_feedId, and since its second character is not
     * upper case, only the first character is lowered.
     */
    public String getA_feedId() {
        return a_feedId;
    }

    /**
     * Setters store the argument unchanged and accept null or an empty string. There is no
     * trimming or validation, and a later call simply replaces the earlier value. Because String
     * is immutable, nothing the caller later does with its own reference can alter the stored
     * value.
     */
    public void setA_feedId(String a_feedId) {
        this.a_feedId = a_feedId;
    }

    public String getQ_feedId() {
        return q_feedId;
    }

    public void setQ_feedId(String q_feedId) {
        this.q_feedId = q_feedId;
    }
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Returns the count text exactly as set. Integer.parseInt on it throws NumberFormatException
     * for null, empty or non-digit text, so a caller converting it needs its own guard.
     */
    public String getAnsCount() {
        return ansCount;
    }

    public void setAnsCount(String ansCount) {
        this.ansCount = ansCount;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * id is one of four separate id fields, alongside ans_id, a_id and q_id. Calling the wrong
     * getter returns a different value without any error.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * isAnswer is a String, so a caller testing it must compare text, whatever its name suggests.
     * Calling equals on a literal with this value as the argument keeps a null from throwing.
     */
    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public String getQueTitle() {
        return queTitle;
    }

    public void setQueTitle(String queTitle) {
        this.queTitle = queTitle;
    }

    public String getSameQueCount() {
        return sameQueCount;
    }

    public void setSameQueCount(String sameQueCount) {
        this.sameQueCount = sameQueCount;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Like ansCount, zanCount is text, so summing counts across beans means parsing each one
     * first. As strings, "10" sorts before "9".
     */
    public String getZanCount() {
        return zanCount;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }

    /**
     * The ans_ accessors follow the same pattern as the first group's. Property names keep the
     * prefix, so getAns_addTime maps to ans_addTime under JavaBeans rules.
     */
    public String getAns_addTime() {
        return ans_addTime;
    }

    public void setAns_addTime(String ans_addTime) {
        this.ans_addTime = ans_addTime;
    }

    public String getAns_ansCount() {
        return ans_ansCount;
    }

    public void setAns_ansCount(String ans_ansCount) {
        this.ans_ansCount = ans_ansCount;
    }

    public String getAns_companyId() {
        return ans_companyId;
    }

    public void setAns_companyId(String ans_companyId) {
        this.ans_companyId = ans_companyId;
    }

    public String getAns_content() {
        return ans_content;
    }

    public void setAns_content(String ans_content) {
        this.ans_content = ans_content;
    }

    /**
     * ans_id is independent of id. The bean checks no link between groups, such as ans_queId
     * against queId, so any pairing must be kept by whoever fills it.
     */
    public String getAns_id() {
        return ans_id;
    }

    public void setAns_id(String ans_id) {
        this.ans_id = ans_id;
    }

    public String getAns_isAnswer() {
        return ans_isAnswer;
    }

    public void setAns_isAnswer(String ans_isAnswer) {
        this.ans_isAnswer = ans_isAnswer;
    }

    public String getAns_isDel() {
        return ans_isDel;
    }

    public void setAns_isDel(String ans_isDel) {
        this.ans_isDel = ans_isDel;
    }

    public String getAns_lastUpdateTime() {
        return ans_lastUpdateTime;
    }

    public void setAns_lastUpdateTime(String ans_lastUpdateTime) {
        this.ans_lastUpdateTime = ans_lastUpdateTime;
    }

    public String getAns_queId() {
        return ans_queId;
    }

    public void setAns_queId(String ans_queId) {
        this.ans_queId = ans_queId;
    }

    public String getAns_queTitle() {
        return ans_queTitle;
    }

    public void setAns_queTitle(String ans_queTitle) {
        this.ans_queTitle = ans_queTitle;
    }

    public String getAns_sameQueCount() {
        return ans_sameQueCount;
    }

    public void setAns_sameQueCount(String ans_sameQueCount) {
        this.ans_sameQueCount = ans_sameQueCount;
    }

    public String getAns_tags() {
        return ans_tags;
    }

    public void setAns_tags(String ans_tags) {
        this.ans_tags = ans_tags;
    }

    public String getAns_type() {
        return ans_type;
    }

    public void setAns_type(String ans_type) {
        this.ans_type = ans_type;
    }

    public String getAns_uid() {
        return ans_uid;
    }

    public void setAns_uid(String ans_uid) {
        this.ans_uid = ans_uid;
    }

    public String getAns_zanCount() {
        return ans_zanCount;
    }

    public void setAns_zanCount(String ans_zanCount) {
        this.ans_zanCount = ans_zanCount;
    }

    /**
     * The a_ accessors begin here and run in field order through a_workingYears. Each one touches
     * only its own field.
     */
    public String getA_active() {
        return a_active;
    }

    public void setA_active(String a_active) {
        this.a_active = a_active;
    }

    public String getA_addTime() {
        return a_addTime;
    }

    public void setA_addTime(String a_addTime) {
        this.a_addTime = a_addTime;
    }

    public String getA_clientId() {
        return a_clientId;
    }

    public void setA_clientId(String a_clientId) {
        this.a_clientId = a_clientId;
    }

    public String getA_company() {
        return a_company;
    }

    public void setA_company(String a_company) {
        this.a_company = a_company;
    }

    public String getA_companyDynamicReadTime() {
        return a_companyDynamicReadTime;
    }

    public void setA_companyDynamicReadTime(String a_companyDynamicReadTime) {
        this.a_companyDynamicReadTime = a_companyDynamicReadTime;
    }

    public String getA_companyId() {
        return a_companyId;
    }

    public void setA_companyId(String a_companyId) {
        this.a_companyId = a_companyId;
    }

    public String getA_degree() {
        return a_degree;
    }

    public void setA_degree(String a_degree) {
        this.a_degree = a_degree;
    }

    public String getA_device() {
        return a_device;
    }

    public void setA_device(String a_device) {
        this.a_device = a_device;
    }

    public String getA_discipline() {
        return a_discipline;
    }

    public void setA_discipline(String a_discipline) {
        this.a_discipline = a_discipline;
    }

    public String getA_disciplineParent() {
        return a_disciplineParent;
    }

    public void setA_disciplineParent(String a_disciplineParent) {
        this.a_disciplineParent = a_disciplineParent;
    }

    public String getA_endYear() {
        return a_endYear;
    }

    public void setA_endYear(String a_endYear) {
        this.a_endYear = a_endYear;
    }

    public String getA_functions() {
        return a_functions;
    }

    public void setA_functions(String a_functions) {
        this.a_functions = a_functions;
    }

    /**
     * a_id and a_uid are two separate fields. Nothing here copies one into the other or requires
     * both to be set.
     */
    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getA_ip() {
        return a_ip;
    }

    public void setA_ip(String a_ip) {
        this.a_ip = a_ip;
    }

    public String getA_isDel() {
        return a_isDel;
    }

    public void setA_isDel(String a_isDel) {
        this.a_isDel = a_isDel;
    }

    public String getA_lastLoginTime() {
        return a_lastLoginTime;
    }

    public void setA_lastLoginTime(String a_lastLoginTime) {
        this.a_lastLoginTime = a_lastLoginTime;
    }

    public String getA_mobile() {
        return a_mobile;
    }

    public void setA_mobile(String a_mobile) {
        this.a_mobile = a_mobile;
    }

    public String getA_niceCount() {
        return a_niceCount;
    }

    public void setA_niceCount(String a_niceCount) {
        this.a_niceCount = a_niceCount;
    }

    public String getA_office() {
        return a_office;
    }

    public void setA_office(String a_office) {
        this.a_office = a_office;
    }

    public String getA_profession() {
        return a_profession;
    }

    public void setA_profession(String a_profession) {
        this.a_profession = a_profession;
    }

    public String getA_professional() {
        return a_professional;
    }

    public void setA_professional(String a_professional) {
        this.a_professional = a_professional;
    }

    public String getA_province() {
        return a_province;
    }

    public void setA_province(String a_province) {
        this.a_province = a_province;
    }

    public String getA_readSysNoticeTime() {
        return a_readSysNoticeTime;
    }

    public void setA_readSysNoticeTime(String a_readSysNoticeTime) {
        this.a_readSysNoticeTime = a_readSysNoticeTime;
    }

    public String getA_resetCode() {
        return a_resetCode;
    }

    public void setA_resetCode(String a_resetCode) {
        this.a_resetCode = a_resetCode;
    }

    public String getA_salary() {
        return a_salary;
    }

    public void setA_salary(String a_salary) {
        this.a_salary = a_salary;
    }

    public String getA_school() {
        return a_school;
    }

    public void setA_school(String a_school) {
        this.a_school = a_school;
    }

    public String getA_startYear() {
        return a_startYear;
    }

    public void setA_startYear(String a_startYear) {
        this.a_startYear = a_startYear;
    }

    public String getA_trade() {
        return a_trade;
    }

    public void setA_trade(String a_trade) {
        this.a_trade = a_trade;
    }

    public String getA_uid() {
        return a_uid;
    }

    public void setA_uid(String a_uid) {
        this.a_uid = a_uid;
    }

    public String getA_userAvatar() {
        return a_userAvatar;
    }

    public void setA_userAvatar(String a_userAvatar) {
        this.a_userAvatar = a_userAvatar;
    }

    public String getA_userBirthday() {
        return a_userBirthday;
    }

    public void setA_userBirthday(String a_userBirthday) {
        this.a_userBirthday = a_userBirthday;
    }

    public String getA_userComment() {
        return a_userComment;
    }

    public void setA_userComment(String a_userComment) {
        this.a_userComment = a_userComment;
    }

    public String getA_userFullName() {
        return a_userFullName;
    }

    public void setA_userFullName(String a_userFullName) {
        this.a_userFullName = a_userFullName;
    }

    public String getA_userLoginName() {
        return a_userLoginName;
    }

    public void setA_userLoginName(String a_userLoginName) {
        this.a_userLoginName = a_userLoginName;
    }

    public String getA_userNickName() {
        return a_userNickName;
    }

    public void setA_userNickName(String a_userNickName) {
        this.a_userNickName = a_userNickName;
    }

    public String getA_userPosition() {
        return a_userPosition;
    }

    public void setA_userPosition(String a_userPosition) {
        this.a_userPosition = a_userPosition;
    }

    public String getA_userSex() {
        return a_userSex;
    }

    public void setA_userSex(String a_userSex) {
        this.a_userSex = a_userSex;
    }

    public String getA_userStatus() {
        return a_userStatus;
    }

    public void setA_userStatus(String a_userStatus) {
        this.a_userStatus = a_userStatus;
    }

    public String getA_username() {
        return a_username;
    }

    public void setA_username(String a_username) {
        this.a_username = a_username;
    }

    /**
     * This ends the a_ accessors. a_workingYears, like a_startYear and a_endYear, is kept as text,
     * so any arithmetic on years needs parsing first.
     */
    public String getA_workingYears() {
        return a_workingYears;
    }

    public void setA_workingYears(String a_workingYears) {
        this.a_workingYears = a_workingYears;
    }

    /**
     * The q_ accessors begin here, in the same order as the a_ ones. getQ_active and getA_active
     * read different fields.
     */
    public String getQ_active() {
        return q_active;
    }

    public void setQ_active(String q_active) {
        this.q_active = q_active;
    }

    public String getQ_addTime() {
        return q_addTime;
    }

    public void setQ_addTime(String q_addTime) {
        this.q_addTime = q_addTime;
    }

    public String getQ_clientId() {
        return q_clientId;
    }

    public void setQ_clientId(String q_clientId) {
        this.q_clientId = q_clientId;
    }

    public String getQ_company() {
        return q_company;
    }

    public void setQ_company(String q_company) {
        this.q_company = q_company;
    }

    public String getQ_companyDynamicReadTime() {
        return q_companyDynamicReadTime;
    }

    public void setQ_companyDynamicReadTime(String q_companyDynamicReadTime) {
        this.q_companyDynamicReadTime = q_companyDynamicReadTime;
    }

    public String getQ_companyId() {
        return q_companyId;
    }

    public void setQ_companyId(String q_companyId) {
        this.q_companyId = q_companyId;
    }

    public String getQ_degree() {
        return q_degree;
    }

    public void setQ_degree(String q_degree) {
        this.q_degree = q_degree;
    }

    public String getQ_device() {
        return q_device;
    }

    public void setQ_device(String q_device) {
        this.q_device = q_device;
    }

    public String getQ_discipline() {
        return q_discipline;
    }

    public void setQ_discipline(String q_discipline) {
        this.q_discipline = q_discipline;
    }

    public String getQ_disciplineParent() {
        return q_disciplineParent;
    }

    public void setQ_disciplineParent(String q_disciplineParent) {
        this.q_disciplineParent = q_disciplineParent;
    }

    public String getQ_endYear() {
        return q_endYear;
    }

    public void setQ_endYear(String q_endYear) {
        this.q_endYear = q_endYear;
    }

    public String getQ_functions() {
        return q_functions;
    }

    public void setQ_functions(String q_functions) {
        this.q_functions = q_functions;
    }

    /**
     * q_id is read independently of q_feedId, q_uid and the unprefixed id, and each getter returns
     * only its own field.
     */
    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getQ_ip() {
        return q_ip;
    }

    public void setQ_ip(String q_ip) {
        this.q_ip = q_ip;
    }

    public String getQ_isDel() {
        return q_isDel;
    }

    public void setQ_isDel(String q_isDel) {
        this.q_isDel = q_isDel;
    }

    public String getQ_lastLoginTime() {
        return q_lastLoginTime;
    }

    public void setQ_lastLoginTime(String q_lastLoginTime) {
        this.q_lastLoginTime = q_lastLoginTime;
    }

    public String getQ_mobile() {
        return q_mobile;
    }

    public void setQ_mobile(String q_mobile) {
        this.q_mobile = q_mobile;
    }

    public String getQ_niceCount() {
        return q_niceCount;
    }

    public void setQ_niceCount(String q_niceCount) {
        this.q_niceCount = q_niceCount;
    }

    public String getQ_office() {
        return q_office;
    }

    public void setQ_office(String q_office) {
        this.q_office = q_office;
    }

    public String getQ_profession() {
        return q_profession;
    }

    public void setQ_profession(String q_profession) {
        this.q_profession = q_profession;
    }

    public String getQ_professional() {
        return q_professional;
    }

    public void setQ_professional(String q_professional) {
        this.q_professional = q_professional;
    }

    public String getQ_province() {
        return q_province;
    }

    public void setQ_province(String q_province) {
        this.q_province = q_province;
    }

    public String getQ_readSysNoticeTime() {
        return q_readSysNoticeTime;
    }

    public void setQ_readSysNoticeTime(String q_readSysNoticeTime) {
        this.q_readSysNoticeTime = q_readSysNoticeTime;
    }

    public String getQ_resetCode() {
        return q_resetCode;
    }

    public void setQ_resetCode(String q_resetCode) {
        this.q_resetCode = q_resetCode;
    }

    public String getQ_salary() {
        return q_salary;
    }

    public void setQ_salary(String q_salary) {
        this.q_salary = q_salary;
    }

    public String getQ_school() {
        return q_school;
    }

    public void setQ_school(String q_school) {
        this.q_school = q_school;
    }

    public String getQ_startYear() {
        return q_startYear;
    }

    public void setQ_startYear(String q_startYear) {
        this.q_startYear = q_startYear;
    }

    public String getQ_trade() {
        return q_trade;
    }

    public void setQ_trade(String q_trade) {
        this.q_trade = q_trade;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public void setQ_uid(String q_uid) {
        this.q_uid = q_uid;
    }

    public String getQ_userAvatar() {
        return q_userAvatar;
    }

    public void setQ_userAvatar(String q_userAvatar) {
        this.q_userAvatar = q_userAvatar;
    }

    public String getQ_userBirthday() {
        return q_userBirthday;
    }

    public void setQ_userBirthday(String q_userBirthday) {
        this.q_userBirthday = q_userBirthday;
    }

    public String getQ_userComment() {
        return q_userComment;
    }

    public void setQ_userComment(String q_userComment) {
        this.q_userComment = q_userComment;
    }

    public String getQ_userFullName() {
        return q_userFullName;
    }

    public void setQ_userFullName(String q_userFullName) {
        this.q_userFullName = q_userFullName;
    }

    public String getQ_userLoginName() {
        return q_userLoginName;
    }

    public void setQ_userLoginName(String q_userLoginName) {
        this.q_userLoginName = q_userLoginName;
    }

    public String getQ_userNickName() {
        return q_userNickName;
    }

    public void setQ_userNickName(String q_userNickName) {
        this.q_userNickName = q_userNickName;
    }

    public String getQ_userPosition() {
        return q_userPosition;
    }

    public void setQ_userPosition(String q_userPosition) {
        this.q_userPosition = q_userPosition;
    }

    public String getQ_userSex() {
        return q_userSex;
    }

    public void setQ_userSex(String q_userSex) {
        this.q_userSex = q_userSex;
    }

    public String getQ_userStatus() {
        return q_userStatus;
    }

    public void setQ_userStatus(String q_userStatus) {
        this.q_userStatus = q_userStatus;
    }

    /**
     * q_username, q_userLoginName, q_userNickName and q_userFullName are four distinct fields. The
     * bean never derives one from another and never falls back to one when another is null.
     */
    public String getQ_username() {
        return q_username;
    }

    public void setQ_username(String q_username) {
        this.q_username = q_username;
    }

    public String getQ_workingYears() {
        return q_workingYears;
    }

    /**
     * This is the last setter, and the class declares no other mutator. Fields change only through
     * these setters or through reflection.
     */
    public void setQ_workingYears(String q_workingYears) {
        this.q_workingYears = q_workingYears;
    }


    /**
     * Builds one line of the form QafeedBean{addTime='…', …}, where each of the 110 printed fields
     * appears as name='value', separated by commas, in the declaration order of the four groups.
     * String concatenation turns null into the text null, so an unset addTime prints as
     * addTime='null' and cannot be told apart from the four-letter value "null". Quotes or commas
     * inside a value are not escaped, so the output is for reading, not for parsing back.
     */
    @Override
    public String toString() {
        // The labels are hand-written literals rather than being taken from the fields. Renaming a
        // field does not change its label, and a new field appears here only if a line is added.
        // For example, with addTime set to "x" and everything else unset, the output starts
        // QafeedBean{addTime='x', ansCount='null', and ends q_workingYears='null'}.
        return "QafeedBean{" +
                "addTime='" + addTime + '\'' +
                ", ansCount='" + ansCount + '\'' +
                ", companyId='" + companyId + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", isAnswer='" + isAnswer + '\'' +
                ", isDel='" + isDel + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", queId='" + queId + '\'' +
                ", queTitle='" + queTitle + '\'' +
                ", sameQueCount='" + sameQueCount + '\'' +
                ", tags='" + tags + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", zanCount='" + zanCount + '\'' +
                ", ans_addTime='" + ans_addTime + '\'' +
                ", ans_ansCount='" + ans_ansCount + '\'' +
                ", ans_companyId='" + ans_companyId + '\'' +
                ", ans_content='" + ans_content + '\'' +
                ", ans_id='" + ans_id + '\'' +
                ", ans_isAnswer='" + ans_isAnswer + '\'' +
                ", ans_isDel='" + ans_isDel + '\'' +
                ", ans_lastUpdateTime='" + ans_lastUpdateTime + '\'' +
                ", ans_queId='" + ans_queId + '\'' +
                ", ans_queTitle='" + ans_queTitle + '\'' +
                ", ans_sameQueCount='" + ans_sameQueCount + '\'' +
                ", ans_tags='" + ans_tags + '\'' +
                ", ans_type='" + ans_type + '\'' +
                ", ans_uid='" + ans_uid + '\'' +
                ", ans_zanCount='" + ans_zanCount + '\'' +
                ", a_active='" + a_active + '\'' +
                ", a_addTime='" + a_addTime + '\'' +
                ", a_clientId='" + a_clientId + '\'' +
                ", a_company='" + a_company + '\'' +
                ", a_companyDynamicReadTime='" + a_companyDynamicReadTime + '\'' +
                ", a_companyId='" + a_companyId + '\'' +
                ", a_degree='" + a_degree + '\'' +
                ", a_device='" + a_device + '\'' +
                ", a_discipline='" + a_discipline + '\'' +
                ", a_disciplineParent='" + a_disciplineParent + '\'' +
                ", a_endYear='" + a_endYear + '\'' +
                ", a_functions='" + a_functions + '\'' +
                ", a_id='" + a_id + '\'' +
                ", a_ip='" + a_ip + '\'' +
                ", a_isDel='" + a_isDel + '\'' +
                ", a_lastLoginTime='" + a_lastLoginTime + '\'' +
                ", a_mobile='" + a_mobile + '\'' +
                ", a_niceCount='" + a_niceCount + '\'' +
                ", a_office='" + a_office + '\'' +
                ", a_profession='" + a_profession + '\'' +
                ", a_professional='" + a_professional + '\'' +
                ", a_province='" + a_province + '\'' +
                ", a_readSysNoticeTime='" + a_readSysNoticeTime + '\'' +
                ", a_resetCode='" + a_resetCode + '\'' +
                ", a_salary='" + a_salary + '\'' +
                ", a_school='" + a_school + '\'' +
                ", a_startYear='" + a_startYear + '\'' +
                ", a_trade='" + a_trade + '\'' +
                ", a_uid='" + a_uid + '\'' +
                ", a_userAvatar='" + a_userAvatar + '\'' +
                ", a_userBirthday='" + a_userBirthday + '\'' +
                ", a_userComment='" + a_userComment + '\'' +
                ", a_userFullName='" + a_userFullName + '\'' +
                ", a_userLoginName='" + a_userLoginName + '\'' +
                ", a_userNickName='" + a_userNickName + '\'' +
                ", a_userPosition='" + a_userPosition + '\'' +
                ", a_userSex='" + a_userSex + '\'' +
                ", a_userStatus='" + a_userStatus + '\'' +
                ", a_username='" + a_username + '\'' +
                ", a_workingYears='" + a_workingYears + '\'' +
                ", q_active='" + q_active + '\'' +
                ", q_addTime='" + q_addTime + '\'' +
                ", q_clientId='" + q_clientId + '\'' +
                ", q_company='" + q_company + '\'' +
                ", q_companyDynamicReadTime='" + q_companyDynamicReadTime + '\'' +
                ", q_companyId='" + q_companyId + '\'' +
                ", q_degree='" + q_degree + '\'' +
                ", q_device='" + q_device + '\'' +
                ", q_discipline='" + q_discipline + '\'' +
                ", q_disciplineParent='" + q_disciplineParent + '\'' +
                ", q_endYear='" + q_endYear + '\'' +
                ", q_functions='" + q_functions + '\'' +
                ", q_id='" + q_id + '\'' +
                ", q_ip='" + q_ip + '\'' +
                ", q_isDel='" + q_isDel + '\'' +
                ", q_lastLoginTime='" + q_lastLoginTime + '\'' +
                ", q_mobile='" + q_mobile + '\'' +
                ", q_niceCount='" + q_niceCount + '\'' +
                ", q_office='" + q_office + '\'' +
                ", q_profession='" + q_profession + '\'' +
                ", q_professional='" + q_professional + '\'' +
                ", q_province='" + q_province + '\'' +
                ", q_readSysNoticeTime='" + q_readSysNoticeTime + '\'' +
                ", q_resetCode='" + q_resetCode + '\'' +
                ", q_salary='" + q_salary + '\'' +
                ", q_school='" + q_school + '\'' +
                ", q_startYear='" + q_startYear + '\'' +
                ", q_trade='" + q_trade + '\'' +
                ", q_uid='" + q_uid + '\'' +
                ", q_userAvatar='" + q_userAvatar + '\'' +
                ", q_userBirthday='" + q_userBirthday + '\'' +
                ", q_userComment='" + q_userComment + '\'' +
                ", q_userFullName='" + q_userFullName + '\'' +
                ", q_userLoginName='" + q_userLoginName + '\'' +
                ", q_userNickName='" + q_userNickName + '\'' +
                ", q_userPosition='" + q_userPosition + '\'' +
                ", q_userSex='" + q_userSex + '\'' +
                ", q_userStatus='" + q_userStatus + '\'' +
                ", q_username='" + q_username + '\'' +
                ", q_workingYears='" + q_workingYears + '\'' +
                '}';
    }
}
