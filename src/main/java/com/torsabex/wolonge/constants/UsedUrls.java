/*
 * Central table of the server addresses the client calls. It holds a few roots, and each endpoint
 * string is formed by joining BASE to a path literal. Many values end in "/", so whatever a caller
 * concatenates onto them becomes a new final path segment. A handful hold only a path with no
 * host, and two short suffixes begin with "/". The image crop parameter string is the one value
 * computed at runtime, through UIUtils.dpToPx. Nothing here is ever reassigned, so all readers see
 * the same strings once the class has been initialized.
 */
package com.torsabex.wolonge.constants;

import com.torsabex.wolonge.util.UIUtils;

/**
 * Holds only public static final strings. Every value except the crop parameter string is a
 * compile-time constant expression (a literal, or BASE joined to a literal), so the Java compiler
 * copies it into each class that reads it. Editing BASE or a path here reaches callers only when
 * they are recompiled too. The crop string calls UIUtils.dpToPx(80) four times when this class is
 * first initialized. If that call returned 240, the value would be
 * "?imageMogr2/thumbnail/!240x240r/gravity/center/crop/240x240", a square size fixed from then on.
 */
public class UsedUrls {

    // 基地址
    public static final String BASE = "https://html5.appserver.example";
    /**
     * Unlike BASE, this holds a bare host name with no scheme and no path. It also names a
     * different host from BASE, so the two cannot stand in for each other, and no endpoint below
     * is built from it.
     */
    public static final String SUB_WEL_BASE = "www.appserver.example";
    // 图片基地址
    public static final String IMG_BASE = "https://html5.static.cdnhost.example/";
    /**
     * Second image root, on a different host from IMG_BASE. Like IMG_BASE it ends in "/", so an
     * image key is concatenated straight on without adding a separator. For example, the key
     * "a.jpg" gives this root followed by "a.jpg" with exactly one slash before the key.
     */
    public static final String IMG_BASE_FOR_WEB_TOKEN = "https://static.cdnhost.example/";

    // 七牛裁剪参数
    public static final String QINIU_IMAGE_CUT_PARAMS = "?imageMogr2/thumbnail/!" + UIUtils.dpToPx(80) + "x"
	    + UIUtils.dpToPx(80) + "r/gravity/center/crop/" + UIUtils.dpToPx(80) + "x" + UIUtils.dpToPx(80);

    // 下载新版本
    public static final String DOWNLOAD_URL = "https://html5.static.cdnhost.example/download/wlg";

    // 获取最新版本
    public static final String GET_NEW_VERSION = BASE + "/api/ver";
    /**
     * Extends the /api/ver path of GET_NEW_VERSION by one segment, but is written out separately
     * rather than built from that constant. Moving the version path on the server therefore means
     * editing both strings.
     */
    public static final String CRACHLOG = BASE + "/api/ver/crashLog";
    // 注册
    // 邮箱注册
    public static final String EMAIL_REGISTER = BASE + "/api/register/emailRegStep1";
    // 手机注册
    public static final String MOBILE_REGISTER = BASE + "/api/register/mobileRegStep1";
    // 完善信息
    public static final String FINISH_REGISTER = BASE + "/api/register/commonRegStep2";
    // 获取验证码
    public static final String GET_CODE = BASE + "/api/register/getMobileCode";

    // 登陆
    // 邮箱登陆
    public static final String EMAIL_LOGIN = BASE + "/api/login/doEmailLogin";
    // 手机登陆
    public static final String MOBILE_LOGIN = BASE + "/api/login/doMobileLogin";
    // 忘记密码
    public static final String FORGET_PWD = BASE + "/api/login/forgetPassword";
    // 注销
    public static final String LOGOUT_URL = "/login/logout";
    // 重置密码
    public static final String RESET_PWD = BASE + "/api/login/resetPassword";
    // 验证验证码
    public static final String CHECK_MOBILE_CODE = BASE + "/api/login/checkMobileCode";

