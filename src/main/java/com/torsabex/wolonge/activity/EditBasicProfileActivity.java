/*
 * Lets the user edit their basic profile: avatar, student or working status, major or job title,
 * and the month they started work. The screen is pre-filled from the "baseDataList" extra. The
 * profession comes back from SetProActivity or SetJobActivity through EventBus events. Changing
 * the avatar runs camera or album, then crop, then upload, each step started from
 * onActivityResult. submit() validates the fields, posts them to the server, and on success
 * broadcasts a SetUserBaseInfoEvent built from the same values before closing. avatarUrl is shared
 * by the upload callback and submit, so saving sends whatever URL is current at that moment.
 */
package com.torsabex.wolonge.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.Etag;
import com.torsabex.wolonge.R;
import com.torsabex.wolonge.app.WolongeApplication;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.constants.UsedUrls;
import com.torsabex.wolonge.event.SetJobEvent;
import com.torsabex.wolonge.event.SetProEvent;
import com.torsabex.wolonge.event.SetUserBaseInfoEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomSelectDialog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;

/**
 * 修改基本资料：头像、身份（在职/学生）、职位或专业、开始工作时间。保存后发 SetUserBaseInfoEvent。
 */
public class EditBasicProfileActivity extends BaseWLGActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
    /**
     * Request codes that onActivityResult uses to tell which step of the avatar chain has
     * returned.
     */
    private static final int CAMERA_REQUEST_CODE = 200;
    private static final int ALBULM_REQUEST_CODE = 300;
    private static final int CROP_REQUEST_CODE = 11;
    private CircularImageView civAvatar;
    private RadioGroup rgStatus;
    private TextView tvProfessionTitle;
    private TextView tvProfession;
    private TextView tvWorkTime;
    private View llWorkTime;
    /**
     * Starts as the URL passed in by the caller and is replaced only by a successful upload; it is
     * sent unchanged as user_avatar.
     */
    private String avatarUrl;
    /**
     * 开始工作的时间 "年|月"
     */
    private String workTime;

    /**
     * Returns true because the two onEventMainThread handlers below must receive SetJobEvent and
     * SetProEvent to fill in the profession.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_edit_basic_profile);
        Util.initToolBar(this, (Toolbar) findViewById(R.id.toolbar));
        civAvatar = (CircularImageView) findViewById(R.id.civ_avatar);
        rgStatus = (RadioGroup) findViewById(R.id.rg_status);
        tvProfessionTitle = (TextView) findViewById(R.id.tv_profession_title);
        tvProfession = (TextView) findViewById(R.id.tv_profession);
        tvWorkTime = (TextView) findViewById(R.id.tv_work_time);
        llWorkTime = findViewById(R.id.ll_work_time);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_profession).setOnClickListener(this);
        llWorkTime.setOnClickListener(this);
        findViewById(R.id.tv_toolbar_save).setOnClickListener(this);
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each status change, including the programmatic check() calls during init,
                // relabels the field, shows or hides the work-time row, and clears the profession,
                // since a job title is not a valid major.
                boolean student = checkedId == R.id.rb_student;
                tvProfessionTitle.setText(student ? "专业" : "职位");
                llWorkTime.setVisibility(student ? View.GONE : View.VISIBLE);
                tvProfession.setText("");
            }
        });
        // 头像、性别、"student"或"occ"、专业或职位、"学生"或开始工作时间
        ArrayList<String> baseDataList = getIntent().getStringArrayListExtra("baseDataList");
        // Index 4 is read, so fewer than five entries falls back to an empty form in working mode.
        if (baseDataList != null && baseDataList.size() >= 5) {
            avatarUrl = baseDataList.get(0);
            Util.setUserIcon(avatarUrl, civAvatar, baseDataList.get(1));
            if ("student".equals(baseDataList.get(2))) {
                rgStatus.check(R.id.rb_student);
            } else {
                // The stored value is "year|month", for example "2015|6", which is shown as
                // "2015-6".
                workTime = Util.getString(baseDataList.get(4));
                tvWorkTime.setText(workTime.replace("|", "-"));
                rgStatus.check(R.id.rb_working);
            }
            // This runs after check() on purpose: the check fires the listener, which clears
            // tvProfession, so setting the text earlier would be wiped out.
            tvProfession.setText(Util.getString(baseDataList.get(3)));
        } else {
            rgStatus.check(R.id.rb_working);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                // The theme is switched before the ActionSheet is built so that the sheet is
                // created under the ActionSheetStyleIOS7 style.
                setTheme(R.style.ActionSheetStyleIOS7);
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("拍照", "相册")
                        .setCancelableOnTouchOutside(true).setListener(this).show();
                break;
            case R.id.ll_profession:
                // The target depends on the checked status; the chosen value returns through the
                // SetProEvent or SetJobEvent handler, not through an activity result.
                startActivity(new Intent(this, rgStatus.getCheckedRadioButtonId() == R.id.rb_student ? SetProActivity.class : SetJobActivity.class));
                break;
            case R.id.ll_work_time:
                new CustomSelectDialog.Builder(this).setDialogMode(0).setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelectChoose(SelectResultBean selectBean) {
                        // Stores the value in the same "year|month" form that submit() later
                        // splits on the pipe.
                        workTime = selectBean.getSelectYear() + "|" + selectBean.getSelectMonth();
                        tvWorkTime.setText(selectBean.getSelectYear() + "-" + selectBean.getSelectMonth());
                    }
                }).create().showDialog(0, CustomSelectDialog.getY(this) / 4 + 40, true);
                break;
            case R.id.tv_toolbar_save:
                submit();
                break;
        }
    }

    public void onEventMainThread(SetJobEvent event) {
        tvProfession.setText(event.getJob());
    }

    public void onEventMainThread(SetProEvent event) {
        tvProfession.setText(event.getPro());
    }

    /**
     * Validation stops at the first problem with a toast. A profession is always required, and a
     * work time is required only for working users.
     */
    private void submit() {
        final boolean student = rgStatus.getCheckedRadioButtonId() == R.id.rb_student;
        final String profession = tvProfession.getText().toString().trim();
        if (TextUtils.isEmpty(profession)) {
            Util.showToast(student ? "请填写专业" : "请填写职位");
            return;
        }
        if (!student && TextUtils.isEmpty(workTime)) {
            Util.showToast("请选择开始工作时间");
            return;
        }
        RequestParams params = new RequestParams();
        params.add("user_avatar", avatarUrl);
        // Status code "3" means student and "1" means working; the same code is put into the event
        // on success.
        params.add("status", student ? "3" : "1");
        if (student) {
            params.add("discipline", profession);
        } else {
            // split takes a regex, so the pipe is escaped. "2015|6" gives ["2015","6"]; a value
            // without a pipe sends an empty start_month.
            String[] ym = workTime.split("\\|");
            params.add("functions", profession);
            params.add("start_year", ym[0]);
            params.add("start_month", ym.length > 1 ? ym[1] : "");
        }
        NetUtil.asyncHttpClientPostUtil(UsedUrls.UPDATE_USER_BASE_INFO, params, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If parsing fails, bdb stays null and the server-error toast is shown.
                BaseDataBean bdb = null;
                try {
                    bdb = ParseUtil.getBaseDataBean(new String(responseBody));
                } catch (JsonToBeanException e) {
                }
                if (bdb != null && bdb.getCode() == 200) {
                    SetUserBaseInfoEvent event = new SetUserBaseInfoEvent();
                    event.setUrl(avatarUrl);
                    event.setUserStatus(student ? "3" : "1");
                    event.setProfession(profession);
                    // Students broadcast an empty work time, so listeners do not keep a stale
                    // start date.
                    event.setWorkTime(student ? "" : workTime);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    Util.showToast(getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
            }
        });
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to avatar.jpg in the external cache; the same path
            // is read back on CAMERA_REQUEST_CODE.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), "avatar.jpg")));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ALBULM_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel at any step ends the chain, leaving avatarUrl and the displayed avatar
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // The photo is taken from the file passed as EXTRA_OUTPUT, not from the returned
                // intent.
                startPhotoZoom(Uri.fromFile(new File(getExternalCacheDir(), "avatar.jpg")));
                break;
            case ALBULM_REQUEST_CODE:
                startPhotoZoom(data.getData());
                break;
            case CROP_REQUEST_CODE:
                // The crop step wrote its output to temp.jpg, which uploadAvatar reads.
                uploadAvatar();
                break;
        }
    }

    /**
     * 裁成 400*400 的正方形，存到 temp.jpg
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        // With return-data false the cropper writes to the EXTRA_OUTPUT file instead of returning
        // the bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), "temp.jpg")));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * 头像传到七牛，成功后才换掉 avatarUrl
     */
    private void uploadAvatar() {
        // An upload token is fetched first, then the image bytes are put with that token from
        // inside the success callback.
        NetUtil.asyncHttpClientGetUtil(UsedUrls.GET_QINIU_TOKEN, null, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Map<String, String> map = Util.getGson().fromJson(new String(responseBody), new TypeToken<Map<String, String>>() {
                }.getType());
                File f = new File(getExternalCacheDir(), "temp.jpg");
                // The bytes uploaded are the compressed bitmap re-encoded as JPEG at quality 100,
                // not the raw temp.jpg file.
                final Bitmap bm = Util.compressImage(BitmapFactory.decodeFile(f.getPath()));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                try {
                    // The key is the Qiniu Etag content hash of temp.jpg, so the same cropped
                    // image maps to the same object key.
                    final String key = "uploadfiles/avatar/" + Etag.file(f) + ".jpg";
                    ((WolongeApplication) getApplication()).getUploadManager().put(baos.toByteArray(), key, map.values().iterator().next(), new UpCompletionHandler() {
                        @Override
                        public void complete(String k, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                avatarUrl = UsedUrls.IMG_BASE + key;
                                // The local bitmap is shown directly instead of reloading the
                                // image from the new URL.
                                civAvatar.setImageBitmap(bm);
                            } else {
                                Util.showToast("头像上传失败");
                            }
                        }
                    }, null);
                } catch (IOException e) {
                    Util.showToast("头像上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Util.showToast("网络错误");
            }
        });
    }
}
