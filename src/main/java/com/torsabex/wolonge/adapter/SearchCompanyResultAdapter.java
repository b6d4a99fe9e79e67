/*
 * Lists company search results with a follow label on each row, and can add a last row whose
 * button opens the company-info form prefilled with a name the caller supplies. The constructor
 * keeps the caller's list object rather than copying it, so add and UpdateList also change that
 * list. Tapping a row or its logo starts CompanyActivity with the company's id and full name.
 * Tapping the follow label sends a GET to the follow endpoint and redraws the label from the
 * follow value in the reply, and UpdateList copies follow state arriving by event into matching
 * entries.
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
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.activity.CompleteCompanyInfoActivity;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.event.CancelConcernEvent;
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

/**
 * 描述：(搜索页公司的适配器)
 */
@Deprecated
public class SearchCompanyResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same object as the constructor's list argument; changes made here and by the caller are
     * visible to both.
     */
    private final List<CompanyBean> mList;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private final SimpleDateFormat format;
    /**
     * When true, one create-company row is shown after the results, at index mList.size().
     */
    private boolean iSshowButtom = false;
//    搜索相关:

    private String keyWords;
    private static final int COMPANY_VIEW_TYEP = 0;
    private static final int BOTTOM_VIEW_TYEP = 1;
    public SearchCompanyResultAdapter(Context c,  List<CompanyBean> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption();
        format = new SimpleDateFormat("HH:mm MM-dd yyyy");
    }
    /**
     * Name placed into the ConcernCompanyBean passed to the info form from the bottom row; empty
     * until set.
     */
    private String newCompanyName="";
    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCompanyLogo;
        private final TextView tvCompanyName;
        private final TextView tvCompanyLocation;
        private final TextView tvLink;
        private final TextView tvConcern;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
            tvLink = (TextView) itemView.findViewById(R.id.tv_link);
            tvConcern = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_concern);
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
        /**
         * Bottom row: only its create button gets a click handler, and its itemView has none,
         * unlike the result row.
         */
        public class BottomViewHolder extends RecyclerView.ViewHolder {
//            与公司相关控件:
        private final TextView tvNoFindWantCompany;
        private final com.rey.material.widget.TextView tvCreateCompanyBottom;

        public BottomViewHolder(View itemView) {
            super(itemView);
            tvNoFindWantCompany = (TextView) itemView.findViewById(R.id.tv_no_find_want_company);
            tvCreateCompanyBottom = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_create_company_bottom);

        }
    }

    public void setShowButtom(boolean iSshowButtom) {
        this.iSshowButtom = iSshowButtom;
    }


    @Override
    public int getItemViewType(int position) {
        // With 4 results and the flag on, position 4 is the bottom row; with the flag off
        // getItemCount stops at 4.
        if (iSshowButtom && position == mList.size()) {
            return BOTTOM_VIEW_TYEP;
        } else {
            return COMPANY_VIEW_TYEP;
        }
    }
    //    表示监听者接口
//    点击事件
    private OnItemClickListener listener;
    private OnItemClickListener item;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder rs = null;
        switch (viewType) {
            case COMPANY_VIEW_TYEP:
                rs = new CompanyViewHolder(inflater.inflate(R.layout.item_search_company_result, parent, false));
                break;
            case BOTTOM_VIEW_TYEP:
                // Unlike the result row, the bottom row inflates its own layout.
                rs = new BottomViewHolder(inflater.inflate(R.layout.item_create_company_bottom, parent, false));
                break;
        }

        return rs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof CompanyViewHolder) {
        //            找控件
                final CompanyViewHolder companyViewHolder = (CompanyViewHolder) holder;
        //            取bean
                final CompanyBean[] bean = {getItem(position)};
        //            根据bean得到信息 Logo
                ImageLoader.getInstance().displayImage(bean[0].getCompany_logo(),
                        companyViewHolder.ivCompanyLogo, options, new SimpleImageLoadingListener());

                String location = "";
                if(!TextUtils.isEmpty(bean[0].getCity())){
                    location = bean[0].getCity() ;                }
                // An empty city leaves location as "", so the line shows three spaces followed by
                // the scale.
                companyViewHolder.tvCompanyLocation.setText(location +"   "+ bean[0].getScale());
                companyViewHolder.tvCompanyName.setText(Util.getString(bean[0].getShort_name(),bean[0].getCompany_name()));
                companyViewHolder.tvLink.setText(Util.getCompanyCity2(bean[0].getCity(), bean[0].getIndustry()));
//------------------------------------设置是否关注---------------------------------------------------------

                if (bean[0].getFollow().equals("0")) {
                    companyViewHolder.tvConcern.setText("+围观");
                    companyViewHolder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_light_green_color));
                } else if (bean[0].getFollow().equals("1")) {
                    companyViewHolder.tvConcern.setText("已围观");
                    companyViewHolder.tvConcern.setTextColor(mContext.getResources().getColor(R.color.register_one_et_bg_color));
                }
                // Replaced on every bind. The handler uses the clicked position passed to
                // onItemclick, not the bind position, so it looks up the tapped row.
                setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemclick(int position) {
                        Intent intent = new Intent(mContext,CompanyActivity.class)
                                .putExtra("companyId", getItem(position).getCompany_id())
                                .putExtra("companyName", getItem(position).getCompany_name());
                        mContext.startActivity(intent);
                    }
                });

                // The logo uses the bind-time position captured here, which points to the same
                // entry as long as the list is not reordered before the tap.
                companyViewHolder.ivCompanyLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,CompanyActivity.class)
                                .putExtra("companyId", getItem(position).getCompany_id())
                                .putExtra("companyName", getItem(position).getCompany_name());
                        mContext.startActivity(intent);
                    }
                });

