/*
 * Identifies the item only by its feed_id string, which has a plain getter and setter.
 */
package com.torsabex.wolonge.event;

//赞了一条群聚动态
public class ZanOptionNotificationEvent {
    private String feed_id;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }
}
