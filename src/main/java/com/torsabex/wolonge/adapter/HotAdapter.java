/*
 * Binds a list of recommended hot-comment entries to a RecyclerView, using one of two row layouts
 * per entry depending on whether the entry carries a user with a non-empty uid. getItemViewType
 * picks the layout, onCreateViewHolder inflates it, and onBindViewHolder fills in the type label,
 * its tint and corner shape, the picture, title, company names, view count and formatted time.
 * Taps on a row go to the listener set through setListener. Taps on the avatar or name open
 * another user's page, unless the uid is the viewer's own or the adapter is in look-only mode. The
 * list given to the constructor is kept and changed in place by addRecommends and clear, and
 * neither method calls a notify method.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ShowImageActivity;
import com.torsabex.wolonge.bean.HotBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热评
 */
public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type ids returned by getItemViewType and switched on in onCreateViewHolder; both places
	 * must stay in step, because a type with no matching case leaves onCreateViewHolder returning
	 * null.
	 */
	private static final int VIEW_TYPE_HOT_NORMAL = 0;
	private static final int VIEW_TYPE_HOT_NO_USER = 1;
	private final Context mContext;
	/**
	 * When true, tapping the avatar or name does nothing, whoever the row belongs to.
	 */
	private boolean justLook;
	private final LayoutInflater inflater;
	/**
	 * The caller's own list object, so addRecommends and clear also change the list the caller
	 * holds.
	 */
	private final List<HotBean.RecommendsEntity> mList;
	private final DisplayImageOptions options;
	/**
	 * Pattern with the year, used for times outside the current year; noYearFormat drops the year.
	 * Both use the default locale and time zone.
	 */
	private final SimpleDateFormat format;
	private final SimpleDateFormat noYearFormat;
	/**
	 * Keyed by an item's recommend_color string, not by its recommend_type. Values are color
	 * resource ids for the type label, and shapeMap holds the corner drawable for the same key.
	 */
	private Map<String, Integer> colorMap = new HashMap<>();// 推荐类型
	private Map<String, Integer> shapeMap = new HashMap<>();// 三角形状
	private OnItemClickListener listener;
	/**
	 * Uid of the current user, read once in the constructor from the "pre_user_info" preferences.
	 * It is an empty string when nothing is stored, and a later change there is not seen by this
	 * adapter.
	 */
	private String myUid;

	public HotAdapter(Context c, ArrayList<HotBean.RecommendsEntity> list, boolean justLook) {
		mContext = c;
		mList = list;
		this.justLook = justLook;
		inflater = LayoutInflater.from(mContext);
		options = ImageLoaderOptionsUtil.getImageLoaderOption(R.drawable.hot_default_img);
		format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		noYearFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		initColorMap();// 热评色值
		initShapeMap();// 角标形状
		myUid = mContext.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "");
	}

	/**
	 * Uses the same nine keys as colorMap. A new recommend_color key needs an entry in both maps,
	 * because binding looks up the same value in each.
	 */
	private void initShapeMap() {
		shapeMap.put("post", R.drawable.shape_hot_article);
		shapeMap.put("mood", R.drawable.shape_hot_work_feel);
		shapeMap.put("share_salary", R.drawable.shape_hot_salary);
		shapeMap.put("standard", R.drawable.shape_hot_fayan);
		shapeMap.put("interviewUnity", R.drawable.shape_hot_interview);
		shapeMap.put("ctSelfOnJob", R.drawable.shape_hot_on_job);
		shapeMap.put("ctSelfQuitJob", R.drawable.shape_hot_leave_job);
		shapeMap.put("ctSelfExternalJob", R.drawable.shape_hot_out_feel);
		shapeMap.put("companyNews", R.drawable.shape_hot_company_news);
	}

	/**
	 * Text color for each recommend_color key, used by both row layouts.
	 */
	private void initColorMap() {
		colorMap.put("ctSelfOnJob", R.color.color_94d29f);
		colorMap.put("ctSelfQuitJob", R.color.color_afafd2);
		colorMap.put("interviewUnity", R.color.color_eacb9d);
		colorMap.put("standard", R.color.color_ee9a92);

		colorMap.put("share_salary", R.color.color_c4bda0);

		colorMap.put("ctSelfExternalJob", R.color.color_e3c3e0);
		colorMap.put("companyNews", R.color.color_a3c6e3);

		colorMap.put("mood", R.color.color_a0d4c6);
		colorMap.put("post", R.color.color_92aeb1);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case VIEW_TYPE_HOT_NORMAL:
				View v = inflater.inflate(R.layout.item_hot_normal, parent, false);
				holder = new NormalViewHolder(v);
				break;
			case VIEW_TYPE_HOT_NO_USER:
				View v2 = inflater.inflate(R.layout.item_hot_no_user, parent, false);
				holder = new NoUserViewHolder(v2);
				break;
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// An entry with no uname object or an empty uid is shown without avatar and name; for
		// example, uid "" gives VIEW_TYPE_HOT_NO_USER.
		HotBean.RecommendsEntity item = getItem(position);
		HotBean.RecommendsEntity.UnameEntity uname = item.getUname();
		if (uname == null || TextUtils.isEmpty(uname.getUid())) {
			return VIEW_TYPE_HOT_NO_USER;
		} else {
			return VIEW_TYPE_HOT_NORMAL;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder's class, fixed by getItemViewType at creation, decides which branch fills it;
		// a null item leaves the row as it was.
		final HotBean.RecommendsEntity item = getItem(position);
		if (item != null) {
			if (holder instanceof NormalViewHolder) {
				NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
				// 有人物
				if (item.getUname() != null) {
					// A normal row is only created for a non-empty uid, so this uname is the one
					// the click listener below uses.
					final HotBean.RecommendsEntity.UnameEntity uname = item.getUname();
					// The placeholder is set first so a recycled row does not keep the previous
					// entry's avatar while the new one loads. Any sex value other than "1" gets
					// the woman icon.
					if ("1".equals(uname.getUser_sex())) {// 男生
						normalViewHolder.civIcon.setImageResource(R.drawable.default_man_icon);
					} else {// 女生
						normalViewHolder.civIcon.setImageResource(R.drawable.default_woman_icon);
					}
					// The loader options are also chosen by sex, with "1" passed as the fallback
					// argument.
					DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(Util.getString(uname.getUser_sex(), "1"));
					ImageLoader.getInstance().displayImage(uname.getUser_avatar(), normalViewHolder.civIcon, options, new SimpleImageLoadingListener());
					normalViewHolder.civIcon.setTag(uname.getUser_avatar());

					normalViewHolder.tvName.setText(Util.getString(uname.getUsername()));

					// A single listener serves both avatar and name. It compares the uid with
					// myUid at click time, so tapping one's own entry opens nothing.
					View.OnClickListener onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!myUid.equals(uname.getUid()) && !justLook) {
								GotoNewPeoplePager.openOtherPeoplePager(mContext, uname.getUid());
							}
						}
					};

					normalViewHolder.civIcon.setOnClickListener(onClickListener);
					normalViewHolder.tvName.setOnClickListener(onClickListener);

				}

				normalViewHolder.tvHotType.setText(Util.getString(item.getRecommend_text()));// 推荐类型
				// Color and shape are set only for a non-empty recommend_color, and both use it as
				// the lookup key; for example, "mood" gives color_a0d4c6 and shape_hot_work_feel.
				if (!TextUtils.isEmpty(item.getRecommend_color())) {// 推荐类型文字颜色
					Resources resources = mContext.getResources();
					Integer colorRes = colorMap.get(item.getRecommend_color());

					normalViewHolder.tvHotType.setTextColor(resources.getColor(colorRes));
					// 三角
					int shapeRes = shapeMap.get(item.getRecommend_color());
					normalViewHolder.ivShape.setImageResource(shapeRes);
				}

				// 配图
				normalViewHolder.ivHotImg.setImageResource(R.drawable.hot_default_img);
				// The default picture is set just before this call so a recycled row shows it
				// until the loader finishes; the options also carry hot_default_img.
				ImageLoader.getInstance().displayImage(item.getImg_url(), normalViewHolder.ivHotImg, options, new SimpleImageLoadingListener());
				normalViewHolder.ivHotImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the full-screen viewer with the picture url under extra key "url";
						// item is final so this anonymous listener can capture it.
						mContext.startActivity(new Intent(mContext, ShowImageActivity.class).putExtra("url", item.getImg_url()));
					}
				});

				// 热评标题
				normalViewHolder.tvCommentTitle.setText(Util.getString(item.getRecommend_title()));

				// 关注公司
				normalViewHolder.tvConcernCompany.setVisibility(View.VISIBLE);
				// 所属公司
				normalViewHolder.tvBelongCompany.setVisibility(View.VISIBLE);

				// Both company views were made visible just above and are hidden here again when
				// needed, so a recycled row ends up right for this entry. Each name is followed by
				// two spaces, so companies A and B give "A  B  ". In this layout a "standard"
				// entry hides both views even when it has companies.
				if (item.getBelong_company() != null && item.getBelong_company().size() > 0) {
					List<HotBean.RecommendsEntity.BelongCompanyEntity> belong_company = item.getBelong_company();// 公司
					String s = "";
					for (HotBean.RecommendsEntity.BelongCompanyEntity belongCompanyEntity : belong_company) {
						s += belongCompanyEntity.getCompany_name() + "  ";
					}

					normalViewHolder.tvBelongCompany.setText(s);

					if ("standard".equals(item.getRecommend_type())) {// 发言，隐藏两个
						normalViewHolder.tvConcernCompany.setVisibility(View.GONE);
						normalViewHolder.tvBelongCompany.setVisibility(View.GONE);
					}
				} else {
					// 隐藏两个
					normalViewHolder.tvConcernCompany.setVisibility(View.GONE);
					normalViewHolder.tvBelongCompany.setVisibility(View.GONE);
				}

				// Only an exact empty string is replaced by "0"; any other value is shown
				// unchanged.
				if ("".equals(item.getView_count())) {// 评论
					normalViewHolder.tvCommentNum.setText("0");
				} else {
					normalViewHolder.tvCommentNum.setText(item.getView_count());
				}
				// Fixed label for every row, not a count.
				normalViewHolder.tvZanNum.setText("推荐");// 赞

				// 时间
				long addtime = Long.parseLong(item.getAdd_time() + "000");
				Date date = new Date(addtime);

				// Util.isNowYear decides whether the short pattern or the pattern with the year is
				// used.
				if (Util.isNowYear(date)) {// 不跨年
					normalViewHolder.tvTime.setText(noYearFormat.format(date));
				} else {// 跨年
					normalViewHolder.tvTime.setText(format.format(date));
				}

			} else if (holder instanceof NoUserViewHolder) {
				// Filled the same way as the normal row, without avatar or name, and without the
				// special case that hides companies for "standard" entries.
				NoUserViewHolder noUserViewHolder = (NoUserViewHolder) holder;

				// 推荐类型
				noUserViewHolder.tvHotType.setText(Util.getString(item.getRecommend_text()));
				if (!TextUtils.isEmpty(item.getRecommend_color())) {// 推荐类型文字颜色
					Resources resources = mContext.getResources();
					Integer colorRes = colorMap.get(item.getRecommend_color());
					// Logs the color key at error level on every bind of this layout.
					Logger.e("item.getRecommend_text(): " + item.getRecommend_color());
					noUserViewHolder.tvHotType.setTextColor(resources.getColor(colorRes));

					// 三角
					int shapeRes = shapeMap.get(item.getRecommend_color());
					noUserViewHolder.ivShape.setImageResource(shapeRes);
				}

				// 配图
				noUserViewHolder.ivHotImg.setImageResource(R.drawable.hot_default_img);
				ImageLoader.getInstance().displayImage(item.getImg_url(), noUserViewHolder.ivHotImg, options, new SimpleImageLoadingListener());
				noUserViewHolder.ivHotImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mContext.startActivity(new Intent(mContext, ShowImageActivity.class).putExtra("url", item.getImg_url()));
					}
				});

				// 热评标题
				noUserViewHolder.tvCommentTitle.setText(Util.getString(item.getRecommend_title()));
				// 关注公司
				noUserViewHolder.tvConcernCompany.setVisibility(View.VISIBLE);
				// 所属公司
				noUserViewHolder.tvBelongCompany.setVisibility(View.VISIBLE);
				if (item.getBelong_company() != null && item.getBelong_company().size() > 0) {
					List<HotBean.RecommendsEntity.BelongCompanyEntity> belong_company = item.getBelong_company();// 公司
					String s = "";
					for (HotBean.RecommendsEntity.BelongCompanyEntity belongCompanyEntity : belong_company) {
						s += belongCompanyEntity.getCompany_name() + "  ";
					}

					// Companies are joined with two spaces after each name, as in the normal row.
					noUserViewHolder.tvBelongCompany.setText(s);
				} else {
					// 隐藏
					noUserViewHolder.tvConcernCompany.setVisibility(View.GONE);
					noUserViewHolder.tvBelongCompany.setVisibility(View.GONE);
				}

				if ("".equals(item.getView_count())) {// 评论
					noUserViewHolder.tvCommentNum.setText("0");
				} else {
					noUserViewHolder.tvCommentNum.setText(item.getView_count());
				}
				noUserViewHolder.tvZanNum.setText("推荐");// 赞

				// 时间
				long addtime = Long.parseLong(item.getAdd_time() + "000");
				Date date = new Date(addtime);

				if (Util.isNowYear(date)) {// 不跨年
					noUserViewHolder.tvTime.setText(noYearFormat.format(date));
				} else {// 跨年
					noUserViewHolder.tvTime.setText(format.format(date));
				}
			}
		}

	}

	/**
	 * No bounds check, so a position outside the list throws from List.get.
	 */
	public HotBean.RecommendsEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getItemCount() {
		// Counts the shared list directly, so it reflects addRecommends and clear at once, before
		// any notify call.
		return mList.size();
	}

	/**
	 * Appends entries not already present, keeping their arrival order. Presence is decided by
	 * List.contains, so by the entity's equals, and each check scans the whole list. Null or empty
	 * input is ignored.
	 */
	public void addRecommends(List<HotBean.RecommendsEntity> recommends) {
		if (recommends != null && recommends.size() > 0) {
			for (HotBean.RecommendsEntity recommendsEntity : recommends) {
				if (!mList.contains(recommendsEntity)) {
					mList.add(recommendsEntity);
				}
			}
		}

	}

	/**
	 * Holder for entries with a user. It looks up its child views once per inflated row so that
	 * binding does not search the view tree again.
	 */
	public class NormalViewHolder extends RecyclerView.ViewHolder {

		private final CircularImageView civIcon;
		private final TextView tvName;
		private final TextView tvHotType;
		private final RelativeLayout rlGoto;
		private final RelativeLayout rl;
		private final TextView tvCommentTitle;
		private final ImageView ivHotImg;
		private final TextView tvBelongCompany;
		private final TextView tvConcernCompany;
		private final ImageView ivHotComment;
		private final TextView tvCommentNum;
		private final ImageView ivHotZan;
		private final TextView tvZanNum;
		private final TextView tvTime;
		private final ImageView ivShape;

		public NormalViewHolder(View itemView) {
			super(itemView);
			civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvHotType = (TextView) itemView.findViewById(R.id.tv_hot_type);
			rlGoto = (RelativeLayout) itemView.findViewById(R.id.rl_goto);
			rl = (RelativeLayout) itemView.findViewById(R.id.rl);
			tvCommentTitle = (TextView) itemView.findViewById(R.id.tv_comment_title);
			ivHotImg = (ImageView) itemView.findViewById(R.id.iv_hot_img);
			tvBelongCompany = (TextView) itemView.findViewById(R.id.tv_belong_company);
			tvConcernCompany = (TextView) itemView.findViewById(R.id.tv_concern_company);
			ivHotComment = (ImageView) itemView.findViewById(R.id.iv_hot_comment);
			tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
			ivHotZan = (ImageView) itemView.findViewById(R.id.iv_hot_zan);
			tvZanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			ivShape = (ImageView) itemView.findViewById(R.id.iv_shape);
			// Reports getAdapterPosition at click time, so the position follows later moves; it
			// can be RecyclerView.NO_POSITION while an update is pending. The listener field is
			// read on each click, so setListener can be called after holders exist.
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
	 * Holder for entries without a usable uid. It has the same views as NormalViewHolder except
	 * avatar and name, and the same click behavior.
	 */
	public class NoUserViewHolder extends RecyclerView.ViewHolder {
		private final TextView tvHotType;
		private final RelativeLayout rlGoto;
		private final RelativeLayout rl;
		private final TextView tvCommentTitle;
		private final ImageView ivHotImg;
		private final TextView tvBelongCompany;
		private final TextView tvConcernCompany;
		private final ImageView ivHotComment;
		private final TextView tvCommentNum;
		private final ImageView ivHotZan;
		private final TextView tvZanNum;
		private final TextView tvTime;
		private final ImageView ivShape;

		public NoUserViewHolder(View itemView) {
			super(itemView);
			tvHotType = (TextView) itemView.findViewById(R.id.tv_hot_type);
			rlGoto = (RelativeLayout) itemView.findViewById(R.id.rl_goto);
			rl = (RelativeLayout) itemView.findViewById(R.id.rl);
			tvCommentTitle = (TextView) itemView.findViewById(R.id.tv_comment_title);
			ivHotImg = (ImageView) itemView.findViewById(R.id.iv_hot_img);
			tvBelongCompany = (TextView) itemView.findViewById(R.id.tv_belong_company);
			tvConcernCompany = (TextView) itemView.findViewById(R.id.tv_concern_company);
			ivHotComment = (ImageView) itemView.findViewById(R.id.iv_hot_comment);
			tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
			ivHotZan = (ImageView) itemView.findViewById(R.id.iv_hot_zan);
			tvZanNum = (TextView) itemView.findViewById(R.id.tv_zan_num);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			ivShape = (ImageView) itemView.findViewById(R.id.iv_shape);

			// Same position reporting as in NormalViewHolder, read from the adapter's listener at
			// click time.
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
	 * May be set to null; both holders check for null before calling it.
	 */
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Empties the shared list, including the caller's copy, without notifying the RecyclerView.
	 */
	public void clear() {
		mList.clear();
	}
}
