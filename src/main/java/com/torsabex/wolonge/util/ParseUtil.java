/*
 * Turns JSON response strings into bean objects, one static method per response shape, with no
 * state shared between calls. Most methods build an org.json JSONObject and copy named fields with
 * optInt or optString, so a missing key becomes 0 or an empty string, and they return null when
 * the text is not valid JSON. getUserBean instead hands the whole string to the shared Gson
 * instance, getLetterMessage maps an array to a list, and getBaseDataBean returns its bean even
 * when parsing fails. parseResponse alone has side effects: on an expired-login message it shows a
 * toast and posts an event.
 */
package com.torsabex.wolonge.util;

import android.text.TextUtils;

import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.CompanyEventBean;
import com.torsabex.wolonge.bean.ConcernCompanyDataBean;
import com.torsabex.wolonge.bean.ConcernPeopleDataBean;
import com.torsabex.wolonge.bean.FansDataBean;
import com.torsabex.wolonge.bean.FollowStatusBean;
import com.torsabex.wolonge.bean.GeTuiBean;
import com.torsabex.wolonge.bean.HotDataBean;
import com.torsabex.wolonge.bean.IsFollowCompanyBean;
import com.torsabex.wolonge.bean.KnowCompanyPeopleDataBean;
import com.torsabex.wolonge.bean.LetterBean;
import com.torsabex.wolonge.bean.LetterMessage;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.bean.NewNoticeCountBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.bean.UserDetailDataBean;
import com.torsabex.wolonge.bean.VersonBean;
import com.torsabex.wolonge.bean.WagesAndBenefitBean;
import com.torsabex.wolonge.event.LoginTokenNotActiveEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据的工具类
 */
public class ParseUtil {


