/*
 * Shows search results as RecyclerView rows built from two sources. The caller's
 * SearchUserResultBean list supplies name, city, job, years and follow state, while avatar, sex
 * and company come from a uid-keyed UserBean map filled through addMap. A row whose uid has no map
 * entry is blanked instead of drawn, so profiles must be added before the rows can show. The
 * follow button sends a request on every tap, and the reply's info value decides the new state.
 * That state is written into the bean, painted straight onto the holder and posted on EventBus as
 * a QunJuTouXiangOptionFollowEvent for the same uid.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SearchUserResultBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserResultAdapter extends RecyclerView.Adapter<SearchUserResultAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * The caller's list object is stored as is, so add writes into it and outside changes to it
     * show here once the adapter is notified.
     */
    private final List<SearchUserResultBean> mList;
    private final LayoutInflater inflater;
    final SimpleDateFormat format;
    List<String> friendsList;//自己的好友列表字符串集合
    /**
     * Maps uid to profile details; addMap merges into it, and a later entry for the same uid
     * replaces the earlier one.
     */
    Map<String,UserBean> map;
    public SearchUserResultAdapter(Context c, List<SearchUserResultBean> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        format = new SimpleDateFormat("HH:mm MM-dd yyyy");
        map=new HashMap<String,UserBean>();
        friendsList=new ArrayList<String>();;
    }


    /**
     * A null map is ignored. Nothing is notified, so rows already bound stay blank until they are
     * rebound.
     */
    public void addMap(Map<String,UserBean> map){
        if(null!=map){
            this.map.putAll(map);
        }

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_search_user_result, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SearchUserResultBean  bean=getItem(position);
        String s = String.valueOf(getItem(position));
        // A row is drawn only when a profile for its uid is already in the map.
        final UserBean ub = map.get(bean.getUid());
        if(null!=ub){
            // trim() is called directly, so a mapped UserBean must carry a non-null sex value.
            DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(ub.getUser_sex().trim());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ub.getUser_avatar(),
                    holder.civIcon,
                    options,
                    new SimpleImageLoadingListener());

            // Company comes from the profile map; the rest of the row's text comes from the result
            // bean.
            holder.tvCompanyName.setText(ub.getCompany());
            // Years text is formatted by Util.getYears2 from the bean's working years.
            holder.tvExperience.setText(Util.getYears2(bean.getWorking_years()));
            holder.tvLocation.setText(bean.getReal_city());
            holder.tvName.setText(bean.getUser_nick_name());
            holder.tvjob.setText(bean.getJob());
            // The name and the avatar both open the user's page for this bean's uid.
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext,bean.getUid());
                }
            });
            holder.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext,bean.getUid());

                }
            });
            // Every bind of a mapped row installs a new adapter-wide listener, replacing any set
            // from outside. The ViewHolder's row tap calls it, and it looks up the user from the
            // tapped position at click time.
            setOnClickListener(new OnItemClickListener() {
                @Override
                public void onItemclick(int position) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext,getItem(position).getUid());

                }
            });

            SharedPreferences sp = mContext.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE);
            String lu_id  = sp.getString("uid", "");
            Logger.e("uiduid"+lu_id+"***"+bean.getUid());

            String follow = bean.getFollow();
            int ifollow=-1;//默认值，没得设置好友按钮显示的哪一个
            // Turns the string state into an int. Any other value leaves -1, which matches no case
            // below, so the button keeps the text from the recycled row.
            switch (follow){
                case "0":
                    ifollow=0;
                    break;
                case "1":
                    ifollow=1;
                    break;
                case "2":
                    ifollow=2;
                    break;

            }
            switch (ifollow){
                case 0:
                    holder.tv_concern.setText("+关注");
                    // Not-followed is shown in the light green colour; followed and mutual share
                    // another colour.
                    holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_light_green_color));

                    break;
                case 1:
                    holder.tv_concern.setText("已关注");
                    holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                    break;
                case 2:
                    holder.tv_concern.setText("相互关注");
                    holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                    break;

            }
            holder.tv_concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new client is built for each tap and sends the shared headers from
                    // Util.getCommenHeader.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.add("uid",bean.getUid());
                    // The request goes out whatever the current state; the server's info value
                    // decides the result, and 0 means the user is now unfollowed.
                    client.get(mContext, "https://html5.wolonge.com/api/follow/followUser", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            String s = new String(responseBody);
                            Logger.e(s);
                            BaseDataBean bdb = null;
                            try {
                                // If parsing fails, bdb stays null, so only the error toast
                                // appears and nothing else changes.
                                bdb = ParseUtil.getBaseDataBean(s);
                            } catch (JsonToBeanException e) {
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                            if (null != bdb) {
                                if (bdb.getCode() == 200 && "1".equals(bdb.getInfo())) {
                                    //关注成功
                                    QunJuTouXiangOptionFollowEvent qJTXOptoinMeEvent = new QunJuTouXiangOptionFollowEvent();
                                    qJTXOptoinMeEvent.setUid(bean.getUid());
                                    qJTXOptoinMeEvent.setIsfollowed("1");
                                    EventBus.getDefault().post(qJTXOptoinMeEvent);
                                    // 更新UI
                                    Util.showToast(mContext,"关注成功");
                                    // The holder is updated in place and the bean is set as well,
                                    // so a later rebind shows the same state.
                                    holder.tv_concern.setText("已关注");
                                    holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                    bean.setFollow("1");
                                } else if (bdb.getCode() == 200 && "0".equals(bdb.getInfo())) {
                                    //取消关注
                                    QunJuTouXiangOptionFollowEvent qJTXOptoinMeEvent = new QunJuTouXiangOptionFollowEvent();
                                    qJTXOptoinMeEvent.setUid(bean.getUid());
                                    qJTXOptoinMeEvent.setIsfollowed("0");
                                    EventBus.getDefault().post(qJTXOptoinMeEvent);
                                    Util.showToast(mContext,"已取消关注");
                                    // 更新UI
                                    holder.tv_concern.setText(R.string.plus_concern);
                                    holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
                                    bean.setFollow("0");
                                }else if (bdb.getCode() == 200 && "2".equals(bdb.getInfo())) {
                                    //相互关注
                                    QunJuTouXiangOptionFollowEvent qJTXOptoinMeEvent = new QunJuTouXiangOptionFollowEvent();
                                    qJTXOptoinMeEvent.setUid(bean.getUid());
                                    // A mutual follow is also broadcast as 1, while the bean
                                    // itself stores 2.
                                    qJTXOptoinMeEvent.setIsfollowed("1");
                                    EventBus.getDefault().post(qJTXOptoinMeEvent);
                                    // 更新UI
                                    Util.showToast(mContext,"关注成功");
                                    holder.tv_concern.setText("相互关注");
                                    holder.tv_concern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                    bean.setFollow("2");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
                }
            });
        } else {
            // Cancels any pending avatar load so a late image from the previous binding does not
            // land in this recycled view. Every field is then blanked and the click handlers
            // removed, so an unmapped row shows nothing and cannot be tapped.
            ImageLoader.getInstance().cancelDisplayTask(holder.civIcon);
            holder.civIcon.setImageDrawable(null);
            holder.civIcon.setOnClickListener(null);
            holder.tvCompanyName.setText("");
            holder.tvExperience.setText("");
            holder.tvLocation.setText("");
            holder.tvName.setText("");
            holder.tvName.setOnClickListener(null);
            holder.tvjob.setText("");
            holder.tv_concern.setText("");
            holder.tv_concern.setOnClickListener(null);
        }

    }


    /**
     * Plain list access; a position outside the list throws IndexOutOfBoundsException.
     */
    public SearchUserResultBean getItem(int position) {
        return mList.get(position);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 加入一个list现有集合中
     *
     * @param list
     */
    public void add(List<SearchUserResultBean> list) {
        // Appends only beans not already present by equals. The beans go into the caller's list,
        // and nothing is notified.
        for (SearchUserResultBean tpbean : list) {
            if (!mList.contains(tpbean)) {
                mList.add(tpbean);
            }
        }
    }
    /**
     * Looks up the seven child views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CircularImageView civIcon;
        private final TextView tvName;
        private final TextView tvLocation;
        private final TextView tvExperience;
        private final TextView tvCompanyName;
        private final TextView tv_concern;
        private final TextView tvjob;
        public ViewHolder(View itemView) {
            super(itemView);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_uname);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvExperience = (TextView) itemView.findViewById(R.id.tv_experience);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            // The follow view is cast to the rey material TextView subclass and stored as a plain
            // TextView.
            tv_concern = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_concern);
            tvjob=(TextView)itemView.findViewById(R.id.tv_job_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Calls whichever listener was set last, which after any bind of a mapped
                        // row is the one installed in onBindViewHolder.
                        listener.onItemclick(getAdapterPosition());

                    }
                }
            });
        }


    }
    OnItemClickListener item;
    private OnItemClickListener listener;

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
