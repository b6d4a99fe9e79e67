/*
 * Adapter that shows company search results in a RecyclerView, with an optional footer row that
 * opens the company-creation screen for the name set through setNewCompanyName. The iSshowButtom
 * flag decides both the item count and whether the position equal to the list size is the footer.
 * Each company row loads its logo, fills its text fields and gets a follow button. The button
 * sends a GET request, and the reply's follow value updates both the label and the bound bean. Row
 * taps are passed, with their adapter position, to the listener registered through
 * setOnItemClicked. The list is changed through add and clear without any notify call.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompleteCompanyInfoActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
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

import java.text.SimpleDateFormat;
import java.util.List;

public class FastSearchCompanyResultAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 for a
     * company row, 1 for the footer.
     */
    private static final int COMPANY_VIEW_TYEP = 0;
    private static final int BOTTOM_VIEW_TYEP = 1;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private final List<CompanyBean> mList;
    private final SimpleDateFormat format;
    private OnItemClickListener listener;
    /**
     * When true, getItemCount reports one extra position past the last company, and that position
     * is bound as the footer.
     */
    private boolean iSshowButtom = false;
    /**
     * Name handed to the company-creation screen; it stays empty until setNewCompanyName is called
     * and is read at click time, not at bind time.
     */
    private String newCompanyName = "";

    public FastSearchCompanyResultAdapter(Context c, List<CompanyBean> list) {
        mContext = c;
        // The caller's list is kept by reference, so add and clear also change the caller's list.
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption();
        format = new SimpleDateFormat("HH:mm MM-dd yyyy");
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    /**
     * With 3 companies and the footer shown, positions 0 to 2 return 0 and position 3 returns 1;
     * with the footer hidden, every position returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!iSshowButtom) {
            return COMPANY_VIEW_TYEP;
        } else {
            if (position == mList.size()) {
                return BOTTOM_VIEW_TYEP;
            }
            return COMPANY_VIEW_TYEP;
        }
    }

    /**
     * Only flips the flag and does not notify the RecyclerView, so the caller must refresh the
     * adapter for the footer to appear or disappear.
     */
    public void setShowButtom(boolean iSshowButtom) {
        this.iSshowButtom = iSshowButtom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Stays null for a view type other than the two codes above.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case COMPANY_VIEW_TYEP:
                // The parent is passed for layout params, but attachToRoot is false because the
                // RecyclerView attaches the view itself.
                View view = inflater.inflate(
                        R.layout.item_fast_search_company_result, parent, false);
                holder = new CompanyViewHolder(view);
                break;
            case BOTTOM_VIEW_TYEP:
                View bottomview = inflater.inflate(
                        R.layout.item_create_company_bottom, parent, false);
                holder = new BottomViewHolder(bottomview);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        // Dispatches on the holder class, so only company holders index into mList and the footer
        // position never reaches getItem.
        if (holder instanceof CompanyViewHolder) {
            final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            final CompanyBean bean = getItem(position);
            ImageLoader.getInstance().displayImage(bean.getCompany_logo(),
                    companyViewHolder.ivCompanyLogo, options,
                    new SimpleImageLoadingListener());
            companyViewHolder.tvCompanyLocation.setText(bean.getCity());
            companyViewHolder.tvCompanyScale.setText(bean.getScale());
            companyViewHolder.tvCompanyName.setText(bean.getCompany_name());
            companyViewHolder.tvIndustry.setText(
                    Util.getIndustry(bean.getIndustry()));
            // "1".equals also copes with a null follow value, which is shown like any other
            // non-"1" value as not followed.
            if ("1".equals(bean.getFollow())) {
                companyViewHolder.tvConcern.setText(R.string.already_concern);
                companyViewHolder.tvConcern.setTextColor(mContext.getResources()
                        .getColor(R.color.register_one_et_bg_color));
            } else {
                companyViewHolder.tvConcern.setText(R.string.plus_concern);
                companyViewHolder.tvConcern.setTextColor(mContext.getResources()
                        .getColor(R.color.login_button_enabled_color));
            }
            // A new listener is installed on every bind, replacing the one from the row this
            // holder showed before, so the captured bean and holder always belong to the current
            // row.
            companyViewHolder.tvConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same request whether the row is followed or not; the follow value
                    // in the reply, not the current label, decides the new state.
                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.add("company_id", bean.getCompany_id());
                    client.get(mContext,
                            "https://html5.service.example/api/follow/followCompany/",
                            Util.getCommenHeader(mContext),
                            params, new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int i,
                                                      cz.msebera.android.httpclient.Header[] headers,
                                                      byte[] bytes) {
                                    // Decoded with the platform default charset before being
                                    // logged and parsed.
                                    String respond = new String(bytes);
                                    Logger.e(respond);
                                    Logger.e("https://html5.service.example/api/follow/followCompany/");
                                    CompanyBean companyBean = new CompanyBean();
                                    // Only the follow field of the parsed reply is read.
                                    companyBean = ParseUtil.getCompanyBean(respond);
                                    // Sets both the visible text and the backing bean, so a later
                                    // rebind shows the same state. A response follow value other
                                    // than "1" or "0", or a reply that does not parse, changes nothing.
                                    if (companyBean != null && "1".equals(companyBean.getFollow())) {
                                        Util.showToast(mContext, "关注成功");
                                        companyViewHolder.tvConcern.setText("已关注");
                                        companyViewHolder.tvConcern
                                                .setTextColor(mContext
                                                        .getResources()
                                                        .getColor(R.color.register_one_et_bg_color));
                                        // Uses the bean captured when this row was bound.
                                        bean.setFollow("1");
                                    } else if (companyBean != null && "0".equals(companyBean.getFollow())) {
                                        Util.showToast(mContext, "取消关注成功");
                                        companyViewHolder.tvConcern.setText("+关注");
                                        companyViewHolder.tvConcern
                                                .setTextColor(mContext
                                                        .getResources()
                                                        .getColor(R.color.register_light_green_color));
                                        bean.setFollow("0");
                                    }
                                }

                                // On a network or HTTP error nothing is shown, and both the label
                                // and the bean keep their old state.
                                @Override
                                public void onFailure(int i,
                                                      cz.msebera.android.httpclient.Header[] headers,
                                                      byte[] bytes, Throwable throwable) {
                                }
                            });
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            final BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            bottomViewHolder.tvCreateCompanyBottom
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the company info screen with a new ConcernCompanyBean under
                            // the extra key "ConcernCompanyBean", carrying only the name from
                            // setNewCompanyName as it stands when the footer is tapped.
                            mContext.startActivity(new Intent(mContext,
                                    CompleteCompanyInfoActivity.class)
                                    .putExtra("ConcernCompanyBean",
                                            new ConcernCompanyBean()
                                                    .setCompany_name(newCompanyName)));

                        }
                    });
        }
    }

    /**
     * Marks a company as followed when the reply parses to a base bean with code 200, then redraws
     * that row at the index found by mList.indexOf, which relies on CompanyBean equality. On a
     * parse exception the server-error toast appears, and because bdb stays null the failure toast
     * follows as well. Transport failures show only the failure toast.
     */
    private void concernCompany(final CompanyBean bean) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("company_id", bean.getCompany_id());
        client.get(mContext,
                "https://html5.service.example/api/follow/followCompany",
                Util.getCommenHeader(mContext),
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        String respond = new String(responseBody);
                        Logger.e(respond);
                        BaseDataBean bdb = null;
                        try {
                            bdb = ParseUtil
                                    .getBaseDataBean(respond);
                        } catch (JsonToBeanException e) {
                            Util.showToast(Util.getAppContext()
                                    .getResources()
                                    .getString(R.string.server_error));
                        }
                        if (bdb != null && bdb.getCode() == 200) {
                            bean.setFollow("1");
                            notifyItemChanged(mList.indexOf(bean));
                            Util.showToast(mContext, "关注成功");
                        } else {
                            Util.showToast(mContext, "关注失败");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        Util.showToast(mContext, "关注失败");
                    }
                });
    }

    /**
     * Valid only for 0 to size minus 1; the footer position has no backing item.
     */
    public CompanyBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * For example, 5 companies give 6 items with the footer shown and 5 without it.
     */
    @Override
    public int getItemCount() {
        return iSshowButtom ? mList.size() + 1 : mList.size();
    }

    /**
     * Holder for a company row; its view references are looked up once here and reused across
     * binds.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCompanyLogo;
        private final TextView tvCompanyName;
        private final TextView tvCompanyLocation;
        private final TextView tvCompanyScale;
        private final TextView tvIndustry;
        private final TextView tvConcern;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            // Installed once per holder and reads listener and getAdapterPosition at click time,
            // so it reports the row's current position even after items move. The position is
            // passed through unchanged, including RecyclerView.NO_POSITION while a layout change
            // is pending.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemclick(getAdapterPosition());
                }
            });
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyLocation = (TextView) itemView
                    .findViewById(R.id.tv_company_location);
            tvCompanyScale = (TextView) itemView
                    .findViewById(R.id.tv_company_scale);
            tvIndustry = (TextView) itemView.findViewById(R.id.tv_industry);
            // The layout view must be the material-library TextView for this cast to succeed; it
            // is then stored as a plain TextView.
            tvConcern = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_concern);
        }
    }

    /**
     * Footer holder; only the create button gets a click listener, set in onBindViewHolder.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvNoFindWantCompany;
        private final com.rey.material.widget.TextView tvCreateCompanyBottom;

        public BottomViewHolder(View itemView) {
            super(itemView);
            tvNoFindWantCompany = (TextView) itemView
                    .findViewById(R.id.tv_no_find_want_company);
            tvCreateCompanyBottom = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_create_company_bottom);
        }
    }

    /**
     * Appends each incoming company unless an equal one is already in mList. Because earlier
     * incoming items are already added, duplicates inside the incoming list are skipped too:
     * adding [A, B, A] to [B] gives [B, A]. Each contains check scans the whole list, and no
     * notify is sent.
     */
    public void add(List<CompanyBean> list) {
        for (CompanyBean b : list) {
            if (!mList.contains(b)) {
                mList.add(b);
            }
        }
    }

    /**
     * Empties the shared list without notifying. If the footer is still enabled, the item count
     * then becomes 1, and position 0 is the footer.
     */
    public void clear() {
        mList.clear();
    }

    /**
     * Stored for the row click handlers, which call it on each tap, so it must be set before any
     * company row is tapped.
     */
    public void setOnItemClicked(OnItemClickListener listener) {
        this.listener = listener;
    }
}
