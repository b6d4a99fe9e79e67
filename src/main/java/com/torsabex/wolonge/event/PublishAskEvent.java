/*
 * An empty class: an instance holds no data beyond its type.
 */
package com.torsabex.wolonge.event;

public class PublishAskEvent {
}
