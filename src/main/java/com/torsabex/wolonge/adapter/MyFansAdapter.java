/*
 * Shows a RecyclerView list of users identified by uid strings. Each row is drawn from a
 * separately supplied uid-to-UserBean map and from an optional list of uids that are already
 * followed back. The uid order in mList sets the rows, putUsers fills userMap and setFriendsList
 * fills friendsList, and a row is drawn in full only once its bean is present. Tapping the avatar
 * or the name opens that user's page. When isMyFans is true, the follow button sends a follow
 * request and restyles itself from the server's reply.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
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
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansAdapter extends RecyclerView.Adapter<MyFansAdapter.ViewHolder>
{
    protected final Context mContext;
    /**
     * Sets row order and count. getItemCount and getItem read it directly and addUids appends to
     * it, so the list passed to the constructor is the one that gets changed.
     */
    protected final List<String> mList;
    protected final LayoutInflater inflater;
    protected final DisplayImageOptions options;
    /**
     * Beans keyed by uid. putUsers merges into it, so a later bean for the same uid replaces the
     * earlier one.
     */
    protected Map<String, UserBean> userMap;
    /**
     * Assigned in the constructor and read in the ViewHolder constructor. When it is false, every
     * holder created hides the follow button.
     */
    protected boolean isMyFans;
    protected TextView tvConcern;

    public MyFansAdapter(Context c, List<String> list,boolean isMyFans)
    {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        // Used only when clearing a row's icon. A bound row uses sex-specific options held in a
        // local variable of the same name.
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
        userMap = new HashMap<>();
        // friendsList must exist before setFriendsList merges into it, and the field is declared
        // further down the class.
        friendsList = new ArrayList<>();
        this.isMyFans = isMyFans;
    }

    @Override
    public MyFansAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent supplies layout params but the view is not attached, because RecyclerView
        // attaches item views itself.
        View v = inflater.inflate(R.layout.item_my_fans, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyFansAdapter.ViewHolder holder, int position)
    {
        String uid = getItem(position);
        // A uid with no entry in userMap clears the reused holder until putUsers supplies the
        // bean and the row is bound again.
        final UserBean userBean = userMap.get(uid);
        if(userBean != null)
        {
            String exp = Util.getExp(userBean);
            holder.tvExperience.setText(exp);

            DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userBean.getUser_sex());
            ImageLoader.getInstance().displayImage(userBean.getUser_avatar(), holder.civIcon, options,
                    new SimpleImageLoadingListener());
            holder.tvUserName.setText(userBean.getUser_nick_name());
            holder.tvCompanyName.setText(userBean.getCompany());

            holder.civIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, userBean.getUid());
                }
            });
            holder.tvUserName.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, userBean.getUid());
                }
            });
            // Each bind that has a bean replaces the one adapter-wide listener. The new listener
            // looks up the uid by the tapped position in mList, so it does not depend on which row
            // installed it. Until the first such bind, listener is null and row taps do nothing.
            setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemclick(int position)
                {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext,getItem(position));
                }
            });

            // 判断是否已关注此用户
            if(MyFansAdapter.this.friendsList.contains(uid))
            {
                holder.tvConcern.setText("相互关注");
                holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people);
            }
            else
            {
                holder.tvConcern.setText(R.string.plus_concern);
                holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
                holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people_);
            }

            // 加关注
            holder.tvConcern.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Each tap makes a new client and sends a GET carrying the target's uid and
                    // the common headers. The reply arrives in the handler below.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.add("uid", userBean.getUid());
                    client.get(mContext, "https://html5.example/api/follow/followUser", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler()
                    {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                        {
                            String s = new String(responseBody);
                            BaseDataBean bdb = null;
                            try
                            {
                                // If parsing fails, a server-error toast is shown and bdb stays
                                // null, so neither branch below runs.
                                bdb = ParseUtil.getBaseDataBean(s);
                            }
                            catch(JsonToBeanException e)
                            {
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                            Logger.e(s);
                            // Code 200 with info "2" is drawn as mutual following, and code 200
                            // with info "0" as unfollowed. Any other code or info leaves the
                            // button unchanged. The holder captured at bind time is restyled
                            // directly while friendsList stays as it was, so a later rebind draws
                            // the button from friendsList alone.
                            if(bdb != null && bdb.getCode() == 200 && "2".equals(bdb.getInfo()))
                            {
                                Util.showToast(mContext,"关注成功");
                                holder.tvConcern.setText("相互关注");
                                holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people);
                            }
                            else if(bdb != null && bdb.getCode() == 200 && "0".equals(bdb.getInfo()))
                            {
                                Util.showToast(mContext,"已取消关注");
                                holder.tvConcern.setText(R.string.plus_concern);
                                holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
                                holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people_);
                            }
                        }

                        // A failed request changes nothing on screen.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                        {

                        }
                    });
                }
            });

        }
        else
        {
            holder.tvExperience.setText("");
            holder.tvUserName.setText("");
            holder.tvCompanyName.setText("");
            ImageLoader.getInstance().displayImage(null, holder.civIcon, options);
            // Clearing the listeners stops a reused holder from opening, or following, the user it
            // showed before.
            holder.civIcon.setOnClickListener(null);
            holder.tvUserName.setOnClickListener(null);
            holder.tvConcern.setOnClickListener(null);
            holder.tvConcern.setText(R.string.plus_concern);
            holder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.login_button_enabled_color));
            holder.tvConcern.setBackgroundResource(R.drawable.shape_concern_people_);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside mList, as List.get does.
     */
    protected String getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    /**
     * Appends only uids that are not yet present, so earlier entries keep their positions. Each
     * contains check is linear in the list size. Nothing is notified, so the RecyclerView shows
     * new rows only once it is told of the change.
     */
    public void addUids(List<String> list)
    {
        for(String s : list)
        {
            if(!mList.contains(s))
            {
                mList.add(s);
            }
        }
    }

    /**
     * A null map is ignored. This method does not notify the adapter either, so rows already bound
     * stay blank until they are rebound.
     */
    public void putUsers(Map<String, UserBean> map)
    {
        if(map != null)
        {
            userMap.putAll(map);
        }
    }

    /**
     * Inner, non-static holder, so it can read the adapter's isMyFans and listener fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        protected final CircularImageView civIcon;
        protected final android.widget.TextView tvUserName;
        protected final android.widget.TextView tvExperience;
        protected final android.widget.TextView tvCompanyName;
        protected final TextView tvConcern;

        public ViewHolder(View itemView)
        {
            super(itemView);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvUserName = (android.widget.TextView) itemView.findViewById(R.id.tv_user_name);
            tvExperience = (android.widget.TextView) itemView.findViewById(R.id.tv_experience);
            tvCompanyName = (android.widget.TextView) itemView.findViewById(R.id.tv_company_name);
            tvConcern = (TextView) itemView.findViewById(R.id.tv_concern);
            tvConcern.setVisibility(View.VISIBLE);
            // Decided once per holder, at creation, from the current value of isMyFans.
            if(!isMyFans){
                tvConcern.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listener is read at tap time, so the one that runs is the one installed
                    // by the most recent bind.
                    if(listener != null)
                    {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    List<String> friendsList;
    /**
     * Merges uids into friendsList without duplicates and never removes entries. No notify call is
     * made, so bound rows keep their button look until they are rebound.
     */
    public void setFriendsList(List<String> friendsList)
    {
        for(String s : friendsList)
        {
            if(!MyFansAdapter.this.friendsList.contains(s))
            {
                MyFansAdapter.this.friendsList.add(s);
            }
        }
    }

    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }
}
