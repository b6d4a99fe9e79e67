/*
 * An empty public class that declares no fields or methods.
 */
package com.torsabex.wolonge.util;

public class HttpHelper {
}