//        关注按钮，处理点击事件
                companyViewHolder.tvConcern.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new client and request are made on every tap; the label is then set
                        // from the reply, not flipped locally.
                        AsyncHttpClient client = new AsyncHttpClient();
                        RequestParams params = new RequestParams();
                        params.add("company_id", bean[0].getCompany_id());
                        Logger.e(bean[0].getCompany_id());

                        String urlString = "https://html5.app.example/api/follow/followCompany/";
                        client.get(mContext,urlString, Util.getCommenHeader(mContext),
                                params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String s = new String(responseBody);
                                        Logger.e(s);
                                        Logger.e("https://html5.app.example/api/follow/followCompany/");

                                        CompanyBean companyBean = new CompanyBean(); // 集合数据对象
                                        companyBean = ParseUtil.getCompanyBean(s);
//                             设置控件（已围观、+围观）
                                        if ("1".equals(companyBean.getFollow())) {
                                            companyViewHolder.tvConcern.setText("已围观");
                                            companyViewHolder.tvConcern.setTextColor(
                                                    mContext.getResources().getColor(R.color.register_one_et_bg_color));
                                            bean[0].setFollow("1");
                                            mList.get(position).setFollow("1");
                                        } else if ("0".equals(companyBean.getFollow())) {
                                            companyViewHolder.tvConcern.setText("+围观");
                                            companyViewHolder.tvConcern.setTextColor(
                                                    mContext.getResources().getColor(R.color.register_light_green_color));
                                            bean[0].setFollow("0");
                                            mList.get(position).setFollow("0");

                                        }

                                    }
                                    // A failed request changes nothing, so the label keeps its
                                    // previous state.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    }
                                });
                    }
                });
            }  else if (holder instanceof BottomViewHolder) {
//            取得控件
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                bottomViewHolder.tvCreateCompanyBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // setCompany_name is chained, so its return value is what goes into the
                        // intent extra, carrying newCompanyName to the form.
                        mContext.startActivity(new Intent(mContext, CompleteCompanyInfoActivity.class)
                                .putExtra("ConcernCompanyBean",new ConcernCompanyBean().setCompany_name(newCompanyName)));

                    }
                });
            }
        }

    private CompanyBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
   // The bottom row adds one slot; for example, 10 results give 11 rows.
   return iSshowButtom ? mList.size() +1: mList.size();
    }
    /**
     * list must be non-null because it is iterated directly. Beans already present by equals are
     * skipped, and no notify is made.
     */
    public void add(List<CompanyBean> list) {
        for (CompanyBean bean : list) {
//            结果中判断是否存在,不存在才添加
            if (!mList.contains(bean)) {
                mList.add(bean);
            }
        }
    }

    //    用来更新关注后的数据
    public void UpdateList(CancelConcernEvent event) {
        // Every entry whose company id matches gets the event's follow value turned into text by
        // concatenation, giving the "0" or "1" form that onBindViewHolder checks. No notify is
        // made here.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCompany_id().equals(event.getCompanyId())) {
                mList.get(i).setFollow("" + event.getIsFollow());
            }
        }
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        // The keyword is stored and logged.
        Logger.e("setKeyWords"+keyWords);
    }

    public void setOnClickListener(OnItemClickListener item) {
        this.item = item;
    }



    //    点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
