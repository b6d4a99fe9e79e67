/*
 * Shows the user's followed companies in a RecyclerView, each row with logo, display name, city
 * and link, inside a SwipeLayout whose click opens CompanyActivity and whose delete area
 * unfollows. A delete first asks for confirmation in a dialog, then sends an asynchronous GET to
 * the followCompany endpoint. When the parsed follow flag comes back as 0, the bean is removed
 * from the list and only that row is notified. The isSumbitting flag is shared by all rows and
 * blocks a second delete until the dialog closes or the request ends. The constructor's list is
 * the backing store, so setMap, clear and both add methods change the caller's list and leave
 * notifying to the caller.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.bean.IsFollowCompanyBean;
import com.torsabex.wolonge.customview.SwipeLayout;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConcernCompanyAdapter extends RecyclerView.Adapter<ConcernCompanyAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied: every removal or addition here also changes the list the
     * caller passed in.
     */
    private final List<ConcernCompanyBean> mList;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    private boolean showConcern = true;
    private final DisplayImageOptions options;
    /**
     * One flag for the whole adapter, so only one unfollow can be pending at a time across all
     * rows.
     */
    private boolean isSumbitting;

    public ConcernCompanyAdapter(Context context, List<ConcernCompanyBean> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_concern_company, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listeners below capture this bean rather than the position, so a later removal can
        // find the row even if positions have shifted since binding.
        final ConcernCompanyBean ccb = getItem(position);

        holder.tvCompanyLocation.setText(Util.getCompanyCity(ccb));

        //得到图片
        ImageLoader.getInstance().displayImage(ccb.getCompany_logo(), holder.ivCompanyLogo, options, new SimpleImageLoadingListener());

        // Uses the short name when it is neither null nor empty, and otherwise falls back to the
        // full company name.
        if(!TextUtils.isEmpty(ccb.getShort_name())){
            holder.tvCompanyName.setText(ccb.getShort_name());
        }else{
            holder.tvCompanyName.setText(ccb.getCompany_name());
        }

        holder.tvCompanyWebSite.setText(ccb.getLink());

        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the dialog opens and is cleared by the negative button,
                // by the cancel listener, or by either request callback.
                if (isSumbitting) {
                    Util.showToast("正在取消围观，请稍后。");
                } else {
                    isSumbitting = true;
                    deleteConcernCompany(ccb);
                }
            }
        });

        holder.slConcernCompany.setListener(new SwipeLayout.onClickListener() {

            @Override
            public void onclick() {
                // Passes the full company name, never the short one, as the companyName extra.
                Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name());
                mContext.startActivity(intent);
            }

        });

    }

    /**
     * Shows a confirm dialog and sends the unfollow request only on the positive button. Every
     * exit from the dialog or the request must reset isSumbitting, or deletes stay blocked.
     */
    private void deleteConcernCompany(final ConcernCompanyBean ccb) {
        new AlertDialog.Builder(mContext)
                .setTitle("取消围观")
                .setMessage("真的要取消围观吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        // The company id goes both into the query parameters and onto the end of
                        // the URL path.
                        params.add("company_id", ccb.getCompany_id());
                        Logger.e(params.toString());

                        Header[] header = Util.getCommenHeader(mContext);

                        client.get(mContext, "https://api.example/api/follow/followCompany/" + ccb.getCompany_id(), header, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // The flag is cleared before parsing, so the early return on a
                                // parse error still frees it.
                                isSumbitting = false;
                                Logger.e("https://api.example/api/follow/followCompany/" + ccb.getCompany_id());
                                String s = new String(responseBody);
                                Logger.e(s);


                                BaseDataBean bd = null;
                                try {
                                    // A body that does not parse shows the server-error toast and
                                    // returns, leaving the list unchanged.
                                    bd = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    return;
                                }

                                Logger.e(bd.getInfo());

                                // The info field is parsed a second time into the follow state,
                                // because the same endpoint toggles following and reports the new
                                // state there.
                                IsFollowCompanyBean isFollowCompanyBean = ParseUtil.getIsFollowCompanyBean(bd.getInfo());


                                // For example, HTTP 200 with code 200 and follow 0 means the
                                // company is now unfollowed, so its row is removed. Follow 1 means
                                // it was followed again, so only a toast appears and the row
                                // stays. Any other code changes nothing.
                                if (statusCode == 200&&bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow()==0) {
                                    //删除ccb
                                    Util.showToast(mContext, "取消围观成功");

                                    // Found by equals, not by the bind-time position. If the bean
                                    // has since been cleared from the list, pos is -1 and nothing
                                    // is removed.
                                    final int pos = mList.lastIndexOf(ccb);
                                    if (pos >= 0) {
                                        mList.remove(pos);
                                        // Notifies just the removed row, so the others are not
                                        // rebound.
                                        notifyItemRemoved(pos);
                                    }
                                }else if (statusCode == 200&&bd != null && bd.getCode() == 200 && isFollowCompanyBean.getFollow()==1){
                                    Toast.makeText(mContext, "围观成功", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // Shows a network-error toast, then clears the flag so the user
                                // can retry.
                                Util.showToast("网络错误");
                                isSumbitting = false;
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isSumbitting = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a touch outside the dialog cancels without a button click, so
                        // the flag must be cleared here too.
                        isSumbitting = false;
                    }
                })
                .show();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCompanyLogo;
        private final TextView tvCompanyName;
        private final TextView tvCompanyLocation;
        private final TextView tvCompanyWebSite;
        private final RelativeLayout rlDelete;
        private final SwipeLayout slConcernCompany;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
            tvCompanyWebSite = (TextView) itemView.findViewById(R.id.tv_company_web_site);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
            slConcernCompany = (SwipeLayout) itemView.findViewById(R.id.sl_concern_company);

            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed, and the listener receives that value as it is.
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

    public ConcernCompanyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends each map value not already present, in the map's iteration order, and does not
     * notify the adapter.
     */
    public void setMap(Map<String, ConcernCompanyBean> map) {
        Iterator<ConcernCompanyBean> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            ConcernCompanyBean bean = iterator.next();
            if (!mList.contains(bean)) {
                mList.add(bean);
            }
        }
    }

    /**
     * Appends only beans not already in the list, compared with equals, and ignores a null list.
     * The adapter is not notified.
     */
    public void add(List<ConcernCompanyBean> list) {
        if (list != null) {
            for (ConcernCompanyBean bean : list) {
                if (!mList.contains(bean)) {
                    mList.add(bean);
                }
            }
        }
    }

    public void setShowConcern(boolean show) {
        this.showConcern = show;
    }

    /**
     * Empties the backing list without notifying the adapter.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Whatever replace is, a non-null list replaces the whole contents, duplicates included, and
     * an empty one just clears. A null list leaves the contents as they were. No notification is
     * sent.
     */
    public void add(List<ConcernCompanyBean> list, boolean replace) {
        if (list != null) {
            mList.clear();
            if (list != null && list.size() > 0) {
                for (ConcernCompanyBean bean : list) {
                    mList.add(bean);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
