/*
 * Shows the detail screen for one feed. It loads the feed by feedId, and only after that succeeds
 * does it fetch the feed's comment list and zan list into one adapter that switches between the
 * two modes. From there the user can zan the feed, comment on it, or reply to a single comment;
 * all of these go through one shared bottom input popup. Reads, zans and comments post EventBus
 * events carrying the position passed in the intent, and isMyDynamicComming picks which event
 * family is used. The options menu opens report, delete or shield dialogs; delete and shield run
 * blocking requests in an AsyncTask and close the screen on success.
 */
package com.torsabex.wolonge.activity;

import android.app.Service;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.QunjuDetailAdapter;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.QunjuDetailBean;
import com.torsabex.wolonge.bean.QunjuDetailCommentBean;
import com.torsabex.wolonge.bean.QunjuDetailZanBean;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.customview.ScrollViewForRecyclerView;
import com.torsabex.wolonge.event.BlackOptionNotificationEvent;
import com.torsabex.wolonge.event.CommentMapCreatedEvent;
import com.torsabex.wolonge.event.DeleteOptionNotificationEvent;
import com.torsabex.wolonge.event.MyQunJuDynamicHasCommentEvent;
import com.torsabex.wolonge.event.MyQunJuDynamicHasReadEvent;
import com.torsabex.wolonge.event.MyQunJuDynamicHasZanEvent;
import com.torsabex.wolonge.event.QunJuHasCommentEvent;
import com.torsabex.wolonge.event.QunJuHasReadEvent;
import com.torsabex.wolonge.event.QunJuHasZanEvent;
import com.torsabex.wolonge.event.QunJuTouXiangOptionFollowEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItem2paramClickListener;
import com.torsabex.wolonge.util.FaceConversionUtil;
import com.torsabex.wolonge.util.InputPopupUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * Handles clicks on the two bottom bar buttons. It is also passed to the SwipeRefreshLayout as its
 * refresh listener, so pull-to-refresh lands in onRefresh below.
 */
