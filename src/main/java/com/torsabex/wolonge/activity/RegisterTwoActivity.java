/*
 * Second registration step: it collects an avatar, a sex, a city and either work details or a
 * field of study, posts them to the registration endpoint, and then logs in on its own with the
 * username and password passed in as extras. The avatar goes through a chain of activity results.
 * The action sheet opens the camera or a picker, that result opens a 1:1 crop that writes to
 * temp.jpg in the external cache, and the crop result fetches an upload token and sends the
 * compressed image to Qiniu storage, keeping the storage key in tag. Submitting from the toolbar
 * menu is refused while tag is null, and canSubmitflag is cleared when a submit starts and set
 * back on each validation or request failure. After a successful login the HTTP cookies are copied
 * into the WebView cookie manager, the login data is saved to preferences, a LoginSuccessEvent is
 * posted and the main screen opens.
 */
package com.torsabex.wolonge.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torsabex.wolonge.MainActivity_;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.LoginDataBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.event.LoginSuccessEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SmileyPickerUtility;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;
import com.rey.material.app.ToolbarManager;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.message.BasicHeader;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * AndroidAnnotations generates a RegisterTwoActivity_ subclass that injects the views and extras
 * marked below, in the same way MainActivity_ and LoginActivity_ are launched here.
 */
@EActivity(R.layout.activity_register_two)
public class RegisterTwoActivity extends ActionBarActivity implements ActionSheet.ActionSheetListener, RadioGroup.OnCheckedChangeListener {
    static final String CHANGE_CITY = "change_city";
    private static final String SELECT_TIME = "SELECT_TIME";
    /**
     * initViews fills this with a file URI for temp.jpg in the external cache; the crop writes to
     * that file and the upload step reads the same file back.
     */
    private static String IMAGE_FILE_LOCATION = "";
    /**
     * These request codes route results in onActivityResult; the crop step uses the literal 11
     * instead.
     */
    public static final int CAMERA_REQUEST_CODE = 200;
    public static final int ALBULM_REQUEST_CODE = 300;
    private ToolbarManager manager;
    @ViewById
    TextView tvSelectCity;
    @ViewById
    TextView tvSelectTime;
    @Extra
    String username;
    Uri imageUri;

    @ViewById
    EditText etZy;
    @ViewById
    ImageView ivAvatar;
    @ViewById
    android.widget.TextView tvUname;
    @ViewById
    RadioButton rbWorking;
    @ViewById
    RadioButton rbStudent;
    @ViewById
    RadioGroup rgSelectWorkStudent;
    @ViewById
    RadioGroup rgSex;
    @ViewById
    EditText etUnivercity;//学校
    @ViewById
    View llRoot;
    @ViewById
    View llWork;
    @ViewById
    View llStudent;
    @ViewById
    EditText etCompany;//公司
    @Extra
    String password;
    /**
     * Set by the time dialog and sent as start_year and start_month only for the working role.
     */
    private int selectYear;
    private int selectMonth;

    /**
     * These IDs come from the city dialog and stay 0 until a city is picked, but submission checks
     * the city label before it sends them.
     */
    private int selectProvinceID;
    private int selectCityID;
    /**
     * Storage key of the uploaded avatar, in the form uploadfiles/avatar/<hash>.jpg; null blocks
     * submission with the upload-avatar toast.
     */
    private String tag;
    @ViewById
    Toolbar toolbar;
    @ViewById
    View flRoot;
    @Extra
    String logintoken;
    private boolean canSubmitflag = true;

