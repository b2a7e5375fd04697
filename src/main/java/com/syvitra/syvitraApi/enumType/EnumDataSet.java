/*
 * Resolves data-set names to enum constants by case-insensitive exact match, returning the
 * constant's name or null.
 */
package com.syvitra.syvitraApi.enumType;

public enum EnumDataSet {
	BASIC_AGG_DATA("BASIC_AGG_DATA"),
	DOCUMENT("DOCUMENT"),
	ACCT_PROFILE("ACCT_PROFILE");
	
	
	private String accountName ;

	private EnumDataSet (String name)
	{
		this.accountName = name;
	}
	public String getAccountName()
	{
		return accountName;
	}

	public static String getAccountByName(String acctName) {
		for(EnumDataSet acc : EnumDataSet.values())
		{
			// A null name never matches, because equalsIgnoreCase returns false for null, so null
			// falls through.
			if(acc.getAccountName().equalsIgnoreCase(acctName))
			{
				return acc.toString();
				
			}
		}
		return null;
		
	}
}
