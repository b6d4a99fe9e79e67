/*
 * Declares no state or behaviour; its type is its whole content.
 */
package com.torsabex.wolonge.event;

public class SaySomethingEvent {

}
