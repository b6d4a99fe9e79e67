/*
 * Lists a company's question-and-answer feed entries. Each row shows the asker's avatar, name,
 * experience and question, with answer and same-question counts. When an entry has an answer, a
 * panel also shows the answerer's name, their like count and the answer text converted by
 * FaceConversionUtil. Tapping the avatar or name opens the asker's PeoplePageActivity_, the
 * answerer's name opens theirs, the answer panel opens EventBase_ on the feed detail page, and the
 * like count calls zan to post a like. The caller's list is shared and grown in place by add,
 * which does not notify the view.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.EventBase_;
import com.torsabex.wolonge.activity.PeoplePageActivity_;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QafeedBean;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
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

public class CompanyUseraskAdapter extends RecyclerView.Adapter<CompanyUseraskAdapter.ViewHolder> {

	private final List<QafeedBean> mList;
	private final Context mContext;
	private OnItemClickListener listener;
	private final LayoutInflater inflater;
	private final DisplayImageOptions options;
	/**
	 * Shared FaceConversionUtil instance, used in onBindViewHolder to convert answer text before
	 * it is displayed.
	 */
	private final FaceConversionUtil faceUtilInstace = FaceConversionUtil.getInstace();

	public CompanyUseraskAdapter(Context c, List<QafeedBean> list) {
		this.mContext = c;
		this.mList = list;
		inflater = LayoutInflater.from(mContext);
		options = ImageLoaderOptionsUtil.getImageLoaderOption();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_company_userask, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final QafeedBean item = getItem(position);

		// This per-row options object is chosen by the asker's sex and hides the options field of
		// the same name inside this method.
		DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(item.getQ_userSex());
		ImageLoader.getInstance().displayImage(item.getQ_userAvatar(),holder.civIcon, options, new SimpleImageLoadingListener());
		holder.tvName.setText(  Util.getString(item.getQ_userNickName()));
		holder.tvExpWork.setText( Util.getYears(item.getQ_workingYears()) + " - " + item.getQ_functions());
		holder.tvAskDesc.setText(  Util.getString(item.getQueTitle()));
		holder.tvResponseCount.setText( Util.getString(item.getAnsCount()) + " 回答");
		holder.tvResponseSameaskCount.setText( Util.getString(item.getSameQueCount()) + " 同问");

		// Only an isAnswer value of "1" shows the answer panel; any other value sets it GONE so it
		// takes no space. Holders are recycled, so both branches must set the visibility, or a row
		// could keep the panel from an earlier item.
		if( Util.getString( item.getIsAnswer()).equals("1")) {
			holder.rlResponse.setVisibility(View.VISIBLE);
			holder.tvResponseName.setText( Util.getString(item.getA_userNickName()));
			holder.tvArrowCount.setText( Util.getString(item.getAns_zanCount()));
			holder.tvResponseDesc.setText(faceUtilInstace.getExpressionString(mContext,  Util.getString(item.getAns_content())));
		}else{
			holder.rlResponse.setVisibility(View.GONE);
		}
		// The listeners are replaced on every bind, so each click uses the item captured in this
		// call, not the holder's earlier item.
		holder.civIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.startActivity(new Intent(mContext, PeoplePageActivity_.class)
						.putExtra("uid", item.getQ_uid()));
			}
		});
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.startActivity(new Intent(mContext, PeoplePageActivity_.class)
						.putExtra("uid", item.getQ_uid()));
			}
		});
		holder.tvResponseName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.startActivity(new Intent(mContext, PeoplePageActivity_.class)
						.putExtra("uid", item.getA_uid()));
			}
		});

		holder.rlResponse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both extras point at the detail page for the answer's feed id, opened with
				// detail type "normal".
				EventBase_.intent(mContext).extra("url", "https://html5.careerapp.example/api/feed/detail/" + item.getA_feedId()).extra("downUpdateUrl", "https://html5.careerapp.example/api/feed/detail/" + item.getA_feedId()).extra("detailType", "normal").start();
			}
		});
		holder.tvArrowCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the position captured at bind time, not getAdapterPosition, so zan reads
				// the entry that was at that index when the row was bound.
				zan(position,holder);
			}
		});
	}

	/**
	 * 点赞
	 */
	private void zan(final int position, final ViewHolder holder) {
		// Posts the answer's feed id with the common headers to the like endpoint. The response is
		// parsed into a BaseDataBean, and its code decides which toast to show.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("feed_id", mList.get(position).getA_feedId());
		Logger.e(params.toString());
		Header[] header = Util.getCommenHeader(mContext);
		client.post(mContext, "https://html5.careerapp.example/submit/feed/zan", header, params, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body with the platform's default charset.
				String s = new String(responseBody);
				BaseDataBean bd = null;
				// If parsing fails, the server-error toast is shown and bd stays null, so none of
				// the branches below run.
				try {
					bd = ParseUtil.getBaseDataBean(s);
				} catch (JsonToBeanException e) {
					Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
				}
				if (bd != null) {
					Logger.e(bd.getInfo());
				}
				// Code 200 shows the text count as the stored count plus one; for example, a
				// stored "4" shows 5. The stored item is not changed, so a second success still
				// shows 5 and a rebind shows 4 again. Code 500 shows the already-liked toast and
				// 502 the cannot-like-yourself toast. Any other code, or a status other than 200,
				// shows nothing.
				if (statusCode == 200 && bd != null && bd.getCode() == 200) {
					Util.showToast(mContext, "赞成功");
					holder.tvArrowCount.setText( (Integer.parseInt(mList.get(position).getAns_zanCount()) +1) + "");
				} else if (statusCode == 200 && bd != null && bd.getCode() == 500) {
					Util.showToast(mContext, "您已经赞过了");
				} else if (statusCode == 200 && bd != null && bd.getCode() == 502) {
					Util.showToast(mContext, "您不可以赞自己");
				}
			}

			// A network failure shows no message and changes no state.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final CircularImageView civIcon;
		private final TextView tvName;
		private final TextView tvExpWork;
		private final TextView tvAskDesc;
		private final TextView tvResponseCount;
		private final TextView tvResponseSameaskCount;
		private final RelativeLayout rlResponse;
		private final TextView tvResponseName;
		private final TextView tvArrowCount;
		private final TextView tvResponseDesc;
		private final RelativeLayout rlNoAddKnowCompany;
		private final com.rey.material.widget.TextView tvAddKnowCompany;

		public ViewHolder(View itemView) {
			super(itemView);
			civIcon = (CircularImageView)itemView.findViewById (R.id.civ_icon );
			tvName = (TextView )itemView.findViewById (R.id.tv_name );
			tvExpWork = (TextView )itemView.findViewById (R.id.tv_exp_work );
			tvAskDesc = (TextView )itemView.findViewById (R.id.tv_ask_desc );
			tvResponseCount = (TextView )itemView.findViewById (R.id.tv_response_count );
			tvResponseSameaskCount = (TextView )itemView.findViewById (R.id.tv_response_sameask_count );
			rlResponse = (RelativeLayout )itemView.findViewById (R.id.rl_response );
			tvResponseName = (TextView )itemView.findViewById (R.id.tv_response_name );
			tvArrowCount = (TextView )itemView.findViewById (R.id.tv_arrow_count );
			tvResponseDesc = (TextView )itemView.findViewById (R.id.tv_response_desc );
			rlNoAddKnowCompany = (RelativeLayout )itemView.findViewById (R.id.rl_no_add_know_company );
			tvAddKnowCompany = (com.rey.material.widget.TextView )itemView.findViewById (R.id.tv_add_know_company );
			// Whole-row taps report getAdapterPosition, the holder's current position, which is
			// RecyclerView.NO_POSITION (-1) while an update is pending.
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

	public void add(List<QafeedBean> list) {
		if (list == null)
			return;
		for (QafeedBean s : list) {
			// contains uses QafeedBean's equals, so entries already held are skipped, and so are
			// later repeats within the incoming list.
			if (!mList.contains(s)) {
				mList.add(s);
			}
		}
	}

	public QafeedBean getItem(int position) {
		return mList.get(position);
	}
}
