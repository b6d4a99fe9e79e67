/*
 * Screen where the user picks one of three work moods, types some text, can attach a photo from
 * the camera or gallery, and publishes it all as a feed entry. initViews wires up the toolbar and
 * the picture picker, onClick stores the chosen mood in moodType, and onActivityResult stores the
 * chosen picture as a URI string in imageUrl and shows a preview. When imageUrl is null, publish
 * posts the text and mood directly. Otherwise it fetches an upload token, scales and rotates the
 * picture, uploads the bytes, and only after that posts the feed with the picture's address. The
 * boolean flag blocks a second publish while one is still running, and the handled failure
 * branches set it back to true; on success the screen posts SaySomethingEvent and MoodChangeEvent,
 * stores the mood and finishes.
 */
package com.torsabex.wolonge.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.event.MoodChangeEvent;
import com.torsabex.wolonge.event.SaySomethingEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.ImageDispose;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.PublishFacePopupUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 说点什么 界面
 */
@EActivity(R.layout.activity_say_some_thing)
public class SaySomeThingActivity extends AppCompatActivity implements ActionSheet.ActionSheetListener, View.OnClickListener {
    public static final String TAG = "SaySomeThingActivity";
    /**
     * Mood codes sent as mood_type and stored through SPUtil.setMood. The field's default of 0
     * means no mood has been chosen yet, and publish will not proceed with it.
     */
    public static final int MOOD_TYPE_HAPPY = 1;
    public static final int MOOD_TYPE_GENERAL = 2;
    public static final int MOOD_TYPE_BAD = 3;
    public static final String SP_MOOD = "mood";
    /**
     * Request codes that onActivityResult switches on to tell a camera capture apart from a
     * gallery pick.
     */
    public static final int CAMERA_REQUEST_CODE = 200;
    public static final int ALBULM_REQUEST_CODE = 300;

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etSay;
    @ViewById
    TextView tvFaceHappy;
    @ViewById
    ImageButton ibFaceHappy;
    @ViewById
    LinearLayout llFaceHappy;
    @ViewById
    TextView tvFaceGeneral;
    @ViewById
    ImageButton ibFaceGeneral;
    @ViewById
    LinearLayout llFaceGeneral;
    @ViewById
    TextView tvFaceBad;
    @ViewById
    ImageButton ibFaceBad;
    @ViewById
    LinearLayout llFaceBad;

    @ViewById
    ImageView ivDefault;
    @ViewById
    ImageView ivDelete;
    @ViewById
    RelativeLayout rl;
    @ViewById
    ImageView ivSaySomeThingImg;
    @ViewById
    LinearLayout llBottom;
    @ViewById
    LinearLayout llWorkFeel;
    @ViewById
    LinearLayout llTop;
    @ViewById
    FrameLayout llRoot;

    @ViewById
    TextView tvTitle;

    /**
     * 本应用用户对工作态度
     * 1 快乐
     * 2 普通
     * 3 郁闷
     */
    private int moodType;

    /**
     * URI string of the attached picture, either a file URI or a content URI. Null means there is
     * no picture, which sends publish down the text-only path.
     */
    private String imageUrl;
    private ProgressDialog prDialog;
    /**
     * Filesystem path resolved from a gallery pick on API 19 and above.
     */
    private String path;
    /**
     * Output target for startPhotoZoom's crop, built from IMAGE_FILE_LOCATION in initViews.
     */
    Uri imageUri;
    /**
     * Upload key of the picture. It is kept as a field so the upload completion callback can build
     * the image address from it.
     */
    private String tag;
    /**
     * True when no publish is in progress. publish clears it before any request, and the failure
     * branches set it back so the user can retry.
     */
    private boolean flag = true;

