/*
 * Binds one page of group feed posts, held in a single QunJuBean, into RecyclerView rows that all
 * use one layout. Each bind fills in the author avatar and its popup, the text with emoticons, an
 * image grid and a time label. It also styles the like and comment counters by checking the post
 * id against three lists of id strings. Like, follow, delete and block requests run through
 * SyncHttpClient inside AsyncTasks and report back through toasts and EventBus events. The owner
 * then changes the shared bean and lists through addData and the update methods, each of which
 * rebinds a row.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.torsabex.wolonge.activity.QunjuDetailActivity;
import com.torsabex.wolonge.activity.ReportActivity_;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunJuBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.event.BlackOptionNotificationEvent;
import com.torsabex.wolonge.event.DeleteOptionNotificationEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.event.ZanOptionNotificationEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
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
 * 我的动态
 *
 */

public class QunjuDynamicAdapter extends RecyclerView.Adapter<QunjuDynamicAdapter.QunjuHolder> {

    /**
     * Source of every row: getInfo() is the post list indexed by adapter position, and addData
     * appends to that same list in place.
     */
    private QunJuBean qunJuBean;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Ids (as decimal strings) of posts the user has liked; a row is drawn as liked when ""+id is
     * in this list. The field stays null if the bean or its list was null at construction.
     */
    private List<String> zanList;
    /**
     * Ids of posts whose comments count as read; an id missing from this list keeps the row's red
     * dot visible.
     */
    private List<String> readList;
    /**
     * Ids of posts drawn with the highlighted comment icon; updateCommentPosition adds to it
     * whenever a nonzero count is reported.
     */
    private List<String> commentList;
    private boolean isCompany;
    /**
     * Grid adapters cached by post text concatenated with the raw image string, so a row with the
     * same content reuses its adapter. For example, text "hi" and images "a.jpg,b.jpg" give the
     * key "hia.jpg,b.jpg". Null text concatenates as "null".
     */
    private Map<String,QunJuFeedItemImageListAdatper> gvAdapterMap;
    private final FaceConversionUtil faceUtilInstace;
    /**
     * Screen size in pixels, read once in the constructor and used to turn the avatar's window
     * position into the offset the popup dialog is shown at.
     */
    private final int windowWidth;
    private final int windowHeight;
    /**
     * Latest three-dot menu dialog, kept in a field so its own button listeners can reach it to
     * dismiss it.
     */
    private CustomDialog dialog;