    // 首页
    // 关于协议
    public static final String ABOUT_PROTOCOL = BASE + "/api/about/protocol";
    // 上报客户端id
    public static final String FLUSH_CLIENT_ID = BASE + "/api/user/flushClientId";
    // 设置信息
    public static final String ALL_INFO = BASE + "/api/setup";
    // 设置头像
    public static final String SET_AVATAR = BASE + "/api/setup/avatar";
    // 获取福利列表
    public static final String WEALTHY_GET_LIST = BASE + "/api/wealthy/getList";
    // 设置公司
    public static final String SET_COMPANY = BASE + "/api/setup/company";
    // 添加职业
    public static final String SET_JOB = BASE + "/api/setup/profession";
    // 添加行业
    public static final String SET_INDUSTRY = BASE + "/api/setup/industry";
    // 添加职位
    public static final String SET_POSITION = BASE + "/api/setup/job";
    // 设置入职时间
    public static final String WORK_TIME = BASE + "/api/setup/startWorking";
    // 设置签名
    public static final String SIGNATURE = BASE + "/api/setup/signature";
    // 提交反馈
    public static final String NEW_ADVICE = BASE + "/api/advise/newAdvise";
    // 职能自动补全
    public static final String AUTO_FUNC = BASE + "/api/setup/autoFunc";
    // 职能自动补全（带id）
    public static final String AUTO_FUNC_WITH_ID = BASE + "/api/setup/autoFuncWithId";
    // 学校补全
    public static final String AUTO_SCHOOL = BASE + "/api/setup/autoSchool";
    // 专业补全
    public static final String AUTO_SCHOOL_PROFESSION = BASE + "/api/setup/autoSchoolProfession";
    // 技能补全
    public static final String AUTO_SKILL = BASE + "/api/setup/autoSkill";

    // 用户信息
    // 获取所有数据
    public static final String USER_INFO = BASE + "/api/user/selfPage";
    // 编辑资料
    public static final String EDIT_USERINFO = BASE + "/api/user/editUserInfoPage";
    // 修改基本信息
    public static final String UPDATE_USER_BASE_INFO = BASE + "/api/setup/modifyUserInfo";
    // 完善职业信息
    public static final String UPDATE_USER_OCC_INFO = BASE + "/api/setup/updateUserJobInfo";
    // 提交群组动态
    public static final String QUNJU_SUBMIT = BASE + "/submit/group/submitFeed";
    // 修改密码
    public static final String CHANGE_PWD = BASE + "/api/user/setNewPassword";
    // 主页动态
    public static final String DYNAMIC = BASE + "/api/user/dynamic/";
    // 个人信息
    public static final String PERSON_SELF = BASE + "/api/user/selfInfo/";
    // 个人主页
    public static final String PEOPLE_PAGE = BASE + "/api/user/newV/";
    // 个人动态
    public static final String PERSON_DY = BASE + "/api/user/selfDynamic/";
    // 我关注的人
    public static final String FOLLOW_USERS = BASE + "/api/user/followUsers/";
    // 关注单个用户
    public static final String FOLLOW_USER = BASE + "/api/follow/followUser";
    // 关注公司
    public static final String FOLLOW_COMPANY = BASE + "/api/user/followCompany/";
    /**
     * Same target path as CONCERN_COMPANY and FOLLOW_COMPANY_FOLLOW but with a trailing "/", and a
     * different path from FOLLOW_COMPANY, which sits under /api/user/. Concatenating an id such as
     * 5 gives BASE + "/api/follow/followCompany/5". The slash-less variants would instead give
     * ".../followCompany5".
     */
    public static final String FOLLOW_COMPANY_2 = BASE + "/api/follow/followCompany/";
    // 粉丝
    public static final String USER_FANS = BASE + "/api/user/fans/";
    // 用户详情
    public static final String USER_DETAIL = BASE + "/api/user/v/";
    // 我理解的公司
    public static final String KNOW_COMPANY_LIST = BASE + "/api/user/understandCompany";
    // 添加我理解的公司
    public static final String ADD_KNOW_COMPANY = BASE + "/api/user/pushUnderstandCompany";
    // 新建公司
    public static final String ADD_COMPANY = BASE + "/api/rawCompany/addCompany";
    // 删除我理解的公司
    public static final String DELETE_KNOW_COMPANY = BASE + "/api/user/removeUnderstandCompany";

