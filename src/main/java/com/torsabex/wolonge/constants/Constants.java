/*
 * Gathers the app's shared key strings, bundled page addresses, link scheme prefixes, code values
 * and a drawable table in one holder that other classes read statically. Most members are
 * constants grouped into nested interfaces, inner classes and one enum by the area they serve. The
 * only logic is getTopicBottom, which returns a private HTML fragment as Base64 text.
 */
package com.torsabex.wolonge.constants;

import android.util.Base64;

import com.torsabex.wolonge.R;

public class Constants {
    public static final  String COOKIE                    = "cookie";
    public static final  String COOKIE_STR                = "cookie_str";
    private static final String TopicBottom               = "<div class=\"noFeedDownApp\" style=\"background: #fff;padding: 40px 20px;margin-bottom: 10px;font-size: 16px;color: #4d4d4d;text-align: center;line-height: 1.8;\">已经没有更多的好友动态了 <br><p style=\"margin-top:10px\">你可以先去看看<a href=\"wlgappnoencode://event/goToHotTopic\" style=\"color:#43bf62;font-size:16px;padding: 0 24px 1px 1px;;background:url(https://static.app.example/uploadfiles/feedsubmitimg/rightArrow.png) no-repeat right center;background-size:18px 18px;\"><span style=\"border-bottom:2px solid #43bf62;\">精彩每日说</span></a></p></div>";
    public static final  String NO_NETWORK_URL            = "file:///android_asset/nonet.html";
    public static final  String EMPTYPAGE                 = "file:///android_asset/nofeeds.html";
    public static final  String EMPTYTOPICPAGE            = "file:///android_asset/emptyTopic.html";
    public static final  String EMPTYRECOMMEND            = "file:///android_asset/norecommend.html";
    public static final  String MESSAGEEMPTY              = "file:///android_asset/empty.html";
    public static final  String COMPANY_URL_START         = "wlgapp://";
    public static final  String JS_START                  = "wlgappnoencode://";
    /**
     * Matches an inline image tag such as "[img=uploadfiles/feedsubmitimg/a1.png]", and with
     * "(feed)?" also "[img=uploadfiles/submitimg/a1.png]". The path may hold letters, digits, dot,
     * question mark, comma, underscore, hyphen, ampersand and slash but no spaces, so
     * "[img=uploadfiles/submitimg/a b.png]" does not match.
     */
    public static final  String COMPANY_FEED_ZHENGZE      = "\\[img=uploadfiles/(feed)?submitimg/[a-zA-Z0-9\\.\\?,_\\-\\&\\/]+\\]";
    public static final  String PRE_UINFO                 = "pre_user_info";
    public static final  String PRE_SESSION               = "pre_session";
    public static final  String SPCONFIG                  = "config";
    /**
     * The leading slash lets this be appended straight to a directory path with no separator
     * added.
     */
    public static final  String IMAGE_FILE_NAME           = "/avatar.jpg";
    public static final  int    SETTING_POST_CHANGE_USER_ICON = 11;
    public static final  String GeTui                     = "ge_tui_info";
    public static final  String APP_CACHE                 = "app_cache";
    public static final  String X_REQUESTED_WITH          = "XMLHttpRequest";
    public static final  String SALT                      = "WLGAPP-CPATCHA";
    public static final  String SERVICE                   = "WLGAPP-android";
    public static final  String VM                        = "2016010401";
    /**
     * Holds the same "3" as UserStatus.STUDENT.
     */
    public static final  String STUDENT_STATUS            = "3";
    public static final  int    MAX_WORK_BG_COUNT         = 100;
    /**
     * Thirty drawable ids, where position i holds industry(i+1). For example, index 0 gives
     * industry1 and index 29 gives industry30, and index 30 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static        int[]  industryIcon              = new int[]{
            R.drawable.industry1,
            R.drawable.industry2,
            R.drawable.industry3,
            R.drawable.industry4,
            R.drawable.industry5,
            R.drawable.industry6,
            R.drawable.industry7,
            R.drawable.industry8,
            R.drawable.industry9,
            R.drawable.industry10,
            R.drawable.industry11,
            R.drawable.industry12,
            R.drawable.industry13,
            R.drawable.industry14,
            R.drawable.industry15,
            R.drawable.industry16,
            R.drawable.industry17,
            R.drawable.industry18,
            R.drawable.industry19,
            R.drawable.industry20,
            R.drawable.industry21,
            R.drawable.industry22,
            R.drawable.industry23,
            R.drawable.industry24,
            R.drawable.industry25,
            R.drawable.industry26,
            R.drawable.industry27,
            R.drawable.industry28,
            R.drawable.industry29,
            R.drawable.industry30
    };


    /**
     * Base64 output contains only ASCII characters, so the Chinese text and the quotes in the
     * fragment can travel inside a string without escaping.
     */
    public static String getTopicBottom() {
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so each Chinese
        // character becomes several bytes. Base64.NO_WRAP keeps the result on one line, so it
        // stays one JavaScript string literal.
        byte[] encodeBuffer = Base64.encode(TopicBottom.getBytes(), Base64.NO_WRAP);
        // The default charset is enough to turn the bytes back into text here, because Base64
        // produces only letters, digits, '+', '/' and '='.
        String str = new String(encodeBuffer);
        return str;


    }

