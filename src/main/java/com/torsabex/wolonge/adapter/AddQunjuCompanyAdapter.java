/*
 * Renders a RecyclerView list of companies to choose from, plus an optional footer row that offers
 * to create a company named newCompanyName. Company rows only forward clicks to the
 * OnItemClickListener. Tapping the footer either creates the company at once, when noDialog is
 * set, or first shows a confirmation CustomDialog whose confirm button does so. Creation POSTs the
 * name; on a 200 reply, the hosting Activity gets a result bean with that name and the id the
 * server returned in info, then finishes. The result code is 4 when isShowNoJob was true at
 * confirm time and 0 otherwise, and the no-dialog path always passes false. The list is the
 * caller's own, changed by add, setMap and clear without any notify call.
 */
package com.torsabex.wolonge.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddQunjuCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ConcernCompanyBean> mList;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    /**
     * Typed as Activity, not Context, because a successful creation calls setResult and finish on
     * it.
     */
    private final Activity mContext;
    private boolean showConcern = true;
    private boolean iSshowButtom = false;
    private List<String> mKonwList = new ArrayList<String>();
    private static final int COMPANY_VIEW_TYEP = 0;
    private static final int BOTTOM_VIEW_TYEP = 1;
    private OnItemClickListener listener;
    private String newCompanyName = "";
    /**
     * Kept in a field so the cancel button's listener can dismiss it; each footer tap builds a new
     * dialog and replaces this reference.
     */
    private CustomDialog dialog;
    /**
     * Read when the confirm button is pressed, not at bind time, and chooses result code 4 instead
     * of 0.
     */
    public Boolean isShowNoJob = false;
    /**
     * 否显示dialog
     */
    private boolean noDialog = false;


    public AddQunjuCompanyAdapter(Activity c, List<ConcernCompanyBean> list) {
        this.mContext = c;
        this.mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
    }

    public void setNewCompanyName(String newCompanyName) {
        this.newCompanyName = newCompanyName;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickLisenter) {
        this.listener = onItemClickLisenter;
    }

    public boolean isNoDialog() {
        return noDialog;
    }

    public void setNoDialog(boolean noDialog) {
        this.noDialog = noDialog;
    }

    public void setShowButtom(boolean showMorButtom) {
        this.iSshowButtom = showMorButtom;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 companies and the footer on, position 2 is the footer; with it off,
        // every position is a company row.
        return (iSshowButtom && position == mList.size()) ? BOTTOM_VIEW_TYEP :
                COMPANY_VIEW_TYEP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two returned by getItemViewType.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case COMPANY_VIEW_TYEP:
                holder = new CompanyViewHolder(inflater.inflate(R.layout
                                .item_add_qunju_company,
                        parent,
                        false));
                break;
            case BOTTOM_VIEW_TYEP:
                holder = new BottomViewHolder(inflater.inflate(R.layout
                                .item_qunju_company_bottom,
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

            String companyLocation = Util.getCompanyCity2(ccb.getCity(), ccb.getIndustry());
            String s = companyLocation.trim();
            // Hides the location line when the trimmed text is empty or only a slash; both
            // branches set visibility because holders are recycled.
            if (TextUtils.isEmpty(s) || "/".equals(s)) {
                companyViewHolder.tvCompanyLocation.setVisibility(View.GONE);
            } else {
                companyViewHolder.tvCompanyLocation.setVisibility(View.VISIBLE);
            }
            // The text is set from the untrimmed value even when the view is hidden.
            companyViewHolder.tvCompanyLocation.setText(companyLocation);

            // Resets to the default logo before the async load so a recycled holder does not
            // briefly show the previous row's logo.
            companyViewHolder.ivCompanyLogo.setImageResource(R.drawable.default_company_logo);
            ImageLoader.getInstance()
                    .displayImage(ccb.getCompany_logo(),
                            companyViewHolder.ivCompanyLogo,
                            options,
                            new SimpleImageLoadingListener());

            if (!TextUtils.isEmpty(ccb.getShort_name())) {
                companyViewHolder.tvCompanyName.setText(ccb.getShort_name());
            } else {
                companyViewHolder.tvCompanyName.setText(ccb.getCompany_name());
            }
            companyViewHolder.tvCompanyWebSite.setText(ccb.getLink());


            // These rows have no add button, so the known flag set here only matters to whoever
            // reads the bean later.
            if (mKonwList.contains(ccb.getCompany_id()))
                ccb.setIsKnow(true);


        } else if (holder instanceof BottomViewHolder) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            // The footer shows the pending company name each time it is bound, so a name set after
            // binding appears only on the next bind.
            bottomViewHolder.tvCompanyName.setText(newCompanyName);

            // The listener is attached to the holder's saved root view, so the whole footer row is
            // tappable.
            bottomViewHolder.getItemView()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (noDialog) {
                                createThisCompany(false);
                            } else {
                                // The dialog is rebuilt on every tap, so its message and buttons
                                // always carry the current listeners.
                                dialog = new CustomDialog.Builder(mContext).setIcon(R.drawable
                                                .my_dialog_sigh)
                                        .setTitle("提示")
                                        .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                                        .setMessage("以关键字作为公司，将只能在群聚中收到相同关键字用户发布的信息")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // isShowNoJob is read at click time and passed by
                                                        // value, so a later change to the field does not
                                                        // affect this request.
                                                        createThisCompany(isShowNoJob);
                                                    }
                                                }).create();
                                dialog.showDialog(0,
                                        0,
                                        true);
                            }

                        }
                    });

        }
    }


    /**
     * The parameter shadows the public field of the same name; only the parameter decides the
     * result code.
     */
    private void createThisCompany(final boolean isShowNoJob) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The name is read from the field when the request is sent, not when the footer was bound.
        params.add("company_name", newCompanyName);
        // POSTs form parameters with the common headers; the null argument is the content type.
        client.post(mContext, "https://app.example/api/company/createCompany", Util
                        .getCommenHeader(mContext),
                params,
                null,
                new MyAsyncHttpResponseHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("https://app.example/api/company/createCompany");
                        String s = new String(responseBody);
                        Logger.e(s);
                        BaseDataBean bean = null;
                        try {
                            // If parsing fails, the error is only logged: no toast appears and the
                            // activity stays open.
                            bean = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Logger.e(Util.getAppContext().getResources().getString(R.string
                                    .server_error));
                        }

                        // Any code other than 200, or an unparsed body, leaves the screen as it is
                        // with no message.
                        if (bean != null && bean.getCode() == 200) {
                            Logger.e("isshowjob" + isShowNoJob);
                            // Result code 4 marks the isShowNoJob path; the other path uses 0,
                            // which has the same value as Activity.RESULT_CANCELED, so callers
                            // must compare against these raw codes.
                            if (isShowNoJob) {
                                mContext.setResult(4,
                                        new Intent().putExtra("ConcernCompanyBean",
                                                new ConcernCompanyBean()
                                                        .setCompany_name(newCompanyName)
                                                        .setCompany_id(bean.getInfo())));
                            } else {
                                mContext.setResult(0,
                                        new Intent().putExtra("ConcernCompanyBean",
                                                new ConcernCompanyBean()
                                                        .setCompany_name(newCompanyName)
                                                        .setCompany_id(bean.getInfo())));
                            }


                            // Finishing returns control to the calling screen, which receives the
                            // result set just above.
                            mContext.finish();

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Shows a network-error toast; no result is set and the activity stays
                        // open so the user can choose again.
                        Util.showToast("网络错误，请重新选择公司。");
                    }
                });
    }

    public ConcernCompanyBean getItem(int position) {
        // Valid only for company positions; the footer index is never passed here because binding
        // checks the holder type first.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: 4 companies with the footer on gives 5 positions, and an empty list with the
        // footer on shows only the footer.
        return iSshowButtom ? (mList.size() + 1) : mList.size();
    }

    /**
     * Appends the map's values in its iteration order, skipping beans already in the list by
     * equals.
     */
    public void setMap(Map<String, ConcernCompanyBean> map) {
        for (final ConcernCompanyBean ccb : map.values()) {
            if (!mList.contains(ccb))
                mList.add(ccb);
        }
    }

    /**
     * A null list is ignored; beans equal to ones already present are skipped.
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
     * A null list is ignored and ids already held are not added again.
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


    public class CompanyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivCompanyLogo;
        private final TextView tvCompanyName;
        private final TextView tvCompanyLocation;
        private final TextView tvCompanyWebSite;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
            tvCompanyWebSite = (TextView) itemView.findViewById(R.id.tv_company_web_site);
            // Reads the position at click time so it reflects later moves; the footer row never
            // gets this listener.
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

    /**
     * The footer holder looks up the same view ids as a company row, plus the add button, from the
     * footer layout.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {

        private final com.rey.material.widget.TextView tvAdd;
        private final ImageView ivCompanyLogo;
        private final TextView tvCompanyName;
        private final TextView tvCompanyLocation;
        /**
         * Holds the same root view that the base class already keeps in its public itemView field,
         * and exposes it through getItemView.
         */
        private View itemView;
        private final TextView tvCompanyWebSite;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
            tvCompanyWebSite = (TextView) itemView.findViewById(R.id.tv_company_web_site);
            tvAdd = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_add);
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }
    }

    public void clear() {
        // Empties the caller's list as well; afterwards the count is 0, or 1 if the footer is on.
        mList.clear();
    }
}
