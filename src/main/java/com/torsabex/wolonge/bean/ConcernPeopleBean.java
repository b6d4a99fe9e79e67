/*
 * Declares a bean with no fields or methods, so its instances carry no data.
 */
package com.torsabex.wolonge.bean;

public class ConcernPeopleBean {
}
