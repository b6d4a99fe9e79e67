/*
 * Shows salary reports in a RecyclerView, one row each, with a city, a job name and a sentence
 * built from the report year and city. The list given to the constructor is kept by reference and
 * grown in place by add, so the caller and the adapter share it. add does not notify the view, so
 * the caller must ask for a refresh afterwards. When isAll is false, only the first three entries
 * are shown. Row taps are passed as adapter positions to an optional OnItemClickListener.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.RawCompanyBean.Salarybenefitlist;
import com.torsabex.wolonge.myinterface.OnItemClickListener;
import com.torsabex.wolonge.util.ImageLoaderOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class CompanySalaryAdapter extends RecyclerView.Adapter<CompanySalaryAdapter.ViewHolder> {

	private final List<Salarybenefitlist> mList;
	private final Context mContext;
	private OnItemClickListener listener;
	private final LayoutInflater inflater;
	private final DisplayImageOptions options;
	/**
	 * Chosen at construction; the two-argument constructor passes false, which gives the three-row
	 * preview.
	 */
	private boolean isAll;

	public CompanySalaryAdapter(Context c, List<Salarybenefitlist> list, boolean isAll) {
		this.mContext = c;
		this.mList = list;
		this.isAll = isAll;
		inflater = LayoutInflater.from(mContext);
		options = ImageLoaderOptionsUtil.getImageLoaderOption();
	}

	public CompanySalaryAdapter(Context c, List<Salarybenefitlist> list) {
		this(c, list, false);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_company_salary, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Salarybenefitlist item = getItem(position);
		// TextUtils.isEmpty treats both null and "" as empty, and either one shows a run of blanks
		// instead of brackets; a city X shows as "[ X ]".
		holder.tvLocation.setText(TextUtils.isEmpty(item.getCity()) ? "      " : "[ " + item.getCity() + " ]");
		holder.tvWork.setText(TextUtils.isEmpty(item.getJobName()) ? "      " : " " + item.getJobName() + " ");
		// An empty city leaves the city slot in the sentence blank, while the year is inserted
		// exactly as the bean returns it.
		holder.tvSalaryDesc.setText("来自" + item.getThatSalaryYear() + "年的工资信息，由在" + (TextUtils.isEmpty(item.getCity()) ? "" : item.getCity()) + "工作的用户提供");
	}

	@Override
	public int getItemCount() {
		// With isAll false, seven entries give a count of 3 and two entries give 2; with isAll
		// true, seven entries give 7.
		return isAll || mList.size() <= 3 ? mList.size() : 3;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView tvLocation;
		private final TextView tvWork;
		private final TextView tvSalaryDesc;

		public ViewHolder(View itemView) {
			super(itemView);
			tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
			tvWork = (TextView) itemView.findViewById(R.id.tv_work);
			tvSalaryDesc = (TextView) itemView.findViewById(R.id.tv_salary_desc);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemclick(getAdapterPosition());
					}
				}
			});
		}
	}

	public void add(List<Salarybenefitlist> list) {
		if (list == null)
			return;
		for (Salarybenefitlist s : list) {
			// contains uses the bean's equals, so entries equal to one already held are skipped,
			// and so are later repeats within the incoming list.
			if (!mList.contains(s)) {
				mList.add(s);
			}
		}
	}

	public Salarybenefitlist getItem(int position) {
		return mList.get(position);
	}
}
