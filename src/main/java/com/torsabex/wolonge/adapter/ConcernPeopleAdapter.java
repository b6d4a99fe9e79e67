/*
 * Lists followed users by uid, with profile data kept separately in userMap and filled by
 * putUsers. A row whose uid has no UserBean yet is bound blank with its click targets cleared.
 * Filled rows show an avatar with sex-specific image options, plus nickname, company and an
 * experience line. Clicking the avatar, the name or the swipe layout opens that user's page. The
 * delete area confirms, then calls the followUser endpoint; a code of 200 posts a
 * QunJuTouXiangOptionFollowEvent with isfollowed "0" on the default EventBus and removes the row.
 * The concern button calls the same endpoint and restyles itself from the returned info value.
 * isSubmitting, shared by all rows, keeps a second delete from starting while one is pending.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.customview.SwipeLayout;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConcernPeopleAdapter extends RecyclerView.Adapter<ConcernPeopleAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Uids in display order, held by reference to the caller's list, so removals here change that
     * list too.
     */
    private final List<String> mList;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    private final DisplayImageOptions options;
    /**
     * Profile data keyed by uid; entries are only ever added or overwritten, never removed.
     */
    private Map<String, UserBean> userMap;
    private boolean isSubmitting;
    /**
     * Uids shown with the mutual-follow label; it only grows, through setFriendsList.
     */
    List<String> friendsList;

    public ConcernPeopleAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();// 图片显示选项
        userMap = new HashMap<>();
        friendsList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_concern_people, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String uid = getItem(position);
        final UserBean userBean = userMap.get(uid);
        // With no bean, the adapter's default options are used. Otherwise the options come from
        // the user's sex, so the placeholder avatar can differ per user.
        DisplayImageOptions options = userBean == null ? this.options : ImageLoaderOptionsUtil
                .getUserIconImageLoaderOption(userBean.getUser_sex());

        if (userBean == null) {
            // 共同线索
            holder.tvExperience.setText("");
            // 用户icon
            ImageLoader.getInstance().displayImage(null, holder.civIcon,
                    options, new SimpleImageLoadingListener());
            // 用户昵称
            holder.tvUserName.setText("");
            // 用户公司名
            holder.tvCompanyName.setText("");

            // Clearing these stops a recycled holder from opening the profile of whichever user it
            // showed before.
            holder.civIcon.setOnClickListener(null);
            holder.tvUserName.setOnClickListener(null);
        } else {

            // 共同线索
            String exp = Util.getExp(userBean);

            holder.tvExperience.setText(exp);
            // 用户icon
            ImageLoader.getInstance().displayImage(userBean.getUser_avatar(),
                    holder.civIcon, options, new SimpleImageLoadingListener());
            // 用户昵称
            holder.tvUserName.setText(userBean.getUser_nick_name());
            // 用户公司名
            holder.tvCompanyName.setText(userBean.getCompany());

            holder.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, userBean.getUid());
                }
            });

            holder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, userBean.getUid());
                }
            });

            holder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSubmitting){
                        Util.showToast("正在处理，请稍后。");
                    }else{
                        isSubmitting = true;
                        // Passes the position captured at bind time, which deleteConcernPeople
                        // later uses to remove the uid.
                        deleteConcernPeople(userBean,position);
                    }
                }
            });

            holder.slConcernPeople.setListener(new SwipeLayout.onClickListener() {
                @Override
                public void onclick() {
                    // Uses the uid stored at the bound position rather than the bean's uid; the
                    // two match as long as userMap is keyed by uid.
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, getItem(position));
                }
            });
        }


        // Membership in friendsList alone decides the initial label and colour; the button's
        // background is set only after a server reply.
        if (friendsList.contains(uid)) {
            holder.tvConcern.setText(mContext.getString(R.string.concern_earch_other));
            holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
        } else {
            holder.tvConcern.setText(mContext.getString(R.string.plus_concern));
            holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
        }

        // The server's info string gives the new state: "2" is mutual, "1" is followed, and "0" is
        // not followed. Only "0" also posts the unfollow event. Code -998 shows the login-invalid
        // toast, and any other code or info value changes nothing.
        holder.tvConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("uid", userBean.getUid());
                client.get(mContext, "https://api.example/api/follow/followUser", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        BaseDataBean bdb = null;
                        try {
                            bdb = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            return;
                        }

                        Logger.e(s);
                        switch (bdb.getCode()) {
                            case 200:
                                switch (bdb.getInfo()) {
                                    case "2":
                                        holder.tvConcern.setText("相互关注");
                                        holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                        holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people);
                                        break;
                                    case "0":
                                        holder.tvConcern.setText(R.string.plus_concern);
                                        holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
                                        holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people_);

                                        // Tells EventBus subscribers that this uid is no longer
                                        // followed, so other screens can update their own state.
                                        QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                                        event.setUid(userBean.getUid());
                                        event.setIsfollowed("0");
                                        EventBus.getDefault().post(event);
                                        break;
                                    case "1":
                                        holder.tvConcern.setText("已关注");
                                        holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                        holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people);
                                        break;
                                }
                                break;
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                        }
                    }

                    // A failed request leaves the button and the flags as they were.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            }
        });
    }

    /**
     * Confirms, then sends the follow-toggle request for this user. Every dialog exit and request
     * callback resets isSubmitting, or further deletes stay blocked.
     */
    private void deleteConcernPeople(final UserBean userBean, final int position) {
        new AlertDialog.Builder(mContext).setTitle("取消关注")
                .setMessage("真的要取消关注吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("uid", userBean.getUid());
                client.get(mContext, "https://api.example/api/follow/followUser", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Cleared before parsing, so the parse-error return also frees the flag.
                        isSubmitting = false;
                        String s = new String(responseBody);
                        BaseDataBean bdb = null;
                        try {
                            bdb = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            return;
                        }

                        Logger.e(s);
                        // Code 200 counts as unfollowed and removes the row, and -998 means the
                        // login has expired. Other codes leave the row in place with no message.
                        switch (bdb.getCode()) {
                            case 200:
                                Util.showToast("已取消关注");
                                QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                                event.setUid(userBean.getUid());
                                event.setIsfollowed("0");
                                EventBus.getDefault().post(event);

                                // Removes by the position captured at bind time.
                                // notifyDataSetChanged then rebinds every row, so each listener
                                // captures its new position; notifying one row only would leave
                                // later rows holding stale positions.
                                final int pos = position;
                                mList.remove(pos);
                                notifyDataSetChanged();

                                break;
                            case -998:
                                Util.showToast(UIUtils.getString(R.string.login_invalid));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Util.showToast("网络错误");
                        isSubmitting = false;
                    }
                });
            }
        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSubmitting = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isSubmitting = false;
                    }
                }).show();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircularImageView civIcon;
        private final TextView tvUserName;
        private final TextView tvExperience;
        private final TextView tvCompanyName;
        private final com.rey.material.widget.TextView tvConcern;
        private final RelativeLayout rlDelete;
        private final SwipeLayout slConcernPeople;

        public ViewHolder(View itemView) {
            super(itemView);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvExperience = (TextView) itemView.findViewById(R.id.tv_experience);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvConcern = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_concern);
            slConcernPeople = (SwipeLayout) itemView.findViewById(R.id.sl_concern_people);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);

            // The concern button starts hidden whenever a holder is built, whatever its bound
            // state.
            tvConcern.setVisibility(View.GONE);

            // getAdapterPosition may be -1 (NO_POSITION) while the row is being removed, and it is
            // passed on unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    private String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends only uids not already listed and does not notify the adapter. A null list throws a
     * NullPointerException in the for-each.
     */
    public void addUids(List<String> list) {
        for (String s : list
                ) {
            if (!mList.contains(s)) {
                mList.add(s);
            }
        }
    }

    /**
     * Merges the map into userMap, so a later bean replaces an earlier one for the same uid. A
     * null map is ignored.
     */
    public void putUsers(Map<String, UserBean> map) {
        if (map != null) {
            userMap.putAll(map);
        }
    }

    /**
     * Adds only new uids and never removes any, so a user stays labelled mutual until the adapter
     * is recreated. A null list throws.
     */
    public void setFriendsList(List<String> friendsList) {
        for (String s : friendsList
                ) {
            if (!this.friendsList.contains(s)) {
                this.friendsList.add(s);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
