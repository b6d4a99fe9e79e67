/*
 * Drives a RecyclerView that shows one post in detail. Row 0 is a header with the author, text,
 * images and two counters. Every later row is either a comment or a like ("zan") entry, chosen by
 * the showComment flag. Callers fill the two lists through the add and clear methods, set the
 * detail bean, then switch modes with showCommentList or showZanList, which recolour the header
 * tabs and rebind every row. Binding another user's avatar installs a click listener that opens a
 * popup dialog offering follow, private message and profile; a follow request runs as a background
 * HTTP call and its result is posted on EventBus. Each popup is placed from the avatar's on-screen
 * location, measured as an offset from the window centre.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ChatActivity_;
import com.torsabex.wolonge.activity.ImageJustShowderActivity;
import com.torsabex.wolonge.activity.QunjuCompanyState;
import com.torsabex.wolonge.activity.QunjuOccupationState;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuDetailBean;
import com.torsabex.wolonge.bean.QunjuDetailCommentBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.CommentMapCreatedEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItem2paramClickListener;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.MyGridView;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QunjuDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  final Context mContext;
    private  final LayoutInflater inflater;
    private  final DisplayImageOptions options;
    private  final FaceConversionUtil faceConversionUtil;
    /**
     * When true, rows after the header come from mListComment; otherwise they come from mListZan.
     * getItemViewType, getItemCount and getItem all read this flag, so change it only together
     * with a full notifyDataSetChanged, as showCommentList and showZanList do.
     */
    private boolean showComment;
    /**
     * Both lists are the caller's own list objects, stored by reference, so the add and clear
     * methods below change the caller's data too, and changes made by the caller show up here
     * after a notify.
     */
    private List<QunjuDetailCommentBean.InfoEntity> mListComment;
    private List<QunjuDetailCommentBean.InfoEntity> mListZan;
    /**
     * Display size in pixels, read once in the constructor. It is used only to turn an avatar's
     * window location into an offset from the window centre when a popup is placed.
     */
    private  final int windowWidth;
    private  final int windowHeight;
    /**
     * Maps an adapter position to the row view last bound there; the header view is also stored
     * here under key 0. A recycled row overwrites its key on rebind and no entry is ever removed,
     * so a key can point to a view that now shows another position.
     */
    private HashMap<Integer,View> commentViewMap;
    /**
     * Filled the same way as commentViewMap, but only by like rows; the header is not put here.
     */
    private HashMap<Integer,View> zanViewMap;
    /**
     * Assigned each time the header row binds and null before that. While it is null,
     * showCommentList and showZanList do nothing at all, not even the mode switch.
     */
    private HeaderViewHolder headerViewHolder;
    /**
     * Uid of the signed-in user, read once from the "pre_user_info" preferences, with an empty
     * string when absent. The header row and jump2peoplePage compare against this cached value,
     * while comment and like rows read the preference again on every bind.
     */
    private final String myUid;
    private QunjuDetailBean qunjuDetailBean;
    /**
     * Only jump2StatePage reads this flag, to pick which state activity to open.
     */
    private boolean isOccQunju;
    /**
     * Written by the HeaderViewHolder constructor, so it holds the item view of the header holder
     * created most recently, and null until one exists.
     */
    private View headerView;
    /**
     * Comment row clicks receive the clicked view and the adapter position; like row clicks
     * receive the position only.
     */
    private OnItem2paramClickListener commentListener;
    private OnItemClickListener zanListener;

    public boolean isShowComment() {
        return showComment;
    }

    public HashMap<Integer, View> getZanViewMap() {
        return zanViewMap;
    }

    public HashMap<Integer, View> getCommentViewMap() {
        return commentViewMap;
    }

    public List<QunjuDetailCommentBean.InfoEntity> getmListZan() {
        return mListZan;
    }

    public List<QunjuDetailCommentBean.InfoEntity> getmListComment() {
        return mListComment;
    }

    /**
     * Builds the shared image options, face converter, display size and empty view maps once per
     * adapter. Neither list may be null, because getItemCount calls size on whichever list the
     * current mode selects.
     */
    public QunjuDetailAdapter(Context c, List<QunjuDetailCommentBean.InfoEntity> list, List<QunjuDetailCommentBean.InfoEntity> listZan) {
        mContext = c;
        mListComment = list;
        mListZan = listZan;
        inflater=LayoutInflater.from(mContext);
        options = ImageLoaderOptionsUtil.getImageLoaderOption();
        faceConversionUtil = FaceConversionUtil.getInstace();
        WindowManager wm= (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
        commentViewMap = new HashMap<>();
        zanViewMap = new HashMap<>();
        // An empty string here means no user is stored, and it then never matches a non-empty uid
        // from the server.
        myUid = mContext.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "");
    }

    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_ZAN = 1;
    private static final int VIEW_TYPE_HEADER = 2;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Every other position gets the type of the current mode,
        // so comment rows and like rows are never shown together.
        if (0 == position) {
            return VIEW_TYPE_HEADER;
        } else {
            return showComment ? VIEW_TYPE_COMMENT : VIEW_TYPE_ZAN;
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row. With 3 comments in comment mode the count is 4, and
        // positions 1 to 3 map to list indices 0 to 2 through getItem.
        return showComment ? mListComment.size() + 1 : mListZan.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder would stay null only for an unknown type, but getItemViewType only returns the
        // three constants below.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                holder = new HeaderViewHolder(inflater.inflate(R.layout.item_qunju_detail_head, parent, false));
                break;
            }
            case VIEW_TYPE_COMMENT: {
                View commentView = inflater.inflate(R.layout.item_qunju_detail_comment, parent, false);
                holder = new CommentViewHolder(commentView);
                break;
            }
            case VIEW_TYPE_ZAN: {
                holder = new ZanViewHolder(inflater.inflate(R.layout.item_qunju_detail_zan, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The branch follows the holder class rather than the position, so a holder always gets
        // data of its own kind.
        if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // The position is at least 1 here because only position 0 uses the header type;
            // getItem subtracts one for the header.
            final QunjuDetailCommentBean.InfoEntity commentBean = (QunjuDetailCommentBean.InfoEntity) getItem(position);

            final QunjuDetailCommentBean.InfoEntity.UserInfoEntity userInfo = commentBean.getUserInfo();
            if (userInfo != null) {
                // These avatar options come from the user's sex value and shadow the field of the
                // same name. The same local options are passed on to the popup methods so the
                // popup's larger avatar loads with them as well.
                DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userInfo.getUser_sex());
                ImageLoader.getInstance().displayImage(userInfo.getUser_avatar(), commentViewHolder.civIcon, options, new SimpleImageLoadingListener());
                commentViewHolder.tvName.setText(Util.getString(userInfo.getUser_nick_name()));

                String comment_content = commentBean.getComment_content();
                if (!TextUtils.isEmpty(comment_content)) {
                    // Line breaks arrive as "<br />" markers and become real newlines before the
                    // face converter builds the spannable text. An empty or null comment clears
                    // the field so a recycled row does not keep old text.
                    comment_content = comment_content.replace("<br />", "\n");
                    SpannableString expressionString = faceConversionUtil.getExpressionString(mContext, Util.getString(comment_content));
                    commentViewHolder.tvContent.setText(expressionString);
                } else {
                    commentViewHolder.tvContent.setText("");
                }

                SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // add_time holds whole seconds as a string, and appending "000" turns it into
                // milliseconds: "1500000000" becomes 1500000000000. A null value gives "null000",
                // and that or any non-numeric text makes Long.parseLong throw
                // NumberFormatException during binding.
                Date date = new Date(Long.parseLong(commentBean.getAdd_time() + "000"));

                // Today's items show a "today" prefix with hours and minutes, yesterday's a
                // "yesterday" prefix, and older ones the full year-month-day hour:minute pattern.
                // Both checks use the device's default time zone.
                if (isToday(date)) {
                    commentViewHolder.tvTime.setText("今天 " + formatToday.format(date));
                } else if (isYesterday(date)) {
                    commentViewHolder.tvTime.setText("昨天 " + formatToday.format(date));
                } else {
                    commentViewHolder.tvTime.setText(format.format(date));
                }

                // Only a user who is not the signed-in user and whose uid is non-empty gets a
                // popup. Otherwise the avatar gets a listener that only toasts that the user was
                // deleted when the uid is empty, so tapping your own avatar does nothing. A
                // listener is set in every branch, so a recycled holder never keeps the previous
                // user's popup.
                if (!mContext.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "").equals(userInfo.getUid())
                        && !TextUtils.isEmpty(userInfo.getUid())) {
                    if (1 == userInfo.getIs_followed()) {
                        //1 已关注
                        showFollowTouXiang(commentViewHolder, commentBean, options);
                    } else {
                        // Any is_followed value other than 1 gets the three-option popup that
                        // includes the follow button.
                        showTouXiangOption(commentViewHolder, commentBean, options);
                    }
                } else {
                    commentViewHolder.civIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(userInfo.getUid())) {
                                Util.showToast("该用户已被删除");
                            }
                        }
                    });
                }
                // For a reply, where to_userInfo is present and to_id is not "0", the name line
                // becomes "A 回复 B", i.e. commenter, reply marker, target. If the target nickname
                // is empty, only the commenter's name is shown. When to_userInfo is null, the name
                // set above stays.
                QunjuDetailCommentBean.InfoEntity.UserInfoEntity to_userInfo = commentBean.getTo_userInfo();
                if (to_userInfo != null) {
                    if (!"0".equals(commentBean.getTo_id())) {
                        String string = Util.getString(userInfo.getUser_nick_name());
                        if (to_userInfo != null && !TextUtils.isEmpty(to_userInfo.getUser_nick_name())) {
                            string = string + " 回复 " + to_userInfo.getUser_nick_name();
                        }
                        commentViewHolder.tvName.setText(string);
                    } else {
                        commentViewHolder.tvName.setText(Util.getString(userInfo.getUser_nick_name()));
                    }
                }
            }
            // Because of the header offset, the last comment sits at position mListComment.size();
            // with 3 comments it is position 3. Binding that row posts CommentMapCreatedEvent, so
            // subscribers learn that the map now reaches the last row. The event fires again each
            // time that row rebinds, and only the last row shows its divider.
            commentViewMap.put(position,commentViewHolder.getView());
            if(mListComment.size()==position){
                EventBus.getDefault().post(new CommentMapCreatedEvent());
                commentViewHolder.divider.setVisibility(View.VISIBLE);
            }else{
                commentViewHolder.divider.setVisibility(View.GONE);
            }
        } else if (holder instanceof ZanViewHolder) {
            ZanViewHolder zanViewHolder = (ZanViewHolder) holder;
            // Like rows are bound the same way as comment rows, minus the content text and reply
            // naming.
            final QunjuDetailCommentBean.InfoEntity zanBean = (QunjuDetailCommentBean.InfoEntity) getItem(position);
            final QunjuDetailCommentBean.InfoEntity.UserInfoEntity userInfo = zanBean.getUserInfo();

            if (userInfo != null) {

                DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userInfo.getUser_sex());
                ImageLoader.getInstance().displayImage(userInfo.getUser_avatar(), zanViewHolder.civIcon, options, new SimpleImageLoadingListener());
                zanViewHolder.tvName.setText(Util.getString(userInfo.getUser_nick_name()));

                SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = new Date(Long.parseLong(zanBean.getAdd_time() + "000"));

                if (isToday(date)) {
                    zanViewHolder.tvTime.setText("今天 " + formatToday.format(date));
                } else if (isYesterday(date)) {
                    zanViewHolder.tvTime.setText("昨天 " + formatToday.format(date));
                } else {
                    zanViewHolder.tvTime.setText(format.format(date));
                }
                // This is the same self and deleted-user test as in the comment branch, with its
                // two conditions in the other order and the same result.
                if (!TextUtils.isEmpty(userInfo.getUid()) && !mContext.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", "").equals(userInfo.getUid())) {
                    if (1 == userInfo.getIs_followed()) {
                        showFollowTouXiang(zanViewHolder, zanBean, options);
                    } else {
                        showTouXiangOption(zanViewHolder, zanBean, options);
                    }
                } else {
                    zanViewHolder.civIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(userInfo.getUid())) {
                                Util.showToast("该用户已被删除");
                            }
                        }
                    });
                }
                // Only like rows make the name clickable; jump2peoplePage ignores the signed-in
                // user's own uid.
                zanViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2peoplePage(userInfo.getUid());
                    }
                });
            }

            // As with comments, only the last like row, at position mListZan.size(), shows its
            // divider. No event is posted for likes.
            if(mListZan.size()==position){
                zanViewHolder.divider.setVisibility(View.VISIBLE);
            }else{
                zanViewHolder.divider.setVisibility(View.GONE);
            }
            zanViewMap.put(position,zanViewHolder.getView());
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holderNormal = (HeaderViewHolder) holder;
            // The header popup methods read this field to find the avatar view, so it must be
            // assigned before they are called further down.
            headerViewHolder = holderNormal;
            // Without a detail bean only the counters and tab click handlers below are bound, and
            // the author area keeps whatever the view showed before.
            if (qunjuDetailBean != null) {
                headerViewHolder.tvTopCount.setText("" + qunjuDetailBean.getTopCount());
                // The tab colours are reapplied from the current mode on every header bind, so a
                // rebind after a mode switch keeps the right tab highlighted.
                if (showComment) {
                    showCommentColor(headerViewHolder);
                } else {
                    showZanColor(headerViewHolder);
                }

                final QunjuDetailBean.InfoEntity info = qunjuDetailBean.getInfo();
                if (info != null) {
                    //设置feed
                    final QunjuDetailBean.InfoEntity.UserInfoEntity userInfo = info.getUserInfo();
                    if (userInfo != null) {
                        DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(userInfo.getUser_sex());
                        ImageLoader.getInstance().displayImage(userInfo.getUser_avatar(), headerViewHolder.qunjuFeeditemUsericon, options, new SimpleImageLoadingListener());
                        headerViewHolder.qunjuFeeditemUsername.setText(userInfo.getUsername());
                        headerViewHolder.qunjuFeeditemUserExpWork.setText(Util.getYearsAndIndustry(userInfo.getWorking_years(), userInfo.getFunctions()));

                        // The text view is hidden when there is no content, so GONE removes its
                        // space instead of leaving an empty gap.
                        if (info.getFeed_content() != null && info.getFeed_content().getContent() != null && !"".equals(info.getFeed_content().getContent())) {
                            headerViewHolder.qunjuFeeditemUserSay.setVisibility(View.VISIBLE);
                            SpannableString expressionString = faceConversionUtil.getExpressionString(mContext, info.getFeed_content().getContent());
                            headerViewHolder.qunjuFeeditemUserSay.setText(expressionString);
                        } else {
                            headerViewHolder.qunjuFeeditemUserSay.setVisibility(View.GONE);
                        }
                        if (info.getFeed_content() != null && info.getFeed_content().getImage_url() != null && !"".equals(info.getFeed_content().getImage_url())) {
                            // Image_url is a comma-separated list: "a.jpg,b.jpg" gives two grid
                            // cells. Tapping cell 1 starts ImageJustShowderActivity with position
                            // 1 and the whole array.
                            final String[] imageUrl = info.getFeed_content().getImage_url().split(",");
                            QunJuFeedItemImageListAdatper qunJuFeedItemImageListAdatper = new QunJuFeedItemImageListAdatper(mContext, imageUrl);
                            headerViewHolder.qunjuFeeditemImageList.setAdapter(qunJuFeedItemImageListAdatper);
                            headerViewHolder.qunjuFeeditemImageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent showImage = new Intent(mContext, ImageJustShowderActivity.class);
                                    showImage.putExtra("position", position);
                                    showImage.putExtra("list", imageUrl);
                                    mContext.startActivity(showImage);
                                }
                            });
                        }

                        SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The post time is converted from seconds in the same way as in the row
                        // branches.
                        Date date = new Date(Long.parseLong(info.getAdd_time() + "000"));

                        if (isToday(date)) {
                            headerViewHolder.qunjuFeeditemTime.setText("今天 " + formatToday.format(date));
                        } else if (isYesterday(date)) {
                            headerViewHolder.qunjuFeeditemTime.setText("昨天 " + formatToday.format(date));
                        } else {
                            headerViewHolder.qunjuFeeditemTime.setText(format.format(date));
                        }

                        headerViewHolder.qunjuFeeditemUsername.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jump2peoplePage(userInfo.getUid());
                            }
                        });
                        // The header compares against the cached myUid, not a fresh preference
                        // read.
                        if (!TextUtils.isEmpty(userInfo.getUid()) && !myUid.equals(userInfo.getUid())) {
                            if (userInfo.getIs_followed() == 1) {
                                showFollowTouXiang(info, options);
                            } else {
                                showTouXiangOption(info, options);
                            }
                        } else {
                            headerViewHolder.qunjuFeeditemUsericon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(userInfo.getUid())) {
                                        Util.showToast("该用户已被删除");
                                    }
                                }
                            });
                        }
                    }
                }
            }
            // The counters come from the current list sizes, not from the bean, so after add or
            // clear calls and a notify they show the new totals.
            headerViewHolder.qunjuFeeditemRecommendTv.setText(""+mListComment.size());
            headerViewHolder.qunjuFeeditemZanTv.setText(""+mListZan.size());
            // One listener serves the comment tab, the like tab and the top icon, told apart by
            // view id. Each action is ignored until the detail bean has been set.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.qunju_feeditem_recommend_ll:
                            if (qunjuDetailBean != null) {
                                showCommentList();
                            }
                            break;
                        case R.id.qunju_feeditem_zan_ll:
                            if (qunjuDetailBean != null) {
                                showZanList();
                            }
                            break;
                        case R.id.iv_top:
                            if (qunjuDetailBean != null) {
                                jump2StatePage();
                            }
                            break;
                    }
                }
            };
            headerViewHolder.qunjuFeeditemRecommendLl.setOnClickListener(onClickListener);
            headerViewHolder.qunjuFeeditemZanLl.setOnClickListener(onClickListener);
            headerViewHolder.ivTop.setOnClickListener(onClickListener);
            // The header is stored in commentViewMap under its position 0 even in like mode.
            commentViewMap.put(position,headerViewHolder.getView());
        }
    }

    /**
     * c出现头像详情
     */
    private void showTouXiangOption(final RecyclerView.ViewHolder viewHolder, final QunjuDetailCommentBean.InfoEntity info, DisplayImageOptions options) {
        // A new dialog and popup view are built on every bind for that row's user, wired up, and
        // kept in the avatar's click listener. Nothing is shown until the avatar is tapped.
        final CustomDialog customDialog = new CustomDialog(mContext);
        final View dialogview = View.inflate(mContext, R.layout.touxiang_tanceng, null);
        dialogview.findViewById(R.id.qunju_touxiang_add_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SyncHttpClient blocks the thread that calls it, so the request runs inside
                // doInBackground and its handler has finished before doInBackground returns null.
                // onPreExecute and onPostExecute only call super.
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        SyncHttpClient client = new SyncHttpClient();
                        RequestParams requestParams = new RequestParams();
                        // The uid sent is that of the user whose row was bound, taken from the
                        // entry captured for this popup.
                        requestParams.add("uid",info.getUserInfo().getUid());
                        client.get(mContext, "https://html5.sample.example/api/follow/followUser", Util.getCommenHeader(mContext), requestParams,new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Logger.e(s);
                                BaseDataBean bdb = null;
                                try {
                                    // An unparsable body makes ParseUtil throw
                                    // JsonToBeanException. bdb then stays null after the
                                    // server_error toast, so none of the branches below run and
                                    // the dialog stays open.
                                    bdb = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                // With code 200, info "1" shows a success toast, posts a
                                // QunJuTouXiangOptionFollowEvent with isfollowed "1" so
                                // subscribers can mark the user followed, and closes the dialog.
                                // Info "0" only closes it. Info "2" posts the same event without a
                                // toast. Any other code or info leaves the dialog open.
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

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // A failed request shows the follow-failed toast and closes the
                                // dialog.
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
        dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The private chat opens with the user's uid and a title built from their
                // username.
                ChatActivity_.intent(mContext).extra("uid", info.getUserInfo().getUid()).extra("title", "与 " + info.getUserInfo().getUsername() + "的私信").start();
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
        // Tapping the popup's own avatar just closes the popup.
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        if (viewHolder instanceof CommentViewHolder) {
            final CommentViewHolder holderNormal = (CommentViewHolder) viewHolder;
            // Android requires requestWindowFeature before setContentView; calling it afterwards
            // throws AndroidRuntimeException, so this order must be kept.
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogview);
            holderNormal.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // measure(0,0) passes UNSPECIFIED specs of size 0, so the popup view, not yet
                    // attached, reports its natural size for the offset below.
                    dialogview.measure(0,0);
                    Logger.e("dialogviewW",dialogview.getMeasuredWidth()+"");
                    Logger.e("dialogviewH",dialogview.getMeasuredHeight()+"");
                    int[] location = new int[2];
                    holderNormal.civIcon.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    Logger.e("location x:"+x+"location y :"+y);
                    Logger.e("windowwidth :"+windowWidth/2+"window height:"+windowHeight/2);
                    Logger.e("windowwidth :"+(x-windowWidth/2+dialogview.getMeasuredWidth()/2)+"window height:"+(y-windowHeight/2+dialogview.getMeasuredHeight()/2));
                    // Example with a 1080x1920 window, icon at (40, 500), popup width 600, status
                    // bar 60 and dip2px(3) = 9: x is 40 - 540 + 300 = -200 and y is 500 - 960 + 30
                    // - 9 = -439. Both values start from the icon's offset from the window centre.
                    customDialog.showDialog(x-windowWidth/2+dialogview.getMeasuredWidth()/2, y-windowHeight/2+ CustomDialog.getStatusBarHeight(mContext)/2- UIUtils.dip2px(mContext,3),true);
                }
            });
        } else if (viewHolder instanceof ZanViewHolder) {
            final ZanViewHolder holderNormal = (ZanViewHolder) viewHolder;
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            customDialog.setContentView(dialogview);
            // The like row wires its avatar exactly as the comment row does, using the same offset
            // formula.
            holderNormal.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogview.measure(0,0);
                    Logger.e("dialogviewW",dialogview.getMeasuredWidth()+"");
                    Logger.e("dialogviewH",dialogview.getMeasuredHeight()+"");
                    int[] location = new int[2];
                    holderNormal.civIcon.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    Logger.e("location x:"+x+"location y :"+y);
                    Logger.e("windowwidth :"+windowWidth/2+"window height:"+windowHeight/2);
                    Logger.e("windowwidth :"+(x-windowWidth/2+dialogview.getMeasuredWidth()/2)+"window height:"+(y-windowHeight/2+dialogview.getMeasuredHeight()/2));
                    customDialog.showDialog(x-windowWidth/2+dialogview.getMeasuredWidth()/2, y-windowHeight/2+CustomDialog.getStatusBarHeight(mContext)/2-UIUtils.dip2px(mContext,3),true);
                }
            });
        }
    }
    /**
     * c出现头像详情 二级菜单
     */
    private void showFollowTouXiang(final RecyclerView.ViewHolder viewHolder,final QunjuDetailCommentBean.InfoEntity info, DisplayImageOptions options) {
        // This is the popup for a user already followed: the smaller layout has no follow button,
        // only message, profile and close-on-avatar.
        final CustomDialog customDialog = new CustomDialog(mContext);
        final View dialogview = View.inflate(mContext, R.layout.touxiang_tanceng_two, null);
        dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity_.intent(mContext).extra("uid", info.getUserInfo().getUid()).extra("title", "与 " + info.getUserInfo().getUsername() + "的私信").start();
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
        // The window feature and content are set once here for both row kinds, before either click
        // listener can show the dialog.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(dialogview);
        if (viewHolder instanceof CommentViewHolder) {
            final CommentViewHolder holderNormal = (CommentViewHolder) viewHolder;
            holderNormal.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogview.measure(0,0);
                    Logger.e("dialogviewW",dialogview.getMeasuredWidth()+"");
                    Logger.e("dialogviewH",dialogview.getMeasuredHeight()+"");
                    int[] location = new int[2];
                    holderNormal.civIcon.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    Logger.e("location x:"+x+"location y :"+y);
                    View itemView = dialogview.findViewById(R.id.qunju_touxiang_home);
                    itemView.measure(0,0);
                    Logger.e("windowwidth :"+windowWidth/2+"window height:"+windowHeight/2);
                    Logger.e("windowwidth :"+(x-windowWidth/2+dialogview.getMeasuredWidth()/2)+"window height:"+(y-windowHeight/2+dialogview.getMeasuredHeight()/2));
                    // This y offset also subtracts half the measured height of the profile item.
                    // If that item measures 120 px, the popup sits 60 px higher than the
                    // three-option popup would for the same icon.
                    customDialog.showDialog(x-windowWidth/2+dialogview.getMeasuredWidth()/2, y-windowHeight/2-itemView.getMeasuredHeight()/2+CustomDialog.getStatusBarHeight(mContext)/2-UIUtils.dip2px(mContext,3),true);
                }
            });
        } else if (viewHolder instanceof ZanViewHolder) {
            final ZanViewHolder holderNormal = (ZanViewHolder) viewHolder;
            holderNormal.civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogview.measure(0,0);
                    Logger.e("dialogviewW",dialogview.getMeasuredWidth()+"");
                    Logger.e("dialogviewH",dialogview.getMeasuredHeight()+"");
                    int[] location = new int[2];
                    holderNormal.civIcon.getLocationInWindow(location);
                    int x = location[0];
                    int y = location[1];
                    Logger.e("location x:"+x+"location y :"+y);
                    View itemView = dialogview.findViewById(R.id.qunju_touxiang_home);
                    itemView.measure(0,0);
                    Logger.e("windowwidth :"+windowWidth/2+"window height:"+windowHeight/2);
                    Logger.e("windowwidth :"+(x-windowWidth/2+dialogview.getMeasuredWidth()/2)+"window height:"+(y-windowHeight/2+dialogview.getMeasuredHeight()/2));
                    customDialog.showDialog(x-windowWidth/2+dialogview.getMeasuredWidth()/2, y-windowHeight/2-itemView.getMeasuredHeight()/2+CustomDialog.getStatusBarHeight(mContext)/2-UIUtils.dip2px(mContext,3),true);
                }
            });
        }
    }

    /**
     * 详情
     */
    private void showTouXiangOption(final QunjuDetailBean.InfoEntity info, DisplayImageOptions options) {
        // This is the header's version of the three-option popup: it uses the feed author's entry
        // and attaches to the header avatar through the headerViewHolder field, so it may only run
        // after that field is set.
        final CustomDialog customDialog = new CustomDialog(mContext);
        final View dialogview = View.inflate(mContext, R.layout.touxiang_tanceng, null);
        dialogview.findViewById(R.id.qunju_touxiang_add_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow request and its result handling match the row version: a blocking
                // request inside doInBackground, an event on info "1" or "2", and a dismiss on "0"
                // or on failure.
                new AsyncTask<Void, Void, Void>(){
                    @Override
                    protected Void doInBackground(Void... params) {
                        SyncHttpClient client = new SyncHttpClient();
                        RequestParams requestParams = new RequestParams();
                        requestParams.add("uid",info.getUserInfo().getUid());
                        client.get(mContext, "https://html5.sample.example/api/follow/followUser", Util.getCommenHeader(mContext), requestParams,new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Logger.e(s);
                                BaseDataBean bdb = null;
                                try {
                                    bdb = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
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
        dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity_.intent(mContext).extra("uid", info.getUserInfo().getUid()).extra("title", "与 " + info.getUserInfo().getUsername() + "的私信").extra("uid", info.getUserInfo().getUid()).start();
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
        // The listener goes on the current header's avatar, replacing the one set by any earlier
        // header bind.
        headerViewHolder.qunjuFeeditemUsericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogview.measure(0,0);
                Logger.e("dialogviewW",dialogview.getMeasuredWidth()+"");
                Logger.e("dialogviewH",dialogview.getMeasuredHeight()+"");
                int[] location = new int[2];
                headerViewHolder.qunjuFeeditemUsericon.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                Logger.e("location x:"+x+"location y :"+y);
                Logger.e("windowwidth :"+windowWidth/2+"window height:"+windowHeight/2);
                Logger.e("windowwidth :"+(x-windowWidth/2+dialogview.getMeasuredWidth()/2)+"window height:"+(y-windowHeight/2+dialogview.getMeasuredHeight()/2));
                // The offset is computed as in the row popups, from the header avatar's window
                // location.
                customDialog.showDialog(x-windowWidth/2+dialogview.getMeasuredWidth()/2, y-windowHeight/2+CustomDialog.getStatusBarHeight(mContext)/2-UIUtils.dip2px(mContext,3),true);

            }
        });
    }

    /**
     * 二级菜单
     */
    private void showFollowTouXiang(final QunjuDetailBean.InfoEntity info, DisplayImageOptions options) {
        // This is the header's version of the popup for an already-followed author: no follow
        // button, and the same upward shift by half the profile item's height.
        final CustomDialog customDialog = new CustomDialog(mContext);
        final View dialogview = View.inflate(mContext, R.layout.touxiang_tanceng_two, null);
        dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity_.intent(mContext).extra("uid", info.getUserInfo().getUid()).extra("title", "与 " + info.getUserInfo().getUsername() + "的私信").extra("uid", info.getUserInfo().getUid()).start();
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

        // As in the other header popup, this reads headerViewHolder when it runs and when the
        // avatar is tapped, so both use the header bound most recently.
        headerViewHolder.qunjuFeeditemUsericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogview.measure(0,0);
                Logger.e("dialogviewW",dialogview.getMeasuredWidth()+"");
                Logger.e("dialogviewH",dialogview.getMeasuredHeight()+"");
                int[] location = new int[2];
                headerViewHolder.qunjuFeeditemUsericon.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                Logger.e("location x:"+x+"location y :"+y);
                View itemView = dialogview.findViewById(R.id.qunju_touxiang_home);
                itemView.measure(0,0);
                Logger.e("windowwidth :"+windowWidth/2+"window height:"+windowHeight/2);
                Logger.e("windowwidth :"+(x-windowWidth/2+dialogview.getMeasuredWidth()/2)+"window height:"+(y-windowHeight/2+dialogview.getMeasuredHeight()/2));
                customDialog.showDialog(x-windowWidth/2+dialogview.getMeasuredWidth()/2, y-windowHeight/2-itemView.getMeasuredHeight()/2+CustomDialog.getStatusBarHeight(mContext)/2-UIUtils.dip2px(mContext,3),true);
            }
        });
    }

    /**
     * Compares year, month and day of the given time and of now in the default time zone. The +1
     * on the month has no effect on equality.
     */
    public boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 =  c1.get(Calendar.YEAR);//当前Calendar对象对应的年份
        int month1 = c1.get(Calendar.MONTH) + 1;//自然数月份转成真实月份
        int day1 = c1.get(Calendar.DATE);//y月中的第几天。

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        int year2 =  c2.get(Calendar.YEAR);//当前Calendar对象对应的年份
        int month2 = c2.get(Calendar.MONTH) + 1;//自然数月份转成真实月份
        int day2 = c2.get(Calendar.DATE);//y月中的第几天。
        return year1 == year2 && month1 == month2 && day1 == day2;
    }

    public boolean isYesterday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 =  c1.get(Calendar.YEAR);//当前Calendar对象对应的年份
        int month1 = c1.get(Calendar.MONTH) + 1;//自然数月份转成真实月份
        int day1 = c1.get(Calendar.DATE);//y月中的第几天。

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        // Calendar.add carries across boundaries: on the first day of a month "yesterday" becomes
        // the last day of the month before, and on the first of January it becomes the last day of
        // the previous year.
        c2.add(Calendar.DATE, -1);//昨天
        int year2 =  c2.get(Calendar.YEAR);//当前Calendar对象对应的年份
        int month2 = c2.get(Calendar.MONTH) + 1;//自然数月份转成真实月份
        int day2 = c2.get(Calendar.DATE);//y月中的第几天。

        return year1 == year2 && month1 == month2 && day1 == day2;
    }


    /**
     * Position 0 yields null for the header. Other positions index position - 1 into the list of
     * the current mode, and an index past its end throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return position == 0 ? null : showComment?mListComment.get(position-1):mListZan.get(position-1);
    }

    /**
     * Entries already present by contains, which uses equals, are skipped. The list is then sorted
     * oldest first by add_time parsed as an Integer, and Collections.sort is stable, so equal
     * times keep their order. A null or non-numeric add_time throws NumberFormatException. None of
     * the add or clear methods notify the adapter, so callers must call a notify method
     * themselves.
     */
    public void addComment(List<QunjuDetailCommentBean.InfoEntity> list) {
        if (list != null) {
            for (QunjuDetailCommentBean.InfoEntity listBean : list) {
                if (!mListComment.contains(listBean)) {
                    mListComment.add(listBean);
                }
            }
            Collections.sort(mListComment, new Comparator<QunjuDetailCommentBean.InfoEntity>() {
                @Override
                public int compare(QunjuDetailCommentBean.InfoEntity lhs, QunjuDetailCommentBean.InfoEntity rhs) {
                    return Integer.valueOf(lhs.getAdd_time()).compareTo(Integer.valueOf(rhs.getAdd_time()));
                }
            });
        }
    }

    /**
     * A single comment is appended at the end without sorting, and only when contains finds no
     * equal entry.
     */
    public void addComment(QunjuDetailCommentBean.InfoEntity CommentBean) {
        if (!mListComment.contains(CommentBean)) {
            mListComment.add(CommentBean);
        }
    }

    /**
     * Every entry is appended without a contains check, so adding the same list twice doubles its
     * rows before the sort by add_time.
     */
    public void addZan(List<QunjuDetailCommentBean.InfoEntity> list) {
        if (list != null) {
            for (QunjuDetailCommentBean.InfoEntity listBean : list) {
                mListZan.add(listBean);
            }
            Collections.sort(mListZan, new Comparator<QunjuDetailCommentBean.InfoEntity>() {
                @Override
                public int compare(QunjuDetailCommentBean.InfoEntity lhs, QunjuDetailCommentBean.InfoEntity rhs) {
                    return Integer.valueOf(lhs.getAdd_time()).compareTo(Integer.valueOf(rhs.getAdd_time()));
                }
            });
        }
    }

    /**
     * Unlike the list version, a single like is added only when no equal entry is present, and it
     * is not sorted.
     */
    public void addZan(QunjuDetailCommentBean.InfoEntity zanBean) {
        if (!mListZan.contains(zanBean)) {
            mListZan.add(zanBean);
        }
    }

    /**
     * Only sets the flag, with no recolouring and no notify; showCommentList and showZanList also
     * do those steps.
     */
    public void setShowComment(boolean showComment) {
        this.showComment = showComment;
    }

    /**
     * Clears the caller's own list, since it is held by reference.
     */
    public void clearComment() {
        mListComment.clear();
    }
    public void clearZan() {
        mListZan.clear();
    }

    public QunjuDetailBean getQunjuDetailBean() {
        return qunjuDetailBean;
    }

    /**
     * The bean is read only while the header binds, so a notify must follow before the new data
     * appears.
     */
    public void setQunjuDetailBean(QunjuDetailBean qunjuDetailBean) {
        this.qunjuDetailBean = qunjuDetailBean;
    }

    public void setIsOccQunju(boolean isOccQunju) {
        this.isOccQunju = isOccQunju;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setOnCommentItemClickListener(OnItem2paramClickListener listener){
        commentListener = listener;
    }
    public void setOnZanItemClickListener(OnItemClickListener listener){
        zanListener = listener;
    }

    /**
     * Looks up every header view once when the holder is created. Binding later reads only the
     * fields it needs.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final RelativeLayout rlTop;
        private final LinearLayout llRoot;
        private final ImageView ivTop;
        private final TextView tvTopCount;
        private final LinearLayout llCenter;
        private final RelativeLayout rlFeed;
        private final CircularImageView qunjuFeeditemUsericon;
        private final TextView qunjuFeeditemUsername;
        private final TextView qunjuFeeditemThreepoint;
        private final TextView qunjuFeeditemUserExpWork;
        private final TextView qunjuFeeditemTime;
        private final TextView qunjuFeeditemUserSay;
        private final MyGridView qunjuFeeditemImageList;
        private final View qunjuFeeditemDiving;
        private final LinearLayout qunjuFeedLlHasFirst;
        private final LinearLayout qunjuFeeditemRecommendLl;
        private final ImageView qunjuFeeditemRecommendIv;
        private final TextView qunjuFeeditemRecommendTv;
        private final LinearLayout qunjuFeeditemZanLl;
        private final ImageView qunjuFeeditemZanIv;
        private final TextView qunjuFeeditemZanTv;
        private final View divide;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            rlTop = (RelativeLayout) itemView.findViewById(R.id.rl_top);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            ivTop = (ImageView) itemView.findViewById(R.id.iv_top);
            tvTopCount = (TextView) itemView.findViewById(R.id.tv_top_count);
            llCenter = (LinearLayout) itemView.findViewById(R.id.ll_center);
            rlFeed = (RelativeLayout) itemView.findViewById(R.id.rl_feed);
            qunjuFeeditemUsericon = (CircularImageView) itemView.findViewById(R.id.qunju_feeditem_usericon);
            qunjuFeeditemUsername = (TextView) itemView.findViewById(R.id.qunju_feeditem_username);
            qunjuFeeditemThreepoint = (TextView) itemView.findViewById(R.id.qunju_feeditem_threepoint);
            qunjuFeeditemUserExpWork = (TextView) itemView.findViewById(R.id.qunju_feeditem_user_exp_work);
            qunjuFeeditemTime = (TextView) itemView.findViewById(R.id.qunju_feeditem_time);
            qunjuFeeditemUserSay = (TextView) itemView.findViewById(R.id.qunju_feeditem_user_say);
            qunjuFeeditemImageList = (MyGridView) itemView.findViewById(R.id.qunju_feeditem_image_list);
            qunjuFeeditemDiving = itemView.findViewById(R.id.qunju_feeditem_diving);
            qunjuFeedLlHasFirst = (LinearLayout) itemView.findViewById(R.id.qunju_feed_ll_has_first);
            qunjuFeeditemRecommendLl = (LinearLayout) itemView.findViewById(R.id.qunju_feeditem_recommend_ll);
            qunjuFeeditemRecommendIv = (ImageView) itemView.findViewById(R.id.qunju_feeditem_recommend_iv);
            qunjuFeeditemRecommendTv = (TextView) itemView.findViewById(R.id.qunju_feeditem_recommend_tv);
            qunjuFeeditemZanLl = (LinearLayout) itemView.findViewById(R.id.qunju_feeditem_zan_ll);
            qunjuFeeditemZanIv = (ImageView) itemView.findViewById(R.id.qunju_feeditem_zan_iv);
            qunjuFeeditemZanTv = (TextView) itemView.findViewById(R.id.qunju_feeditem_zan_tv);
            divide = itemView.findViewById(R.id.divide);
            // Publishes this item view through getHeaderView.
            headerView = itemView;
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Holds the views of one comment row. The item click is wired once per holder.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final RelativeLayout rlMesssage;
        private final CircularImageView civIcon;
        private final TextView tvName;
        private final TextView tvContent;
        private final RelativeLayout rlRight;
        private final TextView tvTime;
        private final ImageView ivRecommend;
        private final View divider;

        public CommentViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            rlMesssage = (RelativeLayout) itemView.findViewById(R.id.rl_messsage);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            rlRight = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivRecommend = (ImageView) itemView.findViewById(R.id.iv_recommend);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commentListener is read at click time, so a listener set after the holders
                    // exist still receives clicks. The position counts the header, so the first
                    // comment is 1, and getAdapterPosition returns NO_POSITION (-1) while the data
                    // is being changed.
                    if(commentListener!=null){
                        commentListener.onItemclick(v,getAdapterPosition());
                    }
                }
            });
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Holds the views of one like row.
     */
    public class ZanViewHolder extends RecyclerView.ViewHolder {
        private boolean hasMeasured;
        private final View view;
        private final RelativeLayout rlMesssage;
        private final CircularImageView civIcon;
        private final TextView tvName;
        private final RelativeLayout rlRight;
        private final TextView tvTime;
        private final View divider;

        public ZanViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            rlMesssage = (RelativeLayout) itemView.findViewById(R.id.rl_messsage);
            civIcon = (CircularImageView) itemView.findViewById(R.id.civ_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rlRight = (RelativeLayout) itemView.findViewById(R.id.rl_right);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the adapter position is passed, with the same header offset as comment
                    // clicks.
                    if(zanListener!=null){
                        zanListener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }

        public View getView() {
            return view;
        }
    }

    /**
     * Recolours the tabs on the header that is already bound, switches to like mode, and rebinds
     * every row with the like view type. With no bound header, nothing at all changes.
     */
    public void showZanList() {
        if(headerViewHolder!=null){
            showZanColor(headerViewHolder);
            setShowComment(false);
            notifyDataSetChanged();
        }

    }
    /**
     * Highlights the like tab in green with the active icon and dims the comment tab.
     */
    public void showZanColor(HeaderViewHolder headerViewHolder) {
        headerViewHolder.qunjuFeeditemZanIv.setImageResource(R.drawable.qunju_feed_zan);
        headerViewHolder.qunjuFeeditemZanTv.setTextColor(mContext.getResources().getColor(R.color.green_4BCF62));
        headerViewHolder.qunjuFeeditemRecommendTv.setTextColor(mContext.getResources().getColor(R.color.bottom_menu_text_color_unchecked));
        headerViewHolder.qunjuFeeditemRecommendIv.setImageResource(R.drawable.qunju_feed_unrecooend);
    }

    /**
     * The comment-mode counterpart of showZanList, also a no-op while no header is bound.
     */
    public void showCommentList() {
        if(headerViewHolder!=null){
            showCommentColor(headerViewHolder);
            setShowComment(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Highlights the comment tab in green and dims the like tab, the mirror of showZanColor.
     */
    private void showCommentColor(HeaderViewHolder headerViewHolder) {
        headerViewHolder.qunjuFeeditemRecommendTv.setTextColor(mContext.getResources().getColor(R.color.green_4BCF62));
        headerViewHolder.qunjuFeeditemRecommendIv.setImageResource(R.drawable.qunju_feed_recooend);
        headerViewHolder.qunjuFeeditemZanTv.setTextColor(mContext.getResources().getColor(R.color.bottom_menu_text_color_unchecked));
        headerViewHolder.qunjuFeeditemZanIv.setImageResource(R.drawable.qunju_feed_unzan);
    }

    private void jump2peoplePage(String uid) {
        // Opens another user's profile, and does nothing when the uid is the signed-in user's
        // cached uid.
        if (!myUid.equals(uid)) {
            GotoNewPeoplePager.openOtherPeoplePager(mContext, uid);
        }
    }

    private void jump2StatePage() {
        // isOccQunju picks QunjuOccupationState, otherwise QunjuCompanyState; the flag defaults to
        // false until setIsOccQunju is called.
        if (isOccQunju) {
            mContext.startActivity(new Intent(mContext, QunjuOccupationState.class));
        } else {
            mContext.startActivity(new Intent(mContext, QunjuCompanyState.class));
        }
    }
}
