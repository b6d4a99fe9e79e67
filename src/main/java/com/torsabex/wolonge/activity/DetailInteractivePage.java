/*
 * Shows the comments and forwards of one company-feeling post, identified by the feed_id extra.
 * Both lists are fetched when the page opens, and a radio group switches the single RecyclerView
 * between their two adapters. Writing or replying opens WriteCommentActivity_; EventBus events
 * sent back from it trigger a reload of the comments, or of both lists. The comments field must
 * stay the same list the comment adapter shows, because onItemclick indexes into it.
 */
package com.torsabex.wolonge.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.DetailCommentAdapter;
import com.torsabex.wolonge.adapter.DetailForwordAdapter;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.Comment;
import com.torsabex.wolonge.bean.DetailForwordBean;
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
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条公司感受的评论和转发：两个标签切换评论列表（楼中楼，点一条回复）和转发列表，底部写评论。
 * extra inside_content 是感受的标题（截短过），显示在标题栏并随评论提交。
 */
public class DetailInteractivePage extends AppCompatActivity implements OnItemClickWithDateListener {

    private String feedId;
    private String insideContent;
    private RecyclerView rvInteractive;
    private ArrayList<Comment> comments = new ArrayList<>();
    private DetailCommentAdapter commentAdapter;
    private DetailForwordAdapter forwordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_interactive);
        // Registered here and unregistered in onDestroy, so the write-comment events below only
        // arrive while this page exists.
        EventBus.getDefault().register(this);
        feedId = getIntent().getStringExtra("feed_id");
        insideContent = getIntent().getStringExtra("inside_content");
        Util.changeStatusColor(getWindow());
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.tv_title)).setText(insideContent);

        List<String> titles = Util.getDeatilInteractiveTitle();
        ((RadioButton) findViewById(R.id.rb_comment)).setText(titles.get(0));
        ((RadioButton) findViewById(R.id.rb_forward)).setText(titles.get(1));
        rvInteractive = (RecyclerView) findViewById(R.id.rv_interactive);
        rvInteractive.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty comments list; getComments later replaces both the field
        // and the adapter's list together.
        commentAdapter = new DetailCommentAdapter(this, comments);
        commentAdapter.setItemClickListener(this);
        // Forwards start empty and are filled by getForwards.
        forwordAdapter = new DetailForwordAdapter(this, new ArrayList<DetailForwordBean.Info>());
        rvInteractive.setAdapter(commentAdapter);
        ((RadioGroup) findViewById(R.id.rg_interactive)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_forward shows the comments. Each adapter keeps its
                // own data, so switching needs no new request.
                rvInteractive.setAdapter(checkedId == R.id.rb_forward ? forwordAdapter : commentAdapter);
            }
        });
        findViewById(R.id.tv_write_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top-level comment: review_level "1", with oriFeed equal to feed_id and param
                // "noReply".
                WriteCommentActivity_.intent(DetailInteractivePage.this).extra("feed_id", feedId)
                        .extra("oriFeed", feedId).extra("review_level", "1")
                        .extra("inside_content", insideContent).extra("param", "noReply").start();
            }
        });
        // The two requests run independently. Only the comment request is built with the
        // single-argument handler; the forward request passes false.
        getComments();
        getForwards();
    }

    private void getComments() {
        NetUtil.asyncHttpClientGetUtil(UsedUrls.GET_FEED_COMMENT + feedId, null, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String info = getInfo(responseBody);
                if (info != null) {
                    ArrayList<Comment> list = Util.getGson().fromJson(info, new TypeToken<ArrayList<Comment>>() {
                    }.getType());
                    // The processed list is stored in the field and given to the adapter, so row
                    // positions and comments.get stay in step.
                    comments = HandleCommentData.handleDate(list);
                    commentAdapter.setList(comments);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast(UIUtils.getString(R.string.net_error));
            }
        });
    }

    private void getForwards() {
        // Failures here show nothing; only a failed comment load shows the network-error toast.
        NetUtil.asyncHttpClientGetUtil(UsedUrls.GET_FEED_FORWORD + feedId, null, new MyAsyncHttpResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String info = getInfo(responseBody);
                if (info != null) {
                    List<DetailForwordBean.Info> list = Util.getGson().fromJson(info, new TypeToken<List<DetailForwordBean.Info>>() {
                    }.getType());
                    forwordAdapter.setList(list);
                    forwordAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * code 200 时返回 info（列表的 json），否则提示并返回 null
     */
    private String getInfo(byte[] responseBody) {
        String s = new String(responseBody);
        Logger.e(s);
        BaseDataBean bdb;
        try {
            bdb = ParseUtil.getBaseDataBean(s);
        } catch (JsonToBeanException e) {
            // A body that fails to parse gives null with no toast; callers then leave their lists
            // as they were.
            return null;
        }
        switch (bdb.getCode()) {
            case 200:
                return bdb.getInfo();
            case -998:
                Util.showToast(UIUtils.getString(R.string.login_invalid));
                break;
            default:
                Util.showToast(UIUtils.getString(R.string.server_error));
                break;
        }
        return null;
    }

    /**
     * 点评论：回复这条评论（第 0 行是评论数）
     */
    @Override
    public void onItemclick(View v, int position) {
        // Row 0 is the comment-count header, so position 3 maps to comments.get(2).
        Comment comment = comments.get(position - 1);
        // The reply level is one above the tapped comment, for example level 1 gives "2". aod_id
        // and the nick name identify the comment being answered.
        WriteCommentActivity_.intent(this).extra("feed_id", feedId)
                .extra("review_level", String.valueOf(comment.getLevel() + 1))
                .extra("aod_id", String.valueOf(comment.getAod_id()))
                .extra("replyUsername", comment.getUserInfo().getUser_nick_name())
                .extra("inside_content", insideContent)
                .extra("param", "Reply").start();
    }

    /**
     * A plain comment only changes the comment list, so only that is reloaded.
     */
    public void onEventMainThread(WriteCommentEvent event) {
        getComments();
    }

    /**
     * A comment that is also forwarded changes both lists, so both are reloaded.
     */
    public void onEventMainThread(WriteCommentAndForwordEvent event) {
        getComments();
        getForwards();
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
        // Unregistering before super.onDestroy matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
