/*
 * Holds one comment id string; setCommentId returns this so it can be chained.
 */
package com.torsabex.wolonge.event;

public class CommentEvent {
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public CommentEvent setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }
}
