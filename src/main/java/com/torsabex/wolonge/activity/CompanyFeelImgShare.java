/*
 * Renders a company experience post (cover, title, rating, author, text with inline images) into a
 * tall scrolling layout and turns it into one image that can be saved or shared. bindView starts
 * the cover load and, through getExpressionString and dealExpression, one loadImage call per image
 * tag in the text. Each load bumps allImgCount and each finished load bumps loadedCount. When the
 * two match, the handler captures the scroll view into bitmapByView and writes it to a cache file.
 * The save button needs that bitmap, and the share button needs the cached file.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.CompanyFeelDetailBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.myinterface.ScrollViewListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.ShareSdkPopupUtil;
import com.torsabex.wolonge.util.ShareTypePopupUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.ObservableScrollView;
import com.torsabex.wolonge.view.VerticalImageSpan;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于公司体验截图的分享和保存
 */
public class CompanyFeelImgShare extends BaseWLGActivity implements
        View.OnClickListener {

    /**
     * File name for the snapshot copy written to the cache; tmpfilePath later holds the full path
     * that the share popup receives.
     */
    private static final String TMP_SHARE_PATH = "tmp_share.jpg";
    /**
     * Handler message code that triggers the snapshot once every started image load has finished,
     * whether it succeeded or failed.
     */
    private static final int IS_LOAD_IMG_OVER = 1;
    private static final int IS_LOAD_IMG_ERROR = 2;

    private CompanyFeelDetailBean detailBean;
    private RelativeLayout rlRoot;
    private ObservableScrollView sv;
    private LinearLayout llCenter;
    private RelativeLayout canNotSeeBg;
    private TextView canNotSeeBgTitle;
    private LinearLayout llCanNotSeeContent;
    private TextView canNotSeeContentTitle;
    private TextView addWorkBg;
    private TextView tvPreview;
    private RelativeLayout flTopBottom;
    private LinearLayout llToolbar;
    private Toolbar toolbar;
    private TextView tvToolbarShare;
    private TextView tvToolbarSave;
    private LinearLayout llTop;
    private ImageView ivTitlePage;
    private ImageButton ibEditTitlePage;
    private TextView tvTitle;
    private TextView tvCnameBefore;
    private TextView tvCname;
    private TextView tvCnameBehind;
    private TextView tvInterviewJob;
    private TextView tvInterviewTime;
    private CircularImageView civIcon;
    private TextView tvName;
    private TextView tvIsOnJob;
    private LinearLayout llBottom;
    private CircularImageView civIconBottom;
    private TextView tvNameBottom;
    private TextView tvExpWork;
    private LinearLayout llOptions;
    private ImageView ivHome;
    private ImageView ivConcern;
    private ImageView ivMessage;
    private TextView tvCnameBeforeBottom;
    private TextView tvCnameBottom;
    private TextView tvCnameBehindBottom;
    private TextView tvCount;
    private ImageButton ibClickShow;
    private LinearLayout llAllFeels;
    private RatingBar rbFeel;

    private String imgUrl;
    private String feedId;
    private ImageLoader imageLoader;
    private String myUid;
    private String uid;
    private UserBean uname;
    private CompanyFeelDetailBean.InfoEntity.CtContentEntity ct_content;
    private CompanyBean company_info;
    private Bitmap bitmapByView;
    private ShareSdkPopupUtil sdkPopupUtil;
    private String tmpfilePath;
    /**
     * Set while the background save thread runs, so a second tap on save only shows the
     * in-progress toast.
     */
    private boolean isSavingImg;
    private boolean isUploading;
    private boolean isUploadSuccess;
    /**
     * Becomes true only after the snapshot reaches the cache file; the share button stays inactive
     * until then.
     */
    private boolean isSavedToCache;

    /**
     * Number of image loads started, counting the cover and every inline image; compared with
     * loadedCount to decide when the page is fully drawn.
     */
    private int allImgCount = 0;
    /**
     * Number of image loads that ended in success or failure; cancelled loads are not counted.
     */
    private int loadedCount = 0;
    private ShareTypePopupUtil shareTypePopupUtil;


    /**
     * Order matters: views must be found before they are configured, and the extras must be read
     * before bindView uses detailBean.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_company_feel_img_share);
        assignViews();
        Util.initGrayToolBar(this, toolbar);
        initValues();
        initSet();
        getExtras();
        bindView();
        setListener();

    }

    private void assignViews() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        sv = (ObservableScrollView) findViewById(R.id.sv);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);
        canNotSeeBg = (RelativeLayout) findViewById(R.id.can_not_see_bg);
        canNotSeeBgTitle = (TextView) findViewById(R.id.can_not_see_bg_title);
        llCanNotSeeContent = (LinearLayout) findViewById(R.id.ll_can_not_see_content);
        canNotSeeContentTitle = (TextView) findViewById(R.id.can_not_see_content_title);
        addWorkBg = (TextView) findViewById(R.id.add_work_bg);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        flTopBottom = (RelativeLayout) findViewById(R.id.fl_top_bottom);
        llToolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolbarShare = (TextView) findViewById(R.id.tv_toolbar_share);
        tvToolbarSave = (TextView) findViewById(R.id.tv_toolbar_save);
        llTop = (LinearLayout) findViewById(R.id.ll_top);
        ivTitlePage = (ImageView) findViewById(R.id.iv_title_page);
        ibEditTitlePage = (ImageButton) findViewById(R.id.ib_edit_title_page);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCnameBefore = (TextView) findViewById(R.id.tv_cname_before);
        tvCname = (TextView) findViewById(R.id.tv_cname);
        tvCnameBehind = (TextView) findViewById(R.id.tv_cname_behind);
        tvInterviewJob = (TextView) findViewById(R.id.tv_interview_job);
        tvInterviewTime = (TextView) findViewById(R.id.tv_interview_time);
        civIcon = (CircularImageView) findViewById(R.id.civ_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIsOnJob = (TextView) findViewById(R.id.tv_is_on_job);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        civIconBottom = (CircularImageView) findViewById(R.id.civ_icon_bottom);
        tvNameBottom = (TextView) findViewById(R.id.tv_name_bottom);
        tvExpWork = (TextView) findViewById(R.id.tv_exp_work);
        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivConcern = (ImageView) findViewById(R.id.iv_concern);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        tvCnameBeforeBottom = (TextView) findViewById(R.id.tv_cname_before_bottom);
        tvCnameBottom = (TextView) findViewById(R.id.tv_cname_bottom);
        tvCnameBehindBottom = (TextView) findViewById(R.id.tv_cname_behind_bottom);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ibClickShow = (ImageButton) findViewById(R.id.ib_click_show);
        llAllFeels = (LinearLayout) findViewById(R.id.ll_all_feels);
        rbFeel = (RatingBar) findViewById(R.id.rb_feel);
    }


    private void initValues() {
        // Appends a separator to the inherited log tag so the messages logged below read as "tag :
        // text".
        TAG = TAG + " : ";
        imageLoader = ImageLoader.getInstance();
        myUid = SPUtil.getMyUid();
    }

    private void initSet() {
        // Hides the interaction row, edit button and several other sections that are not part of
        // the shared picture.
        llOptions.setVisibility(View.GONE);
        sv.setVerticalScrollBarEnabled(false);
        ibEditTitlePage.setVisibility(View.GONE);
        llCanNotSeeContent.setVisibility(View.GONE);
        llAllFeels.setVisibility(View.GONE);

        //首页封面、动态设置宽高为宽*0.75
        ivTitlePage.post(new Runnable() {
            // Runs after layout, because the cover's width is still zero before the first measure
            // pass.
            @Override
            public void run() {
                int width = ivTitlePage.getWidth();
                // The height is three quarters of the width, rounded to the nearest pixel; for
                // example, width 1080 gives 810.5 and then 810.
                int height = (int) (width * 0.75 + 0.5);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                ivTitlePage.setLayoutParams(params);
                Logger.e(TAG + "titlePageSize: " + ivTitlePage.getWidth() + " " + ivTitlePage.getHeight());
            }
        });

        //顶部高度设定为屏幕高度，底部高度为332dp
        llToolbar.post(new Runnable() {
            // The top section is made a full screen tall and the bottom one 332dp, so the captured
            // image opens with a full screen cover page.
            @Override
            public void run() {
                int screesnHeingNoStatus = UIUtils.getScreenHeight(CompanyFeelImgShare.this);
                Logger.e(TAG + "screenHeingNoStatus: " + screesnHeingNoStatus);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screesnHeingNoStatus);
                LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(332));
                llTop.setLayoutParams(params);
                llBottom.setLayoutParams(paramsBottom);
            }
        });

    }

    /**
     * Reads the feed id, which is passed on to the share popup, and the serialized post detail;
     * both stay null if the intent has no extras.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            feedId = extras.getString("feed_id");
            detailBean = (CompanyFeelDetailBean) extras.getSerializable("detailBean");
        }
    }

    /**
     * Fills every visible field from detailBean. With no detail, only a network error toast
     * appears and no image load starts, so no snapshot is ever made.
     */
    private void bindView() {
        if (detailBean != null && detailBean.getInfo() != null) {
            CompanyFeelDetailBean.InfoEntity info = detailBean.getInfo();
            //阅读数
            tvCount.setText(Util.getString("" + info.getCt_count()));
            //公司信息
            company_info = info.getCompany_info();
            if (company_info != null) {
                tvCname.setText(" " + Util.getString(company_info.getShort_name(), company_info.getCompany_name()) + " ");
                tvCnameBottom.setText(" " + Util.getString(company_info.getShort_name(), company_info.getCompany_name()) + " ");
            }
            //发布者信息
            uname = info.getUname();
            if (uname != null) {
                // The same avatar is shown twice, in the header and again in the footer card, with
                // options chosen by the user's sex.
                imageLoader.displayImage(uname.getUser_avatar(), civIcon, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(uname.getUser_sex()));
                imageLoader.displayImage(uname.getUser_avatar(), civIconBottom, ImageLoaderOptionsUtil.getUserIconImageLoaderOption(uname.getUser_sex()));
                tvName.setText(Util.getString(uname.getUser_nick_name()));
                tvNameBottom.setText(Util.getString(uname.getUser_nick_name()));
                tvExpWork.setText(Util.getYearsAndIndustry(uname.getWorking_years(), uname.getFunctions()));
                uid = uname.getUid();
            }
            //内容信息
            ct_content = info.getCt_content();
            if (ct_content != null) {
                try {
                    // The rating string is parsed inside try, so a value that is not a number
                    // leaves the rating bar unchanged and only prints a stack trace.
                    String appraise = ct_content.getAppraise();
                    if (TextUtils.isEmpty(appraise)) {
                        rbFeel.setRating(5f);
                    }
                    rbFeel.setRating(new Float(appraise));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //封面
                imageLoader.displayImage(ct_content.getCover_url(), ivTitlePage, ImageLoaderOptionsUtil.getfengmianImageLoaderOption(), new ImageLoadingListener() {
                    // The cover counts toward allImgCount only when its load actually starts,
                    // unlike inline images, which are counted before their load is requested.
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        allImgCount++;
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        loadedCount++;
                        if (loadedCount == allImgCount) {
                            // When the cover fails and is the last load to finish,
                            // IS_LOAD_IMG_ERROR shows a toast and IS_LOAD_IMG_OVER still takes the
                            // snapshot. Failed inline images send only IS_LOAD_IMG_OVER.
                            handler.sendEmptyMessage(IS_LOAD_IMG_ERROR);
                            handler.sendEmptyMessage(IS_LOAD_IMG_OVER);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Whichever load finishes last, the cover or an inline image, is the one
                        // that sends IS_LOAD_IMG_OVER.
                        loadedCount++;
                        if (loadedCount == allImgCount) {
                            handler.sendEmptyMessage(IS_LOAD_IMG_OVER);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                //标题
                tvTitle.setText(Util.getString(ct_content.getTitle()));
                //内容

                String content = ct_content.getContent();
                Logger.e("内容是啥" + content);
                //将<br />替换成换行符
                content = content.replace("<br />", "\n");
                // The image tags in the text become image spans; until each one loads, a
                // placeholder span or the raw tag text is shown.
                SpannableString expressionString = getExpressionString(CompanyFeelImgShare.this, content);
                tvPreview.setText(expressionString);

                // The title of the hidden-background section is hidden unconditionally for this
                // screen.
                canNotSeeBgTitle.setVisibility(View.GONE);

                //按帖子类型显示面试、在职或者离职信息
                final String option_type = ct_content.getOption_type();
                // The option type picks the phrase around the company name and the job label. An
                // interview hides the on-job tag, while on-job and quit posts show "在职" or "已离职".
                // Any other type keeps the layout's default texts.
                if ("ctInterviewInOne".equals(option_type)) {
                    tvIsOnJob.setVisibility(View.GONE);
                    tvCnameBefore.setText("记面试");
                    tvCnameBehind.setText("的体验");
                    tvCnameBeforeBottom.setText("记面试");
                    tvCnameBehindBottom.setText("的体验");
                    tvInterviewJob.setText("面试职位：" + Util.getString(ct_content.getJob()));
                    String date = Util.getDate(ct_content.getAdd_time());
                    tvInterviewTime.setText(date);
                    tvIsOnJob.setVisibility(View.GONE);
                } else if ("ctSelfOnJob".equals(option_type)) {
                    tvInterviewJob.setText("职位：" + Util.getString(ct_content.getJob()));
                    tvCnameBefore.setText("记 在");
                    tvCnameBehind.setText("的工作感受");
                    tvCnameBeforeBottom.setText("记在");
                    tvCnameBehindBottom.setText("的工作感受");
                    String date = Util.getDate(ct_content.getAdd_time());
                    tvInterviewTime.setText(date);
                    tvIsOnJob.setText("在职");
                } else if ("ctSelfQuitJob".equals(option_type)) {
                    tvInterviewJob.setText("职位：" + Util.getString(ct_content.getJob()));
                    tvCnameBefore.setText("记在");
                    tvCnameBehind.setText("的工作感受");
                    tvCnameBeforeBottom.setText("记在");
                    tvCnameBehindBottom.setText("的工作感受");
                    String date = Util.getDate(ct_content.getAdd_time());
                    tvInterviewTime.setText(date);
                    tvIsOnJob.setText("已离职");
                }

            }


        } else {
            Util.showToast(getString(R.string.net_error));
        }
    }

    /**
     * A tap on the top, centre or bottom area toggles the toolbar overlay, and the scroll listener
     * hides or shows it by scroll direction.
     */
    private void setListener() {
        tvToolbarSave.setOnClickListener(this);
        tvToolbarShare.setOnClickListener(this);
        llCenter.setOnClickListener(this);
        llTop.setOnClickListener(this);
        llBottom.setOnClickListener(this);
        sv.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Only a jump of more than 5 pixels between two scroll events counts, so slow
                // drags leave the overlay as it is. Scrolling down hides it and scrolling up
                // brings it back.
                if (y - oldy > 5 && flTopBottom.getVisibility() == View.VISIBLE) {
                    flTopBottom.setVisibility(View.GONE);
                }
                if (y - oldy < -5 && flTopBottom.getVisibility() == View.GONE) {
                    flTopBottom.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 将内容中的图片标记替换成图片
     *
     * @param context
     * @param str     传入的String内容
     * @return
     */
    public SpannableString getExpressionString(Context context, String str) {
        // The returned SpannableString is the same object that the asynchronous image callbacks
        // later add spans to and set on tvPreview again.
        SpannableString spannableString = new SpannableString(str);
        // Matches tags such as [img=uploadfiles/submitimg/name.png?64,64] or with feedsubmitimg,
        // ignoring case; the part after '?' carries the display width and height.
        String zhengze = "\\[img=uploadfiles/(feed)?submitimg/[a-zA-Z0-9\\.\\?,_\\-\\&\\/]+\\]";
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try {
            int count = dealExpression(context, spannableString, sinaPatten, 0);
            Logger.e("count: " + count);
        } catch (Exception e) {
            // Any exception while parsing the tags is only logged. Tags that come after the
            // failing one stay as plain text, but spans already queued still arrive.
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }


    /**
     * Handles one tag per call. It scans from the start of the text, skips matches that begin
     * before start, queues a load for the first match at or after start, then recurses from that
     * match's end. Each call therefore returns 0 or 1, so the top-level count reflects only the
     * first tag.
     */
    private int dealExpression(Context context,
                               SpannableString spannableString, Pattern pattern, int start)
            throws Exception {
        int count = 0;
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            count++;
            //[img=uploadfiles/submitimg/qdgztest1.png?64,64]
            String key = matcher.group();
            Logger.e(TAG + "key: " + key);

            // Tracing the example tag: stripping the brackets gives
            // "img=uploadfiles/submitimg/qdgztest1.png?64,64". Splitting on '?' and then on '='
            // gives the path "uploadfiles/submitimg/qdgztest1.png" and the metrics "64,64", which
            // split into {"64","64"}.
            String substring = key.substring(1, key.length() - 1);
            String[] split = substring.split("\\?");
            String urlTag = split[0];
            String[] split1 = urlTag.split("=");
            urlTag = split1[1];

            // A tag without a "?w,h" suffix leaves split with one element, and reading split[1]
            // throws; that exception is caught in getExpressionString.
            String anchorPoint = split[1];
            String[] split2 = anchorPoint.split(",");
            String showUrl = "https://static.cdn.example/" + urlTag;
            Logger.e(TAG + "showurl:" + showUrl);
            Logger.e(TAG + "metrics:" + split2[0] + "," + split2[1]);

            // Matches that lie before the region already handled are passed over, because each
            // recursive call scans from the beginning of the text again.
            int sta = matcher.start();
            if (sta < start)
                continue;
            //在指定位置显示图片
            int end = matcher.start() + key.length();
            loadImage(spannableString, showUrl, matcher.start(), end, split2);
            // When the tag ends exactly at the end of the text, nothing remains to scan and the
            // recursion stops.
            if (end < spannableString.length()) {
                dealExpression(context, spannableString, pattern, end);
            }
            break;
        }
        return count;

    }

    /**
     * Attaches the image at showUrl to the text range start..end, scaled to metrics[0] by
     * metrics[1]. The counter is increased before the request is made, so it is already counted
     * when a fast callback arrives.
     */
    private void loadImage(final SpannableString spannableString, final String showUrl, final int start, final int end, final String[] metrics) {
        allImgCount++;
        imageLoader.loadImage(showUrl, ImageLoaderOptionsUtil.getfengmianImageLoaderOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                // While the real image downloads, the launcher icon is scaled to the tag's size
                // and shown in its place, which keeps the text layout stable.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                Bitmap newBitmap = zoomImage(bitmap, Double.valueOf(metrics[0]), Double.valueOf(metrics[1]));
                ImageSpan imgSpan = new VerticalImageSpan(context, newBitmap);
                spannableString.setSpan(imgSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPreview.setText(spannableString);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                loadedCount++;
                if (loadedCount == allImgCount) {
                    handler.sendEmptyMessage(IS_LOAD_IMG_OVER);
                }
                // A failed inline image still counts as finished, so the snapshot can go ahead
                // with the placeholder in place of that image.
                Util.showToast("图片加载失败");
            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                loadedCount++;
                // The completion message is sent before the span is updated. The handler runs it
                // later on the message queue, after this callback has set the new text.
                if (loadedCount == allImgCount) {
                    handler.sendEmptyMessage(IS_LOAD_IMG_OVER);
                }
                // The real bitmap replaces the placeholder span over the same range, and a
                // clickable span is added over that range to open the full image.
                Bitmap newBitmap = zoomImage(bitmap, Double.valueOf(metrics[0]), Double.valueOf(metrics[1]));
                ImageSpan imgSpan = new VerticalImageSpan(context, newBitmap);
                spannableString.setSpan(imgSpan, start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                final String url = showUrl;
                ClickableSpan click_span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        intent.putExtra("url", showUrl);
                        context.startActivity(intent);
                    }
                };
                spannableString.setSpan(click_span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPreview.setText(spannableString);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    // 缩放图片
    private Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        // Scales the bitmap to exactly newWidth by newHeight, ignoring its aspect ratio. For
        // example, 128x96 with a 64,64 target gives factors 0.5 and 0.667, so the result is 64x64.
        float height = bgimage.getHeight();
        //如果没有高度和宽度，就用原来的宽度和高度替代
        if (newWidth == 0) {
            // A zero target width means the tag gave no size, so both factors become 1 and the
            // image keeps its own dimensions.
            newWidth = width;
            newHeight = height;
        }
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        // Filtering is on (the last argument) for smoother scaling; the full source area, 0,0 to
        // width,height, is transformed.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
            case R.id.ll_center:
            case R.id.ll_bottom:
                // Tapping the content toggles the toolbar overlay between VISIBLE and GONE. Any
                // other visibility state is left as it is.
                if (flTopBottom.getVisibility() == View.VISIBLE) {
                    flTopBottom.setVisibility(View.GONE);
                } else if (flTopBottom.getVisibility() == View.GONE) {
                    flTopBottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_toolbar_save:
                if (Util.hasSdcard()) {
                    // The snapshot exists only after every image load has finished and the handler
                    // has captured the scroll view.
                    if (bitmapByView == null) {
                        Util.showToast("图片还未加载完成，请稍候保存");
                        return;
                    }
                    if (isSavingImg) {
                        Util.showToast(getString(R.string.is_process));
                        return;
                    }
                    // Writing to external storage happens off the UI thread. The result toasts are
                    // posted back with runOnUiThread, and the busy flag is cleared on both the
                    // success path and the IOException path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                isSavingImg = true;
                                // Saves into the wolonge/wolongeShare folder under a file name
                                // that Util generates, and shows the returned path in the success
                                // toast.
                                final String filePath = UIUtils.saveToSD(bitmapByView, "wolonge/wolongeShare", Util.getPhotoFileName());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util.showToast("已经成功保存到" + filePath);
                                    }
                                });
                                isSavingImg = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                                isSavingImg = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util.showToast("保存失败");
                                    }
                                });
                            }
                        }
                    }).start();


                } else {
                    Util.showToast("未检测到SD卡");
                }
                break;
            case R.id.tv_toolbar_share:
                // Sharing uses the cached snapshot file, so it waits until the handler has written
                // tmpfilePath successfully.
                if (!isSavedToCache) {
                    Util.showToast(getString(R.string.is_process));
                    return;
                }
                //分享到qq空间的网址
                String share_url = detailBean.getInfo().getShare_url();
                sdkPopupUtil.setQzoneLink(share_url);
                sdkPopupUtil.showSharePop(this, feedId, rlRoot, "", "", "", tmpfilePath, true);
                break;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The share popup helper is fetched the first time the window gains focus and reused
            // after that.
            if (sdkPopupUtil == null) {
                sdkPopupUtil = ShareSdkPopupUtil.getInstance();
            }
        }
    }

    /**
     * Created on the main thread, so the snapshot and toasts below run on the UI thread. The OVER
     * message can arrive more than once if the counters match more than once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IS_LOAD_IMG_OVER:
                    // Posted to the scroll view so the capture runs after work already queued on
                    // the main thread, letting the last span update reach the view before it is
                    // drawn into a bitmap.
                    sv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The whole scroll view's content is drawn into one bitmap, including
                            // the parts scrolled off screen, and kept for the save button.
                            bitmapByView = UIUtils.getBitmapByView(sv);
                            try {
                                // With a null directory argument the file goes to the helper's
                                // default cache location. On IOException the flag stays false, so
                                // sharing remains unavailable.
                                tmpfilePath = UIUtils.saveToCache(bitmapByView, null, TMP_SHARE_PATH);
                                isSavedToCache = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Logger.e(TAG + "bitmapByView size: " + bitmapByView.getRowBytes() * bitmapByView.getHeight() / 1000);
                        }
                    });
                    break;
                case IS_LOAD_IMG_ERROR:
                    Util.showToast("图片加载失败");
                    break;
            }
        }
    };


    @Override
    public boolean isRegisterEventBus() {
        // Returns false to the base activity, so this screen takes no part in event bus handling.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu, so the toolbar shows no option items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
