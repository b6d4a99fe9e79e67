/*
 * Maps a single JSON reply onto plain Java objects for Gson: top-level status fields (code, info),
 * page metadata under double-underscore keys, numeric scores and counts, two boolean flags, and
 * lists of records, each typed by one of the nested classes. Gson fills the fields by reflection.
 * It uses @SerializedName where the JSON key differs from the field name, and honours @Expose only
 * when the Gson instance is configured to require it. Callers then read the results through
 * getters; there is no validation, derived state or required call order. The nested classes are
 * non-static, so each instance belongs to an enclosing RawCompanyBean.
 */
package com.torsabex.wolonge.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A mutable holder with no constructor logic. Every field starts at Java's default (null, 0, 0.0
 * or false) and keeps it unless Gson finds the matching key or a setter is called, so callers must
 * null-check every list and nested object before using it.
 */
public class RawCompanyBean {

    /**
     * Read from the JSON key company_interview_feeds. Gson builds a list of CompanyInterviewFeeds
     * from a JSON array and leaves null when the key is absent or null. It fails with
     * JsonSyntaxException if the value is an object or a scalar.
     */
    @Expose
    @SerializedName("company_interview_feeds")
    private List<CompanyInterviewFeeds> companyInterviewFeeds;
    /**
     * A primitive int, so an absent or JSON-null key leaves 0, and a real zero cannot be told
     * apart from a missing value. Gson also accepts a quoted number here: "7" becomes 7 and "7.0"
     * becomes 7, while "7.5" or a value above 2147483647 makes the whole parse fail.
     */
    @Expose
    @SerializedName("interviewEmployeesAndQuitCounts")
    private int interviewemployeesandquitcounts;
    private List<Feeds> feeds;
    @Expose
    private List<CompanyNews> companyNews;
    /**
     * Read from companyNewsCount as an int and kept apart from companyNews. Nothing here ties it
     * to companyNews.size(), so a reply with 20 news items and a count of 35 is stored exactly as
     * given.
     */
    @Expose
    private int companyNewsCount;
    /**
     * Kept as a String although it holds a count. Gson's String adapter also accepts a bare JSON
     * number, so both "group_job_count": 35 and "group_job_count": "35" end up as "35". A caller
     * needing arithmetic must parse it and handle null or non-numeric text itself.
     */
    @Expose
    @SerializedName("group_job_count")
    private String groupJobCount;
    /**
     * Mapped from group_quit_count with the same String handling as groupJobCount. A JSON true
     * here would be stored as the text "true", and a JSON object would fail the parse.
     */
    @Expose
    @SerializedName("group_quit_count")
    private String groupQuitCount;
    /**
     * Stored as an int, so Gson accepts 200 or "200" alike. No code here inspects it, so the other
     * fields are filled whatever its value, and callers decide how to react to it.
     */
    @Expose
    private int code;
    /**
     * Free-text companion to code, taken from the key info and stored unchanged; null when absent.
     */
    @Expose
    private String info;
    @Expose
    @SerializedName("__js")
    private List<String> _js;
    /**
     * Read from __css like _js. A missing key leaves null rather than an empty list, so iteration
     * needs a null check.
     */
    @Expose
    @SerializedName("__css")
    private List<String> _css;
    /**
     * Maps the key __title. Renaming the field keeps parsing intact because the annotation, not
     * the field name, fixes the JSON key; changing the annotation string changes which key is
     * read.
     */
    @Expose
    @SerializedName("__title")
    private String _title;
    /**
     * Maps __keywords as one String. Any separators inside it are kept as sent, since nothing here
     * splits the text.
     */
    @Expose
    @SerializedName("__keywords")
    private String _keywords;
    /**
     * Maps __description. Together with _title and _keywords it forms the page-metadata group, and
     * toString prints all three inside single quotes.
     */
    @Expose
    @SerializedName("__description")
    private String _description;
    /**
     * A single nested object, not a list. A JSON object under wealthyInfo becomes a Wealthyinfo,
     * while a JSON array there makes parsing fail.
     */
    @Expose
    @SerializedName("wealthyInfo")
    private Wealthyinfo wealthyinfo;
    /**
     * A primitive double read from companyOnTheJobCtScore. Gson takes 4.5 or "4.5" and stores it
     * without rounding. A missing key leaves 0.0, so 0.0 can mean either a real score of zero or
     * no score at all.
     */
    @Expose
    @SerializedName("companyOnTheJobCtScore")
    private double companyonthejobctscore;
    /**
     * Same handling as companyonthejobctscore, for the key companyLeaveJobCtScore. An empty string
     * "" there fails the parse instead of giving 0.0.
     */
    @Expose
    @SerializedName("companyLeaveJobCtScore")
    private double companyleavejobctscore;
    /**
     * A double read from companyExternalCtScore. Its neighbouring count externalctcount is a
     * String, so a score and that count come back in different types and need separate handling.
     */
    @Expose
    @SerializedName("companyExternalCtScore")
    private double companyexternalctscore;
    /**
     * A double read from companyInterviewScore. The getter returns it as stored, so formatting for
     * display, for example 3.666 shown as 3.7, is up to the caller.
     */
    @Expose
    @SerializedName("companyInterviewScore")
    private double companyinterviewscore;
    /**
     * A count kept as a String under onTheJobCtCount. Compare it numerically only after
     * Integer.parseInt, because as text "10" sorts before "9".
     */
    @Expose
    @SerializedName("onTheJobCtCount")
    private String onthejobctcount;
    /**
     * A String count from leaveJobCtCount, handled like onthejobctcount; null when absent.
     */
    @Expose
    @SerializedName("leaveJobCtCount")
    private String leavejobctcount;
    /**
     * A String count from externalCtCount. A JSON number arrives as its digits, for example 12
     * becomes "12".
     */
    @Expose
    @SerializedName("externalCtCount")
    private String externalctcount;
    /**
     * Unlike most counts this one is an int, so a quesCount of "12" parses to 12 but "" fails the
     * whole parse. It is stored independently of ques.size().
     */
    @Expose
    @SerializedName("quesCount")
    private int quescount;
    /**
     * A String from interviewCount. The int interviewemployeesandquitcounts uses a different type,
     * so values from the two cannot be compared without parsing this one first.
     */
    @Expose
    @SerializedName("interviewCount")
    private String interviewcount;
    /**
     * A String from shareSalaryCount. Nothing here enforces any relation to
     * salarybenefitlist.size().
     */
    @Expose
    @SerializedName("shareSalaryCount")
    private String sharesalarycount;
    /**
     * An int from underCount. An absent key gives 0, and a quoted number is parsed as for the
     * other int fields.
     */
    @Expose
    @SerializedName("underCount")
    private int undercount;
    /**
     * A String from companyFansCount. A JSON number 1200 is kept as "1200", while a JSON object
     * here fails the parse.
     */
    @Expose
    @SerializedName("companyFansCount")
    private String companyfanscount;
    @Expose
    private List<Ques> ques;
    /**
     * Read from company_ct_feeds. Its elements are CompanyCtFeeds, whose fields match
     * CompanyInterviewFeeds except that job is absent.
     */
    @Expose
    @SerializedName("company_ct_feeds")
    private List<CompanyCtFeeds> companyCtFeeds;