    // 动态
    // 关注公司动态
    public static final String COMPANY_FEEDS = BASE + "/api/search/companyFeeds";
    // 搜索公司
    public static final String SEARCH_COMPANY = BASE + "/api/search/searchCompany";
    // 搜索用户
    public static final String SEARCH_USER = BASE + "/api/search/searchUser";
    // 获取关注的公司动态
    public static final String TIMELINE_COMPANY = BASE + "/api/timeline/company";
    // 获取互关朋友动态
    public static final String TIMELINE_FRIENDS = BASE + "/api/timeline/follow";
    // 关注公司关注动态界面显示的公司招聘职位标题
    public static final String COMPANY_FEED_JOBS = BASE + "/api/search/companyFeedJobs/";

    // 消息
    // 消息盒子
    public static final String MSG_BOX = BASE + "/api/msg/myMsgBox";
    // at
    public static final String NOTICE_AT = BASE + "/api/notice/at";
    // qa
    public static final String NOTICE_AA = BASE + "/api/notice/qa";
    // ct
    public static final String NOTICE_CT = BASE + "/api/notice/ct";
    // 系统
    public static final String NOTICE_SYS = BASE + "/api/notice/sys";
    // 邀请写ct的通知
    public static final String NOTICE_INVITE = BASE + "/api/notice/inviteWriteCt";
    // 新粉丝
    public static final String NOTICE_NEW_FRIENDS = BASE + "/api/notice/newFan";
    // 推荐通知
    public static final String NOTICE_RECOMMEND = BASE + "/api/notice/recommend";
    // 通知列表
    public static final String NOTICE_LIST = BASE + "/group/notice/getNoticeList";

