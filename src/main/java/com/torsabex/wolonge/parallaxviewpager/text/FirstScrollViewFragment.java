/*
 * Shows the company-feel tab of a person's page: the work feelings and interview experiences one
 * user has posted, grouped by company. getCompanyFeels fetches the page data for the uid in the
 * host activity's intent, handleBeans groups the returned feels under their companies, and
 * bindView rebuilds both sections. Your own page gets "update" buttons, while another user's page
 * gets invite buttons and may be gated by view permissions. EventBus events re-run bindView after
 * changing the cached bean, or refetch everything; all of them rely on the state that the last
 * successful handleBeans call built.
 */
package com.torsabex.wolonge.parallaxviewpager.text;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.activity.AddEduBackground;
import com.torsabex.wolonge.activity.AddWorkBackGround;
import com.torsabex.wolonge.adapter.JustLookingListAdapter2;
import com.torsabex.wolonge.base.MyAsyncHttpResponseHandler;
import com.torsabex.wolonge.bean.BaseDataBean;
import com.torsabex.wolonge.bean.CompanyBean;
import com.torsabex.wolonge.bean.CompanyFeelBean;
import com.torsabex.wolonge.bean.CompanyFeelsPeoplepageBean;
import com.torsabex.wolonge.bean.EditProfileBean;
import com.torsabex.wolonge.bean.UserBean;
import com.torsabex.wolonge.clickevent.DetailInteractivePageClickListener;
import com.torsabex.wolonge.clickevent.GotoAddInterviewBg;
import com.torsabex.wolonge.clickevent.GotoCompany;
import com.torsabex.wolonge.clickevent.GotoCompanyFeelDetail;
import com.torsabex.wolonge.clickevent.GotoInviteShareCompanyFeel;
import com.torsabex.wolonge.clickevent.GotoNewPeoplePager;
import com.torsabex.wolonge.clickevent.UpdateMyCompanyFeelClickListener;
import com.torsabex.wolonge.event.AddInterviewCompanyEvent;
import com.torsabex.wolonge.event.EduBGChangeEvent;
import com.torsabex.wolonge.event.HasInvitedEvent;
import com.torsabex.wolonge.event.HasPublishFeelEvent;
import com.torsabex.wolonge.event.WorkBGChangeEvent;
import com.torsabex.wolonge.exception.JsonToBeanException;
import com.torsabex.wolonge.parallaxviewpager.PersonNotifyingScrollView;
import com.torsabex.wolonge.parallaxviewpager.PersonScrollViewFragment;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.torsabex.wolonge.util.Logger;
import com.torsabex.wolonge.util.NetUtil;
import com.torsabex.wolonge.util.ParseUtil;
import com.torsabex.wolonge.util.SPUtil;
import com.torsabex.wolonge.util.UIUtils;
import com.torsabex.wolonge.util.Util;
import com.torsabex.wolonge.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A scroll-view page that the parallax pager hosts. Views are bound in onCreateView, and data
 * loading starts in onActivityCreated, so every field the binding methods read is set before the
 * first network callback.
 */
public class FirstScrollViewFragment extends PersonScrollViewFragment implements View.OnClickListener {
	public static final String TAG = FirstScrollViewFragment.class.getSimpleName();

	/**
	 * Values compared against the per-company and no-company invite flags; 1 is also what the
	 * HasInvitedEvent handler writes once an invite has been sent.
	 */
	public static final int NOT_INVITED = 0;
	public static final int HAS_INVITED = 1;
	/**
	 * Compared against element 0 of getProfession_view_auth(), which gates whether another user's
	 * work feelings may be shown at all.
	 */
	private static final int WORKFEEL_CAN_SEE = 1;
	private static final int WORKFEEL_CAN_NOT_SEE = 0;
	/**
	 * Compared against getInterview_auth(), which gates the interview section on another user's
	 * page in the same way.
	 */
	private static final int INTERVIEW_CAN_SEE = 1;
	private static final int INTERVIEW_CAN_NOT_SEE = 0;
	/**
	 * Tag stripped from every feel's content before display, so the preview text shows no literal
	 * markup.
	 */
	public static final String BR = "<br />";

	/**
	 * Containers rebuilt from scratch on every bind: llWorkFeel takes the on-job and quit
	 * subsections, and llInterviewFeel takes the interview subsection.
	 */
	private LinearLayout llWorkFeel, llInterviewFeel;
	private CompanyFeelsPeoplepageBean feelsPeoplepageBean;

	/**
	 * Maps company_id to its CompanyBean for logo, name and invite flags. The HasInvitedEvent
	 * handler changes entries in place, so a rebind shows the new invite state without a refetch.
	 */
	private HashMap<String, CompanyBean> companyInofsMap;
	private List<CompanyBean> company_infos;
	/**
	 * Company lists copied from the bean; entries whose company_id is "0" are kept here but
	 * skipped when the feel groups are built.
	 */
	private List<CompanyFeelsPeoplepageBean.CompanyInfoWithJob> on_job_companys, quit_job_companys, interview_companys;
	/**
	 * Every on-job feel whose company appears in the on-job company list, flattened into one list
	 * even when several on-job companies exist.
	 */
	private ArrayList<CompanyFeelBean> onjobCompanyFeels;
	/**
	 * Per-company feel lists keyed by company_id, in the order the companies arrived from the
	 * server. A company with no feels still has an entry holding an empty list, which is what
	 * makes an invite or update button appear for it.
	 */
	private LinkedHashMap<String, List<CompanyFeelBean>> quitCompanysFeelsMap, interviewCompanysFeelsMap;

	private RelativeLayout fmChangeRl;
	private TextView mfTvJustInterview;
	private MyGridView mfGvJustInterview;
	private View emptyBottom;
	private LinearLayout llNoVisitor;

	private ImageLoader imageLoader;

	/**
	 * Patterns used for feel timestamps: the full one for other years and the year-free one when
	 * Util.isNowYear accepts the date. Both use the default locale and time zone.
	 */
	private SimpleDateFormat format, noYearFormat;

	/**
	 * myUid comes from SPUtil and userUid from the activity intent; when they are equal, the page
	 * is rendered as the viewer's own page.
	 */
	private String myUid, userUid, myStatus, uid;
	private UserBean userBean, uname;
	private View includeNoWorkbg, includeNoInterview;

	/**
	 * Stores the pager position in the arguments, and onCreateView reads it back into mPosition.
	 * Arguments survive fragment re-creation, so the position is not lost then.
	 */
	public static Fragment newInstance(int position) {
		FirstScrollViewFragment f = new FirstScrollViewFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
		return f;
	}

	/**
	 * Registers with the default EventBus so the onEventMainThread handlers below receive posted
	 * events on the main thread. The unregister in onDestroy keeps the lifetime symmetric.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	/**
	 * Unregisters in onDestroy, matching the register in onCreate, so no events reach a destroyed
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() is only non-null when the fragment was built through newInstance;
		// otherwise this call throws.
		mPosition = getArguments().getInt("position");
		View view = inflater.inflate(R.layout.peoplepage_fragment_company_feels, container, false);
		// mScrollView is assigned here because getCompanyFeels toggles its visibility on every
		// load.
		mScrollView = (PersonNotifyingScrollView) view.findViewById(R.id.sv);
		assignViews(view);
		setScrollViewOnScrollListener();
		return view;
	}

	/**
	 * Looks up the containers and the visitor grid once per inflated view. bindView and the two
	 * bind methods only add or remove children, so these references stay valid until the view is
	 * recreated.
	 */
	private void assignViews(View view) {
		llWorkFeel = (LinearLayout) view.findViewById(R.id.ll_work_feel);
		llInterviewFeel = (LinearLayout) view.findViewById(R.id.ll_interview_feel);
		fmChangeRl = (RelativeLayout) view.findViewById(R.id.fm_change_rl);
		mfTvJustInterview = (TextView) view.findViewById(R.id.mf_tv_just_interview);
		mfGvJustInterview = (MyGridView) view.findViewById(R.id.mf_gv_just_interview);
		emptyBottom = view.findViewById(R.id.empty_bottom);
		llNoVisitor = (LinearLayout) view.findViewById(R.id.ll_no_visitor);
	}

