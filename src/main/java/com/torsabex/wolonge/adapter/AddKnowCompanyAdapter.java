/*
 * Renders a RecyclerView list of companies, each row showing a logo, name, location/industry line,
 * link and an add button, with an optional footer row after the last company that opens the
 * company-completion screen seeded with newCompanyName. Tapping add sends a GET request with the
 * company id. A 200 reply marks the bean known, stores a preference flag, posts the bean and an
 * AddKnowCompanyEvent on EventBus, and restyles the button. A row also counts as known when its id
 * is in mKonwList, which addKnow fills and binding applies. The adapter edits the caller's list
 * through add, setMap and clear but never calls notify methods, so callers must do that after each
 * change.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompleteCompanyInfoActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.event.AddKnowCompanyEvent;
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
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddKnowCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the list given to the constructor, not a copy, so add, setMap, clear and getmList all
     * act on the caller's own list.
     */
    private final List<ConcernCompanyBean> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private final Context mContext;
    private boolean showConcern = true;
    /**
     * When true, one extra footer position follows the companies; getItemCount and getItemViewType
     * both read it and must agree.
     */
    private boolean iSshowButtom = false;
    /**
     * Company ids known to the user; addKnow only appends to it, and binding uses it to turn
     * isKnow on, never off.
     */
    private List<String> mKonwList = new ArrayList<String>();
    private static final int COMPANY_VIEW_TYEP = 0;
    private static final int BOTTOM_VIEW_TYEP = 1;
    private OnItemClickListener listener;
    /**
     * Only used as the company name of the bean sent by the footer; it stays empty until
     * setNewCompanyName is called.
     */
    private String newCompanyName = "";

    public List<ConcernCompanyBean> getmList() {
        return mList;
    }


    public AddKnowCompanyAdapter(Context c, List<ConcernCompanyBean> list) {
        this.mContext = c;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 companies and the footer on, the count is 4, positions 0 to 2 are
        // companies and position 3 is the footer; with the footer off, every position is a
        // company.
        return (iSshowButtom && position == mList.size()) ? BOTTOM_VIEW_TYEP :
                COMPANY_VIEW_TYEP;
    }

    public void setShowButtom(boolean showMorButtom) {
        this.iSshowButtom = showMorButtom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case COMPANY_VIEW_TYEP:
                holder = new CompanyViewHolder(inflater.inflate(R.layout.item_add_know_company,
                        parent,
                        false));
                break;
            case BOTTOM_VIEW_TYEP:
                holder = new BottomViewHolder(inflater.inflate(R.layout.item_create_company_bottom,
                        parent,
                        false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final
    int position) {
        if (holder instanceof CompanyViewHolder) {
            final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
            final ConcernCompanyBean ccb = getItem(position);
            companyViewHolder.tvCompanyLocation.setText(Util.getCompanyCity2(ccb.getCity(), ccb
                    .getIndustry()));
            // Resets to the default logo before the async load, because a recycled holder would
            // otherwise show the previous row's logo until the new one arrives.
            companyViewHolder.ivCompanyLogo.setImageResource(R.drawable.default_company_logo);
            ImageLoader.getInstance()
                    .displayImage(ccb.getCompany_logo(),
                            companyViewHolder.ivCompanyLogo,
                            options,
                            new SimpleImageLoadingListener());

            // Prefers the short name and falls back to the full company name when the short name
            // is null or empty.
            if (!TextUtils.isEmpty(ccb.getShort_name())) {
                companyViewHolder.tvCompanyName.setText(ccb.getShort_name());
            } else {
                companyViewHolder.tvCompanyName.setText(ccb.getCompany_name());
            }
            companyViewHolder.tvCompanyWebSite.setText(ccb.getLink());


            // This changes the bean itself, so once an id from mKonwList matches, the bean stays
            // known even if the list is later rebuilt.
            if (mKonwList.contains(ccb.getCompany_id()))
                ccb.setIsKnow(true);

            // Both branches set text and colour, because a recycled holder keeps whatever the last
            // bound row left on the button.
            if (ccb.isKnow()) {
                companyViewHolder.tvAdd.setText("已添加");
                companyViewHolder.tvAdd.setTextColor(mContext.getResources()
                        .getColor(R.color.register_one_et_bg_color));
            } else {
                companyViewHolder.tvAdd.setText("+添加");
                companyViewHolder.tvAdd.setTextColor(mContext.getResources()
                        .getColor(R.color.register_light_green_color));
            }

            // The listener captures this bean and this button at bind time, so the request and the
            // later restyle act on them.
            companyViewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addKnowCompany(ccb, companyViewHolder.tvAdd, position);
                }
            });


        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            bottomViewHolder.tvCreateCompanyBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer starts the completion screen with a fresh bean that carries only
                    // the pending company name; setCompany_name returns the bean, which allows the
                    // chained call.
                    mContext.startActivity(new Intent(mContext,
                            CompleteCompanyInfoActivity.class)
                            .putExtra("ConcernCompanyBean",
                                    new ConcernCompanyBean().setCompany_name(newCompanyName)));
                }
            });

        }
    }

    private void addKnowCompany(final ConcernCompanyBean ccb, final TextView tvAdd, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The id goes as a query parameter of a GET request, alongside the common headers from
        // Util.
        params.add("company_id", ccb.getCompany_id());

        Logger.e(ccb.getCompany_id());
        client.get(mContext, "https://app.example/api/user/pushUnderstandCompany", Util
                .getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb = null;
                try {
                    // If parsing fails, a server-error toast is shown and the bean stays null, so
                    // neither branch below runs.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 counts as success; any other parsed code goes to the message
                // switch.
                if (bdb != null && bdb.getCode() == 200) {
                    Util.showToast(mContext, "添加成功");
                    //改变是否拥有了解公司状态 0 为没有  1为有了
                    mContext.getSharedPreferences("pre_user_info", 0)
                            .edit().putString("iHaveKnowingCompany", "1").commit();

                    // The stored flag is updated too, so a later rebind of this row keeps the
                    // added state instead of reverting; it is set before the bean is posted.
                    ccb.setIsKnow(true);
                    // Subscribers receive the same bean object, already flagged known, followed by
                    // a separate event that carries no data.
                    EventBus.getDefault().post(ccb);
                    EventBus.getDefault().post(new AddKnowCompanyEvent());

                    tvAdd.setText("已添加");
                    tvAdd.setTextColor(mContext.getResources().getColor(R.color
                            .register_one_et_bg_color));
                } else if (bdb != null) {
                    String errInfo = null;
                    // Codes 502, 400 and 503 each pick a fixed message; for any other code errInfo
                    // is still null when it reaches showToast.
                    switch (bdb.getCode()) {
                        case 502:
                            errInfo = "已经添加过了";
                            break;
                        case 400:
                            errInfo = "公司不存";
                            break;
                        case 503:
                            errInfo = "添加失败！";
                            break;
                        default:
                            break;
                    }

                    Util.showToast(mContext, errInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Runs on transport errors and, per AsyncHttpResponseHandler, on non-2xx statuses;
                // the button is left unchanged.
                Util.showToast(mContext, "添加我了解的公司失败");
            }
        });
    }

    public ConcernCompanyBean getItem(int position) {
        // Valid only for company positions, which is why onBindViewHolder calls it only for
        // CompanyViewHolder and never for the footer index.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 companies with the footer on gives 6, with it off gives 5; an empty list with
        // the footer on still shows the footer alone.
        return iSshowButtom ? (mList.size() + 1) : mList.size();
    }

    /**
     * Appends the map's values in its iteration order, skipping any bean the list already contains
     * by equals.
     */
    public void setMap(Map<String, ConcernCompanyBean> map) {
        for (final ConcernCompanyBean ccb : map.values()) {
            if (!mList.contains(ccb))
                mList.add(ccb);
        }
    }

    /**
     * A null list is ignored; duplicates by equals are skipped, so calling it twice with the same
     * page adds nothing the second time.
     */
    public void add(List<ConcernCompanyBean> list) {
        if (list != null) {
            for (final ConcernCompanyBean ccb : list) {
                if (!mList.contains(ccb))
                    mList.add(ccb);
            }
        }
    }

    /**
     * A null list is ignored, and ids already present are not added again.
     */
    public void addKnow(List<String> list) {

        if (list != null) {
            for (final String bean : list) {
                if (!mKonwList.contains(bean))
                    mKonwList.add(bean);
            }
        }
    }


    public void setShowConcern(boolean showConcern) {
        this.showConcern = showConcern;
    }


    /**
     * Looks up the row's views once per holder so binding only sets values.
     */
    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCompanyLogo;
        private final android.widget.TextView tvCompanyName;
        private final android.widget.TextView tvCompanyLocation;
        private final android.widget.TextView tvCompanyWebSite;
        private final TextView tvAdd;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (android.widget.TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyLocation = (android.widget.TextView) itemView.findViewById(R.id.tv_company_location);
            tvCompanyWebSite = (android.widget.TextView) itemView.findViewById(R.id.tv_company_web_site);
            tvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            // Reads the position at click time, not bind time, so it reflects moves; footer rows
            // never get this listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvCreateCompanyBottom;
        private final android.widget.TextView tvNoFindWantCompany;

        public BottomViewHolder(View itemView) {
            super(itemView);
            tvNoFindWantCompany = (android.widget.TextView) itemView.findViewById(R.id.tv_no_find_want_company);
            tvCreateCompanyBottom = (TextView) itemView.findViewById(R.id.tv_create_company_bottom);

        }
    }

    /**
     * Empties the caller's list as well; afterwards the count is 0, or 1 if the footer is on.
     */
    public void clear() {
        mList.clear();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLisenter) {
        this.listener = onItemClickLisenter;
    }
}
