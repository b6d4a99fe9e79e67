/*
 * Identifies the removed item only by its feed_id string.
 */
package com.torsabex.wolonge.event;

//删除了一条群聚动态
public class DeleteOptionNotificationEvent {
    private String feed_id;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }
}
