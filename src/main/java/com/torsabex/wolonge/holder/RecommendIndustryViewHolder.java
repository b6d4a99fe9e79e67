/*
 * Plain holder of one row's name text view and two image views, set and read by callers.
 */
package com.torsabex.wolonge.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class RecommendIndustryViewHolder {
    public TextView recommend_industry_name;
    public ImageView recommend_industry_icon;
    public ImageView recommend_industry_ok;
}
