/*
 * Builds a screen for posting text plus optional photos to a topic, and uploads the photos to
 * Qiniu storage before it submits the post. The static path list finalList is filled by the camera
 * result here and by the picture chooser. Each RefreshQunJuGridViewEvent rebuilds the preview grid
 * from that list. Publishing chains four steps: a token request and an upload per image in an
 * AsyncTask, then a worker thread that waits until every upload key has arrived. The same thread
 * then posts the joined image URLs with the text and topic id. The flags isPublishing and
 * qiNiuFlag tie these stages together and are reset on every exit path.
 */
package com.torsabex.wolonge.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.MyAdapter;
import com.torsabex.wolonge.adapter.QunJunPublishImageListAdapter;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.PersonDynamicRefreshEvent;
import com.torsabex.wolonge.event.RefreshQunJuGridViewEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.ImageDispose;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.PublishFacePopupUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ActionSheet.ActionSheetListener for the older photo chooser and View.OnClickListener
 * for toolbar taps, which only hide the soft keyboard.
 */
public class TopicPublishActivity extends BaseWLGActivity implements ActionSheet.ActionSheetListener, View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Exit confirmation dialog, reassigned each time the navigation icon or the back key is used;
     * its cancel button dismisses it through this field.
     */
    private CustomDialog dialog;
    /**
     * Spinner shown while the grid bitmaps are decoded after a RefreshQunJuGridViewEvent.
     */
    private Dialog loadingDialog;
    private int length;

    private QunJunPublishImageListAdapter qunJunPublishImageListAdapter;
    private GridView qunju_image_list;
    private RelativeLayout rlRoot;
    private InputMethodManager imm;
    private boolean isShowPop;
    /**
     * Matched in onActivityResult, where a non-cancelled camera result adds the captured file to
     * finalList.
     */
    public static final int CAMERA_REQUEST_CODE = 200;    //使用相机的请求码
    public static final int ALBULM_REQUEST_CODE = 300;

    /**
     * Absolute file paths of the chosen images, static so other activities can add to it; its size
     * is the number of uploads the publish thread waits for.
     */
    public static List<String> finalList;    //显示gridview用到的List
    /**
     * Bitmaps decoded at scale 1 from finalList, kept in the same order as the paths.
     */
    public static List<Bitmap> finalBitmapList;
    /**
     * Smaller bitmaps decoded at scale 10 from finalList; these are what the grid adapter
     * displays.
     */
    public static List<Bitmap> finalContractBitmapList;

    // keyboard
    private int keyboardHeight;

    //发布群聚需要的控件
    private EditText qunju_et_input;
    private RelativeLayout rlChat;

    private TextView toolbar_title;

    /**
     * Mirrors whether the input box holds any text; publishing needs non-empty text even when
     * images are attached.
     */
    private boolean canPublishFlag = false;

    private TextView toolbar_publish;

    /**
     * Guards against a second publish while one is running; every success, failure and exception
     * path sets it back to false.
     */
    private boolean isPublishing = false;
    /**
     * Name of the pending camera photo in the external cache dir, set before the camera starts and
     * read again in onActivityResult.
     */
    private String fileName;
    private boolean canSubmit = true;
    private int upLoadNum;
    private volatile boolean qiNiuFlag = true; // read by the thread that waits for the uploads
    /**
     * Progress dialog shown from onPreExecute and dismissed by whichever success or failure
     * callback ends the publish.
     */
    private ProgressDialog prDialog;

    /**
     * Storage keys of the finished uploads, appended from the upload completion callback and read
     * by the waiting publish thread.
     */
    private List<String> tagList;
    private LinearLayout llFace;
    private ImageView ivEmotions;
    private TextView tv_time;
    private TextView tv_topic;

    /**
     * Intent extra keys shared by startThis and initData.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TIME = "TIME";
    private static final String TOPIC = "TOPIC";

    private String topic_id;
    private String extraTime;
    private String extraTopic;
    private PublishFacePopupUtil publishFacePopupUtil;
    /**
     * Emoji popup anchored to the input box; it is created in onWindowFocusChanged and dismissed
     * before grid clicks, publish clicks and back presses.
     */
    private PopupWindow popupWindow;


    /**
     * Entry point for callers; the three strings travel as extras and initData reads them back
     * with the same keys.
     */
    public static void startThis(Context context, String topic_id, String extraTime, String extraTopic) {
        Intent intent = new Intent(context, TopicPublishActivity.class);
        intent.putExtra(TOPIC_ID, topic_id);
        intent.putExtra(TIME, extraTime);
        intent.putExtra(TOPIC, extraTopic);
        context.startActivity(intent);
    }

    /**
     * Resets the three static lists so images from an earlier visit are not shown or uploaded. The
     * order matters: assignViews must run before initData, which writes to tv_time and tv_topic.
     * The grid starts with an empty bitmap list.
     */
    @Override
    public void initViews() {
        finalList = new ArrayList<String>();
        finalBitmapList = new ArrayList<Bitmap>();
        finalContractBitmapList = new ArrayList<Bitmap>();
        setContentView(R.layout.activity_topic_publish);
        assignViews();
        initData();
        initToolbar();
        initPublish();


        qunju_image_list.setAdapter(new QunJunPublishImageListAdapter(this, new ArrayList<Bitmap>()));
        qunju_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Closes the emoji popup before anything else opens.
                popupWindow.dismiss();
                // A cell tagged "show_add" is the add-image tile and opens the source chooser. Any
                // other cell, tagged or not, opens the image viewer at the grid position, which
                // lines up with the index in finalList.
                if (view.getTag() != null) {
                    if ("show_add".equals(view.getTag().toString())) {
                        showActionSheet();
                    } else {
                        Intent intent1 = new Intent(context, ImageShowderActivity.class);
                        intent1.putExtra("position", position);
                        intent1.putExtra("isTopic",true);
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(context, ImageShowderActivity.class);
                    intent1.putExtra("position", position);
                    intent1.putExtra("isTopic",true);
                    startActivity(intent1);
                }

            }
        });

        setListener();
    }

    /**
     * Without extras the topic fields stay null, and the labels keep their layout text.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topic_id = bundle.getString(TOPIC_ID);
            extraTime = bundle.getString(TIME);
            extraTopic = bundle.getString(TOPIC);
            tv_time.setText(extraTime);
            tv_topic.setText(extraTopic);
        }


    }

    /**
     * Answers true for the base class's event-bus setting. The activity relies on the bus for
     * onEventMainThread, and onDestroy unregisters it from the default bus.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    private void setListener() {
        toolbar.setOnClickListener(this);
        // Hides the keyboard when the grid is touched, and returns false so the grid still handles
        // the touch and item clicks still fire.
        qunju_image_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SmileyPickerUtility.hideSoftInput(qunju_et_input);
                return false;
            }
        });

        qunju_et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Enables publishing only when the box has at least one character, whitespace
            // included; the button text turns white when enabled and pale green when disabled.
            // Content that is only spaces passes here, then is sent as an empty string after the
            // trim in the publish thread.
            @Override
            public void afterTextChanged(Editable s) {
                if (qunju_et_input.getText().toString().length() > 0) {
                    canPublishFlag = true;
                    toolbar_publish.setTextColor(Color.rgb(255, 255, 255));
                } else {
                    canPublishFlag = false;
                    toolbar_publish.setTextColor(Color.rgb(102, 193, 157));
                }
            }
        });
    }

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_publish = (TextView) findViewById(R.id.toolbar_publish);
        qunju_image_list = (GridView) findViewById(R.id.qunju_image_list);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_topic = (TextView) findViewById(R.id.tv_topic);
        qunju_et_input = (EditText) findViewById(R.id.qunju_et_input);
    }

    /**
     * Wires the publish button to the whole upload-then-submit pipeline; see the steps inside for
     * the order in which the stages run.
     */
    private void initPublish() {
        toolbar_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // isPublishing is set before the text check, so the no-text branch below has to
                // clear it again, or every later tap would only show the "uploading" toast.
                if (!isPublishing) {
                    isPublishing = true;
                    if (canPublishFlag) {
                        if (canSubmit) {

                            // tagList is rebuilt for each attempt, so keys from a failed earlier
                            // attempt are not counted toward this one.
                            upLoadNum = 0;
                            tagList = new ArrayList<String>();
                            // doInBackground sends the token requests and starts the uploads.
                            // onPostExecute then starts a separate thread, so the wait for the
                            // upload callbacks does not block the main thread.
                            new AsyncTask() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // Runs on the main thread before any request is made, so the
                                    // dialog exists when the first failure callback checks
                                    // prDialog.
                                    prDialog = ProgressDialog.show(context, null, "正在上传，请稍后。");
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    // onPostExecute runs only after doInBackground has returned,
                                    // which is after every token request has finished. Uploads may
                                    // still be in flight, so this thread waits for them before it
                                    // submits.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A failure flagged before this thread starts skips
                                                // the submit entirely; the else branch resets the
                                                // flag so the next attempt starts clean.
                                                if (qiNiuFlag) {

                                                    final SyncHttpClient submitClient = new SyncHttpClient();
                                                    RequestParams params = new RequestParams();
                                                    StringBuffer sb = new StringBuffer();

                                                    // 等待所有图片上传完成，上传失败则放弃发布
                                                    while (true) {

                                                        // A failed upload sets qiNiuFlag to false. The
                                                        // thread gives up, and restores the flag to true for
                                                        // the next attempt.
                                                        if (qiNiuFlag == false) {
                                                            qiNiuFlag = true;
                                                            return;
                                                        }
                                                        // Completes once every image has an uploaded key.
                                                        // With no images both sizes are 0 and the loop exits
                                                        // at once, so imageurl is sent as an empty string.
                                                        if (tagList.size() == finalList.size()) {
                                                            break;
                                                        }
                                                    }
                                                    // Joins the keys after a fixed prefix, with commas
                                                    // only between items. For example, keys a and b give
                                                    // prefix+a, then a comma, then prefix+b.
                                                    for (int i = 0; i < tagList.size(); i++) {
                                                        if (i == tagList.size() - 1) {
                                                            sb.append("https://static.publish.example/" + tagList.get(i));
                                                        } else {
                                                            sb.append("https://static.publish.example/" + tagList.get(i) + ",");
                                                        }
                                                    }
                                                    Logger.e("tagList.size()" + tagList.size());
                                                    params.add("imageurl", sb.toString());
                                                    // The feed type, URL and success event come from
                                                    // overridable methods, so subclasses reuse this
                                                    // pipeline unchanged.
                                                    params.add("feed_type", getFeedType());
                                                    if (TextUtils.isEmpty(qunju_et_input.getText().toString().trim())) {
                                                        params.add("content", "");
                                                    } else {
                                                        params.add("content", qunju_et_input.getText().toString().trim());
                                                    }
                                                    params.add("topic_id",topic_id);
                                                    Logger.e("qunju" + params.toString());
                                                    String url = getSubmitUrl();

                                                    // SyncHttpClient blocks this worker thread until the
                                                    // response arrives, and the handler methods below
                                                    // run on this thread.
                                                    submitClient.post(context, url, Util.getCommenHeader(context), params, null, new AsyncHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                            // The body is decoded with the platform default
                                                            // charset.
                                                            String str = new String(responseBody);
                                                            Logger.e("topic publish:" + str);
                                                            BaseDataBean baseDataBean = null;
                                                            try {
                                                                baseDataBean = ParseUtil.getBaseDataBean(str);
                                                            } catch (JsonToBeanException e) {
                                                            }
                                                            // A body that fails to parse leaves baseDataBean
                                                            // null and is treated as a failed publish, the same
                                                            // as any code other than 200.
                                                            if (baseDataBean != null&&baseDataBean.getCode() == 200 ) {
                                                                    if (prDialog != null) {
                                                                        prDialog.dismiss();
                                                                    }
                                                                    Util.showToast(context,"发布成功");
                                                                    SmileyPickerUtility.hideSoftInput(qunju_et_input);
                                                                    // Listeners refresh their lists through the event
                                                                    // from getPublishedEvent before this screen closes.
                                                                    EventBus.getDefault().post(getPublishedEvent());
                                                                    finish();
                                                                    canSubmit = true;
                                                                    isPublishing = false;
                                                            } else {
                                                                    Util.showToast("发布失败");
                                                                    if (prDialog != null) {
                                                                        prDialog.dismiss();
                                                                    }
                                                                    canSubmit = true;
                                                                    isPublishing = false;
                                                                }
                                                        }

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                            if (prDialog != null) {
                                                                prDialog.dismiss();
                                                            }
                                                            Util.showToast("网络错误，发布失败");
                                                            SmileyPickerUtility.hideSoftInput(qunju_et_input);
                                                            canSubmit = true;
                                                            isPublishing = false;
                                                        }
                                                    });
                                                } else {
                                                    qiNiuFlag = true;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Util.showToast("请求超时");
                                                isPublishing = false;
                                                if (prDialog != null) {
                                                    prDialog.dismiss();
                                                }
                                            }
                                        }
                                    }.start();

                                    super.onPostExecute(o);
                                }

                                @Override
                                protected Object doInBackground(Object[] params) {
                                    try {
                                        // Handles one image per pass; each pass waits for its
                                        // token request to finish before the next image is
                                        // handled.
                                        for (int i = 0; i < finalList.size(); i++) {
                                            upLoadNum = i;
                                            // Builds a file URL from the stored path, which is
                                            // converted back to a File through URL and URI in the
                                            // callback.
                                            final String localPath = "file://" + finalList.get(i);
                                            SyncHttpClient client = new SyncHttpClient();
                                            // The handler runs its callbacks during this blocking
                                            // call, so each image's upload is started before the
                                            // loop moves on.
                                            client.get(context, "https://api.publish.example/api/qiniu/token", new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                    File file = null;
                                                    try {
                                                        URL url = new URL(localPath);
                                                        file = new File(url.toURI());
                                                    } catch (MalformedURLException e) {
                                                        e.printStackTrace();
                                                    } catch (URISyntaxException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String str = new String(responseBody);
                                                    Gson gson = Util.getGson();
                                                    try {
                                                        Map<String, String> datas = gson.fromJson(str, new TypeToken<Map<String, String>>() {
                                                        }.getType());

                                                        if (datas != null && datas.size() > 0) {
                                                            // Uses the first value of the returned JSON object
                                                            // as the upload token; an empty or null map skips
                                                            // the upload and reports no error.
                                                            String token = datas.values().iterator().next();
                                                            UploadManager uploadManager = ((WolongeApplication) getApplication()).getUploadManager();
                                                            // Downscales the file, rotates it upright with
                                                            // resizedBitmap, and re-encodes it as a quality-100
                                                            // JPEG in memory; only these bytes are uploaded.
                                                            Bitmap bitmap = Util.compressBigImage(file.getPath());
                                                            Bitmap bitmap1 = resizedBitmap(file, bitmap);
                                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                            Logger.e(token);
                                                            // The key comes from the original file's Etag, so
                                                            // the same file picked twice maps to the same key.
                                                            final String tag = "uploadfiles/feedsubmitimg/" + Etag.file(file) + ".jpg";
                                                            // put returns at once; complete runs later, and that
                                                            // callback is the only place that adds to tagList or
                                                            // flags a failure.
                                                            uploadManager.put(baos.toByteArray(), tag, token, new UpCompletionHandler() {
                                                                @Override
                                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                                    // Each successful upload adds exactly one entry. The
                                                                    // waiting loop compares this count with
                                                                    // finalList.size().
                                                                    if (info == null || !info.isOK()) {
                                                                        Util.showToast(context, "图片上传失败,请重新选择上传的图片。");
                                                                        if (prDialog != null) {
                                                                            prDialog.dismiss();
                                                                        }
                                                                        canSubmit = true;
                                                                        isPublishing = false;
                                                                        // Setting the flag stops the waiting publish thread,
                                                                        // which then abandons the submit.
                                                                        qiNiuFlag = false;
                                                                        return;
                                                                    }
                                                                    tagList.add(tag);
                                                                    Logger.e("tag" + tag);

                                                                }

                                                            }, null);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        Util.showToast(context, "图片上传失败,请重新选择上传的图片。");
                                                        if (prDialog != null) {
                                                            prDialog.dismiss();
                                                        }
                                                        isPublishing = false;
                                                        qiNiuFlag = false;
                                                    }


                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                    Logger.e("" + statusCode);
                                                    Util.showToast("请求超时");
                                                    qiNiuFlag = false;
                                                    canSubmit = true;
                                                    isPublishing = false;
                                                    if (prDialog != null) {
                                                        prDialog.dismiss();
                                                    }
                                                }
                                            });

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Util.showToast("请求超时");
                                        if (prDialog != null) {
                                            prDialog.dismiss();
                                        }
                                        isPublishing = false;
                                        qiNiuFlag = false;
                                        canSubmit = true;
                                    }
                                    return null;
                                }
                            }.execute();

                        } else {
                            // Shown when canSubmit is false.
                            Util.showToast("正在上传，请稍后。。");
                        }

                    } else {
                        isPublishing = false;
                    }
                } else {
                    Util.showToast("正在上传，请稍后。");
                }
            }
        });
    }

    /**
     * Hides the action-bar title and sets the back icon; tapping it opens the same exit
     * confirmation as the back key.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Dialog mode 0 with the warning icon; the message warns that the typed content
                // will not be saved.
                dialog = new CustomDialog.Builder(context)
                        .setIcon(R.drawable.my_dialog_sigh)
                        .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                        .setDialogMode(0)
                        .setTitle("确认退出")
                        .setMessage("退出后，输入的内容将不会保存。")
                        .setNegativeButton("取消", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (TopicPublishActivity.this.dialog.isShowing()) {
                                            TopicPublishActivity.this.dialog.dismiss();
                                        }
                                    }
                                })
                        .setPositiveButton("确认", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SmileyPickerUtility.hideSoftInput(qunju_et_input);
                                        // Clears the chooser's shared selection, so the next visit
                                        // does not start with these images checked.
                                        MyAdapter.mSelectedImage.clear();
                                        finish();
                                    }
                                }).create();

                dialog.showDialog(0, 0, true);
            }
        });


    }


    /**
     * Called on the main thread after the image list changes. A null event list triggers a full
     * decode of finalList; otherwise the grid is only rebound to the current thumbnails.
     */
    public void onEventMainThread(RefreshQunJuGridViewEvent event) {
        if (event.getList() == null) {
            // New lists drop the earlier bitmaps, so images removed from finalList disappear and
            // kept ones are not added twice.
            finalBitmapList = new ArrayList<>();
            finalContractBitmapList = new ArrayList<>();
            new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadingDialog = UIUtils.createLoadingDialog(context);
                    loadingDialog.show();
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Rebinds the grid only after both decode passes have finished in the
                    // background.
                    qunju_image_list.setAdapter(new QunJunPublishImageListAdapter(context, finalContractBitmapList));
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                protected Object doInBackground(Object[] params) {

                    // The first pass decodes near screen size for the viewer; the second decodes
                    // ten times smaller for the grid thumbnails.
                    for (int i = 0; i < finalList.size(); i++) {
                        Logger.e("finalList:" + i + ":" + finalList.get(i));
                        Bitmap bitmap = getDiskBitmap(finalList.get(i), 1);
                        finalBitmapList.add(bitmap);
                    }
                    for (int i = 0; i < finalList.size(); i++) {
                        Bitmap bitmap = getDiskBitmap(finalList.get(i), 10);
                        finalContractBitmapList.add(bitmap);
                    }

                    return null;
                }
            }.execute();
        } else {
            // Reuses the thumbnails from the last full decode without touching the files again.
            qunju_image_list.setAdapter(new QunJunPublishImageListAdapter(context, finalContractBitmapList));
        }
        for (int i = 0; i < finalList.size(); i++) {
            Logger.e("finalURLlist" + finalList.get(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so a finished screen no longer reacts to grid refresh events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Offers camera or gallery in a bottom dialog (mode 5). Cancel does nothing except close the
     * dialog.
     */
    public void showActionSheet() {

        CustomDialog dialog = new CustomDialog.Builder(this).setDialogMode(5)
                .setTitle("选择图片").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCameraButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is stored in the field so onActivityResult can rebuild the same
                        // path once the camera returns.
                        fileName = getPhotoFileName();
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 判断存储卡是否可用，存储照片文件
                        if (Util.hasSdcard()) {
                            File file = new File(getExternalCacheDir(), fileName);
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                        }
                    }
                }).setPictureButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The isTopic extra lets the chooser know it is feeding a topic post.
                        Intent intent = new Intent(TopicPublishActivity.this, ChoosePictureActivity.class);
                        intent.putExtra("isTopic",true);
                        startActivity(intent);
                    }
                }).create();
        // Places the dialog 60 pixels above the vertical position that CustomDialog.getY gives for
        // this activity.
        dialog.showDialog(0, CustomDialog.getY(this) - 60, true);
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Button 0 takes a photo the same way as the dialog's camera button; any other index opens the
     * chooser without the isTopic extra.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int whichButton) {
        if (whichButton == 0) {
            fileName = getPhotoFileName();
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断存储卡是否可用，存储照片文件
            if (Util.hasSdcard()) {
                File file = new File(getExternalCacheDir(), fileName);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(context, ChoosePictureActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only the camera request is handled; a cancelled result (code 0) adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 0) {
        } else {
            if (resultCode != 0) {
                switch (requestCode) {

                    case CAMERA_REQUEST_CODE:
                        File tempFile = new File(getExternalCacheDir(), fileName);
                        // Converts the cached file back to an absolute path by removing the file
                        // scheme from its URI, the same form the chooser stores.
                        String cameraUrl = Uri.fromFile(tempFile).toString().replace("file://", "");
                        Logger.e("cameraUrl:" + cameraUrl);
                        finalList.add(cameraUrl);
                        RefreshQunJuGridViewEvent event = new RefreshQunJuGridViewEvent();
                        // Triggers onEventMainThread, which redecodes every image in finalList
                        // including the new photo.
                        EventBus.getDefault().post(event);
                        break;
                }
            }
        }
    }

    /**
     * The feed type, the address and the event after success; QunJuPublishActivity posts to a
     * group instead. A null topic_id (no topic) is left out of the request.
     */
    protected String getFeedType() {
        return "topic";
    }

    protected String getSubmitUrl() {
        return "https://api.publish.example/submit/feed";
    }

    /**
     * The event posted after a successful publish; here it tells listeners to refresh the personal
     * feed.
     */
    protected Object getPublishedEvent() {
        return new PersonDynamicRefreshEvent();
    }

    /**
     * Produces "IMG_" followed by the date and time to the second, plus ".jpg"; two photos taken
     * within the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    //采集图片；从sd卡里获取图片
    private Bitmap getDiskBitmap(String pathString, int scale) {
        // Picks a power of the screen size as the decode sample. A bounds-only pass reads the
        // image size without loading the pixels.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int sWidth = display.getWidth();
        int sHeight = display.getHeight();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathString, opts);
        // Calculate inSampleSize
        int inSampleSize;

        int imageHeight = opts.outHeight;
        int imageWidth = opts.outWidth;

        // Integer division truncates the ratios. A 4000x3000 image on a 1080x1920 screen gives a
        // width ratio of 3 and a height ratio of 1, so the larger, 3, is used.
        int heightRatio = imageHeight / sHeight;
        int widthRatio = imageWidth / sWidth;

        if (widthRatio > heightRatio) {
            inSampleSize = widthRatio;
        } else {
            inSampleSize = heightRatio;
        }

        // Images no larger than the screen give ratios of 0, which become 1, meaning full size.
        if (inSampleSize <= 1) {
            inSampleSize = 1;
        }

        // scale multiplies the sample, so the example above becomes 30 for thumbnails. The decoder
        // rounds the sample down to a power of two, so 30 acts as 16.
        opts.inSampleSize = inSampleSize * scale;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathString, opts);

        return bitmap;


    }

    /**
     * Returning true consumes the back key, so the activity is not closed without confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // A first back press only closes an open emoji panel; only a later press reaches the exit
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
            publishFacePopupUtil.setFaceGone();
            popupWindow.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog = new CustomDialog.Builder(context)
                    .setIcon(R.drawable.my_dialog_sigh)
                    .setTitleBackgroundColor(Color.rgb(235, 237, 236))
                    .setDialogMode(0)
                    .setTitle("确认退出")
                    .setMessage("退出后，输入的内容将不会保存。")
                    .setNegativeButton("取消", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (TopicPublishActivity.this.dialog.isShowing()) {
                                        TopicPublishActivity.this.dialog.dismiss();
                                    }
                                }
                            })
                    .setPositiveButton("确认", new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SmileyPickerUtility.hideSoftInput(qunju_et_input);
                                    MyAdapter.mSelectedImage.clear();
                                    finish();
                                }
                            }).create();

            dialog.showDialog(0, 0, true);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Rotates the bitmap by the angle that ImageDispose reads from the file at this path, so
     * uploads are not sideways.
     */
    private Bitmap resizedBitmap(File file, Bitmap bitmap) {
        String path = file.getAbsolutePath();
        int degree = ImageDispose.readPictureDegree(path);
        Bitmap bitmap1 = ImageDispose.rotaingImageView(degree, bitmap);
        return bitmap1;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && popupWindow == null) {
            publishFacePopupUtil = PublishFacePopupUtil.getInstance();
            // The popup is built once, on the first focus gain, and reused afterwards.
            popupWindow = publishFacePopupUtil.getPopupWindow(qunju_et_input, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SmileyPickerUtility.hideSoftInput(qunju_et_input);
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar is registered with this listener; its tap hides the keyboard.
        switch (v.getId()) {
            case R.id.toolbar:
                SmileyPickerUtility.hideSoftInput(qunju_et_input);
                break;
        }
    }



}