    // 社交链
    // 群组公司状态
    public static final String GROUP_COMPANYS_STATUS = BASE + "/group/user/groupCompanysStatus";
    // 获取相同背景用户的群组公司数
    public static final String SAME_ABOUT_USER_GROUP_COMPANY_COUNT = BASE + "/group/user/getSameAboutUserGroupCompanyCount";
    // 获取用户资料背景
    public static final String USER_PROFILE_BACKGROUND = BASE + "/group/user/getUserProfileBackground";
    // 添加职业信息
    public static final String ADD_PROFESSION_INFO = BASE + "/group/group/addProfessionInfo";
    // 添加工作公司信息
    public static final String ADD_COMPANY_BG_DATA = BASE + "/group/group/addCompanyBgData";
    // 拉黑某个用户
    public static final String QUNJU_BLOCK_USER = BASE + "/group/group/addBlockUser";
    // 获取群组设置信息
    public static final String GROUP_SET_INFO = BASE + "/group/group/getGroupSetInfo";
    // 获取职业信息
    public static final String PROFESSION_AND_COMPANY_BG_INFO = BASE + "/group/group/professionAndCompanyBgInfo";
    // 添加工作经历
    public static final String ADD_WORK_BG = BASE + "/api/workProfile/addWorkProfile";
    // 删除工作经历
    public static final String DELETE_WORK_PROFILE = BASE + "/api/setup/deleteWorkProfile";
    // 修改教育经历
    public static final String UPDATE_EDUCATION = BASE + "/api/setup/updateEducation";
    // 添加教育经历
    public static final String ADD_EDU_BG = BASE + "/api/setup/educationBackground";
    // 删除教育经历
    public static final String DELETE_EDUCATION = BASE + "/api/setup/deleteEducation";
    // 添加关注的职位
    public static final String ADD_FOLLOW_JOB = BASE + "/api/setup/addFollowJob";
    // 添加关注的行业
    public static final String ADD_FOLLOW_INDUSTRY = BASE + "/api/setup/addFollowIndustry";
    // 发现页获取匹配的行业列表
    public static final String DISCOVER_INDUSTRY_FEED = BASE + "/api/recommend/industryRecommend";
    // 发现页获取匹配的职位列表
    public static final String DISCOVER_PROFESSION_FEED = BASE + "/api/recommend/jobRecommend";
    // 获取关注的职位和行业
    public static final String GET_FOLLOW_JOB_AND_INDUSTRY = BASE + "/api/setup/getFollowJobAndIndustry";
    // 获取用户工作背景
    public static final String USER_WORK_BACKGROUND = BASE + "/group/user/getUserWorkBackground";
    // 公司工资
    public static final String COMPANY_SALARY = BASE + "/api/company/companySalary/";
    // 未认证公司工资
    public static final String RAW_COMPANY_SALARY = BASE + "/api/rawCompany/companySalary/";
    // 获取主题列表
    public static final String SUBJECT_GET_LIST = BASE + "/api/subject/getList";
    // 公司感受详情
    public static final String DETAIL = BASE + "/api/companyFeel/detail/";
    // 动态详情
    public static final String QUNJU_DETAIL = BASE + "/group/feed/detail/";
    // 赞
    public static final String QUNJU_ZAN_FEED = BASE + "/group/feed/zanFeed";
    /**
     * Identical string to QUNJU_ZAN_FEED. Because both are equal compile-time constants they are
     * interned to one String object, so even a == comparison between them is true. They remain two
     * declarations, though, and editing one leaves the other pointing at the old path.
     */
    public static final String ZAN_FEED = BASE + "/group/feed/zanFeed";
    // 获取赞人员列表
    public static final String ZAN_LIST = BASE + "/group/feed/getZanList";
    // 用户背景资料
    public static final String USERBACKGROUNDINFO = "/api/user/backgroundProfile/";
    // 评论列表
    public static final String COMMENTS_LIST = BASE + "/group/feed/getCommentsList";
    // 发表评论
    public static final String SUBMIT_COMMENT = BASE + "/group/feed/submitComment";
    // 删除动态
    public static final String QUNJU_DELETE_FEED = BASE + "/group/feed/deleteFeed/";
    // 了解公司的用户
    public static final String COMPANY_KNOW_PEOPLE = BASE + "/api/company/understandCompanyUser/";
    // 获取审核公司
    public static final String AUDIT_COMPANY = BASE + "/api/user/getAuditCompany/";
    // 用户主页
    public static final String NEW_V = BASE + "/api/user/newV/";
    // 公司信息
    public static final String COMPANY_INFO = BASE + "/api/company/info/";
    // 未实名认证的公司信息
    public static final String UNPASS_COMPANY_INFO = BASE + "/api/rawCompany/getUnpassCompanyInfo/";
    // 公司新闻
    public static final String ALLCOMPANYNEWS = BASE + "/api/rawCompany/companyNews/";
    /**
     * Same value as ALLCOMPANYNEWS, under /api/rawCompany/ rather than the /api/company/ root used
     * by COMPANY_INTRODUCTION. Keeping the two news constants equal means editing both. The
     * trailing "/" makes any appended value the last path segment.
     */
    public static final String COMPANY_NEWS = BASE + "/api/rawCompany/companyNews/";
    // 公司简介
    public static final String COMPANY_INTRODUCTION = BASE + "/api/company/companyIntroduction/";
    // 未认证公司信息
    public static final String RAW_COMPANY_INFO = BASE + "/api/rawCompany/info/";
    // 同类问题排序
    public static final String SAME_QUES_DESC = "/sameQuesDesc";
    // 关注公司
    public static final String CONCERN_COMPANY = BASE + "/api/follow/followCompany";
    // 关注公司
    public static final String FOLLOW_COMPANY_FOLLOW = BASE + "/api/follow/followCompany";
    // 相同背景的用户数
    public static final String SAME_ABOUT_USER_COUNT = BASE + "/group/user/getSameAboutUserCount";
    // 推送提醒我的朋友
    public static final String REMIND_MY_FRIENDS = BASE + "/api/remind/remindMyFriends";
    // 推送提醒在该公司工作的用户
    public static final String REMIND_GET_COMPANY_WORK_USER = BASE + "/api/remind/getCompanyWorkUser";
    // 推送提醒面试过该公司的用户
    public static final String REMIND_GET_COMPANY_INTERVIEW_USER = BASE + "/api/remind/getCompanyInterviewUser";
    // 推送提醒通讯录好友
    public static final String REMIND_MY_CONTACT_FRIEND = BASE + "/api/remind/remindMyContactFriend";
    // 推荐
    public static final String RECOMMEND = BASE + "/api/recommend";
    // 修改技能标签
    public static final String MODIFY_USER_SKILL_TAGS = BASE + "/api/setup/modifyUserSkillTags";
    // 默认的公司感受输入关系
    public static final String GET_DEFAULT_COMPANY_FEEL_INPUT_RELATIONSHIP = BASE + "/api/company/getDefaultCompanyFeelInputRelationship";
    // 提交公司感受草稿
    public static final String SUBMIT_COMPANY_FEEL_DRAFT = BASE + "/api/companyFeel/submitCompanyFeelDraft";
    // 获取职业动态
    public static final String QUNJU_OCCUPATION = BASE + "/group/feed/getCareerFeed";
    // 获取公司动态
    public static final String QUNJU_COMPANY = BASE + "/group/feed/getCompanyFeed";
    // 获取我的动态
    public static final String QUNJU_MY_DYNAMIC = BASE + "/group/user/getMyGroupFeed";
    // 提交动态
    public static final String FEED_SUBMIT = BASE + "/submit/feed";
    // 设置面试过的公司
    public static final String USER_INTERVIEW_COMPANY = BASE + "/api/setup/userInterviewCompany";
    // 删除面试过的公司
    public static final String DEL_INTERVIEW_COMPANY = BASE + "/api/setup/delInterviewCompany";
    // 公司感受列表
    public static final String COMPANY_FEEL_LIST = BASE + "/api/companyFeel/companyFeelList";
    // 获取感受过的公司列表
    public static final String GET_WORK_BG = BASE + "/api/companyFeel/getFeelCompanyList";
    // 公司感受数量
    public static final String COMPANY_FEEL_COUNT = BASE + "/api/companyFeel/companyFeelCount";
    // 邀请用户写ct
    public static final String INVITE_USER_WRITE_CT = BASE + "/api/user/inviteUserWriteCt";
    // 修改绑定手机之前获取验证码
    public static final String GET_UNBIND_CODE_BY_MOBILE = BASE + "/api/setup/getUnBindCodeByMobile";
    // 绑定手机时获取验证码
    public static final String GET_MOBILE_CODE_BY_MOBILE = BASE + "/api/setup/getMobileCodeByMobile";
    // 绑定新手机
    public static final String BIND_MOBILE = BASE + "/api/setup/bindMobile";
    // 解除绑定手机
    public static final String UNBIND_MOBILE = BASE + "/api/setup/unBindMobile";
    // 提醒用户阅读ct
    public static final String REMIND_USER_READ_CT = BASE + "/api/remind/remindUserReadCt";
    // 工资详情
    public static final String SALARY_DETAIL = BASE + "/api/salary/salaryIdDetail/";
    /**
     * Same string as COMPANY_SAME_QUES_DESC. The suffixes ANS_COUNT_DESC and SAME_QUES_DESC are
     * bare paths starting with "/", so they add no host. As plain concatenation, appending an id
     * such as 42 and then ANS_COUNT_DESC yields BASE + "/api/company/qa/42/ansCountDesc".
     * Appending SAME_QUES_DESC instead ends the string in "/42/sameQuesDesc".
     */
    public static final String COMPANY_ANS_COUNT_DESC = BASE + "/api/company/qa/";
    // 关注推荐的用户
    public static final String RECOMMEND_PEOPLE_SUBMIT = "/api/follow/followGroupUser";
    // 获取推荐公司
    public static final String RECOMMEND_COMPANY = "/api/recommend/getRecommendCompany";
    // 全部推荐人员
    public static final String RECOMMEND_PEOPLES = "/api/recommend/allRecommendUser";
    // 获取发现页排序
    public static final String GET_DISCOVER_ORDER = BASE + "/api/setup/getDisCoveryOrder";
    // 保存发现页排序
    public static final String SAVE_DISCOVERY_ORDER = BASE + "/api/setup/saveDiscoveryOrder";
    // 回答数排序
    public static final String ANS_COUNT_DESC = "/ansCountDesc";