    /**
     * Declared as Object, so Gson fills it with its generic types: a JSON object becomes a map, an
     * array a list, any number a Double (5 becomes 5.0), and text or booleans become String or
     * Boolean. It has no getter or setter in this class, so its value surfaces only through
     * toString.
     */
    @Expose
    @SerializedName("qaTags")
    private Object qatags;
    /**
     * IDs stored as Strings from myZanFeedIds. Matching them against a feed's feedId must use
     * equals on the same text form, since nothing here normalises either side.
     */
    @Expose
    @SerializedName("myZanFeedIds")
    private List<String> myzanfeedids;
    /**
     * A list of Officialqa from officialQa; each element carries only a question id and an answer
     * count.
     */
    @Expose
    @SerializedName("officialQa")
    private List<Officialqa> officialqa;
    /**
     * A list from salaryBenefitList; each element is a flat record whose figures all arrive as
     * Strings.
     */
    @Expose
    @SerializedName("salaryBenefitList")
    private List<Salarybenefitlist> salarybenefitlist;
    /**
     * A list from companyTags; each element holds one tag's id, value, delete flag and add time.
     */
    @Expose
    @SerializedName("companyTags")
    private List<Companytags> companytags;
    /**
     * A single object from cpInfo. An absent key leaves null, so getCpinfo().getCompanyName()
     * needs a null check first.
     */
    @Expose
    @SerializedName("cpInfo")
    private Cpinfo cpinfo;
    @Expose
    private List<Unames> unames;
    /**
     * A primitive boolean from isKnowaboutTheCompany. Gson reads true or false, and passes a
     * quoted string through Boolean.parseBoolean, so "TRUE" gives true and "1" gives false. A bare
     * number such as 1 fails the parse, and an absent or null key leaves false.
     */
    @Expose
    @SerializedName("isKnowaboutTheCompany")
    private boolean isknowaboutthecompany;
    /**
     * A boolean from isFollow, parsed by the same rules as isknowaboutthecompany. setIsfollow only
     * changes this object in memory.
     */
    @Expose
    @SerializedName("isFollow")
    private boolean isfollow;
    /**
     * Neither exposed nor renamed. Under an expose-only Gson it is never read and stays 0 unless
     * setMoreQues is called, and toString does not print it.
     */
    private int moreQues;

    /**
     * Returns the stored list itself, not a copy. Adding to or clearing the result changes what
     * this bean holds and what Gson would later serialize.
     */
    public List<CompanyInterviewFeeds> getCompanyInterviewFeeds() {
        return companyInterviewFeeds;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through this bean.
     */
    public void setCompanyInterviewFeeds(List<CompanyInterviewFeeds> companyInterviewFeeds) {
        this.companyInterviewFeeds = companyInterviewFeeds;
    }

    /**
     * Returns 0 both for a reported zero and for a reply without the key.
     */
    public int getInterviewemployeesandquitcounts() {
        return interviewemployeesandquitcounts;
    }

    public void setInterviewemployeesandquitcounts(int interviewemployeesandquitcounts) {
        this.interviewemployeesandquitcounts = interviewemployeesandquitcounts;
    }

    /**
     * Returns the live list from company_ct_feeds, or null if the key was absent.
     */
    public List<CompanyCtFeeds> getCompanyCtFeeds() {
        return companyCtFeeds;
    }

    public void setCompanyCtFeeds(List<CompanyCtFeeds> companyCtFeeds) {
        this.companyCtFeeds = companyCtFeeds;
    }

    public int getMoreQues() {
        return moreQues;
    }

    public void setMoreQues(int moreQues) {
        this.moreQues = moreQues;
    }

    /**
     * Returns null whenever an expose-only Gson did the parsing, since feeds is never filled
     * there.
     */
    public List<Feeds> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Feeds> feeds) {
        this.feeds = feeds;
    }