    /**
     * 解析登录返回的json数据
     */
    public static LoginDataBean getLoginDataBean(String jsonStrData) {
        // optInt and optString never throw for a missing or mistyped key, so only malformed text
        // reaches the catch; a response without loginToken still yields a bean whose token is an
        // empty string.
        try {
            JSONObject json = new JSONObject(jsonStrData);

            LoginDataBean ldb = new LoginDataBean();
            ldb.setCode(json.optInt("code"));
            ldb.setInfo(json.optString("info"));
            ldb.setLoginToken(json.optString("loginToken"));
            return ldb;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析用户信息
     */
    public static UserBean getUserBean(String userInfo) {
        try {
            // Field mapping is left to Gson and the configuration returned by Util.getGson(); only
            // JsonSyntaxException is caught here, and in that case the method returns null.
            Gson gson = Util.getGson();
            return gson.fromJson(userInfo, UserBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 校验json数据是否正确
     */
    public static BaseDataBean getBaseDataBean(String jsonString) throws JsonToBeanException {
        // Created outside both try blocks so the finally clause can return it on every path; when
        // parsing fails it comes back with none of the values below set by this method.
        BaseDataBean bean = new BaseDataBean();
        try {
            // A null jsonString fails at startsWith with a NullPointerException, which the catch
            // below also takes in because it catches every Exception.
            try {
                //这一步if判断相当于try-catch，Json解析在某些情况下会失败，加一次判断保底
                if (!jsonString.startsWith("<")) {
                    JSONObject json = new JSONObject(jsonString);
                    bean.setCode(json.optInt("code"));
                    bean.setInfo(json.optString("info"));
                    bean.setIsSetCareerInfo(json.optString("isSetCareerInfo"));
                    bean.setIsSetCompanyInfo(json.optString("isSetCompanyInfo"));
                    bean.setUname(json.optString("uname"));
                    bean.setCpInfos(json.optString("cpInfos"));
                    bean.setCpInfo(json.optString("cpInfo"));
                    bean.setUnderstandInfos(json.optString("understand_infos"));
                    bean.setMyUc(json.optString("myUc"));
                    bean.setCount(json.optString("count"));
                    bean.setCity_id(json.optString("city_id"));
                    return bean;
                } else {
                    // A response starting with "<", such as an HTML error page, is turned away
                    // here before org.json ever sees it.
                    throw new JsonToBeanException("json解析错误。");
                }
            } catch (Exception e) {
                // Any exception from the block, including a JSONException from malformed text or
                // the one thrown just above, is rewrapped as JsonToBeanException; the finally
                // clause then returns the bean in its place.
                throw new JsonToBeanException("json解析错误。");
            }
        } finally {
            // 出错时也返回已解析的部分
            return bean;
        }
    }


    /**
     * 解析最新动态的数量
     */
    public static NewNoticeCountBean parseResponse(String response) {
        NewNoticeCountBean bean = null;
        try {
            bean = new NewNoticeCountBean();
            //一维json
            JSONObject obj = new JSONObject(response);
            // code and info are read before anything else because info must first be checked for
            // the expired-login message before it can be treated as a nested object.
            bean.setCode(obj.optInt("code"));
            bean.setInfo(obj.optString("info"));
            Logger.e("info" + bean.getInfo());
            //验证没登录或者登录已失效
            if ("还没登陆或者登陆已失效了，重新登陆吧".equals(bean.getInfo().trim())) {
                Util.showToast("还没登陆或者登陆已失效了，重新登陆吧");
                EventBus.getDefault().post(new LoginTokenNotActiveEvent());
                // Returning null here, as on a parse failure, means callers cannot tell an expired
                // login from bad JSON by the return value alone; the posted
                // LoginTokenNotActiveEvent is what marks the former.
                return null;
            }
            //二维json
            JSONObject info = new JSONObject(obj.optString("info"));
            bean.setAll(info.optInt("all"));
            bean.setSys(info.optInt("sys"));
            bean.setRecommend(info.optInt("recommend"));
            bean.setAt(info.optInt("at"));
            bean.setCt(info.optInt("ct"));
            bean.setMsg(info.optInt("msg"));
            bean.setNewFan(info.optInt("newFan"));
            bean.setQa(info.optInt("qa"));
            bean.setInvite(info.optInt("invite"));//邀请回答数量
            Logger.e(bean.getAll() + "," + bean.getNewFan());
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析热点数据
     */
    public static HotDataBean getHotDataBean(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            HotDataBean bean = new HotDataBean();
            bean.setCode(json.optInt("code"));
            // feeds and recommends are stored as text; when they are JSON arrays or objects,
            // optString returns their serialized form rather than failing.
            bean.setFeeds(json.optString("feeds"));
            bean.setInfo(json.optString("info"));
            bean.setRecommends(json.optString("recommends"));
            bean.setUname(json.optString("uname"));

            return bean;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    //解析是否关注公司
    public static IsFollowCompanyBean getIsFollowCompanyBean(String data) {
        try {
            JSONObject jsonRoot = new JSONObject(data);
            IsFollowCompanyBean bean = new IsFollowCompanyBean();
            // Only the follow flag is read here; a missing or non-numeric value becomes 0.
            bean.setFollow(jsonRoot.optInt("follow"));
            return bean;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 解析关注公司
     */
    public static ConcernCompanyDataBean getConcernCompanyDataBean(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);

            ConcernCompanyDataBean bean = new ConcernCompanyDataBean();
            bean.setCode(obj.optInt("code"));
            bean.setInfo(obj.optString("info"));
            // cpInfos is kept as raw JSON text in the bean rather than being parsed here.
            bean.setCpInfos(obj.optString("cpInfos"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 解析关注的人
     */
    public static ConcernPeopleDataBean getConcernPeopleDataBean(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);

            ConcernPeopleDataBean bean = new ConcernPeopleDataBean();
            bean.setCode(obj.optInt("code"));
            bean.setInfo(obj.optString("info"));
            // followUsers and follow_status are copied as text, so any nested arrays arrive as
            // their JSON string form.
            bean.setFollowUsers(obj.optString("followUsers"));
            bean.setFollow_status(obj.optString("follow_status"));
            bean.setUname(obj.optString("uname"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 解析认识的公司
     */

    public static KnowCompanyPeopleDataBean getKnowCompanyPeopleDataBean(String jsonString) {

        try {
            JSONObject obj = new JSONObject(jsonString);

            KnowCompanyPeopleDataBean bean = new KnowCompanyPeopleDataBean();
            bean.setCode(obj.optInt("code"));
            bean.setInfo(obj.optString("info"));
            bean.setFollowUsers(obj.optString("followUsers"));
            bean.setFollow_status(obj.optString("follow_status"));
            // Reads the plural unames key, where getConcernPeopleDataBean reads uname, over
            // otherwise the same fields.
            bean.setUnames(obj.optString("unames"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * 解析关注的人发现好友和搜索返回的数据
     */
    public static FollowStatusBean getfollowStatus(String jsonString) {

        try {
            JSONObject obj = new JSONObject(jsonString);
            FollowStatusBean bean = new FollowStatusBean();
            // No code or info is read for this shape; friends and my_follows are copied as raw
            // text.
            bean.setFriends(obj.optString("friends"));
            bean.setMy_follows(obj.optString("my_follows"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 解析粉丝数据
     */
    public static FansDataBean getFansDataBean(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);

            FansDataBean bean = new FansDataBean();
            bean.setCode(obj.optInt("code"));
            bean.setFans(obj.optString("fans"));
            bean.setFollow_status(obj.optString("follow_status"));
            bean.setInfo(obj.optString("info"));
            bean.setUname(obj.optString("uname"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }


    /**
     * 解析和筛选薪酬福利返回的数据
     */
    public static WagesAndBenefitBean getWagesAndBenefitBean(String jsonString) {

        try {
            JSONObject obj = new JSONObject(jsonString);
            WagesAndBenefitBean bean = new WagesAndBenefitBean();
            // Only salary_id and event are read, and both default to an empty string when absent.
            bean.setSalary_id(obj.optString("salary_id"));
            bean.setEvent(obj.optString("event"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 解析用户详情
     */
    public static UserDetailDataBean getUserDetailDataBean(String jsonString) {
        try {
            UserDetailDataBean bean;
            JSONObject obj = new JSONObject(jsonString);

            bean = new UserDetailDataBean();
            // The counts are copied as strings, not numbers, so a value of 12 is stored as "12"
            // and a missing count as an empty string; only code goes through optInt.
            bean.setAllFeedCount(obj.optString("allFeedCount"));
            bean.setAnsCount(obj.optString("ansCount"));
            bean.setCode(obj.optInt("code"));
            bean.setCpInfos(obj.optString("cpInfos"));
            bean.setCtAndIaCount(obj.optString("ctAndIaCount"));
            bean.setFansCount(obj.optString("fansCount"));
            bean.setFollowCount(obj.optString("followCount"));
            bean.setInfo(obj.optString("info"));
            bean.setQueCount(obj.optString("queCount"));
            bean.setUname(obj.optString("uname"));
            bean.setUnderstandCompanyCount(obj.optString("understandCompanyCount"));
            bean.setZanCount(obj.optString("zanCount"));
            bean.setiHaveKnowingCompany(obj.optString("iHaveKnowingCompany"));
            bean.setFollowRelationShip(obj.optString("followRelationShip"));
            bean.setList_id(obj.optString("list_id"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 解析company_event
     */
    public static CompanyEventBean getCompanyEventBean(String end) {

        try {
            CompanyEventBean bean = new CompanyEventBean();
            JSONObject jsonObject = new JSONObject(end);
            // Every field is read with optString, so a bean is returned whenever the text is a
            // JSON object, even if it carries none of these keys.
            bean.setCompany_id(jsonObject.optString("company_id"));
            bean.setEvent(jsonObject.optString("event"));
            bean.setType(jsonObject.optString("type"));
            bean.setFeed_type(jsonObject.optString("feed_type"));
            bean.setJsCallBack(jsonObject.optString("jsCallBack"));
            bean.setSalary_id(jsonObject.optString("salary_id"));
            bean.setUid(jsonObject.optString("uid"));
            bean.setFeed_id(jsonObject.optString("feed_id"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }



    public static CompanyBean getCompanyBean(String end) {

        try {
            CompanyBean bean = new CompanyBean();
            JSONObject jsonObject = new JSONObject(end);
            bean.setCompany_id(jsonObject.optString("company_id"));
            // optString turns a missing follow into an empty string, which the isEmpty check below
            // treats the same as an explicitly empty value.
            String follow = jsonObject.optString("follow");
            bean.setFollow(follow);

            // 顶层没有follow时从info里取
            if (TextUtils.isEmpty(bean.getFollow())) {
                // getJSONObject, unlike the opt methods, throws when info is absent or not an
                // object, so {"company_id":"5"} with no follow anywhere makes the method return
                // null, while {"company_id":"5","info":{"follow":"1"}} yields follow "1".
                JSONObject infoObject = jsonObject.getJSONObject("info");
                String fo = infoObject.optString("follow");
                bean.setFollow(fo);
            }

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GeTuiBean parseGeTui(String needOfflien) {
        try {
            GeTuiBean bean = new GeTuiBean();
            JSONObject jsonObject = new JSONObject(needOfflien);
            // The payload key goto is stored through setGototo; every key here is optional and
            // defaults to an empty string.
            bean.setGototo(jsonObject.optString("goto"));
            bean.setUid(jsonObject.optString("uid"));
            bean.setNeed_offline(jsonObject.optString("need_offline"));
            bean.setFeed_id(jsonObject.optString("feed_id"));

            bean.setFeed_type(jsonObject.optString("feed_type"));
            bean.setTitle(jsonObject.optString("title"));
            bean.setCompany_id(jsonObject.optString("company_id"));
            bean.setCompany_name(jsonObject.optString("company_name"));
            bean.setWealthy_company_url(jsonObject.optString("wealthy_company_url"));
            bean.setSubject_url(jsonObject.optString("subject_url"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 解析是否升级
     */
    public static VersonBean getVersonBean(String stringUpLoadServer) {
        try {
            JSONObject jsonObject = new JSONObject(stringUpLoadServer);
            VersonBean versonBean = new VersonBean();
            // Only code, info and version_desc are taken from the update response; a missing code
            // reads as 0.
            versonBean.setCode(jsonObject.optInt("code"));
            versonBean.setInfo(jsonObject.optString("info"));
            versonBean.setVersion_desc(jsonObject.optString("version_desc"));

            return versonBean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * 解析私信对象
     */

    public static LetterBean getLetterBean(String end) {
        try {
            JSONObject jsonObject = new JSONObject(end);
            LetterBean bean = new LetterBean();

            // code is read as a string here, unlike the optInt used by the other parsers, so a
            // numeric 1 is stored as "1".
            bean.setCode(jsonObject.optString("code"));
            bean.setInfo(jsonObject.optString("info"));
            bean.setUname(jsonObject.optString("uname"));
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<LetterMessage> getLetterMessage(String info) {

        try {
            // Expects a top-level JSON array: an empty array gives an empty list, and text that is
            // not an array gives null.
            JSONArray jsonArray = new JSONArray(info);
            List<LetterMessage> list = new ArrayList<LetterMessage>();

            for (int i = 0; i <jsonArray.length() ; i++) {
                // Each element must be a JSON object for this cast; elements are mapped in array
                // order, so the list keeps the order of the response.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                LetterMessage letterMessage = new LetterMessage();
                letterMessage.setMsg_id(jsonObject.optString("msg_id"));
                letterMessage.setList_id(jsonObject.optString("list_id"));
                letterMessage.setFrom_uid(jsonObject.optString("from_uid"));
                letterMessage.setTo_uid(jsonObject.optString("to_uid"));
                letterMessage.setContent(jsonObject.optString("content"));
                letterMessage.setMtime(jsonObject.optString("mtime"));
                letterMessage.setIs_del(jsonObject.optString("is_del"));
                letterMessage.setIs_read(jsonObject.optString("is_read"));
                list.add(letterMessage);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static LetterMessage getLetterMessageBean(String info) {

        try {
            // Reads the same eight keys as getLetterMessage, but from a single message object
            // rather than an array.
            LetterMessage bean  = new LetterMessage();
            JSONObject jsonObject = new JSONObject(info);
                bean.setMsg_id(jsonObject.optString("msg_id"));
                bean.setList_id(jsonObject.optString("list_id"));
                bean.setFrom_uid(jsonObject.optString("from_uid"));
                bean.setTo_uid(jsonObject.optString("to_uid"));
                bean.setContent(jsonObject.optString("content"));
                bean.setMtime(jsonObject.optString("mtime"));
                bean.setIs_del(jsonObject.optString("is_del"));
                bean.setIs_read(jsonObject.optString("is_read"));

            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
