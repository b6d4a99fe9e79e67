/*
 * Shows company search results in a RecyclerView and can add one extra row that offers the
 * searched name itself as a new company. The caller fills the list with add, sets the search text
 * with setSearchCompanyName and turns the extra row on with setIsShowBottomType. getItemCount and
 * getItemViewType both read that flag, which places the extra row at index mList.size(). Binding a
 * result row installs a listener that opens the tapped company. The extra row either opens the
 * company created earlier (newCompanyId) or posts a create request and then opens the id the
 * server returns, with isCreateCompany blocking a second request while one is pending.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.clickevent.GotoCompany;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "SearchCompanyAdapter";
    /**
     * Row kinds returned by getItemViewType and switched on in onCreateViewHolder; both kinds
     * inflate the same item layout.
     */
    private static final int COMPANY_VIEW_TYEP = 0;
    private static final int BOTTOM_VIEW_TYEP = 1;
    /**
     * Results in display order. add skips beans already present by equals, so the extra row's
     * adapter position always equals this list's size.
     */
    private final List<CompanyBean> mList;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private final SimpleDateFormat format;
    /**
     * True only while a create request is pending; it is cleared on an empty name and in both
     * network callbacks.
     */
    private boolean isCreateCompany;
    /**
     * When true, one row beyond the results is shown, and it always comes last.
     */
    private boolean isShowBottomType;

    @Override
    public int getItemViewType(int position) {
        // With 3 results and the flag on, positions 0 to 2 are companies and position 3 is the
        // extra row; with the flag off getItemCount returns 3, so position 3 is never asked for.
        if (isShowBottomType && position == mList.size()) {
            return BOTTOM_VIEW_TYEP;
        } else {
            return COMPANY_VIEW_TYEP;
        }
    }

    public SearchCompanyAdapter(Context c) {
        mContext = c;
        mList = new ArrayList<>();
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption();
        format = new SimpleDateFormat("HH:mm MM-dd yyyy");
    }

    //ViewHolder——————————————————————————————————————————————————————————————————————————————————
    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCompanyLogo;
        private TextView tvCompanyShortName;
        private TextView tvCompanyFullName;
        private TextView tvIndustry;
        private TextView tvLocScale;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyShortName = (TextView) itemView.findViewById(R.id.tv_company_short_name);
            tvCompanyFullName = (TextView) itemView.findViewById(R.id.tv_company_full_name);
            tvIndustry = (TextView) itemView.findViewById(R.id.tv_industry);
            tvLocScale = (TextView) itemView.findViewById(R.id.tv_loc_scale);

            // Hands the current adapter position to whatever listener is set when the click
            // happens, so the handler installed later in onBindViewHolder is the one that runs.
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
    //    底部（新建公司）的ViewHolder
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        //        与公司相关控件:
        private ImageView ivCompanyLogo;
        private TextView tvCompanyShortName;
        private TextView tvCompanyFullName;
        private TextView tvIndustry;
        private TextView tvLocScale;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyShortName = (TextView) itemView.findViewById(R.id.tv_company_short_name);
            tvCompanyFullName = (TextView) itemView.findViewById(R.id.tv_company_full_name);
            tvIndustry = (TextView) itemView.findViewById(R.id.tv_industry);
            tvLocScale = (TextView) itemView.findViewById(R.id.tv_loc_scale);

            // Binding sets a new OnClickListener on the same itemView, so this handler is replaced
            // once the row is bound.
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


    //——————————————————————————————————————————————————————————————————————————————————————ViewHolder
    //    搜索公司相关接口:
    private OnItemClickListener listener;
    /**
     * Id from the last successful create. add sets it to empty whenever results arrive, so after a
     * new search the extra row creates a company again instead of reopening the old one.
     */
    private String newCompanyId;
    private OnItemClickListener item;
    /**
     * Search keyword: highlighted in result names, shown as the extra row's title and sent as
     * company_name when creating.
     */
    private String searchCompanyName;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for an unknown viewType; getItemViewType only ever returns the two constants.
        RecyclerView.ViewHolder rs = null;

        switch (viewType) {
            case COMPANY_VIEW_TYEP:
                rs = new CompanyViewHolder(inflater.inflate(R.layout.item_search_company, parent, false));
                break;
            case BOTTOM_VIEW_TYEP:
                // The extra row reuses the result layout, and binding then hides its full-name and
                // location lines.
                rs = new BottomViewHolder(inflater.inflate(R.layout.item_search_company, parent, false));
                break;

        }

        return rs;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CompanyViewHolder) {

//            找到控件
            final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
//            取得bean
            final CompanyBean[] bean = {getItem(position)};
//            根据bean得到信息Company Logo
            ImageLoader.getInstance().displayImage(bean[0].getCompany_logo(),
                    companyViewHolder.ivCompanyLogo, options, new SimpleImageLoadingListener());
//            Company Short Name ,Company Full Name
            String shortName = bean[0].getShort_name();
            String companyFullName = bean[0].getCompany_name();
//            得到地点和规模
            String locScale;
            // City "Shanghai" with scale "100-499" gives "Shanghai | 100-499"; an empty city gives
            // just the scale, and an empty scale gives just the city.
            if (TextUtils.isEmpty(bean[0].getCity())) {
//                如果城市为空，只设置规模
                locScale = bean[0].getScale();
            } else {
//                如果城市不为空
                locScale = bean[0].getCity();
//                判断规模是否为空
                if (TextUtils.isEmpty(bean[0].getScale())) {
//                    规模为空不进行操作
                } else {
//                    规模不为空
                    locScale += " | " + bean[0].getScale();
                }
            }
//            设置 location 和 规模
            companyViewHolder.tvLocScale.setText(locScale);


//            设置公司名称
            if (TextUtils.isEmpty(shortName)) {
                //这里还要查被搜索到的关键字，并变成绿色
                SpannableString keyGreenSpannableString = Util.getKeyGreenSpannableString(companyFullName, searchCompanyName);
                // Without a short name, the full name takes the main line with the keyword
                // highlighted and the second line is hidden. The other branch sets VISIBLE again
                // because a recycled holder may still be GONE.
                companyViewHolder.tvCompanyShortName.setText(keyGreenSpannableString);
                companyViewHolder.tvCompanyFullName.setVisibility(View.GONE);
            } else {
                SpannableString keyGreenSpannableString = Util.getKeyGreenSpannableString(shortName, searchCompanyName);
                companyViewHolder.tvCompanyShortName.setText(keyGreenSpannableString);
                companyViewHolder.tvCompanyFullName.setText(companyFullName);
                companyViewHolder.tvCompanyFullName.setVisibility(View.VISIBLE);

            }
            String industry = Util.getIndustry(bean[0].getIndustry());
            if (TextUtils.isEmpty(industry)) {
                // Placeholder text shown when Util.getIndustry returns nothing for the bean's
                // industry.
                industry = "行业：暂无";
            }
            companyViewHolder.tvIndustry.setText(industry);


            // Replaces the adapter-wide listener on every bind. The handler reads mList at the
            // clicked position, so any bind's copy opens the right company, named from short and
            // full name through Util.getString.
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemclick(int position) {
                    CompanyBean companyBean = mList.get(position);
                    GotoCompany.OpenCompany(mContext, Util.getString(companyBean.getShort_name(),companyBean.getCompany_name()),companyBean.getCompany_id());
                }
            });

        } else if (holder instanceof BottomViewHolder) {

//            取得控件
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // The typed search text is shown as the company that would be created.
            bottomViewHolder.tvCompanyShortName.setText(searchCompanyName);
//            同时把全称和地点规模控件隐藏
            bottomViewHolder.tvCompanyFullName.setVisibility(View.GONE);
            // The industry line is not hidden here, so it keeps whatever text the recycled view
            // last had.
            bottomViewHolder.tvLocScale.setVisibility(View.GONE);

            // This handler takes over from the one set in the holder's constructor, so clicks on
            // the extra row never reach the listener field.
            bottomViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

//                    如果得到了新的companyID,则直接打开公司
                    if (!TextUtils.isEmpty(newCompanyId)) {
                        GotoCompany.OpenCompany(mContext, searchCompanyName, newCompanyId);
                    } else {
//                        否则先创建公司，再打开公司

                        createCompanyAndOpen(searchCompanyName, position);

                    }
                }
            });
        }
    }

    private CompanyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        // The extra row adds one slot; for example, 5 results give 6 rows.
        return isShowBottomType ? mList.size() + 1 : mList.size();
    }

    /**
     * A null list leaves both the results and newCompanyId untouched. No notify call is made here,
     * so the RecyclerView only sees new rows after the caller notifies it.
     */
    public void add(List<CompanyBean> list) {
        if (list != null) {
//           如果加载了网络数据，
            newCompanyId = "";

            for (CompanyBean bean : list) {
                // contains uses CompanyBean.equals, which drops beans that are already listed,
                // such as repeats across loaded pages.
                if (!mList.contains(bean)) {
                    mList.add(bean);
                }
            }
        }
    }

    /**
     * Leaves newCompanyId and the extra-row flag unchanged.
     */
    public void clear() {
        mList.clear();
    }

    public void setSearchCompanyName(String searchCompanyName) {
        this.searchCompanyName = searchCompanyName;
    }

    public void setOnClickListener(OnItemClickListener item) {
        this.item = item;
    }

    /**
     * This changes what getItemCount returns; the RecyclerView only picks up the change after a
     * notify.
     */
    public void setIsShowBottomType(boolean isShowBottomType) {
        this.isShowBottomType = isShowBottomType;
    }

    //    点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Posts the name to the create endpoint, then opens the new company using the id in the
     * response's info field.
     */
    private void createCompanyAndOpen(final String requestCompanyName, int position) {

        // A tap while a request is pending only shows a toast and sends nothing.
        if (isCreateCompany) {
            Util.showToast(UIUtils.getString(R.string.is_process));
            return;
        }
        // The flag is set before the empty check, so that check must clear it again; otherwise
        // every later create would be rejected.
        isCreateCompany = true;

//        空值检测
        if (TextUtils.isEmpty(requestCompanyName)) {
            isCreateCompany = false;
            Logger.e(TAG, "requestCompanyName is empty");
            return;
        }
//         开始网络请求网络
        AsyncHttpClient client = new AsyncHttpClient();
//        地址
        final String urlString = "https://html5.app.example/api/company/createCompany";
//        请求参数
        RequestParams params = new RequestParams();
//        公司名字：
        params.add("company_name", requestCompanyName);
//        开始请求网络
        client.post(mContext, urlString, Util.getCommenHeader(mContext), params, null,
                new MyAsyncHttpResponseHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Cleared first, so a parse failure below still lets the user retry.
                        isCreateCompany = false;
                        Logger.e(urlString);
                        String s = new String(responseBody);
                        Logger.e(TAG, s);
                        BaseDataBean bean;
                        try {
//                            结果解析:
                            bean = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Logger.e(Util.getAppContext().getResources().getString(R.string.server_error));
                            // If the body does not parse, nothing opens and newCompanyId keeps its
                            // old value, so the next tap posts again.
                            return;
                        }
                        // Stored so that later taps on the extra row open this company directly
                        // instead of creating another, until add clears it.
                        newCompanyId = bean.getInfo();
//                        开始进入公司
                        GotoCompany.OpenCompany(mContext, requestCompanyName, newCompanyId);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Clearing the flag on failure lets the user tap again to retry.
                        isCreateCompany = false;
                        Util.showToast(UIUtils.getString(R.string.net_error));
                    }
                });
    }
}
