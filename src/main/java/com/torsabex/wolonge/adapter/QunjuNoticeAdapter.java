/*
 * Binds group notice entities into RecyclerView rows showing the sender's avatar, nickname, a
 * today/yesterday/full-date time, the notice text and either the first attached image or the
 * original text. When the sender is another user with a uid, binding also builds a popup dialog
 * opened by tapping the avatar. Senders not yet followed get follow, message and home options;
 * followed senders get only message and home. The follow option runs a blocking HTTP request
 * inside an AsyncTask and reports success through an EventBus event. The entity list is shared
 * with the caller, and the add and clear methods leave change notification to the caller.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ChatActivity_;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuNoticeBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class QunjuNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list object itself, not a copy, so getmList, add, clear and the caller
     * all see the same entries.
     */
    private final List<QunjuNoticeBean.NoticeFeedsEntity> mList;
    private final Context mContext;
    private final LayoutInflater inflater;
    private final DisplayImageOptions options;
    private final FaceConversionUtil faceConversionUtil;
    /**
     * Returns the live backing list, so edits made through it show up at the next bind without the
     * RecyclerView being notified.
     */
    public List<QunjuNoticeBean.NoticeFeedsEntity> getmList() {
        return mList;
    }
    /**
     * The screen size is read once here into final fields, so dialog placement uses the size at
     * construction time even if the display changes later.
     */
    public QunjuNoticeAdapter(Context c, ArrayList<QunjuNoticeBean.NoticeFeedsEntity> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
        // These options are used only for the feed photo; avatars get per-sex options at bind
        // time.
        options = ImageLoaderOptionsUtil.getQunJuFeedImageLoaderOption();
        faceConversionUtil = FaceConversionUtil.getInstace();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(inflater.inflate(R.layout.item_qunju_message, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NoticeViewHolder) {
            final NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            final QunjuNoticeBean.NoticeFeedsEntity noticeBean = getItem(position);
            if (noticeBean != null) {
                final QunjuNoticeBean.NoticeFeedsEntity.UserInfoEntity userInfo = noticeBean.getUserInfo();
                if (userInfo != null) {
                    // This local shadows the options field. Avatars in the row and in the popup
                    // dialog use these sex-specific options, while the feed photo further down
                    // still uses the field.
                    final DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userInfo.getUser_sex());
                    ImageLoader.getInstance().displayImage(userInfo.getUser_avatar(), noticeViewHolder.civIcon, options, new SimpleImageLoadingListener());
                    noticeViewHolder.tvName.setText(Util.getString(userInfo.getUser_nick_name()));
                    SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    // add_time is in seconds
                    Date date = new Date(Long.parseLong(noticeBean.getAdd_time() + "000"));
                    // The formatters and the Calendar checks both use the default time zone, so
                    // the "today"/"yesterday" prefix and the printed clock time agree. Older dates
                    // fall through to the full date with year.
                    if (isToday(date)) {
                        noticeViewHolder.tvTime.setText("今天 " + formatToday.format(date));
                    } else if (isYesterday(date)) {
                        noticeViewHolder.tvTime.setText("昨天 " + formatToday.format(date));
                    } else {
                        noticeViewHolder.tvTime.setText(format.format(date));
                    }
                    // The avatar dialog is built only when the sender has a uid and it differs
                    // from the signed-in uid stored in preferences. Own notices and senders with
                    // an empty uid take the else branch.
                    if (!mContext.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "").equals(noticeBean.getUserInfo().getUid()) && !TextUtils.isEmpty(noticeBean.getUserInfo().getUid())) {
                        // Only 0 counts as not followed; any other value gets the dialog without
                        // the follow option.
                        if (noticeBean.getUserInfo().getIs_followed() == 0) {
                            showTouXiangOption(noticeViewHolder, noticeBean, options);
                        } else {
                            showFollowTouXiang(noticeViewHolder, noticeBean, options);
                        }
                    } else {
                        // Every branch here sets the avatar listener, so a recycled row never
                        // keeps a dialog from its earlier item. For the user's own notice the tap
                        // does nothing; a toast appears only when the uid is empty.
                        noticeViewHolder.civIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(noticeBean.getUserInfo().getUid())) {
                                    Util.showToast("该用户已被删除");
                                }
                            }
                        });
                    }

                }
                QunjuNoticeBean.NoticeFeedsEntity.NotifyContentEntity notify_content = noticeBean.getNotify_content();
                if (notify_content != null) {
                    SpannableString expressionString = faceConversionUtil.getExpressionString(mContext, Util.getString(notify_content.getContent()));
                    noticeViewHolder.tvContent.setText(expressionString);
                    String ori_image_url = notify_content.getOri_image_url();
                    noticeViewHolder.tvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // ori_image_url may hold several comma-separated URLs, and only the first is
                    // shown, e.g. "a.jpg,b.jpg" loads a.jpg. With no image, the original text
                    // takes the photo's place.
                    if (!TextUtils.isEmpty(ori_image_url)) {
                        String[] images = ori_image_url.split(",");
                        noticeViewHolder.tvPhoto.setVisibility(View.VISIBLE);
                        noticeViewHolder.tvTitle.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(images[0], noticeViewHolder.tvPhoto, options, new SimpleImageLoadingListener());
                    } else {
                        noticeViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        noticeViewHolder.tvPhoto.setVisibility(View.GONE);
                        SpannableString expressionString1 = faceConversionUtil.getExpressionString(mContext, Util.getString(notify_content.getOri_content()));
                        noticeViewHolder.tvTitle.setText(expressionString1);
                    }
                }
                // Like notices show the like icon instead of the content text. Both views are set
                // in each branch so recycled rows do not keep the other type's visibility.
                if ("groupFeedZan".equals(Util.getString(noticeBean.getNotify_type()))) {
                    noticeViewHolder.ivZan.setVisibility(View.VISIBLE);
                    noticeViewHolder.tvContent.setVisibility(View.GONE);
                } else {
                    noticeViewHolder.ivZan.setVisibility(View.GONE);
                    noticeViewHolder.tvContent.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Builds, but does not show, the three-option dialog for a sender not yet followed and wires
     * the row avatar to open it. A new dialog and inflated view are made on every bind, and the
     * listeners hold this entity.
     */
    private void showTouXiangOption(final RecyclerView.ViewHolder holder, final QunjuNoticeBean.NoticeFeedsEntity info, DisplayImageOptions options) {
        if (holder instanceof NoticeViewHolder) {
            final NoticeViewHolder holderNormal = (NoticeViewHolder) holder;
            final CustomDialog customDialog = new CustomDialog(mContext);
            final View dialogview = View.inflate(mContext, R.layout.touxiang_tanceng, null);
            dialogview.findViewById(R.id.qunju_touxiang_add_con).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SyncHttpClient blocks until the response is handled, so the request has to
                    // run off the UI thread, here in doInBackground. The response callbacks then
                    // run inside that same call.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            SyncHttpClient client = new SyncHttpClient();
                            RequestParams requestParams = new RequestParams();
                            requestParams.add("uid", info.getUserInfo().getUid());
                            client.get(mContext, "https://html5.service.example/api/follow/followUser", Util.getCommenHeader(mContext), requestParams, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String s = new String(responseBody);
                                    Logger.e(s);
                                    BaseDataBean bdb = null;
                                    // On a parse failure bdb stays null, the dialog closes and an
                                    // error toast is shown, and none of the branches below match.
                                    try {
                                        bdb = ParseUtil.getBaseDataBean(s);
                                    } catch (JsonToBeanException e) {
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    }
                                    // Only code 200 is handled. Info "1" toasts success, posts a
                                    // followed event and closes the dialog; "0" only closes it;
                                    // "2" posts the followed event and closes it without a toast.
                                    // Any other code or info leaves the dialog open. The adapter
                                    // never changes the entity itself, so the row changes only if
                                    // something handling the event rebuilds the list.
                                    if (bdb != null && bdb.getCode() == 200 && "1".equals(bdb.getInfo())) {
                                        Util.showToast(mContext, "关注成功");
                                        QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                                        event.setUid(info.getUserInfo().getUid());
                                        event.setIsfollowed("1");
                                        EventBus.getDefault().post(event);
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    } else if (bdb != null && bdb.getCode() == 200 && "0".equals(bdb.getInfo())) {
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    } else if (bdb != null && bdb.getCode() == 200 && "2".equals(bdb.getInfo())) {
                                        QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                                        event.setUid(info.getUserInfo().getUid());
                                        event.setIsfollowed("1");
                                        EventBus.getDefault().post(event);
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    }
                                }

                                // Network or HTTP errors toast a failure and close the dialog;
                                // nothing is posted.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    Util.showToast(mContext, "关注失败");
                                    if (customDialog.isShowing()) {
                                        customDialog.dismiss();
                                    }
                                }
                            });
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                        }
                    }.execute();
                }
            });
            // Opens a chat with the sender, using the sender's username in the title, then closes
            // the dialog.
            dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity_.intent(mContext)
                            .extra("uid", info.getUserInfo().getUid())
                            .extra("title", "与 " + info.getUserInfo().getUsername() + "的私信")
                            .start();
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            dialogview.findViewById(R.id.qunju_touxiang_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, info.getUserInfo().getUid());
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            // The avatar inside the dialog loads the same image as the row and acts as a close
            // button.
            CircularImageView viewById = (CircularImageView) dialogview.findViewById(R.id.qunju_touxiang_usericon);
            ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(), viewById, options, new SimpleImageLoadingListener());
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            // Android requires window features to be requested before content is set, so this
            // order must stay.
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogview);
            holderNormal.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog view is not laid out before it is shown, so it is measured with
                    // unspecified specs (0) to get its wanted size. Without this, getMeasuredWidth
                    // would return 0.
                    dialogview.measure(0, 0);
                    Logger.e("dialogviewW", dialogview.getMeasuredWidth() + "");
                    Logger.e("dialogviewH", dialogview.getMeasuredHeight() + "");
                    int[] location = new int[2];
                    holderNormal.civIcon.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    Logger.e("location x:" + x + "location y :" + y);
                    Logger.e("windowwidth :" + windowWidth / 2 + "window height:" + windowHeight / 2);
                    Logger.e("windowwidth :" + (x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2) + "window height:" + (y - windowHeight / 2 + dialogview.getMeasuredHeight() / 2));
                    // The offsets are the icon's window position minus half the window size, plus
                    // half the dialog width for x. For y they add half the status bar height and
                    // subtract 3 dp. For example, x=40, window 1080 wide and dialog 600 wide gives
                    // 40-540+300 = -200. How these offsets place the dialog depends on showDialog.
                    customDialog.showDialog(x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2, y - windowHeight / 2 + CustomDialog.getStatusBarHeight(mContext) / 2 - UIUtils.dip2px(mContext, 3), true);
                }
            });


        }

    }

    /**
     * Same as showTouXiangOption but uses the two-option layout for senders already followed, with
     * no network call.
     */
    private void showFollowTouXiang(final RecyclerView.ViewHolder holder, final QunjuNoticeBean.NoticeFeedsEntity info, DisplayImageOptions options) {
        if (holder instanceof NoticeViewHolder) {
            final NoticeViewHolder holderNormal = (NoticeViewHolder) holder;
            final CustomDialog customDialog = new CustomDialog(mContext);
            final View dialogview = View.inflate(mContext, R.layout.touxiang_tanceng_two, null);
            dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActivity_.intent(mContext)
                            .extra("uid", info.getUserInfo().getUid())
                            .extra("title", "与 " + info.getUserInfo().getUsername() + "的私信")
                            .start();
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            dialogview.findViewById(R.id.qunju_touxiang_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoNewPeoplePager.openOtherPeoplePager(mContext, info.getUserInfo().getUid());
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            CircularImageView viewById = (CircularImageView) dialogview.findViewById(R.id.qunju_touxiang_usericon);
            ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(), viewById, options, new SimpleImageLoadingListener());
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogview);
            holderNormal.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogview.measure(0, 0);
                    Logger.e("dialogviewW", dialogview.getMeasuredWidth() + "");
                    Logger.e("dialogviewH", dialogview.getMeasuredHeight() + "");
                    int[] location = new int[2];
                    holderNormal.civIcon.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    Logger.e("location x:" + x + "location y :" + y);
                    // The home option is measured on its own so that half its height can be
                    // subtracted from the y offset.
                    View itemView = (dialogview.findViewById(R.id.qunju_touxiang_home));
                    itemView.measure(0, 0);
                    Logger.e("windowwidth :" + windowWidth / 2 + "window height:" + windowHeight / 2);
                    Logger.e("windowwidth :" + (x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2) + "window height:" + (y - windowHeight / 2 + dialogview.getMeasuredHeight() / 2));
                    // The y offset differs from the unfollowed case only by that extra minus half
                    // the home option's height. For example, a 120 px option moves it 60 px
                    // further.
                    customDialog.showDialog(x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2, y - windowHeight / 2 - itemView.getMeasuredHeight() / 2 + CustomDialog.getStatusBarHeight(mContext) / 2 - UIUtils.dip2px(mContext, 3), true);

                }
            });
        }

    }

    /**
     * True when the date falls on the same calendar day as now, in the default time zone.
     */
    public boolean isToday(Date date) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        // Calendar constants 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so year, month and day
        // are compared. Comparing the day of month alone would match the same day in other months.
        int month1 = aCal.get(2);
        int year1 = aCal.get(1);
        int day1 = aCal.get(5);

        Calendar bCal = Calendar.getInstance();
        bCal.setTime(new Date());
        int year2 = bCal.get(1);
        int month2 = bCal.get(2);
        int day2 = bCal.get(5);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }


    /**
     * Goes back one day from now and compares year, month and day with the date.
     */
    public boolean isYesterday(Date date) {
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(date);
        int month1 = aCal.get(2);
        int year1 = aCal.get(1);
        int day1 = aCal.get(5);

        Calendar bCal = Calendar.getInstance();
        bCal.setTime(new Date());
        // Calendar.add rolls the month and year over. On March 1 this gives the last day of
        // February, and on January 1 it gives December 31 of the previous year.
        bCal.add(Calendar.DAY_OF_MONTH, -1);
        int year2 = bCal.get(1);
        int month2 = bCal.get(2);
        int day2 = bCal.get(5);

        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    /**
     * A position out of range throws IndexOutOfBoundsException from the list.
     */
    public QunjuNoticeBean.NoticeFeedsEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Merges new entities and keeps the list sorted by add_time, newest first. Nothing here
     * notifies the RecyclerView, so callers must call a notify method afterwards.
     */
    public void add(List<QunjuNoticeBean.NoticeFeedsEntity> list) {

        if (list != null) {
            for (QunjuNoticeBean.NoticeFeedsEntity bean : list) {
                // Duplicates are found with contains, so equality depends on the entity's equals.
                // Without an override, only the same object instance is skipped.
                if (!mList.contains(bean)) {
                    mList.add(bean);
                }
            }
            // The comparator negates an ascending compare to sort newest first. For example,
            // add_time "100", "300", "200" ends up 300, 200, 100. Integer.valueOf throws on values
            // that are not numbers or do not fit in an int.
            Collections.sort(mList, new Comparator<QunjuNoticeBean.NoticeFeedsEntity>() {
                @Override
                public int compare(QunjuNoticeBean.NoticeFeedsEntity lhs, QunjuNoticeBean.NoticeFeedsEntity rhs) {
                    return -Integer.valueOf(lhs.getAdd_time()).compareTo(Integer.valueOf(rhs.getAdd_time()));
                }
            });
        }
        // This sort runs even when list is null, so calling add(null) simply re-sorts the existing
        // entries.
        Collections.sort(mList, new Comparator<QunjuNoticeBean.NoticeFeedsEntity>() {
            @Override
            public int compare(QunjuNoticeBean.NoticeFeedsEntity lhs, QunjuNoticeBean.NoticeFeedsEntity rhs) {
                return -Integer.valueOf(lhs.getAdd_time()).compareTo(Integer.valueOf(rhs.getAdd_time()));
            }
        });
    }

    /**
     * Appends the entity at the end without sorting or notifying, so a newer entry added here
     * stays behind older ones until add(List) re-sorts.
     */
    public void add(QunjuNoticeBean.NoticeFeedsEntity NoticeBean) {
        if (!mList.contains(NoticeBean)) {
            mList.add(NoticeBean);
        }
    }

    /**
     * Empties the shared list the caller also holds; the caller must notify the RecyclerView.
     */
    public void clear() {
        mList.clear();
    }


    /**
     * Caches the row's child views once per inflated row so binding avoids repeated lookups. It is
     * an inner class so its click handler can read the adapter's current listener.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlMesssage;
        private CircularImageView civIcon;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvTime;
        private RelativeLayout rlTitlePhoto;
        private TextView tvTitle;
        private ImageView tvPhoto;
        private ImageView ivZan;


        public NoticeViewHolder(View itemView) {
            super(itemView);
            rlMesssage = (RelativeLayout) itemView.findViewById(R.id.rl_messsage);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            rlTitlePhoto = (RelativeLayout) itemView.findViewById(R.id.rl_title_photo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvPhoto = (ImageView) itemView.findViewById(R.id.tv_photo);
            ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is read at click time, so one set after the rows exist
                        // still works. getAdapterPosition returns -1 (NO_POSITION) while the
                        // item's removal is pending layout, so receivers should check for it
                        // before indexing.
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }

    }
    /**
     * Null until set; item taps are ignored while it is null.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Screen width and height in pixels, captured in the constructor and used only for placing the
     * avatar dialogs.
     */
    private final int windowWidth;
    private final int windowHeight;
}
