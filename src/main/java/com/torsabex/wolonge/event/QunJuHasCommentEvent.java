/*
 * Carries a row position, the updated comment count as a string, and the isOccQunju flag that says
 * which list the position indexes.
 */
package com.torsabex.wolonge.event;

//群聚详情里评论后，通知列表更新评论数；isOccQunju区分职业群聚和公司群聚
public class QunJuHasCommentEvent {
    private int position;
    private String commentNum;
    /**
     * Defaults to false when never set, so set it explicitly for whichever list the position
     * belongs to.
     */
    private boolean isOccQunju;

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

    public boolean isOccQunju() {
        return isOccQunju;
    }

    public void setIsOccQunju(boolean isOccQunju) {
        this.isOccQunju = isOccQunju;
    }
}
