/*
 * Shows every review of one company in a WebView and lets the user filter them by category and
 * sort order through two drop-down popups. Picking a category or sort order reloads the page with
 * a matching path and order_by query, while scrolling near the bottom or pulling to refresh
 * fetches more items with loadMore and injects them into the page through JavaScript. The page
 * sends back the ids of its first and last items through a wlgappnoencode URL, and those ids
 * become the cursors for the next fetch. The fields leftChecked, rightChecked, allCheckItem and
 * sortCheckItem hold the popup and selection state that the click handlers, dismiss listeners and
 * loadMore all read.
 */
package com.torsabex.wolonge.activity;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.base.BaseActivity;
import com.torsabex.wolonge.bean.EventBean;
import com.torsabex.wolonge.util.ActionSheet;
import com.torsabex.wolonge.util.Event;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

// 查看所有评价
public class CompanyOfficeHow extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;

    private String companyName;
    private String count;
    private String companyId;
    private TextView officeTitle;
    private TextView officeCount;

    private LinearLayout ll_right;
    private LinearLayout ll_header;
    private TextView tv_company_office_how_all;
    private TextView tv_company_office_how_sort;
    private LinearLayout ll_office_menu;

    /**
     * Paging cursors: ids of the first and last review currently in the page, filled in by the
     * wlgappnoencode callback and passed to loadMore as feed_id for upward and downward fetches.
     */
    private String lastId;
    private String firstId;

    /**
     * Row labels of the category popup; an index into this array is kept in allCheckItem and its
     * order matches the URL path chosen in the adapter and loadMore (0 bare, 1 onJob, 2 quitJob, 3
     * externalJob).
     */
    private String[] allStr = new String[]{"全部","在职感受","离职感受","外部感受"};
    private String[] sortStr = new String[]{"按发布时间排序","按推荐数量排序"};

    private MyWebView wvLookAllAppraise;
    /**
     * Set true while a loadMore request is in flight so repeated scroll events near the bottom do
     * not start parallel requests; both response callbacks clear it.
     */
    private boolean loading;
    SwipeRefreshLayout srlLookAllAppraise;

    /**
     * Overlay shown while either popup is open; its touch listener returns true, so it swallows
     * every touch and the content underneath cannot be touched.
     */
    private ImageView iv_office_mask;

    private PopupWindow allPop;
    private PopupWindow sortPop;

    private ImageView iv_company_office_how_all_imagedown;
    private ImageView iv_company_office_how_all_imageup;

    private View view;
    private View view2;

    /**
     * Selected category (index into allStr) and selected sort (index into sortStr, 0 by id, 1 by
     * recommendations); both are read when building reload URLs and loadMore requests.
     */
    private int allCheckItem = 0;
    private int sortCheckItem = 0;

    /**
     * True while the matching popup is meant to be open; onClick toggles them, and each popup's
     * dismiss listener resets its flag to false.
     */
    private boolean leftChecked = false;
    private boolean rightChecked = false;

    /**
     * Id of the review whose report action sheet is open, kept here so the sheet's button callback
     * can pass it to ReportActivity_.
     */
    private String reportFeed;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_company_office_how, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share menu item opens the same publish screen as the share-feeling icon in onClick,
        // passing the current companyId.
        if (item.getItemId() == R.id.action_share) {
            PublishMenuActivity_.intent(this).extra("companyId",companyId).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These network callbacks are left empty; the paging requests in this class use loadMore's own
     * response handler instead.
     */
    @Override
    public void onGetSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onGetFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onPostSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    /**
     * A pull refresh asks for items above the first one shown; the "refresh" tag makes loadMore
     * send direction=up and insert the result at the top.
     */
    @Override
    public void pullRefresh() {
        loadMore(firstId,"refresh");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_company_office_how);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolBar(toolbar);
        // Expects the launching intent to carry companyId, companyName and count as string extras;
        // companyId is built into every request URL below.
        companyId = getIntent().getExtras().getString("companyId");

        companyName = getIntent().getExtras().getString("companyName");
        count = getIntent().getExtras().getString("count");
        officeTitle = (TextView) findViewById(R.id.tv_company_office_title);
        officeCount = (TextView) findViewById(R.id.tv_company_office_count);

        ImageView shareFeeling = (ImageView) findViewById(R.id.iv_company_office_share_feeling);
        shareFeeling.setOnClickListener(this);

        LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);

        tv_company_office_how_all = (TextView) findViewById(R.id.tv_company_office_how_all);
        iv_company_office_how_all_imagedown = (ImageView) findViewById(R.id.iv_company_office_how_all_imagedown);
        iv_company_office_how_all_imageup = (ImageView) findViewById(R.id.iv_company_office_how_all_imageup);

        llLeft.setOnClickListener(this);
        tv_company_office_how_all.setOnClickListener(this);

        ll_right = (LinearLayout) findViewById(R.id.ll_right);

        tv_company_office_how_sort = (TextView) findViewById(R.id.tv_company_office_how_sort);

        ll_right.setOnClickListener(this);
        tv_company_office_how_sort.setOnClickListener(this);

        ll_office_menu = (LinearLayout) findViewById(R.id.ll_office_menu);
        iv_office_mask = (ImageView) findViewById(R.id.iv_office_mask);
        iv_office_mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        iv_office_mask.setVisibility(View.GONE);

        // Both popups are built before the WebView is set up, and the sort label is initialised at
        // the end of this method, so the first layout already shows both menus in their closed
        // state.
        initallPopWindow(allStr);
        initOtherPopWindow(sortStr);

        ll_header = (LinearLayout) findViewById(R.id.ll_header);

        wvLookAllAppraise  = (MyWebView) findViewById(R.id.wv_company_office_how);
        wvLookAllAppraise.getSettings().setJavaScriptEnabled(true);
        wvLookAllAppraise.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wvLookAllAppraise.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The first load is the whole category sorted by recommendations, which is why
        // allCheckItem starts at 0 and sortCheckItem is set to 1 further down.
        wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "?no_star=1&order_by=recommend",Util.getExtraHeader());
        wvLookAllAppraise.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // Every link the page opens is caught here; each branch returns true, so the WebView
        // itself never navigates to the link.
        wvLookAllAppraise.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("查看所有评价页面url "+url);
                // The URL is parsed into an EventBean before the scheme check, so eb is ready for
                // the gotoReportFeed test in the second branch.
                String result = Event.parseUrl(url);
                EventBean eb = Event.getEventBean(result);
                if(url.startsWith("wlgappnoencode://")){
                    String s = url.replace("wlgappnoencode://","");

                    try {
                        String[] str = s.split("/");

                        // With fewer than four parts the old cursors are kept unchanged.
                        if(str.length>=4){
                            firstId = str[1];
                            lastId = str[3];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else if("gotoReportFeed".equals(eb.getEvent())){
                    reportFeed = eb.getFeed_id();
                    showActionSheet();

                }
                else{
                    Event.handleUrl(url, CompanyOfficeHow.this, wvLookAllAppraise);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once a page has loaded, this JavaScript call asks it for the ids of its first
                // and last items, so that paging has cursors before the user scrolls.
                wvLookAllAppraise.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");


                super.onPageFinished(view, url);
            }


        });

        wvLookAllAppraise.setOnCustomScroolChangeListener(new MyWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Measures how far the bottom of the content is below the bottom of the view in
                // pixels; with a content height of 1000 at scale 2, a view height of 800 and
                // scrollY 1175, 2000 - 1975 = 25, which is within 30 and loads the next page.
                if ((wvLookAllAppraise.getContentHeight() * wvLookAllAppraise.getScale() - (wvLookAllAppraise.getHeight() + wvLookAllAppraise.getScrollY())) <= 30){

                    if(!loading){
                        loadMore(lastId,"");
                    }
                }
            }
        });

        // Matches the label to the initial recommend ordering and paints the sort text in its
        // closed grey colour.
        sortCheckItem = 1;
        changeSrot(false);

    }

    @Override
    public void initData() {

    }

    @Override
    public void putDataToView() {
        officeTitle.setText("你觉得"+companyName+"怎么样？");
        officeCount.setText(count+" 条信息");
    }

    @Override
    public void updateData() {

    }

    @Override
    public void UpdateData2View() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clicks on the category label fall through to the same handling as its container.
            case R.id.tv_company_office_how_all:

            case R.id.ll_left:
                leftChecked = !leftChecked;

                // Only one popup may be open: opening this one dismisses the sort popup first, and
                // its dismiss listener clears rightChecked and hides the mask.
                if(leftChecked && rightChecked){
                    if(sortPop.isShowing()){
                        sortPop.dismiss();
                    }
                    rightChecked = false;
                    changeSrot(rightChecked);
                }

                // The mask is shown after the other popup is dismissed, because that popup's
                // dismiss listener hides the mask and would otherwise undo this step.
                if(leftChecked){
                    iv_office_mask.setVisibility(View.VISIBLE);
                    allPop.showAsDropDown(ll_office_menu,0,2);
                }else{
                    // Dismissing here also runs allPop's dismiss listener, which hides the mask
                    // and restyles the label.
                    if(allPop.isShowing()){
                        allPop.dismiss();
                    }
                }

                changeAllState(leftChecked);

                break;
            case R.id.tv_company_office_how_sort:
            case R.id.ll_right:
                rightChecked = !rightChecked;

                // Mirror of the category case: opening the sort popup closes the category popup
                // and resets its arrow and colour.
                if(rightChecked && leftChecked){
                    if(allPop.isShowing()){
                        allPop.dismiss();
                    }
                    leftChecked = false;
                    changeAllState(leftChecked);
                }

                if(rightChecked){
                    iv_office_mask.setVisibility(View.VISIBLE);
                    sortPop.showAsDropDown(ll_office_menu, 0, 2);
                }else{
                    if(sortPop.isShowing()){
                        sortPop.dismiss();
                    }
                }

                changeSrot(rightChecked);

                break;
            case R.id.iv_company_office_share_feeling:
                PublishMenuActivity_.intent(this).extra("companyId",companyId).start();
                break;
        }
    }

    /**
     * Sets the sort label from sortCheckItem, which may be 0 or 1, then colours it green when its
     * popup is open and grey otherwise.
     */
    private void changeSrot(boolean ifClicked) {
        switch (sortCheckItem){
            case 0:
                tv_company_office_how_sort.setText(sortStr[0]);
                break;
            case 1:
                tv_company_office_how_sort.setText(sortStr[1]);
                break;
        }

        if(ifClicked){
            int color = Color.rgb(67, 191, 98);
            tv_company_office_how_sort.setTextColor(color);
        }else{
            int color = Color.rgb(170, 181, 184);
            tv_company_office_how_sort.setTextColor(color);
        }
    }

    /**
     * Sets the category label from allCheckItem, which may be 0 to 3, and shows the up arrow in
     * green while the popup is open, or the down arrow in grey when it is closed.
     */
    private void changeAllState(boolean ifClicked) {
        switch (allCheckItem){
            case 0:
                tv_company_office_how_all.setText(allStr[0]);
                break;
            case 1:
                tv_company_office_how_all.setText(allStr[1]);
                break;
            case 2:
                tv_company_office_how_all.setText(allStr[2]);
                break;
            case 3:
                tv_company_office_how_all.setText(allStr[3]);
                break;
        }

        if(ifClicked){
            int color = Color.rgb(67, 191, 98);
            tv_company_office_how_all.setTextColor(color);
            iv_company_office_how_all_imagedown.setVisibility(View.GONE);
            iv_company_office_how_all_imageup.setVisibility(View.VISIBLE);
        }else{
            int color = Color.rgb(170, 181, 184);
            tv_company_office_how_all.setTextColor(color);
            iv_company_office_how_all_imagedown.setVisibility(View.VISIBLE);
            iv_company_office_how_all_imageup.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the category popup at full width and content height; it opens below ll_office_menu
     * with a 2-pixel vertical offset when shown from onClick.
     */
    private void initallPopWindow(String[] arr) {
        view = getLayoutInflater().inflate(R.layout.popup_window, null);
        ListView lv = (ListView) view.findViewById(R.id.popup_lv);
        lv.setDivider(null);
        PopupAdapter adapter = new PopupAdapter(arr);
        lv.setAdapter(adapter);


        allPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set on the popup so the platform can dismiss it from outside
        // touches and the back key.
        allPop.setBackgroundDrawable(new BitmapDrawable());
        // However the popup closes, this resets leftChecked, hides the mask and restyles the
        // label, keeping the flag in step with what is on screen.
        allPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                leftChecked = false;
                iv_office_mask.setVisibility(View.GONE);
                changeAllState(leftChecked);
            }
        });
    }

    /**
     * Same construction as the category popup, but over the sort labels, with a dismiss listener
     * that resets rightChecked and the sort label.
     */
    private void initOtherPopWindow(String[] arr) {
        view2 = getLayoutInflater().inflate(R.layout.popup_window, null);
        ListView lv = (ListView) view2.findViewById(R.id.popup_lv);
        lv.setDivider(null);
        PopupAdapter adapter = new PopupAdapter(arr);
        lv.setAdapter(adapter);
        sortPop = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPop.setBackgroundDrawable(new BitmapDrawable());
        sortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rightChecked = false;
                iv_office_mask.setVisibility(View.GONE);
                changeSrot(rightChecked);
            }
        });
    }

    /**
     * Used by both popups; the length of the array it holds (four labels or two) decides whether a
     * tapped row sets the category or the sort order.
     */
    public class PopupAdapter extends BaseAdapter {

        private String[] arr;

        PopupAdapter(String[] arr1){
            this.arr = arr1;
        }
        @Override
        public int getCount() {
            return arr.length;
        }

        /**
         * Rows are not looked up by item or id, so these return fixed values; getView reads arr
         * directly.
         */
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
            // Inflates a fresh row on each call instead of reusing convertView; with at most four
            // rows this has no visible cost.
            View v = View.inflate(getApplicationContext(),R.layout.item_populop,null);
            TextView tv = (TextView) v.findViewById(R.id.tv_popup);
            tv.setText(arr[position]);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // More than two labels means the category popup (allStr has four, sortStr
                    // two).
                    if(arr.length>2){
                        // A new category resets the sort to recommendations (sortCheckItem 1) and
                        // reloads that category's page, so the label and the URL agree.
                        allCheckItem = position;

                        switch (position){
                            case 0:
                                showRightMenu();
                                sortCheckItem=1;
                                changeSrot(rightChecked);
                                // Whole category: no extra path segment, ordered by
                                // recommendations; the other cases add /onJob, /quitJob or
                                // /externalJob.
                                wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                if(allPop.isShowing()){
                                    allPop.dismiss();
                                }

                                break;
                            case 1:
                                showRightMenu();
                                sortCheckItem=1;
                                changeSrot(rightChecked);
                                wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/onJob" + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                if(allPop.isShowing()){
                                    allPop.dismiss();
                                }

                                break;
                            case 2:
                                showRightMenu();
                                sortCheckItem=1;
                                changeSrot(rightChecked);
                                wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/quitJob" + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                if(allPop.isShowing()){
                                    allPop.dismiss();
                                }

                                break;
                            case 3:
                                showRightMenu();
                                sortCheckItem=1;
                                changeSrot(rightChecked);
                                wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/externalJob" + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                if(allPop.isShowing()){
                                    allPop.dismiss();
                                }

                                break;

                        }
                    }else{
                        // Sort popup: position 0 loads with order_by=id and position 1 with
                        // order_by=recommend, under the path of the category in allCheckItem.
                        sortCheckItem = position;
                        if(allCheckItem==0){
                            //全部
                            switch (position){
                                case 0:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "?no_star=1&order_by=id",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                                case 1:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                            }
                        }else if (allCheckItem==1){
                            //在职
                            switch (position){
                                case 0:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/onJob" + "?no_star=1&order_by=id",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                                case 1:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/onJob" + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                            }
                        }else if(allCheckItem==2){
                            //离职
                            switch (position){
                                case 0:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/quitJob" + "?no_star=1&order_by=id",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                                case 1:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/quitJob" + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                            }
                        }else if(allCheckItem==3){
                            //外部
                            switch (position){
                                case 0:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/externalJob" + "?no_star=1&order_by=id",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                                case 1:
                                    wvLookAllAppraise.loadUrl("https://html5.appserver.example/api/company/companyCt/" + companyId + "/externalJob" + "?no_star=1&order_by=recommend",Util.getExtraHeader());
                                    if(sortPop.isShowing()){
                                        sortPop.dismiss();
                                    }
                                    break;
                            }
                        }

                    }

                }
            });
            return v;
        }
    }

    @Override
    public void onEventMainThread(Object event) {

    }



    /**
     * Makes the sort menu container visible again; each category choice calls this before
     * reloading.
     */
    private void showRightMenu(){
        ll_right.setVisibility(View.VISIBLE);
    }
    private void hindRightMenu(){
        ll_right.setVisibility(View.GONE);
    }


    /**
     * The theme is set before the sheet is built so the sheet uses this style; its single other
     * button, index 0, opens the report screen for reportFeed.
     */
    public void showActionSheet() {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index){
                    case 0:
                        ReportActivity_.intent(CompanyOfficeHow.this).extra("feed_id",reportFeed).start();
                        break;
                }
            }
        })
                .show();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentX = (int)event.getRawX();
        int currentY = (int)event.getRawY();

        switch (event.getAction()){

        }

        return super.onTouchEvent(event);
    }


    /**
     * Fetches one more page of reviews beside feedId: the "refresh" tag asks for items above it
     * (direction=up) and any other tag for items below it (direction=down); the result is injected
     * into the WebView.
     */
    private void loadMore(String feedId,final String event){
        // Set before the request starts and cleared in both callbacks, so the scroll listener
        // makes no second call while this one is pending.
        loading = true;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("feed_id",feedId);
        if("refresh".equals(event)){
            params.add("direction","up");
        }else{
            params.add("direction","down");
        }

        Logger.e(params.toString());
        String url = "";

        // The path follows the selected category in the same order as allStr; only the
        // whole-category case adds an order_by value, empty for sort 0 and recommend for sort 1.
        switch (allCheckItem){
            case 0:
                url = "https://html5.appserver.example/api/company/companyCt/" + companyId ;
                if(sortCheckItem == 0){
                    params.add("order_by", "");
                }else{
                    params.add("order_by", "recommend");
                }
                break;
            case 1:
                url = "https://html5.appserver.example/api/company/companyCt/" + companyId + "/onJob";
                break;
            case 2:
                url = "https://html5.appserver.example/api/company/companyCt/" + companyId + "/quitJob";
                break;
            case 3:
                url = "https://html5.appserver.example/api/company/companyCt/" + companyId + "/externalJob";
                break;
        }


        // The request carries the common headers from Util and runs asynchronously; the callbacks
        // below update the WebView.
        client.get(this,url, Util.getCommenHeader(this),params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                // The body is Base64 encoded without line breaks, so the text has no quotes,
                // backslashes or newlines and fits inside the double-quoted JavaScript argument.
                byte[] bytes = Base64.encode(s.getBytes(), Base64.NO_WRAP);
                String es = new String(bytes);
                // An empty body injects nothing, but the ids are still requested again and loading
                // is still cleared.
                if (!TextUtils.isEmpty(s)) {
                    // Refresh results go before the first item and scroll results go after the
                    // last, matching the direction sent in the request.
                    if("refresh".equals(event)){
                        wvLookAllAppraise.loadUrl("javascript:FEED_BTN.insert_first_feed_html(\""+es+"\")");
                    }else{
                        wvLookAllAppraise.loadUrl("javascript:FEED_BTN.insert_last_feed_html(\"" + es + "\")");
                    }

                }
                // Asks the page again for its first and last ids so the next call pages on from
                // the newly inserted items.
                wvLookAllAppraise.loadUrl("javascript:FEED_BTN.get_first_and_last_feed_id()");
                loading = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the body, if present, is logged, a toast is shown and loading is
                // cleared so a later scroll can retry; the cursors are left unchanged.
                if (responseBody != null) {
                    Logger.e(new String(responseBody));
                }
                Util.showToast(CompanyOfficeHow.this, "访问出错.");
                loading = false;
            }
        });
    }
}