    // 动态评论、转发、推荐
    public static final String GET_FEED_COMMENT = BASE + "/api/feed/rawCommentList/";
    /**
     * Shares the /api/feed/ prefix and trailing "/" with the raw comment list above it, so an
     * appended id becomes the final segment. For example, 7 gives ".../rawForwardList/7".
     */
    public static final String GET_FEED_FORWORD = BASE + "/api/feed/rawForwardList/";
    /**
     * Unlike its neighbours, this has no trailing "/". Concatenating a value directly would run it
     * into the last segment: "7" would give ".../getFeedIdByFeedTypeAndCid7" rather than a new
     * path segment.
     */
    public static final String GET_FEED_ID = BASE + "/api/feed/getFeedIdByFeedTypeAndCid";
    /**
     * Third member of the raw feed list group. Like the comment and forward lists it ends in "/",
     * so an appended id such as 7 yields BASE + "/api/feed/rawRecommendList/7".
     */
    public static final String GET_FEED_RECOMMEND = BASE + "/api/feed/rawRecommendList/";
    // qiniutoken
    public static final String GET_QINIU_TOKEN = BASE + "/api/qiniu/token";
    /**
     * Sibling of GET_QINIU_TOKEN under the same /api/qiniu path, differing only in its last
     * segment. Both are full addresses built from BASE, unlike IMG_BASE_FOR_WEB_TOKEN, which is an
     * image host root on its own domain.
     */
    public static final String GET_QINIU_WEB_TOKEN = BASE + "/api/qiniu/webtoken";
    // 设置推荐动态
    public static final String SET_RECOMMEND_FEED = BASE + "/api/recommend/setRecommendFeed";
    // 评价
    public static final String COMPANY_FEEL = BASE + "/api/company/companyCt/";
    // 公司问答
    public static final String COMPANY_SAME_QUES_DESC = BASE + "/api/company/qa/";
    // 公司在职用户
    public static final String GET_COMPANY_WORK_USER = BASE + "/api/rawCompany/getCompanyWorkUser/";
    // 公司面试用户
    public static final String GET_COMPANY_INTERVIEW_USER = BASE + "/api/rawCompany/getCompanyInterviewUser/";
    // 获取今日话题
    public static final String GET_TOPIC_LIST = BASE + "/api/topic/getTopicList";
    // 分享动态
    public static final String SHARE_THIS_FEED = BASE + "/api/share/shareThisFeed";
    /**
     * Ends with "/" under the /api/feed/ prefix, so an appended id becomes the last segment. For
     * example, 9 yields BASE + "/api/feed/moodDetail/9".
     */
    public static final String TODAY_MOOD = BASE + "/api/feed/moodDetail/";
    /**
     * Pairs with TODAY_MOOD. It differs only in the final segment name and also ends in "/", so an
     * appended id such as 9 yields BASE + "/api/feed/topicDetail/9".
     */
    public static final String TODAY_TOPIC = BASE + "/api/feed/topicDetail/";
}
