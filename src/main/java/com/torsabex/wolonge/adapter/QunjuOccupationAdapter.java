/*
 * Drives a RecyclerView feed in which adapter position 0 is a header with three navigation buttons
 * and an unread badge, and every later position p shows entry p - 1 of the bean's info list.
 * Binding a feed row fills in the author, the text with expression spans, an image grid, a time
 * label and the like and comment state. Whether an entry shows as liked, read or commented depends
 * on whether its id is in one of three id lists taken from the bean. Like, delete and block run
 * blocking HTTP GETs inside an AsyncTask and report success by posting EventBus events, without
 * changing the adapter's data; addData and the update methods are what change rows afterwards, and
 * they take adapter positions. Avatar and three-dot taps open CustomDialog popups whose contents
 * depend on whether the entry belongs to the stored user and whether its author is followed.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.ChatActivity_;
import com.torsabex.wolonge.activity.ImageJustShowderActivity;
import com.torsabex.wolonge.activity.MyQunJuDynamic;
import com.torsabex.wolonge.activity.QunjuCompanyState;
import com.torsabex.wolonge.activity.QunjuDetailActivity;
import com.torsabex.wolonge.activity.QunjuMessageActivity;
import com.torsabex.wolonge.activity.QunjuOccupationState;
import com.torsabex.wolonge.activity.ReportActivity_;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunJuBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.BlackOptionNotificationEvent;
import com.torsabex.wolonge.event.DeleteOptionNotificationEvent;
import com.torsabex.wolonge.event.GeTuiEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.event.ZanOptionNotificationEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the three header buttons; onClick picks the target screen
 * by view id.
 */
public class QunjuOccupationAdapter extends RecyclerView.Adapter<QunjuOccupationAdapter.QunjuHolder> implements View.OnClickListener {
    /**
     * Holds the rows and the header's top count. getItemCount and every position-based method read
     * its info list, so the bean and that list must be non-null.
     */
    private QunJuBean qunJuBean;
    private Context context;
    private boolean isCompany;
    /**
     * Ids, as decimal strings, of entries the user has liked. Binding tests membership with
     * contains, and addData and updateZanPosition append to it.
     */
    private List<String> zanList;
    /**
     * Ids of entries already read. An id missing from this list keeps the red dot on that row's
     * comment button.
     */
    private List<String> readList;
    /**
     * Ids of entries the user has commented on. Membership turns the comment icon and its count
     * green.
     */
    private List<String> commentList;
    /**
     * Set through setOnItemClickListener. Row clicks pass the adapter position, which counts the
     * header, so the entry index is that value minus one.
     */
    private OnItemClickListener listener;
    /**
     * Pending unread count for the header badge. addMessageNum sets it, and the next header
     * binding clears it back to null.
     */
    private String messageNum;
    /**
     * Caches image grid adapters by entry text plus image string, so rebinding a row with the same
     * content reuses its adapter instead of building a new one.
     */
    Map<String, QunJuFeedItemImageListAdatper> gvAdapterMap;
    private final FaceConversionUtil faceUtilInstace;
    /**
     * Display size, read once at construction. The avatar popups subtract half of each value from
     * the icon's window location to get the offsets passed to showDialog.
     */
    private final int windowWidth;
    private final int windowHeight;
    /**
     * Most recent three-dot menu. It is kept in a field so its button listeners, which are created
     * before create() returns, can reach the dialog to dismiss it.
     */
    private CustomDialog dialog;
    private CustomDialog dialog2;

    public QunjuOccupationAdapter(QunJuBean beans, Context context, boolean isCompany) {
        qunJuBean = beans;
        this.context = context;
        this.isCompany = isCompany;
        // Each list is taken only when both the bean and that list are non-null; otherwise the
        // field stays null. Binding a feed row therefore needs all three lists to be present.
        if (beans != null && beans.getZanList() != null && beans.getZanList().size() >= 0) {
            zanList = beans.getZanList();
        }
        if (beans != null && beans.getReadList() != null && beans.getReadList().size() >= 0) {
            readList = beans.getReadList();
        }
        if (beans != null && beans.getCommentList() != null && beans.getCommentList().size() >= 0) {
            commentList = beans.getCommentList();
        }
        gvAdapterMap = new HashMap<String, QunJuFeedItemImageListAdatper>();
        // Shared converter that turns entry text into a SpannableString with expression images.
        faceUtilInstace = FaceConversionUtil.getInstace();
        //获取窗体高度，宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();

    }

    //创建ViewHolder


