/*
 * Shows a grid of built-in cover images for either the work or the interview feel type, with the
 * first tile opening a dialog to take a photo or pick one from the gallery instead. The cover
 * lists and maps are static and built on demand by initData, so other screens can read them
 * through the static getters without opening this page. feelType is also static and must be set
 * with setFeelType before the page initializes, because initSet chooses which names to show from
 * it. Tapping a built-in tile records its drawable name, and tapping publish turns that name into
 * a drawable id and a URL, posts them in a ChooseDefaultTitlePageEvent on EventBus, and closes the
 * page. A custom image goes from the camera's cache file or the gallery's Uri to ClipImageActivity
 * for cropping, and a successful crop also closes the page.
 */
package com.torsabex.wolonge.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.TitlePageAdapter;
import com.torsabex.wolonge.base.BaseWLGActivity;
import com.torsabex.wolonge.bean.TitlePageBean;
import com.torsabex.wolonge.event.ChooseDefaultTitlePageEvent;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.CustomDialog;
import com.torsabex.wolonge.view.clipimage.ClipImageActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 自定义默认封面页
 */
@SuppressWarnings("deprecation")
public class PublishChooseTitlePage extends BaseWLGActivity implements View.OnClickListener {

	/**
	 * Drawable ids of the work covers; every lazy getter treats this list being null or empty as
	 * the sign that initData has not run yet.
	 */
	private static List<Integer> imgResWorkList;
	private static List<Integer> imgResInterviewList;
	private static List<String> imgResNameworkList ;
	private static List<String> imgResNameinterviewList ;
	/**
	 * Maps each drawable id to its resource name; LinkedHashMap keeps the same insertion order as
	 * the parallel lists.
	 */
	private static LinkedHashMap<Integer, String> titlePageWorkMap;
	private static LinkedHashMap<Integer, String> titlePageInterviewMap;
	public static final int TYPE_WORK = 0;			//tab-工作
	public static final int TYPE_INTERVIEW = 1;	//tab-面试
	private Toolbar toolbar;
	private TextView tvTitle;
	private TextView tvPublish;
	private ArrayList<TitlePageBean> imgList;
	private GridView gvTitlePages;
	private TitlePageAdapter adapter;
	/**
	 * Static, so the value set before launch is shared by every instance; a value other than
	 * TYPE_WORK or TYPE_INTERVIEW leaves the grid empty.
	 */
	public static int feelType;
	private int windowWidth;
	/**
	 * Drawable name of the checked tile, read by onClick to build the published id and URL.
	 */
	private String currResName;
	private int currentPosition;
	
	/**
	 * File name under the external cache directory; the camera writes the photo there and the crop
	 * step reads it back from the same place.
	 */
	public static final String TMP_PATH = "clip_picture.jpg";
	/**
	 * Request codes that onActivityResult uses to tell the album, camera and crop results apart.
	 */
	private final int START_ALBUM_REQUESTCODE = 0x1;
	private final int CAMERA_WITH_DATA = 0x2;
	private final int CROP_RESULT_CODE = 0x3;
	/**
	 * Set to 0 for camera or 1 for album by the dialog buttons just before getPictrue reads it.
	 */
	private int index;
	public static final String TITLE_PAGE_BASE_URL = "https://static.covers.example/cover/";
	