	/**
	 * Runs after onCreateView, so the views exist when getCompanyFeels starts; the uids and date
	 * formats must be set here before any response can arrive.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The uid in the host activity's intent selects whose page is fetched; if it is missing,
		// userUid is null and the request path ends in "null".
		myUid = SPUtil.getMyUid();
		userUid = getActivity().getIntent().getStringExtra("uid");

		imageLoader = ImageLoader.getInstance();
		// Patterns are built once and reused for every row in every rebind.
		format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		noYearFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		getCompanyFeels();
	}

	/**
	 * Loads the page data for userUid and drives the whole bind. The scroll view is hidden until a
	 * response comes back. On success, it is shown again and the body is parsed twice: first into
	 * a BaseDataBean to read the status code, then, only for 200, into the full page bean. A parse
	 * failure or any code other than 200 leaves the previous bean and views untouched.
	 */
	private void getCompanyFeels() {
		// Hidden first so half-built content is not shown; onFailure only shows a toast, so after
		// a failed request the scroll view stays invisible.
		mScrollView.setVisibility(View.INVISIBLE);
		NetUtil.asyncHttpClientGetUtil("https://html5.jobfeel.example/api/user/newV/" + userUid, null, new MyAsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				mScrollView.setVisibility(View.VISIBLE);
				String json = new String(responseBody);
				Logger.e(TAG, "https://html5.jobfeel.example/api/user/newV/" + userUid);
				Logger.e(TAG, json);
				Util.writeLog(json, "test.txt");
				// A JsonToBeanException shows a server-error toast and returns before the code is
				// read, so no null baseBean reaches the switch.
				BaseDataBean baseBean = null;
				try {
					baseBean = ParseUtil.getBaseDataBean(json);
				} catch (JsonToBeanException e) {
					e.printStackTrace();
					Util.showToast(UIUtils.getString(R.string.server_error));
					return;
				}

				// 200 means success, -998 means the login has expired (a toast only), and every
				// other code is ignored without feedback.
				switch (baseBean.getCode()) {
					case 200:
						// A null result from objectFromData returns quietly, keeping whatever bean
						// was held before.
						feelsPeoplepageBean = CompanyFeelsPeoplepageBean.objectFromData(json);
						if (feelsPeoplepageBean == null)
							return;
						handleBeans();
						break;
					case -998:
						Util.showToast(UIUtils.getString(R.string.login_invalid));
						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Util.showToast(UIUtils.getString(R.string.net_error));
			}
		});
	}

	/**
	 * Turns the flat lists in feelsPeoplepageBean into the lookups the bind methods read. It
	 * builds a company map, then the on-job feel list and the quit and interview maps. Each group
	 * is built by scanning the whole feel list once per company, so the cost is companies times
	 * feels. For example, quit companies [A, B] with feels [f1(A), f2(B), f3(A)] give {A:[f1,f3],
	 * B:[f2]}. It ends by binding, but only when uname is present.
	 */
	private void handleBeans() {

		company_infos = feelsPeoplepageBean.getCompany_infos();
		// Built as a new map on each load, so a refetch after HasPublishFeelEvent drops any invite
		// flags changed locally and uses the server's values.
		companyInofsMap = new HashMap<>();
		for (CompanyBean bean : company_infos) {
			companyInofsMap.put(bean.getCompany_id(), bean);
		}

		// getOn_job_company() must be non-null here; the null check in the bind methods comes too
		// late to protect this loop.
		on_job_companys = feelsPeoplepageBean.getOn_job_company();
		List<CompanyFeelBean> on_job_cts = feelsPeoplepageBean.getOn_job_cts();
		onjobCompanyFeels = new ArrayList<>();
		for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob onjobC : on_job_companys) {
			// A company_id of "0" is skipped in all three groupings; the no-company invite flags
			// on the bean cover that case instead.
			if ("0".equals(onjobC.getCompany_id()))
				continue;
			// Feels are matched by company_id equality. A feel whose company is not in the on-job
			// list is dropped, and a company listed twice adds its feels twice.
			for (CompanyFeelBean onjobCE : on_job_cts) {
				if (onjobC.getCompany_id().equals(onjobCE.getCompany_id())) {
					onjobCompanyFeels.add(onjobCE);
				}
			}
		}

		// A LinkedHashMap keeps the server's company order for display. A duplicate company_id
		// replaces the value but keeps its first position.
		quitCompanysFeelsMap = new LinkedHashMap<>();
		quit_job_companys = feelsPeoplepageBean.getQuit_job_company();
		List<CompanyFeelBean> quit_job_cts = feelsPeoplepageBean.getQuit_job_cts();
		for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob quitC : quit_job_companys) {
			if ("0".equals(quitC.getCompany_id()))
				continue;
			// A fresh list per company, so a company without matching feels still gets an empty
			// entry, which the bind methods render as an invite or update row.
			ArrayList<CompanyFeelBean> quitCompanyFeels = new ArrayList<>();
			for (CompanyFeelBean quitCE : quit_job_cts) {
				if (quitC.getCompany_id().equals(quitCE.getCompany_id())) {
					quitCompanyFeels.add(quitCE);
				}
			}
			// Keyed by the company id string, which bindView later uses to look up the CompanyBean
			// in companyInofsMap.
			quitCompanysFeelsMap.put(quitC.getCompany_id(), quitCompanyFeels);
		}

		// Built the same way as the quit map, but from the interview companies and interview
		// feels.
		interviewCompanysFeelsMap = new LinkedHashMap<>();
		interview_companys = feelsPeoplepageBean.getInterview_company();
		List<CompanyFeelBean> interview_cts = feelsPeoplepageBean.getInterview_cts();
		for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob interviewC : interview_companys) {
			if ("0".equals(interviewC.getCompany_id()))
				continue;
			ArrayList<CompanyFeelBean> interviewCompanyFeels = new ArrayList<>();
			for (CompanyFeelBean interviewCE : interview_cts) {
				if (interviewC.getCompany_id().equals(interviewCE.getCompany_id())) {
					interviewCompanyFeels.add(interviewCE);
				}
			}
			interviewCompanysFeelsMap.put(interviewC.getCompany_id(), interviewCompanyFeels);
		}

		// A null uname shows a server-error toast and skips binding, leaving the old views on
		// screen; bindView reads the user's sex from this same object.
		uname = feelsPeoplepageBean.getUname();
		if (uname == null) {// 服务器返回了错误的结果
			Util.showToast(UIUtils.getString(R.string.server_error));
		} else {
			myStatus = SPUtil.getMyStatus();
			bindView();
		}
	}

	/**
	 * Picks the own-page or other-page layout for the two feel sections, then fills the visitor
	 * grid. Every event handler calls this again, so it must be safe to re-run. The two bind
	 * methods clear their containers first, and the grid gets a new adapter each time.
	 */
	private void bindView() {
		userBean = feelsPeoplepageBean.getUname();
		// myUid must be non-null for this comparison to run. When the uids match, the viewer is on
		// their own page, gets update buttons and has the bottom spacer hidden.
		if (myUid.equals(userUid)) {
			bindMyFeelsData();
			emptyBottom.setVisibility(View.GONE);
		} else {
			bindOtherFeelsData();
			emptyBottom.setVisibility(View.VISIBLE);
		}
		// The grid is shown only when the access-user list is non-empty; null or empty shows the
		// no-visitor placeholder instead.
		if ((feelsPeoplepageBean.getAccessUname() != null) && (feelsPeoplepageBean.getAccessUname().size() > 0)) {
			mfGvJustInterview.setFocusable(false);
			mfGvJustInterview.setVisibility(View.VISIBLE);
			llNoVisitor.setVisibility(View.GONE);
			// A new adapter is set on every rebind over the current getAccessUname() list;
			// setFocusable(false) above keeps the grid from taking focus.
			mfGvJustInterview.setAdapter(new JustLookingListAdapter2(feelsPeoplepageBean.getAccessUname(), getActivity()));
			mfGvJustInterview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes into getAccessUname() as read at click time, which is
					// the same list the adapter was given.
					GotoNewPeoplePager.openOtherPeoplePager(getActivity(), feelsPeoplepageBean.getAccessUname().get(position).getUid());
				}
			});
		} else {
			mfGvJustInterview.setVisibility(View.GONE);
			llNoVisitor.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Renders another user's feels in three blocks: on-job, quit and interview. The work blocks
	 * are shown only when profession_view_auth[0] allows it, and the interview block only when
	 * interview_auth does. Each company block is a header row followed by either its feel rows or
	 * one invite row. The invite row turns into a grey "已邀请" label when the matching invite flag
	 * is no longer NOT_INVITED. A company id missing from companyInofsMap returns from the whole
	 * method, so any later block, including the interview section, keeps whatever it held before.
	 */
	private void bindOtherFeelsData() {
		View headerView, feelView, addView;
		/** 在工作感受模块添加条目 **/
		llWorkFeel.removeAllViews();
		// The list must have at least one element; get(0) on an empty list throws, and a null
		// element fails when it is unboxed for the comparison.
		List<Integer> profession_view_auth = feelsPeoplepageBean.getProfession_view_auth();
		// When hidden, a single prompt replaces both the on-job and the quit subsections. Its
		// button is wired to onClick through the fragment itself.
		if (profession_view_auth.get(0) == WORKFEEL_CAN_NOT_SEE) {// 看不到工作感受
			
			View inflate = View.inflate(getActivity(), R.layout.item_peoplepage_no_workbg, null);
			TextView tvCompleteWorkbg = (TextView) inflate.findViewById(R.id.tv_complete_workbg);
			TextView tvNoWorkbg = (TextView) inflate.findViewById(R.id.tv_no_workbg);
			llWorkFeel.addView(inflate);  
			// A status of "3" switches the prompt to asking for an education background; onClick
			// checks the same status to choose which screen to open.
			if ("3".equals(myStatus)) {
				tvNoWorkbg.setText("你还没有补全教育背景\n无法查看别人的感受");
				tvCompleteWorkbg.setText("补全教育背景");
			}
			tvCompleteWorkbg.setOnClickListener(this);
		} else {
			// With no on-job company, a title-only header (company info and count hidden) is
			// shown. Its invite goes out with null company name and id, and uses the bean-level
			// no-company invite flag.
			if (on_job_companys == null || on_job_companys.size() == 0) {// 当前没有在职公司
				headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
				TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout llCompanyInfo = (LinearLayout) headerView.findViewById(R.id.ll_company_info);
				LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
				tvFeelCount.setVisibility(View.GONE);
				llCompanyInfo.setVisibility(View.GONE);
				llWorkFeel.addView(headerView);

				addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
				TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
				// The invite button is live only while the flag equals NOT_INVITED. Type 1 marks a
				// work-feel invite, matching the type that the HasInvitedEvent handler checks.
				if (feelsPeoplepageBean.getNo_company_id_invite_work() == NOT_INVITED) {
					tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享工作感受");
					tvFeelAdd.setOnClickListener(new GotoInviteShareCompanyFeel(getActivity(), null, userUid, null, 1));
				} else {
					tvFeelAdd.setText("已邀请");
					tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
					tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
				}
				llWorkFeel.addView(addView);

			} else {
				// On-job companies exist but none of them has a feel, so only the first on-job
				// company is shown, with a zero count and an invite row.
				if (onjobCompanyFeels.size() == 0) {// 有在职公司，但存在没有工作感受的在职公司,现假定只有一家公司
					// Only index 0 is read; other on-job companies in the list get no header of
					// their own.
					String companyId = on_job_companys.get(0).getCompany_id();
					CompanyBean companyBean = companyInofsMap.get(companyId);
					// The company info must be present for the header; if it is missing, the
					// method returns before anything else is bound.
					if (companyBean == null)
						return;
					headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
					TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
					ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
					TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
					TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
					TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
					LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);

					tvTitle.setText("在职");
					imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
					tvComapnyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
					String job = on_job_companys.get(0).getJob();
					tvJob.setText("职位：" + Util.getString(job));
					// The count is hard-coded to 0 because this branch runs only when
					// onjobCompanyFeels is empty.
					tvFeelCount.setText(Util.getUserSex(userBean.getUser_sex()) + "的工作感受 0");
					GotoCompany gotoCompany = new GotoCompany(getContext(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
					ivCompany.setOnClickListener(gotoCompany);
					tvComapnyName.setOnClickListener(gotoCompany);
					llWorkFeel.addView(headerView);

					addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
					LinearLayout ll_line_top2 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
					LinearLayout ll_line_bottom = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
					ll_line_top2.setVisibility(View.VISIBLE);
					ll_line_bottom.setVisibility(View.VISIBLE);
					// The per-company invite flag is used here, not the no-company one, and the
					// invite carries this company's name and id.
					if (companyBean.getIs_invited_work() == NOT_INVITED) {
						tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享工作感受");
						String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
						tvFeelAdd.setOnClickListener(
								new GotoInviteShareCompanyFeel(getActivity(), companyName, userUid, companyId, 1));
					} else {
						tvFeelAdd.setText("已邀请");
						tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
						tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
					}
					llWorkFeel.addView(addView);

				} else {// 有在职公司，并且有感受

					// Reads the same first on-job company as on_job_companys.get(0), but straight
					// from the bean. The feel rows below are all of onjobCompanyFeels, which may
					// include feels of other on-job companies.
					String companyId = feelsPeoplepageBean.getOn_job_company().get(0).getCompany_id();
					CompanyBean companyBean = companyInofsMap.get(companyId);
					if (companyBean == null)
						return;

					headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
					TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
					ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
					TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
					TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
					TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
					LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);

					tvTitle.setText("在职");
					imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
					tvComapnyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
					String job = on_job_companys.get(0).getJob();
					tvJob.setText("职位：" + job);
					// The count is the size of the flattened on-job list; with two on-job
					// companies holding 2 and 1 feels, it reads 3 under the first company's
					// header.
					tvFeelCount.setText(Util.getUserSex(userBean.getUser_sex()) + "的工作感受 " + onjobCompanyFeels.size());
					GotoCompany gotoCompany = new GotoCompany(getContext(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
					ivCompany.setOnClickListener(gotoCompany);
					tvComapnyName.setOnClickListener(gotoCompany);
					llWorkFeel.addView(headerView);

					if (onjobCompanyFeels.size() == 0) {
						addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
						TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
						if (companyBean.getIs_invited_work() == NOT_INVITED) {
							tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享工作感受");
							tvFeelAdd.setOnClickListener(new GotoInviteShareCompanyFeel(getActivity(),
									Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), userUid, companyBean.getCompany_id(),
									1));
						} else {
							tvFeelAdd.setText("已邀请");
							tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
							tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
						}
						llWorkFeel.addView(addView);
					} else {
						// Each feel becomes one row. Tapping the row opens the feel detail, and
						// the comment icon opens the interactive page with the title shortened by
						// Util.getShortString at 15.
						for (CompanyFeelBean onjobCompanyFeel : onjobCompanyFeels) {
							feelView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_bottom, null);
							TextView tvFeelTitle = (TextView) feelView.findViewById(R.id.tv_feel_title);
							LinearLayout ll_feel = (LinearLayout) feelView.findViewById(R.id.ll_feel);
							RatingBar rb_feel = (RatingBar) feelView.findViewById(R.id.rb_feel);
							LinearLayout ll_content = (LinearLayout) feelView.findViewById(R.id.ll_content);
							TextView tvFeelContent = (TextView) feelView.findViewById(R.id.tv_feel_content);
							LinearLayout ll_time_comment = (LinearLayout) feelView.findViewById(R.id.ll_time_comment);
							TextView tvTime = (TextView) feelView.findViewById(R.id.tv_time);
							ImageView ivComment = (ImageView) feelView.findViewById(R.id.iv_comment);
							tvFeelTitle.setText(Util.getString(onjobCompanyFeel.getTitle()));
							rb_feel.setRating(Float.valueOf(onjobCompanyFeel.getAppraise()));
							tvFeelContent.setText(Util.getString(onjobCompanyFeel.getContent()).replace(BR, ""));
							// add_time is treated as seconds and turned into milliseconds by
							// appending "000", so "1700000000" becomes 1700000000000L. A
							// non-numeric value throws NumberFormatException.
							long timeStamp = Long.parseLong(onjobCompanyFeel.getAdd_time() + "000");
							Date date = new Date(timeStamp);
							// The year is dropped for dates that Util.isNowYear accepts, and the
							// full pattern is used otherwise.
							if (Util.isNowYear(date)) {
								tvTime.setText(noYearFormat.format(date));
							} else {
								tvTime.setText(format.format(date));
							}
							// Both listeners take the feel's feed_id, so the whole row and the
							// comment icon point at the same feel.
							feelView.setOnClickListener(new GotoCompanyFeelDetail(getContext(), onjobCompanyFeel.getFeed_id()));
							ivComment.setOnClickListener(new DetailInteractivePageClickListener(getActivity(), onjobCompanyFeel.getFeed_id(),
									Util.getShortString(onjobCompanyFeel.getTitle(), 15)));
							llWorkFeel.addView(feelView);
						}
					}
				}
			}

			// No quit companies after the "0" filter: a titled header with an invite row driven by
			// the no-company invite flag, just like the no-on-job case.
			if (quitCompanysFeelsMap.size() == 0) {
				headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
				TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout llCompanyInfo = (LinearLayout) headerView.findViewById(R.id.ll_company_info);
				LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
				tvTitle.setText("离职");
				tvFeelCount.setVisibility(View.GONE);
				llCompanyInfo.setVisibility(View.GONE);
				llWorkFeel.addView(headerView);

				addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
				TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
				// The work no-company flag is shared with the on-job block, so one invite marks
				// both rows as invited after a rebind.
				if (feelsPeoplepageBean.getNo_company_id_invite_work() == NOT_INVITED) {
					tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享工作感受");
					tvFeelAdd.setOnClickListener(new GotoInviteShareCompanyFeel(getActivity(), null, userUid, null, 1));
				} else {
					tvFeelAdd.setText("已邀请");
					tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
					tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
				}
				llWorkFeel.addView(addView);

			} else {
				headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
				TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout llCompanyInfo = (LinearLayout) headerView.findViewById(R.id.ll_company_info);
				LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
				tvTitle.setText("离职");
				tvFeelCount.setVisibility(View.GONE);
				llCompanyInfo.setVisibility(View.GONE);
				llWorkFeel.addView(headerView);

				// cout counts entries in map order and controls the divider lines: a header's top
				// line is shown from the second company on, and an invite row's bottom line only
				// for the last company. For example, with companies A, B and C all without feels,
				// A's header has no top line, and only C's invite row shows a bottom line.
				int cout = 0;
				Set<Map.Entry<String, List<CompanyFeelBean>>> quitCompanysFeelsEntries = quitCompanysFeelsMap.entrySet();
				// The outer "离职" header is added once before the loop, and each company's header
				// hides its own title.
				for (Map.Entry<String, List<CompanyFeelBean>> quitCompanysFeelsEntry : quitCompanysFeelsEntries) {
					cout++;
					String companyId = quitCompanysFeelsEntry.getKey();
					List<CompanyFeelBean> allQuitCompanyFeels = quitCompanysFeelsEntry.getValue();

					CompanyBean companyBean = companyInofsMap.get(companyId);
					// This return leaves the method mid-loop, so later quit companies and the
					// whole interview section are not rebuilt.
					if (companyBean == null)
						return;
					headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
					tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
					ImageView ivCompany2 = (ImageView) headerView.findViewById(R.id.iv_company);
					TextView tvComapnyName2 = (TextView) headerView.findViewById(R.id.tv_comapny_name);
					TextView tvJob2 = (TextView) headerView.findViewById(R.id.tv_job);
					TextView tvFeelCount2 = (TextView) headerView.findViewById(R.id.tv_feel_count);
					LinearLayout ll_line_top2 = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
					// The top divider is visible only between company blocks, never above the
					// first one.
					if (cout > 1) {
						ll_line_top2.setVisibility(View.VISIBLE);
					}
					tvTitle.setVisibility(View.GONE);
					imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany2, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
					tvComapnyName2.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
					// The job title comes from the first quit-company entry with the same id, and
					// stays empty if none matches.
					String job = "";
					for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob quitJob : quit_job_companys) {
						if (companyId.equals(quitJob.getCompany_id())) {
							job = quitJob.getJob();
							break;
						}
					}

					tvJob2.setText("职位：" + job);
					// The count is this company's own feel list, unlike the on-job header, which
					// counts the flattened list.
					tvFeelCount2.setText(Util.getUserSex(userBean.getUser_sex()) + "的工作感受 " + allQuitCompanyFeels.size());
					GotoCompany gotoCompany = new GotoCompany(getContext(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
					ivCompany2.setOnClickListener(gotoCompany);
					tvComapnyName2.setOnClickListener(gotoCompany);
					llWorkFeel.addView(headerView);

					// No feels for this company: an invite row with a top divider, and a bottom
					// divider only when cout equals the entry-set size, meaning this is the last
					// company.
					if (allQuitCompanyFeels.size() == 0) {
						addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
						TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
						LinearLayout ll_line_top3 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
						LinearLayout ll_line_bottom2 = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
						ll_line_top3.setVisibility(View.VISIBLE);
						// The size is taken from the map's entry set, which holds unique ids, so
						// duplicated companies in the source list do not push the last-company
						// check out of reach.
						if (cout == quitCompanysFeelsEntries.size())
							ll_line_bottom2.setVisibility(View.VISIBLE);
						if (companyBean.getIs_invited_work() == NOT_INVITED) {
							tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享工作感受");
							String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
							String companyID = Util.getString(companyBean.getCompany_id());
							tvFeelAdd.setOnClickListener(
									new GotoInviteShareCompanyFeel(getActivity(), companyName, userUid, companyID, 1));
						} else {
							tvFeelAdd.setText("已邀请");
							tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
							tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
						}
						llWorkFeel.addView(addView);

					} else {
						// The same row rendering as the on-job feels: title, rating, content
						// without the tag, time, and the detail and comment listeners.
						for (CompanyFeelBean quitjobCompanyFeel : allQuitCompanyFeels) {
							feelView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_bottom, null);
							TextView tvFeelTitle = (TextView) feelView.findViewById(R.id.tv_feel_title);
							LinearLayout ll_feel = (LinearLayout) feelView.findViewById(R.id.ll_feel);
							RatingBar rb_feel = (RatingBar) feelView.findViewById(R.id.rb_feel);
							LinearLayout ll_content = (LinearLayout) feelView.findViewById(R.id.ll_content);
							TextView tvFeelContent = (TextView) feelView.findViewById(R.id.tv_feel_content);
							LinearLayout ll_time_comment = (LinearLayout) feelView.findViewById(R.id.ll_time_comment);
							TextView tvTime = (TextView) feelView.findViewById(R.id.tv_time);
							ImageView ivComment = (ImageView) feelView.findViewById(R.id.iv_comment);
							tvFeelTitle.setText(Util.getString(quitjobCompanyFeel.getTitle()));
							rb_feel.setRating(Float.valueOf(quitjobCompanyFeel.getAppraise()));
							tvFeelContent.setText(Util.getString(quitjobCompanyFeel.getContent()).replace(BR, ""));
							long timeStamp = Long.parseLong(quitjobCompanyFeel.getAdd_time() + "000");
							Date date = new Date(timeStamp);
							if (Util.isNowYear(date)) {
								tvTime.setText(noYearFormat.format(date));
							} else {
								tvTime.setText(format.format(date));
							}
							feelView.setOnClickListener(new GotoCompanyFeelDetail(getContext(), quitjobCompanyFeel.getFeed_id()));
							ivComment.setOnClickListener(new DetailInteractivePageClickListener(getActivity(), quitjobCompanyFeel.getFeed_id(),
									Util.getShortString(quitjobCompanyFeel.getTitle(), 15)));

							llWorkFeel.addView(feelView);
						}

					}
				}
			}
		}

		/** 在面试体验模块添加条目 **/
		llInterviewFeel.removeAllViews();
		// The interview section is rebuilt from scratch in every case; when the viewer may not see
		// it, one prompt replaces all interview content.
		int interview_auth = feelsPeoplepageBean.getInterview_auth();
		if (interview_auth == INTERVIEW_CAN_NOT_SEE) {
			headerView = View.inflate(getActivity(), R.layout.item_peoplepage_no_interview_exp, null);
			TextView tvCompleteInterview = (TextView) headerView.findViewById(R.id.tv_complete_interview);
			TextView tvNoWorkbg = (TextView) headerView.findViewById(R.id.tv_no_workbg);
			if ("3".equals(myStatus)) {
				tvNoWorkbg.setText("你还没有补全教育背景\n无法查看别人的感受");
				tvCompleteInterview.setText("补全教育背景");
			}
			llInterviewFeel.addView(headerView);
			tvCompleteInterview.setOnClickListener(this);
		} else {
			// Checks the raw interview company list, not the grouped map; a list holding only "0"
			// entries passes this check but produces no rows below.
			if (interview_companys.size() == 0) {// 没有面试公司

				headerView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_add, null);
				TextView tvFeelAdd = (TextView) headerView.findViewById(R.id.tv_feel_add);
				// Type 2 marks an interview invite, with no company, using the bean's no-company
				// interview flag.
				if (feelsPeoplepageBean.getNo_company_id_invite_interview() == NOT_INVITED) {
					tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享面试体验");
					tvFeelAdd.setOnClickListener(new GotoInviteShareCompanyFeel(getContext(), null, userUid, null, 2));
				} else {
					tvFeelAdd.setText("已邀请");
					tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
					tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
				}
				llInterviewFeel.addView(headerView);

			} else {// 有面试公司
				// cout drives the divider lines exactly as in the quit section: a top line from
				// the second company on, and a bottom line only on the last company's invite row.
				int cout = 0;
				Set<Map.Entry<String, List<CompanyFeelBean>>> quitCompanysFeelsEntries = interviewCompanysFeelsMap.entrySet();
				for (Map.Entry<String, List<CompanyFeelBean>> quitCompanysFeelsEntry : quitCompanysFeelsEntries) {
					cout++;
					String companyId = quitCompanysFeelsEntry.getKey();
					List<CompanyFeelBean> allInterviewCompanyFeels = quitCompanysFeelsEntry.getValue();

					CompanyBean companyBean = companyInofsMap.get(companyId);
					// A missing company info returns from the method, leaving the remaining
					// interview companies unbound.
					if (companyBean == null)
						return;
					headerView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_header, null);
					TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
					ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
					TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
					TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
					TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
					LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
					// Top divider only between company blocks.
					if (cout > 1) {
						ll_line_top.setVisibility(View.VISIBLE);
					}
					tvTitle.setVisibility(View.GONE);
					imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
					tvComapnyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
					// The interview job comes from the interview_job field of the first interview
					// entry with the same id, and defaults to "".
					String job = "";
					for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob interviewJob : interview_companys) {
						if (companyId.equals(interviewJob.getCompany_id())) {
							job = interviewJob.getInterview_job();
							break;
						}
					}

					tvJob.setText("面试职位：" + job);
					tvFeelCount.setText(Util.getUserSex(userBean.getUser_sex()) + "的面试体验 " + allInterviewCompanyFeels.size());
					GotoCompany gotoCompany = new GotoCompany(getContext(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
					ivCompany.setOnClickListener(gotoCompany);
					tvComapnyName.setOnClickListener(gotoCompany);
					llInterviewFeel.addView(headerView);

					if (allInterviewCompanyFeels.size() == 0) {
						headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
						TextView tvFeelAdd = (TextView) headerView.findViewById(R.id.tv_feel_add);
						LinearLayout ll_line_top2 = (LinearLayout) headerView.findViewById(R.id.ll_line_top);
						LinearLayout ll_line_bottom = (LinearLayout) headerView.findViewById(R.id.ll_line_bottom);
						ll_line_top2.setVisibility(View.VISIBLE);
						// The last company's invite row closes the list with a bottom divider.
						if (cout == quitCompanysFeelsEntries.size())
							ll_line_bottom.setVisibility(View.VISIBLE);
						// Uses the per-company interview flag, which the HasInvitedEvent handler
						// sets for inviteType 2.
						if (companyBean.getIs_invited_interview() == NOT_INVITED) {
							tvFeelAdd.setText("邀请" + Util.getUserSex(userBean.getUser_sex()) + "分享面试体验");
							String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
							String companyID = Util.getString(companyBean.getCompany_id());
							tvFeelAdd.setOnClickListener(new GotoInviteShareCompanyFeel(getContext(), companyName, userUid, companyID,
									2));
						} else {
							tvFeelAdd.setText("已邀请");
							tvFeelAdd.setTextColor(UIUtils.getColor(R.color.gray_A0A0A0));
							tvFeelAdd.setBackgroundResource(R.drawable.shape_rect_gray);
						}
						llInterviewFeel.addView(headerView);

					} else {// 有面试体验
						// Interview experiences use the same row layout and the same click targets
						// as work feels.
						for (CompanyFeelBean interviewExperence : allInterviewCompanyFeels) {
							feelView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_bottom, null);
							TextView tvFeelTitle = (TextView) feelView.findViewById(R.id.tv_feel_title);
							LinearLayout ll_feel = (LinearLayout) feelView.findViewById(R.id.ll_feel);
							RatingBar rb_feel = (RatingBar) feelView.findViewById(R.id.rb_feel);
							LinearLayout ll_content = (LinearLayout) feelView.findViewById(R.id.ll_content);
							TextView tvFeelContent = (TextView) feelView.findViewById(R.id.tv_feel_content);
							LinearLayout ll_time_comment = (LinearLayout) feelView.findViewById(R.id.ll_time_comment);
							TextView tvTime = (TextView) feelView.findViewById(R.id.tv_time);
							ImageView ivComment = (ImageView) feelView.findViewById(R.id.iv_comment);
							tvFeelTitle.setText(Util.getString(interviewExperence.getTitle()));
							rb_feel.setRating(Float.valueOf(interviewExperence.getAppraise()));
							tvFeelContent.setText(Util.getString(interviewExperence.getContent()).replace(BR, ""));
							long timeStamp = Long.parseLong(interviewExperence.getAdd_time() + "000");
							Date date = new Date(timeStamp);
							if (Util.isNowYear(date)) {
								tvTime.setText(noYearFormat.format(date));
							} else {
								tvTime.setText(format.format(date));
							}
							feelView.setOnClickListener(new GotoCompanyFeelDetail(getContext(), interviewExperence.getFeed_id()));
							ivComment.setOnClickListener(new DetailInteractivePageClickListener(getContext(), interviewExperence.getFeed_id(),
									Util.getShortString(interviewExperence.getTitle(), 15)));
							llInterviewFeel.addView(feelView);
						}
					}
				}
			}

		}

	}

	/**
	 * Renders the viewer's own feels. It has no permission gate and no invite flags: every block
	 * ends in an "update" row whose UpdateMyCompanyFeelClickListener carries the company id and
	 * name, plus type 1 for work or 2 for interview. Blocks that have no company pass empty
	 * strings. The company structure and divider rules match bindOtherFeelsData, and the same
	 * early returns on a missing company info apply.
	 */
	private void bindMyFeelsData() {
		View headerView, feelView, addView;
		/** 在工作感受模块添加条目 **/
		llWorkFeel.removeAllViews();

		// The null check guards the size call, but handleBeans has already iterated this list by
		// the time this runs.
		if (on_job_companys == null || on_job_companys.size() == 0) {// 当前没有在职公司
			headerView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_header, null);
			TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
			ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
			TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
			TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
			TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
			LinearLayout llCompanyInfo = (LinearLayout) headerView.findViewById(R.id.ll_company_info);
			LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
			tvFeelCount.setVisibility(View.GONE);
			llCompanyInfo.setVisibility(View.GONE);
			llWorkFeel.addView(headerView);

			addView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_add, null);
			TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
			// The update button has no company, so the listener receives empty id and name
			// strings.
			tvFeelAdd.setText("更新我的工作感受");
			tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), "", "", 1, "true"));
			llWorkFeel.addView(addView);
		} else {
			// On-job companies exist but none of them has a feel, so only the first company is
			// shown, with a zero count and an update row.
			if (onjobCompanyFeels.size() == 0) {// 有在职公司，但存在没有工作感受的在职公司,现假定只有一家公司

				// Declared final, though the listeners below take the name and id values rather
				// than the bean.
				String companyId = on_job_companys.get(0).getCompany_id();
				final CompanyBean companyBean = companyInofsMap.get(companyId);
				if (companyBean == null)
					return;
				headerView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_header, null);
				TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);

				tvTitle.setText("在职");
				imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
				tvComapnyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
				String job = on_job_companys.get(0).getJob();
				tvJob.setText("职位：" + Util.getString(job));
				tvFeelCount.setText("我的工作感受 0");
				GotoCompany gotoCompany = new GotoCompany(getContext(),
						Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
				ivCompany.setOnClickListener(gotoCompany);
				tvComapnyName.setOnClickListener(gotoCompany);
				llWorkFeel.addView(headerView);

				addView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_add, null);
				TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
				LinearLayout ll_line_top2 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
				LinearLayout ll_line_bottom = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
				ll_line_top2.setVisibility(View.VISIBLE);
				ll_line_bottom.setVisibility(View.VISIBLE);
				tvFeelAdd.setText("更新我的工作感受");
				String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
				// Type 1 selects the work-feel update, scoped to the first on-job company's id and
				// name.
				tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), companyId, companyName, 1, "true"));
				llWorkFeel.addView(addView);
			} else {// 有在职公司，并且有感受

				// With feels present, the header shows the first on-job company, and every feel in
				// onjobCompanyFeels is listed under it.
				String companyId = feelsPeoplepageBean.getOn_job_company().get(0).getCompany_id();
				CompanyBean companyBean = companyInofsMap.get(companyId);
				if (companyBean == null)
					return;

				headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
				TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);

				tvTitle.setText("在职");
				imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
				tvComapnyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
				String job = on_job_companys.get(0).getJob();
				tvJob.setText("职位：" + job);
				tvFeelCount.setText("我的工作感受 " + onjobCompanyFeels.size());
				GotoCompany gotoCompany = new GotoCompany(getContext(),
						Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
				ivCompany.setOnClickListener(gotoCompany);
				tvComapnyName.setOnClickListener(gotoCompany);
				llWorkFeel.addView(headerView);

				// This branch sits inside the non-empty case, so in the code as given the update
				// row comes from the block after the feel loop.
				if (onjobCompanyFeels.size() == 0) {
					addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
					tvFeelAdd.setText("更新我的工作感受");
					llWorkFeel.addView(addView);

				} else {
					// Own rows use the same rendering and click targets as another user's rows.
					for (CompanyFeelBean onjobCompanyFeel : onjobCompanyFeels) {
						feelView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_bottom, null);
						TextView tvFeelTitle = (TextView) feelView.findViewById(R.id.tv_feel_title);
						LinearLayout ll_feel = (LinearLayout) feelView.findViewById(R.id.ll_feel);
						RatingBar rb_feel = (RatingBar) feelView.findViewById(R.id.rb_feel);
						LinearLayout ll_content = (LinearLayout) feelView.findViewById(R.id.ll_content);
						TextView tvFeelContent = (TextView) feelView.findViewById(R.id.tv_feel_content);
						LinearLayout ll_time_comment = (LinearLayout) feelView.findViewById(R.id.ll_time_comment);
						TextView tvTime = (TextView) feelView.findViewById(R.id.tv_time);
						ImageView ivComment = (ImageView) feelView.findViewById(R.id.iv_comment);
						tvFeelTitle.setText(Util.getString(onjobCompanyFeel.getTitle()));
						rb_feel.setRating(Float.valueOf(onjobCompanyFeel.getAppraise()));
						tvFeelContent.setText(Util.getString(onjobCompanyFeel.getContent()).replace(BR, ""));
						long timeStamp = Long.parseLong(onjobCompanyFeel.getAdd_time() + "000");
						Date date = new Date(timeStamp);
						if (Util.isNowYear(date)) {
							tvTime.setText(noYearFormat.format(date));
						} else {
							tvTime.setText(format.format(date));
						}
						feelView.setOnClickListener(new GotoCompanyFeelDetail(getContext(), onjobCompanyFeel.getFeed_id()));
						ivComment.setOnClickListener(new DetailInteractivePageClickListener(getContext(), onjobCompanyFeel.getFeed_id(),
								Util.getShortString(onjobCompanyFeel.getTitle(), 15)));
						llWorkFeel.addView(feelView);
					}

					// After the rows, an update row with both dividers always closes the on-job
					// block.
					addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
					LinearLayout ll_line_top2 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
					LinearLayout ll_line_bottom = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
					ll_line_top2.setVisibility(View.VISIBLE);
					ll_line_bottom.setVisibility(View.VISIBLE);
					tvFeelAdd.setText("更新我的工作感受");
					String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
					tvFeelAdd.setOnClickListener(
							new UpdateMyCompanyFeelClickListener(getContext(), companyId, companyName, 1, "true"));
					llWorkFeel.addView(addView);
				}

			}
		}

		// No quit companies: a titled header and a no-company update row, as in the on-job case.
		if (quitCompanysFeelsMap.size() == 0) {
			headerView = View.inflate(getContext(), R.layout.item_peoplepage_company_feel_header, null);
			TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
			ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
			TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
			TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
			TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
			LinearLayout llCompanyInfo = (LinearLayout) headerView.findViewById(R.id.ll_company_info);
			LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
			tvTitle.setText("离职");
			tvFeelCount.setVisibility(View.GONE);
			llCompanyInfo.setVisibility(View.GONE);
			llWorkFeel.addView(headerView);

			addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
			TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
			tvFeelAdd.setText("更新我的工作感受");
			// The empty id and name strings mark an update with no specific company.
			tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), "", "", 1, "true"));
			llWorkFeel.addView(addView);
		} else {
			headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
			TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
			ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
			TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
			TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
			TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
			LinearLayout llCompanyInfo = (LinearLayout) headerView.findViewById(R.id.ll_company_info);
			LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
			tvTitle.setText("离职");
			tvFeelCount.setVisibility(View.GONE);
			llCompanyInfo.setVisibility(View.GONE);
			llWorkFeel.addView(headerView);

			// cout controls the dividers as on another user's page. In addition, a company with
			// feels always ends with an update row that shows both dividers.
			int cout = 0;
			Set<Map.Entry<String, List<CompanyFeelBean>>> quitCompanysFeelsEntries = quitCompanysFeelsMap.entrySet();
			for (Map.Entry<String, List<CompanyFeelBean>> quitCompanysFeelsEntry : quitCompanysFeelsEntries) {
				cout++;
				String companyId = quitCompanysFeelsEntry.getKey();
				List<CompanyFeelBean> allQuitCompanyFeels = quitCompanysFeelsEntry.getValue();

				// A missing company info returns, skipping the rest of the quit companies and the
				// interview section.
				CompanyBean companyBean = companyInofsMap.get(companyId);
				if (companyBean == null)
					return;
				headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
				tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany2 = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName2 = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob2 = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount2 = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout ll_line_top2 = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
				// Top divider only between company blocks.
				if (cout > 1) {
					ll_line_top2.setVisibility(View.VISIBLE);
				}
				tvTitle.setVisibility(View.GONE);
				imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany2, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
				tvComapnyName2.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
				String job = "";
				for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob quitJob : quit_job_companys) {
					if (companyId.equals(quitJob.getCompany_id())) {
						job = quitJob.getJob();
						break;
					}
				}

				tvJob2.setText("职位：" + job);
				tvFeelCount2.setText("我的工作感受 " + allQuitCompanyFeels.size());
				GotoCompany gotoCompany = new GotoCompany(getContext(),
						Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
				ivCompany2.setOnClickListener(gotoCompany);
				tvComapnyName2.setOnClickListener(gotoCompany);
				llWorkFeel.addView(headerView);

				// A company without feels gets only an update row, whose bottom divider is shown
				// just for the last company.
				if (allQuitCompanyFeels.size() == 0) {
					addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
					LinearLayout ll_line_top3 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
					LinearLayout ll_line_bottom2 = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
					ll_line_top3.setVisibility(View.VISIBLE);
					// The entry-set size counts unique company ids, matching how cout advances.
					if (cout == quitCompanysFeelsEntries.size())
						ll_line_bottom2.setVisibility(View.VISIBLE);
					tvFeelAdd.setText("更新我的工作感受");
					String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
					String companyID = Util.getString(companyBean.getCompany_id());
					tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), companyBean.getCompany_id(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), 1, "true"));
					llWorkFeel.addView(addView);

				} else {
					// Feel rows for this quit company, then an update row scoped to the same
					// company.
					for (CompanyFeelBean quitjobCompanyFeel : allQuitCompanyFeels) {
						feelView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_bottom, null);
						TextView tvFeelTitle = (TextView) feelView.findViewById(R.id.tv_feel_title);
						LinearLayout ll_feel = (LinearLayout) feelView.findViewById(R.id.ll_feel);
						RatingBar rb_feel = (RatingBar) feelView.findViewById(R.id.rb_feel);
						LinearLayout ll_content = (LinearLayout) feelView.findViewById(R.id.ll_content);
						TextView tvFeelContent = (TextView) feelView.findViewById(R.id.tv_feel_content);
						LinearLayout ll_time_comment = (LinearLayout) feelView.findViewById(R.id.ll_time_comment);
						TextView tvTime = (TextView) feelView.findViewById(R.id.tv_time);
						ImageView ivComment = (ImageView) feelView.findViewById(R.id.iv_comment);
						tvFeelTitle.setText(Util.getString(quitjobCompanyFeel.getTitle()));
						rb_feel.setRating(Float.valueOf(quitjobCompanyFeel.getAppraise()));
						tvFeelContent.setText(Util.getString(quitjobCompanyFeel.getContent()).replace(BR, ""));
						long timeStamp = Long.parseLong(quitjobCompanyFeel.getAdd_time() + "000");
						Date date = new Date(timeStamp);
						if (Util.isNowYear(date)) {
							tvTime.setText(noYearFormat.format(date));
						} else {
							tvTime.setText(format.format(date));
						}
						feelView.setOnClickListener(new GotoCompanyFeelDetail(getContext(), quitjobCompanyFeel.getFeed_id()));
						ivComment.setOnClickListener(new DetailInteractivePageClickListener(getContext(), quitjobCompanyFeel.getFeed_id(),
								Util.getShortString(quitjobCompanyFeel.getTitle(), 15)));

						llWorkFeel.addView(feelView);
					}
					// The update row after a company's feels always shows both dividers, whatever
					// the company's position.
					addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
					LinearLayout ll_line_top3 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
					LinearLayout ll_line_bottom2 = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
					ll_line_top3.setVisibility(View.VISIBLE);
					ll_line_bottom2.setVisibility(View.VISIBLE);
					tvFeelAdd.setText("更新我的工作感受");
					String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
					String companyID = Util.getString(companyBean.getCompany_id());
					tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), companyBean.getCompany_id(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), 1, "true"));
					llWorkFeel.addView(addView);
				}
			}
		}

		// Interview section: one block per company, then an update row; with no interview
		// companies, a single no-company update row is shown instead.
		llInterviewFeel.removeAllViews();
		// Checks the raw list, so a list holding only "0" entries produces no blocks and no
		// fallback row.
		if (interview_companys.size() != 0) {
			int cout = 0;
			Set<Map.Entry<String, List<CompanyFeelBean>>> quitCompanysFeelsEntries = interviewCompanysFeelsMap.entrySet();
			for (Map.Entry<String, List<CompanyFeelBean>> quitCompanysFeelsEntry : quitCompanysFeelsEntries) {
				// Same counter-driven dividers as the quit section.
				cout++;
				String companyId = quitCompanysFeelsEntry.getKey();
				List<CompanyFeelBean> allInterviewCompanyFeels = quitCompanysFeelsEntry.getValue();

				CompanyBean companyBean = companyInofsMap.get(companyId);
				if (companyBean == null)
					return;
				headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_header, null);
				TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
				ImageView ivCompany = (ImageView) headerView.findViewById(R.id.iv_company);
				TextView tvComapnyName = (TextView) headerView.findViewById(R.id.tv_comapny_name);
				TextView tvJob = (TextView) headerView.findViewById(R.id.tv_job);
				TextView tvFeelCount = (TextView) headerView.findViewById(R.id.tv_feel_count);
				LinearLayout ll_line_top = (LinearLayout) headerView.findViewById(R.id.ll_header_line_top);
				if (cout > 1) {
					ll_line_top.setVisibility(View.VISIBLE);
				}
				tvTitle.setVisibility(View.GONE);
				imageLoader.displayImage(companyBean.getCompany_logo(), ivCompany, ImageLoaderOptionsUtil.getCompanyLogoImageLoaderOption());
				tvComapnyName.setText(Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()));
				String job = "";
				for (CompanyFeelsPeoplepageBean.CompanyInfoWithJob interviewJob : interview_companys) {
					if (companyId.equals(interviewJob.getCompany_id())) {
						job = interviewJob.getInterview_job();
						break;
					}
				}

				tvJob.setText("面试职位：" + job);
				tvFeelCount.setText("我的面试体验 " + allInterviewCompanyFeels.size());
				GotoCompany gotoCompany = new GotoCompany(getContext(),
						Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), companyBean.getCompany_id());
				ivCompany.setOnClickListener(gotoCompany);
				tvComapnyName.setOnClickListener(gotoCompany);
				llInterviewFeel.addView(headerView);

				// A company with no experiences gets an update row of type 2 for that company.
				if (allInterviewCompanyFeels.size() == 0) {
					headerView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) headerView.findViewById(R.id.tv_feel_add);
					LinearLayout ll_line_top2 = (LinearLayout) headerView.findViewById(R.id.ll_line_top);
					LinearLayout ll_line_bottom = (LinearLayout) headerView.findViewById(R.id.ll_line_bottom);
					ll_line_top2.setVisibility(View.VISIBLE);
					// Only the last company's row closes the list with a bottom divider.
					if (cout == quitCompanysFeelsEntries.size())
						ll_line_bottom.setVisibility(View.VISIBLE);
					tvFeelAdd.setText("更新我的面试体验");
					tvFeelAdd.setText("更新我的面试体验");
					String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
					String companyID = Util.getString(companyBean.getCompany_id());
					tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), companyBean.getCompany_id(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), 2, "true"));
					llInterviewFeel.addView(headerView);

				} else {// 有面试体验
					// Experience rows use the shared row rendering and click targets.
					for (CompanyFeelBean interviewExperence : allInterviewCompanyFeels) {
						feelView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_bottom, null);
						TextView tvFeelTitle = (TextView) feelView.findViewById(R.id.tv_feel_title);
						LinearLayout ll_feel = (LinearLayout) feelView.findViewById(R.id.ll_feel);
						RatingBar rb_feel = (RatingBar) feelView.findViewById(R.id.rb_feel);
						LinearLayout ll_content = (LinearLayout) feelView.findViewById(R.id.ll_content);
						TextView tvFeelContent = (TextView) feelView.findViewById(R.id.tv_feel_content);
						LinearLayout ll_time_comment = (LinearLayout) feelView.findViewById(R.id.ll_time_comment);
						TextView tvTime = (TextView) feelView.findViewById(R.id.tv_time);
						ImageView ivComment = (ImageView) feelView.findViewById(R.id.iv_comment);
						tvFeelTitle.setText(Util.getString(interviewExperence.getTitle()));
						rb_feel.setRating(Float.valueOf(interviewExperence.getAppraise()));
						tvFeelContent.setText(Util.getString(interviewExperence.getContent()).replace(BR, ""));
						long timeStamp = Long.parseLong(interviewExperence.getAdd_time() + "000");
						Date date = new Date(timeStamp);
						if (Util.isNowYear(date)) {
							tvTime.setText(noYearFormat.format(date));
						} else {
							tvTime.setText(format.format(date));
						}
						feelView.setOnClickListener(new GotoCompanyFeelDetail(getContext(), interviewExperence.getFeed_id()));
						ivComment.setOnClickListener(new DetailInteractivePageClickListener(getContext(), interviewExperence.getFeed_id(),
								Util.getShortString(interviewExperence.getTitle(), 15)));
						llInterviewFeel.addView(feelView);
					}

					// Each company with experiences ends with an update row showing both dividers.
					addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
					TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
					LinearLayout ll_line_top3 = (LinearLayout) addView.findViewById(R.id.ll_line_top);
					LinearLayout ll_line_bottom2 = (LinearLayout) addView.findViewById(R.id.ll_line_bottom);
					ll_line_top3.setVisibility(View.VISIBLE);
					ll_line_bottom2.setVisibility(View.VISIBLE);
					tvFeelAdd.setText("更新我的面试体验");
					String companyName = Util.getString(companyBean.getShort_name(), companyBean.getCompany_name());
					String companyID = Util.getString(companyBean.getCompany_id());
					tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), companyBean.getCompany_id(),
							Util.getString(companyBean.getShort_name(), companyBean.getCompany_name()), 2, "true"));
					llInterviewFeel.addView(addView);
				}
			}
		}

		else {
			// With no interview companies, type 2 and empty strings ask for an update that has no
			// company.
			addView = View.inflate(getActivity(), R.layout.item_peoplepage_company_feel_add, null);
			TextView tvFeelAdd = (TextView) addView.findViewById(R.id.tv_feel_add);
			tvFeelAdd.setText("更新我的面试体验");
			tvFeelAdd.setOnClickListener(new UpdateMyCompanyFeelClickListener(getContext(), "", "", 2, "true"));
			llInterviewFeel.addView(addView);
		}

	}

	/**
	 * Marks an invite as sent and redraws the page without a refetch. Company "0" sets the
	 * bean-level no-company flag for work (type 1) or, for any other type, interview. A real id
	 * sets that CompanyBean's own flag, for type 1 or 2 only. It needs a bean and map from an
	 * earlier load.
	 */
	public void onEventMainThread(HasInvitedEvent event) {// 已发出邀请
		Logger.e(TAG, "HasInvitedEvent" + event.getInviteType() + "****" + event.getCompanyID());
		int inviteType = event.getInviteType();
		String companyID = event.getCompanyID();

		// "0" is the same id handleBeans skips, so no-company invites are tracked on the page bean
		// rather than on any CompanyBean.
		if ("0".equals(companyID)) {
			if (inviteType == 1) {
				feelsPeoplepageBean.setNo_company_id_invite_work(1);
			} else {
				feelsPeoplepageBean.setNo_company_id_invite_interview(1);
			}
		} else {
			// An id not found in the map ignores the event without redrawing.
			CompanyBean companyBean = companyInofsMap.get(companyID);
			if (companyBean == null)
				return;

			// Setting the flag to 1 makes the next bind show the grey "已邀请" label in place of the
			// invite button.
			if (inviteType == 1) {
				companyBean.setIs_invited_work(1);
			} else if (inviteType == 2) {
				companyBean.setIs_invited_interview(1);
			}
		}

		// 重新绑定数据
		bindView();
		Logger.e(TAG, "has invited");
	}

	/**
	 * Fired when an interview company is added; it opens the interview section locally and
	 * rebinds, doing nothing before the first successful load.
	 */
	public void onEventMainThread(AddInterviewCompanyEvent event) {
		Logger.e(TAG, "AddInterviewCompanyEvent");
		if (feelsPeoplepageBean == null)
			return;
		// 1 equals INTERVIEW_CAN_SEE, so the prompt is replaced by the interview blocks on the
		// next bind.
		feelsPeoplepageBean.setInterview_auth(1);
		bindView();
	}

	/**
	 * After a work background change, the work feelings are unlocked locally once SPUtil reports
	 * the viewer has one, then the page is rebound.
	 */
	public void onEventMainThread(WorkBGChangeEvent event) {
		Logger.e(TAG, "WorkBGChangeEvent");
		if (feelsPeoplepageBean == null)
			return;
		// Only the string "1" unlocks; any other value rebinds with the permissions unchanged.
		String ihaveWorkbg = SPUtil.getIhaveWorkbg();
		if ("1".equals(ihaveWorkbg)) {
			List<Integer> profession_view_auth = feelsPeoplepageBean.getProfession_view_auth();
			// Sets index 0 to 1, the WORKFEEL_CAN_SEE value that bindOtherFeelsData reads from
			// this list; an empty list throws here.
			profession_view_auth.set(0, 1);
		}
		// 重新绑定数据
		bindView();
	}

	/**
	 * After an education background change, both the work and interview sections are unlocked when
	 * SPUtil reports "1", then the page is rebound.
	 */
	public void onEventMainThread(EduBGChangeEvent event) {
		Logger.e(TAG, "EduBGChangeEvent");
		if (feelsPeoplepageBean == null)
			return;
		String ihaveEduBg = SPUtil.getIhaveEduBg();
		// Both flags are raised together because the "3" status prompts in either section ask for
		// the education background.
		if ("1".equals(ihaveEduBg)) {
			List<Integer> profession_view_auth = feelsPeoplepageBean.getProfession_view_auth();
			profession_view_auth.set(0, 1);
			// 1 equals INTERVIEW_CAN_SEE.
			feelsPeoplepageBean.setInterview_auth(1);
		}
		// 重新绑定数据
		bindView();
	}

	/**
	 * A new feel changes counts and rows, so the page is refetched rather than patched; this hides
	 * the scroll view again until the response arrives.
	 */
	public void onEventMainThread(HasPublishFeelEvent event) {
		Logger.e(TAG, "HasPublishFeelEvent");
		getCompanyFeels();
	}

	/**
	 * Handles the buttons of the two permission prompts that bindOtherFeelsData wires to this
	 * fragment.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The work-feel prompt's button.
			case R.id.tv_complete_workbg:
				// Status "3" opens the education background screen, preset with the viewer's
				// discipline; this matches the prompt text set for that status.
				if ("3".equals(myStatus)) {
					this.getActivity().startActivity(new Intent(getActivity(), AddEduBackground.class).putExtra("defaultPro", SPUtil.getMyDiscipline()));
				} else {
					// Otherwise it opens the work background screen for a new on-job entry,
					// passing an empty Professionbg and both modify flags set to false.
					Intent intent = new Intent(getActivity(), AddWorkBackGround.class).putExtra("isOnJob", true).putExtra("isModify", false)
							.putExtra("workBg", new EditProfileBean().new Professionbg()).putExtra("isModifyOnJob", false);
					this.getActivity().startActivity(intent);
				}
				break;
			// The interview prompt's button: the education background screen for status "3", and
			// otherwise the add-interview screen.
			case R.id.tv_complete_interview:
				if ("3".equals(myStatus)) {
					this.getActivity().startActivity(new Intent(getActivity(), AddEduBackground.class).putExtra("defaultPro", SPUtil.getMyDiscipline()));
				} else {
					GotoAddInterviewBg.OpenAddInterviewBg(getActivity(), false, null, null);
				}
				break;

			default:
				break;
		}
	}

}