    /**
     * Keeps references to the bean's lists rather than copies, so later add calls on these fields
     * change the bean's lists too.
     */
    public QunjuDynamicAdapter(QunJuBean qunJuBean, Context context,boolean isCompany) {
        this.qunJuBean = qunJuBean;
        this.context = context;
        this.isCompany=isCompany;
        if (qunJuBean != null && qunJuBean.getZanList() != null
                && qunJuBean.getZanList().size() >= 0) {
            zanList = qunJuBean.getZanList();
        }
        if (qunJuBean != null && qunJuBean.getReadList() != null
                && qunJuBean.getReadList().size() >= 0) {
            readList = qunJuBean.getReadList();
        }
        if (qunJuBean != null && qunJuBean.getCommentList() != null
                && qunJuBean.getCommentList().size() >= 0) {
            commentList = qunJuBean.getCommentList();
        }
        gvAdapterMap=new HashMap<>();
        // Window size is read here through the deprecated Display getters, so it reflects the size
        // at adapter creation and is not updated on rotation.
        faceUtilInstace = FaceConversionUtil.getInstace();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
        windowHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public QunjuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, and every view type gets this same row layout.
        View inflate = View.inflate(context,R.layout.item_qunju_feed,null);
        QunjuHolderNormal holder = new QunjuHolderNormal(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(QunjuHolder holder, final int position) {


        // The cast holds because onCreateViewHolder only ever creates QunjuHolderNormal.
        QunjuHolderNormal holderNormal= (QunjuHolderNormal) holder;
        final QunJuBean.Info info = qunJuBean.getInfo().get(position);

        // ct_count arrives as a numeric string. parseInt throws NumberFormatException on a null or
        // non-numeric value, which aborts the bind.
        int ctCount=Integer.parseInt(info.getCt_count());
        // A post with zero comments shows only the "first comment" strip, which opens the detail
        // screen with showInput set. Any other count shows the like and comment bar instead.
        // Listeners are set on every bind because holders are recycled, and position is the value
        // captured at bind time.
        if (ctCount==0){

            holderNormal.qunju_feed_ll_first.setVisibility(View.VISIBLE);
            holderNormal.qunju_feed_ll_has_first.setVisibility(View.GONE);
            holderNormal.qunju_feed_ll_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, QunjuDetailActivity.class);
                    intent.putExtra("feedId",""+info.getId());
                    intent.putExtra("position",position);
                    intent.putExtra("isMyDynamicComming",true);
                    intent.putExtra("showInput",true);
                    Logger.e("has  feedid "+info.getId()+" position "+position+" isMyDynamicComming"+true);
                    context.startActivity(intent);
                }
            });

        }else {
            holderNormal.qunju_feed_ll_first.setVisibility(View.GONE);
            holderNormal.qunju_feed_ll_has_first.setVisibility(View.VISIBLE);

            holderNormal.qunju_feeditem_zan_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // SyncHttpClient blocks until the request and its callbacks finish, so the
                    // AsyncTask worker thread carries the request. doInBackground returns only
                    // after the handler has run.
                    new AsyncTask<Void,Void,Void>(){
                        @Override
                        protected Void doInBackground(Void... voids) {
                            SyncHttpClient client=new SyncHttpClient();
                            RequestParams params=new RequestParams();
                            // The liked user is taken from info.getUid(), while the avatar logic
                            // uses info.getUserInfo().getUid().
                            params.add("feed_id","" + info.getId() );
                            params.add("be_zan_uid", info.getUid());
                            client.get(context, "https://html5.service.example/group/feed/zanFeed", Util.getCommenHeader(context), params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String s = new String(responseBody);
                                    Logger.e("s" + s);
                                    BaseDataBean bean = null;
                                    try {
                                        // On a parse failure a generic server-error toast is shown
                                        // and the handler returns before bean is read.
                                        bean = ParseUtil.getBaseDataBean(s);
                                    } catch (JsonToBeanException e) {
                                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                        return;
                                    }
                                    // Code 200 with any info other than "-1" counts as a new like.
                                    // It posts a ZanOptionNotificationEvent carrying the post id
                                    // and leaves zanList and the count untouched;
                                    // updateZanPosition is what changes them. Code 200 with "-1"
                                    // means already liked, 501 is a failure, and any other code
                                    // shows nothing.
                                    if (bean.getCode()==200&&!"-1".equals(bean.getInfo())){
                                        Util.showToast(context,"赞成功");
                                        ZanOptionNotificationEvent event = new ZanOptionNotificationEvent();
                                        event.setFeed_id(""+info.getId());
                                        EventBus.getDefault().post(event);
                                    }else if (bean.getCode()==200&&"-1".equals(bean.getInfo())){
                                        Util.showToast(context,"您已经赞过了");
                                    }else if (bean.getCode()==501){
                                        Util.showToast(context,"赞失败");
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    Util.showToast(context,"赞失败");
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
            // When comments exist, the comment area opens the same detail screen but without the
            // showInput extra.
            holderNormal.qunju_feeditem_recommend_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, QunjuDetailActivity.class);
                    intent.putExtra("feedId",""+info.getId());
                    intent.putExtra("position",position);
                    intent.putExtra("isMyDynamicComming",true);
                    Logger.e("has  feedid "+info.getId()+" position "+position+" isMyDynamicComming"+true);
                    context.startActivity(intent);
                }
            });

        }



        // The avatar image options depend on the author's sex, and the same options are passed on
        // to the popup's larger avatar.
        DisplayImageOptions options = ImageLoaderOptionsUtil.getUserIconImageLoaderOption(info.getUserInfo().getUser_sex());
        ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(),holderNormal.qunju_feeditem_usericon,options,new SimpleImageLoadingListener());
        // The author is the current user when their uid equals the uid stored in the
        // "pre_user_info" preferences. In that case a no-op listener replaces any popup listener
        // left on a recycled holder. Followed authors ("1") get the popup without a follow button,
        // and every other value gets the popup with one.
        if (info.getUserInfo().getUid().equals(context.getSharedPreferences("pre_user_info",Context.MODE_PRIVATE).getString("uid",""))){
            holderNormal.qunju_feeditem_usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //自己的头像不弹出选项
                }
            });
        }else if ("1".equals(info.getUserInfo().getIs_followed())){
            //如果已经关注 那么弹出来的是可以私信等 不能加关注
            showFollowTouXiang(holderNormal,info,options);
        }else{
            //如果未关注 那么弹出来的是私信 加关注
            showTouXiangOption(holderNormal,info,options);
        }

        holderNormal.qunju_feeditem_username.setText(info.getUserInfo().getUsername());
        // The subtitle is built by Util from the author's working years and functions.
        holderNormal.qunju_feeditem_user_exp_work.setText(Util.getYearsAndIndustry(info.getUserInfo().getWorking_years(),info.getUserInfo().getFunctions()));

        // Text is shown only when the content object and its text are non-null and non-empty.
        // Emoticon codes are turned into a SpannableString by FaceConversionUtil.
        if (info.getFeed_content() != null&& info.getFeed_content().getContent()!=null&&!"".equals(info.getFeed_content().getContent())){
            holderNormal.qunju_feeditem_user_say.setVisibility(View.VISIBLE);
            SpannableString expressionString = faceUtilInstace.getExpressionString(context, info.getFeed_content().getContent());
            holderNormal.qunju_feeditem_user_say.setText(expressionString);
        }else {
            holderNormal.qunju_feeditem_user_say.setVisibility(View.GONE);
        }
        final String[] imageUrl;
        final String feedText = info.getFeed_content() != null ? info.getFeed_content().getContent() : null;
        // A missing content object or image string becomes "", so the split below always has a
        // string to work on.
        final String feedImages = info.getFeed_content() != null && info.getFeed_content().getImage_url() != null ? info.getFeed_content().getImage_url() : "";
        // Look up a cached grid adapter for this exact text plus image string before creating a
        // new one.
        QunJuFeedItemImageListAdatper mapAdapter = gvAdapterMap.get(feedText + feedImages);
        // Both branches split the image string on commas. For example, "a.jpg,b.jpg" becomes
        // ["a.jpg","b.jpg"], while "" becomes a one-element array holding "". Both branches
        // install the same listener, which opens the image viewer with the tapped index and the
        // whole URL array.
        if (mapAdapter!=null){
            imageUrl = feedImages.split(",");
            holderNormal.qunju_feeditem_image_list.setAdapter(mapAdapter);
            holderNormal.qunju_feeditem_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent showImage = new Intent(context, ImageJustShowderActivity.class);
                    showImage.putExtra("position",i);
                    Logger.e("putextra"+ imageUrl[0]);
                    Logger.e("putextra"+ imageUrl);
                    showImage.putExtra("list", imageUrl);
                    context.startActivity(showImage);
                }
            });
        }else {
            imageUrl = feedImages.split(",");
            QunJuFeedItemImageListAdatper qunJuFeedItemImageListAdatper = new QunJuFeedItemImageListAdatper(context,imageUrl);
            // A new adapter is cached under the same key, so later binds of identical content take
            // the branch above.
            gvAdapterMap.put(feedText+feedImages,qunJuFeedItemImageListAdatper);
            holderNormal.qunju_feeditem_image_list.setAdapter(qunJuFeedItemImageListAdatper);
            holderNormal.qunju_feeditem_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent showImage = new Intent(context, ImageJustShowderActivity.class);
                    showImage.putExtra("position",i);
                    Logger.e("putextra"+ imageUrl[0]);
                    Logger.e("putextra"+ imageUrl);
                    showImage.putExtra("list", imageUrl);
                    context.startActivity(showImage);
                }
            });
        }

        // Visibility depends only on a non-empty image string, which hides the grid in the "" case
        // whatever adapter was set.
        if (info.getFeed_content() != null && info.getFeed_content().getImage_url()!=null && !"".equals(info.getFeed_content().getImage_url())) {
            holderNormal.qunju_feeditem_image_list.setVisibility(View.VISIBLE);
        }else {
            holderNormal.qunju_feeditem_image_list.setVisibility(View.GONE);
        }




        // The author check runs at click time, and its result picks which actions the menu dialog
        // performs.
        holderNormal.qunju_feeditem_threepoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info.getUserInfo().getUid().equals(context.getSharedPreferences("pre_user_info",Context.MODE_PRIVATE).getString("uid",""))){
                    showDialog(true,info);
                }else {
                    showDialog(false,info);
                }
            }
        });

        // Formatters are created per bind and use the default locale and time zone, as do isToday
        // and isYesterday.
        SimpleDateFormat formatToday = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // add_time is in seconds as a string, and appending "000" multiplies it by 1000 as text.
        // For example, "12" becomes "12000", or 12000 ms. parseLong throws on a non-numeric value.
        Date date = new Date(Long.parseLong(info.getAdd_time() + "000"));
        // Same-day posts show a "today" prefix with HH:mm and previous-day posts a "yesterday"
        // prefix. Anything older gets the full yyyy-MM-dd HH:mm.
        if (isToday(date)){
            holderNormal.qunju_feeditem_time.setText("今天 "+formatToday.format(date));
        }else if (isYesterday(date)){
            holderNormal.qunju_feeditem_time.setText("昨天 "+formatToday.format(date));
        }else{
            holderNormal.qunju_feeditem_time.setText(format.format(date));
        }

        // A liked post gets the active icon and green text; otherwise the inactive icon and grey
        // text.
        if (zanList.contains("" + info.getId() )) {
            holderNormal.qunju_feeditem_zan_iv.setImageResource(R.drawable.qunju_feed_zan);
            holderNormal.qunju_feeditem_zan_tv.setTextColor(Color.rgb(68, 191, 98));
        }else {
            holderNormal.qunju_feeditem_zan_iv.setImageResource(R.drawable.qunju_feed_unzan);
            holderNormal.qunju_feeditem_zan_tv.setTextColor(Color.rgb(207, 207, 207));
        }

        // zan_count is a string and is shown exactly as received; updateZanPosition keeps it
        // numeric when it increments it.
        holderNormal.qunju_feeditem_zan_tv.setText(info.getZan_count());
        // The red dot stays until the post id is added to readList, for example by
        // updateReadPosition or updateCommentPosition.
        if (readList.contains(""+info.getId())){
            holderNormal.qunju_feeditem_recommend_red.setVisibility(View.GONE);
        }else {
            holderNormal.qunju_feeditem_recommend_red.setVisibility(View.VISIBLE);
        }
        // Both branches show the same count; only the icon and text colour depend on commentList.
        if (commentList.contains("" + info.getId())) {
            holderNormal.qunju_feeditem_recommend_iv.setImageResource(R.drawable.qunju_feed_recooend);
            holderNormal.qunju_feeditem_recommend_tv.setTextColor(Color.rgb(68, 191, 98));
            holderNormal.qunju_feeditem_recommend_tv.setText(info.getCt_count());
        }else {
            holderNormal.qunju_feeditem_recommend_iv.setImageResource(R.drawable.qunju_feed_unrecooend);
            holderNormal.qunju_feeditem_recommend_tv.setTextColor(Color.rgb(207, 207, 207));
            holderNormal.qunju_feeditem_recommend_tv.setText(info.getCt_count());
        }
    }

    /**
     * Builds the popup for an author the user does not follow and wires the row avatar to show it.
     * The dialog and its view are created at bind time, once per bind, and only shown on a click.
     * Follow, message and home actions each close the dialog when it is showing.
     */
    private void showTouXiangOption(QunjuHolderNormal holderNormal,final QunJuBean.Info info,DisplayImageOptions options) {
        final CustomDialog customDialog=new CustomDialog(context);
        final View dialogview= View.inflate(context, R.layout.touxiang_tanceng,null);
        dialogview.findViewById(R.id.qunju_touxiang_add_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AsyncTask<Void,Void,Void>(){
                    @Override
                    protected Void doInBackground(Void... voids) {
                        SyncHttpClient client=new SyncHttpClient();
                        RequestParams params=new RequestParams();
                        // Follow request naming the author's uid in userInfo.
                        params.add("uid",info.getUserInfo().getUid());
                        client.get(context, "https://html5.service.example/api/follow/followUser", Util.getCommenHeader(context), params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s=new String(responseBody);
                                Logger.e(s);
                                BaseDataBean bdb= null;
                                try {
                                    // Unlike the other handlers, a parse failure does not return
                                    // here: bdb stays null, no second toast appears and the dialog
                                    // is still dismissed below.
                                    bdb = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                // Only code 200 with info "1" is treated as a new follow; it posts
                                // QunJuTouXiangOptionFollowEvent. Every other parsed reply gets no
                                // toast.
                                if (bdb != null&&bdb.getCode()==200&&"1".equals(bdb.getInfo())){
                                    Util.showToast(context,"关注成功");
                                    EventBus.getDefault().post(new QunJuTouXiangOptionFollowEvent());
                                }else if ((bdb != null&&bdb.getCode()==200&&"0".equals(bdb.getInfo()))||bdb==null||(bdb != null&&bdb.getCode()==200&&"2".equals(bdb.getInfo()))){
                                    //一般来说 不可能会进这个判断
                                }
                                if (customDialog.isShowing()){
                                    customDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Util.showToast(context, "关注失败");
                                if (customDialog.isShowing()){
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
            public void onClick(View view) {
                 //去后台进行私聊
                ChatActivity_.intent(context).extra("uid",info.getUserInfo().getUid()).extra("title","与 "+info.getUserInfo().getUsername()+"的私信").start();
                if (customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        dialogview.findViewById(R.id.qunju_touxiang_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's profile page through GotoNewPeoplePager.
                GotoNewPeoplePager.openOtherPeoplePager(context, info.getUserInfo().getUid());
                if (customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        CircularImageView viewById = (CircularImageView) dialogview.findViewById(R.id.qunju_touxiang_usericon);
        ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(),viewById,options,new SimpleImageLoadingListener());
        // Tapping the popup's own avatar just closes the popup.
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window feature requests once content has been added.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(dialogview);
        // Replaces whatever avatar listener the recycled holder had, so each bind's popup belongs
        // to the current post.
        holderNormal.qunju_feeditem_usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MeasureSpec 0 is UNSPECIFIED, so the view is measured at its own preferred size,
                // and getMeasuredWidth is valid before it is ever shown.
                dialogview.measure(0, 0);
                Logger.e("dialogviewW", dialogview.getMeasuredWidth() + "");
                Logger.e("dialogviewH", dialogview.getMeasuredHeight() + "");
                int[] location = new int[2];
                holderNormal.qunju_feeditem_usericon.getLocationInWindow(location);
                int  x = location[0];
                int  y = location[1];
                Logger.e("location x:" + x + "location y :" + y);
                //因为要求原点移动到屏幕中心
                Logger.e("windowwidth :" + windowWidth / 2 + "window height:" + windowHeight / 2);
                Logger.e("windowwidth :" + (x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2) + "window height:" + (y - windowHeight / 2 + dialogview.getMeasuredHeight() / 2));
                // The avatar's window position is shifted so the offset is taken from the screen
                // centre. For example, with a window 1080 wide, avatar x 40 and popup width 600,
                // the x offset is 40 - 540 + 300 = -200. The y offset uses half the status bar
                // height minus 2, not the popup height that the log line above prints.
                customDialog.showDialog(x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2, y - windowHeight / 2+CustomDialog.getStatusBarHeight(context)/2-2, true);
            }

        });
    }

    /**
     * Same popup as showTouXiangOption but for a followed author: it uses the second layout and
     * wires only the message, home and avatar-dismiss actions, with no follow request.
     */
    private void showFollowTouXiang(QunjuHolderNormal holderNormal,final QunJuBean.Info info,DisplayImageOptions options) {
        final CustomDialog customDialog=new CustomDialog(context);
        final View dialogview= View.inflate(context, R.layout.touxiang_tanceng_two,null);
        dialogview.findViewById(R.id.qunju_touxiang_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去后台进行私聊
                ChatActivity_.intent(context).extra("uid",info.getUserInfo().getUid()).extra("title","与 "+info.getUserInfo().getUsername()+"的私信").start();
                if (customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        dialogview.findViewById(R.id.qunju_touxiang_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoNewPeoplePager.openOtherPeoplePager(context, info.getUserInfo().getUid());
                if (customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }
        });
        CircularImageView viewById = (CircularImageView) dialogview.findViewById(R.id.qunju_touxiang_usericon);
        ImageLoader.getInstance().displayImage(info.getUserInfo().getUser_avatar(),viewById,options,new SimpleImageLoadingListener());
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customDialog.isShowing()){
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
                Logger.e("dialogviewW", dialogview.getMeasuredWidth() + "");
                Logger.e("dialogviewH", dialogview.getMeasuredHeight() + "");
                int[] location = new int[2];
                holderNormal.qunju_feeditem_usericon.getLocationInWindow(location);
                int  x = location[0];
                int  y = location[1];
                Logger.e("location x:" + x + "location y :" + y);
                //因为要求原点移动到屏幕中心
                Logger.e("windowwidth :" + windowWidth / 2 + "window height:" + windowHeight / 2);
                Logger.e("windowwidth :" + (x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2) + "window height:" + (y - windowHeight / 2 + dialogview.getMeasuredHeight() / 2));
                customDialog.showDialog(x - windowWidth / 2 + dialogview.getMeasuredWidth() / 2, y - windowHeight / 2+CustomDialog.getStatusBarHeight(context)/2-2, true);
            }

        });
    }

    /**
     * One view type for every row, which matches onCreateViewHolder creating only
     * QunjuHolderNormal.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the bean's post list, so the bean and its info list must be
        // non-null before the RecyclerView first asks.
        return qunJuBean.getInfo().size();
    }

    /**
     * Appends the new page's posts, like ids and read ids to the existing lists; commentList is
     * left as it is. No notify call is made here, so the caller has to refresh the RecyclerView
     * afterwards.
     */
    public void addData(QunJuBean qunJuBeanNew){

        List<QunJuBean.Info> info = qunJuBean.getInfo();
        info.addAll(qunJuBeanNew.getInfo());
        qunJuBean.setInfo(info);
        zanList.addAll(qunJuBeanNew.getZanList());
        readList.addAll(qunJuBeanNew.getReadList());
        Logger.e("qunJuBeanNewqunJuBean.getCode()" + qunJuBeanNew.getCode());
        Logger.e("qunJuBeanNewTopCount" + qunJuBeanNew.getTopCount());
        Logger.e("qunJuBeanNewitemcount" + qunJuBeanNew.getInfo().size());
    }
    /**
     * Called with a post's new comment count, as a numeric string, to mark the post as read. Any
     * nonzero count also highlights its comment icon. For example, num "3" adds the id to both
     * lists and shows 3 in green, while "0" only clears the red dot. Repeated calls add the id
     * again, which contains() checks ignore.
     */
    public void updateCommentPosition(int position,String num){

        readList.add(""+qunJuBean.getInfo().get(position).getId());
        if (Integer.parseInt(num)!=0){
            commentList.add("" + qunJuBean.getInfo().get(position).getId());
        }
        qunJuBean.getInfo().get(position).setCt_count(num);
        notifyItemChanged(position);
    }
    /**
     * Marks the post as liked and adds one to its count, so "4" becomes "5", then rebinds only
     * that row.
     */
    public void updateZanPosition(int position){
        zanList.add("" + qunJuBean.getInfo().get(position).getId() );
        qunJuBean.getInfo().get(position).setZan_count("" + (Integer.parseInt(qunJuBean.getInfo().get(position).getZan_count()) + 1));
        notifyItemChanged(position);
    }
    /**
     * Adds the id to readList and rebinds the row, which hides its red dot.
     */
    public void updateReadPosition(int position){
        readList.add("" + qunJuBean.getInfo().get(position).getId());
        notifyItemChanged(position);
    }


    /**
     * Base holder type the adapter is declared with; only its subclass is ever created.
     */
    public class QunjuHolder  extends RecyclerView.ViewHolder {

        public QunjuHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every row view once at creation so binds reuse the references instead of searching
     * the layout each time.
     */
    public class QunjuHolderNormal extends QunjuHolder{

        private CircularImageView qunju_feeditem_usericon;
        private TextView qunju_feeditem_username;
        private TextView qunju_feeditem_user_exp_work;
        private TextView qunju_feeditem_threepoint;
        private TextView qunju_feeditem_time;
        private TextView qunju_feeditem_user_say;
        private MyGridView qunju_feeditem_image_list;
        private ImageView qunju_feeditem_recommend_iv;
        private TextView qunju_feeditem_recommend_tv;
        private ImageView qunju_feeditem_zan_iv;
        private TextView qunju_feeditem_zan_tv;
        private LinearLayout qunju_feed_ll_first;
        private LinearLayout qunju_feed_ll_has_first;
        private LinearLayout qunju_feeditem_recommend_ll;
        private LinearLayout qunju_feeditem_zan_ll;
        private TextView qunju_feeditem_recommend_red;
        public QunjuHolderNormal(View itemView) {
            super(itemView);
            qunju_feeditem_usericon= (CircularImageView) itemView.findViewById(R.id.qunju_feeditem_usericon);
            qunju_feeditem_username= (TextView) itemView.findViewById(R.id.qunju_feeditem_username);
            qunju_feeditem_user_exp_work= (TextView) itemView.findViewById(R.id.qunju_feeditem_user_exp_work);
            qunju_feeditem_threepoint= (TextView) itemView.findViewById(R.id.qunju_feeditem_threepoint);
            qunju_feeditem_time= (TextView) itemView.findViewById(R.id.qunju_feeditem_time);
            qunju_feeditem_user_say= (TextView) itemView.findViewById(R.id.qunju_feeditem_user_say);
            qunju_feeditem_image_list= (MyGridView) itemView.findViewById(R.id.qunju_feeditem_image_list);
            qunju_feeditem_recommend_iv = (ImageView) itemView.findViewById(R.id.qunju_feeditem_recommend_iv);
            qunju_feeditem_recommend_tv= (TextView) itemView.findViewById(R.id.qunju_feeditem_recommend_tv);
            qunju_feeditem_zan_iv = (ImageView) itemView.findViewById(R.id.qunju_feeditem_zan_iv);
            qunju_feeditem_zan_tv= (TextView) itemView.findViewById(R.id.qunju_feeditem_zan_tv);
            qunju_feed_ll_first = (LinearLayout) itemView.findViewById(R.id.qunju_feed_ll_first);
            qunju_feed_ll_has_first = (LinearLayout) itemView.findViewById(R.id.qunju_feed_ll_has_first);
            qunju_feeditem_recommend_ll = (LinearLayout) itemView.findViewById(R.id.qunju_feeditem_recommend_ll);
            qunju_feeditem_zan_ll = (LinearLayout) itemView.findViewById(R.id.qunju_feeditem_zan_ll);
            qunju_feeditem_recommend_red = (TextView) itemView.findViewById(R.id.qunju_feeditem_recommend_red);

            // Reports the holder's current adapter position at click time rather than the
            // bind-time position. RecyclerView returns NO_POSITION (-1) while the row is being
            // removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onItemclick(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Replaces the single row-click listener; passing null turns row clicks into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Compares year, month and day of the date against now in the default calendar. The +1 on the
     * month has no effect on equality.
     */
    public boolean isToday(Date date){
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH) + 1;
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());

        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int day2= c2.get(Calendar.DAY_OF_MONTH);

        if (year1 == year2 && month1 == month2 && day1 == day2){
            return true;
        } else{
            return false;
        }

    }
    /**
     * Same comparison as isToday, but against the calendar day before now.
     */
    public boolean isYesterday(Date date){
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        int year1 = c1.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH) + 1;
        int day1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date());
        // 回退一天，跨月跨年时也正确
        c2.add(Calendar.DAY_OF_MONTH, -1);

        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH) + 1;
        int day2= c2.get(Calendar.DAY_OF_MONTH);

        if (year1 == year2 && month1 == month2 && day1 == day2){
            return true;
        } else{
            return false;
        }
    }


    /**
     * Builds the three-dot menu in one of two modes, one for the user's own post and one for
     * others. Each button checks isSelf, so report and block act only on others' posts and delete
     * only on the user's own. A button that does nothing leaves the dialog open.
     */
    private void showDialog(final boolean isSelf,final QunJuBean.Info info){
        dialog = new CustomDialog.Builder(context).setDialogMode(isSelf?3:4).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }).setReportButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!isSelf){
                    ReportActivity_.intent(context).extra("feed_id",""+info.getId() ).start();
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        }).setDeleteButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isSelf){

                    showShanChuDialog(info);
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        }).setShieldButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!isSelf){
                    // The block prompt's wording depends on is_followed being "0" or "1"; any
                    // other value shows no prompt but still closes the menu.
                    if ("0".equals(info.getUserInfo().getIs_followed())){
                        showPingbiDialog(false,info);
                    }else if ("1".equals(info.getUserInfo().getIs_followed())){
                        showPingbiDialog(true,info);
                    }
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }
        }).create();
        // Shown at x 0 and a y from CustomDialog.getY.
        dialog.showDialog(0,CustomDialog.getY(context),true);
    }
    /**
     * Confirmation dialog for deleting a post; cancel does nothing. On confirm, the post id is
     * sent as the last path segment of the delete request.
     */
    private void showShanChuDialog(final QunJuBean.Info info){

        new CustomDialog.Builder(context)
                .setDialogMode(0)
                .setIcon(R.drawable.my_dialog_delete)
                .setTitleBackgroundColor(Color.rgb(241,99,101))
                .setTitle("删 除")
                .setMessage("你确定要删除这条信息吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new AsyncTask<Void,Void,Void>(){

                    @Override
                    protected Void doInBackground(Void... voids) {
                        SyncHttpClient client=new SyncHttpClient();
                        RequestParams params=new RequestParams();
                        client.get(context, "https://html5.service.example/group/feed/deleteFeed/" + info.getId(), Util.getCommenHeader(context), params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Logger.e("s" + s);
                                BaseDataBean bean = null;
                                try {
                                    bean = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    return;
                                }
                                // Code 200 toasts success and posts DeleteOptionNotificationEvent
                                // with the id, and the row stays in this adapter's list. 501
                                // toasts failure and other codes are silent.
                                if (bean.getCode()==200){
                                    Util.showToast(context,"删除成功");
                                    DeleteOptionNotificationEvent event = new DeleteOptionNotificationEvent();
                                    event.setFeed_id(""+info.getId());
                                    Util.showToast("发送了"+info.getId());
                                    EventBus.getDefault().post(event);
                                }else if (bean.getCode()==501){
                                    Util.showToast(context,"删除失败");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Util.showToast(context,"删除失败");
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
        }).create().showDialog(0,0,true);
    }

    /**
     * Confirmation dialog for blocking the author. isFriend only chooses the warning text, and the
     * request is the same either way.
     */
    private void showPingbiDialog(boolean isFriend,final QunJuBean.Info info){

        new CustomDialog.Builder(context).setDialogMode(0).setIcon(R
                .drawable.my_dialog_minus)
                .setTitleBackgroundColor(Color.rgb(241,99,101)).setTitle("屏 蔽").setMessage(isFriend ?
                "此人是你关注的人，选择屏蔽，你将不会在收到此人发布的群聚信息并同时取消对他的关注。":
                "选择屏蔽，你将不会再收到此人发布的任何群聚信息").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new AsyncTask<Void,Void,Void>(){

                    @Override
                    protected Void doInBackground(Void... voids) {

                        SyncHttpClient client=new SyncHttpClient();
                        RequestParams params=new RequestParams();
                        // The user to block is taken from info.getUid().
                        params.add("be_blocked_uid", info.getUid());
                        client.get(context, "https://html5.service.example/group/group/addBlockUser", Util.getCommenHeader(context), params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s=new String(responseBody);
                                BaseDataBean bean=null;
                                try {
                                    bean = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                    return;
                                }
                                // The "-1" check has to come before the plain 200 branch, or an
                                // already-blocked reply would be reported as a new block and post
                                // BlackOptionNotificationEvent.
                                if (bean.getCode()==200&&"-1".equals(bean.getInfo())){
                                    Util.showToast(context, "您已屏蔽过此用户");
                                }else if (bean.getCode()==200){
                                    Util.showToast(context,"屏蔽成功");
                                    EventBus.getDefault().post(new BlackOptionNotificationEvent());
                                }else if (bean.getCode()==501){
                                    Util.showToast(context ,"屏蔽失败");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Util.showToast(context,"屏蔽失败");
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
        }).create().showDialog(0,0,true);

    }


}
