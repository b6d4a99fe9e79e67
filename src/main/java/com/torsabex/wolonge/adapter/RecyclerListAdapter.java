/*
 * Feeds a RecyclerView from an internal list of titles and works with a touch helper through the
 * ItemTouchHelperAdapter methods: onItemMove reorders and onItemDismiss removes. Each row's handle
 * starts a drag through OnStartDragListener, and the view holder tints its row while it is
 * dragged. Callers fill the list with add, send their own notify, and read the final order with
 * getmItems.
 */
package com.torsabex.wolonge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsabex.wolonge.R;
import com.torsabex.wolonge.helper.ItemTouchHelperAdapter;
import com.torsabex.wolonge.helper.ItemTouchHelperViewHolder;
import com.torsabex.wolonge.helper.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Titles that the user sorts by dragging. A drag moves the title in mItems, so getmItems gives
 * the order shown.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * Owned by the adapter. getmItems returns this live list, not a copy.
     */
    private final List<String> mItems = new ArrayList<String>();
    private final LayoutInflater inflater;
    private final OnStartDragListener mDragStartListener;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener) {
        inflater = LayoutInflater.from(context);
        mDragStartListener = dragStartListener;
    }

    /**
     * Appends and does not notify.
     */
    public void add(List<String> list) {
        // A null list is ignored.
        if (list != null) {
            mItems.addAll(list);
        }
    }

    public List<String> getmItems() {
        return mItems;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_sort_title, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.tvTitle.setText(mItems.get(position));
        // Touching the handle starts the drag at once, without the long press.
        holder.ivDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false lets the touch go on to other handlers.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * The title at fromPosition takes toPosition and those between shift by one, e.g. moving 0 to
     * 2 turns [a, b, c] into [b, c, a].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Uses neighbour swaps instead of remove and insert, so every element in between moves one
        // place. Moving 2 to 0 turns [a, b, c] into [c, a, b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        // Notifies only after the list has changed, so rebinding reads the new order.
        notifyItemMoved(fromPosition, toPosition);
        // True tells the touch helper that the move was applied.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The position must be in range. The row is removed from the list and its removal is
        // animated.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        final TextView tvTitle;
        final ImageView ivDrag;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivDrag = (ImageView) itemView.findViewById(R.id.iv_drag);
        }

        @Override
        public void onItemSelected() {
            // The row turns light gray while picked up, and onItemClear sets it back to white.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
