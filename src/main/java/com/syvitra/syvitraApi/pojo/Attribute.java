/*
 * Plain holder of one dataset attribute: a name, an optional list of containers, a form type and
 * two ranges (one by financial year, one by date), all kept as strings and returned unchanged by
 * paired getters and setters.
 */
package com.syvitra.syvitraApi.pojo;

/**
 * This class is one attribute of an AdditionalDataSet. Its getters name the keys of the request
 * JSON; unset values are left out.
 * 
 */

public class Attribute {

	private String name;

	/**
	 * Several container names may be given. The setter stores the caller's array itself, so later
	 * changes to that array show up here.
	 */
	private String[] container;

	private String formType;

	/**
	 * Both range pairs are free-form strings; nothing in this class checks their format or that
	 * the start comes before the end.
	 */
	private String fromFinYear;

	private String toFinYear;

	private String fromDate;

	private String toDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getContainer() {
		return container;
	}

	public void setContainer(String[] container) {
		this.container = container;
	}

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	public String getFromFinYear() {
		return fromFinYear;
	}

	public void setFromFinYear(String fromFinYear) {
		this.fromFinYear = fromFinYear;
	}

	public String getToFinYear() {
		return toFinYear;
	}

	public void setToFinYear(String toFinYear) {
		this.toFinYear = toFinYear;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

}