    @Override
    public void onResume() {
        super.onResume();
        // The paired onResume and onPause calls let the Umeng analytics agent track visits to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());

        // onCreateOptionsMenu and onPrepareOptionsMenu both delegate to this manager, so it has to
        // exist before the menu is built.
        manager = new ToolbarManager(this, toolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // It is built here because getExternalCacheDir needs the activity; imageUri must be set
        // before startPhotoZoom passes it as the crop output.
        IMAGE_FILE_LOCATION = "file://" + getExternalCacheDir() + "/temp.jpg";//裁剪后图片的保存位置
        imageUri = Uri.parse(IMAGE_FILE_LOCATION);

        rgSelectWorkStudent.setOnCheckedChangeListener(this);

        // The name label is read from the pre_user_info preferences, not from the username extra,
        // which this local variable shadows.
        SharedPreferences userPre = getSharedPreferences("pre_user_info", 0);
        String username = userPre.getString("username", "");
        tvUname.setText(username);
        etCompany.setOnClickListener(etOnClic);
        etUnivercity.setOnClickListener(etOnClic);
        etZy.setOnClickListener(etOnClic);
        // Any touch-down on the root hides the keyboard, and returning false lets the touch carry
        // on to the child views.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SmileyPickerUtility.hideSoftInput(etCompany);
                }
                return false;
            }
        });
    }

    View.OnClickListener etOnClic = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Click(R.id.tv_select_city)
    void changeCity() {
        // Mode 1 with the extra option is the city picker; the callback stores the label text,
        // which submission checks, and both IDs, which submission sends.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this).setDialogMode(1).setHasOtherOption(true).setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelectChoose(SelectResultBean selectBean) {
                tvSelectCity.setText(selectBean.getSelectCity());
                selectProvinceID = selectBean.getSelectProvinceID();
                selectCityID = selectBean.getSelectCityID();
            }
        }).create();
        // The vertical offset is a quarter of CustomSelectDialog.getY plus 40; for example, 1920
        // gives 1920 / 4 + 40 = 520.
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
    }

    @Click(R.id.btn_change_avatar)
    void changeAvatar() {
        showActionSheet();
    }


    @Click(R.id.tv_select_time)
    void selectTime() {
        // Mode 0 is the year/month picker used for the start of work.
        CustomSelectDialog dialog = new CustomSelectDialog.Builder(this).setDialogMode(0).setOnSelectListener(new OnSelectListener() {
            @Override
            public void onSelectChoose(SelectResultBean selectBean) {
                selectYear = selectBean.getSelectYear();
                selectMonth = selectBean.getSelectMonth();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                int nowYear = calendar.get(Calendar.YEAR);
                int nowMonth = calendar.get(Calendar.MONTH);
                // Calendar.MONTH counts from zero, so one is added before the comparison. In March
                // nowMonth is 2, so month 4 of the current year is rejected, month 3 is accepted,
                // and any later year is rejected.
                if (selectYear > nowYear || (selectYear == nowYear && selectMonth > (nowMonth + 1))) {
                    Util.showToast(RegisterTwoActivity.this, "不能超过当前时间");
                } else {
                    // A non-empty label is what submission treats as "time chosen"; it shows
                    // year-month, such as 2 and 5 becoming "2-5" in shape.
                    tvSelectTime.setText(selectBean.getSelectYear() + "-" + selectBean.getSelectMonth());
                }
            }
        }).create();
        dialog.showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
    }


    /**
     * Camera is index 0 and album is index 1; both are handled in onOtherButtonClick through the
     * ActionSheetListener this class implements.
     */
    public void showActionSheet() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        manager.createMenu(R.menu.menu_register_two);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_finish) {
            // Clearing the flag before validation stops a second tap from sending a duplicate
            // request; every early return below sets it back to true so the user can retry.
            if (canSubmitflag) {
                canSubmitflag = false;
                // tag is assigned as soon as an upload starts and is reset to null only when the
                // upload reports failure.
                if (tag == null) {
                    Util.showToast(this, getString(R.string.please_upload_avatar));
                    canSubmitflag = true;
                } else {
                    String sex;
                    // Male maps to "1" and female to "0"; with no sex checked the submit stops
                    // here.
                    switch (rgSex.getCheckedRadioButtonId()) {
                        case R.id.rb_male:
                            sex = "1";
                            break;
                        case R.id.rb_female:
                            sex = "0";
                            break;
                        default:
                            Util.showToast(this, getString(R.string.please_select_sex));
                            canSubmitflag = true;
                            return true;
                    }

                    if (TextUtils.isEmpty(tvSelectCity.getText().toString().trim())) {
                        Util.showToast(this, getString(R.string.please_select_city));
                        canSubmitflag = true;
                    } else {
                        String status;
                        RequestParams params = new RequestParams();
                        // Working sends status 1 with functions taken from etCompany, plus the
                        // start year and month. Student sends status 3 with discipline taken from
                        // etZy. With no role checked the submit stops.
                        switch (rgSelectWorkStudent.getCheckedRadioButtonId()) {
                            case R.id.rb_working:
                                String zy = etCompany.getText().toString();
                                if (!TextUtils.isEmpty(zy)) {
                                    params.add("functions", zy);
                                } else {
                                    Util.showToast(this, getString(R.string.please_input_zy));
                                    canSubmitflag = true;
                                    return true;
                                }
                                if (!TextUtils.isEmpty(tvSelectTime.getText().toString().trim())) {
                                    // The values come from the stored fields, not from the label
                                    // text, so a label y-m sends y and m as separate parameters.
                                    params.add("start_year", "" + selectYear);
                                    params.add("start_month", "" + selectMonth);
                                } else {
                                    Util.showToast(this, getString(R.string.please_select_working_time));
                                    canSubmitflag = true;
                                    return true;
                                }
                                status = "1";
                                break;
                            case R.id.rb_student:
                                status = "3";
                                String zhy = etZy.getText().toString();
                                if (!TextUtils.isEmpty(zhy)) {
                                    params.add("discipline", zhy);
                                } else {
                                    Toast.makeText(this, getString(R.string.please_input_your_zy), Toast.LENGTH_LONG).show();
                                    Toast.makeText(this, getString(R.string.select_working_or_student), Toast.LENGTH_LONG).show();
                                    canSubmitflag = true;
                                    return true;
                                }
                                break;
                            default:
                                Util.showToast(this, "请选择角色");
                                canSubmitflag = true;
                                return true;
                        }
                        // Province and city are sent as their numeric IDs in decimal text.
                        params.add("city", "" + selectCityID);
                        params.add("province", "" + selectProvinceID);
                        params.add("status", status);
                        // The avatar URL is a fixed static-host prefix with the storage key
                        // appended.
                        params.add("user_avatar", "https://static.service.example/" + tag);
                        params.add("user_sex", sex);
                        Logger.e("registerTwoActivity" + params.toString());
                        AsyncHttpClient client = new AsyncHttpClient();
                        // This uses this class's getCommenHeader, which can carry the logintoken
                        // cookie; the later login call uses Util.getCommenHeader instead.
                        client.post(this, "https://api.service.example/api/register/commonRegStep2", getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Logger.e("注册成功的返回值" + s);
                                BaseDataBean bdb = null;
                                // If parsing fails, bdb stays null, so the else branch below also
                                // runs and both the server-error and register-failed toasts
                                // appear.
                                try {
                                    bdb = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    canSubmitflag = true;
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }
                                if (bdb != null && bdb.getCode() == 200) {
                                    Util.showToast(RegisterTwoActivity.this, getString(R.string.register_success));
                                    // The preference flags are reset before login starts, because
                                    // a successful login finishes this activity.
                                    SetQunjuGuidToSP();
                                    login(username, password);
                                } else {
                                    Util.showToast(RegisterTwoActivity.this, getString(R.string.register_failed));
                                    canSubmitflag = true;
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Util.showToast(RegisterTwoActivity.this, getString(R.string.register_failed_check_net));
                                canSubmitflag = true;
                            }
                        });


                    }
                }
            } else {//不允许重复点击提交
                Util.showToast(this, "正在完成注册，请稍后！");
            }
        }
        return true;

    }

    /**
     * Both flags are set to false in the config preferences; commit writes them synchronously
     * before the login request goes out.
     */
    private void SetQunjuGuidToSP() {
        SharedPreferences configPref = getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = configPref.edit();
        edit.putBoolean("hasSetQunjuOccupation", false);
        edit.putBoolean("hasSetQunjuCompany", false);
        edit.commit();
    }

    /**
     * 注册成功自动登录
     * @param phone
     * @param pwd
     */
    private void login(String phone, String pwd) {
        // If either credential is empty, no login is attempted and the user stays on this screen
        // after the success toast.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
            final AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // An email address is sent under the email key to the email login endpoint; anything
            // else is sent as mobile to the mobile endpoint.
            boolean isEmail = Util.checkEmail(phone);//邮箱注册的用户用邮箱登录
            params.add(isEmail ? "email" : "mobile", phone);
            params.add("passwd", Util.getMD5(pwd));
            params.add("device", Util.getSystemVersion());
            SharedPreferences userPre = getSharedPreferences("pre_session", 0);
            String cid = userPre.getString("client_id", "");
            // clientId is added only when one was stored in pre_session.
            if (!TextUtils.isEmpty(cid))
                params.add("clientId", cid);
            // Clearing the persistent store first means that the cookies copied by syncCookie come
            // only from this login response.
            PersistentCookieStore myCookieStore = new PersistentCookieStore(getApplicationContext());
            myCookieStore.clear();
            client.setCookieStore(myCookieStore);
            client.post(this, isEmail ? "https://api.service.example/api/login/doEmailLogin" : "https://api.service.example/api/login/doMobileLogin", Util.getCommenHeader(this), params, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String s = new String(responseBody);
                    Logger.e(s);
                    Util.getGson();
                    // Cookies are copied before parsing, so the WebView gets them even if the body
                    // later fails to parse.
                    syncCookie(client);
                    try {
                        LoginDataBean ldb = ParseUtil.getLoginDataBean(s);
                        // Code 200 saves the login data, announces the login and replaces this
                        // screen with the main screen. Code 500 sends the user to manual login.
                        // Any other code does nothing.
                        if (ldb != null && ldb.getCode() == 200) {
                            final SharedPreferences prefer = getSharedPreferences("pre_user_info", MODE_PRIVATE);
                            Util.putLoginData(prefer, ldb);
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            MainActivity_.intent(RegisterTwoActivity.this).start();
                            finish();
                        } else if (ldb != null && ldb.getCode() == 500) {
                            Util.showToast(RegisterTwoActivity.this, "自动登录失败，请手动重试！");
                            // This activity is not finished here, so going back from the login
                            // screen returns to it.
                            LoginActivity_.intent(RegisterTwoActivity.this).start();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }
    }

    public boolean isShowOnLineLog() {
        return false;
    }


    /**
     * Four fixed headers are always sent; a fifth cookie header is added only when logintoken is
     * non-null and non-empty. The VM value is sent exactly as written.
     */
    public Header[] getCommenHeader(Context context) {
        List<Header> list = new ArrayList<>();
        BasicHeader h = new BasicHeader("X-REQUESTED-WITH", "XMLHttpRequest");
        list.add(h);
        h = new BasicHeader("SERVICE", "WLGAPP-android");
        list.add(h);
        h = new BasicHeader("user-agent", "Android");
        list.add(h);
        h = new BasicHeader("VM", "2016010401");
        list.add(h);
        String loginToken = logintoken;
        if (loginToken != null && !"".equals(loginToken)) {
            h = new BasicHeader("cookie", "logintoken=" + loginToken);
            list.add(h);
        }
        return list.toArray(new Header[list.size()]);
    }

    //把请求得到的cookie同步到WebView的CookieManager中
    public void syncCookie(AsyncHttpClient client) {
        // The client keeps its cookie store in its HttpContext under http.cookie-store; after
        // login this is the PersistentCookieStore that login installed.
        CookieStore cookieStore = (CookieStore) client.getHttpContext().getAttribute("http.cookie-store");
        List<Cookie> cookies = cookieStore.getCookies();
        // 获取到所有的cookie
        CookieSyncManager.createInstance(getApplicationContext());
        // CookieSyncManager.createInstance above has to run before CookieSyncManager.getInstance
        // is called at the end of this method.
        CookieManager cookieManager = CookieManager.getInstance();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie eachCookie = cookies.get(i);
            // Only name=value is copied; domain, path and expiry are dropped, and each cookie is
            // set against the API host.
            String cookieString = eachCookie.getName() + "=" + eachCookie.getValue();
            cookieManager.setCookie("https://api.service.example", cookieString);
            Logger.e("cookie : " + eachCookie.getName());
        }
        // sync asks the cookie manager to write the cookies to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        manager.onPrepareMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without external storage the camera is not started and nothing happens.
            if (Util.hasSdcard()) {
                // The camera writes the full picture to avatar.jpg in the external cache; the
                // camera result reads that same file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(getExternalCacheDir(),
                                "/avatar.jpg")));
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        } else {
            // Below API 19, ACTION_GET_CONTENT is limited to images. From 19 on,
            // ACTION_OPEN_DOCUMENT accepts any openable type, and its result is later turned into
            // a file path by Util.getPath.
            if (Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, ALBULM_REQUEST_CODE);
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
        // Any cancelled step ends the chain here, so a cancelled crop leaves the earlier avatar
        // and tag unchanged.
        if (resultCode == RESULT_CANCELED) {//resultCode 0 拍照前取消
            return;
        }
        if (resultCode == RESULT_CANCELED) {//resultCode 0  相册选择图片前取消
            return;
        }
        // Flow: 200 or 300 leads to a crop, and the crop result 11 leads to token fetch, upload
        // and preview.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // This rebuilds the same avatar.jpg path that the camera intent was told to write
                // to.
                File tempFile = new File(getExternalCacheDir(), "/avatar.jpg");
                startPhotoZoom(Uri.fromFile(tempFile));
                break;
            case ALBULM_REQUEST_CODE:
                if (Build.VERSION.SDK_INT < 19) {
                    startPhotoZoom(data.getData());
                } else {
                    // From API 19 the picked document URI is turned into a file path and wrapped
                    // as a file URI before the crop starts.
                    String path = Util.getPath(this, data.getData());
                    startPhotoZoom(Uri.fromFile(new File(path)));
                }
                break;
            // The cropped image is at imageUri, that is temp.jpg in the external cache, not in the
            // result Intent.
            case 11:
                final AsyncHttpClient client = new AsyncHttpClient();
                // An upload token is fetched first; this request carries none of the custom
                // headers.
                client.get(this, "https://api.service.example/api/qiniu/token", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String s = new String(responseBody);
                        Gson gson = Util.getGson();
                        try {
                            Map<String, String> map = gson.fromJson(s, new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (map != null && map.size() > 0) {
                                // The first value of the parsed JSON object is taken as the token,
                                // so the response is expected to carry it as its only or first
                                // entry.
                                String uptoken = map.values().iterator().next(); // 取token
                                WolongeApplication app = (WolongeApplication) getApplication();
                                UploadManager uploadManager = app.getUploadManager();
                                File f = new File(getExternalCacheDir(), "/temp.jpg");
                                // The decoded cropped file is shrunk by Util.compressImage; the
                                // original bitmap is recycled right after and must not be used
                                // again.
                                Bitmap raw = BitmapFactory.decodeFile(f.getPath());
                                Bitmap bm = Util.compressImage(raw);
                                raw.recycle();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The compressed bitmap is re-encoded at JPEG quality 100, and
                                // these bytes, not the file on disk, are what gets uploaded.
                                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                                // The key comes from the Qiniu Etag content hash of the cropped
                                // file on disk, so identical crops produce the same key; tag is
                                // set before the upload completes.
                                tag = "uploadfiles/avatar/" + Etag.file(f) + ".jpg";
                                uploadManager.put(baos.toByteArray(), tag, uptoken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        Logger.e(String.valueOf(response));
                                        // On failure, tag is cleared so that submission asks for
                                        // an avatar again; on success the key set above stays.
                                        if (!info.isOK()) {
                                            tag = null;
                                        }
//                                        key,http code, 错误信息，响应信息（key  value的形式）
                                    }
                                }, null);

                                // The preview is shown right away, whatever the outcome of the
                                // upload.
                                ivAvatar.setImageBitmap(bm);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed token request only logs the status code; tag and the preview
                        // stay unchanged.
                        Logger.e("" + statusCode);
                    }

                });
                break;
        }
    }

    public void startPhotoZoom(Uri uri) {
        // The crop intent is 1:1 with a 400 by 400 output, scaled, and its result comes back with
        // request code 11.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the crop writes to imageUri instead of
        // returning a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the section for the checked role is shown; submission reads etCompany for working
        // and etZy for student.
        switch (checkedId) {
            case R.id.rb_working:
                llStudent.setVisibility(View.GONE);
                llWork.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_student:
                llStudent.setVisibility(View.VISIBLE);
                llWork.setVisibility(View.GONE);
                break;
        }
    }
}