    public List<CompanyNews> getCompanyNews() {
        return companyNews;
    }

    public void setCompanyNews(List<CompanyNews> companyNews) {
        this.companyNews = companyNews;
    }

    /**
     * Returns the count exactly as received; it is not recomputed from the companyNews list.
     */
    public int getCompanyNewsCount() {
        return companyNewsCount;
    }

    public void setCompanyNewsCount(int companyNewsCount) {
        this.companyNewsCount = companyNewsCount;
    }

    public String getGroupJobCount() {
        return groupJobCount;
    }

    public void setGroupJobCount(String groupJobCount) {
        this.groupJobCount = groupJobCount;
    }

    public String getGroupQuitCount() {
        return groupQuitCount;
    }

    public void setGroupQuitCount(String groupQuitCount) {
        this.groupQuitCount = groupQuitCount;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void set_js(List<String> _js) {
        this._js = _js;
    }

    public List<String> get_js() {
        return _js;
    }

    public void set_css(List<String> _css) {
        this._css = _css;
    }

    public List<String> get_css() {
        return _css;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_title() {
        return _title;
    }

    public void set_keywords(String _keywords) {
        this._keywords = _keywords;
    }

    public String get_keywords() {
        return _keywords;
    }

    public void set_description(String _description) {
        this._description = _description;
    }

    public String get_description() {
        return _description;
    }

    public void setWealthyinfo(Wealthyinfo wealthyinfo) {
        this.wealthyinfo = wealthyinfo;
    }

    public Wealthyinfo getWealthyinfo() {
        return wealthyinfo;
    }

    public void setCompanyonthejobctscore(double companyonthejobctscore) {
        this.companyonthejobctscore = companyonthejobctscore;
    }

    public double getCompanyonthejobctscore() {
        return companyonthejobctscore;
    }

    public void setCompanyleavejobctscore(double companyleavejobctscore) {
        this.companyleavejobctscore = companyleavejobctscore;
    }

    public double getCompanyleavejobctscore() {
        return companyleavejobctscore;
    }

    public void setCompanyexternalctscore(double companyexternalctscore) {
        this.companyexternalctscore = companyexternalctscore;
    }

    public double getCompanyexternalctscore() {
        return companyexternalctscore;
    }

    public void setCompanyinterviewscore(double companyinterviewscore) {
        this.companyinterviewscore = companyinterviewscore;
    }

    public double getCompanyinterviewscore() {
        return companyinterviewscore;
    }

    public void setOnthejobctcount(String onthejobctcount) {
        this.onthejobctcount = onthejobctcount;
    }

    public String getOnthejobctcount() {
        return onthejobctcount;
    }

    public void setLeavejobctcount(String leavejobctcount) {
        this.leavejobctcount = leavejobctcount;
    }

    public String getLeavejobctcount() {
        return leavejobctcount;
    }

    public void setExternalctcount(String externalctcount) {
        this.externalctcount = externalctcount;
    }

    public String getExternalctcount() {
        return externalctcount;
    }

    public void setQuescount(int quescount) {
        this.quescount = quescount;
    }

    public int getQuescount() {
        return quescount;
    }

    public void setInterviewcount(String interviewcount) {
        this.interviewcount = interviewcount;
    }

    public String getInterviewcount() {
        return interviewcount;
    }

    public void setSharesalarycount(String sharesalarycount) {
        this.sharesalarycount = sharesalarycount;
    }

    public String getSharesalarycount() {
        return sharesalarycount;
    }

    public void setUndercount(int undercount) {
        this.undercount = undercount;
    }

    public int getUndercount() {
        return undercount;
    }

    public void setCompanyfanscount(String companyfanscount) {
        this.companyfanscount = companyfanscount;
    }

    public String getCompanyfanscount() {
        return companyfanscount;
    }

    public void setQues(List<Ques> ques) {
        this.ques = ques;
    }

    public List<Ques> getQues() {
        return ques;
    }


    public void setMyzanfeedids(List<String> myzanfeedids) {
        this.myzanfeedids = myzanfeedids;
    }

    public List<String> getMyzanfeedids() {
        return myzanfeedids;
    }

    public void setOfficialqa(List<Officialqa> officialqa) {
        this.officialqa = officialqa;
    }

    public List<Officialqa> getOfficialqa() {
        return officialqa;
    }

    public void setSalarybenefitlist(List<Salarybenefitlist> salarybenefitlist) {
        this.salarybenefitlist = salarybenefitlist;
    }

    public List<Salarybenefitlist> getSalarybenefitlist() {
        return salarybenefitlist;
    }

    public void setCompanytags(List<Companytags> companytags) {
        this.companytags = companytags;
    }

    public List<Companytags> getCompanytags() {
        return companytags;
    }

    public void setCpinfo(Cpinfo cpinfo) {
        this.cpinfo = cpinfo;
    }

    public Cpinfo getCpinfo() {
        return cpinfo;
    }

    public void setUnames(List<Unames> unames) {
        this.unames = unames;
    }

    public List<Unames> getUnames() {
        return unames;
    }

    public void setIsknowaboutthecompany(boolean isknowaboutthecompany) {
        this.isknowaboutthecompany = isknowaboutthecompany;
    }

    /**
     * Returns the parsed flag, or false when the key was missing or JSON null.
     */
    public boolean getIsknowaboutthecompany() {
        return isknowaboutthecompany;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public boolean getIsfollow() {
        return isfollow;
    }

    /**
     * Prints the fields from code through isfollow in declaration order. companyInterviewFeeds,
     * interviewemployeesandquitcounts, feeds, companyNews, companyNewsCount, groupJobCount,
     * groupQuitCount, companyCtFeeds and moreQues are not part of the output.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as info='null' and an empty
        // string as info=''. Lists print through List.toString. Since the nested classes define no
        // toString, each element appears as its class name, an @ sign and a hash code rather than
        // its contents.
        return "RawCompanyBean{" +
                "code=" + code +
                ", info='" + info + '\'' +
                ", _js=" + _js +
                ", _css=" + _css +
                ", _title='" + _title + '\'' +
                ", _keywords='" + _keywords + '\'' +
                ", _description='" + _description + '\'' +
                ", wealthyinfo=" + wealthyinfo +
                ", companyonthejobctscore=" + companyonthejobctscore +
                ", companyleavejobctscore=" + companyleavejobctscore +
                ", companyexternalctscore=" + companyexternalctscore +
                ", companyinterviewscore=" + companyinterviewscore +
                ", onthejobctcount='" + onthejobctcount + '\'' +
                ", leavejobctcount='" + leavejobctcount + '\'' +
                ", externalctcount='" + externalctcount + '\'' +
                ", quescount=" + quescount +
                ", interviewcount='" + interviewcount + '\'' +
                ", sharesalarycount='" + sharesalarycount + '\'' +
                ", undercount=" + undercount +
                ", companyfanscount='" + companyfanscount + '\'' +
                ", ques=" + ques +
                ", qatags=" + qatags +
                ", myzanfeedids=" + myzanfeedids +
                ", officialqa=" + officialqa +
                ", salarybenefitlist=" + salarybenefitlist +
                ", companytags=" + companytags +
                ", cpinfo=" + cpinfo +
                ", unames=" + unames +
                ", isknowaboutthecompany=" + isknowaboutthecompany +
                ", isfollow=" + isfollow +
                '}';
    }

    public class CompanyInterviewFeeds {

        /**
         * Read from the key id; nothing here ties it to feedId.
         */
        private String id;
        /**
         * Renamed from feed_id to feedId, while add_time below keeps its snake_case name and
         * matches its key directly. Under default naming both styles map correctly.
         */
        @Expose
        @SerializedName("feed_id")
        private String feedId;
        /**
         * uid, appraise, content, image, agree and transpond have no annotations. Their JSON keys
         * equal the field names, and an expose-only Gson skips them.
         */
        private String uid;
        private String appraise;
        private String content;
        /**
         * A single String, not a list, so a JSON array under image fails the parse.
         */
        private String image;
        private String agree;
        private String transpond;
        /**
         * Exposed and renamed from nice_count. A numeric JSON value is stored as its text, for
         * example 3 becomes "3".
         */
        @Expose
        @SerializedName("nice_count")
        private String niceCount;
        private String add_time;
        private String action;
        private String job;
        private String title;
        /**
         * Typed as UserBean, so the nested object under uname is parsed by that class's own
         * mappings; null when the key is absent.
         */
        private UserBean uname;


        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public String getTranspond() {
            return transpond;
        }

        public void setTranspond(String transpond) {
            this.transpond = transpond;
        }

        public String getNiceCount() {
            return niceCount;
        }

        public void setNiceCount(String niceCount) {
            this.niceCount = niceCount;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAppraise() {
            return appraise;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public UserBean getUname() {
            return uname;
        }

        public void setUname(UserBean uname) {
            this.uname = uname;
        }
    }

    /**
     * One entry from company_ct_feeds, laid out like CompanyInterviewFeeds without the job field,
     * so Gson ignores a job key in these elements. It is also a non-static inner class tied to an
     * outer instance.
     */
    public class CompanyCtFeeds {

        private String id;
        /**
         * Uses the same feed_id mapping as in CompanyInterviewFeeds. Under an expose-only Gson,
         * this and niceCount are the only fields filled.
         */
        @Expose
        @SerializedName("feed_id")
        private String feedId;
        private String uid;
        private String appraise;
        private String content;
        private String image;
        private String agree;
        private String transpond;
        @Expose
        @SerializedName("nice_count")
        private String niceCount;
        private String add_time;
        private String action;
        private String title;
        /**
         * Parsed as UserBean from uname, like the interview feed's author object.
         */
        private UserBean uname;


        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public String getTranspond() {
            return transpond;
        }

        public void setTranspond(String transpond) {
            this.transpond = transpond;
        }

        public String getNiceCount() {
            return niceCount;
        }

        public void setNiceCount(String niceCount) {
            this.niceCount = niceCount;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAppraise() {
            return appraise;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public UserBean getUname() {
            return uname;
        }

        public void setUname(UserBean uname) {
            this.uname = uname;
        }
    }

    public class CompanyNews {
        /**
         * Matched to the key id; it stays null under an expose-only Gson.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * From post_title. The text is stored as received, with no trimming or markup handling
         * here.
         */
        @Expose
        @SerializedName("post_title")
        private String postTitle;
        /**
         * From source_web, kept as a raw String.
         */
        @Expose
        @SerializedName("source_web")
        private String sourceWeb;
        /**
         * From recommend_img, stored as a String; nothing here checks its form.
         */
        @Expose
        @SerializedName("recommend_img")
        private String recommendImg;
        /**
         * From feed_id. This is the same key name as in the feed classes, so values can be
         * compared with their feedId as text.
         */
        @Expose
        @SerializedName("feed_id")
        private String feedId;
        /**
         * From recommend_count, kept as a String; a JSON 0 becomes "0".
         */
        @Expose
        @SerializedName("recommend_count")
        private String recommendCount;
        /**
         * From comment_count, in text form like the other counts in this class.
         */
        @Expose
        @SerializedName("comment_count")
        private String commentCount;
        /**
         * From forward_count, in text form.
         */
        @Expose
        @SerializedName("forward_count")
        private String forwardCount;
        /**
         * Renamed to camelCase addTime here, whereas the feed classes keep add_time; both read the
         * same JSON key add_time.
         */
        @Expose
        @SerializedName("add_time")
        private String addTime;

        public String getPostTitle() {
            return postTitle;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        public String getSourceWeb() {
            return sourceWeb;
        }

        public void setSourceWeb(String sourceWeb) {
            this.sourceWeb = sourceWeb;
        }

        public String getRecommendImg() {
            return recommendImg;
        }

        public void setRecommendImg(String recommendImg) {
            this.recommendImg = recommendImg;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getRecommendCount() {
            return recommendCount;
        }

        public void setRecommendCount(String recommendCount) {
            this.recommendCount = recommendCount;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public String getForwardCount() {
            return forwardCount;
        }

        public void setForwardCount(String forwardCount) {
            this.forwardCount = forwardCount;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }

    public class Feeds {
        private String action;
        private String content;
        private String image;
        private String appraise;
        private String uid;
        /**
         * Named feed_id to match the key directly. Its accessors are therefore getFeed_id and
         * setFeed_id, unlike getFeedId in the other feed classes.
         */
        private String feed_id;
        private String title;
        /**
         * Parsed as UserBean from uname.
         */
        private UserBean uname;


        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAppraise() {
            return appraise;
        }

        public void setAppraise(String appraise) {
            this.appraise = appraise;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getFeed_id() {
            return feed_id;
        }

        public void setFeed_id(String feed_id) {
            this.feed_id = feed_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public UserBean getUname() {
            return uname;
        }

        public void setUname(UserBean uname) {
            this.uname = uname;
        }
    }

    public class Wealthyinfo {
        private String banner;

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getBanner() {
            return banner;
        }

    }

    /**
     * One element of ques. Every field is exposed and every field is a String, including flags
     * such as isAnswer and isDel and counts such as zanCount, so callers parse or compare the text
     * themselves.
     */
    public class Ques {

        /**
         * Gson sets these fields directly by reflection, so no setter runs during parsing.
         */
        @Expose
        private String id;
        @Expose
        private String uid;
        /**
         * From company_id, kept as text, so "007" and "7" stay different values.
         */
        @Expose
        @SerializedName("company_id")
        private String companyId;
        @Expose
        @SerializedName("que_title")
        private String queTitle;
        @Expose
        private String content;
        /**
         * From que_id, stored separately from id; nothing here requires the two to match.
         */
        @Expose
        @SerializedName("que_id")
        private String queId;
        @Expose
        private String type;
        /**
         * From is_answer. A JSON boolean true is stored as "true" and a number 1 as "1", so any
         * check must match the form the JSON actually carries.
         */
        @Expose
        @SerializedName("is_answer")
        private String isAnswer;
        /**
         * From zan_count, stored as a String. Integer.parseInt(getZanCount()) throws
         * NumberFormatException on null or empty text.
         */
        @Expose
        @SerializedName("zan_count")
        private String zanCount;
        /**
         * From same_que_count, text form.
         */
        @Expose
        @SerializedName("same_que_count")
        private String sameQueCount;
        /**
         * From ans_count, text form.
         */
        @Expose
        @SerializedName("ans_count")
        private String ansCount;
        /**
         * From tags as one String; a JSON array there fails the parse, since the field is not a
         * list.
         */
        @Expose
        private String tags;
        /**
         * From add_time, stored as text in whatever format the JSON uses; no date parsing happens
         * here.
         */
        @Expose
        @SerializedName("add_time")
        private String addTime;
        /**
         * From is_del. The flag is stored as text, and nothing in this class removes flagged
         * entries from the ques list.
         */
        @Expose
        @SerializedName("is_del")
        private String isDel;
        /**
         * From last_update_time, raw text like addTime.
         */
        @Expose
        @SerializedName("last_update_time")
        private String lastUpdateTime;

        /**
         * Setters only assign. Gson does not call them, so logic added to a setter would not run
         * during parsing.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setQueTitle(String queTitle) {
            this.queTitle = queTitle;
        }

        public String getQueTitle() {
            return queTitle;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setQueId(String queId) {
            this.queId = queId;
        }

        public String getQueId() {
            return queId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setIsAnswer(String isAnswer) {
            this.isAnswer = isAnswer;
        }

        public String getIsAnswer() {
            return isAnswer;
        }

        public void setZanCount(String zanCount) {
            this.zanCount = zanCount;
        }

        public String getZanCount() {
            return zanCount;
        }

        public void setSameQueCount(String sameQueCount) {
            this.sameQueCount = sameQueCount;
        }

        public String getSameQueCount() {
            return sameQueCount;
        }

        public void setAnsCount(String ansCount) {
            this.ansCount = ansCount;
        }

        public String getAnsCount() {
            return ansCount;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTags() {
            return tags;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

    }

    /**
     * One element of officialQa with two exposed Strings; Gson ignores any other keys in that JSON
     * element.
     */
    public class Officialqa {

        /**
         * From que_id. It shares the key name with Ques.queId, so the two can be matched by String
         * equality.
         */
        @Expose
        @SerializedName("que_id")
        private String queId;
        /**
         * From ans_count, the count in text form.
         */
        @Expose
        @SerializedName("ans_count")
        private String ansCount;

        public void setQueId(String queId) {
            this.queId = queId;
        }

        public String getQueId() {
            return queId;
        }

        public void setAnsCount(String ansCount) {
            this.ansCount = ansCount;
        }

        public String getAnsCount() {
            return ansCount;
        }

    }

    /**
     * One element of salaryBenefitList, a flat record of 24 exposed Strings. Money amounts and
     * counts are not parsed, so a JSON 8000.5 becomes "8000.5", and any sum needs parsing by the
     * caller.
     */
    public class Salarybenefitlist {

        /**
         * From salary_id.
         */
        @Expose
        @SerializedName("salary_id")
        private String salaryId;
        /**
         * From cid with no rename. It is a separate field from companyId, and nothing here checks
         * that they agree.
         */
        @Expose
        private String cid;
        @Expose
        @SerializedName("income_id")
        private String incomeId;
        @Expose
        private String department;
        @Expose
        private String profession;
        @Expose
        private String status;
        @Expose
        @SerializedName("company_name")
        private String companyName;
        @Expose
        @SerializedName("job_name")
        private String jobName;
        @Expose
        @SerializedName("add_time")
        private String addTime;
        @Expose
        @SerializedName("company_id")
        private String companyId;
        @Expose
        @SerializedName("job_id")
        private String jobId;
        @Expose
        @SerializedName("is_del")
        private String isDel;
        @Expose
        private String uid;
        @Expose
        private String city;
        /**
         * From add_benefits as one String; any list inside it is kept unsplit.
         */
        @Expose
        @SerializedName("add_benefits")
        private String addBenefits;
        /**
         * From year_income. Like monthlySalary and mealAllowance it is kept as text, so formatting
         * such as thousands separators survives exactly as sent.
         */
        @Expose
        @SerializedName("year_income")
        private String yearIncome;
        @Expose
        @SerializedName("overtime_status")
        private String overtimeStatus;
        @Expose
        @SerializedName("annual_leave")
        private String annualLeave;
        @Expose
        @SerializedName("year_leave_num")
        private String yearLeaveNum;
        /**
         * From that_salary_year, kept as text.
         */
        @Expose
        @SerializedName("that_salary_year")
        private String thatSalaryYear;
        @Expose
        @SerializedName("monthly_salary")
        private String monthlySalary;
        @Expose
        @SerializedName("meal_allowance")
        private String mealAllowance;
        /**
         * From start_time, paired with endTime from end_time; nothing here checks their order.
         */
        @Expose
        @SerializedName("start_time")
        private String startTime;
        @Expose
        @SerializedName("end_time")
        private String endTime;

        /**
         * Accessors follow a different order from the fields, but each of the 24 fields has one
         * getter and one setter.
         */
        public void setSalaryId(String salaryId) {
            this.salaryId = salaryId;
        }

        public String getSalaryId() {
            return salaryId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobName() {
            return jobName;
        }

        public void setIncomeId(String incomeId) {
            this.incomeId = incomeId;
        }

        public String getIncomeId() {
            return incomeId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCid() {
            return cid;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getDepartment() {
            return department;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getProfession() {
            return profession;
        }

        public void setAddBenefits(String addBenefits) {
            this.addBenefits = addBenefits;
        }

        public String getAddBenefits() {
            return addBenefits;
        }

        public void setYearIncome(String yearIncome) {
            this.yearIncome = yearIncome;
        }

        public String getYearIncome() {
            return yearIncome;
        }

        public void setOvertimeStatus(String overtimeStatus) {
            this.overtimeStatus = overtimeStatus;
        }

        public String getOvertimeStatus() {
            return overtimeStatus;
        }

        public void setAnnualLeave(String annualLeave) {
            this.annualLeave = annualLeave;
        }

        public String getAnnualLeave() {
            return annualLeave;
        }

        public void setYearLeaveNum(String yearLeaveNum) {
            this.yearLeaveNum = yearLeaveNum;
        }

        public String getYearLeaveNum() {
            return yearLeaveNum;
        }

        public void setThatSalaryYear(String thatSalaryYear) {
            this.thatSalaryYear = thatSalaryYear;
        }

        public String getThatSalaryYear() {
            return thatSalaryYear;
        }

        public void setMonthlySalary(String monthlySalary) {
            this.monthlySalary = monthlySalary;
        }

        public String getMonthlySalary() {
            return monthlySalary;
        }

        public void setMealAllowance(String mealAllowance) {
            this.mealAllowance = mealAllowance;
        }

        public String getMealAllowance() {
            return mealAllowance;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEndTime() {
            return endTime;
        }

    }

    /**
     * One element of companyTags with four exposed Strings; tagValue holds the text keyed by
     * tag_value.
     */
    public class Companytags {

        @Expose
        private String id;
        @Expose
        @SerializedName("tag_value")
        private String tagValue;
        /**
         * From is_del, kept as text; flagged tags are not filtered out here.
         */
        @Expose
        @SerializedName("is_del")
        private String isDel;
        @Expose
        @SerializedName("add_time")
        private String addTime;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTagValue(String tagValue) {
            this.tagValue = tagValue;
        }

        public String getTagValue() {
            return tagValue;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAddTime() {
            return addTime;
        }

    }

    /**
     * The object under cpInfo, with 21 exposed fields: 20 Strings plus the industryIds list.
     */
    public class Cpinfo {

        @Expose
        @SerializedName("company_name")
        private String companyName;
        @Expose
        @SerializedName("company_id")
        private String companyId;
        /**
         * From scale, kept as a String; any range it describes is not split into numbers.
         */
        @Expose
        private String scale;
        @Expose
        private String city;
        /**
         * From page_url, stored without any validation.
         */
        @Expose
        @SerializedName("page_url")
        private String pageUrl;
        @Expose
        @SerializedName("is_del")
        private String isDel;
        @Expose
        @SerializedName("short_name")
        private String shortName;
        @Expose
        private String industry;
        @Expose
        private String nature;
        @Expose
        private String link;
        /**
         * From is_pass, kept as text like isDel.
         */
        @Expose
        @SerializedName("is_pass")
        private String isPass;
        @Expose
        private String addr;
        @Expose
        private String tel;
        @Expose
        private String mobile;
        @Expose
        @SerializedName("company_logo")
        private String companyLogo;
        @Expose
        private String zip;
        @Expose
        private String fax;
        @Expose
        private String contact;
        /**
         * From des. Gson decodes escape sequences such as \n, so multi-line text keeps its line
         * breaks.
         */
        @Expose
        private String des;
        @Expose
        @SerializedName("add_time")
        private String addTime;
        /**
         * From industry_ids as a list of Strings. A JSON array of numbers such as [3, 12] becomes
         * ["3", "12"], while a single non-array value fails the parse.
         */
        @Expose
        @SerializedName("industry_ids")
        private List<String> industryIds;

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getScale() {
            return scale;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getDes() {
            return des;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getIndustry() {
            return industry;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return city;
        }

        public void setNature(String nature) {
            this.nature = nature;
        }

        public String getNature() {
            return nature;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAddr() {
            return addr;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTel() {
            return tel;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getFax() {
            return fax;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContact() {
            return contact;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getZip() {
            return zip;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsPass(String isPass) {
            this.isPass = isPass;
        }

        public String getIsPass() {
            return isPass;
        }

        /**
         * Stores the caller's list reference, which getIndustryIds then returns unchanged.
         */
        public void setIndustryIds(List<String> industryIds) {
            this.industryIds = industryIds;
        }

        public List<String> getIndustryIds() {
            return industryIds;
        }

    }

    /**
     * One element of unames, a user record of 40 exposed Strings, each mapped one-to-one to a JSON
     * key.
     */
    public class Unames {

        /**
         * Both id and uid are kept, and nothing here requires them to match.
         */
        @Expose
        private String id;
        @Expose
        private String username;
        @Expose
        private String active;
        /**
         * From client_id.
         */
        @Expose
        @SerializedName("client_id")
        private String clientId;
        @Expose
        private String device;
        @Expose
        @SerializedName("is_del")
        private String isDel;
        @Expose
        private String ip;
        @Expose
        @SerializedName("add_time")
        private String addTime;
        /**
         * From last_login_time; like add_time it stays raw text.
         */
        @Expose
        @SerializedName("last_login_time")
        private String lastLoginTime;
        @Expose
        private String degree;
        /**
         * From nice_count, the same key name as in the feed classes, stored in text form.
         */
        @Expose
        @SerializedName("nice_count")
        private String niceCount;
        @Expose
        @SerializedName("user_full_name")
        private String userFullName;
        @Expose
        @SerializedName("user_nick_name")
        private String userNickName;
        @Expose
        @SerializedName("user_sex")
        private String userSex;
        @Expose
        @SerializedName("user_position")
        private String userPosition;
        @Expose
        private String trade;
        @Expose
        private String profession;
        @Expose
        private String functions;
        @Expose
        private String office;
        @Expose
        private String company;
        @Expose
        @SerializedName("company_id")
        private String companyId;
        /**
         * From working_years as text, so a JSON 3 becomes "3".
         */
        @Expose
        @SerializedName("working_years")
        private String workingYears;
        @Expose
        private String salary;
        @Expose
        private String school;
        @Expose
        @SerializedName("start_year")
        private String startYear;
        @Expose
        @SerializedName("end_year")
        private String endYear;
        @Expose
        private String discipline;
        @Expose
        @SerializedName("discipline_parent")
        private String disciplineParent;
        @Expose
        private String professional;
        @Expose
        @SerializedName("read_sys_notice_time")
        private String readSysNoticeTime;
        @Expose
        @SerializedName("company_dynamic_read_time")
        private String companyDynamicReadTime;
        @Expose
        @SerializedName("user_avatar")
        private String userAvatar;
        @Expose
        @SerializedName("user_birthday")
        private String userBirthday;
        @Expose
        @SerializedName("user_status")
        private String userStatus;
        @Expose
        @SerializedName("user_comment")
        private String userComment;
        @Expose
        private String province;
        @Expose
        private String uid;
        @Expose
        @SerializedName("user_login_name")
        private String userLoginName;
        @Expose
        private String mobile;
        @Expose
        @SerializedName("reset_code")
        private String resetCode;

        /**
         * Accessor order differs from field order, but each of the 40 fields has exactly one
         * getter and one setter.
         */
        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getActive() {
            return active;
        }

        public void setResetCode(String resetCode) {
            this.resetCode = resetCode;
        }

        public String getResetCode() {
            return resetCode;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getIp() {
            return ip;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getDevice() {
            return device;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getDegree() {
            return degree;
        }

        public void setNiceCount(String niceCount) {
            this.niceCount = niceCount;
        }

        public String getNiceCount() {
            return niceCount;
        }

        public void setUserFullName(String userFullName) {
            this.userFullName = userFullName;
        }

        public String getUserFullName() {
            return userFullName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserPosition(String userPosition) {
            this.userPosition = userPosition;
        }

        public String getUserPosition() {
            return userPosition;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public String getTrade() {
            return trade;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getProfession() {
            return profession;
        }

        public void setFunctions(String functions) {
            this.functions = functions;
        }

        public String getFunctions() {
            return functions;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getOffice() {
            return office;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompany() {
            return company;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setWorkingYears(String workingYears) {
            this.workingYears = workingYears;
        }

        public String getWorkingYears() {
            return workingYears;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getSalary() {
            return salary;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getSchool() {
            return school;
        }

        public void setDiscipline(String discipline) {
            this.discipline = discipline;
        }

        public String getDiscipline() {
            return discipline;
        }

        public void setDisciplineParent(String disciplineParent) {
            this.disciplineParent = disciplineParent;
        }

        public String getDisciplineParent() {
            return disciplineParent;
        }

        public void setProfessional(String professional) {
            this.professional = professional;
        }

        public String getProfessional() {
            return professional;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public String getStartYear() {
            return startYear;
        }

        public void setEndYear(String endYear) {
            this.endYear = endYear;
        }

        public String getEndYear() {
            return endYear;
        }

        public void setReadSysNoticeTime(String readSysNoticeTime) {
            this.readSysNoticeTime = readSysNoticeTime;
        }

        public String getReadSysNoticeTime() {
            return readSysNoticeTime;
        }

        public void setCompanyDynamicReadTime(String companyDynamicReadTime) {
            this.companyDynamicReadTime = companyDynamicReadTime;
        }

        public String getCompanyDynamicReadTime() {
            return companyDynamicReadTime;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserComment(String userComment) {
            this.userComment = userComment;
        }

        public String getUserComment() {
            return userComment;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince() {
            return province;
        }

        public void setUserLoginName(String userLoginName) {
            this.userLoginName = userLoginName;
        }

        public String getUserLoginName() {
            return userLoginName;
        }

    }

    /**
     * Five exposed Strings keyed que_title, company_id, content, tags_value and tags. No field of
     * RawCompanyBean has this type, so parsing this bean never creates one. As a non-static inner
     * class it is built as outer.new Data().
     */
    public class Data {

        /**
         * From que_title, the same key Ques uses for queTitle.
         */
        @Expose
        @SerializedName("que_title")
        private String queTitle;
        @Expose
        @SerializedName("company_id")
        private String companyId;
        @Expose
        private String content;
        /**
         * From tags_value, stored separately from tags below.
         */
        @Expose
        @SerializedName("tags_value")
        private String tagsValue;
        /**
         * From tags with no rename, a single String as in Ques.tags.
         */
        @Expose
        private String tags;

        /**
         * Setters here only assign; nothing derives tagsValue from tags or the reverse.
         */
        public void setQueTitle(String queTitle) {
            this.queTitle = queTitle;
        }

        public String getQueTitle() {
            return queTitle;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setTagsValue(String tagsValue) {
            this.tagsValue = tagsValue;
        }

        public String getTagsValue() {
            return tagsValue;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTags() {
            return tags;
        }

    }
}
