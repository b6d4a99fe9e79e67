/*
 * Holds the app's custom permission name as a string constant.
 */
package com.torsabex.wolonge;

public final class Manifest {
  public static final class permission {
    public static final String wolonge = "getui.permission.GetuiService.com.bhtc.wolonge";
  }
}