public class QunjuDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlRoot;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView rvQunjuDetail;
    private LinearLayout rlBottom;


    private LinearLayout llRecommendBottom;
    private ImageView ivRecommendBottom;
    private TextView tvBottomRecommendCount;
    private LinearLayout llZanBottom;
    private ImageView ivBottomZan;
    private TextView tvBottomZanCount;


    /**
     * Read once from the intent extras in initView. Every request on this screen is keyed by this
     * feed id.
     */
    private String feedId;
    /**
     * When non-empty, the first successful comment load calls responseComment, which opens a reply
     * to the comment with this id.
     */
    private String commentId;
    /**
     * Echoed back in every read, zan and comment event so the screen that opened this one can
     * update its own row.
     */
    private int position;
    private boolean isOccQunju;
    /**
     * True selects the MyQunJuDynamic* events; false selects the QunJu* events, which also carry
     * isOccQunju.
     */
    private boolean isMyDynamicComming;
    /**
     * Only its emptiness is checked. A non-empty value makes putData2View_ open the screen on the
     * zan list instead of the comment list.
     */
    private String zanId;
    /**
     * One-shot flag. showCommentInputMethodWhenComing clears it the first time it opens a feed
     * comment input after comments load.
     */
    private boolean showInput;


    private LinearLayoutManager manager;
    private QunjuDetailAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Set true by a successful detail, comment or zan parse and false by failures. putDataToView
     * only fills the view when this is true and qunjuDetailBean is non-null.
     */
    private boolean isLoadSuccess;
    /**
     * Assigned in putData2View_ from qunjuDetailBean. doComment, doZan, showDialog and
     * jump2peoplePage all read it, so that method must have run before they do.
     */
    private QunjuDetailBean.InfoEntity info;
    /**
     * Obtained in onWindowFocusChanged, not in initView. Every comment and reply path also uses
     * popupWindow, so the window must have gained focus before those paths run.
     */
    private InputPopupUtil inputPopupUtil;
    private InputMethodManager imm;
    private QunjuDetailBean qunjuDetailBean;
    private boolean loading;
    /**
     * Each list request sets its flag when its response arrives. During a refresh, the spinner is
     * only stopped once both flags are true.
     */
    private boolean loadCommentsSuccess;
    private boolean loadZansSuccess;
    private QunjuDetailZanBean detailZanBean;
    private QunjuDetailCommentBean detailCommentBean;
    private boolean isGetCommentsMap;
    /**
     * Replaced with the adapter's map every time a CommentMapCreatedEvent arrives.
     */
    private HashMap<Integer, View> commentViewMap;
    private View view;
    /**
     * Adapter position the list scrolls to while the keyboard is showing. Comment clicks,
     * doComment and responseComment set it; the global layout listener reads it.
     */
    private int rvPos;
    private LinearLayout.LayoutParams layoutParams
            = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    private int newH;
    private int faceH;
    private int scrollY;
    private int off;
    private int srDetailScrollY;
    private int commentsHeight;
    private int zansHeight;
    private boolean hasScrollBy;
    // 用于判断设备的键盘是否处于显示状态
    private boolean isKeyBoardShowing;

    /**
     * Main-thread handler used to defer showing the popup and opening the keyboard to a later turn
     * of the message loop, instead of running them inside the current callback.
     */
    private Handler handler = new Handler();

    // 后期判断键盘是否显示并且设置listView滑动
    private int diff;


    /**
     * Set when a comment is submitted so that the next comment load scrolls to the end; that load
     * clears it again.
     */
    private boolean isCommentSuccess;
    private CustomDialog dialog;
    /**
     * Toast text that showCantOperateTip shows when the feed's author has no uid.
     */
    public static final String TIP_USER_HAS_DELETE = "该用户已被删除，不能进行操作";
    // 是通知还是手动打开的输入框
    private boolean isCommenting;
    private FaceConversionUtil faceConversionUtil;
    private TextView tvItemContent;
    private LinearLayout llItemComment;
    private int x;
    private int y;

    private int[] location;
    private int windowWidth;
    private int windowHeight;
    private int faceHeight;
    private int viewHeight;
    private int commentItemHeight;
    private int zanItemHeight;
    private int viewWindowY;
    private boolean commentsIsShowing;
    private boolean zansIsShowing;
    private PopupWindow popWindow;
    private int toolbarMeasuredHeight;
    /**
     * Keeps the reply popup for commentId to the first comment load only, so refreshes and later
     * reloads do not reopen it.
     */
    private boolean hasShowResponseWhenComing;
    private String[] imageUrl;
    private RecyclerView.OnScrollListener myOnScrollListener;
    private ScrollViewForRecyclerView srDetail;

    /**
     * Binds the toolbar, list and bottom bar views. It looks them up in the content view, so it
     * must run after setContentView.
     */
    private void assignViews() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        rvQunjuDetail = (RecyclerView) findViewById(R.id.rv_qunju_detail);
        rlBottom = (LinearLayout) findViewById(R.id.rl_bottom);
        llRecommendBottom = (LinearLayout) findViewById(R.id.ll_recommend_bottom);
        ivRecommendBottom = (ImageView) findViewById(R.id.iv_recommend_bottom);
        tvBottomRecommendCount = (TextView) findViewById(R.id.tv_bottom_recommend_count);
        llZanBottom = (LinearLayout) findViewById(R.id.ll_zan_bottom);
        ivBottomZan = (ImageView) findViewById(R.id.iv_bottom_zan);
        tvBottomZanCount = (TextView) findViewById(R.id.tv_bottom_zan_count);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_qunju_detail);
        assignViews();
        initToolBar(toolbar);
        swipeContainer.setOnRefreshListener(this);
        // A measure spec of 0 is UNSPECIFIED with size 0, which lets the toolbar report its
        // natural height before the first layout pass.
        toolbar.measure(0, 0);
        toolbarMeasuredHeight = toolbar.getMeasuredHeight();
        faceConversionUtil = FaceConversionUtil.getInstace();

        // The bundle is used without a null check, so this screen must be started with extras.
        // Missing keys give null strings, position 0 and false booleans.
        final Bundle extras = getIntent().getExtras();
        feedId = extras.getString("feedId");
        commentId = extras.getString("commentId");
        position = extras.getInt("position");
        isOccQunju = extras.getBoolean("isOccQunju");
        isMyDynamicComming = extras.getBoolean("isMyDynamicComming");
        zanId = extras.getString("zanId");
        showInput = extras.getBoolean("showInput");

        Logger.e("isMyDynamicComming" + isMyDynamicComming);
        Logger.e("POSITION 穿入" + "    " + position + "       isOccQunju " + isOccQunju);
        manager = new LinearLayoutManager(this);
        rvQunjuDetail.setLayoutManager(manager);
        // The adapter starts with two empty lists; getComments and getZans replace their contents
        // once their responses arrive.
        adapter = new QunjuDetailAdapter(this, new ArrayList<QunjuDetailCommentBean.InfoEntity>(), new ArrayList<QunjuDetailCommentBean.InfoEntity>());
        rvQunjuDetail.setItemAnimator(new FadeInAnimator());
        rvQunjuDetail.setAdapter(adapter);


        // Tells the opener that the item was read as soon as the screen opens, before any network
        // result. The event type depends on isMyDynamicComming.
        if (isMyDynamicComming) {
            MyQunJuDynamicHasReadEvent event = new MyQunJuDynamicHasReadEvent();
            event.setPosition(position);
            EventBus.getDefault().post(event);
            Logger.e("read :POSITION" + "    " + position + "  isMyDynamicComming" + isMyDynamicComming);
        } else {
            QunJuHasReadEvent event = new QunJuHasReadEvent();
            event.setPosition(position);
            event.setIsOccQunju(isOccQunju);
            EventBus.getDefault().post(event);
            Logger.e("read :POSITION" + "    " + position + "  zanisOccQunju " + isOccQunju);
        }

        // Passes the intent's isOccQunju to the adapter for now; putData2View_ later overrides it
        // with the value derived from the feed's type.
        initSet();
        setListener();
    }

    private void initSet() {
        adapter.setIsOccQunju(isOccQunju);
    }

    @Override
    public void onRefresh() {
        loadCommentsSuccess = false;
        loadZansSuccess = false;
        getComments();
        getZans();
    }

    /**
     * Fetches the zan list for feedId and replaces the adapter's zan rows. doZan also calls it
     * after a successful zan so the new entry appears.
     */
    private void getZans() {
        final RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/feed/getZanList", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                Logger.e(responseString);
                Util.writeLog(responseString, "zan.txt");
                BaseDataBean ccdb = null;
                // A body that cannot be parsed as the base envelope stops any refresh and shows
                // the server error toast. ccdb then stays null, so the list update below is
                // skipped.
                try {
                    ccdb = ParseUtil.getBaseDataBean(responseString);
                } catch (JsonToBeanException e) {
                    isLoadSuccess = false;
                    loadZansSuccess = false;
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                // Only code 200 replaces the rows. Clearing before adding keeps a refresh from
                // duplicating entries.
                if (ccdb != null && ccdb.getCode() == 200) {
                    isLoadSuccess = true;
                    // 添加数据
                    detailZanBean = QunjuDetailZanBean.objectFromData(responseString);
                    List<QunjuDetailCommentBean.InfoEntity> info = detailZanBean.getInfo();
                    adapter.clearZan();
                    adapter.addZan(info);
                    adapter.notifyDataSetChanged();
                }
                // Marks the zan half as done. Example: if zans answer first while comments are
                // still pending, the check fails and the spinner keeps running until getComments
                // reaches the same test with both flags true.
                loadZansSuccess = true;
                if (swipeContainer.isRefreshing()) {
                    if (loadCommentsSuccess && loadZansSuccess) {
                        adapter.notifyDataSetChanged();
                        swipeContainer.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Util.showToast("无法访问网络");
                Logger.e(error+"");
                isLoadSuccess = false;
                loadZansSuccess = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }

            }
        });
    }


    /**
     * Same flow as getZans, but for the comment list. After a 200 it also runs the one-time
     * arrival actions and the scroll that follows a newly posted comment.
     */
    private void getComments() {
        final RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/feed/getCommentsList", params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString = new String(responseBody);
                Logger.e(responseString);
                Util.writeLog(responseString, "commentsInfo.txt");
                BaseDataBean ccdb = null;
                try {
                    ccdb = ParseUtil.getBaseDataBean(responseString);
                } catch (JsonToBeanException e) {
                    loadCommentsSuccess = false;
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                }
                if (ccdb != null && ccdb.getCode() == 200) {
                    isLoadSuccess = true;
                    // 添加数据
                    detailCommentBean = QunjuDetailCommentBean.objectFromData(responseString);
                    List<QunjuDetailCommentBean.InfoEntity> info = detailCommentBean.getInfo();
                    adapter.clearComment();
                    adapter.addComment(info);
                    adapter.notifyDataSetChanged();
                    // Must run after the rows are filled, because responseComment searches these
                    // comments for commentId.
                    showCommentInputMethodWhenComing();
                    // Only the load that follows a successful submit scrolls toward the end.
                    // Clearing the flag keeps later loads and refreshes from scrolling.
                    if (isCommentSuccess) {
                        rvQunjuDetail.smoothScrollToPosition(adapter.getItemCount());
                        isCommentSuccess = false;
                    }
                }
                loadCommentsSuccess = true;
                if (swipeContainer.isRefreshing()) {
                    if (loadCommentsSuccess && loadZansSuccess) {
                        adapter.notifyDataSetChanged();
                        swipeContainer.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadCommentsSuccess = false;
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }


    private void setListener() {
        llRecommendBottom.setOnClickListener(this);
        llZanBottom.setOnClickListener(this);

        // Tapping a comment starts a reply to it. The comment's id, uid, feed id and author nick
        // go into the input popup, with isComment false.
        adapter.setOnCommentItemClickListener(new OnItem2paramClickListener() {
            @Override
            public void onItemclick(View v, int position) {
                rvPos = position;
                QunjuDetailActivity.this.view = v;
                QunjuDetailCommentBean.InfoEntity item = (QunjuDetailCommentBean.InfoEntity) adapter.getItem(position);
                QunjuDetailCommentBean.InfoEntity.UserInfoEntity userInfo = item.getUserInfo();
                // A missing user object or an empty uid is treated as a deleted user; the tap then
                // only shows a toast.
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.getUid())) {
                        Util.showToast("该用户已被删除，无法进行回复");
                    } else {
                        inputPopupUtil.setId(Util.getString(item.getId()));
                        inputPopupUtil.setUid(Util.getString(item.getUid()));
                        inputPopupUtil.setFeedId(Util.getString(item.getFeed_id()));
                        if (item.getUserInfo() != null) {
                            inputPopupUtil.setUName(Util.getString(item.getUserInfo().getUser_nick_name()));
                        }
                        inputPopupUtil.setIsComment(false);
                        // Showing the popup is posted rather than done inside the click handler.
                        // The keyboard is requested on the popup's edit text right after the post
                        // is queued.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
                            }
                        });
                        SmileyPickerUtility.showKeyBoard(inputPopupUtil.getEtChat());
                    }
                } else {
                    Util.showToast("该用户已被删除，无法进行回复");
                }
            }
        });

        // Example for the check below: the root view is 1920 px high and rlRoot has shrunk to
        // 1100, so diff is 820 > 300. The bottom bar is then hidden and the list scrolls to rvPos.
        // Any diff of 300 or less shows the bar again.
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 根视图与布局的高度差超过300时认为键盘已弹出
                final int diff = rlRoot.getRootView().getHeight() - rlRoot.getHeight();
                if (diff > 300) {
                    isKeyBoardShowing = true;
                    // Only the first keyboard height measured is kept in the field; later changes
                    // do not overwrite it.
                    if (QunjuDetailActivity.this.diff == 0) {
                        QunjuDetailActivity.this.diff = diff;
                    }
                    rlBottom.setVisibility(View.INVISIBLE);
                    rvQunjuDetail.smoothScrollToPosition(rvPos);
                } else {
                    rlBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes the two bottom bar buttons: the recommend button opens a feed comment, the zan
        // button sends a zan.
        switch (v.getId()) {
            case R.id.ll_recommend_bottom:
                doComment();
                break;
            case R.id.ll_zan_bottom:
                doZan();
                break;
            default:
                break;
        }
    }

    private void doComment() {
        doComment(false);
    }

    /**
     * Opens the input popup for a comment on the feed itself. It requires a loaded detail whose
     * author has a non-empty uid; otherwise it falls back to the deleted-user tip.
     */
    private void doComment(Boolean showInput) {
        if (qunjuDetailBean != null && qunjuDetailBean.getInfo() != null && qunjuDetailBean.getInfo().getUserInfo() != null && !TextUtils.isEmpty(qunjuDetailBean.getInfo().getUserInfo().getUid())) {
            // rvPos decides what stays in view while the keyboard is up: the item count when the
            // comment list is showing, otherwise position 0. Opening via the showInput extra
            // always uses 0.
            if (adapter.isShowComment()) {
                rvPos = adapter.getItemCount();
            } else {
                rvPos = 0;
            }
            if (showInput) {
                rvPos = 0;
            }

            inputPopupUtil.setFeedId(Util.getString(info.getId()));
            inputPopupUtil.setUid(Util.getString(info.getUid()));
            // Sets the id to "0" with isComment true. The reply paths instead pass the target
            // comment's id with isComment false.
            inputPopupUtil.setId("0");
            inputPopupUtil.setIsComment(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
                }
            });

            // Tells the send callback that this comment came from the bottom button, so a success
            // turns the comment icon green and sets is_commented.
            isCommenting = true;
            // Runs after the popup show has been posted. Both go through the same handler, so the
            // popup is shown first.
            popupInputMethodWindow();
        } else {
            showCantOperateTip();
        }
    }

    private void showCantOperateTip() {
        // The deleted-user toast is shown only when SPUtil.getNetStatus() returns a non-zero
        // value. With status 0 the tap shows nothing.
        if (SPUtil.getNetStatus() != 0) {
            Util.showToast(TIP_USER_HAS_DELETE);
        }
    }


    private void doZan() {
        // Sends a zan for the feed, with the author as be_zan_uid. It has the same loaded-author
        // precondition as doComment.
        if (qunjuDetailBean != null && qunjuDetailBean.getInfo() != null && qunjuDetailBean.getInfo().getUserInfo() != null && !TextUtils.isEmpty(qunjuDetailBean.getInfo().getUserInfo().getUid())) {

            RequestParams params = new RequestParams();
            params.add("feed_id", info.getId());
            params.add("be_zan_uid", info.getUid());
            NetUtil.asyncHttpClientGetUtil("https://html5.app.example/group/feed/zanFeed", params, new MyAsyncHttpResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseString = new String(responseBody);
                    Logger.e(responseString);
                    Util.writeLog(responseString, "doZan.txt");

                    BaseDataBean ccdb = null;
                    try {
                        ccdb = ParseUtil.getBaseDataBean(responseString);
                    } catch (JsonToBeanException e) {
                        Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                    }
                    if (ccdb != null && ccdb.getCode() == 200) {
                        // After a 200, the info field decides what happens. "-1" only shows a
                        // toast. Any other value turns the bottom icon green, notifies the opener
                        // and reloads the zan list.
                        switch (ccdb.getInfo()) {
                            case "-1":
                                // 已经赞过
                                Util.showToast("您已经赞过了");
                                break;
                            default:
                                ivBottomZan.setImageResource(R.drawable.qunju_feed_zan);
                                // The same green rgb(68, 191, 98) and grey rgb(207, 207, 207) are
                                // used in putData2View_ and in the comment send callback. Keep all
                                // three places in sync.
                                tvBottomZanCount.setTextColor(Color.rgb(68, 191, 98));

                                if (isMyDynamicComming) {
                                    MyQunJuDynamicHasZanEvent event = new MyQunJuDynamicHasZanEvent();
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                    Logger.e("zan:POSITION" + "    " + position + "  isMyDynamicComming " + isMyDynamicComming);
                                } else {
                                    QunJuHasZanEvent event = new QunJuHasZanEvent();
                                    event.setPosition(position);
                                    event.setIsOccQunju(isOccQunju);
                                    EventBus.getDefault().post(event);
                                    Logger.e("zan:POSITION" + "    " + position + "  zanisOccQunju " + isOccQunju);
                                }


                                getZans();
                                break;
                        }
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } else {
            showCantOperateTip();
        }
    }

    private void showDialog() {
        // Compares the author's uid with the uid stored in the pre_user_info preferences, which
        // defaults to an empty string, to choose between the own-feed menu and the other-user
        // menu.
        if (info.getUserInfo().getUid().equals(QunjuDetailActivity.this.getSharedPreferences("pre_user_info", MODE_PRIVATE).getString("uid", ""))) {
            showDialog(true, info);
        } else {
            showDialog(false, info);
        }
    }

    /**
     * Builds the options menu in mode 3 for one's own feed and mode 4 otherwise. Each button
     * rechecks isSelf: report and shield only act on other users' feeds, and delete only on one's
     * own.
     */
    private void showDialog(final boolean isSelf, final QunjuDetailBean.InfoEntity info) {

        // The dialog is kept in a field because the button handlers dismiss it through that field.
        dialog = new CustomDialog.Builder(this)
                .setDialogMode(isSelf ? 3 : 4)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setReportButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!isSelf) {
                            // Opens the report screen with the feed id, then closes the menu.
                            ReportActivity_.intent(QunjuDetailActivity.this).extra("feed_id", info.getId()).start();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setDeleteButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isSelf) {
                            showShanChuDialog(info);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                })
                .setShieldButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!isSelf) {
                            // is_followed 0 opens the plain shield confirmation and 1 opens the
                            // one that warns the follow will also be dropped. Any other value
                            // opens nothing, but the menu is still dismissed.
                            if (0 == info.getUserInfo().getIs_followed()) {
                                showPingbiDialog(false, info);
                            } else if (1 == info.getUserInfo().getIs_followed()) {
                                showPingbiDialog(true, info);
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                    }
                }).create();

        dialog.showDialog(0, CustomDialog.getY(this), true);
    }

    /**
     * Confirms deletion, then calls the delete endpoint with the feed id in the path.
     * SyncHttpClient blocks, so the call runs in doInBackground, and its handler runs on that
     * worker thread.
     */
    private void showShanChuDialog(final QunjuDetailBean.InfoEntity info) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setDialogMode(0)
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
                        // A new AsyncTask is started on every confirm. Its onPreExecute and
                        // onPostExecute only call super, so all the work happens inside the
                        // request handler.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                try {
                                    SyncHttpClient client = new SyncHttpClient();
                                    RequestParams params1 = new RequestParams();
                                    client.get(QunjuDetailActivity.this, "https://html5.app.example/group/feed/deleteFeed/" + info.getId(), Util.getCommenHeader(QunjuDetailActivity.this), params1, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            String s = new String(responseBody);
                                            Logger.e("s" + s);
                                            BaseDataBean bean = null;
                                            try {
                                                bean = ParseUtil.getBaseDataBean(s);
                                            } catch (JsonToBeanException e1) {
                                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                return;
                                            }
                                            // On 200 the screen closes. The
                                            // DeleteOptionNotificationEvent is posted first unless
                                            // the screen came from the my-dynamic list. 501 shows
                                            // a failure toast; other codes show nothing.
                                            if (bean.getCode() == 200) {
                                                Util.showToast(QunjuDetailActivity.this, "删除成功");
                                                if (!isMyDynamicComming) {
                                                    DeleteOptionNotificationEvent deleteOptionNotificationEvent = new DeleteOptionNotificationEvent();
                                                    deleteOptionNotificationEvent.setFeed_id(info.getId());
                                                    EventBus.getDefault().post(deleteOptionNotificationEvent);
                                                }
                                                finish();
                                            } else if (bean.getCode() == 501) {
                                                Util.showToast(QunjuDetailActivity.this, "删除失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            Util.showToast(QunjuDetailActivity.this, "删除失败");
                                        }
                                    });

                                } catch (Exception e) {
                                }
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
                })
                .create();
        dialog.showDialog(0, 0, true);
    }

    /**
     * Confirms shielding the feed's author, sending the uid as be_blocked_uid. isFriend only
     * changes the warning message shown.
     */
    private void showPingbiDialog(boolean isFriend, final QunjuDetailBean.InfoEntity info) {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setDialogMode(0)
                .setIcon(R.drawable.my_dialog_minus)
                .setTitleBackgroundColor(Color.rgb(241, 99, 101))
                .setTitleTextColor(Color.rgb(255, 255, 255))
                .setTitle("屏 蔽")
                .setMessage(isFriend ? "此人是你关注的人，选择屏蔽，你将不会在收到此人发布的群聚信息并同时取消对他的关注。" : "选择屏蔽，你将不会再收到此人发布的任何群聚信息")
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
                            protected Void doInBackground(Void... params) {
                                try {
                                    SyncHttpClient client = new SyncHttpClient();
                                    RequestParams params1 = new RequestParams();
                                    params1.add("be_blocked_uid", info.getUid());
                                    client.get(QunjuDetailActivity.this, "https://html5.app.example/group/group/addBlockUser", Util.getCommenHeader(QunjuDetailActivity.this), params1, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            String s = new String(responseBody);
                                            BaseDataBean bean = null;
                                            try {
                                                bean = ParseUtil.getBaseDataBean(s);
                                            } catch (JsonToBeanException e) {
                                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                return;
                                            }
                                            // Checked in order: 200 with info "-1" means the user
                                            // was already shielded; any other 200 posts
                                            // BlackOptionNotificationEvent and closes the screen;
                                            // 501 shows a failure toast.
                                            if (bean.getCode() == 200 && "-1".equals(bean.getInfo())) {
                                                Util.showToast(QunjuDetailActivity.this, "您已屏蔽过此用户");
                                            } else if (bean.getCode() == 200) {
                                                Util.showToast(QunjuDetailActivity.this, "屏蔽成功");
                                                EventBus.getDefault().post(new BlackOptionNotificationEvent());
                                                QunjuDetailActivity.this.finish();
                                            } else if (bean.getCode() == 501) {
                                                Util.showToast(QunjuDetailActivity.this, "屏蔽失败");
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            Util.showToast(QunjuDetailActivity.this, "屏蔽失败");
                                        }
                                    });

                                } catch (Exception e) {
                                    // Any exception thrown by the blocking request is shown as a
                                    // network timeout toast.
                                    Util.showToast(QunjuDetailActivity.this, "网络超时");
                                }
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
                })
                .create();
        dialog.showDialog(0, 0, true);
    }


    /**
     * Opens the author's profile only when the author is not the uid stored in pre_user_info.
     */
    private void jump2peoplePage() {
        if (!info.getUserInfo().getUid().equals(QunjuDetailActivity.this.getSharedPreferences("pre_user_info", MODE_PRIVATE).getString("uid", ""))) {
            GotoNewPeoplePager.openOtherPeoplePager(this, info.getUserInfo().getUid());
        }
    }

    /**
     * Switches the adapter to zan mode. notifyDataSetChanged redraws every row because the rows
     * now show different content.
     */
    private void showZanList() {
        adapter.setShowComment(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Switches the adapter to comment mode, with a full redraw for the same reason as showZanList.
     */
    private void showCommentList() {
        adapter.setShowComment(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs after each successful comment load. The first time, a non-empty commentId opens a reply
     * to that comment; otherwise an unused showInput extra opens a feed comment. Each branch waits
     * 200 ms after the list update, and each fires at most once.
     */
    private void showCommentInputMethodWhenComing() {
        if (!TextUtils.isEmpty(commentId) && !hasShowResponseWhenComing) {
            hasShowResponseWhenComing = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    responseComment();
                }
            }, 200);

        } else if (showInput) {
            showInput = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doComment(true);
                }
            }, 200);
        }
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams();
        params.add("feed_id", feedId);
        httpClientGet("https://html5.app.example/group/feed/detail/" + feedId, params);
    }

    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String responseString = new String(responseBody);
        Logger.e(responseString);
        Util.writeLog(responseString, "qunjuDetail.txt");
        BaseDataBean ccdb = null;
        try {
            ccdb = ParseUtil.getBaseDataBean(responseString);
        } catch (JsonToBeanException e) {
            isLoadSuccess = false;
            swipeContainer.setEnabled(false);
            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
        }
         if (ccdb != null && ccdb.getCode() == 200) {
            if (ccdb.getCode() == 200) {
                isLoadSuccess = true;
                qunjuDetailBean = QunjuDetailBean.objectFromData(responseString);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getComments();
                        getZans();
                    }
                });
            }
        } else if (ccdb != null && ccdb.getCode() == 404) {
            isLoadSuccess = false;
            swipeContainer.setEnabled(false);
            // The 404 toast tells the user the feed was deleted and that pressing back leaves the
            // screen.
            Util.showToast("该feed已经被删除，点击返回退出");
        }
    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Util.showToast("无法访问网络");
        isLoadSuccess = false;
    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void putDataToView() {
        if (isLoadSuccess && qunjuDetailBean != null) {
            putData2View_();
        }
    }

    private void putData2View_() {
        // The adapter gets the detail bean before the list mode is chosen, because both modes use
        // it when they redraw.
        adapter.setQunjuDetailBean(qunjuDetailBean);
        if (!TextUtils.isEmpty(zanId)) {
            showZanList();
        } else {
            showCommentList();
        }
        info = qunjuDetailBean.getInfo();
        if (info != null) {
            // The feed's own type overrides the isOccQunju extra in the adapter: "groupCareer"
            // sets it to true, and anything else, including null, sets it to false.
            if ("groupCareer".equals(info.getFeed_type())) {
                adapter.setIsOccQunju(true);
            } else {
                adapter.setIsOccQunju(false);
            }
            QunjuDetailBean.InfoEntity.UserInfoEntity userInfo = info.getUserInfo();
            if (userInfo != null) {
                // An is_liked or is_commented value of 1 shows the green icon and text. Any other
                // value shows the grey variant.
                if (info.getIs_liked() == 1) {
                    ivBottomZan.setImageResource(R.drawable.qunju_feed_zan);
                    tvBottomZanCount.setTextColor(Color.rgb(68, 191, 98));
                } else {
                    ivBottomZan.setImageResource(R.drawable.qunju_feed_unzan);
                    tvBottomZanCount.setTextColor(Color.rgb(207, 207, 207));
                }
                if (info.getIs_commented() == 1) {
                    ivRecommendBottom.setImageResource(R.drawable.qunju_feed_recooend);
                    tvBottomRecommendCount.setTextColor(Color.rgb(68, 191, 98));
                } else {
                    ivRecommendBottom.setImageResource(R.drawable.qunju_feed_unrecooend);
                    tvBottomRecommendCount.setTextColor(Color.rgb(207, 207, 207));
                }
            }
        }
    }

    @Override
    public void updateData() {
    }

    @Override
    public void UpdateData2View() {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qunju_detail, menu);
        return true;
    }

    /**
     * The settings item opens the options menu only once the author is known. It still counts as
     * handled otherwise, so it never falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isHandle = false;
        if (item.getItemId() == R.id.action_settings) {
            if (qunjuDetailBean != null && qunjuDetailBean.getInfo() != null && qunjuDetailBean.getInfo().getUserInfo() != null && !TextUtils.isEmpty(qunjuDetailBean.getInfo().getUserInfo().getUid())) {
                showDialog();
            }
            isHandle = true;
        }
        return isHandle || super.onOptionsItemSelected(item);
    }

    /**
     * On each focus gain, fetches the InputPopupUtil instance and its popup window and installs a
     * new send listener bound to this activity.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            inputPopupUtil = InputPopupUtil.getInstance();
            popupWindow = inputPopupUtil.getPopupWindow(this);
            inputPopupUtil.setOnSendListener(new InputPopupUtil.OnSendListener() {
                @Override
                public void send(String content, String uid, String id, String feedId) {
                    // The popup's loading state is set before the request starts and cleared in
                    // both callbacks.
                    inputPopupUtil.setLoading(true);
                    RequestParams params = new RequestParams();
                    params.add("to_uid", uid);
                    params.add("feed_id", feedId);
                    params.add("to_id", id);
                    params.add("comment_content", content);
                    // The helper's target ids are cleared only after they have been copied into
                    // params, so the request still carries them.
                    inputPopupUtil.clearToidAndUid();
                    Logger.e(params.toString());
                    NetUtil.asyncHttpClientPostUtil("https://html5.app.example/group/feed/submitComment", params, new MyAsyncHttpResponseHandler(QunjuDetailActivity.this) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            inputPopupUtil.setLoading(false);
                            String responseString = new String(responseBody);
                            Logger.e(responseString);
                            Util.writeLog(responseString, "doComment.txt");
                            BaseDataBean ccdb = null;
                            try {
                                ccdb = ParseUtil.getBaseDataBean(responseString);
                            } catch (JsonToBeanException e) {
                                Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            }
                            if (ccdb != null && ccdb.getCode() == 200) {
                                Util.showToast("评论成功");
                                isCommentSuccess = true;

                                // 发送通知
                                if (isMyDynamicComming) {
                                    MyQunJuDynamicHasCommentEvent event = new MyQunJuDynamicHasCommentEvent();
                                    event.setPosition(position);
                                    // The count sent is the current list size plus one, because
                                    // the list has not been reloaded yet. Example: 4 loaded
                                    // comments send "5"; a null list sends "0".
                                    List<QunjuDetailCommentBean.InfoEntity> infoEntities = adapter.getmListComment();
                                    if (infoEntities != null) {
                                        event.setCommentNum(("" + (infoEntities.size() + 1)));
                                    } else {
                                        event.setCommentNum("0");
                                    }
                                    EventBus.getDefault().post(event);
                                    Logger.e("POSITION" + "    " + position + " isMyDynamicComming " + isMyDynamicComming);
                                } else {
                                    QunJuHasCommentEvent event = new QunJuHasCommentEvent();
                                    event.setPosition(position);
                                    event.setIsOccQunju(isOccQunju);

                                    List<QunjuDetailCommentBean.InfoEntity> infoEntities = adapter.getmListComment();
                                    if (infoEntities != null) {
                                        event.setCommentNum(("" + (infoEntities.size() + 1)));
                                    } else {
                                        event.setCommentNum("0");
                                    }
                                    EventBus.getDefault().post(event);
                                    Logger.e("POSITION" + "    " + position + "       isOccQunju " + isOccQunju + "count "+ event.getCommentNum());
                                }
                                // Only a comment started from the bottom button marks the feed as
                                // commented; replies leave the icon unchanged. The flag is cleared
                                // either way.
                                if (isCommenting) {
                                    ivRecommendBottom.setImageResource(R.drawable.qunju_feed_recooend);
                                    tvBottomRecommendCount.setTextColor(Color.rgb(68, 191, 98));
                                    info.setIs_commented(1);
                                }
                                isCommenting = false;
                                popupWindow.dismiss();
                                // Reloads the comments. isCommentSuccess, set above, makes that
                                // load scroll to the end.
                                getComments();
                            }

                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On failure, clears the loading state, shows a failed-to-publish
                            // toast and closes the popup; the typed text is not sent again.
                            inputPopupUtil.setLoading(false);
                            Util.showToast("发布失败");
                            popupWindow.dismiss();
                        }
                    });
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling first, then dismisses the input popup if it was created.
        super.onBackPressed();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * EventBus main-thread handler for follow changes. It sets is_followed on every comment and
     * zan row whose user uid matches the event, and on the feed author, then redraws. The flag
     * goes through Integer.parseInt, so it must be a numeric string.
     */
    public void onEventMainThread(QunJuTouXiangOptionFollowEvent event) {
        Logger.e("touxiangmessage page receive touxiang event");
        List<QunjuDetailCommentBean.InfoEntity> infoEntities = adapter.getmListComment();
        if (infoEntities != null && infoEntities.size() > 0) {
            for (int i = 0; i < infoEntities.size(); i++) {
                if (infoEntities.get(i).getUserInfo() != null && !TextUtils.isEmpty(infoEntities.get(i).getUserInfo().getUid())) {
                    if (event.getUid().equals(infoEntities.get(i).getUserInfo().getUid())) {
                        infoEntities.get(i).getUserInfo().setIs_followed(Integer.parseInt(event.getIsfollowed()));
                    }
                }
            }
        }
        List<QunjuDetailCommentBean.InfoEntity> infoEntities1 = adapter.getmListZan();
        if (infoEntities1 != null && infoEntities1.size() > 0) {
            for (int i = 0; i < infoEntities1.size(); i++) {
                if (infoEntities1.get(i).getUserInfo() != null && !TextUtils.isEmpty(infoEntities1.get(i).getUserInfo().getUid())) {
                    if (event.getUid().equals(infoEntities1.get(i).getUserInfo().getUid())) {
                        infoEntities1.get(i).getUserInfo().setIs_followed(Integer.parseInt(event.getIsfollowed()));
                    }
                }
            }
        }
        // Needs the adapter to already hold a detail bean with info and user info. The author's
        // flag is set without comparing uids.
        QunjuDetailBean.InfoEntity info = adapter.getQunjuDetailBean().getInfo();
        QunjuDetailBean.InfoEntity.UserInfoEntity userInfo = info.getUserInfo();
        userInfo.setIs_followed(Integer.parseInt(event.getIsfollowed()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the adapter's map of comment views once the adapter posts that the map
     * has been built.
     */
    public void onEventMainThread(CommentMapCreatedEvent event) {
        commentViewMap = adapter.getCommentViewMap();
    }

    /**
     * toggleSoftInput with HIDE_NOT_ALWAYS flips the keyboard's current state. The 0 ms delay
     * queues it behind the popup show that doComment posted first.
     */
    private void popupInputMethodWindow() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }


    /**
     * Walks the loaded comments looking for commentId. A match sets rvPos, scrolls to the index
     * plus one, fills the popup as a reply and shows it. Example: a match at index 2 scrolls to
     * position 3.
     */
    private void responseComment() {
        List<QunjuDetailCommentBean.InfoEntity> infoEntities = adapter.getmListComment();
        for (int i = 0; i < infoEntities.size(); i++) {
            QunjuDetailCommentBean.InfoEntity item = infoEntities.get(i);
            // commentId is non-empty here because showCommentInputMethodWhenComing checks it
            // before calling. If nothing matches, no popup opens.
            if (commentId.equals(item.getId())) {
                rvPos = i + 1;
                rvQunjuDetail.smoothScrollToPosition(i + 1);
                inputPopupUtil.setFeedId(Util.getString(item.getFeed_id()));
                inputPopupUtil.setId(Util.getString(item.getId()));
                inputPopupUtil.setUid(Util.getString(item.getUid()));
                if (item.getUserInfo() != null) {
                    inputPopupUtil.setUName(Util.getString(item.getUserInfo().getUser_nick_name()));
                }
                inputPopupUtil.setIsComment(false);// 回复单条评论
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
                    }
                });
            }
        }
    }
}
