/*
 * Shows topic cards in a RecyclerView, each with a cover image sized from the screen width and a
 * view count. Tapping a card opens EventBase_ with the topic's subject URL and detail type
 * "subject". The adapter owns its list, which starts empty and grows only through addList. addList
 * does not notify the view, so the caller must ask for a refresh afterwards.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.bean.TopicBean;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CompanyTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final ArrayList<TopicBean> mList;
	/**
	 * Screen width in pixels, read once in the constructor and reused for every cover.
	 */
	private final int windowWidth;
	private Context context;
	private final LayoutInflater inflater;
	private final ImageLoader imageLoader;

	public void addList(List<TopicBean> list) {
		for (TopicBean topicBean : list) {
			// contains uses TopicBean's equals, so topics already held are skipped, and so are
			// later repeats within the same list.
			if (!mList.contains(topicBean)) {
				mList.add(topicBean);
			}
		}
	}

	public CompanyTopicsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		mList = new ArrayList<TopicBean>();
		windowWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_company_topics, parent, false);
		return new CompanyTopicHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CompanyTopicHolder holder = (CompanyTopicHolder) viewHolder;
		final TopicBean topicBean = mList.get(position);
		// A null entry leaves the recycled holder showing whatever it last bound, including its
		// click listener.
		if (topicBean != null){
			// Leaves 14dp on each side. For example, on a 1080px-wide screen at 3px per dp, 1080 -
			// 42*2 = 996px wide, and 996 * 0.53571427 = 533.57, which the int cast truncates to
			// 533px high.
			int coverWidth = windowWidth - UIUtils.dpToPx(14) * 2;
			holder.ivTopicImg.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth,(int) (coverWidth * 0.53571427f)));
			imageLoader.displayImage(topicBean.getSubject_img(), holder.ivTopicImg, ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption());
			holder.tvScanCount.setText(topicBean.getView_count() + "");
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same subject URL is sent as both "url" and "downUpdateUrl".
					EventBase_.intent(context).extra("url", topicBean.getSubject_url()).extra("downUpdateUrl", topicBean.getSubject_url()).extra("detailType", "subject").start();
				}
			});
		}

	}


	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class CompanyTopicHolder extends RecyclerView.ViewHolder {
		private ImageView ivTopicImg;
		private TextView tvScanCount;
		public CompanyTopicHolder(View itemView) {
			super(itemView);

			ivTopicImg = (ImageView)itemView. findViewById(R.id.iv_topic_img );
			tvScanCount = (TextView)itemView. findViewById(R.id.tv_scan_count );
		}
	}
}
