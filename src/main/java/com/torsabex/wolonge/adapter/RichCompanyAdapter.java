/*
 * Lists company articles in a RecyclerView: position 0 uses a large header layout and every other
 * position a smaller normal layout, both bound from the same RichCompanyBean list. The list passed
 * to the constructor is kept by reference, so addList and outside changes to that list alter the
 * rows once a notify call follows. Binding sets the company name, the subject title and the image.
 * It then attaches a click listener that opens the subject URL in EventBase_ with the detail type
 * "wealthy".
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.bean.RichCompanyBean;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RichCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header Type
     */
    public static final int TYPE_HEADER = 0;

    /**
     *  Normal Type
     */
    public static final int TYPE_NORMAL = 1;

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied; position n maps straight to index n, and the header is the
     * first bean rather than an extra row.
     */
    private final List<RichCompanyBean> mList;
    /**
     * Display options shared by both image views, built once.
     */
    private final DisplayImageOptions options;
    private final Context mContext;
    /**
     * Screen width, read once in the constructor and used to size the header image.
     */
    private final int windowWidth;
    /**
     * Set through setOnItemClickListener and may stay null, which the holders check before calling
     * it.
     */
    private OnItemClickListener listener;

    public RichCompanyAdapter(Context context, List<RichCompanyBean> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption();

        windowWidth = UIUtils.getWindowWidth();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderHolder(inflater.inflate(R.layout.item_rich_company_header, parent, false));
                break;
            case TYPE_NORMAL:
                holder = new NormalHolder(inflater.inflate(R.layout.item_rich_company_normal, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null bean leaves the row unbound.
        RichCompanyBean bean = getItem(position);
        if (bean == null) {
            return;
        }

        // Final copy of the bean, captured by the anonymous click listeners below.
        final RichCompanyBean finalBean = bean;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.tvContent.setText(bean.getSubject_title());
                headerHolder.tvTitle.setText(bean.getCompany_name());
                // The header image spans the screen minus 14 dp per side, at a 560:300 aspect;
                // e.g. a 1080 px screen at 3x density gives 1080 - 84 = 996 px wide and 996 * 300
                // / 560 = 533 px high after truncation.
                int width = windowWidth - UIUtils.dpToPx(14) * 2;
                headerHolder.ivImg.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (width * (300.f / 560))));

                ImageLoader.getInstance().displayImage(bean.getSubject_img(), headerHolder.ivImg, options);

                headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The subject URL is passed as both "url" and "downUpdateUrl".
                        EventBase_.intent(mContext).extra("url", finalBean.getSubject_url()).extra("downUpdateUrl", finalBean.getSubject_url()).extra("detailType","wealthy").start();
                    }
                });
                break;
            case TYPE_NORMAL:
                NormalHolder normalHolder = (NormalHolder) holder;
                normalHolder.tvContent.setText(bean.getSubject_title());
                normalHolder.tvTitle.setText(bean.getCompany_name());
                ImageLoader.getInstance().displayImage(bean.getSubject_img(), normalHolder.ivImg, options);

                normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBase_.intent(mContext).extra("url", finalBean.getSubject_url()).extra("downUpdateUrl", finalBean.getSubject_url()).extra("detailType","wealthy").start();
                    }
                });
                break;
        }

    }

    /**
     * No header offset: the position is used directly as the list index.
     */
    public RichCompanyBean getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // The first bean is shown as the header; an empty list has no rows at all, header
        // included.
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;
        private final TextView tvTitle;
        private final TextView tvContent;

        public HeaderHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_rich_company_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_rich_company_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_rich_company_content);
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

    public class NormalHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImg;
        private final TextView tvTitle;
        private final TextView tvContent;

        public NormalHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_rich_company_img);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_rich_company_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_rich_company_content);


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
     * Appends beans not already present by equals, into the list shared with the caller; the
     * caller must call a notify method for the new rows to appear.
     */
    public void addList(List<RichCompanyBean> list) {
        for (RichCompanyBean bean : list) {
            if (!mList.contains(bean)) {
                mList.add(bean);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
