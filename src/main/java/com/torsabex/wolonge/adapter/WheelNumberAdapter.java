/*
 * Feeds a spinner wheel with the whole numbers from start to end inclusive, each shown as
 * two-digit text in a time_picker_custom_day item. asc sets the direction: wheel index 0 is start
 * when ascending and end otherwise. getItemText and getItem(int) use the same mapping, so the
 * shown text matches the returned number.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.torsabex.wolonge.R;
import com.rey.material.widget.TextView;

public class WheelNumberAdapter extends AbstractWheelTextAdapter {


    private final int start;
    private final int end;
    private boolean asc = true;

    protected WheelNumberAdapter(Context context, int start, int end) {
        super(context, R.layout.time_picker_custom_day, NO_RESOURCE);
        this.start = start;
        this.end = end;
        // Tells the base class which TextView in the layout receives the item text.
        setItemTextResource(R.id.time2_monthday);
    }

    protected WheelNumberAdapter(Context context, int start, int end, boolean asc) {
        super(context, R.layout.time_picker_custom_day, NO_RESOURCE);
        this.start = start;
        this.end = end;
        this.asc = asc;
        setItemTextResource(R.id.time2_monthday);
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.time2_monthday);
        textView.setText(getItemText(index));
        // The tag holds the same formatted text, trailing space included, so a view can later be
        // matched to its value.
        view.setTag(getItemText(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: start 1 and end 31 give 31 items. An end below start gives zero
        // or a negative count.
        int count = end - start + 1;

        return count;
    }

    @Override
    public CharSequence getItemText(int index) {
        String date = "";

        if (asc) {
            // %02d pads to two digits and a space follows. With start 1 and index 4 this gives "05
            // "; with asc false and end 31, index 4 gives "27 ".
            date = String.format("%02d ", start + index);
        } else {
            date = String.format("%02d ", end - index);
        }
        return date;
    }

    /**
     * Returns the number behind a wheel index without formatting. For example, asc false, end 12
     * and index 0 give 12.
     */
    public int getItem(int index) {


        int date = 0;

        if (asc) {
            date = start + index;
        } else {
            date = end - index;
        }
        return date;
    }
}
