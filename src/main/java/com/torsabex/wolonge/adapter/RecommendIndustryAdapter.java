/*
 * Feeds a ListView or GridView with industry sections. Each row shows the section's name, an icon
 * taken from Constants.industryIcon at the same position, and a true or false mark from the
 * section's checked flag. Views are recycled through a holder kept in each view's tag.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.bean.SectionBean;
import com.torsabex.wolonge.constants.Constants;
import com.torsabex.wolonge.holder.RecommendIndustryViewHolder;

import java.util.List;

public class RecommendIndustryAdapter extends BaseAdapter {
    private List<SectionBean> list;
    private Context context;

    public RecommendIndustryAdapter(List<SectionBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports one row fewer than the list holds, so the last section is never shown. For
        // example, ten sections give nine rows.
        return list.size() - 1;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RecommendIndustryViewHolder holde;
        // A recycled view already carries its holder in the tag, so the lookups are done only once
        // per view.
        if (view != null) {
            holde = (RecommendIndustryViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.recommend_industry_item, null);
            holde = new RecommendIndustryViewHolder();
            holde.recommend_industry_icon = (ImageView) view.findViewById(R.id.recommend_industry_icon);
            holde.recommend_industry_name = (TextView) view.findViewById(R.id.recommend_industry_name);
            holde.recommend_industry_ok = (ImageView) view.findViewById(R.id.recommend_industry_ok);
            view.setTag(holde);
        }
        holde.recommend_industry_name.setText(list.get(i).getIndustry_name());
        // Constants.industryIcon must have at least getCount entries, and the icon is picked by
        // position, not by section.
        holde.recommend_industry_icon.setImageDrawable(context.getResources().getDrawable(Constants.industryIcon[i]));
        // Both branches set a drawable, so a recycled view never keeps the previous row's mark.
        if (list.get(i).isChecked()) {
            holde.recommend_industry_ok.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_industry_true));
        } else {
            holde.recommend_industry_ok.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_industry_false));
        }
        return view;
    }
}