    /**
     * Forwards the lifecycle to MobclickAgent for session analytics; it is paired with onPause
     * below.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Replaced in initViews with a file URI that points at temp.jpg in the app's external cache
     * directory.
     */
    private static String IMAGE_FILE_LOCATION = "";// 临时存储图片Uri

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard after onBackPressed, which may either dismiss the emoji
                // popup or show the leave-confirmation dialog.
                onBackPressed();
                SmileyPickerUtility.hideSoftInput(etSay);
            }
        });
        ivDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showActionSheet();
            }
        });
        IMAGE_FILE_LOCATION = "file://" + getExternalCacheDir()
                + "/temp.jpg";
        imageUri = Uri.parse(IMAGE_FILE_LOCATION);


        // 表情图标
        ivEmotions = (ImageView) findViewById(R.id.iv_emotions);
        // The bottom area stays hidden until a mood is picked in onClick.
        llBottom.setVisibility(View.GONE);
        // ivEmotions must be assigned above before setListener registers this activity as its
        // click listener.
        setListener();
    }


    /**
     * Sends clicks on the mood views, the text field and the emoji button to onClick. The preview
     * image is registered later, in onActivityResult.
     */
    private void setListener() {
        etSay.setOnClickListener(this);
        ivEmotions.setOnClickListener(this);
        llFaceHappy.setOnClickListener(this);
        ibFaceHappy.setOnClickListener(this);
        llFaceGeneral.setOnClickListener(this);
        ibFaceGeneral.setOnClickListener(this);
        llFaceBad.setOnClickListener(this);
        ibFaceBad.setOnClickListener(this);
    }

    /**
     * Tracks whether the emoji popup is showing, so the emoji button toggles between the popup and
     * the keyboard.
     */
    private boolean isShowPop;

    /**
     * Assigned in onWindowFocusChanged when the window gains focus, and used by onClick and
     * onBackPressed.
     */
    private PopupWindow popupWindow;

    private ImageView ivEmotions;

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each mood's container and face button share one case, so tapping
        // either one selects that mood.
        switch (v.getId()) {
            case R.id.iv_emotions:

                // The first tap hides the soft keyboard, swaps the icon to a keyboard, and shows
                // the emoji popup at the bottom of the root. The next tap reverses all three.
                if (!isShowPop) {
                    isShowPop = true;
                    // 表情输入
                    SmileyPickerUtility.hideSoftInput(etSay);
                    ivEmotions.setImageResource(R.drawable.keyboard);
                    popupWindow.showAtLocation(findViewById(R.id.ll_root),
                            Gravity.BOTTOM, 0, 0);
                } else if (isShowPop) {
                    isShowPop = false;
                    // 隐藏表情选择框
                    SmileyPickerUtility.showKeyBoard(etSay);
                    ivEmotions.setImageResource(R.drawable.face_button);
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_face_happy:
            case R.id.ib_face_happy:
                // Selecting a mood records its code, greys out all three faces, reveals the bottom
                // area, and then colours only the chosen face green. resetFaces must run before
                // the highlight, or the previous choice would stay green.
                moodType = MOOD_TYPE_HAPPY;
                resetFaces();
                llBottom.setVisibility(View.VISIBLE);
                ibFaceHappy.setImageResource(R.drawable.face_mood_happy_green);
                tvFaceHappy.setTextColor(UIUtils.getColor(R.color.green_69B98C));
                break;
            case R.id.ll_face_general:
            case R.id.ib_face_general:
                moodType = MOOD_TYPE_GENERAL;
                resetFaces();
                llBottom.setVisibility(View.VISIBLE);
                ibFaceGeneral.setImageResource(R.drawable.face_mood_general_green);
                tvFaceGeneral.setTextColor(UIUtils.getColor(R.color.green_69B98C));
                break;
            case R.id.ll_face_bad:
            case R.id.ib_face_bad:
                moodType = MOOD_TYPE_BAD;
                resetFaces();
                llBottom.setVisibility(View.VISIBLE);
                ibFaceBad.setImageResource(R.drawable.face_mood_bad_green);
                tvFaceBad.setTextColor(UIUtils.getColor(R.color.green_69B98C));
                break;


            // This listener is only set once a picture is attached. It opens a full-screen viewer
            // for the current imageUrl.
            case R.id.iv_say_some_thing_img:
                Intent intent = new Intent(this, ShowImageActivity.class);
                intent.putExtra("url", imageUrl);
                startActivity(intent);
                break;

        }
    }

    /**
     * Puts all three mood faces back to their grey icon and grey label colour.
     */
    private void resetFaces() {
        ibFaceHappy.setImageResource(R.drawable.face_mood_happy_gray);
        tvFaceHappy.setTextColor(UIUtils.getColor(R.color.gray_D0D0D0));
        ibFaceGeneral.setImageResource(R.drawable.face_mood_general_gray);
        tvFaceGeneral.setTextColor(UIUtils.getColor(R.color.gray_D0D0D0));
        ibFaceBad.setImageResource(R.drawable.face_mood_bad_gray);
        tvFaceBad.setTextColor(UIUtils.getColor(R.color.gray_D0D0D0));
    }

    /**
     * A press on the root layout closes the keyboard. Only ACTION_DOWN is handled, so one gesture
     * triggers it once.
     */
    @Touch(R.id.ll_root)
    void parentTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SmileyPickerUtility.hideSoftInput(etSay);
        }
    }

    /**
     * Clearing imageUrl makes the next publish take the text-only path. The preview container is
     * hidden and the add-picture button comes back.
     */
    @Click(R.id.iv_say_some_thing_delete)
    void deleteImg() {
        imageUrl = null;
        rl.setVisibility(View.GONE);
        ivDefault.setVisibility(View.VISIBLE);
    }

    /**
     * 显示选择图片的对话框
     */
    public void showActionSheet() {
        // Dialog with camera, gallery and cancel choices. The camera choice writes the shot to
        // avatar.jpg in the external cache directory, which is where onActivityResult reads it
        // back. The gallery choice uses ACTION_GET_CONTENT for images below API 19, and
        // ACTION_OPEN_DOCUMENT with any type from 19 on.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setDialogMode(5)
                .setTitle("选择图片")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setCameraButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 选中照相机
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Without an SD card, no camera intent is started and the tap does
                        // nothing.
                        if (Util.hasSdcard()) {
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), "/avatar.jpg")));
                            startActivityForResult(camera, CAMERA_REQUEST_CODE);
                        }
                    }
                })
                .setPictureButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Below API 19 the returned Uri is used as it is; from 19 on,
                        // onActivityResult turns it into a file path. These two branches must stay
                        // in step with the two branches there.
                        if (Build.VERSION.SDK_INT < 19) {
                            Intent albulm = new Intent();
                            albulm.setAction(Intent.ACTION_GET_CONTENT);
                            albulm.setType("image/*");
                            startActivityForResult(albulm, ALBULM_REQUEST_CODE);

                        } else {
                            Intent albulm = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            albulm.addCategory(Intent.CATEGORY_OPENABLE);
                            albulm.setType("*/*");
                            startActivityForResult(albulm, ALBULM_REQUEST_CODE);
                        }

                    }
                })
                .create();
        dialog.showDialog(0, CustomDialog.getY(this) - 60, true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_say_some_thing, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Publish consumes the item and reports true. Any other item goes to the superclass, and
        // its result is returned.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.action_publish:
                publish();
                break;

            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }


    /**
     * 选择相册或者照相机
     *
     * @param actionSheet
     * @param index       0照相机1相册
     */
    @Override
    @Deprecated
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Same camera and gallery handling as showActionSheet, for the ActionSheet callback. Index
        // 0 is the camera, and any other index is the gallery.
        if (index == 0) {
            // 选中照相机
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Util.hasSdcard()) {
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), "/avatar.jpg")));
                startActivityForResult(camera, CAMERA_REQUEST_CODE);
            }
        } else {

            if (Build.VERSION.SDK_INT < 19) {
                Intent albulm = new Intent();
                albulm.setAction(Intent.ACTION_GET_CONTENT);
                albulm.setType("image/*");
                startActivityForResult(albulm, ALBULM_REQUEST_CODE);

            } else {
                Intent albulm = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                albulm.addCategory(Intent.CATEGORY_OPENABLE);
                albulm.setType("*/*");
                startActivityForResult(albulm, ALBULM_REQUEST_CODE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled result is ignored. For the two request codes below, the picture is
        // stored in imageUrl and loaded into the preview.
        if (resultCode != Activity.RESULT_CANCELED) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;

            // Decode target of 100 dp square, rounded to pixels. Density 2.0 gives (int)(200 +
            // 0.5) = 200 px, and density 1.5 gives (int)(150.5) = 150 px.
            ImageSize imageSize = new ImageSize((int) (100 * density + 0.5), (int) (100 * density + 0.5));
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // This is the same path the camera intent was given as EXTRA_OUTPUT, so the
                    // data in the result intent is not read here.
                    File tempFile = new File(getExternalCacheDir(), "/avatar.jpg");
                    imageUrl = Uri.fromFile(tempFile).toString();
                    // Loads asynchronously: the preview bitmap is set only when loading completes,
                    // while imageUrl is already set for publish.
                    ImageLoader.getInstance().loadImage(imageUrl, imageSize, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ivSaySomeThingImg.setImageBitmap(loadedImage);
                        }
                    });

                    break;

                case ALBULM_REQUEST_CODE:

                    if (Build.VERSION.SDK_INT < 19) {
                        // Below API 19 the picker's Uri is stored directly. If it is a content
                        // URI, publish resolves it through getRealPathFromUri.
                        imageUrl = data.getData().toString();
                        ImageLoader.getInstance().loadImage(imageUrl, imageSize, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ivSaySomeThingImg.setImageBitmap(loadedImage);
                            }
                        });
                    } else {
                        // From API 19 the document Uri is turned into a filesystem path and
                        // wrapped as a file URI. Both the image loader and publish's URL parsing
                        // accept that form.
                        path = Util.getPath(this, data.getData());
                        imageUrl = Uri.fromFile(new File(path)).toString();//这里是构建imageloader的必须
                        ImageLoader.getInstance().loadImage(imageUrl, imageSize, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ivSaySomeThingImg.setImageBitmap(loadedImage);
                            }
                        });

                    }
                    break;
            }


            // Swaps the add-picture button for the preview and its delete button.
            rl.setVisibility(View.VISIBLE);
            ivSaySomeThingImg.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            ivDefault.setVisibility(View.GONE);

            // Clicking the preview now goes to onClick, which opens the full-screen viewer.
            ivSaySomeThingImg.setOnClickListener(this);
        }
    }

    /**
     * Builds a system crop intent for a 1:1, 400 by 400 JPEG. The result is written to imageUri
     * instead of being returned in the intent, and the activity result arrives with request code
     * 11.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);

        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, 11);
    }

    /**
     * Makes the keyboard toggle listener register only on the first focus gain.
     */
    private boolean once = true;

    /**
     * 发布
     */
    private void publish() {
        // moodType stays 0 until a mood face is tapped, so publishing without a mood only shows a
        // toast.
        if (moodType == 0) {
            Util.showToast("请先选择今天的工作心情");
            return;
        }
        // When flag is false, an earlier publish is still running, and the outer else only shows a
        // please-wait dialog.
        if (flag) {

            // Cleared before any network call, so a second tap on publish cannot start a duplicate
            // request.
            flag = false;
            if (imageUrl == null) {

                // 上传了文字、工作心情
                String content = etSay.getText().toString().trim();

                // Text is required on both paths. Empty or whitespace-only input restores flag and
                // returns before any request is made.
                if (TextUtils.isEmpty(content)) {

                    Util.showToast(this, "请输入文字后再发布");
                    flag = true;
                    return;
                }

                final AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // The text-only feed sends an empty imageurl; the picture path sends the uploaded
                // picture's address instead.
                params.add("imageurl", "");
                params.add("feed_type", "mood");
                params.add("mood_type", moodType + "");
                params.add("content", content);


                Logger.e(TAG, params.toString());
                // Posts the form with the common headers from Util.getCommenHeader, and the
                // handler below receives the reply.
                client.post(SaySomeThingActivity.this, "https://api.sample.example/submit/feed", Util.getCommenHeader(SaySomeThingActivity.this), params, null, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {


                        String response = new String(bytes);
                        Logger.e(TAG, response);

                        BaseDataBean baseDataBean = null;


                        // A parse failure shows the server-error toast and restores flag.
                        // baseDataBean stays null, so nothing below it runs.
                        try {
                            baseDataBean = ParseUtil.getBaseDataBean(response);
                        } catch (JsonToBeanException e) {

                            Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                            flag = true;

                        }

                        if (baseDataBean != null) {
                            // Code 200 means success: notify feed listeners, store the mood,
                            // broadcast the mood change, and close the screen. Any other code
                            // restores flag so the user can try again.
                            if (baseDataBean.getCode() == 200) {
                                Util.showToast(SaySomeThingActivity.this, "发布成功");


                                EventBus.getDefault().post(new SaySomethingEvent());
                                SPUtil.setMood(moodType);
                                EventBus.getDefault().post(new MoodChangeEvent().setMoodType(moodType));
                                finish();
                            } else {
                                flag = true;
                            }
                        }


                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        Util.showToast(SaySomeThingActivity.this, "发布失败");
                        flag = true;
                    }
                });
            } else {

                final String content = etSay.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Util.showToast(this, "请输入文字后再发布");
                    flag = true;
                    return;
                }
                final AsyncHttpClient client = new AsyncHttpClient();

                // The picture path has three steps: fetch an upload token, upload the picture with
                // UploadManager, then post the feed with the picture's address. Each step starts
                // only from the previous step's success callback.
                client.get(this, "https://api.sample.example/api/qiniu/token", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                        File file = null;
                        try {
                            Logger.e("****imageUrl" + imageUrl);
                            if (imageUrl.startsWith("content:")) {
                                file = new File(getRealPathFromUri(SaySomeThingActivity.this, Uri.parse(imageUrl)));
                            } else {
                                URL url = new URL(imageUrl);
                                Logger.e("url" + url);
                                file = new File(url.toURI());
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // Read again here, so the feed carries the text as it is when the token
                        // arrives.
                        final String content = etSay.getText().toString().trim();

                        String response = new String(bytes);
                        Logger.e("response" + response);
                        Gson gson = Util.getGson();


                        try {
                            // The token reply is parsed as a JSON object of string values, and its
                            // first value is taken as the token. A null or empty map skips the
                            // upload.
                            Map<String, String> fromJson = gson.fromJson(response, (new TypeToken<Map<String, String>>() {
                            }).getType());
                            if (fromJson != null && fromJson.size() > 0) {
                                String token = fromJson.values().iterator().next();

                                final WolongeApplication application = (WolongeApplication) getApplication();
                                UploadManager uploadManager = application.getUploadManager();
                                Logger.e("file.getPath()" + file.getPath());
                                Logger.e("file.getPath()" + file.getAbsolutePath());
                                // Decodes the file scaled down, then rotates it by the degree
                                // ImageDispose reads from the original file, before encoding it as
                                // JPEG at quality 100.
                                Bitmap bit = Util.compressBigImage(file.getPath());
                                Bitmap resizedBitmap = resizedBitmap(file, bit);

                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 把压缩后的数据存放到baos中

                                Logger.e(token);

                                // The upload key is built from the Etag of the original file's
                                // contents, so the same file always gets the same key.
                                tag = "uploadfiles/feedsubmitimg/" + Etag.file(file) + ".jpg";
                                // Shown during the upload and dismissed in the completion handler
                                // whatever the outcome.
                                prDialog = ProgressDialog.show(SaySomeThingActivity.this, null, "图片上传中，请稍后。");
                                prDialog.setCanceledOnTouchOutside(true);
                                uploadManager.put(baos.toByteArray(), tag, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject result) {
                                        Logger.e(String.valueOf(result));
                                        if (prDialog != null)
                                            prDialog.dismiss();
                                        // A failed upload stops here with a toast and restores
                                        // flag, and no feed is posted.
                                        if (!info.isOK()) {
                                            Util.showToast(SaySomeThingActivity.this, "图片上传失败");
                                            flag = true;
                                            return;
                                        }

                                        AsyncHttpClient client = new AsyncHttpClient();
                                        RequestParams params = new RequestParams();
                                        // The feed's image address is a static host prefix plus
                                        // the same key the bytes were uploaded under.
                                        params.add("imageurl", "https://static.sample.example/" + tag);
                                        params.add("feed_type", "mood");
                                        params.add("mood_type", moodType + "");
                                        params.add("content", content);

                                        Logger.e(TAG, params.toString());
                                        client.post(SaySomeThingActivity.this, "https://api.sample.example/submit/feed", Util.getCommenHeader(SaySomeThingActivity.this), params, null, new AsyncHttpResponseHandler() {

                                            @Override
                                            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                                                String response = new String(bytes);
                                                Logger.e(TAG, response);

                                                BaseDataBean baseDataBean = null;


                                                try {
                                                    baseDataBean = ParseUtil.getBaseDataBean(response);
                                                } catch (JsonToBeanException e) {

                                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                                    flag = true;

                                                }
                                                if (baseDataBean != null) {
                                                    // Same success handling as the text-only path,
                                                    // except that flag is also set back to true after
                                                    // finishing.
                                                    if (baseDataBean.getCode() == 200) {
                                                        Util.showToast(SaySomeThingActivity.this, "发布成功");
                                                        EventBus.getDefault().post(new SaySomethingEvent());
                                                        SPUtil.setMood(moodType);
                                                        EventBus.getDefault().post(new MoodChangeEvent().setMoodType(moodType));
                                                        finish();
                                                        flag = true;
                                                    } else {
                                                        flag = true;
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                                Util.showToast(SaySomeThingActivity.this, "发布失败了");
                                                flag = true;
                                            }
                                        });
                                    }
                                }, null);

                            }


                        } catch (Exception e) {
                            // Any exception thrown while parsing the token, decoding, or starting
                            // the upload lands here; it shows a failure toast and restores flag.
                            e.printStackTrace();
                            Util.showToast(SaySomeThingActivity.this, "发布失败");
                            flag = true;
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // The token request failed, so nothing was uploaded; flag is restored for
                        // a retry.
                        Logger.e(i + "");
                        Util.showToast(SaySomeThingActivity.this, "图片上传失败");
                        flag = true;
                    }
                });


            }
        } else {
            // 正在上传中，请稍后...
            new AlertDialog.Builder(this).setTitle("").setMessage("消息正在上传，请稍后！").setPositiveButton("确定", null).show();
        }

    }

    /**
     * Rotates the bitmap by the degree ImageDispose reads from the file at its absolute path, and
     * returns the rotated bitmap. The parameter is reused to hold the result.
     */
    private Bitmap resizedBitmap(File file, Bitmap resizedBitmap) {
        int digree = ImageDispose.readPictureDegree(file.getAbsolutePath());
        resizedBitmap = ImageDispose.rotaingImageView(digree, resizedBitmap);
        return resizedBitmap;
    }

    /**
     * Queries the content resolver for the DATA column of the given Uri and returns the value in
     * the first row. The cursor is closed in finally, even when the query or the read throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Obtained through PublishFacePopupUtil.getInstance on each focus gain. It builds the emoji
     * popup and reports when it shows and hides.
     */
    private PublishFacePopupUtil publishFacePopupUtil;

    /**
     * 表情的初始化
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Popup creation waits for window focus, and popupWindow is built once and then reused.
        if (hasFocus) {
            publishFacePopupUtil = PublishFacePopupUtil.getInstance();
            if (popupWindow == null)
                popupWindow = publishFacePopupUtil.getPopupWindow(etSay, this);

            if (once) { // 保证 FacePopupUtil只被注册一次
                publishFacePopupUtil.setToggleListener(new PublishFacePopupUtil.InputMethodToggleListener() {

                    @Override
                    public void show() {

                        // On show, the top section slides up by the mood row's height over 400 ms;
                        // on hide, it slides back to 0. getHeight is read when show runs, so the
                        // offset matches the row's laid-out height.
                        ObjectAnimator.ofFloat(llTop, "translationY", -llWorkFeel.getHeight()).setDuration(400).start();
                    }

                    @Override
                    public void hide() {
                        ObjectAnimator.ofFloat(llTop, "translationY", 0).setDuration(400).start();
                    }

                });

                once = false;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji popup. Only when the popup is closed does it ask for
        // confirmation before leaving, since leaving drops the unsent text and picture.
        if (popupWindow.isShowing()) {
            publishFacePopupUtil.setFaceGone();
            popupWindow.dismiss();
        } else {
            new CustomDialog.Builder(this)
                    .setIcon(R.drawable.my_dialog_sigh)
                    .setTitle("提示")
                    .setTitleBackgroundColor(Color.rgb(0xeb, 0xed, 0xec))
                    .setMessage("你确定离开此页面吗？您输入的内容将无法保存？")
                    .setNegativeButton("继续编辑", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming finishes the activity without publishing anything.
                            finish();
                        }
                    })
                    .create()
                    .showDialog(0, 0, true);


        }
    }
}
