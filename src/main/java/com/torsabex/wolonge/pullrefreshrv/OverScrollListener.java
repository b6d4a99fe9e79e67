package com.torsabex.wolonge.pullrefreshrv;

/**接口 overScrollBy 方法的回调监听
 *
 */
public interface OverScrollListener {

    /**
     * @param deltaY   本次Y轴偏移的距离
     */

    void overScrollBy(int deltaY);
}
