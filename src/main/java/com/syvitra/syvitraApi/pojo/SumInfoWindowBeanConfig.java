/*
 * Mutable holder grouping a sum info id and a dataset attribute id with a list of TimeWindowBean
 * windows, a single expected window, a cache item id, next-update and last-refresh values, an MFA
 * refresh flag, item account ids and an AirCobBean. Each getter returns the stored reference, and
 * each setter stores the reference it receives, so lists and maps are shared with the caller, not
 * copied. No method checks consistency between fields, such as whether the expected window appears
 * in the list.
 */
package com.syvitra.syvitraApi.pojo;

import java.util.List;
import java.util.Map;

/**
 * class contains details of item account sumInfo details and predicted window
 * for refresh
 * 
 */

public class SumInfoWindowBeanConfig {

	private String sumInfoId;
	private String dataSetAttributeId;
	private List<TimeWindowBean> windowList;
	private TimeWindowBean expectedTimeWindow;
	private String cacheItemId;
	/**
	 * Boxed Long fields are null until set, so unboxing one before its setter is called throws
	 * NullPointerException.
	 */
	private Long actualNextUpdate;
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean isMFAInstanceRefreshRequired;
	private Long lastSuccessfulRefreshTime;
	/**
	 * Keys typed as Number compare with equals, so an Integer 5 and a Long 5 are different keys.
	 */
	private Map<Number,Integer> itemAccountIds;
	private AirCobBean airBean;
	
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

	public List<TimeWindowBean> getWindowList() {
		return windowList;
	}

	public void setWindowList(List<TimeWindowBean> windowList) {
		this.windowList = windowList;
	}

	public TimeWindowBean getExpectedTimeWindow() {
		return expectedTimeWindow;
	}

	public void setExpectedTimeWindow(TimeWindowBean expectedTimeWindow) {
		this.expectedTimeWindow = expectedTimeWindow;
	}

	public String getCacheItemId() {
		return cacheItemId;
	}

	public void setCacheItemId(String cacheItemId) {
		this.cacheItemId = cacheItemId;
	}

	public Map<Number, Integer> getItemAccountIds() {
		return itemAccountIds;
	}

	public void setItemAccountIds(Map<Number, Integer> itemAccountIds) {
		this.itemAccountIds = itemAccountIds;
	}

	public Long getActualNextUpdate() {
		return actualNextUpdate;
	}

	public void setActualNextUpdate(Long actualNextUpdate) {
		this.actualNextUpdate = actualNextUpdate;
	}

	public boolean isMFAInstanceRefreshRequired() {
		return isMFAInstanceRefreshRequired;
	}

	public void setMFAInstanceRefreshRequired(boolean isMFAInstanceRefreshRequired) {
		this.isMFAInstanceRefreshRequired = isMFAInstanceRefreshRequired;
	}

	public Long getLastSuccessfulRefreshTime() {
		return lastSuccessfulRefreshTime;
	}

	public void setLastSuccessfulRefreshTime(Long lastSuccessfulRefreshTime) {
		this.lastSuccessfulRefreshTime = lastSuccessfulRefreshTime;
	}

	public AirCobBean getAirBean() {
		return airBean;
	}

	public void setAirBean(AirCobBean airBean) {
		this.airBean = airBean;
	}

}