	@Override
	public boolean isRegisterEventBus() {
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
	/**
	 * The order matters: the layout must be set before assignViews can find views, and initSet
	 * needs gvTitlePages from assignViews before it attaches the adapter.
	 */
	@Override
	public void initViews() {
		setContentView(R.layout.activity_publish_choose_title_page);
		assignViews();
		Util.initGrayToolBar(this, toolbar);
		initSet();
		setListener();
	}

	/**
	 * Builds one bean per resource name in list order and preselects index 1, because index 0 is
	 * the upload tile; for work that preselects "feel_bad_1", and for interview "interview_bad_1".
	 */
	private void initSet() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		windowWidth = outMetrics.widthPixels;
		if(imgResWorkList==null||imgResWorkList.size()==0){
			initData();
		}
		imgList = new ArrayList<TitlePageBean>();
		switch (feelType){
		case TYPE_WORK:
			for (int i = 0; i < imgResNameworkList.size(); i++) {
				TitlePageBean bean = new TitlePageBean();
				if(i==1){
					bean.setIsChecked(true);
					currResName = imgResNameworkList.get(1);
					currentPosition = 1;
				}else{
					bean.setIsChecked(false);
				}
				// Resolved by name at runtime; getIdentifier gives 0 when no drawable has that
				// name.
				Integer resId = getResource(imgResNameworkList.get(i));
				bean.setResId(resId);
				bean.setResName(imgResNameworkList.get(i));
				imgList.add(bean);
			}
			
			break;
		case TYPE_INTERVIEW:
			for (int i = 0; i < imgResNameinterviewList.size(); i++) {
				TitlePageBean bean = new TitlePageBean();
				if(i==1){
					bean.setIsChecked(true);
					currentPosition = 1;
					currResName = imgResNameinterviewList.get(1);
				}else{
					bean.setIsChecked(false);
				}
				Integer resId = getResource(imgResNameinterviewList.get(i));
				bean.setResId(resId);
				bean.setResName(imgResNameinterviewList.get(i));
				imgList.add(bean);
			}
			
			break;
		default:
			break;
		}
		// A new adapter is made on each call and filled with the beans just built.
		adapter = new TitlePageAdapter(PublishChooseTitlePage.this);
		gvTitlePages.setAdapter(adapter);
		adapter.add(imgList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Replaces all six collections on each call. Work gets 10 entries (the upload tile plus 9
	 * covers) and interview gets 9 (the upload tile plus 3, 2 and 3 covers), and both start with
	 * "choose_title_pager" at position 0.
	 */
	public static void initData() {
		imgResWorkList = new ArrayList<>();
		imgResInterviewList = new ArrayList<>();
		titlePageWorkMap = new LinkedHashMap<>();
		titlePageInterviewMap = new LinkedHashMap<>();
		imgResNameworkList = new ArrayList<>();
		imgResNameinterviewList = new ArrayList<>();
		imgResWorkList.add(R.drawable.choose_title_pager);
		imgResInterviewList.add(R.drawable.choose_title_pager);
		titlePageWorkMap.put(R.drawable.choose_title_pager, "choose_title_pager");
		titlePageInterviewMap.put(R.drawable.choose_title_pager, "choose_title_pager");
		imgResNameworkList.add("choose_title_pager");
		imgResNameinterviewList.add("choose_title_pager");
		imgResWorkList.add(R.drawable.feel_bad_1);
		imgResWorkList.add(R.drawable.feel_bad_2);
		imgResWorkList.add(R.drawable.feel_bad_3);
		titlePageWorkMap.put(R.drawable.feel_bad_1, "feel_bad_1");
		titlePageWorkMap.put(R.drawable.feel_bad_2, "feel_bad_2");
		titlePageWorkMap.put(R.drawable.feel_bad_3, "feel_bad_3");
		imgResNameworkList.add("feel_bad_1");
		imgResNameworkList.add("feel_bad_2");
		imgResNameworkList.add("feel_bad_3");
		imgResWorkList.add(R.drawable.feel_general_1);
		imgResWorkList.add(R.drawable.feel_general_2);
		imgResWorkList.add(R.drawable.feel_general_3);
		titlePageWorkMap.put(R.drawable.feel_general_1, "feel_general_1");
		titlePageWorkMap.put(R.drawable.feel_general_2, "feel_general_2");
		titlePageWorkMap.put(R.drawable.feel_general_3, "feel_general_3");
		imgResNameworkList.add("feel_general_1");
		imgResNameworkList.add("feel_general_2");
		imgResNameworkList.add("feel_general_3");
		imgResWorkList.add(R.drawable.feel_good_1);
		imgResWorkList.add(R.drawable.feel_good_2);
		imgResWorkList.add(R.drawable.feel_good_3);
		titlePageWorkMap.put(R.drawable.feel_good_1, "feel_good_1");
		titlePageWorkMap.put(R.drawable.feel_good_2, "feel_good_2");
		titlePageWorkMap.put(R.drawable.feel_good_3, "feel_good_3");
		imgResNameworkList.add("feel_good_1");
		imgResNameworkList.add("feel_good_2");
		imgResNameworkList.add("feel_good_3");
		imgResInterviewList.add(R.drawable.interview_bad_1);
		imgResInterviewList.add(R.drawable.interview_bad_2);
		imgResInterviewList.add(R.drawable.interview_bad_3);
		titlePageInterviewMap.put(R.drawable.interview_bad_1, "interview_bad_1");
		titlePageInterviewMap.put(R.drawable.interview_bad_2, "interview_bad_2");
		titlePageInterviewMap.put(R.drawable.interview_bad_3, "interview_bad_3");
		imgResNameinterviewList.add("interview_bad_1");
		imgResNameinterviewList.add("interview_bad_2");
		imgResNameinterviewList.add("interview_bad_3");
		imgResInterviewList.add(R.drawable.interview_general_1);
		imgResInterviewList.add(R.drawable.interview_general_2);
		titlePageInterviewMap.put(R.drawable.interview_general_1, "interview_general_1");
		titlePageInterviewMap.put(R.drawable.interview_general_2, "interview_general_2");
		imgResNameinterviewList.add("interview_general_1");
		imgResNameinterviewList.add("interview_general_2");
		imgResInterviewList.add(R.drawable.interview_good_1);
		imgResInterviewList.add(R.drawable.interview_good_2);
		imgResInterviewList.add(R.drawable.interview_good_3);
		titlePageInterviewMap.put(R.drawable.interview_good_1, "interview_good_1");
		titlePageInterviewMap.put(R.drawable.interview_good_2, "interview_good_2");
		titlePageInterviewMap.put(R.drawable.interview_good_3, "interview_good_3");
		imgResNameinterviewList.add("interview_good_1");
		imgResNameinterviewList.add("interview_good_2");
		imgResNameinterviewList.add("interview_good_3");
		
	}

	private void setListener() {
		tvPublish.setOnClickListener(this);
		gvTitlePages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 opens the upload dialog and leaves the current selection alone; any
				// other position checks only the tapped bean and clears the rest, so exactly one
				// cover stays selected.
				if(position==0){
					showPictureDialog();
				}else{
					List<TitlePageBean> imgResList = adapter.getImgBeans();
					for (int i = 0; i < imgResList.size(); i++) {
						TitlePageBean bean = imgResList.get(i);
						if(i==position){
							bean.setIsChecked(true);
							currentPosition = position;
							currResName = bean.getResName();
						}else{
							bean.setIsChecked(false);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * 上传封面
	 */
	private void showPictureDialog() {
		CustomDialog dialog = new CustomDialog.Builder(this).setDialogMode(5).setTitle("上传封面").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setCameraButton(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
			// index must be set before getPictrue runs, since that method only branches on this
			// field.
			index = 0;
			getPictrue();
            }
        }).setPictureButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
			index = 1;
			getPictrue();
            }
        }).create();
        dialog.showDialog(0, CustomDialog.getY(this) - 60, true);
	}
	/**
	 * 从相机/相册选取图片
	 */
	private void getPictrue() {
		if (index == 0) {
			startCapture();
		} else {
			startAlbum();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through with no action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_ALBUM_REQUESTCODE:
				// The gallery returns a Uri, which is converted to a file path; a failed
				// conversion gives null, and that null is passed on to the crop screen.
				startCropImageActivity(getFilePath(data.getData()));
				break;
			case CAMERA_WITH_DATA:
				// The photo is read from the file passed as EXTRA_OUTPUT in startCapture, not from
				// the returned Intent.
				startCropImageActivity(getExternalCacheDir() + "/" + TMP_PATH);
				break;
			case CROP_RESULT_CODE:
				// A finished crop closes this page directly; no event is posted from this path.
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	private void startCropImageActivity(String path) {

		ClipImageActivity.startActivity(this, path, CROP_RESULT_CODE);
	}
	
	
	
	/**
	 * 从相册获取
	 */
	private void startAlbum() {
		// Tries ACTION_GET_CONTENT first, and if no activity handles it, falls back to ACTION_PICK
		// on the MediaStore images table; if both fail, the error is only printed.
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			startActivityForResult(intent, START_ALBUM_REQUESTCODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, START_ALBUM_REQUESTCODE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 从相机获取
	 */
	private void startCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app is told to write full-size output into the shared cache file named by
		// TMP_PATH.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getExternalCacheDir(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	
	/**
	 * 指定任意类型的Uri,形如:content://**\ 的转化为如:/storage/***\的样式文件路径
	 * 
	 * @param mUri
	 */
	public String getFilePath(Uri mUri) {
		// A "file" Uri already carries the path; any other scheme is resolved through the content
		// resolver, and a FileNotFoundException leaves the result null.
		String filePath = null;
		try {
			if (mUri.getScheme().equals("file")) {
				filePath = mUri.getPath();
			} else {
				filePath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
		}
		return filePath;
	}
	/**
	 * On KitKat and later, a document Uri from the platform media documents provider has an id
	 * such as "image:42". The part after the colon, "42", is used as the MediaStore _ID, and the
	 * query moves to EXTERNAL_CONTENT_URI with "_id=?". Any other Uri is queried directly for the
	 * data column.
	 */
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String filePath = null;
		String selection = null;
		String[] selectionArgs = null;
		// A media document Uri is mapped to its MediaStore row, and only the data column is read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, mUri)
				&& "com.android.providers.media.documents".equals(mUri.getAuthority())) {
			String docId = DocumentsContract.getDocumentId(mUri);
			selection = MediaStore.Images.Media._ID + "=?";
			selectionArgs = new String[]{docId.substring(docId.indexOf(':') + 1)};
			mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		Cursor mCursor = getContentResolver().query(mUri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
		// Only the first row is read; an empty cursor leaves the path null.
		if (mCursor.moveToFirst()) {
			filePath = mCursor.getString(0);
		}
		mCursor.close();
		return filePath;
	}
	private void assignViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvPublish = (TextView) findViewById(R.id.tv_publish);
		gvTitlePages = (GridView) findViewById(R.id.gv_title_pages);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publish:
			
			// The URL is the base URL plus the drawable name plus ".jpg"; for example,
			// "feel_good_2" gives TITLE_PAGE_BASE_URL followed by "feel_good_2.jpg".
			Integer resId;
			String url = "";
			if(feelType==TYPE_WORK){
				resId = getResource(currResName);
				url = TITLE_PAGE_BASE_URL+currResName+".jpg";
			}else{
				resId = getResource(currResName);
				url = TITLE_PAGE_BASE_URL+currResName+".jpg";
			}
			ChooseDefaultTitlePageEvent event = new ChooseDefaultTitlePageEvent();
			Logger.e(TAG, event.getUrl()+"****"+event.getResId());
			event.setResId(resId);
			event.setUrl(url);
			// Subscribers registered on the default bus receive the drawable id and URL, and the
			// page then closes.
			EventBus.getDefault().post(event);
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The check is on imgResWorkList alone, which is enough because initData fills all six
	 * collections together.
	 */
	public static LinkedHashMap<Integer, String> getTitlePageWorkMap() {
		if(imgResWorkList==null||imgResWorkList.size()==0){
			initData();
		}
		return titlePageWorkMap;
	}
	public static List<Integer> getImgResWorkList() {
		if(imgResWorkList==null||imgResWorkList.size()==0){
			initData();
		}
		return imgResWorkList;
	}
	public static List<Integer> getImgResInterviewList() {
		if(imgResWorkList==null||imgResWorkList.size()==0){
			initData();
		}
		return imgResInterviewList;
	}
	public static LinkedHashMap<Integer, String> getTitlePageInterviewMap() {
		if(imgResWorkList==null||imgResWorkList.size()==0){
			initData();
		}
		return titlePageInterviewMap;
	}
	public static int getFeelType() {
		return feelType;
	}
	public static void setFeelType(int feelType) {
		PublishChooseTitlePage.feelType = feelType;
	}
	/**
	 * Unlike the other getters, these two do no lazy initialization, so they return null until
	 * initData has run by some other path.
	 */
	public static List<String> getImgResNameworkList() {
		return imgResNameworkList;
	}
	public static List<String> getImgResNameinterviewList() {
		return imgResNameinterviewList;
	}
	/**
	 * Looks the name up among drawables in the app's own package through the inherited context
	 * field, giving 0 for an unknown name.
	 */
	public int getResource(String imageName) {
		Context ctx = context;
		int resId = ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
		return resId;
	}
	
	
	
}
