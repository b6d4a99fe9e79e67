/*
 * Lets the user type a URL and open it in LoadJsActivity_, remembering the last URL opened. The
 * value is stored under the key url in the private urls preferences. initViews reads it once to
 * prefill the field, and the confirm button writes it when the entered text differs from the value
 * read.
 */
package com.torsabex.wolonge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_input_url)
public class InputUrlActivity extends ActionBarActivity {

    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText et_input_url;


    @ViewById
    Button bt_sure;
    SharedPreferences preferences;
    /**
     * The URL read from preferences at startup. It defaults to an empty string, so the equals
     * check in onSureClick never sees null. It is not updated after a save.
     */
    String mUrl;

    @AfterViews
    void initViews() {
        Util.changeStatusColor(getWindow());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        preferences = getSharedPreferences("urls", MODE_PRIVATE);
        mUrl = preferences.getString("url", "");
        if (!TextUtils.isEmpty(mUrl)) {
            et_input_url.setText(mUrl);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Click(R.id.bt_sure)
    void onSureClick() {
        String urls = et_input_url.getText().toString();
        // Empty input does nothing: no screen opens and nothing is saved.
        if (!TextUtils.isEmpty(urls)) {
            Intent intent = new Intent(InputUrlActivity.this, LoadJsActivity_.class);
            intent.putExtra("url", urls);
            startActivity(intent);
            Logger.e(urls);
            Logger.e(mUrl);
            // Compared only with the startup value, so entering the same new URL twice in one
            // session writes it twice.
            if (!mUrl.equals(urls)) {
                preferences.edit().putString("url", urls).apply();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_input_url, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
