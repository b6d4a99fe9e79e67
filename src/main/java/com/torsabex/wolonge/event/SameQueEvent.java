/*
 * Empty class without fields or methods; only its type carries meaning.
 */
package com.torsabex.wolonge.event;

public class SameQueEvent {
    
}
