/*
 * Settings screen built with AndroidAnnotations: the layout and views are injected, and initViews
 * runs once they are bound to fill the version label and route every row to this activity's
 * onClick. onClick dispatches by view id to the about, agreement, feedback, store-rating or
 * update-check action. The update check fetches the server version and compares it numerically
 * with the installed one. If the server version is newer, a dialog asks whether to download, and
 * confirming hands the file to the system DownloadManager. Two fields carry state between these
 * steps: initViews sets verName, the response sets ver, and getAPK reads ver to build the download
 * path.
 */
package com.torsabex.wolonge.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.VersonBean;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * @Klass: PersonSettingActivity
 * @Description: 设置页面
 */

@EActivity(R.layout.activity_person_setting)
public class PersonSettingActivity extends ActionBarActivity implements android.view.View.OnClickListener {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView tvCurVersion;

    /**
     * Injected from the launching intent; only the string "1" shows the red new-version marker,
     * and any other value, including null, hides it.
     */
    @Extra
    String isvisible;

    @ViewById
    RelativeLayout rl_check_update;
    
    @ViewById
    TextView about_tv_about, about_tv_yinsi, about_tv_suggest, about_tv_pingfen ,
    checkNew;

    /**
     * Paired with onPause so the analytics agent can record each visit to this screen; removing
     * either call unbalances the pair.
     */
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

    /**
     * Runs after the annotated views are injected, so toolbar and every text view used below are
     * non-null here.
     */
    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        android.widget.TextView tv_red_version = (android.widget.TextView) findViewById(R.id.tv_red_version);

        // Falls back to "1.0" when no version name is available, so both the label and the later
        // numeric comparison have a value.
        verName = Util.getVersionName(this);

        if (TextUtils.isEmpty(verName))
            verName = "1.0";

        tvCurVersion.setText("" + verName);

        if ("1".equals(isvisible)) {

            tv_red_version.setVisibility(View.VISIBLE);

        } else {
            tv_red_version.setVisibility(View.GONE);
        }

        rl_check_update.setOnClickListener(this);
        checkNew.setOnClickListener(this);
		
		about_tv_about.setOnClickListener(this);
		about_tv_pingfen.setOnClickListener(this);
		about_tv_suggest.setOnClickListener(this);
		about_tv_yinsi.setOnClickListener(this);
    }

    /**
     * Returns true without inflating any menu, so the toolbar shows no options and the
     * action_settings branch below is reached only if such an item is added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Installed version name, set once in initViews and parsed as a number in the update check.
     */
    private String verName; // 当前版本

    /**
     * Server version from the last successful check; getAPK appends it to the download file name,
     * and the dialog only appears after it is set.
     */
    private String ver; // 服务器版本

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		
		
			case R.id.about_tv_about: // 关于我们
				Intent in = new Intent(this, AboutWGLActivity.class);
				startActivity(in);
				break;
			case R.id.about_tv_yinsi:// 协议
			
				ServerItemActivity_.intent(this).extra("url", "https://html5.appserver.example/api/about/protocol").start();
					break; 
			case R.id.about_tv_suggest:// 意见反馈
				startActivity( new Intent(this ,SuggessionActivity.class));
				break;
			case R.id.about_tv_pingfen: //好评
				// Opens the store page for this app's own package through the market scheme.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				break;
        // The row and the label inside it share the same action, so a tap anywhere on the row
        // starts the check.
        case R.id.rl_check_update:
		case R.id.check_new:  //更新

            newVersion();
            
            break;

        default:
            break;
        }
    }
	 

    /**
     * 
     * @Description: 检查更新
     */

    public void newVersion() {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(this, "https://html5.appserver.example/api/ver", Util.getCommenHeader(this), null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Logger.e(str);
                VersonBean bean = ParseUtil.getVersonBean(str);

                // Only a parsed bean with code 200 is acted on; any other outcome, and onFailure
                // below, leaves the screen unchanged with no message.
                if (bean != null && bean.getCode() == 200) {
                    ver = bean.getInfo();

                    // A non-numeric server version ends the check silently. Example: info "1.3"
                    // parses to 1.3, and with verName "1.2" the test 1.2 < 1.3 opens the dialog;
                    // with equal values the toast says this is already the latest version.
                    double server_ver;
                    try {
                        server_ver = Double.parseDouble(ver);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }

                    String version_desc = bean.getVersion_desc();

                    double cur_ver = Double.parseDouble(verName);
                    if (cur_ver < server_ver) {
                        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
                            @Override
                            public void onPositiveActionClicked(DialogFragment fragment) {
                                super.onPositiveActionClicked(fragment);
                                getAPK();
                            }

                            @Override
                            public void onNegativeActionClicked(DialogFragment fragment) {
                                super.onNegativeActionClicked(fragment);
                            };
                        };
                        // The message is the server's version description; only the positive
                        // button calls getAPK, and the negative button just dismisses.
                        builder.message(version_desc).title("下载新的版本？").positiveAction(getString(R.string.sure)).negativeAction(getString(R.string.cancel1));
                        DialogFragment fragment = DialogFragment.newInstance(builder);
                        fragment.show(getSupportFragmentManager(), null);

                    } else {
						Util.showToast(PersonSettingActivity.this, "当前已经是最新版本");
                    }

                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            };
        });
    }

    /**
     * The file is saved as update.apk in the app's external files directory, with a notification
     * on completion and the package-archive MIME type so the installer can open it. Example: ver
     * "1.3" requests a file named wlg1.3.apk.
     */
    protected void getAPK() {
        Util.showToast(this, "开始下载");
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://html5.static.appcdn.example/download/wlg" + ver + ".apk"));
        request.setDestinationInExternalFilesDir(this, null, "update.apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        downloadManager.enqueue(request);
    }
}
