/*
 * Mutable holder for six refresh-related values, with a plain getter and setter for each and no
 * validation; SumInfoWindowBeanConfig carries one through its airBean field.
 */
package com.syvitra.syvitraApi.pojo;

/**
 * This class contain AIR API details
 * 
 */

public class AirCobBean {
	
	/**
	 * Primitive int, so it reads 0 until set.
	 */
	private int useMultipleRefWindow;
	private String refreshPrefId;
	/**
	 * Boxed Long, so it is null until set, and unboxing that null into a long throws
	 * NullPointerException.
	 */
	private Long refreshFrequency;
	private String sumInfoId;
	private String dataSetAttributeId;
	private String tableUsedForCaluclateFreq;
	
	
	public int getUseMultipleRefWindow() {
		return useMultipleRefWindow;
	}
	public void setUseMultipleRefWindow(int useMultipleRefWindow) {
		this.useMultipleRefWindow = useMultipleRefWindow;
	}
	public String getRefreshPrefId() {
		return refreshPrefId;
	}
	public void setRefreshPrefId(String refreshPrefId) {
		this.refreshPrefId = refreshPrefId;
	}
	public Long getRefreshFrequency() {
		return refreshFrequency;
	}
	public void setRefreshFrequency(Long refreshFrequency) {
		this.refreshFrequency = refreshFrequency;
	}
	public String getSumInfoId() {
		return sumInfoId;
	}
	public void setSumInfoId(String sumInfoId) {
		this.sumInfoId = sumInfoId;
	}
	public String getDataSetAttributeId() {
		return dataSetAttributeId;
	}
	public void setDataSetAttributeId(String dataSetAttributeId) {
		this.dataSetAttributeId = dataSetAttributeId;
	}
	public String getTableUsedForCaluclateFreq() {
		return tableUsedForCaluclateFreq;
	}
	public void setTableUsedForCaluclateFreq(String tableUsedForCaluclateFreq) {
		this.tableUsedForCaluclateFreq = tableUsedForCaluclateFreq;
	}

}
