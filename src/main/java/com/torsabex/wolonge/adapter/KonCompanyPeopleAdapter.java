/*
 * Shows a list of UserBean records as RecyclerView rows with avatar, name with a sex icon, work
 * duration plus functions, location, and a follow button. The button's label and style come from
 * two uid lists, friendsList and followsList, which callers supply through setFollowsList and
 * setFriendList or setFriendsList before rows are bound. Tapping the button sends a request with
 * that row's uid; the response sets the toast and label, then its follow_status arrays replace
 * both lists and every row is rebound. setMap and add append users to the same list the caller
 * passed in, and each bind installs the row-click listener that opens the tapped user's page.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.DeleteKnowCompanyEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KonCompanyPeopleAdapter extends RecyclerView.Adapter<KonCompanyPeopleAdapter.ViewHolder> {

    private final List<UserBean> mList;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    /**
     * Read on every bind to show or hide the follow button; changing it through setShowConcern has
     * no effect until rows are rebound.
     */
    private boolean showConcern = true;
    private boolean showDelete = true;
    private OnItemClickListener listener;
    private final DBHelper helper;
    private List<String> followsPeople;
    /**
     * Uids the current user follows; the constructor leaves it null, so setFollowsList must be
     * called before the first bind, because binding calls contains on it.
     */
    List<String> followsList;
    /**
     * Uids that follow each other with the current user; it starts as an empty list and is either
     * replaced by setFriendList or extended by setFriendsList.
     */
    List<String> friendsList;

    /**
     * The list is kept by reference, so setMap, add and the removal in deleteKnowCompany change
     * the caller's own list.
     */
    public KonCompanyPeopleAdapter(Context context, List<UserBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
        helper = DBHelper.getInstance();
        followsPeople = new ArrayList<>();
        followsPeople.clear();
        friendsList = new ArrayList<>();
        friendsList.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_konw_company_people, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // ViewHolder hides tv_concern; each bind shows or hides it according to showConcern.
        final UserBean ccb = getItem(position);
        holder.tv_concern.setVisibility(showConcern ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayImage(ccb.getUser_avatar(), holder.civ_icon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(ccb.getUser_sex()));
        holder.tv_KCP_userName.setText(ccb.getUsername());
        holder.tv_KCP_userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(ccb.getUser_sex()) ? R.mipmap.male_checked : R.mipmap.female_checked, 0);
        // working_years is read as "year|month". For example, "2015|3" with the current year 2018
        // gives a year difference of 3 and the text "3年 - " plus the functions. A value without
        // '|' or with non-numeric parts throws here; the catch leaves the message text as it was.
        try {
            String beginYearAndM = ccb.getWorking_years();
            String startYear = beginYearAndM.split("\\|")[0];
            String startMonth = beginYearAndM.split("\\|")[1];
            int beginY = Integer.parseInt(startYear);
            int beginM = Integer.parseInt(startMonth);
            Calendar calendar = Calendar.getInstance();
            int nowY = calendar.get(Calendar.YEAR);
            int nowM = calendar.get(Calendar.MONTH);
            //计算工作时长：同一年按月显示，否则按年显示
            if (nowY - beginY >= 0) {
                // With the same year the duration is shown as a month difference; the functions
                // are appended only when they are not empty.
                if (nowY - beginY == 0 && ccb.getFunctions().isEmpty()) {
                    int workMonth = nowM - beginM;
                    holder.tv_KCP_message.setText(workMonth + "月");
                } else if (nowY - beginY == 0 && !ccb.getFunctions().isEmpty()) {
                    int workMonth = nowM - beginM;
                    holder.tv_KCP_message.setText(workMonth + "月" + " - " + ccb.getFunctions());
                }
                if (nowY - beginY > 0 && ccb.getFunctions().isEmpty()) {
                    int workYear = nowY - beginY;
                    holder.tv_KCP_message.setText(workYear + "年" + " ");
                } else if (nowY - beginY > 0 && !ccb.getFunctions().isEmpty()) {
                    int workYear = nowY - beginY;
                    holder.tv_KCP_message.setText(workYear + "年" + " - " + ccb.getFunctions());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The location text is built by Util from the province id and the user_position value.
        holder.tv_KCP_site.setText(Util.getProvinceAndCityById(ccb.getProvince(), ccb.getUser_position()));
        // The adapter holds one listener, replaced on every bind. It looks the user up by the
        // position it receives, so whichever instance was set last serves all rows.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(int position) {
                UserBean ub = getItem(position);
                GotoNewPeoplePager.openOtherPeoplePager(mContext, ub.getUid());
            }
        });
        // The button styling and both click handlers are attached on every bind, so recycled
        // rows never keep another user's handlers.
        {
            // friendsList is checked before followsList, so a mutual follow shows the mutual label
            // even when the uid is also in followsList.
            if (friendsList.contains(ccb.getUid())) {
                holder.tv_concern.setText(mContext.getString(R.string.concern_earch_other));
                holder.tv_concern.setBackgroundResource(R.drawable.shape_concern_people);
                holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
            } else if (followsList.contains(ccb.getUid())) {
                holder.tv_concern.setText("已关注");
                holder.tv_concern.setBackgroundResource(R.drawable.shape_concern_people);
                holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
            } else {
                holder.tv_concern.setText(mContext.getString(R.string.concern));
                holder.tv_concern.setBackgroundResource(R.drawable.shape_concern_company);
                holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
            }
            holder.civ_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, ccb.getUid());
                }
            });

            // Each tap sends the row's uid in a request with the common headers. Info "1" in a
            // code-200 response is handled as now followed and "0" as unfollowed; any other reply
            // changes no label.
            holder.tv_concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.add("uid", ccb.getUid());
                    client.get(mContext, "https://app.example/api/follow/followUser", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Decodes the body with the platform default charset.
                            String s = new String(responseBody);
                            BaseDataBean bdb = null;
                            try {
                                bdb = ParseUtil.getBaseDataBean(s);
                            } catch (JsonToBeanException e) {
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                            if (bdb != null && bdb.getCode() == 200 && "1".equals(bdb.getInfo())) {
                                Util.showToast(mContext, "关注成功");
                                if (friendsList.contains(ccb.getUid())) {
                                    holder.tv_concern.setText(mContext.getString(R.string.concern_earch_other));
                                } else {
                                    holder.tv_concern.setText(mContext.getString(R.string.cancel_concern));
                                }
                                holder.tv_concern.setText("取消关注");
                                holder.tv_concern.setBackgroundResource(R.drawable.shape_concern_people);
                                holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                            } else if (bdb != null && bdb.getCode() == 200 && "0".equals(bdb.getInfo())) {
                                Util.showToast(mContext, "已取消关注");
                                holder.tv_concern.setText(R.string.plus_concern);
                                holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
                                holder.tv_concern.setBackgroundResource(R.drawable.shape_concern_company);
                            }
                            // Both lists are cleared before parsing. If the response has no
                            // follow_status object or arrays, the JSONException leaves them empty
                            // or partly filled and notifyDataSetChanged is skipped.
                            try {
                                followsList.clear();
                                friendsList.clear();
                                JSONObject jb = new JSONObject(s);
                                JSONObject jb2 = jb.getJSONObject("follow_status");
                                JSONArray myFollows = jb2.getJSONArray("my_follows");
                                for (int i = 0; i < myFollows.length(); i++) {
                                    String id = myFollows.getString(i);
                                    followsList.add(id);
                                }

                                JSONArray friends = jb2.getJSONArray("friends");
                                for (int i = 0; i < friends.length(); i++) {
                                    String id = friends.getString(i);
                                    friendsList.add(id);
                                }
                                // Rebinds every row, so every follow button is restyled from the
                                // new lists, not only the tapped one.
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Util.showToast(mContext, "关注失败");
                        }
                    });
                }
            });
        }
    }

    /**
     * Stores the given list by reference; it is read on every bind and is cleared and refilled by
     * the follow response handler.
     */
    public void setFollowsList(List list) {
        this.followsList = list;
    }

    /**
     * Replaces the friends list outright, unlike setFriendsList, which merges into the current
     * one.
     */
    public void setFriendList(List list) {
        this.friendsList = list;
    }

    /**
     * Sends a request to the follow endpoint with the uid of the first item, then parses and logs
     * the reply without changing adapter state. An empty list makes getItem(0) throw.
     */
    public void initFollowsPeople() {
        final UserBean ccb = getItem(0);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("uid", ccb.getUid());
        client.get(mContext, "https://app.example/api/follow/followUser", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                ParseUtil.getKnowCompanyPeopleDataBean(s);
                Logger.e("initfollowsPeople" + s);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Removes a company through the server; it takes the company id from the ConcernCompanyBean,
     * not from a UserBean row.
     */
    private void deleteKnowCompany(final ConcernCompanyBean ccb) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("company_id", ccb.getCompany_id());
        client.get(mContext, "https://app.example/api/user/removeUnderstandCompany", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 counts as success. The bean is posted on EventBus inside a
                // DeleteKnowCompanyEvent, then the row at the bean's last index is removed and
                // only that row is notified.
                if (bdb != null && bdb.getCode() == 200) {
                    Util.showToast(mContext, "删除了解的公司成功");
                    DeleteKnowCompanyEvent event = new DeleteKnowCompanyEvent();
                    event.setBean(ccb);
                    EventBus.getDefault().post(event);
                    int pos = mList.lastIndexOf(ccb);
                    mList.remove(pos);
                    notifyItemRemoved(pos);
                } else {
                    Util.showToast(mContext, "删除了解的公司失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(mContext, "删除了解的公司失败");
            }
        });
    }

    public UserBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends each map value that the list does not already contain (by equals), in the map's
     * iteration order. No notify call is made, so the caller must refresh the view.
     */
    public void setMap(Map<String, UserBean> map) {
        if (map != null) {
            for (UserBean bean : map.values()) {
                if (!mList.contains(bean))
                    mList.add(bean);

            }
        }
    }

    /**
     * Same merge as setMap: duplicates by equals are skipped, a null map is ignored and the view
     * is not notified.
     */
    public void add(Map<String, UserBean> map) {
        if (map != null) {
            for (UserBean bean : map.values()) {
                if (!mList.contains(bean))
                    mList.add(bean);
            }
        }
    }

    /**
     * Adds each id not already present, so repeated calls do not create duplicates. The argument
     * must not be null.
     */
    public void setFriendsList(List<String> friendsList) {
        for (String s : friendsList) {
            if (!this.friendsList.contains(s)) {
                this.friendsList.add(s);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView civ_icon;
        private TextView tv_KCP_userName;
        private TextView tv_KCP_message;
        private TextView tv_KCP_site;
        private com.rey.material.widget.TextView tv_concern;

        private boolean isFollows;


        public ViewHolder(View itemView) {
            super(itemView);
            civ_icon = (ImageView) itemView.findViewById(R.id.civ_icon);
            tv_KCP_userName = (TextView) itemView.findViewById(R.id.tv_KCP_userName);
            tv_KCP_message = (TextView) itemView.findViewById(R.id.tv_KCP_message);
            tv_KCP_site = (TextView) itemView.findViewById(R.id.tv_KCP_site);
            tv_concern = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_concern);
            // A row tap passes the holder's current adapter position to whatever listener was last
            // set by onBindViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
            tv_concern.setVisibility(View.GONE);
        }
    }

    public void setShowConcern(boolean show) {
        this.showConcern = show;
    }

    public void setShowDelete(boolean show) {
        this.showDelete = show;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
