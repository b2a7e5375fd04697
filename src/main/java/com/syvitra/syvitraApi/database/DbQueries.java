/*
 * Holds SQL text as static strings that callers complete before running. Several end in an equals
 * sign, so the caller appends the id value; others carry {0}-style placeholders or a <1> marker
 * for the caller to substitute.
 */
package com.syvitra.syvitraApi.database;

public class DbQueries {

	/**
	 * These first five strings, up to siteSupportsIAVDataset, are not final, so any code can
	 * reassign them at run time.
	 */
	public static String GET_COUNT_MEM_ACC_SERVER_STAT = "select count(SERVER_STATS_ID)\"Count\" from PAL.SERVER_STATS where MEM_SITE_ACC_ID=";
	public static String GET_VALUE_FROM_SERVER_STAT = "SELECT * FROM SERVER_STATS WHERE MEM_SITE_ACC_ID={0} and ROWNUM=1";
	public static String userSuspend_ifAccountsInError_maxLimit = "select PARAM_VALUE from PAL.COB_PARAM where PARAM_KEY_ID={0} and COBRAND_ID={1}";
	/**
	 * Counts the enabled sites for the cobrand whose name matches <1> ignoring case; the caller
	 * substitutes the name text in place of the marker.
	 */
	public static String enabledSiteCountQuery="select COUNT (*) as count from (select dmc.value,l.locale_key,c.country_name from"
			+ " db_message_catalog dmc,(select * from site where site_id in ( select site_id from sum_info where "
			+ "sum_info_id in ( select c.sum_info_id from def_tab a, def_cat b, sum_info_def_cat c, sum_info s, "
			+ "DB_MESSAGE_CATALOG dmc where a.def_tab_id=b.def_tab_id and b.def_cat_id=c.def_cat_id "
			+ "and c.sum_info_id=s.sum_info_id and s.IS_READY=1 and a.is_ready=1 and b.is_ready=1 and "
			+ "c.is_ready=1 and a.cobrand_id=(select cobrand_id from cobrand where lower(name) = lower('<1>')) "
			+ "and dmc.mc_key=s.mc_key))) enb,locale l,country c where dmc.mc_key = enb.display_name_mckey AND"
			+ " DMC.LOCALE_ID=L.LOCALE_ID and c.country_id=l.country_id) ";
	/**
	 * Takes no parameters; it lists site ids whose sum_info has IS_IAV_FAST_SUPPRTD set to 1 and a
	 * parameter value of ON or TRUE, compared ignoring case.
	 */
	public static String siteSupportsIAVDataset="select sv.SUM_INFO_PARAM_KEY_ID,s.SITE_ID from sum_info_param_value sv , site s , sum_info si "
			+ "where sv.SUM_INFO_PARAM_KEY_ID in (33,44,45) and sv.sum_info_id=si.sum_info_id and si.site_id=s.site_id and si.IS_IAV_FAST_SUPPRTD=1 "
			+ "and (upper(sv.param_value)=upper('ON') or upper(sv.param_value)=upper('TRUE'))";
	
	public static final String GET_CACHE_ITEM_ID = "SELECT * FROM CACHE_INFO WHERE MEM_SITE_ACC_ID=";
	public static final String GET_ITEM_ACCOUNT_ID = "select * from item_account where cache_item_id=";
	public static final String GET_INVESTMET_TRANSACTION_ID = "SELECT * FROM INVESTMENT_TRANSACTION WHERE CACHE_ITEM_ID=";
	public static final String GET_HOLDING_ID="SELECT * FROM HOLDING WHERE CACHE_ITEM_ID=";
	public static final String GET_RECONCILED_ACCOUNT_ID="select PREF_KEY_VALUE from ITEM_ACCOUNT_PREF where ITEM_ACCOUNT_ID=";
	/**
	 * The cobrand name is fixed in the text with no placeholder, so callers run it as it is.
	 */
	public static final String GET_COBRAND_ID ="select * from cobrand where name = 'sdkchannel'";
	
}
