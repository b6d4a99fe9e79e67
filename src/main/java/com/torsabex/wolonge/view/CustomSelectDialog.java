/*
 * Builds and shows selection dialogs. A Builder maps a mode number to a dialog whose rows come
 * from string-array resources, from the current calendar year, or from a database helper. Each
 * builder method inflates a layout and fills one or two ListViews with SelectItemBean rows. Click
 * handlers check the tapped row, clear the others, and store the pick in Builder fields. The OK
 * handler reads those fields into a SelectResultBean for the OnSelectListener. create() does not
 * show the dialog, so the caller shows it afterwards with showDialog. Some Builder fields and the
 * lazily built lists outlive one dialog, so a reused Builder carries them over.
 */
package com.torsabex.wolonge.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.adapter.SelectDialogAdapter;
import com.torsabex.wolonge.adapter.SelectDialogRightAdapter;
import com.torsabex.wolonge.bean.SelectItemBean;
import com.torsabex.wolonge.bean.SelectResultBean;
import com.torsabex.wolonge.db.DBHelper;
import com.torsabex.wolonge.myinterface.OnSelectListener;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog whose own logic only places, styles and shows its window; the content is set either by
 * the Builder before showing or by the layout-taking showDialog overloads.
 */
public class CustomSelectDialog extends Dialog {

	/**
	 * Assigned in initSetting from getWindow() each time the dialog is shown, so it is null until
	 * the first show.
	 */
	private Window window = null;

	/**
	 * The theme is passed straight to Dialog, which resolves it against the context.
	 */
	public CustomSelectDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Uses the context's default dialog theme; every Builder method creates its dialog through
	 * this constructor.
	 */
	public CustomSelectDialog(Context context) {
		super(context);
	}

	/**
	 * 显示对话框
	 */
	public void showDialog(int x, int y, boolean isDiss) {
		// For a dialog whose content is already set, such as one returned by Builder.create(). x
		// becomes the window's horizontal offset. y is only tested for zero or non-zero (see
		// initSetting). isDiss decides whether a touch outside the dialog cancels it.
		initSetting(x, y, isDiss);
	}

	/**
	 * Shorthand for showDialog(0, 0, true): default gravity, no offsets, and cancelable by an
	 * outside touch.
	 */
	public void showDialog() {
		showDialog(0, 0, true);
	}

	/**
	 * 显示对话框,设置居于屏幕布局设置的x，y位置
	 */
	public void showDialog(View layout, int x, int y, boolean isDiss) {
		// The no-title feature must be requested before setContentView. So this overload and the
		// next one are for dialogs whose content has not been set yet, unlike those built by the
		// Builder.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		initSetting(x, y, isDiss);
	}

