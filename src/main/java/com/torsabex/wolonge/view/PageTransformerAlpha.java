package com.torsabex.wolonge.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageTransformerAlpha implements ViewPager.PageTransformer {
  @Override
  public void transformPage(View view, float position) {
    // Alpha falls linearly with distance from center, so position 0.5 or -0.5 gives 0.5. Pages
    // beyond one width are fully transparent.
    if (position < -1) { // [-Infinity,-1)
      // This page is way off-screen to the left.
      view.setAlpha(0);
    } else if (position <= 1) { // [-1,1]

      // Fade the page out as it moves away from the center
      if (position <= 0) {
        view.setAlpha( 1 + position);
      } else {
        view.setAlpha( 1 - position);
      }

    } else { // (1,+Infinity]
      // This page is way off-screen to the right.
      view.setAlpha(0);
    }
  }
}