    /**
     * Status codes are held as strings, so they must be compared with equals, not ==, and an int 3
     * will not match "3".
     */
    public interface UserStatus {
        /**
         * 在职用户
         */
        String WORK_USER = "1";
        String STUDENT   = "3";
    }

    public interface Sort {
        String RECOMMEND_COUNT = "recommendCount";

        String ADD_TIME = "add_time";
    }

    /**
     * WORK_FEEL shares the value "self" with CompanyFeelType.SELF, so a "self" string matches both
     * constants.
     */
    public interface CompanyFeedType {
        String WORK_FEEL  = "self";
        String INTERVIEW = "interview";
    }

    public interface Follow{
        /**
         * 没有关注
         */
        String NOT_FOLLOWED = "0";
        /**
         * 本人已经关注
         */
        String HAS_FOLLOWED = "1";
        /**
         * 双方已经相互关注
         */
        String EACH_OTHER_FOLLOWED = "2";
    }

    public interface Qunju {
        String HAS_SET_QUNJUOCCU_PATION = "hasSetQunjuOccupation";
        String HAS_SET_QUNJU_COMPANY   = "hasSetQunjuCompany";
    }

    public interface CompanyFeelType {
        String SELF = "self";
        String CT_INTERVIEW_IN_ONE = "ctInterviewInOne";
        String CT_SELF_QUIT_JOB = "ctSelfQuitJob";
        String CT_SELF_ON_JOB = "ctSelfOnJob";
    }

    /**
     * Unlike the groups around it, this enum carries no string value. name() gives "ON_JOB",
     * "OFF_JOB", "INTERVIEWED" or "NONE", and ordinal() follows this declared order from 0 to 3.
     */
    public enum CompanyRelationShip {
        ON_JOB, OFF_JOB, INTERVIEWED, NONE
    }

    /**
     * These members are plain inner classes, not interfaces, but they hold only compile-time
     * constants. Java lets inner classes declare such constants, so code reads them as
     * Constants.Session.CLIENT_ID without creating any instance.
     */
    public class Session {
        public static final String CLIENT_ID = "client_id";
        public static final String INIT_DATA = "init_data";
    }

    public class AppCache {
        public static final String WORK_BG         = "work_bg";
        public static final String SELF_INFO       = "self_info";
        /**
         * The stored text is "fragment_main" while the field is named FRAGMENT_MINE, so code that
         * matches keys must use the value.
         */
        public static final String FRAGMENT_MINE = "fragment_main";
    }

    /**
     * Every value here equals its field name except newVer, whose value is lowercase "newver".
     * Code that compares incoming type strings against these must match case exactly.
     */
    public class GeTuiInfo {
        public static final String newVer                         = "newver";
        /** 新私信 */
        public static final String newLetter                      = "newLetter";
        /** 新系统消息 */
        public static final String newSysMsg                      = "newSysMsg";
        /** 新面试通知 */
        public static final String newInvite                      = "newInvite";
        /** 新关注的公司动态 */
        public static final String newDynamicFollowCompany        = "newDynamicFollowCompany";
        /** 新关注的人动态 */
        public static final String newDynamicFollowUser           = "newDynamicFollowUser";
        /** 新热点圈 */
        public static final String newHot                         = "newHot";
        /** 新发现好友 */
        public static final String newRecommend                   = "newRecommend";
        /** 新的@ */
        public static final String newAT                          = "newAT";
        /** 私信中的: 新面试通知 */
        public static final String newCtNotif                     = "newCtNotif";
        /** 新问答\专家回答 */
        public static final String newQueAndAns                   = "newQueAndAns";
        /** 新的每日说推荐 */
        public static final String newSmallSeriesRecommendation   = "newSmallSeriesRecommendation";
        public static final String newQueOnYouKnow                = "newQueOnYouKnow";
        public static final String newConcerns                    = "newConcerns";
        /** 新专题(专题) */
        public static final String newSubject                     = "newSubject";
        /**
         * The value keeps the same spelling as the field name, so any type string compared with it
         * must use exactly this text.
         */
        public static final String newSomeoneLickYourQunJuFeed     = "newSomeoneLickYourQunJuFeed";
        public static final String newCompanyQunjuFeed            = "newCompanyQunjuFeed";
        public static final String newWealthy                     = "newWealthy";
        public static final String newctOnYourQunjuFeed           = "newctOnYourQunjuFeed";
        /** 你的领域有多了一条新话题，快来看看！ */
        public static final String newOccupationQunjuFeed = "newOccupationQunjuFeed";
    }

