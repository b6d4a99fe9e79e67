/*
 * Lists the device's contacts under a letter index so the user can text one of them a link to a
 * post. initViews reads the company name, feed id, option type and link from the extras, then
 * checks the contact cache held by SPUtil. If the cache is older than UPDATE_INTERVAL or empty, an
 * AsyncTask loads phone and SIM contacts, merges and sorts them, and saves them back with a
 * timestamp; otherwise the cached string is parsed. MyAdapter draws one row per contact with
 * section letters, and tapping a row's notice text opens the SMS app and reports the share to the
 * server. The QuickIndexBar jumps the list to a letter through setListener and showLetter.
 */
package com.torsabex.wolonge.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.ContactInfo;
import com.torsabex.wolonge.engin.ContactEngin;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.QuickIndexBar;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.ListView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactActivity extends BaseWLGActivity {

    /**
     * Intent extra keys read in initViews; callers must supply the extras bundle, since getExtras
     * is dereferenced without a null check.
     */
    public static final String COMPANY_NAME = "company_name";
    public static final String FEED_ID = "feed_id";
    public static final String URL = "url";
    public static final String OPTION_TYPE = "option_type";
    public static final String SP_CONTACT = "contact";
    public static final String SP_CONTACT_TIME = "contact_time";
    private Toolbar toolbar;
    private TextView tvTitle;
    private RelativeLayout rlContact;
    private ListView testLv;
    private TextView tvCenter;
    private QuickIndexBar bar;

    private ArrayList<ContactInfo> list;
    private android.os.Handler mHandler = new android.os.Handler();
    private String companyName;
    private String feelType;
    private TextView tvNoContact;
    private String feedId;
    /**
     * 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms, which exceeds Integer.MAX_VALUE
     * (2,147,483,647), so the 1000L literal is needed to keep the product in long arithmetic.
     */
    public static final long UPDATE_INTERVAL = 1000L * 60 * 60 * 24 * 30;  // 30 days

    private boolean isSend;
    private String spContact;
    private String optionType;
    private String url;
    private boolean needRefresh;
    private boolean isShowloading;
    /**
     * Static, so the dialog created in onPreExecute is still reachable for dismissal in
     * onPostExecute; the reference is shared across instances of this activity.
     */
    private static Dialog loadingDialog;

    private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlContact = (RelativeLayout) findViewById(R.id.rl_contact);
        testLv = (ListView) findViewById(R.id.test_lv);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        bar = (QuickIndexBar) findViewById(R.id.bar);
        tvNoContact = (TextView) findViewById(R.id.tv_no_contact);
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_contact);
        assignViews();
        Util.initToolBar(this, toolbar);
        tvNoContact.setVisibility(View.GONE);

        Bundle extras = this.getIntent().getExtras();
        companyName = extras.getString(COMPANY_NAME);
        feedId = extras.getString(FEED_ID);
        optionType = extras.getString(OPTION_TYPE);
        url = extras.getString(URL);

        // The option type only chooses the wording inserted into the SMS body: interview
        // experience for ctInterviewInOne, work impressions for anything else, including null.
        if ("ctInterviewInOne".equals(optionType)) {
            feelType = "面试体验";
        } else {
            feelType = "工作感受";
        }

        long contactTime = SPUtil.getContactTime();
        // Example: a save made 31 days ago gives a difference above 2,592,000,000 ms, so
        // needRefresh is true and the cached string is never read; within 30 days the cache is
        // used unless it is empty.
        if (System.currentTimeMillis() - contactTime > UPDATE_INTERVAL) {
            needRefresh = true;
        } else {
            spContact = SPUtil.getContact();
            if (TextUtils.isEmpty(spContact)) {
                needRefresh = true;
            } else {
                needRefresh = false;
            }
        }

        if (needRefresh) {
            // This flag is set just before execute, so onPreExecute always shows the loading
            // dialog on this path.
            isShowloading = true;
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (isShowloading) {
                        loadingDialog = UIUtils.createLoadingDialog(context);
                        loadingDialog.show();
                    }

                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    Logger.e("size" + list.size());
                    if (list == null || list.size() == 0) {
                        rlContact.setVisibility(View.GONE);
                        tvNoContact.setVisibility(View.VISIBLE);
                    } else {
                        // Sorting by ContactInfo's natural ordering has to happen before caching,
                        // so the saved string, the index bar lookup and MyAdapter's section
                        // headers all see contacts grouped by first pinyin letter.
                        fillAndSortData(list);
                        //此处整理contacts的数据，存到文件中
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            stringBuilder.append(list.get(i).toString());
                            if (i < list.size() - 1) {
                                stringBuilder.append("###");
                            }
                        }
                        SPUtil.setContact(stringBuilder.toString());
                        SPUtil.setContactTime(System.currentTimeMillis());
                        testLv.setAdapter(new MyAdapter(list));
                        setListener();
                    }


                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Runs off the UI thread. A SIM contact is added only if list.contains finds
                    // no equal element, so whether two entries are duplicates is decided by
                    // ContactInfo.equals.
                    list = ContactEngin.getAllContacts2(ContactActivity.this);
                    ArrayList<ContactInfo> simContacts = ContactEngin.getSimContacts(ContactActivity.this);
                    for (ContactInfo simContact : simContacts) {
                        if (!list.contains(simContact)) {
                            list.add(simContact);
                        }
                    }
                    return null;
                }
            }.execute(null, null, null);

        } else {
            // Cache path: parsing happens on the UI thread without a loading dialog, and no sort
            // is needed because the list was sorted before it was saved.
            list = new ArrayList<>();
            String[] split = spContact.split("###");
            for (int i = 0; i < split.length; i++) {
                ContactInfo contactInfo = new ContactInfo();
                String[] split1 = split[i].split("::");
                // Each record must split into at least five '::' parts with a numeric first part,
                // or Integer.valueOf and the array indexing throw.
                contactInfo.setContant_id(Integer.valueOf(split1[0]));
                contactInfo.setName(split1[1]);
                contactInfo.setPhone(split1[2]);
                contactInfo.setEmail(split1[3]);
                contactInfo.setPinyin(split1[4]);
                list.add(contactInfo);
            }

            if (list.size() > 0) {
                testLv.setAdapter(new MyAdapter(list));
                setListener();
            } else {
                rlContact.setVisibility(View.GONE);
                tvNoContact.setVisibility(View.VISIBLE);
            }

        }


    }

    private void setListener() {
        bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                showLetter(letter);
                // Linear scan for the first contact whose pinyin starts with the letter; because
                // the list is sorted, that row is the top of the letter's section. No match leaves
                // the scroll position unchanged, and each pinyin must be non-empty for charAt(0).
                for (int i = 0; i < list.size(); i++) {
                    ContactInfo p = list.get(i);
                    String pinyin = p.getPinyin();
                    String l = pinyin.charAt(0) + "";
                    if (TextUtils.equals(l, letter)) {
                        // 将第一个条目匹配出来了
                        testLv.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Builds an smsto: intent addressed to the phone number, with a prefilled body naming the
     * company, the experience type chosen in initViews and the link; the only caller passes the
     * url field as the first argument.
     */
    private void GotoSendMsg(String url, String finalPhone) {
        Uri uri;
        Intent it;
        uri = Uri.parse("smsto:" + finalPhone);
        it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", "我在卧龙阁发现了一篇 " + companyName + " 的内部" + feelType + "。发给你看看 " + url);
        startActivity(it);
    }


    @Override
    public boolean isRegisterEventBus() {
        return false;
    }

    class MyAdapter extends BaseAdapter {
        private List<ContactInfo> contactInfos;

        public MyAdapter(List<ContactInfo> contactInfos) {
            this.contactInfos = contactInfos;
        }

        @Override
        public int getCount() {
            return contactInfos.size();
        }


        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(ContactActivity.this, R.layout.item_haohan, null);
            } else {
                view = convertView;
            }
            ViewHolder holder = ViewHolder.getHolder(view);
            final ContactInfo contact = contactInfos.get(position);

            // A section letter is shown on row 0 and on any row whose first pinyin letter differs
            // from the previous row's; e.g. pinyins "an", "ao", "bo" show "a" on row 0, nothing on
            // row 1 and "b" on row 2.
            String index;
            String indexStr = null;
            if (position == 0) {
                index = "" + contact.getPinyin().charAt(0);
                indexStr = index;
            } else {
                // 取出前一个字符串的字母和当前的比较,有不一样,就是新的拼音

                String prePinyin = "" + contactInfos.get(position - 1).getPinyin().charAt(0);
                String currentPinyin = "" + contactInfos.get(position).getPinyin().charAt(0);

                if (!TextUtils.equals(prePinyin, currentPinyin)) {
                    indexStr = currentPinyin;
                }
            }

            // Text and visibility are both set on every bind because a recycled row still carries
            // the previous row's header state.
            holder.index.setText(indexStr);
            holder.index.setVisibility(indexStr == null ? View.GONE : View.VISIBLE);
            holder.name.setText(Util.getString(contact.getName(), contact.getPhone()));

            holder.tv_number.setText(contact.getPhone());
            // The listener is replaced on each bind so the click captures this position's contact
            // rather than the contact the recycled view last showed.
            holder.tv_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no link to share, a toast is shown instead of opening the SMS app.
                    if (TextUtils.isEmpty(url)) {
                        Util.showToast(UIUtils.getString(R.string.is_process));
                    } else {
                        GotoSendMsg(url, contact.getPhone());
                        // The share is reported once the SMS screen has been launched, whether or
                        // not the user actually sends the message; the server's reply is only
                        // logged.
                        final RequestParams params = new RequestParams();
                        params.add("feed_id", feedId);
                        params.add("platform", "SMS");
                        NetUtil.asyncHttpClientPostUtil("https://html5.site.example/api/share/shareThisFeed", params, new MyAsyncHttpResponseHandler(context, false) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String s = new String(responseBody);
                                Logger.e(TAG, params.toString());
                                Logger.e(TAG, s);
                                BaseDataBean ccdb = null;
                                try {
                                    // A parse failure shows a server-error toast and leaves ccdb
                                    // null, so the code check below is skipped.
                                    ccdb = ParseUtil.getBaseDataBean(s);
                                } catch (JsonToBeanException e) {
                                    Util.showToast(Util.getAppContext().getResources().getString(R.string.server_error));
                                }

                                if (ccdb != null) {
                                    switch (ccdb.getCode()) {
                                        case HttpStatus.SC_OK:
                                            Logger.e(TAG, "分享回调成功");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Util.showToast(UIUtils.getString(R.string.net_error));
                            }
                        });
                    }


                }
            });
            return view;
        }
    }


    /**
     * Sorts in place, so the same list instance later handed to MyAdapter and scanned by the index
     * bar is already in order.
     */
    private void fillAndSortData(ArrayList<ContactInfo> contactInfos) {
        // 排序
        Collections.sort(contactInfos);
    }


    static class ViewHolder {
        TextView index;
        TextView name;
        TextView tv_number;
        TextView tv_notice;

        /**
         * The first call on a freshly inflated row looks up its four child views and stores them
         * in the view's tag; later binds of the recycled view reuse the stored holder without
         * further findViewById calls.
         */
        public static ViewHolder getHolder(View view) {
            ViewHolder holder;
            if (view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                holder.index = (TextView) view.findViewById(R.id.tv_index);
                holder.name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
                holder.tv_notice = (TextView) view.findViewById(R.id.tv_notice);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Shows the letter in the centre overlay and hides it 2000 ms after the last change. Clearing
     * every pending callback first restarts that timer on each change, so scrubbing along the bar
     * keeps the overlay visible.
     */
    protected void showLetter(String letter) {
        tvCenter.setText(letter);
        tvCenter.setVisibility(View.VISIBLE);

        // 将之前的消息移除
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvCenter.setVisibility(View.GONE);
            }
        }, 2000);

    }
}
