package com.syvitra.syvitraApi.pojo;

/**
 * This class holds one refresh time window of SumInfoWindowBeanConfig
 * 
 */

public class TimeWindowBean {

}
