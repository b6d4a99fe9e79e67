/*
 * Shows answers (OfficeAdviceBean.Ans) in a RecyclerView and lets the user like one.
 * onBindViewHolder fills each row from the list and wires its clicks. The name and avatar open
 * another user's page unless the answer's uid equals the one stored under "uid" in the
 * "pre_user_info" preferences, and the count view calls zan. zan posts the answer id with the
 * common headers, parses the reply into a BaseDataBean and maps its code to a toast, raising the
 * shown counts by one on success. A click on the whole row goes to the optional
 * OnItemClickListener with the holder's adapter position.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.OfficeAdviceBean;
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

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class OfficeAdviceAdapter extends RecyclerView.Adapter<OfficeAdviceAdapter.OfficeAdviceHolder> {

    /**
     * setList swaps this reference without notifying the RecyclerView, so refreshing the view is
     * left to the caller.
     */
    private List<OfficeAdviceBean.Ans> list;
    private Context context;
    private OnItemClickListener listener;

    public void setList(List<OfficeAdviceBean.Ans> list) {
        this.list = list;
    }

    public OfficeAdviceAdapter(List<OfficeAdviceBean.Ans> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public OfficeAdviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.office_advice_item, parent, false);
        OfficeAdviceHolder holder = new OfficeAdviceHolder(view);

        return holder;
    }

    /**
     * Delegates to the base class, so every row has the same view type and the one layout inflated
     * above.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final OfficeAdviceHolder holder, final int position) {
        OfficeAdviceBean.Ans ans = list.get(position);
        // Every user field comes from getUser_info(), so each Ans is expected to carry user info.
        holder.user_name.setText(ans.getUser_info().getUsername());
        DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(ans.getUser_info().getUser_sex());
        ImageLoader.getInstance().displayImage(ans.getUser_info().getUser_avatar(), holder.user_icon, options, new SimpleImageLoadingListener());
        String yf = Util.getYearsAndIndustry(ans.getUser_info().getWorking_years(), ans.getUser_info().getFunctions());
        holder.user_exp_work.setText(yf);
        holder.ans_time.setText(Util.handleTime(ans.add_time));
        holder.ans_desc.setText(ans.getData().getContent());
        // ans_recommend shows getAgree() after a prefix, while ans_zan_count shows the bare like
        // count and ans_zan shows the same count after its own prefix.
        holder.ans_recommend.setText("评论 " + ans.getAgree());
        holder.ans_zan_count.setText(ans.getZan_count());
        holder.ans_zan.setText("赞同 " + ans.getZan_count());
        // Same check as the avatar listener below; the stored uid is read again from preferences
        // on every click.
        holder.user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果当前用户点击自己头像则不跳转 否则跳转到他人主页
                if (!list.get(position).getUser_info().getUid().equals(
                        context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
                    GotoNewPeoplePager.openOtherPeoplePager(context, list.get(position).getUser_info().getUid());
                }
            }
        });
        holder.user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果当前用户点击自己头像则不跳转 否则跳转到他人主页
                if (!list.get(position).getUser_info().getUid().equals(
                        context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
                    GotoNewPeoplePager.openOtherPeoplePager(context, list.get(position).getUser_info().getUid());
                }
            }
        });
        // Tapping the count view sends a like request for this row.
        holder.ans_zan_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zan(position, holder);
            }
        });
    }

    /**
     * Creates a new AsyncHttpClient on every call and sends feed_id taken from the row's getId().
     */
    private void zan(final int position, final OfficeAdviceHolder holder) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id", list.get(position).getId());
        Logger.e(params.toString());

        Header[] header = Util.getCommenHeader(context);
        // The callbacks update the holder that was passed in, which is the one captured when the
        // click listener was created.
        client.post(context, "https://html5.app.example/submit/feed/zan", header, params, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                BaseDataBean bd = null;
                String s = new String(responseBody);
                // If parsing fails, a server-error toast is shown and bd stays null, so none of
                // the branches below match.
                try {
                    bd = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (bd != null) {
                    Logger.e(bd.getInfo());
                }
                // Code 200 means the like was accepted: both views show the stored count plus one,
                // so "4" becomes 5. The Ans in the list is not updated here.
                if (statusCode == 200 && bd != null && bd.getCode() == 200) {
                    Util.showToast(context, "赞成功");
                    holder.ans_zan_count.setText("" + (Integer.parseInt(list.get(position).getZan_count()) + 1));
                    holder.ans_zan.setText("赞同 " + (Integer.parseInt(list.get(position).getZan_count()) + 1));
                } else if (statusCode == 200 && bd != null && bd.getCode() == 500) {
                    Util.showToast(context, "您已经赞过了");
                } else if (statusCode == 200 && bd != null && bd.getCode() == 502) {
                    Util.showToast(context, "您不可以赞自己");
                }
            }

            // Network failures end here with no message to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class OfficeAdviceHolder extends RecyclerView.ViewHolder {

        private TextView user_name, user_exp_work, ans_time, ans_zan_count;
        private TextView ans_desc, ans_recommend, ans_zan;
        private CircularImageView user_icon;


        public OfficeAdviceHolder(View itemView) {
            super(itemView);
            user_icon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            user_name = (TextView) itemView.findViewById(R.id.tv_name);
            user_exp_work = (TextView) itemView.findViewById(R.id.tv_exp_work);
            ans_time = (TextView) itemView.findViewById(R.id.tv_ans_time);
            ans_zan_count = (TextView) itemView.findViewById(R.id.tv_arrow_count);
            ans_desc = (TextView) itemView.findViewById(R.id.tv_response_desc);
            ans_recommend = (TextView) itemView.findViewById(R.id.tv_response_count);
            ans_zan = (TextView) itemView.findViewById(R.id.tv_response_sameask_count);
            // getAdapterPosition is read at click time, so it follows moved rows; it returns
            // RecyclerView.NO_POSITION (-1) while a row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemclick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * The row click reads this field on every click, so the listener can be set or replaced at any
     * time, and null turns row clicks off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
