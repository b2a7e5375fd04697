package com.syvitra.syvitraApi.pojo;

/**
 * This class is one dataset of an add or update provider account request. Its getters name the
 * keys of the request JSON.
 * 
 */

public class AdditionalDataSet {

	private String name;

	private Attribute[] attribute;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Attribute[] getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute[] attribute) {
		this.attribute = attribute;
	}

}
