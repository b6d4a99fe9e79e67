/*
 * Pairs two package-private strings, salary_id and event, with plain accessors and no Gson @Expose
 * marks.
 */
package com.torsabex.wolonge.bean;

public class WagesAndBenefitBean { 
String salary_id,event;

	public String getSalary_id() {
	return salary_id;
}

public void setSalary_id(String salary_id) {
	this.salary_id = salary_id;
}

	public String getEvent() {
	return event;
}

public void setEvent(String event) {
	this.event = event;
}
}
