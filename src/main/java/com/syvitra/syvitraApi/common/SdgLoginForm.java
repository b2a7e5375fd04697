/*
 * Fetches each provider on the configured SDG site list, derives login form views from the first
 * element of its loginForm array, and keeps them in this class's own static maps keyed by provider
 * id. createAllLoginForms must run before getLoginForm or getUpdateLoginFormWithCredentials, which
 * only read those maps. Rows whose first field name contains OP_ are left out. Each kept field is
 * tagged LOGINVALUE when its type contains text and PASSWORDVALUE otherwise.
 */
package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdgLoginForm extends LoginFormAbstractClass{

	/**
	 * This class contains the abstract methods for login form and creates all 
	 * the login forms for sdg sites
	 */
	
	public static Map<Long, JSONObject> providerAccountMap = new HashMap<Long, JSONObject>();
    /**
     * These maps are separate from the maps of the same names in NonSdgLoginForm. They are filled
     * only by createAllLoginForms, keyed by the id in the response, overwritten on a rerun and
     * never cleared.
     */
    public static Map<Long, JSONObject> loginFormMap = new HashMap<Long, JSONObject>();
    public static Map<Long, JSONObject> fieldArrayMap = new HashMap<Long, JSONObject>();
    public static Map<Long, JSONObject> simplifiedMap = new HashMap<Long, JSONObject>();
	
	private static SdgLoginForm instance=null;
	private SdgLoginForm(){
		super();
	}
	public static SdgLoginForm getInstance(){
		if(instance==null){
			instance = new SdgLoginForm();
		}
		return instance;
	}
	

	@Override
	public void createAllLoginForms(){
		Configuration configurationObj = Configuration.getInstance();
		List<Long> providerIdList = new ArrayList<>();
		// Each site string must parse as a long; otherwise NumberFormatException ends the call
		// before any request.
		if(configurationObj.getSdgDefaultSites() != null && configurationObj.getSdgDefaultSites().length != 0){
			for (String site : configurationObj.getSdgDefaultSites()) {
				providerIdList.add(Long.valueOf(site));
			}
		}		
		
		System.out.println("Provider Id List:"+providerIdList);
        for (int count = 0; count < providerIdList.size(); count++) {
        	// Only the request runs against the switchToDiffy target; the base target is restored
        	// before the body is parsed.
        	Initializer.switchToDiffy();
            Response response = RestUtil.getApiResponse(null,
                "/v1/providers/" + providerIdList.get(count), "application/json",
                configurationObj.getCobrandSessionObj(), "GET");
        	Initializer.switchToBase();
            
			try {
				JSONObject providerObject = new JSONObject(response.asString());
				System.out.println("providerObject::::::::" + providerObject.toString());
              	// Substring checks on the serialised JSON. If loginForm is present but is not an
              	// array, getJSONArray throws JSONException and this provider is skipped.
              	if (providerObject.toString().contains("provider") && providerObject.getJSONArray("provider").getJSONObject(0).toString().contains("loginForm")) {
              	System.out.println("providerObject.getJSONArray(Constants.PROVIDER)::"+providerObject.getJSONArray("provider"));
                System.out.println("providerObject.getJSONArray(Constants.PROVIDER).getJSONObject(0)::"+providerObject.getJSONArray("provider").getJSONObject(0));
              	JSONObject loginFormObject = null;
                
              	loginFormObject = providerObject.getJSONArray("provider").getJSONObject(0).getJSONArray("loginForm").getJSONObject(0);
                System.out.println("loginFormObject:" + loginFormObject.toString());
                
               
                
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
                  
                  for (int index = 0; index < rowLength; index++) {
                  
                  	// Only the first field of each row is read; getString("name") throws if the
                  	// name is missing, which drops the whole provider.
                  	if (!rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getString("name").contains("OP_")) {

                  		// A lowercase substring test for text; every other type, option included,
                  		// is tagged PASSWORDVALUE.
                  		if (rowArray.getJSONObject(index).getJSONArray("field").getJSONObject(0).getString("type").toLowerCase().contains("text")) {

                  		 			 JSONArray fieldArray = rowArray.getJSONObject(index).getJSONArray("field");
                  		 			 // getLong needs a numeric id, and anything else throws
                  		 			 // JSONException and skips the provider. Unlike the non-SDG
                  		 			 // entries, no maxLength is kept.
                  		 			 Long fieldId = fieldArray.getJSONObject(0).getLong("id");

                  		 	    	  fieldData = new JSONObject();
                        			 fieldData.put("id", fieldId);
                        			 fieldData.put("value", "");
                        			 fieldData.put("FORMAT", "LOGINVALUE");
                        			 fieldArrayObject.put(fieldData);
                  		
                  				} else {
		                			 JSONArray fieldArray = rowArray.getJSONObject(index).getJSONArray("field");
               	            		 Long fieldId = fieldArray.getJSONObject(0).getLong("id");
               	            		 fieldData = new JSONObject();
               	            		
               	            		 fieldData.put("id", fieldId);
                  					 fieldData.put("value", "");
               	            		 fieldData.put("FORMAT", "PASSWORDVALUE");
               	            		 fieldArrayObject.put(fieldData);
                  				 }
                 		}

                  }

                  // All kept rows are flattened into one row: two kept rows give {"field": [login,
                  // password]} inside a one-element rowArrayObject.
                  JSONObject fieldObject = new JSONObject();
                  fieldObject.put("field", fieldArrayObject);
                  rowArrayObject.put(fieldObject);

                  long providerId = response.jsonPath().getLong("provider[0].id");
                  System.out.println("==========providerId=========" + providerId);
              
                 // If a builder throws JSONException partway, the maps already written keep this
                 // provider's entry.
                 loginFormMap.put(providerId, createLoginFormObject(loginFormObject));
              
                  fieldArrayMap.put(providerId, fieldObject);
              
                  providerAccountMap.put(providerId, providerObject);
              
                  simplifiedMap.put(providerId, createSimplifiedLoginFormObject(rowArrayObject));
              
              	
              } else {
            	  System.out.println("SDG Login form is not configured for provider ID:"+providerIdList.get(count));
              }
			} catch (JSONException e) {
				e.printStackTrace();
			}

        }

        System.out.println("SDG loginFormMap:::::" + loginFormMap);
        System.out.println("SDG fieldArrayMap::" + fieldArrayMap);
        System.out.println("SDG providerAccountMap:::" + providerAccountMap);
        System.out.println("SDG simplifiedMap:::" + simplifiedMap);	
	}
	
	
	  /**
     * Returns the updated JSON from getLoginForm with the dag username and password
     */
	  @Override
	  public String getUpdateLoginFormWithCredentials(Long providerId, String loginFormType,String dagUsername, String dagPassword) {
	      // Edits the object held in the map rather than a copy, so the stored view keeps these
	      // credentials and its FORMAT tags after the call. An unknown id gives null and a
	      // NullPointerException on the next line.
	      JSONObject loginFormJson = getLoginForm(providerId,loginFormType);
       // Position decides the value: field 0 gets the username and field 1 the password, whatever
       // their FORMAT. A form with fewer than two fields throws JSONException to the caller, since
       // nothing here catches it.
       loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(0).remove("value");
       loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(0).put("value", dagUsername);
       loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(1).remove("value");
       loginFormJson.getJSONObject("loginForm").getJSONArray("row").getJSONObject(0).getJSONArray("field").getJSONObject(1).put("value", dagPassword);
	       
	      return loginFormJson.toString();
	  }
	  
	  /**
	   * Returns the specific login form Object based on request type
	   * @param providerId	ID of the site
	   * @param loginFormType	login form type[Simplified,LoginForm,fieldarray,ProviderObject]
	   */
	    public JSONObject getLoginForm(Long providerId,String loginFormType){
		  
	  	
	  		// An id with no entry returns null, an unlisted type name throws RuntimeException, and
	  		// the stored object itself is returned.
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