    /**
     * A few values differ from their field names: START_MONTH holds "start_mouth" and CITY holds
     * "my_city". Anything saved or read by key must use these exact values.
     */
    public class UInfo {

        public static final String COMPANY_DYNAMIC_READ_TIME = "company_dynamic_read_time";
        public static final String READ_SYS_NOTICE_TIME      = "read_sys_notice_time";
        public static final String START_YEAR                = "start_year";
        public static final String START_MONTH               = "start_mouth";
        public static final String END_YEAR                  = "end_year";
        public static final String COMPANY_ID                = "company_id";
        public static final String FUNCTIONS                 = "functions";
        public static final String NICE_COUNT                = "nice_count";

        /**
         * The I_HAVE_ keys are camelCase while the surrounding keys are snake_case, so the naming
         * style cannot be used to predict a value.
         */
        public static final String I_HAVE_EDU_BG           = "iHaveEdubg";
        public static final String I_HAVE_WORK_BG          = "iHaveWorkbg";
        public static final String I_HAVE_KNOWING_COMPANY  = "iHaveKnowingCompany";
        public static final String DEGREE                  = "degree";
        public static final String DISCIPLINE              = "discipline";
        public static final String DISCIPLINE_PARENT       = "discipline_parent";
        public static final String PROFESSIONAL            = "professional";
        public static final String ACTIVE                  = "active";
        public static final String USERNAME                = "username";
        public static final String COMPANY                 = "company";
        public static final String OFFICE                  = "office";
        public static final String TRADE                   = "trade";
        public static final String SALARY                  = "salary";
        public static final String WORKING_YEARS           = "working_years";

        public static final String CITY                   = "my_city";
        public static final String SCHOOL                 = "school";
        public static final String PROFESSION             = "profession";
        public static final String USER_NICK_NAME         = "user_nick_name";
        public static final String USER_LOGIN_NAME        = "user_login_name";
        public static final String ID                     = "id";
        public static final String RESET_CODE             = "reset_code";
        public static final String USER_SEX               = "user_sex";
        public static final String MOBILE                 = "mobile";
        public static final String LAST_LOGIN_TIME        = "last_login_time";
        public static final String IP                     = "ip";
        public static final String USER_STATUS            = "user_status";
        public static final String IS_DEL                 = "is_del";
        public static final String ADD_TIME               = "add_time";
        /**
         * Its value "client_id" is the same as Session.CLIENT_ID, and ADD_TIME below equals
         * Sort.ADD_TIME, so values are not unique across groups.
         */
        public static final String CLIENT_ID              = "client_id";
        public static final String USER_POSITION          = "user_position";
        public static final String USER_FULL_NAME         = "user_full_name";
        public static final String PROVINCE               = "province";
        public static final String USER_AVATAR            = "user_avatar";
        public static final String USER_BIRTHDAY          = "user_birthday";
        public static final String USER_COMMENT           = "user_comment";
        public static final String UID                    = "uid";
        /**
         * The value is all lowercase "logintoken" with no underscore, unlike most keys in this
         * group.
         */
        public static final String LOGIN_TOKEN            = "logintoken";

    }

    /**
     * Each value ends in "_change", naming which user attribute (city, position or work time) a
     * piece of data concerns.
     */
    public class DataType {
        public static final String CITY_CHANGE         = "city_change";
        public static final String POSITION_CHANGE     = "position_change";
        public static final String WORK_TIME_CHANGE    = "work_time_change";
    }
}
