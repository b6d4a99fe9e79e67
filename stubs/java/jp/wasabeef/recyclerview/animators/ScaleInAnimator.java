package jp.wasabeef.recyclerview.animators;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for recyclerview-animators' ScaleInAnimator (only an AndroidX build is served): added
 * items grow from nothing to full size while the support DefaultItemAnimator fades them in.
 */
public class ScaleInAnimator extends DefaultItemAnimator {

    @Override
    public void onAddStarting(RecyclerView.ViewHolder item) {
        ObjectAnimator.ofPropertyValuesHolder(item.itemView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f)).setDuration(getAddDuration()).start();
    }
}
