package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Stand-in for recyclerview-animators' FadeInAnimator (only an AndroidX build is served). The
 * support DefaultItemAnimator already fades added items in, from alpha 0 to 1.
 */
public class FadeInAnimator extends DefaultItemAnimator {
}
