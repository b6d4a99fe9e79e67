/*
 * Pairs a row position with the updated comment count, which is kept as a string.
 */
package com.torsabex.wolonge.event;

//我的群聚动态里评论后更新评论数
public class MyQunJuDynamicHasCommentEvent {
    /**
     * Defaults to 0 when never set, and 0 names the first row.
     */
    private int position;
    private String commentNum;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