	/**
	 * Same as the View overload, but the layout is inflated from a resource id by
	 * Dialog.setContentView.
	 */
	public void showDialog(int layoutResID, int x, int y, boolean isDiss) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResID);
		initSetting(x, y, isDiss);
	}

	/**
	 * Shared tail of every showDialog overload: it applies the window animation, background,
	 * position and outside-touch rule, then shows. The attributes are changed on the object
	 * returned by getAttributes and only take effect when they are written back with
	 * setAttributes.
	 */
	private void initSetting(int x, int y, boolean isDiss) {
		window = getWindow();
		// Must be set before show() for the enter animation to apply to this appearance.
		window.setWindowAnimations(R.style.dialogWindowAnim2);
		// 设置背景颜色
		window.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams wl = window.getAttributes();
		// A non-zero y does not become the offset itself. It switches the window to bottom gravity
		// and is replaced by 15 dp converted to pixels. So showDialog(0, 1, true) and
		// showDialog(0, 500, true) place the dialog identically, 15 dp above the bottom edge. With
		// y == 0 the gravity keeps the window's default and the vertical offset is 0.
		if (y != 0) {
			wl.gravity = Gravity.BOTTOM;
			y = UIUtils.dpToPx(15);
		}
		// With the default gravity the x offset shifts the window from that position. Under
		// Gravity.BOTTOM alone, x is an offset from the centred horizontal position.
		wl.x = x;
		wl.y = y;
		window.setAttributes(wl);
		// Outside-touch cancelling is set on every show, so a dialog shown again with a different
		// isDiss follows the latest value.
		if (isDiss) {
			setCanceledOnTouchOutside(true);
		} else {
			setCanceledOnTouchOutside(false);
		}
		// show() runs last, after all window attributes are in place, so the first frame already
		// uses the chosen gravity, offset and animation.
		show();
	}

	/**
	 * Returns the system status bar height in pixels, or 0 when the platform dimension cannot be
	 * found.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// getIdentifier looks the dimension up by name in the "android" package at run time and
		// returns 0 when no such resource exists; hence the check below.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// Resource ids found by getIdentifier are positive, so 0 means the lookup failed and the
		// result stays 0.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * The context must be an Activity, because it is cast to reach its WindowManager; any other
	 * Context type causes a ClassCastException. Returns the default display's height in pixels as
	 * reported by DisplayMetrics.
	 */
	public static int getDisplayScreenHeight(Context mcontext) {
		// getMetrics fills this object in place; its fields are all zero until that call.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mcontext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels; // 手机屏幕的宽度（单位：px）
		int screenHeight = dm.heightPixels; // 手机屏幕的高度（单位：px）
		float density = dm.density;// 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = dm.densityDpi; // 手机屏幕密度（120 / 160 / 240）
		// Only heightPixels is returned; the width and density values read above do not affect the
		// result.
		return screenHeight;
	}

	/**
	 * Derives a vertical position from the screen height minus three status-bar heights, divided
	 * by three. Example: a 1920 px screen with a 60 px status bar gives 1920 - 180 = 1740, and
	 * 1740 / 3 = 580 by integer division.
	 */
	public static int getY(Context context) {
		int height, y;
		// Multiplication binds tighter than subtraction, so the status bar height is tripled
		// before it is subtracted.
		height = getDisplayScreenHeight(context) - getStatusBarHeight(context)
				* 3;
		// Integer division truncates, so any remainder of up to 2 px is dropped.
		y = height / 3;
		return y;
	}

	/**
	 * Collects settings through chained setters, then create() builds one of the dialog kinds
	 * according to mode. The current picks and some lazily built lists live in this Builder, not
	 * in the dialog. They are shared by every dialog the Builder has created, and later clicks in
	 * any of those dialogs update the same fields.
	 */
	public static class Builder {

		/**
		 * 保存图片
		 */
		public static final int MODE_SAVE_IMAGE = 9;

		/**
		 * 选择时间
		 */
		public static final int MODE_SELECT_TIME = 0;

		/**
		 * 选择城市
		 */
		public static final int MODE_SELECT_CITY = 1;

		/**
		 * 选择行业
		 */
		public static final int MODE_SELECT_INDUSTRY = 2;

		/**
		 * 选择职业
		 */
		public static final int MODE_SELECT_PROFESSION = 3;

		/**
		 * 选择工作经验
		 */
		public static final int MODE_SELECT_EXPERIENCE = 4;

		/**
		 * 选择企业规模
		 */
		public static final int MODE_SELECT_SCALE = 5;

		/**
		 * 选择职位与公司的关系
		 */
		public static final int MODE_SELECT_RELATION = 6;

		/**
		 * 选择工作性质
		 */
		public static final int MODE_SELECT_WORK_TYPE = 7;

		/**
		 * 选择工作时间（不包括月份）
		 */
		public static final int MODE_SELECT_TIME_NO_MONTH = 8;

		/**
		 * 选择情感
		 */
		public static final int MODE_FEELING_SELECT = 10;
		/**
		 * 选择面试情感
		 */
		public static final int MODE_INTEVIEW_SELECT = 11;
		/**
		 * Mode for the two-row sex list built by getSexSelectDialog from R.array.sex.
		 */
		public static final int MODE_SELECT_SEX = 12;

		/**
		 * Used to inflate layouts, read resources, create dialogs and give DBHelper its
		 * application context. Methods that read the screen size elsewhere need an Activity here.
		 */
		private Context context;

		/**
		 * When null, the builders never attach a click listener to the OK button, so OK returns no
		 * result.
		 */
		private OnSelectListener onSelectListener;

		/**
		 * Empty by default, and empty or null leaves the layout's own title text in place. Only
		 * the time, feeling and interview dialogs read it.
		 */
		private String title = "";

		/**
		 * Set from the first relation row when getRelationDialog builds, then from each tapped
		 * row; the id is the row's index in R.array.relationship.
		 */
		private int chooseRelationshipID;
		private String chooseRelationship;

		private int chooseOptionID;
		private String chooseOption;

		/**
		 * The id is the row's index in R.array.work_experience; it is reset to row 0 each time
		 * getExperienceDialog runs.
		 */
		private String chooseExperience;
		private int chooseExperienceID;

		private String chooseScale;

		private String chooseSex;
		private int chooseSexID;

		/**
		 * Province pick for the city dialog. The id comes from the database rows and drives which
		 * city list is loaded.
		 */
		public String chooseProvince;
		public int chooseProvinceId;

		/**
		 * Reset to the first city of the current right-hand list whenever a province is tapped, so
		 * a city must be picked after the province.
		 */
		public String chooseCity;
		public int chooseCityID;

		/**
		 * Starts at the current calendar year and changes only when a year row is tapped. So OK
		 * without a tap returns the current year with chooseMonth's initial 1.
		 */
		public int chooseYear = Calendar.getInstance().get(Calendar.YEAR);
		public int chooseMonth = 1;

		public String chooseIndustry;
		public int chooseIndustryID;

		public String chooseProfession;
		public int chooseProfessionID;

		private String chooseWorkType;

		/**
		 * Built lazily by getList(0) from R.array.on_out_job and kept for the Builder's lifetime.
		 * Its check flags therefore survive across dialogs.
		 */
		private List<SelectItemBean> onjobList;

		/**
		 * Built from strings by whichever of getInterviewList(0) or getList(2) runs first. The
		 * first builder checks row 0; the second checks none. The later caller reuses the first
		 * one's list and flags unchanged.
		 */
		private List<SelectItemBean> zhiyeList;

		/**
		 * Defaults to the time dialog. A value matching none of the MODE constants makes create()
		 * return null.
		 */
		private int mode = MODE_SELECT_TIME;

		/**
		 * Passed to the DBHelper queries for provinces, industries and professions; its effect on
		 * those rows is decided by DBHelper.
		 */
		private boolean hasOtherOption = true;

		/**
		 * Kept as a field rather than a local because the province click handler replaces the list
		 * and the city click handler must see the replacement.
		 */
		private List<SelectItemBean> cityList;

		/**
		 * Saved by the OK button of the save-image dialog. It stays null unless setBitmap was
		 * called before that button is tapped.
		 */
		private Bitmap bitmap;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Only the save-image mode reads this value.
		 */
		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		/**
		 * Takes one of the MODE_ constants; see create().
		 */
		public Builder setDialogMode(int mode) {
			this.mode = mode;
			return this;
		}

		/**
		 * Affects only the city, industry and profession modes, whose lists come from DBHelper.
		 */
		public Builder setHasOtherOption(boolean hasOtherOption) {
			this.hasOtherOption = hasOtherOption;
			return this;
		}

		/**
		 * Must be set before create(), because each builder checks it once while wiring the OK
		 * button.
		 */
		public Builder setOnSelectListener(OnSelectListener onSelectListener) {
			this.onSelectListener = onSelectListener;
			return this;
		}

		/**
		 * Read at build time by the time, feeling and interview dialogs only.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Supplies the rows for zhiyeList. The array is read only the first time that list is
		 * built, so calling this after that has no effect on a Builder that already built it.
		 */
		public Builder setList(String[] strings) {
			this.strings = strings;
			return this;
		}

		/**
		 * Builds the dialog for the current mode with its content and listeners set, but does not
		 * show it. Call showDialog(x, y, isDiss) on the result rather than an overload that sets
		 * content again. An unknown mode falls through the switch and returns null.
		 */
		public CustomSelectDialog create() {
			CustomSelectDialog dialog = null;
			// The three database-backed modes get hasOtherOption; the rest take their rows from
			// resources, the calendar, strings or bitmap.
			switch (mode) {
			case MODE_SELECT_CITY:
				dialog = getCityDialog(hasOtherOption);
				break;
			case MODE_SELECT_INDUSTRY:
				dialog = getIndustryDialog(hasOtherOption);
				break;
			case MODE_SELECT_PROFESSION:
				dialog = getProfessionDialog(hasOtherOption);
				break;
			case MODE_SELECT_EXPERIENCE:
				dialog = getExperienceDialog();
				break;
			case MODE_SELECT_SCALE:
				dialog = getScaleDialog();
				break;
			case MODE_SELECT_RELATION:
				dialog = getRelationDialog();
				break;
			case MODE_SELECT_WORK_TYPE:
				dialog = getWorkTypeDialog();
				break;
			case MODE_SELECT_TIME:
				dialog = getTimeDialog();
				break;
			case MODE_SELECT_TIME_NO_MONTH:
				dialog = getWorkTimeNoMonth();
				break;
			case MODE_SAVE_IMAGE:
				dialog = getSaveImageDialog();
				break;
			case MODE_FEELING_SELECT: // 情感选择
				dialog = getFeelingSelectDialog();
				break;
			case MODE_INTEVIEW_SELECT: //面试情感选择
				dialog = getInterviewSelectDialog();
				break;
			case MODE_SELECT_SEX:
				dialog = getSexSelectDialog();
				break;
			}
			// Null when mode matched no case, so callers that set an arbitrary mode must check
			// before showing.
			return dialog;
		}

		/**
		 * Two-button confirm dialog: cancel only dismisses, and OK saves the builder's bitmap to
		 * the gallery, then dismisses. This dialog does not use onSelectListener.
		 */
		private CustomSelectDialog getSaveImageDialog() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_dialog_save_image, null);

			// Requested before setContentView, as the window requires; every builder below repeats
			// this order.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			// The cast is to the material-library TextView imported above, so the layout's view
			// with this id must be of that type.
			final TextView my_dialog_cancal = (TextView) layout.findViewById(R.id.my_dialog_cancal);
			my_dialog_cancal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			final TextView my_dialog_ok = (TextView) layout
					.findViewById(R.id.my_dialog_ok);
			// Saves first and then dismisses, so the save call runs while the dialog is still
			// showing.
			my_dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.saveImageToGallery(bitmap);
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}

		/**
		 * Holds the year picked in the year-only dialog as its text; it is set to the newest year
		 * when that dialog is built.
		 */
		private String chooseNoMonthYear;

		/**
		 * Year-only picker: one list of 101 years counting down from the current one, with the top
		 * row checked by default. OK reports the picked year as a string.
		 */
		private CustomSelectDialog getWorkTimeNoMonth() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_industry, null);
			final ListView my_left_lv = (ListView) layout.findViewById(R.id.my_left_lv);
			// Loop i = 0..100 gives 101 rows: if the current year is Y, the rows read Y, Y-1, …,
			// Y-100, and row 0 starts checked.
			final List<SelectItemBean> yearList = new ArrayList<SelectItemBean>();
			Calendar calendar = Calendar.getInstance();
			int nowYear = calendar.get(Calendar.YEAR);
			// The bound is inclusive (<=), which is why there are 101 rows and not 100.
			for (int i = 0; i <= 100; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(nowYear - i + "");
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				yearList.add(selectItemBean);
			}

			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(yearList, context);
			my_left_lv.setAdapter(industryAdapter);
			// Seeds the pick with row 0 so that OK without any tap still returns the current year.
			chooseNoMonthYear = yearList.get(0).getContent();

			// Checks only the tapped row, records its text, then hands the same list back to the
			// adapter and refreshes the views.
			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							// The full pass both sets the tapped row and clears every other one,
							// keeping a single checked year.
							for (int i = 0; i < yearList.size(); i++) {
								if (i == position) {
									yearList.get(i).setIsChecked(true);
									chooseNoMonthYear = yearList
											.get(i).getContent();
								} else {
									yearList.get(i).setIsChecked(false);
								}
							}
							// setList receives the same list object the adapter already holds;
							// notifyDataSetChanged is what makes the new check flags visible.
							industryAdapter.setList(yearList);
							industryAdapter.notifyDataSetChanged();
						}
					});

			// The year-only picker reuses the my_select_industry layout, which is expected to
			// contain my_left_lv and my_dialog_ok.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			// Without a listener the OK view gets no click handler at all.
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setChooseNoMonthYear(chooseNoMonthYear);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}
		/**
		 * Text of the last tapped right-hand row in the feeling and interview dialogs. It is also
		 * seeded when onjobList or an interview-built zhiyeList is first created.
		 */
		private String selectConditions;

		/**
		 * 面试情况选择
		 */
		private CustomSelectDialog getInterviewSelectDialog() {
			// Two-pane dialog: left categories from R.array.interview_select, right rows from
			// getInterviewList for the checked category. Left row 0 starts checked and the right
			// pane starts with category 0's rows. OK reports selectConditions.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_feeling_select, null);
			final ListView my_left_lv = (ListView) layout.findViewById(R.id.my_left_lv);
			final ListView my_right_lv = (ListView) layout.findViewById(R.id.my_right_lv);
			// A plain Android TextView here, unlike the material TextView used for the OK button.
			android.widget.TextView tv_title = (android.widget.TextView) layout.findViewById(R.id.tv_title);
			if (!TextUtils.isEmpty(title)) {
				tv_title.setText(title);
			}
			String[] left_select = context.getResources().getStringArray(R.array.interview_select);
			final List<SelectItemBean> leftList = new ArrayList<SelectItemBean>();
			for (int i = 0; i < left_select.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(left_select[i]);
				// The id is the row's position in the resource array, the same index the click
				// handlers pass to getInterviewList.
				selectItemBean.setId(i);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				leftList.add(selectItemBean);
			}
			final SelectDialogAdapter LeftAdapter = new SelectDialogAdapter(leftList, context);
			my_left_lv.setAdapter(LeftAdapter);

			// RightList and showimage are Builder fields shared with the feeling dialog; the
			// handlers below read them at click time, not when they were created.
			RightList = getInterviewList(0);
			final SelectDialogRightAdapter rightAdapter = new SelectDialogRightAdapter(RightList, context);
			my_right_lv.setAdapter(rightAdapter);

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					for (int i = 0; i < leftList.size(); i++) {
						if (i == position) {
							leftList.get(i).setIsChecked(true);
						} else {
							leftList.get(i).setIsChecked(false);
						}
					}
					LeftAdapter.setList(leftList);
					LeftAdapter.notifyDataSetChanged();
					// Switches the right pane to the tapped category's list. Since the lists are
					// cached, their check flags survive switching away and back.
					RightList = getInterviewList(position);
					// Category 1 is the one shown with the two-argument setList(..., true); every
					// other category uses the one-argument form.
					if (position == 1) {
						showimage = true;
					} else {
						showimage = false;
					}
					if (showimage) {
						rightAdapter.setList(RightList, true);
					} else {
						rightAdapter.setList(RightList);
					}
					rightAdapter.notifyDataSetChanged();
				}
			});
			my_right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							// Checks the tapped row in the visible category and records its text
							// as the result. It does not change selectConditions for the untapped
							// rows.
							for (int i = 0; i < RightList.size(); i++) {
								if (i == position) {
									RightList.get(i).setIsChecked(true);
									selectConditions = RightList.get(i).getContent();
								} else {
									RightList.get(i).setIsChecked(false);
								}
							}
							if (showimage) {
								rightAdapter.setList(RightList, true);
							} else {
								rightAdapter.setList(RightList);
							}

							// Finds the checked left row; the last checked index wins, and -1
							// remains if none is checked.
							int changeList = -1;
							for (int i = 0; i < leftList.size(); i++) {
								if(leftList.get(i).isChecked()){
									changeList = i ;
								}
							}
							// Clears the check flags in every other category's list, so at most
							// the visible category holds a checked right-hand row. For categories
							// whose getInterviewList returns a fresh empty list the inner loop
							// does nothing.
							for(int i= 0 ; i < leftList.size(); i++){
								if(i!= changeList){
									// getInterviewList is called again on every iteration, but it
									// returns the cached list for categories 0 and 1, so the flags
									// being cleared are on the shared objects.
									for(int j=0; j < getInterviewList(i).size(); j++){
										getInterviewList(i).get(j).setIsChecked(false);
									}
								}
							}
							rightAdapter.notifyDataSetChanged();
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setSelectConditions(selectConditions);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		private boolean showimage;
		private List<SelectItemBean> RightList;

		/**
		 * Returns the right-hand rows for an interview category. Category 1 is the lazily built
		 * feelingList with nothing checked. Category 0 is zhiyeList from strings, or a fresh empty
		 * list if strings is null or empty. Any other category gets a fresh empty list, so checks
		 * set there are not kept.
		 */
		private List<SelectItemBean> getInterviewList(int position) {
			List<SelectItemBean> list;
			if(position == 1){
				// Built once per Builder from R.array.feeling and then shared with getList(1);
				// later calls return the same objects with whatever check flags they carry.
				if (feelingList == null) {
					String[] feeling_select = context.getResources().getStringArray(R.array.feeling);
					feelingList = new ArrayList<SelectItemBean>();
					for (int i = 0; i < feeling_select.length; i++) {
						SelectItemBean selectItemBean = new SelectItemBean();
						selectItemBean.setContent(feeling_select[i]);
						selectItemBean.setId(i);
						selectItemBean.setIsChecked(false);
						feelingList.add(selectItemBean);
					}
				}
				list = feelingList ;
			}else if(position == 0){
				if (strings != null && strings.length > 0) {
					String[] feeling_select = strings ;
					// zhiyeList may already exist from getList(2), in which case it is reused as
					// is and none of its rows is checked.
					if (zhiyeList == null) {
						zhiyeList = new ArrayList<SelectItemBean>();
						for (int i = 0; i < feeling_select.length; i++) {
							SelectItemBean selectItemBean = new SelectItemBean();
							selectItemBean.setContent(feeling_select[i]);
							selectItemBean.setId(i);
							if (i == 0) {
								selectItemBean.setIsChecked(true);
								// Seeds the result only when this call builds the list; a cached
								// list leaves selectConditions untouched.
								selectConditions = selectItemBean.getContent();
							} else {
								selectItemBean.setIsChecked(false);
							}
							zhiyeList.add(selectItemBean);
						}
					}
					list = zhiyeList ;
				}else{
					list = new ArrayList<SelectItemBean>(); ;
				}
			}else{
				 list = new ArrayList<SelectItemBean>(); ;
			}
			return list;
		}

		/**
		 * Two-pane dialog built like the interview dialog, but the left categories come from
		 * R.array.feeling_select and the right rows from getList. Left row 0 starts checked. OK
		 * reports selectConditions, the text of the last tapped right-hand row or the seed set
		 * when onjobList was first built.
		 */
		private CustomSelectDialog getFeelingSelectDialog() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_feeling_select, null);
			final ListView my_left_lv = (ListView) layout.findViewById(R.id.my_left_lv);
			final ListView my_right_lv = (ListView) layout.findViewById(R.id.my_right_lv);
			android.widget.TextView tv_title = (android.widget.TextView) layout.findViewById(R.id.tv_title);
			if (!TextUtils.isEmpty(title)) {
				tv_title.setText(title);
			}
			String[] left_select = context.getResources().getStringArray(R.array.feeling_select);
			final List<SelectItemBean> leftList = new ArrayList<SelectItemBean>();
			for (int i = 0; i < left_select.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(left_select[i]);
				selectItemBean.setId(i);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				leftList.add(selectItemBean);
			}
			final SelectDialogAdapter LeftAdapter = new SelectDialogAdapter(leftList, context);
			my_left_lv.setAdapter(LeftAdapter);

			// Category 0 is onjobList, whose first build checks its row 0 and seeds
			// selectConditions, so OK without a tap returns that row's text.
			RightList = getList(0);
			final SelectDialogRightAdapter rightAdapter = new SelectDialogRightAdapter(RightList, context);
			my_right_lv.setAdapter(rightAdapter);

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					for (int i = 0; i < leftList.size(); i++) {
						if (i == position) {
							leftList.get(i).setIsChecked(true);
						} else {
							leftList.get(i).setIsChecked(false);
						}
					}
					LeftAdapter.setList(leftList);
					LeftAdapter.notifyDataSetChanged();
					// Reuses the shared RightList and showimage fields, so the handlers of
					// whichever feeling or interview dialog was touched last decide their values.
					RightList = getList(position);
					// As in the interview dialog, left position 1 selects the two-argument setList
					// with true.
					if (position == 1) {
						showimage = true;
					} else {
						showimage = false;
					}
					if (showimage) {
						rightAdapter.setList(RightList, true);
					} else {
						rightAdapter.setList(RightList);
					}
					rightAdapter.notifyDataSetChanged();
				}
			});
			my_right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							// Marks the tapped row of the visible list and records its text; the
							// flags are stored on the cached bean objects.
							for (int i = 0; i < RightList.size(); i++) {
								if (i == position) {
									RightList.get(i).setIsChecked(true);
									selectConditions = RightList.get(i).getContent();
								} else {
									RightList.get(i).setIsChecked(false);
								}
							}
							if (showimage) {
								rightAdapter.setList(RightList, true);
							} else {
								rightAdapter.setList(RightList);
							}

							// Same clearing pass as the interview dialog, so a tap here drops
							// earlier checks in the other cached category lists.
							int changeList = -1;
							for (int i = 0; i < leftList.size(); i++) {
								if(leftList.get(i).isChecked()){
									changeList = i ;
								}
							}
							for(int i= 0 ; i < leftList.size(); i++){
								if(i!= changeList){
									// For category 2 this clears zhiyeList, which the interview
									// dialog also uses, so picks there are cleared too.
									for(int j=0; j < getList(i).size(); j++){
										getList(i).get(j).setIsChecked(false);
									}
								}
							}
							rightAdapter.notifyDataSetChanged();
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setSelectConditions(selectConditions);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Rows for zhiyeList, given through setList(String[]); null or empty makes that category
		 * an empty list.
		 */
		private String[] strings;

		/**
		 * Maps a feeling category to its cached list: 0 is onjobList from R.array.on_out_job with
		 * row 0 checked on first build, 1 is feelingList, and 2 is zhiyeList from strings with
		 * nothing checked on first build. Any other position returns a new empty list.
		 */
		private List<SelectItemBean> getList(int position) {
			List<SelectItemBean> list;
			if(position == 0){
				if (onjobList == null) {
					String[] feeling_select = context.getResources().getStringArray(R.array.on_out_job);
					onjobList = new ArrayList<SelectItemBean>();
					for (int i = 0; i < feeling_select.length; i++) {
						SelectItemBean selectItemBean = new SelectItemBean();
						selectItemBean.setContent(feeling_select[i]);
						selectItemBean.setId(i);
						if (i == 0) {
							selectItemBean.setIsChecked(true);
							// Setting selectConditions here means the default result comes from
							// building the list, not from a click.
							selectConditions = selectItemBean.getContent();
						} else {
							selectItemBean.setIsChecked(false);
						}
						onjobList.add(selectItemBean);
					}
				}
				list = onjobList ;
			}else if(position == 1){
				if (feelingList == null) {
					String[] feeling_select = context.getResources().getStringArray(R.array.feeling);
					feelingList = new ArrayList<SelectItemBean>();
					for (int i = 0; i < feeling_select.length; i++) {
						SelectItemBean selectItemBean = new SelectItemBean();
						selectItemBean.setContent(feeling_select[i]);
						selectItemBean.setId(i);
						selectItemBean.setIsChecked(false);
						feelingList.add(selectItemBean);
					}
				}
				list = feelingList ;
			}else if(position == 2){
				// A missing or empty strings array yields a new empty list each call instead of a
				// cached one.
				if (strings != null && strings.length > 0) {
					String[] feeling_select = strings ;
					if (zhiyeList == null) {
						zhiyeList = new ArrayList<SelectItemBean>();
						for (int i = 0; i < feeling_select.length; i++) {
							SelectItemBean selectItemBean = new SelectItemBean();
							selectItemBean.setContent(feeling_select[i]);
							selectItemBean.setId(i);
							selectItemBean.setIsChecked(false);
							zhiyeList.add(selectItemBean);
						}
					}
					list = zhiyeList ;
				}else{
					list = new ArrayList<SelectItemBean>(); ;
				}
			}else{
				 list = new ArrayList<SelectItemBean>(); ;
			}
			return list;
		}

		/**
		 * Shared by getList(1) and getInterviewList(1), which build it identically with no row
		 * checked.
		 */
		private List<SelectItemBean> feelingList;

		/**
		 * Single-list picker over R.array.work_type, with row 0 checked and preselected. These
		 * rows get no ids, so OK reports only the chosen text.
		 */
		private CustomSelectDialog getWorkTypeDialog() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			// The resource array must have at least one entry, because row 0 is read right after
			// the adapter is set.
			View layout = inflater.inflate(R.layout.my_select_work_type, null);
			final ListView my_left_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			String[] work_experience = context.getResources()
					.getStringArray(R.array.work_type);
			final List<SelectItemBean> workTypeList = new ArrayList<SelectItemBean>();
			for (int i = 0; i < work_experience.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(work_experience[i]);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				workTypeList.add(selectItemBean);
			}

			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(
					workTypeList, context);
			my_left_lv.setAdapter(industryAdapter);
			/* 默认显示数据为 */
			chooseWorkType = workTypeList.get(0).getContent();

			// Keeps one checked row and records its text for OK.
			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							for (int i = 0; i < workTypeList.size(); i++) {
								if (i == position) {
									workTypeList.get(i).setIsChecked(true);
									chooseWorkType = workTypeList.get(i)
											.getContent();
								} else {
									workTypeList.get(i).setIsChecked(false);
								}
							}
							industryAdapter.setList(workTypeList);
							industryAdapter.notifyDataSetChanged();
						}
					});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setChooseWorkType(chooseWorkType);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Single-list picker over R.array.relationship. Ids are the array indices, so OK reports
		 * both the text and its index, for example index 0 with no tap.
		 */
		private CustomSelectDialog getRelationDialog() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_relation, null);
			final ListView my_left_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			String[] relationship = context.getResources().getStringArray(
					R.array.relationship);
			final List<SelectItemBean> relationshipList = new ArrayList<SelectItemBean>();
			for(int i = 0;i < relationship.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(relationship[i]);
				selectItemBean.setId(i);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				relationshipList.add(selectItemBean);
			}
			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(
					relationshipList, context);
			my_left_lv.setAdapter(industryAdapter);
			/* 默认显示数据为 */
			chooseRelationship = relationshipList.get(0).getContent();
			// The id mirrors the index, so the first row yields ID 0.
			chooseRelationshipID = relationshipList.get(0).getId();

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// Updates text and id together in the same pass so they always describe the
					// same row.
					for (int i = 0; i < relationshipList.size(); i++) {
						if (i == position) {
							relationshipList.get(i).setIsChecked(true);
							chooseRelationship = relationshipList.get(i)
									.getContent();
							chooseRelationshipID = relationshipList.get(i).getId();
						} else {
							relationshipList.get(i).setIsChecked(false);
						}
					}
					industryAdapter.setList(relationshipList);
					industryAdapter.notifyDataSetChanged();
				}
			});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean
								.setChooseRelationship(chooseRelationship);
						selectResultBean.setChooseRelationshipID(chooseRelationshipID);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Single-list picker over R.array.scale_array with row 0 preselected; OK reports only the
		 * text, since no id is assigned.
		 */
		private CustomSelectDialog getScaleDialog() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_scale, null);
			final ListView my_left_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			String[] scale_array = context.getResources().getStringArray(
					R.array.scale_array);
			final List<SelectItemBean> scaleList = new ArrayList<SelectItemBean>();
			for (int i = 0; i < scale_array.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(scale_array[i]);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				scaleList.add(selectItemBean);
			}

			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(
					scaleList, context);
			my_left_lv.setAdapter(industryAdapter);
			/* 默认显示数据为 */
			chooseScale = scaleList.get(0).getContent();

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							for (int i = 0; i < scaleList.size(); i++) {
								if (i == position) {
									scaleList.get(i).setIsChecked(true);
									chooseScale = scaleList.get(i).getContent();
								} else {
									scaleList.get(i).setIsChecked(false);
								}
							}
							industryAdapter.setList(scaleList);
							industryAdapter.notifyDataSetChanged();
						}
					});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setChooseScale(chooseScale);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Single-list picker over R.array.work_experience with index ids and row 0 preselected. It
		 * reuses the industry layout, and OK reports text and index.
		 */
		private CustomSelectDialog getExperienceDialog() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_industry, null);
			final ListView my_left_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			String[] work_experience = context.getResources().getStringArray(
					R.array.work_experience);
			final List<SelectItemBean> experienceList = new ArrayList<SelectItemBean>();
			for (int i = 0; i < work_experience.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(work_experience[i]);
				selectItemBean.setId(i);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				experienceList.add(selectItemBean);
			}

			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(
					experienceList, context);
			my_left_lv.setAdapter(industryAdapter);
			/* 默认显示数据为 */
			chooseExperience = experienceList.get(0).getContent();
			chooseExperienceID = experienceList.get(0).getId();

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							for (int i = 0; i < experienceList.size(); i++) {
								if (i == position) {
									experienceList.get(i).setIsChecked(true);
									chooseExperience = experienceList.get(i)
											.getContent();
									chooseExperienceID = experienceList.get(i).getId();
								} else {
									experienceList.get(i).setIsChecked(false);
								}
							}
							industryAdapter.setList(experienceList);
							industryAdapter.notifyDataSetChanged();
						}
					});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setChooseExperience(chooseExperience);
						selectResultBean.setChooseExperienceID(chooseExperienceID);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Single-list picker whose rows come from DBHelper.getSelectProfession(hasOtherOption).
		 * The first row is preselected, so the query must return at least one row. The ids come
		 * from the database, not from positions.
		 */
		private CustomSelectDialog getProfessionDialog(boolean hasOtherOption) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_profession, null);
			final ListView my_left_lv = (ListView) layout.findViewById(R.id.my_left_lv);
			// The shared helper instance is given the application context on every build before it
			// is queried.
			DBHelper helper = DBHelper.getInstance();
			helper.init(context.getApplicationContext());
			// The initial check flags on these rows are whatever the helper set; this method only
			// changes them on a tap.
			final List<SelectItemBean> professionList = helper.getSelectProfession(hasOtherOption);

			final SelectDialogAdapter professionAdapter = new SelectDialogAdapter(professionList, context);
			my_left_lv.setAdapter(professionAdapter);
			/* 默认显示数据为 */
			chooseProfession = professionList.get(0).getContent();
			chooseProfessionID = professionList.get(0).getId();
			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					for (int i = 0; i < professionList.size(); i++) {
						if (i == position) {
							professionList.get(i).setIsChecked(true);
							chooseProfessionID = professionList.get(i).getId();
							chooseProfession = professionList.get(i).getContent();
						} else {
							professionList.get(i).setIsChecked(false);
						}
					}
					professionAdapter.setList(professionList);
					professionAdapter.notifyDataSetChanged();
				}
			});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setSelectProfession(chooseProfession);
						selectResultBean.setSelectProfessionID(chooseProfessionID);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Same pattern as the profession picker, using DBHelper.getSelectIndustry; the first row's
		 * content and database id are the default result.
		 */
		private CustomSelectDialog getIndustryDialog(boolean hasOtherOption) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_industry, null);
			final ListView my_left_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			DBHelper helper = DBHelper.getInstance();
			helper.init(context.getApplicationContext());
			final List<SelectItemBean> industryList = helper
					.getSelectIndustry(hasOtherOption);

			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(
					industryList, context);
			my_left_lv.setAdapter(industryAdapter);
			/* 默认显示数据为 */
			chooseIndustry = industryList.get(0).getContent();
			chooseIndustryID = industryList.get(0).getId();

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							for (int i = 0; i < industryList.size(); i++) {
								if (i == position) {
									industryList.get(i).setIsChecked(true);
									chooseIndustryID = industryList.get(i).getId();
									chooseIndustry = industryList.get(i).getContent();
								} else {
									industryList.get(i).setIsChecked(false);
								}
							}
							industryAdapter.setList(industryList);
							industryAdapter.notifyDataSetChanged();
						}
					});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setSelectIndustry(chooseIndustry);
						selectResultBean.setSelectIndustryID(chooseIndustryID);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Province/city two-pane picker backed by DBHelper. Provinces fill the left list, and the
		 * cities of the first province fill the right one. Tapping a province reloads the cities
		 * and resets the city pick to the first row. OK reports the province and city names with
		 * their ids.
		 */
		private CustomSelectDialog getCityDialog(boolean hasOtherOption) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_city, null);
			final ListView my_left_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			final ListView my_right_lv = (ListView) layout
					.findViewById(R.id.my_right_lv);
			// Declared final so the province click handler can reuse it for later city queries.
			final DBHelper helper = DBHelper.getInstance();
			helper.init(context.getApplicationContext());
			final List<SelectItemBean> provinceList = helper
					.getSelectProvinces(hasOtherOption);
			final SelectDialogAdapter provinceAdapter = new SelectDialogAdapter(
					provinceList, context);
			my_left_lv.setAdapter(provinceAdapter);
			// The province query must return at least one row, because row 0 seeds the defaults.
			chooseProvince = provinceList.get(0).getContent();
			chooseProvinceId = provinceList.get(0).getId();

			// The initial city list is always queried by the first province's id through the
			// helper. The single-entry shortcut below is used only when a province is tapped.
			cityList = helper.getSelectCities(chooseProvinceId + "");
			final SelectDialogRightAdapter cityAdapter = new SelectDialogRightAdapter(
					cityList, context);
			my_right_lv.setAdapter(cityAdapter);
			// The city query must also return at least one row, or reading row 0 fails.
			chooseCity = cityList.get(0).getContent();
			chooseCityID = cityList.get(0).getId();
			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {

							for (int i = 0; i < provinceList.size(); i++) {
								if (i == position) {
									provinceList.get(i).setIsChecked(true);
									chooseProvinceId = provinceList.get(i).getId();
									chooseProvince = provinceList.get(i)
											.getContent();
								} else {
									provinceList.get(i).setIsChecked(false);
								}
							}
							provinceAdapter.setList(provinceList);
							provinceAdapter.notifyDataSetChanged();

							// Branches on the tapped province's database id, not its list
							// position, so the mapping holds whatever order the provinces come in.
							int selectID = provinceList.get(position).getId();
							// For these six province ids the right pane shows a single checked
							// entry built from a fixed city id and a string resource, instead of a
							// database query.
							if (selectID == 2) { // 北京
								cityList = getCityBean("20", context.getString(R.string.peking));
							} else if (selectID == 5) { // 香港
								cityList = getCityBean("468", context.getString(R.string.honkong));
							} else if (selectID == 6) { // 澳门
								cityList = getCityBean("486", context.getString(R.string.macao));
							} else if (selectID == 9) { // 重庆
								cityList = getCityBean("38", context.getString(R.string.chongqing));
							} else if (selectID == 15) { // 上海
								cityList = getCityBean("328", context.getString(R.string.shanghai));
							} else if (selectID == 17) { // 天津
								cityList = getCityBean("367", context.getString(R.string.tianjin));
							} else {
								// The id is turned into a String because getSelectCities takes its
								// argument as text.
								cityList = helper.getSelectCities(selectID + "");
							}
							cityAdapter.setList(cityList);
							cityAdapter.notifyDataSetChanged();
							// The city pick resets to the first entry of the new list, and the
							// list must not be empty.
							chooseCity = cityList.get(0).getContent();
							chooseCityID = cityList.get(0).getId();
						}
					});
			my_right_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							Logger.e("点击了城市 " + position);
							// Reads the cityList field, which the province handler may have
							// replaced since this handler was created.
							for (int i = 0; i < cityList.size(); i++) {
								if (i == position) {
									cityList.get(i).setIsChecked(true);
									chooseCity = cityList.get(i).getContent();
									chooseCityID = cityList.get(i).getId();
								} else {
									cityList.get(i).setIsChecked(false);
								}
							}
							cityAdapter.setList(cityList);
							cityAdapter.notifyDataSetChanged();
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setSelectProvince(chooseProvince);
						selectResultBean.setSelectProvinceID(chooseProvinceId);
						selectResultBean.setSelectCity(chooseCity);
						selectResultBean.setSelectCityID(chooseCityID);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Builds a one-element list holding a checked bean with the given numeric id and display
		 * name. The id string is parsed with Integer.parseInt, so it must be a plain decimal
		 * integer or a NumberFormatException is thrown.
		 */
		private List<SelectItemBean> getCityBean(String id, String name) {
			List<SelectItemBean> list = new ArrayList<SelectItemBean>();
			SelectItemBean bean = new SelectItemBean();
			bean.setId(Integer.parseInt(id));
			bean.setContent(name);
			bean.setIsChecked(true);
			list.add(bean);
			return list;
		}

		/**
		 * Year/month picker. The left pane has 101 years counting down from the current one. The
		 * right pane shows months 1 up to the current month for the current year, or 1 to 12 for
		 * earlier years. OK reports chooseYear and chooseMonth as integers.
		 */
		private CustomSelectDialog getTimeDialog() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_time, null);
			final ListView my_year_lv = (ListView) layout
					.findViewById(R.id.my_left_lv);
			final ListView my_month_lv = (ListView) layout
					.findViewById(R.id.my_right_lv);

			android.widget.TextView tv_choose_time_title = (android.widget.TextView) layout
					.findViewById(R.id.tv_choose_time_title);
			if (!TextUtils.isEmpty(title)) {
				tv_choose_time_title.setText(title);
			}

			final List<SelectItemBean> yearList = new ArrayList<SelectItemBean>();
			Calendar calendar = Calendar.getInstance();
			int nowYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so for March this is 2.
			int nowMonth = calendar.get(Calendar.MONTH);
			for (int i = 0; i <= 100; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(nowYear - i + "");
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				yearList.add(selectItemBean);
			}

			// monthList is the adapter's list. It holds the same bean objects as one of the two
			// source lists below, swapped in with clear and addAll.
			final List<SelectItemBean> monthList = new ArrayList<SelectItemBean>();
			final List<SelectItemBean> normalMonthList = new ArrayList<SelectItemBean>();
			// Twelve months, 1 through 12, with month 1 checked.
			for (int i = 1; i < 12 + 1; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(i + "");
				if (i == 1) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				normalMonthList.add(selectItemBean);
			}

			final List<SelectItemBean> nowYearMonthList = new ArrayList<SelectItemBean>();
			// The bound nowMonth + 2 covers months 1 through the current month: in March, nowMonth
			// = 2 and i runs 1, 2, 3.
			for (int i = 1; i < nowMonth + 2; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(i + "");
				if (i == 1) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				nowYearMonthList.add(selectItemBean);
			}

			final SelectDialogAdapter yearAdapter = new SelectDialogAdapter(
					yearList, context);
			my_year_lv.setAdapter(yearAdapter);

			// The current year is preselected on the left, so the right pane starts with the
			// shortened month list.
			monthList.clear();
			monthList.addAll(nowYearMonthList);
			final SelectDialogRightAdapter monthAdapter = new SelectDialogRightAdapter(
					monthList, context);
			my_month_lv.setAdapter(monthAdapter);

			// Tapping a year records it. Row 0, the current year, restores the shortened month
			// list and takes chooseMonth from its checked row. Any other row shows all twelve
			// months and leaves chooseMonth at its previous value.
			my_year_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							Logger.e("点击了年  " + position);
							for (int i = 0; i < yearList.size(); i++) {
								if (i == position) {
									yearList.get(i).setIsChecked(true);
									// Year rows hold only the digits of the year, so parseInt gets
									// a plain integer.
									chooseYear = Integer.parseInt(yearList
											.get(i).getContent());
								} else {
									yearList.get(i).setIsChecked(false);
								}
								/* 如果选择今年,显示该月 */
								if (position == 0) {
									monthList.clear();
									monthList.addAll(nowYearMonthList);
									monthAdapter.notifyDataSetChanged();
									for (int j = 0; j < nowYearMonthList.size(); j++) {
										if (nowYearMonthList.get(j).isChecked()) {
											chooseMonth = Integer
													.parseInt(nowYearMonthList
															.get(j).getContent());
										}
									}
								} else {
									monthList.clear();
									monthList.addAll(normalMonthList);
									monthAdapter.notifyDataSetChanged();
								}
							}
							yearAdapter.setList(yearList);
							yearAdapter.notifyDataSetChanged();
						}
					});
			// A month tap updates the check flags in both source lists and in the displayed list.
			// The pick is the tapped position, so the flags stay right whichever list is shown.
			my_month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							Logger.e("点击了月  " + position);
							// normalMonthList holds all 12 months, so any tapped position has a
							// matching row here.
							for (int i = 0; i < normalMonthList.size(); i++) {
								if (i == position) {
									normalMonthList.get(i).setIsChecked(true);
								} else {
									normalMonthList.get(i).setIsChecked(false);
								}
							}
							for (int i = 0; i < nowYearMonthList.size(); i++) {
								if (i == position) {
									nowYearMonthList.get(i).setIsChecked(true);
								} else {
									nowYearMonthList.get(i).setIsChecked(false);
									// A tap beyond the shortened list, for example month 10 while
									// it holds 3 rows, falls back to its first row, keeping one
									// row checked there. chooseMonth is set to 1 for now, but the
									// loop below overwrites it with the tapped month.
									if (position >= nowYearMonthList.size()) {
										nowYearMonthList.get(0).setIsChecked(true);
										chooseMonth = Integer
												.parseInt(nowYearMonthList
														.get(0).getContent());
									}
								}
							}
							// The displayed list is processed last, so chooseMonth ends up as the
							// tapped month whichever list is showing.
							for (int i = 0; i < monthList.size(); i++) {
								if (i == position) {
									monthList.get(i).setIsChecked(true);
									chooseMonth = Integer.parseInt(monthList
											.get(i).getContent());
								} else {
									monthList.get(i).setIsChecked(false);
								}
								Logger.e("for " + i);
							}
							monthAdapter.setList(monthList);
							monthAdapter.notifyDataSetChanged();
						}
					});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout
						.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						// Both values are ints: chooseYear starts at the current year and
						// chooseMonth at 1 until a tap changes them.
						selectResultBean.setSelectYear(chooseYear);
						selectResultBean.setSelectMonth(chooseMonth);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}

		/**
		 * Public unlike the other builders, so it can be called directly without setting a mode.
		 * It is a single-list picker over R.array.sex that reuses the relation layout, with index
		 * ids and row 0 preselected, and OK reports the text and the index.
		 */
		public CustomSelectDialog getSexSelectDialog() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomSelectDialog dialog = new CustomSelectDialog(context);
			View layout = inflater.inflate(R.layout.my_select_relation, null);
			final ListView my_left_lv = (ListView) layout.findViewById(R.id.my_left_lv);
			// The array must have at least one entry, because row 0 seeds the default pick.
			String[] sex = context.getResources().getStringArray(R.array.sex);
			final List<SelectItemBean> sexList = new ArrayList<SelectItemBean>();
			for (int i = 0; i < sex.length; i++) {
				SelectItemBean selectItemBean = new SelectItemBean();
				selectItemBean.setContent(sex[i]);
				selectItemBean.setId(i);
				if (i == 0) {
					selectItemBean.setIsChecked(true);
				} else {
					selectItemBean.setIsChecked(false);
				}
				sexList.add(selectItemBean);
			}
			final SelectDialogAdapter industryAdapter = new SelectDialogAdapter(sexList, context);
			my_left_lv.setAdapter(industryAdapter);
			/* 默认显示数据为 */
			chooseSex = sexList.get(0).getContent();
			chooseSexID = sexList.get(0).getId();

			my_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// Updates the text and the index together, so the reported id always matches
					// the checked row.
					for (int i = 0; i < sexList.size(); i++) {
						if (i == position) {
							sexList.get(i).setIsChecked(true);
							chooseSex = sexList.get(i).getContent();
							chooseSexID = sexList.get(i).getId();
						} else {
							sexList.get(i).setIsChecked(false);
						}
					}
					industryAdapter.setList(sexList);
					industryAdapter.notifyDataSetChanged();
				}
			});

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			if (onSelectListener != null) {
				final TextView my_dialog_ok = (TextView) layout.findViewById(R.id.my_dialog_ok);
				my_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SelectResultBean selectResultBean = new SelectResultBean();
						selectResultBean.setChooseSex(chooseSex);
						selectResultBean.setChooseSexID(chooseSexID);
						onSelectListener.onSelectChoose(selectResultBean);
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
			return dialog;
		}
	}
}
