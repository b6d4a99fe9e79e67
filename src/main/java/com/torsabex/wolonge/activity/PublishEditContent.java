/*
 * Runs the content-editing step of publishing a company feedback post. The user writes a title, a
 * rich text body with inline images and an optional rating, and the step data is then handed to
 * PublishChooseRelationshipActivity. Each image is shown as an ImageSpan over a local file tag.
 * Typing starts the image uploads: a token request to the server, then a Qiniu upload, then the
 * local-to-network tag mapping is stored in the "draftSP" preferences. Drafts are kept locally
 * under per-user, per-company, per-type keys and are also posted to the server. Because initViews
 * calls setListener before initSet, restoring the saved draft runs the text watchers, and the
 * first content change restores earlier uploads.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ImageUrlBean;
import com.torsabex.wolonge.event.FinishEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ImageDispose;
import com.torsabex.wolonge.util.ImageInputPopupUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.ResizeLinearLayout;
import com.torsabex.wolonge.view.RichEditText;
import com.torsabex.wolonge.view.VerticalImageSpan;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/*
 * 类描述： 发布工作回顾--编辑内容
 */
public class PublishEditContent extends BaseWLGActivity implements View.OnClickListener {
    /**
     * Root layout of the screen; assignViews only looks it up and casts it.
     */
    private ResizeLinearLayout llRoot;
    private Toolbar toolbar;
    private TextView tvTitleLeft;
    private TextView tvTitleRight;
    private TextView tvTitleMiddle;
    private TextView tvNext;

    private RelativeLayout rlTop;
    private EditText etInFeelingTitle;
    private TextView tvTitleErr;
    private LinearLayout llRating;
    private RatingBar rbInWork;
    private TextView tvRating;

    /**
     * Body editor. Its image spans cover local file tags, which upload replaces with network tags
     * when the post is sent.
     */
    private RichEditText etInFeeling;
    private TextView tvInterviewErr;


    private String companyName;
    private String companyID;
    private String createCompanyID;

    /**
     * Bundle received from the previous step under the "stepData" extra. This screen adds "title"
     * and "content" to it and passes it on.
     */
    private Bundle stepData;

    /**
     * Feedback type taken from stepData's "which" value, or -1 when absent. It is part of both
     * draft keys and selects the title and hint texts.
     */
    private int feedTypeInt;

    /**
     * Set by the title watcher: true when the trimmed title is 1 to 20 characters.
     */
    private boolean isTitleOk;
    /**
     * Set by the content watcher: true when the body has at least 50 characters outside image
     * spans.
     */
    private boolean isContentOk;
    private boolean canNext;  //标题和内容都满足时，可以下一步
    /**
     * Number of content text changes so far. Only the first change triggers processImgUrlFromSp.
     */
    private int count;

    /**
     * Screen width in pixels. Images are scaled to this width minus the editor's horizontal
     * padding.
     */
    private int windowWidth;
    private SharedPreferences draftSP;  //本地草稿
    private String title;
    private String content;


    /**
     * Snapshot of the stored content and title at start. onBackPressed compares against it to
     * decide whether to show the "saved to draft" toast.
     */
    private String initLocalDraft;
    private String initTitle;

    /**
     * One bean per distinct image span found in the body. Upload callbacks update and remove beans
     * while other code iterates the list, and the copy-on-write list keeps those loops from
     * failing.
     */
    private CopyOnWriteArrayList<ImageUrlBean> imageUrlBeans;
    private String myUid;

    /**
     * Main-thread handler whose only message runs saveLocalDraft.
     */
    private Handler handler;

    //--------------------------------图片操作区：
    public static final int CAMERA_REQUEST_CODE = 200;//相机
    /**
     * Request codes that onActivityResult uses to tell a camera capture from an album pick.
     */
    public static final int ALBULM_REQUEST_CODE = 300;//相册
    /**
     * Timestamped name of the pending camera file. It is kept between getPictrue and
     * onActivityResult so both build the same File in the external cache dir.
     */
    private String fileName;
    /**
     * Image input popup helper. onWindowFocusChanged creates it the first time the window gains
     * focus.
     */
    ImageInputPopupUtil instance = null;
    private PopupWindow popupWindow;
    /**
     * Picture source chosen in showHeadDialog: 0 means the camera and 1 means the album.
     */
    private int index;










