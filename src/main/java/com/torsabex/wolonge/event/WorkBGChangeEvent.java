/*
 * No fields or methods; only the class identity matters.
 */
package com.torsabex.wolonge.event;

public class WorkBGChangeEvent {
}
