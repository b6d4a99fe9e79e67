/*
 * Implementers receive the layout being pulled, an int status and a float fraction of progress.
 */
package com.torsabex.wolonge.flyrefresh;

/**
 * 下拉经过的回调
 */
public interface IPullHeader {
    void onPullProgress(PullHeaderLayout pull, int status, float fraction);
}