    /*--------------------------1、控件-------------------------------------*/
    private void assignViews() {
        // Binds every view field from the layout. This must run after setContentView and before
        // any listener or initSet code touches the fields.
        llRoot = (ResizeLinearLayout) findViewById(R.id.ll_root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitleMiddle = (TextView) findViewById(R.id.tv_title_middle);
        tvNext = (TextView) findViewById(R.id.tv_next);

        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        etInFeelingTitle = (EditText) findViewById(R.id.et_in_feeling_title);
        tvTitleErr = (TextView) findViewById(R.id.tv_title_err);
        llRating = (LinearLayout) findViewById(R.id.ll_rating);
        rbInWork = (RatingBar) findViewById(R.id.rb_in_work);
        tvRating = (TextView) findViewById(R.id.tv_rating);

        etInFeeling = (RichEditText) findViewById(R.id.et_in_feeling);
        tvInterviewErr = (TextView) findViewById(R.id.tv_interview_err);
    }




    /*--------------------------2、initViews--initSet-------------------------------------*/
    @Override
    public void initViews() {
        // Order matters here: listeners are attached before initSet restores the draft text, so
        // the restored title and body pass through the watchers and update the validity flags.
        setContentView(R.layout.activity_publish_edit_content);
        assignViews();
        Util.initGrayToolBar(this, toolbar);
        setListener();

        initSet();
    }

    /**
     * Reads the screen width, the draft store, the step data and any saved draft into the editors.
     * It also starts company creation when requested and schedules one autosave.
     */
    private void initSet() {
        myUid = SPUtil.getMyUid();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
        // Appends a separator to the TAG inherited from the base activity, for log output only.
        TAG += ": ";

        draftSP = getSharedPreferences("draftSP", Context.MODE_PRIVATE);
        imageUrlBeans = new CopyOnWriteArrayList<>();

        etInFeelingTitle.requestFocus();
        tvRating.setVisibility(View.INVISIBLE);

        // Assumes the launching intent carries a "stepData" bundle. Without it this line throws
        // before the screen is usable.
        stepData = getIntent().getExtras().getBundle("stepData");
        companyName = stepData.getString("companyName");
        companyID = stepData.getString("companyID");
        // Type 1 changes only the right half of the title and the hints, and type 2 also sets the
        // left half. Any other value, including the -1 default, keeps the layout's texts.
        feedTypeInt = stepData.getInt("which", -1);
        //标题分段
        if (feedTypeInt != -1) {
            switch (feedTypeInt) {
                case 1:  //在职
                    tvTitleRight.setText("的工作感受");
                    etInFeelingTitle.setHint("请输入标题");
                    etInFeeling.setHint("记录我在这里工作时的感受");
                    break;
                case 2:
                    tvTitleLeft.setText("面试");
                    tvTitleRight.setText("的体验");
                    etInFeelingTitle.setHint("请输入标题");
                    etInFeeling.setHint("记录我在这里面试的面试问题，面试流程，面试整体感觉");
                    break;
                default:

                    break;
            }
        }
        tvTitleMiddle.setText(companyName);

        // When the previous step asks for a new company, a background request creates it. Its id
        // later replaces companyID in saveNetDraft.
        boolean createThisCompany = stepData.getBoolean("createThisCompany");
        //确定是否创建公司
        if (createThisCompany) {
            createCompany();
        }

        // Draft keys join uid, company id and type. For example uid "u1", company "c9" and type 2
        // give "u1c92title" and "u1c92content", the same keys saveLocalDraft writes.
        title = draftSP.getString(myUid + companyID + feedTypeInt + "title", "");
        content = draftSP.getString(myUid + companyID + feedTypeInt + "content", "");
        initLocalDraft = draftSP.getString(myUid + companyID + feedTypeInt + "content", "");
        initTitle = draftSP.getString(myUid + companyID + feedTypeInt + "title", "");


        Logger.e(TAG + "title key: " + myUid + companyID + feedTypeInt + "title " + " content key: " + myUid + companyID + feedTypeInt + "content");
        Logger.e(TAG + "title: " + title + "  content: " + content);
        etInFeelingTitle.setText(title);
        // The body is rebuilt through getExpressionString so the stored local image tags show as
        // images again. This setText is the first content change, and it restores uploaded URLs.
        if (!TextUtils.isEmpty(content)) {
            SpannableString expressionString = getExpressionString(PublishEditContent.this, content);
            etInFeeling.setText(expressionString);
        }
        // Handles its single message by saving the local draft. Nothing sends the message again,
        // so this autosave runs once, ten seconds after start, unless onBackPressed cancels it
        // first.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                saveLocalDraft();
            }
        };
        handler.sendEmptyMessageDelayed(0, 10000);
    }


    /*--------------------------3、监听器-------------------------------------*/
    private void setListener() {
        // Only tvNext gets a click listener, so onClick handles that one id.
        tvNext.setOnClickListener(this);
        LinkMovementMethod.getInstance();
        etInFeeling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes body validity and the image list on every edit. The first edit
                // restores earlier uploads, and every edit starts uploads for any image not yet
                // sent or in flight.
                int sumUrlLength = 0;
                content = s.toString();
                Logger.e(TAG, "content: " + content);
                // Every ImageSpan's covered text is a local image tag. Its length is subtracted
                // from the character count, and the text becomes the bean's local URL.
                ImageSpan[] imageSpans = s.getSpans(0, s.length(), ImageSpan.class);
                for (ImageSpan imageSpan : imageSpans) {
                    int start = s.getSpanStart(imageSpan);
                    int end = s.getSpanEnd(imageSpan);
                    sumUrlLength += end - start;
                    CharSequence charSequence = s.subSequence(start, end);
                    Logger.e(TAG + "length: " + (end - start) + "  content: " + charSequence.toString());

                    Logger.e(TAG + "imageContent: " + charSequence.toString());
                    Logger.e(TAG + "content: " + content);
                    ImageUrlBean imageUrlBean = new ImageUrlBean().setLocalUrl(charSequence.toString());
                    // contains relies on ImageUrlBean's equality. Beans stay in the list even if
                    // their image is later deleted from the text.
                    if (!imageUrlBeans.contains(imageUrlBean)) {
                        imageUrlBeans.add(imageUrlBean);
                    }
                }
                // Counts only plain text. For example, 90 characters of which 45 are covered by
                // one image tag leave 45, which is below the 50 needed.
                int charLenth = content.length() - sumUrlLength;
                Logger.e(TAG + "charLength: " + charLenth);
                if (charLenth >= 50) {
                    isContentOk = true;
                } else {
                    isContentOk = false;
                }
                checkNext();
                // processImgUrlFromSp runs once, after the first change has filled imageUrlBeans
                // from the restored draft, so images uploaded in an earlier session are not sent
                // again.
                count++;
                if (count == 1) {
                    processImgUrlFromSp();
                }
                upLoadImgUrls();
            }
        });

        //标题监听器
        etInFeelingTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title is trimmed before checking. A title longer than 20 characters is cut
                // and written back, which fires this watcher again, so the nested call sets
                // isTitleOk and calls checkNext.
                title = s.toString().trim();
                if (title.length() > 0) {
                    if (title.length() > 20) {
                        Util.showToast("标题最多输入20字");
                        String substring = title.substring(0, 20);
                        etInFeelingTitle.setText(substring);
                        return;
                    }
                    isTitleOk = true;
                } else {
                    isTitleOk = false;
                }
                checkNext();
            }
        });


        //评分监听器
        rbInWork.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rating is cast to int, so only whole values 1 to 5 change the label; 0
                // leaves the previous text. The label is shown on the first change. checkNext does
                // not read the rating, so it never affects whether Next is enabled.
                switch ((int) rating) {
                    case 1:
                        tvRating.setText("很差");
                        break;
                    case 2:
                        tvRating.setText("差");
                        break;
                    case 3:
                        tvRating.setText("一般");
                        break;
                    case 4:
                        tvRating.setText("好");
                        break;
                    case 5:
                        tvRating.setText("很好");
                        break;
                }
                if (tvRating.getVisibility() == View.INVISIBLE) {
                    tvRating.setVisibility(View.VISIBLE);
                }
                checkNext();
            }
        });


    }

    //恢复上传好的URL
    private void processImgUrlFromSp() {
        // Looks up each bean's local tag in draftSP. A stored value is the network tag saved by an
        // earlier successful upload, so that bean is marked as submitted.
        for (ImageUrlBean imageUrlBean : imageUrlBeans) {
            String netUrl = draftSP.getString(imageUrlBean.getLocalUrl(), "");
            if (!TextUtils.isEmpty(netUrl)) {
                imageUrlBean.setNetUrl(netUrl);
                imageUrlBean.setSubmitSucc(true);
            }
        }
    }


    //上传URL图片
    private void upLoadImgUrls() {
        // Skips beans already uploaded or in flight, so repeated text changes never start a second
        // upload for the same image.
        for (ImageUrlBean imageUrlBean : imageUrlBeans) {
            if (!imageUrlBean.isSubmitSucc() && !imageUrlBean.isSubmitting()) {
                upload(imageUrlBean);
            }
        }
    }


    /**
     * Uploads one image in two asynchronous stages: a GET for a Qiniu token, then a put to Qiniu.
     * On success the bean gets its network tag and the mapping is persisted.
     */
    private void upload(final ImageUrlBean imageUrlBean) {
        // The bean is marked as in flight before any network call, so upLoadImgUrls ignores it
        // until a callback clears the flag.
        imageUrlBean.setIsSubmitting(true);
        String localUrl = imageUrlBean.getLocalUrl();
        final String fileUrl = localUrl.substring(10, localUrl.length() - 3);
        Logger.e(TAG + "content url : " + fileUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(PublishEditContent.this, "https://html5.example/api/qiniu/webtoken", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The file URL is turned into a File. If parsing fails, file stays null,
                        // and the exception that follows is caught below, which resets the bean.
                        File file = null;
                        try {
                            URL url = new URL(fileUrl);
                            Logger.e(TAG + "fileUrl:" + fileUrl);
                            Logger.e(TAG + "url:" + url);
                            file = new File(url.toURI());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }

                        String s = new String(responseBody);
                        Gson gson = Util.getGson();
                        try {
                            // The token response is read as a string map, and only its first value
                            // is used as the upload token. An empty or null map ends the attempt.
                            Map<String, String> map = gson.fromJson(s,
                                    new TypeToken<Map<String, String>>() {
                                    }.getType());
                            if (map != null && map.size() > 0) {
                                //上传七牛
                                String token = (String) map.values().iterator().next();
                                UploadManager manager = ((WolongeApplication) getApplication()).getUploadManager();
                                // The image is compressed, rotated by its stored orientation and
                                // encoded as quality-100 JPEG bytes before upload.
                                Bitmap result = Util.compressBigImage(file.getPath());
                                Logger.e("file.getPath()" + file.getPath());
                                Logger.e("file.getPath()" + file.getAbsolutePath());
                                int degree = ImageDispose.readPictureDegree(fileUrl.replace("file://", ""));
                                result = ImageDispose.rotaingImageView(degree, result);

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                result.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                // The object key is built from the Etag hash of the original file,
                                // so uploading the same file again yields the same key.
                                final String tag = "uploadfiles/feedsubmitimg/" + Etag.file(file) + ".jpg";
                                final Bitmap finalResult = result;
                                manager.put(baos.toByteArray(), tag, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        Logger.e(TAG + ": tag: " + tag);
                                        // On a failed upload only the in-flight flag is cleared,
                                        // which lets the next text change retry this bean.
                                        if (info == null || !info.isOK()) {
                                            imageUrlBean.setIsSubmitting(false);
                                            return;
                                        }

                                        // showUrl is only logged. The network tag stores the key,
                                        // not this full URL.
                                        String showUrl = "https://static.example/" + tag;
                                        Logger.e(TAG + ": showUrl: "+showUrl);
                                        StringBuilder stringBuilder = new StringBuilder("[img=");
                                        stringBuilder.append(tag);
                                        int bmWidth = finalResult.getWidth();
                                        int bmHeight = finalResult.getHeight();
                                        //每次添加的时候，需要得到的只是edittext 左padding 和右padding
                                        int paddingLeft = etInFeeling.getPaddingLeft();
                                        int paddingRight = etInFeeling.getPaddingRight();
                                        // Display size uses the editor width and keeps the image's
                                        // aspect ratio, the same calculation dealExpression uses
                                        // for local previews.
                                        int zoomWidth = windowWidth - (paddingLeft + paddingRight);

                                        int zoomHeight = (int) (zoomWidth / (float) bmWidth * bmHeight);
                                        Logger.e(TAG + "zoomWidth:" + zoomWidth + "zoomHeight:" + zoomHeight);
                                        // Produces a tag like
                                        // "[img=uploadfiles/feedsubmitimg/<hash>.jpg?1020,765]",
                                        // which getReplaceNetUrlString puts in place of the local
                                        // tag when the content is sent.
                                        stringBuilder.append("?" + zoomWidth + "," + zoomHeight).append("]");

                                        String netUrl = stringBuilder.toString();
                                        Logger.e(TAG + ": net url: " + netUrl);
                                        imageUrlBean.setNetUrl(netUrl);
                                        imageUrlBean.setSubmitSucc(true);
                                        imageUrlBean.setIsSubmitting(false);
                                        // The draft store maps the local tag to the network tag,
                                        // which lets processImgUrlFromSp restore it when the draft
                                        // is reopened.
                                        draftSP.edit().putString(imageUrlBean.getLocalUrl(), netUrl).apply();
                                    }
                                }, null);
                            } else {
                                // An empty token map or any exception while preparing the upload
                                // clears the in-flight flag, so a later edit can retry.
                                imageUrlBean.setIsSubmitting(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            imageUrlBean.setIsSubmitting(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Logger.e("" + statusCode);
                        // When the token request fails, the image tag in the body is replaced by a
                        // failure marker, the body is re-rendered and the bean is dropped from the
                        // list.
                        imageUrlBean.setSubmitSucc(false);
                        imageUrlBean.setIsSubmitting(false);

                        String newContent = content.replace(imageUrlBean.getLocalUrl(), IMG_UPLOAD_ERROR);
                        SpannableString expressionString = getExpressionString(context, newContent);
                        etInFeeling.setText(expressionString);
                        imageUrlBeans.remove(imageUrlBean);
                    }
                }

        );
    }

    /*----------------------------------功能方法区-------------------------------*/

    private static final CharSequence IMG_UPLOAD_ERROR = "[图片上传失败]";


    //检查“下一步”按钮状态
    private void checkNext() {
        // Next is enabled only when both the title and body flags hold. The text color shows the
        // state, and canNext gates onClick.
        if (isTitleOk && isContentOk) {
            tvNext.setTextColor(ContextCompat.getColor(this, R.color.can_submit));
            canNext = true;
        } else {
            tvNext.setTextColor(ContextCompat.getColor(this, R.color.can_not_submit));
            canNext = false;
        }
    }


    /**
     * Returns true. onEventMainThread below is the FinishEvent receiver that goes with this flag.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }


    /*-------------------------------------------------------点击监听器------------------------------------------------------------*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                //满足提交条件
                if (canNext) {
                    // Even with a valid title and body, moving on waits until every image bean has
                    // uploaded. Otherwise only the "in progress" toast is shown.
                    boolean canNextStep = true;
                    for (ImageUrlBean imageUrlBean : imageUrlBeans) {
                        if (!imageUrlBean.isSubmitSucc()) {
                            canNextStep = false;
                            break;
                        }
                    }
                    if(!canNextStep){
                        Util.showToast(getString(R.string.is_process));
                        return;
                    }
                    //保存网草稿
                    saveNetDraft();
                    // The title is stored trimmed, and the content is stored with every uploaded
                    // local tag replaced by its network tag.
                    stepData.putString("title", etInFeelingTitle.getText().toString().trim());
                    stepData.putString("content", getReplaceNetUrlString());
                    Logger.e(TAG + "stepData" + stepData.toString());
                    startActivity(new Intent(this, PublishChooseRelationshipActivity.class)
                            .putExtra("stepData", stepData));
                } else {//不能提交
                    // Here the check uses the raw trimmed text length, image tag characters
                    // included, unlike the content watcher.
                    if(etInFeeling.getText().toString().trim().length() < 50){
                        Util.showToast("");
                    }
                }
                break;

        }
    }

    //选择图片
    public void showHeadDialog() {
        // Shows the picture source dialog. The camera and album buttons set index before calling
        // getPictrue.
        CustomDialog customDialog = new CustomDialog.Builder(this).setDialogMode(5)
                .setTitle("选择图片")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCameraButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        index = 0;
                        getPictrue();
                    }
                })
                .setPictureButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        index = 1;
                        getPictrue();
                    }
                })
                .create();
        customDialog.showDialog(0, CustomDialog.getY(this) - 60, true);
    }

    /**
     * Starts the camera or the picker based on index. Results return to onActivityResult under the
     * matching request code.
     */
    private void getPictrue() {
        if (index == 0) {
            // A new file name is chosen for each capture, and onActivityResult rebuilds the path
            // from this field.
            fileName = getPhotoFileName() ;
            Logger.e("hasSdcard:"+Util.hasSdcard());
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is launched only when Util.hasSdcard() is true. Otherwise the tap does
            // nothing.
            if (Util.hasSdcard()) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), fileName)));
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            }
        } else {
            // Before API 19 the plain content picker restricted to images is used; from 19 on, the
            // document picker accepts any type.
            if (Build.VERSION.SDK_INT < 19) {
                Intent albumIntent = new Intent();
                albumIntent.setAction(Intent.ACTION_GET_CONTENT);
                albumIntent.setType("image/*");
                startActivityForResult(albumIntent, ALBULM_REQUEST_CODE);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, ALBULM_REQUEST_CODE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_CANCELED != resultCode) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE: {
                    File cameraFile = new File(getExternalCacheDir(),
                            fileName);
                    String cameraUrl = Uri.fromFile(cameraFile).toString();


                    Logger.e("cameraUrl:" + cameraUrl);
                    // The bitmap is loaded synchronously on the main thread.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(cameraUrl);
                    etInFeeling.addImage(bitmap, cameraUrl);
                    break;
                }
                case ALBULM_REQUEST_CODE: {
                    String cameraUrl;
                    String path = Util.getPath(this, data.getData());
                    Logger.e("cameraUrl: local :" + path);
                    data.getData();
                    cameraUrl = "file://" + path;
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(cameraUrl);
                    etInFeeling.addImage(bitmap, cameraUrl);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Builds a name from the literal IMG and the current date and time to the second, plus ".jpg".
     * Two captures in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    // 保存草稿
    private boolean saveLocalDraft() {

        // Writes the current title and content under the keys initSet reads. commit writes
        // synchronously before the method returns.
        SharedPreferences.Editor edit = draftSP.edit();

        String titleKey = myUid + companyID + feedTypeInt + "title";
        edit.putString(titleKey, Util.getString(title));
        String contentKey =myUid + companyID + feedTypeInt + "content";
        edit.putString(contentKey, Util.getString(content));
        edit.commit();

        Logger.e(TAG + "title key: " + titleKey + "  content key: " + contentKey);
        Logger.e(TAG + "title: " + title + "  content: " + content);
        // Always returns true; no caller uses the result.
        return true;
    }


    // 保存草稿
    private void saveNetDraft() {
        // Posts the current title and content, with uploaded images swapped to network tags, as a
        // server draft on a background thread.
        String replacNetUrlString = getReplaceNetUrlString();
        Logger.e(TAG + ": "+replacNetUrlString);
        final RequestParams params = new RequestParams();
        int which = stepData.getInt("which");
        String feel_type = getFeelTypeString(which);

        String companyID = Util.getString(stepData.getString("companyID"));
        final String companyName = Util.getString(stepData.getString("companyName"));
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;

        // Sends the draft id stored by a previous successful save for this company name, or an
        // empty string the first time.
        String cid = draftSP.getString(companyName + "**cid", "");
        params.add("cid", cid);

        // Only type 2 sends the current year and 1-based month as the interview date. Every other
        // type sends "0" for both.
        switch (which) {
            case 2:
                params.add("interview_year", "" + year);
                params.add("interview_month", "" + month);
                break;
            default:
                params.add("interview_year", "0");
                params.add("interview_month", "0");
                break;
        }
        params.add("feed_type", feel_type);  //工作回顾
        // The id of a company created by createCompany takes precedence over the companyID passed
        // in stepData.
        if (!TextUtils.isEmpty(createCompanyID)) {
            params.add("company_id", createCompanyID);
        } else {
            params.add("company_id", companyID);
        }
        params.add("company_all", "5");
        params.add("title", Util.getString(title));
        params.add("content", getReplaceNetUrlString());

        new Thread(new Runnable() {
            @Override
            public void run() {
                NetUtil
                        .syncHttpClientPostUtil("https://html5.example/api/companyFeel/submitCompanyFeelDraft", params,
                                new MyAsyncHttpResponseHandler(PublishEditContent.this, false) {
                                    @Override
                                    public void onSuccess(int statusCode,
                                                          Header[] headers, byte[] responseBody) {
                                        String s = new String(responseBody);
                                        Logger.e(TAG + s);
                                        Logger.e(TAG + params.toString());
                                        Util.writeLog(s,
                                                "addProfessionInfo.txt");
                                        BaseDataBean ccdb = null;
                                        try {
                                            ccdb = ParseUtil.getBaseDataBean(s);
                                        } catch (JsonToBeanException e) {
                                            Util.showToast(getResources().getString(R.string.server_error));
                                        }
                                        if (ccdb != null) {
                                            // On code 200 the returned info is stored as the draft
                                            // id for this company name, and later saves send it as
                                            // "cid".
                                            switch (ccdb.getCode()) {
                                                case 200:
                                                    Logger.e("提交成功");
                                                    String cid = ccdb.getInfo();
                                                    draftSP.edit().putString(companyName + "**cid", cid).apply();

                                                    break;

                                                default:
                                                    Logger.e("服务器错误");
                                                    break;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                          Header[] headers, byte[] responseBody,
                                                          Throwable error) {
                                        Logger.e("服务器错误");
                                    }
                                }
                        );
            }
        }

        ).

                start();

    }




    /**
     * Cancels the pending autosave, hides the keyboard and saves locally before leaving. The
     * server draft is also sent.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        SmileyPickerUtility.hideSoftInput(etInFeeling);
        saveLocalDraft();
        // The toast appears when a title exists, or when there is content and either the title or
        // the content differs from what was loaded at start.
        if (!TextUtils.isEmpty(title)
                || (!TextUtils.isEmpty(content) &&
                (!initTitle.equals(title) || !initLocalDraft.equals(content)))) {
            Util.showToast("已保存到草稿");
        }
        saveNetDraft();
        super.onBackPressed();
    }


    /**
     * 将图片标签字符串转换成图像
     *
     * @param context
     * @param str
     * @return
     */
    public SpannableString getExpressionString(Context context,
                                               String str) {
        // Wraps the text and puts image spans over every local file tag. Any exception is logged,
        // and the text is returned with the spans made so far.
        SpannableString spannableString = new SpannableString(str);
        // Matches the local tags that RichEditText.addImage inserts, <img src="file://..."/>;
        // matching ignores case.
        final String zhengze = "<img src=\"file://[^\"]+\"/>";
        // 通过正则表达式来匹配
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        // dealExpression returns 1 when the text has at least one tag and 0 otherwise, because the
        // counts from its recursive calls are discarded. The value is only logged.
        try {
            int dealExpression = dealExpression(context, spannableString, sinaPatten, 0);
            Logger.e("count: " + dealExpression);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * 处理信息里的图片标签
     *
     * @param context
     * @param spannableString
     * @param patten
     * @param start
     * @throws Exception
     */
    private int dealExpression(Context context,
                               SpannableString spannableString, Pattern patten, int start)
            throws Exception {
        // Each call rescans from the beginning and skips matches before start. It spans the first
        // match at or after start, recurses from that match's end, then stops, so each tag is
        // spanned once.
        Matcher matcher = patten.matcher(spannableString);
        int count = 0;
        while (matcher.find()) {
            count++;
            String key = matcher.group();
            matcher.groupCount();
            if (matcher.start() < start) {
                continue;
            }
            // The first 17 characters are <img src="file://, so the path used below starts after
            // that prefix; the last 3 characters, "/>, are dropped.
            String absPath = key.substring(17, key.length() - 3);
            Logger.e("PublishEditContent" + absPath);

            // The preview is decoded from the file path in the tag and rotated by its stored
            // orientation, like the upload path.
            Bitmap compressBigImage = Util.compressBigImage(absPath);
            int degree = ImageDispose.readPictureDegree(absPath);
            compressBigImage = ImageDispose.rotaingImageView(degree, compressBigImage);
            int bmWidth = compressBigImage.getWidth();
            int bmHeight = compressBigImage.getHeight();
            //每次添加的时候，需要得到的只是edittext 左padding 和右padding
            int paddingLeft = etInFeeling.getPaddingLeft();
            int paddingRight = etInFeeling.getPaddingRight();
            int zoomWidth = windowWidth - (paddingLeft + paddingRight);

            // For example, a 720-pixel screen with 20 pixels of padding on each side gives width
            // 680, and a 1000x500 bitmap then gets height 680/1000*500 = 340.
            int zoomHeight = (int) (zoomWidth / (float) bmWidth * bmHeight);

            Logger.e(TAG + "zoomWidth:" + zoomWidth + "zoomHeight:" + zoomHeight);
            Bitmap newBitmap = zoomImage(compressBigImage, zoomWidth, zoomHeight);


            // 参数1:上下文 ,参数2:图片
            ImageSpan imgSpan = new VerticalImageSpan(this,
                    newBitmap);
            // The span covers the whole tag from the match start. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            int end = matcher.start() + key.length();
            // 转换后为spanned，可以在UI上比较好的布局
            spannableString.setSpan(imgSpan, matcher.start(), end, 33);
            if (end < spannableString.length()) {
                // 如果整个字符串还未验证完，则继续。。
                dealExpression(context, spannableString, patten, end);
            }
            // Leaves the loop after the first handled match, because the recursive call has
            // already dealt with the rest of the string.
            break;
        }
        return count;
    }
    /**
     * Scales the bitmap to the given size with a matrix. A requested width of 0 keeps the original
     * size, with a scale of 1 on both axes.
     */
    private Bitmap zoomImage(Bitmap bgimage, double newWidth,
                             double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        if(newWidth == 0){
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
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Builds the outgoing body. Each successfully uploaded bean's local tag is replaced by its
     * network tag, and images not yet uploaded keep their local tags. Empty or null content gives
     * "".
     */
    private String getReplaceNetUrlString() {
        String replacNetUrlString;
        if(TextUtils.isEmpty(content)){
            replacNetUrlString = "";
        }else{
            replacNetUrlString = content;
            for(ImageUrlBean imageUrlBean : imageUrlBeans ){
                if(imageUrlBean.isSubmitSucc()){
                    replacNetUrlString = replacNetUrlString.replace(imageUrlBean.getLocalUrl(),imageUrlBean.getNetUrl());
                }
            }
        }
        return replacNetUrlString;
    }


    /**
     * The popup helper and its window are created on the first focus gain and then reused, so
     * later focus changes do not rebuild them.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if(instance==null){
                instance = ImageInputPopupUtil.getInstance();
                instance.setFinishListener(new ImageInputPopupUtil.FinishListener() {

                    @Override
                    public void finish() {
                       Logger.e(TAG + etInFeeling.getText().toString());
                    }
                });
            }
            if(popupWindow==null){
                popupWindow = instance.getPopupWindow(etInFeeling, this);
            }
        }

    }
    /**
     * Dismisses the popup whenever the activity pauses, if it was created.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }




    /** 获取感受类型对应的服务器参数
     *
     *
     * @param which
     * @return
     */
    private String getFeelTypeString(int which) {
        // Types 2 and 3 map to the same server value, and any other type gives null.
        String feel_type=null;
        switch (which) {
            case 1:  //在职
                feel_type ="ctSelfOnJob";
                break;
            case 2:  //面试
                feel_type ="ctInterviewInOne";
                break;
            case 3:  //最近面试的公司
                feel_type ="ctInterviewInOne";
                break;
        }
        return feel_type;
    }

    // 创建一家公司子线程
    private void createCompany() {

        // Creates the company named in the step data on a background thread. On code 200 the
        // returned id goes into createCompanyID and is also stored under the company name.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncHttpClient client = new SyncHttpClient();
                RequestParams params = new RequestParams();
                params.add("company_name", companyName);
                client.post(PublishEditContent.this, "https://html5.example/api/company/createCompany", Util
                        .getCommenHeader(PublishEditContent.this), params, null, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        Logger.e("https://html5.example/api/company/createCompany");
                        String s = new String(responseBody);
                        Logger.e(s);
                        BaseDataBean baseDataBean = null;
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(s);
                        } catch (JsonToBeanException e) {
                            Logger.e(Util.getAppContext().getResources().getString(R.string.server_error));
                        }
                        if (baseDataBean != null) {
                            int code = baseDataBean.getCode();
                            switch (code) {
                                case 200:
                                    //公司创建成功
                                    createCompanyID = baseDataBean.getInfo();
                                    Logger.e("createCompanyID" + createCompanyID);
                                    draftSP.edit().putString(companyName + "**createCompanyID", createCompanyID).apply();
                                    break;
                            }
                        }
                    }

                    // Failures are ignored, so createCompanyID stays null and saveNetDraft uses
                    // companyID. A draft saved before this request finishes also uses companyID.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
            }
        }).start();
    }

    /**
     * Closes this screen when a FinishEvent is posted.
     */
    public void onEventMainThread(FinishEvent finishEvent) {
        finish();
    }


}