    @Override
    public QunjuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the header and type 1 the feed row, both without a parent view.
        // getItemViewType only produces these two types, so the null default is never returned.
        QunjuHolder holder = null;
        switch (viewType) {
            case 0:
                View header = View.inflate(context, R.layout.rv_header_view, null);
                holder = new QunjuHolderHeader(header);
                break;
            case 1:
                View inflate = View.inflate(context, R.layout.item_qunju_feed, null);
                holder = new QunjuHolderNormal(inflate);
                break;
        }

        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(QunjuHolder holder, final int position) {
        // The type decides the holder subclass, so the casts below match what onCreateViewHolder
        // built for the same type.
        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case 0:
                QunjuHolderHeader holderHeader = (QunjuHolderHeader) holder;
                // The company and occupation variants differ here only in the centre icon; in
                // onClick they also differ in the activity the centre button opens.
                if (isCompany) {
                    holderHeader.qunju_rv_center_btn.setImageResource(R.drawable.qunju_center);
                } else {
                    holderHeader.qunju_rv_center_btn.setImageResource(R.drawable.qunju_center_occupation);
                }
                // Concatenating with an empty string turns the top count into text for the label.
                holderHeader.qunju_rv_center_num.setText("" + qunJuBean.getTopCount());
                // The adapter itself handles these three clicks in onClick, which dispatches on
                // the view id.
                holderHeader.qunju_rv_left_btn.setOnClickListener(this);
                holderHeader.qunju_rv_center_btn.setOnClickListener(this);
                holderHeader.qunju_rv_right_btn.setOnClickListener(this);
                // messageNum is one-shot. Null hides the badge; a positive count shows it once and
                // then resets the field, so any later rebind of the header hides it again.
                // Example: addMessageNum("3") rebinds position 0, the badge reads 3, and
                // messageNum becomes null.
                if (messageNum == null) {
                    holderHeader.tv_red_qunju_message.setVisibility(View.GONE);

                } else {
                    if (messageNum != null) {
                        // parseInt requires a numeric string. A count of zero or below hides the
                        // badge and also clears the pending value.
                        if (Integer.parseInt(messageNum) > 0) {
                            holderHeader.tv_red_qunju_message.setVisibility(View.VISIBLE);
                            holderHeader.tv_red_qunju_message.setText(messageNum);
                            // Besides showing the badge, this sets the newSomeoneLickYourQunJuFeed
                            // flag in the ge_tui_info preferences and posts a GeTuiEvent for other
                            // subscribers.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("ge_tui_info", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putBoolean("newSomeoneLickYourQunJuFeed", true).apply();
                            EventBus.getDefault().post(new GeTuiEvent());
                            messageNum = null;
                        } else {
                            holderHeader.tv_red_qunju_message.setVisibility(View.GONE);
                            messageNum = null;
                        }
                    }
                }
                break;
            case 1:
                final QunjuHolderNormal holderNormal = (QunjuHolderNormal) holder;
                // Feed rows are shifted by the header, so adapter position 1 maps to info index 0.
                final QunJuBean.Info info = qunJuBean.getInfo().get(position - 1);
                // ct_count must be a numeric string. Zero selects the empty comment block; any
                // other value selects the block with the like and comment buttons.
                int ctCount = Integer.parseInt(info.getCt_count());
                if (ctCount == 0) {//当前Item无评论
                    holderNormal.qunju_feed_ll_first.setVisibility(View.VISIBLE);
                    holderNormal.qunju_feed_ll_has_first.setVisibility(View.GONE);
                    // With no comments yet, tapping the block opens the detail screen with
                    // showInput set.
                    holderNormal.qunju_feed_ll_first.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, QunjuDetailActivity.class);
                            // The id is sent as a string and the adapter position is sent
                            // unchanged. isOccQunju is always the inverse of isCompany.
                            intent.putExtra("feedId", "" + info.getId());
                            intent.putExtra("position", position);
                            intent.putExtra("showInput", true);
                            if (isCompany) {
                                intent.putExtra("isOccQunju", false);
                            } else {
                                intent.putExtra("isOccQunju", true);
                            }
                            Logger.e("has  feedid " + qunJuBean.getInfo().get(position - 1).getId() + " position " + position + " isOccQunjutrue");
                            context.startActivity(intent);
                        }
                    });

                } else {
                    holderNormal.qunju_feed_ll_first.setVisibility(View.GONE);
                    holderNormal.qunju_feed_ll_has_first.setVisibility(View.VISIBLE);
                    // The like button belongs to the block that is shown only when the entry has
                    // comments.
                    holderNormal.qunju_feeditem_zan_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request runs in an AsyncTask's doInBackground because
                            // SyncHttpClient blocks. Its handler callbacks run on that same worker
                            // thread before doInBackground returns.
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    // A new client is created for every tap and is not reused.
                                    SyncHttpClient syncHttpClient = new SyncHttpClient();
                                    RequestParams params1 = new RequestParams();
                                    params1.add("feed_id", "" + info.getId());
                                    params1.add("be_zan_uid", info.getUid());
                                    // Sends feed_id and the author's uid as query parameters,
                                    // together with the common headers from Util.
                                    syncHttpClient.get(context, "https://html5.feedapp.example/group/feed/zanFeed", Util.getCommenHeader(context), params1, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            // 加载成功
                                            String s_result = new String(responseBody); // 转换为String;
                                            Logger.e("s" + s_result);
                                            BaseDataBean bdb = null;
                                            try {
                                                // A body that fails to parse shows the server error
                                                // text and stops, so no event is posted.
                                                bdb = ParseUtil.getBaseDataBean(s_result);
                                            } catch (JsonToBeanException e) {
                                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                return;
                                            }
                                            // Code 200 with info other than "-1" is a new like and
                                            // is announced with a ZanOptionNotificationEvent
                                            // carrying the feed id. Neither zanList nor the count
                                            // changes here; updateZanPosition does that. Code 200
                                            // with "-1" means the entry was already liked, 501 is
                                            // a failure, and any other code gives no feedback.
                                            if (bdb.getCode() == 200 && !"-1".equals(bdb.getInfo())) {//赞成功
                                                ZanOptionNotificationEvent event = new ZanOptionNotificationEvent();
                                                event.setFeed_id("" + info.getId());
                                                EventBus.getDefault().post(event);
                                            } else if (bdb.getCode() == 200 && "-1".equals(bdb.getInfo())) {
                                                Util.showToast(context, "您已经赞过了");
                                            } else if (bdb.getCode() == 501) {//赞失败
                                                Util.showToast(context, "赞失败");
                                            }

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            // Network or HTTP errors show the same failure toast
                                            // as code 501.
                                            Util.showToast(context, "赞失败");
                                        }
                                    });

                                    // The task returns only after the synchronous request and its
                                    // callback have finished.
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                }
                            }.execute();
                        }
                    });

                    // The comment button opens the same detail screen as the empty block, but
                    // without showInput.
                    holderNormal.qunju_feeditem_recommend_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(context, QunjuDetailActivity.class);
                            intent.putExtra("feedId", "" + info.getId());
                            intent.putExtra("position", position);
                            if (isCompany) {
                                intent.putExtra("isOccQunju", false);
                            } else {
                                intent.putExtra("isOccQunju", true);
                            }
                            Logger.e("has  feedid " + qunJuBean.getInfo().get(position - 1).getId() + " position " + position + " isOccQunjutrue");
                            context.startActivity(intent);

                        }
                    });

                }
                // A null author uid gives an anonymous row: blank avatar and name, no avatar popup
                // and, further down, no three-dot menu.
                if (info.getUserInfo().getUid() != null) {
                    // The placeholder options are chosen by the author's sex, and images are
                    // center-cropped in the circular view.
                    DisplayImageOptions userIconImageLoaderOption = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(info.getUserInfo().getUser_sex());
                    ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(), holderNormal.qunju_feeditem_usericon, userIconImageLoaderOption, new SimpleImageLoadingListener());
                    holderNormal.qunju_feeditem_usericon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The uid stored in pre_user_info identifies the current user. Their own
                    // avatar gets an empty listener, which also replaces any popup listener left
                    // on this recycled holder by an earlier entry.
                    if (info.getUserInfo().getUid().equals(context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
                        holderNormal.qunju_feeditem_usericon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        //头像点击弹出框
                        if ("1".equals(info.getUserInfo().getIs_followed()) || "2".equals(info.getUserInfo().getIs_followed())) {
                            // Is_followed "1" or "2" counts as already followed, so the popup
                            // leaves out the follow action. Any other value, including null, gets
                            // the popup with the follow button.
                            showFollowTouXiang(holderNormal, info, userIconImageLoaderOption);
                        } else {
                            showTouXiangOption(holderNormal, info, userIconImageLoaderOption);
                        }
                    }
                    holderNormal.qunju_feeditem_username.setText(info.getUserInfo().getUsername());
                    // Util.getYearsAndIndustry combines working years and functions into one
                    // label.
                    holderNormal.qunju_feeditem_user_exp_work.setText(Util.getYearsAndIndustry(info.getUserInfo().getWorking_years(), info.getUserInfo().getFunctions()));
                } else {
                    DisplayImageOptions userIconImageLoaderOption = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(info.getUserInfo().getUser_sex());
                    // The empty uri and empty texts clear whatever a previous entry left in this
                    // recycled holder.
                    ImageLoader.getInstance().displayImage("", holderNormal.qunju_feeditem_usericon, userIconImageLoaderOption, new SimpleImageLoadingListener());
                    holderNormal.qunju_feeditem_usericon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holderNormal.qunju_feeditem_username.setText("");
                    holderNormal.qunju_feeditem_user_exp_work.setText(Util.getYearsAndIndustry("", ""));
                }
                // Text is shown only when it is present and non-empty, with expression codes in it
                // replaced by spans.
                if (info.getFeed_content() != null && info.getFeed_content().getContent() != null && !"".equals(info.getFeed_content().getContent())) {
                    holderNormal.qunju_feeditem_user_say.setVisibility(View.VISIBLE);
                    SpannableString str = faceUtilInstace.getExpressionString(context, info.getFeed_content().getContent());
                    holderNormal.qunju_feeditem_user_say.setText(str);
                } else {
                    holderNormal.qunju_feeditem_user_say.setVisibility(View.GONE);
                }

                // The cache key joins the text and the image string. Null text becomes "null" in
                // the key and missing images become "". Example: text "hi" with images
                // "a.jpg,b.jpg" gives the key "hia.jpg,b.jpg", so entries with identical text and
                // images share one grid adapter.
                final String feedText = info.getFeed_content() != null ? info.getFeed_content().getContent() : null;
                final String feedImages = info.getFeed_content() != null && info.getFeed_content().getImage_url() != null ? info.getFeed_content().getImage_url() : "";
                QunJuFeedItemImageListAdatper mapAdapter = gvAdapterMap.get(feedText + feedImages);
                if (mapAdapter != null) {
                    // The URL array is split again on every bind, even on a cache hit, because the
                    // click listener below needs it for the viewer.
                    final String[] imageUrl = feedImages.split(",");
                    holderNormal.qunju_feeditem_image_list.setAdapter(mapAdapter);
                    // A tap sends the tapped index and the whole URL array, so the viewer can open
                    // at that image.
                    holderNormal.qunju_feeditem_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            Intent intent = new Intent(context, ImageJustShowderActivity.class);
                            intent.putExtra("position", position1);
                            Logger.e("putextra" + imageUrl[0]);
                            Logger.e("putextra" + imageUrl);
                            intent.putExtra("list", imageUrl);
                            context.startActivity(intent);
                        }
                    });

                } else {
                    // On a cache miss a new adapter is built from the split URLs and stored before
                    // use. An empty image string splits into one empty element, but the grid is
                    // hidden in that case below.
                    final String[] imageUrl = feedImages.split(",");
                    QunJuFeedItemImageListAdatper qunJuFeedItemImageListAdatper = new QunJuFeedItemImageListAdatper(context, imageUrl);
                    gvAdapterMap.put(feedText + feedImages, qunJuFeedItemImageListAdatper);
                    holderNormal.qunju_feeditem_image_list.setAdapter(qunJuFeedItemImageListAdatper);
                    holderNormal.qunju_feeditem_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            Intent intent = new Intent(context, ImageJustShowderActivity.class);
                            intent.putExtra("position", position1);
                            Logger.e("putextra" + imageUrl[0]);
                            Logger.e("putextra" + imageUrl);
                            intent.putExtra("list", imageUrl);
                            context.startActivity(intent);
                        }
                    });
                }

                // Visibility is decided separately from the adapter, by whether the image string
                // is non-empty.
                if (info.getFeed_content() != null && info.getFeed_content().getImage_url() != null && !"".equals(info.getFeed_content().getImage_url())) {
                    holderNormal.qunju_feeditem_image_list.setVisibility(View.VISIBLE);
                } else {
                    holderNormal.qunju_feeditem_image_list.setVisibility(View.GONE);
                }

                //判断登录用户
                if (info.getUserInfo().getUid() != null) {
                    // The menu is set up only for rows with a known author. At click time, the
                    // entry's uid (not the user-info uid) is compared with the stored uid to
                    // choose the owner menu or the other-user menu.
                    holderNormal.qunju_feeditem_threepoint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (info.getUid().equals(context.getSharedPreferences("pre_user_info", Context.MODE_PRIVATE).getString("uid", ""))) {
                                showDialog(true, info);
                            } else {
                                showDialog(false, info);
                            }
                        }
                    });
                } else {
                    // Clearing the listener stops a recycled holder from opening the menu for a
                    // previous entry.
                    holderNormal.qunju_feeditem_threepoint.setOnClickListener(null);
                }

                SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdfNotToday = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // add_time is in seconds. Appending "000" as text multiplies it by 1000 into the
                // milliseconds Date expects, so "12" becomes 12000. It must be a string of digits,
                // otherwise parseLong throws.
                Date date = new Date(Long.parseLong(info.getAdd_time() + "000"));
                // Today and yesterday are shown as a word plus hour and minute; older times show
                // the full date and time.
                if (isToday(date)) {
                    holderNormal.qunju_feeditem_time.setText("今天 " + sdfToday.format(date));
                } else if (isYesterday(date)) {
                    holderNormal.qunju_feeditem_time.setText("昨天 " + sdfToday.format(date));
                } else {
                    holderNormal.qunju_feeditem_time.setText(sdfNotToday.format(date));
                }
                // Liked entries get the filled icon and green text, others the outline icon and
                // grey text. The count itself always comes from the entry.
                if (zanList.contains("" + info.getId())) {
                    holderNormal.qunju_feeditem_zan_iv.setImageResource(R.drawable.qunju_feed_zan);
                    holderNormal.qunju_feeditem_zan_tv.setTextColor(Color.rgb(68, 191, 98));

                } else {
                    holderNormal.qunju_feeditem_zan_iv.setImageResource(R.drawable.qunju_feed_unzan);
                    holderNormal.qunju_feeditem_zan_tv.setTextColor(Color.rgb(207, 207, 207));
                }
                holderNormal.qunju_feeditem_zan_tv.setText(info.getZan_count());
                // An id absent from readList keeps the red dot; updateReadPosition or
                // updateCommentPosition adds the id.
                if (readList.contains("" + info.getId())) {//已读
                    holderNormal.qunju_feeditem_recommend_red.setVisibility(View.GONE);
                } else {
                    holderNormal.qunju_feeditem_recommend_red.setVisibility(View.VISIBLE);
                }
                // Both branches show ct_count; only the icon and the colour depend on whether the
                // user has commented.
                if (commentList.contains("" + info.getId())) {
                    holderNormal.qunju_feeditem_recommend_iv.setImageResource(R.drawable.qunju_feed_recooend);
                    holderNormal.qunju_feeditem_recommend_tv.setTextColor(Color.rgb(68, 191, 98));
                    holderNormal.qunju_feeditem_recommend_tv.setText(info.getCt_count());
                } else {
                    holderNormal.qunju_feeditem_recommend_iv.setImageResource(R.drawable.qunju_feed_unrecooend);
                    holderNormal.qunju_feeditem_recommend_tv.setTextColor(Color.rgb(207, 207, 207));
                    holderNormal.qunju_feeditem_recommend_tv.setText(info.getCt_count());
                }

                break;


            default:
                break;
        }

    }

    //对话框
    private void showDialog(final boolean ownerArticle, final QunJuBean.Info info) {
        // Mode 3 is used for the user's own entry and mode 4 for others. Each action listener also
        // checks ownerArticle, so report and shield do nothing on own entries and delete does
        // nothing on others.
        dialog = new CustomDialog.Builder(context)
                .setDialogMode(ownerArticle ? 3 : 4)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setReportButton(new DialogInterface.OnClickListener() {//举报
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Report opens ReportActivity_ with the feed id, then closes the menu.
                        if (!ownerArticle) {
                            ReportActivity_.intent(context).extra("feed_id", "" + info.getId()).start();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setDeleteButton(new DialogInterface.OnClickListener() {//删除
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Delete first opens the confirmation dialog and then dismisses this menu.
                        // The request is sent only from that dialog's positive button.
                        if (ownerArticle) {
                            //删除此用户发布的这条信息的弹出框
                            showShanChuDialog(info);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setShieldButton(new DialogInterface.OnClickListener() {//屏蔽

                    @Override
                    public void onClick(final DialogInterface dialogInterface, int i) {
                        if (!ownerArticle) {
                            // The confirmation text depends on the follow state: "0" gives the
                            // plain message, and "1" or "2" gives the one warning that following
                            // ends too. Any other value opens no dialog but still closes the menu.
                            if ("0".equals(info.getUserInfo().getIs_followed())) {
                                showPingbiDialog(false, info);
                            } else if ("1".equals(info.getUserInfo().getIs_followed()) || "2".equals(info.getUserInfo().getIs_followed())) {
                                showPingbiDialog(true, info);
                            }

                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })


                .create();

        // The menu is shown at horizontal offset 0 and at the vertical value CustomDialog.getY
        // computes for this context.
        dialog.showDialog(0, CustomDialog.getY(context), true);
    }

    //显示删除的弹出框
    private void showShanChuDialog(final QunJuBean.Info info) {
        // Builds a confirmation dialog. The Cancel listener has an empty body, and OK sends the
        // delete request.
        CustomDialog dialog2 = new CustomDialog.Builder(context).setDialogMode(0)
                .setIcon(R.drawable.my_dialog_delete)
                .setTitleBackgroundColor(Color.rgb(241, 99, 101))
                .setTitleTextColor(Color.rgb(255, 255, 255))
                .setTitle("删 除")
                .setMessage("你确定要删除这条信息吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                SyncHttpClient syncHttpClient = new SyncHttpClient();
                                RequestParams params1 = new RequestParams();
                                // The entry id is part of the GET path, and no query parameters
                                // are sent.
                                syncHttpClient.get(context, "https://html5.feedapp.example/group/feed/deleteFeed/" + info.getId(), Util.getCommenHeader(context), params1, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        // 加载成功
                                        String s_result = new String(responseBody); // 转换为String;
                                        Logger.e("删除feed返回值" + s_result);
                                        BaseDataBean bdb = null;
                                        try {
                                            bdb = ParseUtil.getBaseDataBean(s_result);
                                        } catch (JsonToBeanException e) {
                                            // A body that fails to parse stops with the server
                                            // error toast, so no delete event is posted.
                                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                            return;
                                        }
                                        // On 200 the success toast is shown and a
                                        // DeleteOptionNotificationEvent with the feed id is
                                        // posted. The row is not removed here, because this
                                        // adapter's list is not touched. 501 shows a failure
                                        // toast, and other codes show nothing.
                                        if (bdb.getCode() == 200) {//删除成功
                                            Util.showToast(context, "删除成功");
                                            DeleteOptionNotificationEvent event = new DeleteOptionNotificationEvent();
                                            event.setFeed_id("" + info.getId());
                                            EventBus.getDefault().post(event);
                                        } else if (bdb.getCode() == 501) {//删除失败
                                            Util.showToast(context, "删除失败");
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Util.showToast(context, "删除失败");
                                    }
                                });


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                            }
                        }.execute();
                    }
                }).create();
        dialog2.showDialog(0, 0, true);
    }

    //显示屏蔽的弹出框
    private void showPingbiDialog(boolean isFollow, final QunJuBean.Info info) {
        // Uses the same layout as the delete confirmation, but with a minus icon; isFollow only
        // chooses which warning text is shown.
        CustomDialog dialog2 = new CustomDialog.Builder(context).setDialogMode(0)
                .setIcon(R.drawable.my_dialog_minus)
                .setTitleBackgroundColor(Color.rgb(241, 99, 101))
                .setTitleTextColor(Color.rgb(255, 255, 255))
                .setTitle("屏 蔽")
                .setMessage(isFollow ? "此人是你关注的人，选择屏蔽，你将不会在收到此人发布的群聚信息并同时取消对他的关注。" : "选择屏蔽，你将不会再收到此人发布的任何群聚信息")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new AsyncTask<Void, Void, Void>() {

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Any exception thrown while building or sending the request is
                                // caught and reported with a timeout toast.
                                try {
                                    SyncHttpClient syncHttpClient = new SyncHttpClient();
                                    RequestParams params1 = new RequestParams();
                                    // The entry's uid is sent as the user to block.
                                    params1.add("be_blocked_uid", info.getUid());
                                    syncHttpClient.get(context, "https://html5.feedapp.example/group/group/addBlockUser", Util.getCommenHeader(context), params1, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            // 加载成功
                                            String s_result = new String(responseBody); // 转换为String;
                                            BaseDataBean bdb = null;
                                            try {
                                                bdb = ParseUtil.getBaseDataBean(s_result);
                                            } catch (JsonToBeanException e) {
                                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                return;
                                            }
                                            // 200 with info "-1" means the user was already
                                            // blocked; any other 200 is a success. 501 is a
                                            // failure, and other codes show nothing.
                                            if (bdb.getCode() == 200 && "-1".equals(bdb.getInfo())) {//已经黑名单过了
                                                Util.showToast(context, "您已屏蔽过此用户");
                                            } else if(bdb.getCode() == 200){//黑名单添加成功
                                                Util.showToast(context, "屏蔽成功");

                                                // The block event carries no feed or user id, so its
                                                // receivers get no details about which user was
                                                // blocked.
                                                EventBus.getDefault().post(new BlackOptionNotificationEvent());


                                            }else if(bdb.getCode() == 501){//黑名单添加失败
                                                Util.showToast(context, "屏蔽失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            Util.showToast(context, "屏蔽失败");
                                        }
                                    });
                                } catch (Exception e) {
                                    // This catch covers only what is thrown here; HTTP errors
                                    // arrive in onFailure instead.
                                    Util.showToast(context, "请求超时");
                                }


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                            }
                        }.execute();
                    }
                })
                .create();
        dialog2.showDialog(0, 0, true);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a feed row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // One more than the number of entries, to make room for the header. With an empty info
        // list only the header is shown.
        return qunJuBean.getInfo().size() + 1;
    }

    //头部按钮的点击事件
    @Override
    public void onClick(View view) {
        // Views other than the three header buttons fall through without starting anything.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.qunju_rv_left_btn:
                // The left button opens MyQunJuDynamic whatever the adapter's mode.
                intent = new Intent(context, MyQunJuDynamic.class);
                context.startActivity(intent);
                break;
            case R.id.qunju_rv_center_btn:
                if (isCompany) {
                    intent = new Intent(context, QunjuCompanyState.class);
                    context.startActivity(intent);

                } else {
                    // The centre button's target follows isCompany, matching the icon chosen when
                    // the header was bound.
                    intent = new Intent(context, QunjuOccupationState.class);
                    context.startActivity(intent);

                }
                break;
            case R.id.qunju_rv_right_btn:
                // The right button opens QunjuMessageActivity.
                intent = new Intent(context, QunjuMessageActivity.class);
                context.startActivity(intent);
                break;
        }

    }

    /**
     * Appends the next page's entries and id lists to the current ones. It sends no change
     * notification, so the caller must notify the RecyclerView afterwards. The new bean, all of
     * its lists and the existing lists must be non-null.
     */
    public void addData(QunJuBean qunJuBeanNew) {
        List<QunJuBean.Info> info = qunJuBean.getInfo();
        info.addAll(qunJuBeanNew.getInfo());
        // setInfo receives the same list that was just extended.
        qunJuBean.setInfo(info);
        zanList.addAll(qunJuBeanNew.getZanList());
        readList.addAll(qunJuBeanNew.getReadList());
        commentList.addAll(qunJuBeanNew.getCommentList());
        Logger.e("qunJuBeanNewqunJuBean.getCode()" + qunJuBeanNew.getCode());
        Logger.e("qunJuBeanNewTopCount" + qunJuBeanNew.getTopCount());
        Logger.e("qunJuBeanNewitemcount" + qunJuBeanNew.getInfo().size());

    }

    /**
     * Stores a pending badge count and rebinds only position 0, where onBindViewHolder consumes
     * it.
     */
    public void addMessageNum(String num) {
        messageNum = num;
        QunjuOccupationAdapter.this.notifyItemChanged(0);
    }

    /**
     * position is an adapter position, so the entry index is position - 1; for example, position 3
     * updates info[2]. The entry is always marked read, is marked commented only when num is
     * non-zero, and gets num as its ct_count before the row is rebound. Changing ct_count from "0"
     * to "2" also switches the row from the empty block to the like and comment block.
     */
    public void updateCommentPosition(int position, String num) {
        readList.add("" + qunJuBean.getInfo().get(position - 1).getId());
        if (Integer.parseInt(num) != 0) {
            commentList.add("" + qunJuBean.getInfo().get(position - 1).getId());
        }
        qunJuBean.getInfo().get(position - 1).setCt_count(num);
        QunjuOccupationAdapter.this.notifyItemChanged(position);
    }

    /**
     * Marks the entry liked and increments its count by parsing and rewriting the string, so "5"
     * becomes "6". Calling it twice for the same entry adds the id twice and increments the count
     * by two.
     */
    public void updateZanPosition(int position) {
        zanList.add("" + qunJuBean.getInfo().get(position - 1).getId());
        qunJuBean.getInfo().get(position - 1).setZan_count("" + (Integer.parseInt(qunJuBean.getInfo().get(position - 1).getZan_count()) + 1));
        QunjuOccupationAdapter.this.notifyItemChanged(position);
    }

    /**
     * Only adds the id to readList, which hides the red dot when the row is rebound.
     */
    public void updateReadPosition(int position) {
        readList.add("" + qunJuBean.getInfo().get(position - 1).getId());
        QunjuOccupationAdapter.this.notifyItemChanged(position);

    }

    public class QunjuHolderNormal extends QunjuHolder {
        private CircularImageView qunju_feeditem_usericon;
        private TextView qunju_feeditem_username;
        private TextView qunju_feeditem_user_exp_work;
        private TextView qunju_feeditem_threepoint;
        private TextView qunju_feeditem_time;
        private TextView qunju_feeditem_user_say;
        private MyGridView qunju_feeditem_image_list;
        private ImageView qunju_feeditem_recommend_iv;
        private ImageView qunju_feeditem_zan_iv;
        private LinearLayout qunju_feeditem_zan_ll;
        private LinearLayout qunju_feeditem_recommend_ll;
        private TextView qunju_feeditem_recommend_tv;
        private TextView qunju_feeditem_zan_tv;
        private LinearLayout qunju_feed_ll_has_first;
        private LinearLayout qunju_feed_ll_first;
        private TextView qunju_feeditem_recommend_red;

        /**
         * Looks up every feed-row view once by id, so onBindViewHolder only sets content and
         * listeners.
         */
        public QunjuHolderNormal(View itemView) {
            super(itemView);
            qunju_feeditem_usericon = (CircularImageView) itemView.findViewById(R.id.qunju_feeditem_usericon);
            qunju_feeditem_username = (TextView) itemView.findViewById(R.id.qunju_feeditem_username);
            qunju_feeditem_user_exp_work = (TextView) itemView.findViewById(R.id.qunju_feeditem_user_exp_work);
            qunju_feeditem_threepoint = (TextView) itemView.findViewById(R.id.qunju_feeditem_threepoint);
            qunju_feeditem_time = (TextView) itemView.findViewById(R.id.qunju_feeditem_time);
            qunju_feeditem_user_say = (TextView) itemView.findViewById(R.id.qunju_feeditem_user_say);
            qunju_feeditem_image_list = (MyGridView) itemView.findViewById(R.id.qunju_feeditem_image_list);
            qunju_feeditem_recommend_iv = (ImageView) itemView.findViewById(R.id.qunju_feeditem_recommend_iv);
            qunju_feeditem_zan_iv = (ImageView) itemView.findViewById(R.id.qunju_feeditem_zan_iv);
            qunju_feeditem_recommend_tv = (TextView) itemView.findViewById(R.id.qunju_feeditem_recommend_tv);
            qunju_feeditem_zan_tv = (TextView) itemView.findViewById(R.id.qunju_feeditem_zan_tv);
            qunju_feed_ll_first = (LinearLayout) itemView.findViewById(R.id.qunju_feed_ll_first);
            qunju_feed_ll_has_first = (LinearLayout) itemView.findViewById(R.id.qunju_feed_ll_has_first);
            qunju_feeditem_recommend_ll = (LinearLayout) itemView.findViewById(R.id.qunju_feeditem_recommend_ll);
            qunju_feeditem_zan_ll = (LinearLayout) itemView.findViewById(R.id.qunju_feeditem_zan_ll);
            qunju_feeditem_recommend_red = (TextView) itemView.findViewById(R.id.qunju_feeditem_recommend_red);


            // The whole row reports its click to the external listener. getAdapterPosition
            // includes the header, so the first entry reports 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after this holder was
                    // created is still used.
                    if (listener != null) {

                        listener.onItemclick(getAdapterPosition());

                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class QunjuHolderHeader extends QunjuHolder {
        private ImageView qunju_rv_left_btn;
        private ImageView qunju_rv_right_btn;
        private ImageView qunju_rv_center_btn;
        private TextView qunju_rv_center_num;
        private TextView tv_red_qunju_message;

        /**
         * Looks up the three header buttons, the top-count label and the unread badge.
         */
        public QunjuHolderHeader(View itemView) {
            super(itemView);
            qunju_rv_left_btn = (ImageView) itemView.findViewById(R.id.qunju_rv_left_btn);
            qunju_rv_right_btn = (ImageView) itemView.findViewById(R.id.qunju_rv_right_btn);
            qunju_rv_center_btn = (ImageView) itemView.findViewById(R.id.qunju_rv_center_btn);
            qunju_rv_center_num = (TextView) itemView.findViewById(R.id.qunju_rv_center_num);
            tv_red_qunju_message = (TextView) itemView.findViewById(R.id.tv_red_qunju_message);
        }
    }

    /**
     * Common base so that the adapter's single type parameter covers both the header and the feed
     * holders.
     */
    public class QunjuHolder extends RecyclerView.ViewHolder {


        public QunjuHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Compares the year, month and day of the date with those of the current time in the default
     * calendar and time zone. The +1 on the month does not affect the comparison.
     */
    public boolean isToday(Date date) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        int dateYear = dateCalendar.get(Calendar.YEAR);
        int dateMonth = dateCalendar.get((Calendar.MONTH)) + 1;
        int dateDay = dateCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get((Calendar.MONTH)) + 1;
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        if (dateYear == nowYear && dateMonth == nowMonth && dateDay == nowDay) {
            return true;
        }
        return false;
    }

    /**
     * Same comparison, but against the current time moved back one day. Calendar.add rolls the
     * month and year over, so on the first of a month the previous month's last day counts as
     * yesterday.
     */
    public boolean isYesterday(Date date) {
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        int dateYear = dateCalendar.get(Calendar.YEAR);
        int dateMonth = dateCalendar.get((Calendar.MONTH)) + 1;
        int dateDay = dateCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        nowCalendar.add(Calendar.DAY_OF_MONTH, -1);
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get((Calendar.MONTH)) + 1;
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        if (dateYear == nowYear && dateMonth == nowMonth && dateDay == nowDay) {
            return true;
        }
        return false;
    }

    /**
     * Builds the avatar popup for an author the user can still follow. The dialog is built at bind
     * time, and only a listener that shows it is attached to the row's avatar; each bind creates a
     * new dialog and view.
     */
    private void showTouXiangOption(final QunjuHolderNormal holderNormal, final QunJuBean.Info info, final DisplayImageOptions userIconImageLoaderOption) {
        final CustomDialog customDialog = new CustomDialog(context);
        // The popup content is inflated without a parent and set as the dialog's whole content
        // further down.
        final View dialogview = View.inflate(context, R.layout.touxiang_tanceng, null);
        dialogview.findViewById(R.id.qunju_touxiang_add_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        final SyncHttpClient client = new SyncHttpClient();
                        RequestParams params1 = new RequestParams();
                        // The author's uid is sent as the user to follow.
                        params1.add("uid", info.getUserInfo().getUid());
                        client.get(context, "https://html5.feedapp.example/api/follow/followUser", Util.getCommenHeader(context), params1, new AsyncHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Logger.e(s);
                                BaseDataBean bdb = null;
                                // A parse failure shows the server error but, unlike the other
                                // handlers, does not return; bdb stays null and the null check
                                // below skips the rest.
                                try {
                                    bdb = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                if (bdb != null) {
                                    // Info "1" and "2" both post a follow event marking the user
                                    // as followed ("1") and close the popup; "0" only closes it.
                                    // Any other code or value leaves the popup open.
                                    if (bdb.getCode() == 200 && "1".equals(bdb.getInfo())) {
                                        QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                                        event.setUid(info.getUserInfo().getUid());
                                        event.setIsfollowed("1");
                                        event.setShowdialog(true);
                                        EventBus.getDefault().post(event);
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    } else if (bdb.getCode() == 200 && "0".equals(bdb.getInfo())) {
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    } else if (bdb.getCode() == 200 && "2".equals(bdb.getInfo())) {
                                        QunJuTouXiangOptionFollowEvent event = new QunJuTouXiangOptionFollowEvent();
                                        event.setUid(info.getUserInfo().getUid());
                                        event.setIsfollowed("1");
                                        event.setShowdialog(true);
                                        EventBus.getDefault().post(event);
                                        if (customDialog.isShowing()) {
                                            customDialog.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // A network or HTTP failure shows a toast and always closes the
                                // popup.
                                Util.showToast(context, "关注失败");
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
                // Opens a chat with the author, titled with their name, then closes the popup.
                ChatActivity_.intent(context).extra("uid", info.getUserInfo().getUid()).extra("title", "与 " + info.getUserInfo().getUsername() + "的私信").extra("uid", info.getUserInfo().getUid()).start();
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });

        dialogview.findViewById(R.id.qunju_touxiang_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile through GotoNewPeoplePager, then closes the popup.
                GotoNewPeoplePager.openOtherPeoplePager(context, info.getUserInfo().getUid());
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });

        // The popup shows the author's avatar with the same placeholder options, and tapping it
        // just closes the popup.
        CircularImageView viewById = (CircularImageView) dialogview.findViewById(R.id.qunju_touxiang_usericon);
        ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(), viewById, userIconImageLoaderOption, new SimpleImageLoadingListener());
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        // Android requires the title feature to be requested before setContentView on a dialog.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(dialogview);
        holderNormal.qunju_feeditem_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // measure(0, 0) uses unspecified measure specs, so the view reports its wrapped
                // size, which is needed before the popup can be placed.
                dialogview.measure(0, 0);
                Logger.e("dialogviewW", "" + dialogview.getMeasuredWidth());
                Logger.e("dialogviewH", "" + dialogview.getMeasuredHeight());
                int[] location = new int[2];
                holderNormal.qunju_feeditem_usericon.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                Logger.e("location x:" + x + "location y :" + y);
                Logger.e("windowwidth :" + windowWidth / 2 + "window height:" + windowHeight / 2);
                Logger.e("windowwidth :" + (x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2) + "window height:" + (y - windowHeight / 2 + dialogview.getMeasuredHeight() / 2));
                // Subtracting half the window size turns the icon's window coordinates into
                // offsets from the window centre, and half the popup width shifts the popup right.
                // Example: windowWidth 1080, icon x 40 and popup width 400 give 40 - 540 + 200 =
                // -300. Vertically, half the status bar height is added and 3 dp is subtracted.
                customDialog.showDialog(x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2, y - windowHeight / 2 + CustomDialog.getStatusBarHeight(context) / 2 - UIUtils.dip2px(context, 3), true);

            }
        });

    }

    /**
     * Variant for authors already followed: the layout has no follow action, only chat, home page
     * and the avatar.
     */
    private void showFollowTouXiang(final QunjuHolderNormal holderNormal, final QunJuBean.Info info, final DisplayImageOptions userIconImageLoaderOption) {
        final CustomDialog customDialog = new CustomDialog(context);
        // Uses a separate layout from showTouXiangOption, but the same view ids for the shared
        // actions.
        final View dialogview = View.inflate(context, R.layout.touxiang_tanceng_two, null);

        dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same chat action as in the other popup, opening the conversation with the author
                // and then dismissing.
                ChatActivity_.intent(context).extra("uid", info.getUserInfo().getUid()).extra("title", "与 " + info.getUserInfo().getUsername() + "的私信").extra("uid", info.getUserInfo().getUid()).start();
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });

        dialogview.findViewById(R.id.qunju_touxiang_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoNewPeoplePager.openOtherPeoplePager(context, info.getUserInfo().getUid());
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });

        // The avatar here also only closes the popup when tapped.
        CircularImageView viewById = (CircularImageView) dialogview.findViewById(R.id.qunju_touxiang_usericon);
        ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(), viewById, userIconImageLoaderOption, new SimpleImageLoadingListener());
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
        holderNormal.qunju_feeditem_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogview.measure(0, 0);
                Logger.e("dialogviewW", "" + dialogview.getMeasuredWidth());
                Logger.e("dialogviewH", "" + dialogview.getMeasuredHeight());
                int[] location = new int[2];
                holderNormal.qunju_feeditem_usericon.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                Logger.e("location x:" + x + "location y :" + y);
                View itemView = dialogview.findViewById(R.id.qunju_touxiang_home);
                // The home button's measured height is needed too, because half of it is
                // subtracted from the vertical offset.
                itemView.measure(0, 0);
                Logger.e("windowwidth :" + windowWidth / 2 + "window height:" + windowHeight / 2);
                Logger.e("windowwidth :" + (x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2) + "window height:" + (y - windowHeight / 2 + dialogview.getMeasuredHeight() / 2));
                // Placement matches showTouXiangOption except for that extra vertical shift.
                // Example, taking 3 dp as 9 px: windowHeight 1920, icon y 600, a home button 80
                // high and a 60 px status bar give 600 - 960 - 40 + 30 - 9 = -379.
                customDialog.showDialog(x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2, y - windowHeight / 2 - itemView.getMeasuredHeight() / 2 + CustomDialog.getStatusBarHeight(context) / 2 - UIUtils.dip2px(context, 3), true);

            }
        });
    }
}
