/*
 * Shows one mood post with its threaded comments in a RecyclerView, loading both from the server
 * in getDetail(). Subclasses swap the title, URL and adapter through getDetailTitle, getDetailUrl
 * and createAdapter. Tapping a comment row opens WriteCommentActivity as a reply, and the bottom
 * button opens it for a top-level comment. When WriteCommentEvent or WriteCommentAndForwordEvent
 * arrives, the whole detail is fetched again. Registration on EventBus runs from onCreate to
 * onDestroy.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.DetailMoodAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.Comment;
import com.torsabex.wolonge.bean.MoodDetailBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.event.WriteCommentAndForwordEvent;
import com.torsabex.wolonge.event.WriteCommentEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnItemClickWithDateListener;
import com.torsabex.wolonge.util.HandleCommentData;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 说说详情：说说本身和它的评论（楼中楼），点一条评论回复它，底部写评论。
 * TopicDetailActivity 换成每日说的地址、bean 和 adapter。
 */
public class MoodDetailActivity extends AppCompatActivity implements OnItemClickWithDateListener {

    /**
     * Comes from the "feed_id" extra; it builds the detail URL and is passed to every comment
     * screen.
     */
    protected String feedId;
    /**
     * 按楼层排好的评论，adapter 的第 position 行是 comments[position - 1]
     */
    protected ArrayList<Comment> comments;
    private boolean startFromNotification;
    private RecyclerView rvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        EventBus.getDefault().register(this);
        feedId = getIntent().getStringExtra("feed_id");
        startFromNotification = getIntent().getBooleanExtra("startFromNotification", false);
        Util.changeStatusColor(getWindow());
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.tv_title)).setText(getDetailTitle());
        rvDetail = (RecyclerView) findViewById(R.id.rv_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top-level comment uses review_level "1" and param "noReply", with the post
                // itself as oriFeed.
                WriteCommentActivity_.intent(MoodDetailActivity.this).extra("feed_id", feedId)
                        .extra("oriFeed", feedId).extra("review_level", "1").extra("param", "noReply").start();
            }
        });
        getDetail();
    }

    protected String getDetailTitle() {
        return "说说详情";
    }

    protected String getDetailUrl() {
        return UsedUrls.TODAY_MOOD + feedId;
    }

    /**
     * 解析详情并建好 adapter，解析不了返回 null
     */
    protected RecyclerView.Adapter createAdapter(String result) {
        // Returning null when the bean fails to parse leaves whatever adapter is already set.
        MoodDetailBean bean = MoodDetailBean.handleThis(result);
        if (bean == null) {
            return null;
        }
        // comments is replaced on every reload, so onItemclick always indexes into the list the
        // current adapter was built with.
        comments = HandleCommentData.handleDate(bean.getCommentList());
        DetailMoodAdapter adapter = new DetailMoodAdapter(this, comments, bean);
        adapter.setItemClickListener(this);
        return adapter;
    }

    private void getDetail() {
        NetUtil.asyncHttpClientGetUtil(getDetailUrl(), null, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Logger.e(s);
                BaseDataBean bdb;
                try {
                    // A parse failure returns silently, with no toast.
                    bdb = ParseUtil.getBaseDataBean(s);
                } catch (JsonToBeanException e) {
                    return;
                }
                // A code of 200 builds the adapter, -998 reports an invalid login, and any other
                // code shows the server-error toast.
                switch (bdb.getCode()) {
                    case 200:
                        RecyclerView.Adapter adapter = createAdapter(s);
                        if (adapter != null) {
                            rvDetail.setAdapter(adapter);
                        }
                        break;
                    case -998:
                        Util.showToast(UIUtils.getString(R.string.login_invalid));
                        break;
                    default:
                        Util.showToast(UIUtils.getString(R.string.server_error));
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    /**
     * 点评论：回复这条评论（第 0 行是说说本身，没有点击）
     */
    @Override
    public void onItemclick(View v, int position) {
        // Row 0 is the post, so row 3 maps to comments[2]. A reply goes one level deeper than its
        // target: a level-1 comment gives review_level "2".
        Comment comment = comments.get(position - 1);
        WriteCommentActivity_.intent(this).extra("feed_id", feedId)
                .extra("review_level", String.valueOf(comment.getLevel() + 1))
                .extra("aod_id", String.valueOf(comment.getAod_id()))
                .extra("replyUsername", comment.getUserInfo().getUser_nick_name())
                .extra("param", "Reply").start();
    }

    public void onEventMainThread(WriteCommentEvent event) {
        // A new comment reloads the full detail instead of inserting it, so floor order is rebuilt
        // by the server data.
        getDetail();
    }

    public void onEventMainThread(WriteCommentAndForwordEvent event) {
        getDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 从通知栏进来时先回到主界面
        if (startFromNotification) {
            // The main screen is started first; super.onBackPressed then finishes this activity,
            // leaving the main screen in front.
            startActivity(new Intent(this, MainActivity_.class));
        }
        super.onBackPressed();
    }
}
