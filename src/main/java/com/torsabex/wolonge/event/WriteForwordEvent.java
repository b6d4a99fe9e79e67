/*
 * Empty type carrying no payload, distinguished only by its class.
 */
package com.torsabex.wolonge.event;

public class WriteForwordEvent {
}
