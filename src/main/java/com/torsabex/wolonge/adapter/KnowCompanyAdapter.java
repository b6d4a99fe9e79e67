/*
 * Binds a list of ConcernCompanyBean records into a RecyclerView using one of two row layouts,
 * chosen by the adapter-wide showDelete flag rather than per item. Each row shows the logo, the
 * name (short name preferred), the city and the link, and taps open CompanyActivity or, when
 * isShowCheck is set, NewCreateCompanyActivity. Rows in the deletable layout add a confirmation
 * dialog that calls deleteKnowCompany, which sends a GET request and, on code 200, posts a
 * DeleteKnowCompanyEvent and removes the bean from the list. The list handed to the constructor is
 * the same object that add, setMap and deletions change, so callers see those changes. The setters
 * never notify the adapter, so the caller must refresh after calling them.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.CompanyActivity;
import com.torsabex.wolonge.activity.CompleteCompanyInfoActivity;
import com.torsabex.wolonge.activity.KnowCompanyActivity;
import com.torsabex.wolonge.activity.NewCreateCompanyActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ConcernCompanyBean;
import com.torsabex.wolonge.customview.SwipeLayout;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.event.DeleteKnowCompanyEvent;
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
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KnowCompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context mContext;
	/**
	 * Same list object the caller passed in; rows are read from it by position, and a successful
	 * delete removes the bean from it.
	 */
	private final List<ConcernCompanyBean> mList;
	private final DisplayImageOptions options;
	private final DBHelper helper;
	private boolean showConcern = true;
	/**
	 * When true every position uses the deletable item_iknow_company layout; when false every
	 * position uses item_know_company.
	 */
	private boolean showDelete = false;
	private final LayoutInflater inflater;
	/**
	 * In the plain layout this shows the tv_checking label and sends name and row taps to
	 * NewCreateCompanyActivity under the key newCompanyId.
	 */
	private boolean isShowCheck = false;

	/**
	 * Row-click callback that both holders call with an adapter position; binding a plain-layout
	 * row replaces it each time.
	 */
	private OnItemClickListener listener;

	public KnowCompanyAdapter(final Context ctx, final List<ConcernCompanyBean> list) {
		mContext = ctx;
		mList = list;
		inflater = LayoutInflater.from(mContext);
		options = ImageLoaderOptionsUtil.getImageLoaderOption();
		helper = DBHelper.getInstance();
	}

	/**
	 * Takes effect only for rows bound afterwards, so refresh the adapter to update rows already
	 * on screen.
	 */
	public void setShowCheck(boolean flag) {
		isShowCheck = flag;
	}

	@Override
	public int getItemViewType(int position) {
		// The type ignores position, so, for example, showDelete true gives ordinal 0
		// (ITEM_TYPE_IKNOW) for every row; toggling the flag needs a full refresh so holders of
		// the other type are recreated.
		return showDelete ? ITEM_TYPE.ITEM_TYPE_IKNOW.ordinal() : ITEM_TYPE.ITEM_TYPE_OTHER_KNOW.ordinal();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Any viewType other than ITEM_TYPE_OTHER_KNOW falls through to the deletable layout.
		if (viewType == ITEM_TYPE.ITEM_TYPE_OTHER_KNOW.ordinal()) {
			View view = inflater.inflate(R.layout.item_know_company, parent, false);
			holder = new OhterViewHolder(view);
		} else {
			View view = inflater.inflate(R.layout.item_iknow_company, parent, false);
			holder = new IKnowViewHolder(view);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Branches on the holder's class, which onCreateViewHolder chose from the view type, so
		// each cast matches its layout.
		if (holder instanceof OhterViewHolder) {
			OhterViewHolder ohterHolder = (OhterViewHolder) holder;
			// The click listeners below capture this final bean, so they refer to the company
			// bound now even if positions shift later.
			final ConcernCompanyBean ccb = getItem(position);
			ohterHolder.tvCompanyLocation.setText(Util.getCompanyCity(ccb));
			ImageLoader.getInstance().displayImage(ccb.getCompany_logo(), ohterHolder.ivCompanyLogo, options, new SimpleImageLoadingListener());
			ohterHolder.ivCompanyLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name());
					mContext.startActivity(intent);
				}
			});
			ohterHolder.tvCompanyName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isShowCheck is read when the tap happens, not when the row is bound, so the
					// destination follows the current flag.
					if (!isShowCheck) {
						final Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name());
						mContext.startActivity(intent);
					} else {
						mContext.startActivity(new Intent(mContext, NewCreateCompanyActivity.class).putExtra("newCompanyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name()));
					}
				}
			});
			// A null or empty short name falls back to the full company name.
			if (!TextUtils.isEmpty(ccb.getShort_name())) {
				ohterHolder.tvCompanyName.setText(ccb.getShort_name());
			} else {
				ohterHolder.tvCompanyName.setText(ccb.getCompany_name());
			}
			ohterHolder.tvCompanyWebSite.setText(ccb.getLink());

			if (isShowCheck) {
				ohterHolder.tvChecking.setVisibility(View.VISIBLE);
			} else {
				ohterHolder.tvChecking.setVisibility(View.GONE);
			}

			// This listener calls getItem with the position that the holder reports at click time,
			// not with the captured ccb, so it resolves against the current list contents.
			setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemclick(int position) {
					if (!isShowCheck) {
						final Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", getItem(position).getCompany_id()).putExtra("companyName", getItem(position).getCompany_name());
						mContext.startActivity(intent);
					} else {
						mContext.startActivity(new Intent(mContext, NewCreateCompanyActivity.class).putExtra("newCompanyId", getItem(position).getCompany_id()).putExtra("companyName", getItem(position).getCompany_name()));
					}
				}
			});
		} else {
			final IKnowViewHolder iKonwHolder = (IKnowViewHolder) holder;
			final ConcernCompanyBean ccb = getItem(position);
			iKonwHolder.tvCompanyLocation.setText(Util.getCompanyCity(ccb));
			ImageLoader.getInstance().displayImage(ccb.getCompany_logo(), iKonwHolder.ivCompanyLogo, options, new SimpleImageLoadingListener());
			iKonwHolder.ivCompanyLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name());
					mContext.startActivity(intent);
				}
			});
			iKonwHolder.tvCompanyName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name());
					mContext.startActivity(intent);
				}
			});
			if (!TextUtils.isEmpty(ccb.getShort_name())) {
				iKonwHolder.tvCompanyName.setText(ccb.getShort_name());
			} else {
				iKonwHolder.tvCompanyName.setText(ccb.getCompany_name());
			}
			iKonwHolder.tvCompanyWebSite.setText(ccb.getLink());
			
			// The delete area of the swipe row asks for confirmation before any request is sent.
			iKonwHolder.rlDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The negative action is the confirm button here; it triggers the delete
					SimpleDialog.Builder builder = new SimpleDialog.Builder() {

						@Override
						public void onNegativeActionClicked(DialogFragment fragment) {
							super.onPositiveActionClicked(fragment);
							deleteKnowCompany(ccb);
						}
					};
					builder.message(mContext.getString(R.string.sure_to_delete_this)).negativeAction(mContext.getString(R.string.sure)).positiveAction(mContext.getString(R.string.cancel1));
					DialogFragment fragment = DialogFragment.newInstance(builder);
					// The cast needs mContext to be an ActionBarActivity so the dialog can use its
					// support fragment manager.
					fragment.show(((ActionBarActivity) mContext).getSupportFragmentManager(), null);
				}
			});
			// Only the exact string "1" shows the complete-info button; any other value, null
			// included, hides it, and calling equals on the literal avoids a NullPointerException.
			if ("1".equals(ccb.getNeed_complete())) {
				iKonwHolder.tvFinishCompanyInfo.setVisibility(View.VISIBLE);
				iKonwHolder.tvFinishCompanyInfo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The whole bean goes into the Intent as an extra, so it must be
						// Serializable or Parcelable.
						mContext.startActivity(new Intent(mContext, CompleteCompanyInfoActivity.class).putExtra("ConcernCompanyBean", ccb));
					}
				});
			} else {
				iKonwHolder.tvFinishCompanyInfo.setVisibility(View.GONE);
			}

			// SwipeLayout reports plain taps through its own listener; a tap opens the company
			// page just as the logo and name do.
			iKonwHolder.slIknowCompany.setListener(new SwipeLayout.onClickListener() {

				@Override
				public void onclick() {
					final Intent intent = new Intent(mContext, CompanyActivity.class).putExtra("companyId", ccb.getCompany_id()).putExtra("companyName", ccb.getCompany_name());
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Sends company_id as a GET parameter with the common headers; every result is handled in the
	 * async callbacks below.
	 */
	private void deleteKnowCompany(final ConcernCompanyBean ccb) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("company_id", ccb.getCompany_id());
		client.get(mContext, "https://html5.example/api/user/removeUnderstandCompany", Util.getCommenHeader(mContext), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decodes the body using the platform default charset.
				String s = new String(responseBody);
				Logger.e(s);
				BaseDataBean bdb = null;
				try {
					// A parse failure leaves bdb null and shows the server-error toast, and the
					// else branch below then also shows the failure toast.
					bdb = ParseUtil.getBaseDataBean(s);
				} catch (JsonToBeanException e) {
					Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
				}
				// Success needs both a parsed body and a code of 200 in that body; the HTTP status
				// alone does not count.
				if (bdb != null && bdb.getCode() == 200) {
					Util.showToast(mContext, "删除了解的公司成功");
					DeleteKnowCompanyEvent event = new DeleteKnowCompanyEvent();
					event.setBean(ccb);
					// The event carries the deleted bean so subscribers elsewhere can update their
					// own data.
					EventBus.getDefault().post(event);
					// The change flag is set only when the adapter is hosted by
					// KnowCompanyActivity.
					if (mContext instanceof KnowCompanyActivity) {
						((KnowCompanyActivity) mContext).setIsKnowCompanyChange(true);
					}
					// lastIndexOf matches by equals, so the bean must still be in mList when the
					// response arrives; otherwise pos is -1 and no row is removed.
					int pos = mList.lastIndexOf(ccb);
					if (pos >= 0) {
						mList.remove(pos);
						// notifyItemRemoved updates only that row and shifts the later positions,
						// so no full rebind is needed.
						notifyItemRemoved(pos);
					}
				} else {
					Util.showToast(mContext, "删除了解的公司失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On network errors or non-2xx replies only a failure toast is shown, and the list
				// is left unchanged.
				Util.showToast(mContext, "删除了解的公司失败");
			}
		});
	}

	/**
	 * There is no bounds check, so a position outside 0..size-1 throws IndexOutOfBoundsException
	 * from the list.
	 */
	public ConcernCompanyBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * Holds the views of the plain item_know_company row; the whole row forwards taps to the
	 * shared listener.
	 */
	public class OhterViewHolder extends RecyclerView.ViewHolder {

		private final ImageView ivCompanyLogo;
		private final TextView tvCompanyName;
		private final TextView tvCompanyLocation;
		private final TextView tvCompanyWebSite;
		private final TextView tvChecking;


		public OhterViewHolder(View itemView) {
			super(itemView);
			ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
			tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
			tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
			tvCompanyWebSite = (TextView) itemView.findViewById(R.id.tv_company_web_site);
			tvChecking = (TextView) itemView.findViewById(R.id.tv_checking);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row
						// is pending removal, and such a click is ignored.
						int pos = getAdapterPosition();
						if (pos != RecyclerView.NO_POSITION) {
							listener.onItemclick(pos);
						}
					}
				}
			});
		}
	}

	/**
	 * Holds the views of the swipeable item_iknow_company row, including the delete area and the
	 * complete-info button.
	 */
	public class IKnowViewHolder extends RecyclerView.ViewHolder {
		private final ImageView ivCompanyLogo;
		private final TextView tvCompanyName;
		private final TextView tvCompanyLocation;
		private final TextView tvCompanyWebSite;
		private final RelativeLayout rlItemIknowCompany;
		private final RelativeLayout rlDelete;
		private final SwipeLayout slIknowCompany;
		private final com.rey.material.widget.TextView tvFinishCompanyInfo;
		
		public IKnowViewHolder(View itemView) {
			super(itemView);
			ivCompanyLogo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
			tvCompanyName = (TextView) itemView.findViewById(R.id.tv_company_name);
			tvCompanyLocation = (TextView) itemView.findViewById(R.id.tv_company_location);
			tvCompanyWebSite = (TextView) itemView.findViewById(R.id.tv_company_web_site);
			rlDelete = (RelativeLayout) itemView.findViewById(R.id.rl_delete);
			rlItemIknowCompany = (RelativeLayout) itemView.findViewById(R.id.rl_item_iknow_company);
			tvFinishCompanyInfo = (com.rey.material.widget.TextView) itemView.findViewById(R.id.tv_finish_companyinfo);
			slIknowCompany = (SwipeLayout) itemView.findViewById(R.id.sl_iknow_company);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Forwards the holder's current adapter position to the shared listener.
						listener.onItemclick(getAdapterPosition());
					}
				}
			});
		}

	}

	/**
	 * Appends each map value that the list does not already contain (by equals), in the map's
	 * iteration order; a null map is ignored, and the caller must notify the adapter itself.
	 */
	public void add(Map<String, ConcernCompanyBean> map) {
		if (map != null) {
			Iterator<ConcernCompanyBean> iterator = map.values().iterator();
			ConcernCompanyBean bean;
			while (iterator.hasNext()) {
				bean = iterator.next();
				// contains is a linear scan, so merging m values into n rows costs about n times m
				// comparisons.
				if (!mList.contains(bean)) {
					mList.add(bean);
				}
			}
		}
	}

	public void setShowConcern(boolean showConcern) {
		this.showConcern = showConcern;
	}

	/**
	 * Switches the layout of every row at once, so call notifyDataSetChanged afterwards.
	 */
	public void setShowDelete(boolean bool) {
		this.showDelete = bool;
	}

	/**
	 * The ordinals serve as the view-type ints: ITEM_TYPE_IKNOW is 0 and ITEM_TYPE_OTHER_KNOW is
	 * 1.
	 */
	public enum ITEM_TYPE {
		ITEM_TYPE_IKNOW, ITEM_TYPE_OTHER_KNOW
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Does the same merge as add but has no null check, so a null map throws NullPointerException;
	 * it does not notify the adapter either.
	 */
	public void setMap(Map<String, ConcernCompanyBean> map) {
		Iterator<ConcernCompanyBean> iterator = map.values().iterator();
		ConcernCompanyBean bean;
		while (iterator.hasNext()) {
			bean = iterator.next();
			if (!mList.contains(bean)) {
				mList.add(bean);
			}
		}
	}
}
