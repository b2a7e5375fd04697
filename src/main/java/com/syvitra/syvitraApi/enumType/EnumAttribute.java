/*
 * Maps attribute names to enum constants; each constant stores its name as a string, which differs
 * from the constant's own name only for EBILLS.
 */
package com.syvitra.syvitraApi.enumType;

public enum EnumAttribute {
	ACCOUNT_DETAILS("ACCOUNT_DETAILS"),
	HOLDINGS("HOLDINGS"),
	STATEMENTS("STATEMENTS"),
	BASIC_ACCOUNT_INFO("BASIC_ACCOUNT_INFO"),
	FULL_ACCT_NUMBER("FULL_ACCT_NUMBER"),
	BANK_TRANSFER_CODE("BANK_TRANSFER_CODE"),
	HOLDER_NAME("HOLDER_NAME"),
	HOLDER_DETAILS("HOLDER_DETAILS"),
	TRANSACTIONS("TRANSACTIONS"),
	EBILLS("EBILL"),
	TAX("TAX");
	
	
	private String attributeName ;

	private EnumAttribute (String name)
	{
		this.attributeName = name;
	}
	public String getAttributeName()
	{
		return attributeName;
	}

	public static String getAttributeByName(String attributeName) {
		if (attributeName != null)
		{
			for(EnumAttribute attr : EnumAttribute.values())
			{
				// Exact names match case-insensitively but prefixes only case-sensitively, so
				// "HOLD" gives HOLDINGS, the first match in declaration order, and an empty string
				// gives ACCOUNT_DETAILS.
				if(attr.getAttributeName().equalsIgnoreCase(attributeName) || attr.getAttributeName().startsWith(attributeName))
				{
					// Returns the constant's name rather than the stored string, so "EBILL" yields
					// "EBILLS".
					return attr.toString(); 
				}
			}
		
		}
		return null;
	}
}
