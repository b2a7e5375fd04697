/*
 * Builds several JSON views of the login form for each configured non-SDG provider id by fetching
 * that provider from the API, keeps the views in static maps keyed by provider id, and later hands
 * out a filled-in copy of one view carrying a username and password. createAllLoginForms must run
 * first: it makes the requests and fills all four maps, while getLoginForm only reads them and
 * getUpdateLoginFormWithCredentials reads through getLoginForm. Each kept field is reduced to its
 * id, a value and usually a FORMAT tag (LOGINVALUE, PASSWORDVALUE or OPTION). The credential step
 * uses that tag to decide what to write, then strips it.
 */
package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.utils.apiUtils.CobrandUtils;
import com.syvitra.syvitraApi.utils.commonUtils.EncryptionUtil;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonSdgLoginForm extends LoginFormAbstractClass{

	/**
	 * This class contains the abstract methods for login form and creates all the login forms for non sdg sites
	 */
	
	public static Map<Long, JSONObject> providerAccountMap = new HashMap<Long, JSONObject>();
    /**
     * These maps, along with providerAccountMap (the whole provider response), are filled only by
     * createAllLoginForms. They are keyed by the id read from the response, overwritten on a rerun
     * and never cleared. loginFormMap holds what createLoginFormObject builds from the provider's
     * loginForm.
     */
    public static Map<Long, JSONObject> loginFormMap = new HashMap<Long, JSONObject>();
    /**
     * Holds {"field": [...]} with the flattened field entries; text, password and option entries
     * carry FORMAT, other types do not.
     */
    public static Map<Long, JSONObject> fieldArrayMap = new HashMap<Long, JSONObject>();
    /**
     * Holds what createSimplifiedLoginFormObject builds from the one-row array wrapping the same
     * field entries.
     */
    public static Map<Long, JSONObject> simplifiedMap = new HashMap<Long, JSONObject>();
	
    private static NonSdgLoginForm instance=null;
    
    private NonSdgLoginForm() {
		super();
	}

    public static NonSdgLoginForm getInstance(){
		if(instance==null){
			instance = new NonSdgLoginForm();
		}
		return instance;
	}
    
	/**
	 * A site string that is not a number throws NumberFormatException before any request is made.
	 * A JSONException for one provider is printed and the loop moves on, so that provider is left
	 * out from the point of failure.
	 */
	@Override
	/**
     * Create all the login forms corresponding to provider Id's
     */
	public void createAllLoginForms() {
		Configuration configurationObj = Configuration.getInstance();
        List<Long> providerIdList = new ArrayList<>();
        
        // A null or empty site list means no requests, and the maps keep whatever they held.
        if(configurationObj.getDefaultSites() != null && configurationObj.getDefaultSites().length != 0){
	        for (String site : configurationObj.getDefaultSites()) {
	            providerIdList.add(Long.valueOf(site));
	        }
        }
		System.out.println("Provider Id List in constructor:"+providerIdList);
        for (int count = 0; count < providerIdList.size(); count++) {
        	
        	// Only the request runs against the switchToDiffy target; the base target is restored
        	// before the body is parsed, so a parse failure does not leave it switched.
        	Initializer.switchToDiffy();
            Response response = RestUtil.getApiResponse(null,
	                "/v1/providers/" + providerIdList.get(count), "application/json",
	                configurationObj.getCobrandSessionObj(), "GET");
        	Initializer.switchToBase();
        	try {
				JSONObject providerObject = new JSONObject(response.asString());
				JSONObject loginFormObject = null; 
				System.out.println("providerObject::::::::" + providerObject.toString());
				// Both tests are substring checks on the serialised text. If loginForm then turns
				// out not to be an object, getJSONObject throws JSONException and this provider is
				// skipped.
				if (providerObject.toString().contains("provider")
						&& providerObject.getJSONArray("provider")
								.getJSONObject(0).toString().contains("loginForm")) {
					loginFormObject = providerObject.getJSONArray("provider").getJSONObject(0).getJSONObject("loginForm");
					System.out.println("loginFormObject:"
							+ loginFormObject.toString());
					 JSONArray rowArrayObject = new JSONArray();
					 JSONArray rowArray = loginFormObject.getJSONArray("row");
		             int rowLength = rowArray.length();
			        	/*
		              * Iterating between the rows to get the multiple row fields
		              * with in iteration get the multiple fields and create field
		              * set based on ID and Name
		              */
		              JSONArray fieldArrayObject = new JSONArray();
		              JSONObject fieldData;
		              // a field without its own maxLength gets 0, no limit
		              int maxLength = 0;
		            	
		              // Only the first field of each row is read, and every row's entry goes into
		              // one array, so a three-row form ends up as one row of three fields. Types
		              // are matched by lowercase substring in the order text, password, option, so
		              // a type containing both text and password is treated as text.
		              for (int index = 0; index < rowLength; index++) {

		                  if (rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getString("type").toLowerCase().contains("text")) {
		                  		 JSONArray fieldArray = rowArray.getJSONObject(index).getJSONArray("field");
		                  		 // Text entries keep the id as given, a number or a string. The other
		                  		 // branches store the id as a string.
		                  		 Object fieldId = fieldArray.getJSONObject(0).get("id");
		                  		
		                  		fieldData = new JSONObject();
	                         	 fieldData.put("id", fieldId);
	                         	 fieldData.put("value", "");
	                         	 fieldData.put("FORMAT", "LOGINVALUE");
	                         	 
		                         	 maxLength = rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).optInt("maxLength");
		                         	 fieldData.put("maxLength", maxLength);
		                         	 
	                         	 fieldArrayObject.put(fieldData);
		                     } else if (rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getString("type").toLowerCase().contains("password")) {
		                  		 JSONArray fieldArray = rowArray.getJSONObject(index).getJSONArray("field");
		                  		 Object idValue = fieldArray.getJSONObject(0).get("id");
		                  	     String fieldId = String.valueOf(idValue);
		                  	     
		                  	    fieldData = new JSONObject();
		                       	 fieldData.put("id", fieldId);
		                       	 fieldData.put("value", "");
		                       	 fieldData.put("FORMAT", "PASSWORDVALUE");
		                       	 
		                        	 maxLength = rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).optInt("maxLength");
		                         	 fieldData.put("maxLength", maxLength);
		                       	 
		                       	 fieldArrayObject.put(fieldData);
		                     }  else if (rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getString("type").toLowerCase().contains("option")) {
		                    	 fieldData = new JSONObject();
		                    	// getBoolean throws JSONException if isOptional is missing, which
		                    	// drops the whole provider, not just this row. Optional option
		                    	// rows add nothing, so they are absent from every view built from
		                    	// fieldArrayObject.
		                    	boolean isOptional = rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getBoolean("isOptional");
		                    	 if(!isOptional) {
		                    		 
		                    	 String optionValue = "";  
		                    	 // Only the first option supplies the preset value; when it has no
		                    	 // optionValue, the fixed text optionValueNotPresent is stored.
		                    	 boolean isOptionValueAvailable = rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getJSONArray("option").getJSONObject(0).has("optionValue");
		                    	 if(isOptionValueAvailable) {
		                    		 optionValue = rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getJSONArray("option").getJSONObject(0).getString("optionValue");
		                    	 }else {
		                    		 optionValue = "optionValueNotPresent"; 
		                    	 }
		                    	fieldData.put("value", optionValue);
			              		JSONArray fieldArray = rowArray.getJSONObject(index).getJSONArray("field");
	                       		Object optionIdValue = fieldArray.getJSONObject(0).get("id");
	                       		String fieldId = String.valueOf(optionIdValue);
	                      	     
		                       	 fieldData.put("FORMAT", "OPTION");
		                       	 fieldData.put("id", fieldId);
		                       	 fieldArrayObject.put(fieldData);
		                       	 
		                    	 }
			                        
		             	} else {
          	                	  // Other types keep an id and an empty value but no FORMAT. If
          	                	  // such a field is among the first two, getString("FORMAT") in
          	                	  // getUpdateLoginFormWithCredentials throws, and that method
          	                	  // returns its copy as far as it was updated.
          	                	  JSONArray fieldArray = rowArray.getJSONObject(index).getJSONArray("field");
                       		      Object idValue = fieldArray.getJSONObject(0).get("id");
                       		      String fieldId = String.valueOf(idValue);
                       		      
                       		    fieldData = new JSONObject();
                       		     fieldData.put("id", fieldId);
                             	 fieldData.put("value", "");
	                         	 fieldArrayObject.put(fieldData);
                 			 
                 			 
			                 }
	            }


		              // The flattened entries are wrapped as a single row: fieldObject is
		              // {"field": [...]} and rowArrayObject is [fieldObject].
		              JSONObject fieldObject = new JSONObject();
		              fieldObject.put("field", fieldArrayObject);
		              
		              rowArrayObject.put(fieldObject);

		              long providerId = response.jsonPath().getLong("provider[0].id");
		              System.out.println("==========providerId=========" + providerId);
		              
		              // If createSimplifiedLoginFormObject throws a JSONException, the three maps
		              // written before it already hold this provider.
		              loginFormMap.put(providerId, createLoginFormObject(loginFormObject));
		              
	                  fieldArrayMap.put(providerId, fieldObject);
		                  
		              providerAccountMap.put(providerId, providerObject);
		              
                      simplifiedMap.put(providerId, createSimplifiedLoginFormObject(rowArrayObject));
					
				}else{
					System.out.println("NON SDG Login form is not configured for provider ID:"+providerIdList.get(count));
				}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
        
            System.out.println("NON SDG loginFormMap:::::" + loginFormMap);
            System.out.println("NON SDG fieldArrayMap::" + fieldArrayMap);
            System.out.println("NON SDG providerAccountMap:::" + providerAccountMap);
            System.out.println("NON SDG simplifiedMap:::" + simplifiedMap);	
	}

	/**
     * Returns the updated JSON from getLoginForm with the dag username and password
     */
	
	  @Override
	  public String getUpdateLoginFormWithCredentials(Long providerId, String loginFormType,String dagUsername, String dagPassword) {
	      // getLoginForm returns the object held in the map, so the changes below are made to a
	      // copy. An unknown provider id gives null, and the NullPointerException goes to the caller.
	      JSONObject loginFormJson = new JSONObject(getLoginForm(providerId,loginFormType).toString());
	      System.out.println("loginFormJson:::"+loginFormJson);
	      CobrandUtils cobrandUtilObj= new CobrandUtils();
		  Configuration configurationObj = Configuration.getInstance();
	      // An unknown loginFormType has already thrown from getLoginForm above, outside this try,
	      // so only failures after that point are caught.
	      try{
	    	  // Stays null without PKI, so the credentials are written as plain text.
	    	  String publicKey = null;
	    	 
	    	// With PKI enabled, each credential is trimmed to its field's length and then replaced
	    	// by its encrypted form. If encryption fails, testEncrypt gives null and the value is
	    	// left out.
	    	if(configurationObj.isPKIEnabled()) {
	             publicKey = cobrandUtilObj.getPublicKey(configurationObj.getCobrandSessionObj());
	             System.out.println("Public key::"+publicKey);
	    	}
        	// Only the first two fields of row 0 are visited, and each is handled by its FORMAT
        	// tag rather than its position. With fewer than two fields, getJSONObject(1) throws,
        	// the catch prints it, and the copy comes back with only the first field updated.
        	for(int count=0; count < 2; count++){
	              String format = loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).getString("FORMAT");
		           	  if(format.equalsIgnoreCase("LOGINVALUE")){
		        		  loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("FORMAT");
			       		  loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("value");
			       		 // An absent maxLength, like a maxLength of 0, means no limit.
			       		 int maxLength =	 loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).optInt("maxLength");
			       		 
			       		 
			       		// Example: maxLength 8 and a 12-character username give
			       		// trimLength(username, 8) before encryption, so the limit applies to the
			       		// plain text.
			       		if(maxLength != 0)
			         		if(dagUsername.length() > maxLength)
			         			dagUsername = trimLength(dagUsername, maxLength);
			       		if(publicKey != null)
			       			dagUsername = EncryptionUtil.testEncrypt(dagUsername,publicKey);
			       			
			       		loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).put("value", dagUsername);
			       		// Both helper keys, FORMAT and maxLength, are removed, so neither appears
			       		// in the returned JSON.
			       		loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("maxLength");
		           	  }else if(format.equalsIgnoreCase("PASSWORDVALUE")){
		           		  loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("FORMAT");
		        		  loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("value");
		        		  int maxLength =	 loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).optInt("maxLength");
		        		  
		        		  if(maxLength != 0)
		        			  if(dagPassword.length() > maxLength)
		        				  dagPassword = trimLength(dagPassword, maxLength);
		        		  if(publicKey != null)
		        			  dagPassword = EncryptionUtil.testEncrypt(dagPassword,publicKey);
			         			
		        		  loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).put("value", dagPassword);
		        		  loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("maxLength");
		           	  }else if(format.equalsIgnoreCase("OPTION")){
		           		 // Option fields keep the value chosen in createAllLoginForms; only the
		           		 // tag is removed.
		           		 loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(count).remove("FORMAT");
		           	  
		           	  }
		        	  
		        }
		      
	        System.out.println("loginFormJson:"+loginFormJson.toString());
	      }catch(Exception e){
	    	  System.out.println("=========Exception in:::");
	    	  e.printStackTrace();
	      }
	      // Returned even after a caught exception, so a caller may receive a form that still has
	      // tags or empty values.
	      return loginFormJson.toString();
	  }
	  
	  /**
	   * Picks one of the four maps by case-insensitive type name. An id with no entry gives null,
	   * and any other type name throws RuntimeException. The stored object itself is returned, so
	   * changes by the caller alter the map's view.
	   */
	  protected JSONObject getLoginForm(Long providerId,String loginFormType){
		  
		  	JSONObject loginFormObj = null;
		  	System.out.println("providerId===============" + providerId);
		  	if (loginFormType.equalsIgnoreCase("loginform")){
		  		System.out.println("Inside logingForm condition");
		  		loginFormObj = loginFormMap.get(providerId);
		  		
		  	}
		  	else if (loginFormType.equalsIgnoreCase("fieldarray")){
		  		System.out.println("Inside fieldarray condition");
		  		loginFormObj = fieldArrayMap.get(providerId);
		  	}
		  	else if (loginFormType.equalsIgnoreCase("providerobject")){
		  		System.out.println("Inside providerobject condition");
		  		loginFormObj = providerAccountMap.get(providerId);
		  	}
		  	else if (loginFormType.equalsIgnoreCase("Simplified")){
		  		System.out.println("Inside Simplified condition");
		  		loginFormObj = simplifiedMap.get(providerId);
		  	}
		  	else {
		  		throw new RuntimeException("Failed::Login form value should be one of these[loginform,fieldarray,providerobject,Simplified] values");
		  	}
		  return loginFormObj;
		  	
	  }
}
