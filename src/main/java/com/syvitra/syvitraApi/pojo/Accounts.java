/*
 * Jackson-bound holder for a JSON "account" array of Account objects: unknown properties are
 * ignored when reading, and a null list is left out when writing.
 */
package com.syvitra.syvitraApi.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.util.ArrayList;

/**
 * This class contain a list of accounts
 * 
 */

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"account"
})
public class Accounts {

	// The no-argument constructor lets Jackson create the instance before calling setAccount
	// during deserialization.
	public Accounts(){
		
	}

	@JsonProperty("account")
	private ArrayList<Account> account;

	@JsonProperty("account")
	public ArrayList<Account> getAccount() {
		return account;
	}

	@JsonProperty("account")
	public void setAccount(ArrayList<Account> accountList) {
		this.account = accountList;
	}

	// Serializes its argument, not this object, as pretty-printed JSON; it overloads rather than
	// overrides Object.toString(), so string concatenation still uses the default text.
	public String toString(Accounts accountsPojo) throws JsonProcessingException {
		ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
		String jsonStr = ow.writeValueAsString(accountsPojo);

		return jsonStr;
	}
	
}
