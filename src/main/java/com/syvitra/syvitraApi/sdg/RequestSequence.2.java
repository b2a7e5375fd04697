package com.syvitra.syvitraApi.sdg;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.database.DBHelper;
import com.syvitra.syvitraApi.enumType.EnumAttribute;
import com.syvitra.syvitraApi.enumType.EnumDataSet;
import com.syvitra.syvitraApi.pojo.AdditionalDataSet;
import com.syvitra.syvitraApi.pojo.Attribute;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.apiUtils.AccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.HoldingUtils;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;

import io.restassured.path.json.JsonPath;
import io.restassured.response.Response;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.javacrumbs.jsonunit.JsonAssert;
import net.javacrumbs.jsonunit.core.Option;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.testng.Assert;

import service.DBUtility;

public class RequestSequence {
	
	String accountName;
	String[] containerName=null;
		
	/**
	 * Checks GET_HOLDINGS for associatedProviderAccountId. With "false", the key must not appear
	 * anywhere in the raw body. With "true", each holding is validated against the expected file.
	 * Any other flag value checks nothing. A null flag throws here.
	 */
	private void getHoldingsDedup(HttpMethodParameters httpMethodParametersGHDedup, String filePath, String resFile, Session sessionObj, String associatedProviderAccountId) {
		System.out.println("Inside getHoldingsDedup() method, response file is=="+resFile);
		Long providerAccountIdInject = 0L;
		Long providerAccountIdResponse = 0L;
		HoldingUtils holdingUtils = new HoldingUtils();
		System.out.println("****Calling API for GET_HOLDINGS before Dedup*****");
		Response holdingsResponse = holdingUtils.getHoldings(httpMethodParametersGHDedup, sessionObj);
		JsonPath jsonPath = holdingsResponse.jsonPath();
		JSONObject responseJsonObj = new JSONObject(holdingsResponse.asString());
		// Taken from the first holding only. An empty "holding" array makes getJSONObject(0)
		// throw.
		providerAccountIdResponse = responseJsonObj.getJSONArray("holding").getJSONObject(0).getLong("providerAccountId");
		System.out.println("providerAccountIdResponse value in "+providerAccountIdResponse);
		String response = holdingsResponse.asString();
		if(associatedProviderAccountId.equalsIgnoreCase("false")) {
			providerAccountIdInject = providerAccountIdResponse;
			System.out.println("providerAccountIdInject value in if is::"+providerAccountIdInject);
			// This is a raw text search, so the key anywhere in the body fails the test, nested
			// fields included.
			if(response.contains("associatedProviderAccountId")) {
				Assert.fail("GET_HOLDINGS contains associatedProviderAccountId");
			}
		} else if(associatedProviderAccountId.equalsIgnoreCase("true")) {
			System.out.println("Validating Path,Value and Condition for key \"associatedProviderAccountId\"");
			getPathValueCondition(responseJsonObj,jsonPath,filePath,resFile,providerAccountIdInject);
			System.out.println("Dedup completed for GET_HOLDINGS");
		}			
	}

	/**
	 * Same flow as getHoldingsDedup, run against GET_ACCOUNTS and the "account" array.
	 */
	private void getAccountsDedup(HttpMethodParameters httpParmsGA, String filePath, String resFile, Session sessionObj, String associatedProviderAccountId) {
		System.out.println("ResFile inside getAccountsDedup() method is=="+resFile);
		Long providerAccountIdResponse = 0L;
		Long providerAccountIdInject = 0L;
		AccountUtils accountUtils = new AccountUtils();
		System.out.println("****Calling API for GET_ACCOUNTS before Dedup*****");
		Response getAccountResponse = accountUtils.getAllAccounts(httpParmsGA, sessionObj);
		JsonPath jsonPath = getAccountResponse.jsonPath();
		JSONObject responseJsonObj = new JSONObject(getAccountResponse.asString());
		// Taken from the first account only. An empty "account" array throws.
		providerAccountIdResponse = responseJsonObj.getJSONArray("account").getJSONObject(0).getLong("providerAccountId");
		System.out.println("providerAccountIdResponse value in "+providerAccountIdResponse);
		String response = getAccountResponse.asString();
		if(associatedProviderAccountId.equalsIgnoreCase("false")) {
			providerAccountIdInject = providerAccountIdResponse;
			System.out.println("providerAccountIdInject value in if is::"+providerAccountIdInject);
			if(response.contains("associatedProviderAccountId")) {
				Assert.fail("GET_ACCOUNTS contains associatedProviderAccountId");
			}
		} else if(associatedProviderAccountId.equalsIgnoreCase("true")) {
			System.out.println("Validating Path,Value and Condition for key \"associatedProviderAccountId\"");
			getPathValueCondition(responseJsonObj,jsonPath,filePath,resFile,providerAccountIdInject);
			System.out.println("Dedup Completed for GET_ACCOUNTS");
		}
	}

	/**
	 * Builds a map from the expected file's entries to their associatedProviderAccountId rule
	 * strings. It then checks each response entry of the same type against that map.
	 */
	private JSONObject getPathValueCondition(JSONObject responseJsonObj,JsonPath jsonPath,String filePath,String jsonFile,Long providerAccountIdInject) {
		JSONObject  jsonFileObj = null;
		Map<String, String> jsonFileMap = new HashMap<String, String>();
		try {
			CommonUtils CTU = new CommonUtils();
			filePath = CTU.getPath((filePath+jsonFile), false);
			System.out.println("filePath:"+filePath+" and jsonFile is::"+jsonFile);
			jsonFileObj = new JSONObject(CTU.readJsonFile(filePath));
			System.out.println("jsonFileObj.toString()::"+jsonFileObj.toString().contains("holding"));
			JSONArray jsonFileaccountArray= null;
			JSONArray respJsonAccontArray = null;
			int index;
			// The file type is chosen by plain text search, and "holding" is tested first. An
			// account file whose text contains "holding" anywhere takes the holding branch.
			if(jsonFileObj.toString().contains("holding")) {
				jsonFileaccountArray = jsonFileObj.getJSONArray("holding");
				System.out.println("jsonFileaccountArray.length() is::"+jsonFileaccountArray.length());
					for (index = 0; index < jsonFileaccountArray.length(); index++) {
						String description = jsonFileaccountArray.getJSONObject(index).getString("description");
						System.out.println("description value::"+description);
						String respAssProviderAccId = jsonFileaccountArray.getJSONObject(index).getString("associatedProviderAccountId");
						// Entries with an empty associatedProviderAccountId are not mapped, so the
						// matching response entries are never checked. If two entries share a
						// description, the later one replaces the earlier one.
						if(respAssProviderAccId != null && !respAssProviderAccId.isEmpty())
							jsonFileMap.put(description, respAssProviderAccId);
					}
					System.out.println("Complete Map values for Holding::"+jsonFileMap);
					respJsonAccontArray = responseJsonObj.getJSONArray("holding");
		            for (int i = 0; i < respJsonAccontArray.length(); i++) {
		            	String descriptionName = respJsonAccontArray.getJSONObject(i).getString("description");
		            	dedupCheckCondition(descriptionName , respJsonAccontArray, i, jsonFileMap,jsonPath,providerAccountIdInject,jsonFileObj);
					}
					return jsonFileObj;
			} else if(jsonFileObj.toString().contains("account")) {
				jsonFileaccountArray = jsonFileObj.getJSONArray("account");
				for (index = 0; index < jsonFileaccountArray.length(); index++) {
					String containerName = jsonFileaccountArray.getJSONObject(index).getString("CONTAINER");
				    String accountName = jsonFileaccountArray.getJSONObject(index).getString("accountName");
				    String respAssProviderAccId = jsonFileaccountArray.getJSONObject(index).getString("associatedProviderAccountId");
				    if(respAssProviderAccId != null && !respAssProviderAccId.isEmpty())
				    	jsonFileMap.put(containerName+","+accountName, respAssProviderAccId);
					}
					System.out.println("Complete Map values are::"+jsonFileMap);
					respJsonAccontArray = responseJsonObj.getJSONArray("account");
					for (int i = 0; i < respJsonAccontArray.length(); i++) {
			            String containerName = respJsonAccontArray.getJSONObject(i).getString("CONTAINER");
			            String accountName = respJsonAccontArray.getJSONObject(i).getString("accountName");
			            String key = containerName+","+accountName;
			            dedupCheckCondition(key , respJsonAccontArray, i, jsonFileMap,jsonPath,providerAccountIdInject,jsonFileObj);
					}
					return jsonFileObj;
			}
		} catch (Exception e) {
		System.out.println("Exception occured in getPathValueCondition()");
		e.printStackTrace();
		}
		return jsonFileObj;	
	}

	/**
	 * Checks one response entry (index i) against the expected associatedProviderAccountId rule
	 * stored under its key. Keys not in the map are not checked.
	 */
	private static void dedupCheckCondition(String key, JSONArray respJsonAccontArray, int i, Map<String, String> jsonFileMap, JsonPath jsonPath, Long providerAccountIdInject,JSONObject jsonFileObj) {
		System.out.println("Key value is::"+key);
		System.out.println("jsonFileMap value is::"+jsonFileMap);
		if(jsonFileMap.containsKey(key)) {
			String fetchPath ="";String fetchValue=""; String conditionValue ="";String assProvAccIdValue="";
			int secondColonIndex;int secondSemicolonIndex;
			String assProvrAccIdKey = jsonFileMap.get(key);
			System.out.println("assProvrAccIdKey is ::"+assProvrAccIdKey);
			if(assProvrAccIdKey != null && !assProvrAccIdKey.isEmpty() && !assProvrAccIdKey.equalsIgnoreCase("${json-unit.ignore}")) {
					// The expected value is sliced by position. fetchPath runs from after the
					// first "/" to the first ";". fetchValue runs from after the second ":" to the
					// second ";". The condition runs from after the last "(" up to, but not
					// including, the final two characters.
					fetchPath = assProvrAccIdKey.substring((assProvrAccIdKey.indexOf("/")+1), assProvrAccIdKey.indexOf(";"));
					System.out.println("fetchPath is::"+fetchPath);
					if(assProvrAccIdKey.contains("value:")) {
						secondColonIndex = assProvrAccIdKey.indexOf(":", assProvrAccIdKey.indexOf(":") + 1);
						secondSemicolonIndex = assProvrAccIdKey.indexOf(";", assProvrAccIdKey.indexOf(";") + 1);
						fetchValue = assProvrAccIdKey.substring(secondColonIndex+1, secondSemicolonIndex);
					}
					if(assProvrAccIdKey.contains("condition:")) {
						conditionValue = assProvrAccIdKey.substring(assProvrAccIdKey.lastIndexOf("(")+1, (assProvrAccIdKey.length()-2));
						System.out.println("conditionValue is:: "+conditionValue);
					}
					// The value starts two characters after "=" to skip "= ". With "&" it stops
					// one character before the "&". Example: "a = true & b" gives indexOf("=")=2
					// and indexOf("&")=9, so substring(4,8) = "true".
					if(conditionValue.contains("&")) {
						assProvAccIdValue = conditionValue.substring(conditionValue.indexOf("=")+2, conditionValue.indexOf("&")-1);
						System.out.println("assProvAccIdValue in if is::"+assProvAccIdValue);
					} else {
						assProvAccIdValue = conditionValue.substring(conditionValue.indexOf("=")+2);
						System.out.println("assProvAccIdValue in else is::"+assProvAccIdValue);
					}					
					if(assProvAccIdValue.equalsIgnoreCase("false")) {
						// For a false condition, any non-empty value at fetchPath fails the test.
						// A missing or empty value passes without an assertion.
						if(jsonPath.getJsonObject(fetchPath) != null && !jsonPath.getJsonObject(fetchPath).toString().isEmpty()) {
								System.out.println("fetchPath inside is::"+fetchPath);
								String respAssProvdrId = jsonPath.getJsonObject(fetchPath).toString();
								System.out.println("respAssProvdrId in if is::"+respAssProvdrId);
								if(respAssProvdrId != null && !respAssProvdrId.isEmpty())
									Assert.fail("Failure Reason::associatedProviderAccountId is coming in Response for false condition");
								else
									Assert.assertTrue(respAssProvdrId == null || !respAssProvdrId.isEmpty(), "Success::For false condition associatedProviderAccountId is not coming in Response JSON");						
						}
							
					} else {
						String respAssProvdrId = jsonPath.getJsonObject(fetchPath).toString();
						System.out.println("respAssProvdrId in else is::"+respAssProvdrId);
						if(respAssProvdrId == null || respAssProvdrId.isEmpty()) {
							Assert.fail("Failure Reason::associatedProviderAccountId is not coming in Response for true condition");
						}
						fetchValue= providerAccountIdInject.toString();
						if(respAssProvdrId.equals(fetchValue)) 
						{
							Assert.assertTrue(true,"Success::respAssProvdrId from response and fetchValue from json are equal");
						}
						// The operator is read from the two characters right after the second
						// "associatedProviderAccountId" in the condition; 27 is that name's
						// length. So "!=" or "==" must follow the name with no space. If the name
						// appears only once, indexOf gives -1 and the operator is read from offset
						// 26.
						int secondAssProvAccId = conditionValue.indexOf("associatedProviderAccountId", conditionValue.indexOf("associatedProviderAccountId")+1);
						int indexOfOperator = secondAssProvAccId +27;
						String operator = conditionValue.substring(indexOfOperator,(indexOfOperator)+2);
						System.out.println("operator is::"+operator);
						// "==" fails the test unconditionally. Only "!=" goes on to compare the
						// two ids.
						if(operator.trim().equalsIgnoreCase("=="))
							Assert.fail("Failure Reason::associatedProviderAccountId is equal to providerAccountId in existing Json file");
						else if(operator.trim().equalsIgnoreCase("!="))
						{
							// JsonPath can return a list for this path, so brackets are stripped
							// before comparing it with the providerAccountId of the same index i.
							String respAssProvAccId = jsonPath.getJsonObject(fetchPath).toString().replace("[", "").replace("]", "").trim();
							System.out.println("respAssProvAccId in != is::"+respAssProvAccId);
							Long respProvAccId=0L;
							if(fetchPath.contains("holding"))
								respProvAccId = jsonPath.getLong("holding["+i+"].providerAccountId");														
							else
								respProvAccId = jsonPath.getLong("account["+i+"].providerAccountId");														

							System.out.println("respProvAccId in != is::"+respProvAccId);
							if(respAssProvAccId.equals(respProvAccId.toString())) {
								Assert.fail("Failure reason::providerAccountIdResponse and associatedProviderAccountId is equal");
							} else
								Assert.assertTrue(true,"Success::providerAccountIdResponse and associatedProviderAccountId is not equal");
							System.out.println("Dedup can now proceed to Success");
						}
					}
			System.out.println("jsonFileObj Before replacing is::"+jsonFileObj.toString());
			} else {
				Assert.fail("Failure Reason::Response doesnot contain associatedProviderAccountId");
			}
		}
	}
	
	/**
	 * A comma-separated name is split and each part is mapped through EnumDataSet. Parts are not
	 * trimmed, so spaces around commas are passed on. A single, empty or null name is mapped as a
	 * whole.
	 */
	private List<String> getDataSetNames(String datasetName) {
		List<String> additionalDataSets = new ArrayList<>();
		if (datasetName!=null && !datasetName.isEmpty() && datasetName.contains(",")){
			String[] datasetNameArray = datasetName.split(",");
			for(String dtasetName:datasetNameArray) {
				System.out.println("dtasetName value is::"+dtasetName);
				System.out.println("EnumDataSet.getAccountByName(dtasetName) is::"+EnumDataSet.getAccountByName(dtasetName));
				additionalDataSets.add(EnumDataSet.getAccountByName(dtasetName));
			}
			System.out.println("additionalDataSet in if is ::"+additionalDataSets);
		}else {
			System.out.println("datasetName is::"+datasetName);
			additionalDataSets.add(EnumDataSet.getAccountByName(datasetName));
			System.out.println("additionalDataSet in else is ::"+additionalDataSets);
		}
		System.out.println("additionalDataSet finally is ::"+additionalDataSets);
		return additionalDataSets;
	}

	/**
	 * Builds one AdditionalDataSet per configuration node. Attributes are set only when
	 * attributeList.attribute has entries. The attribute name is left unset when the enum lookup
	 * returns null.
	 */
	private List<AdditionalDataSet> getDataSet(List<HierarchicalConfiguration> dataList) {
		List<AdditionalDataSet> additionalDataSets = new ArrayList<>();
		Attribute datasetAttribute = null;
		AdditionalDataSet additionalDataSet;
		for (HierarchicalConfiguration data : dataList) {
			List<HierarchicalConfiguration> attributeList = data.configurationsAt("attributeList.attribute");
			additionalDataSet = new AdditionalDataSet();
			additionalDataSet.setName(EnumDataSet.getAccountByName(data.getString("name")));
			if (attributeList!=null && !attributeList.isEmpty() && attributeList.size()>0){
				System.out.println("Attribute Size: " + attributeList.size());
				Attribute datasetAttributeArray[] = new Attribute[attributeList.size()];
				for (int i = 0; i < attributeList.size(); i++) {
						datasetAttribute = new Attribute();
						HierarchicalConfiguration datasetAttr = attributeList.get(i);
						String name = EnumAttribute.getAttributeByName(datasetAttr.getString("name"));
						if (name!=null)
							datasetAttribute.setName(EnumAttribute.getAttributeByName(datasetAttr.getString("name")));
						String containers = datasetAttr.getString("container");
						if (containers!=null && !containers.isEmpty()){
							String containersArray[] = containers.split(",");
							for(String cont:containersArray) {
								System.out.println("Container Array : "+cont);
								cont = '"' + cont + '"';
							}
							datasetAttribute.setContainer(containersArray);
						}
						// This must run after setName, because it branches on attribute.getName().
						addDocumentRelatedKeys(datasetAttribute, datasetAttr);
						datasetAttributeArray[i] = datasetAttribute;
				}			
				additionalDataSet.setAttribute(datasetAttributeArray);
			}
			additionalDataSets.add(additionalDataSet);
		}
		return additionalDataSets;
	}

	
	/**
	 * TAX attributes get a form type and a financial-year range. Statement and e-bill names,
	 * singular or plural, get a date range. Any other name gets no extra fields.
	 */
	private void addDocumentRelatedKeys(Attribute attribute, HierarchicalConfiguration datasetAttr) {
		String name = attribute.getName();
		if (name!=null && !name.equalsIgnoreCase("")){
			if (name.equalsIgnoreCase("TAX")) {
				attribute.setFormType((String) CallBacks.transformInput(datasetAttr.getString("formType")));
				attribute.setFromFinYear((String) CallBacks.transformInput(datasetAttr.getString("fromFinYear")));
				attribute.setToFinYear((String) CallBacks.transformInput(datasetAttr.getString("toFinYear")));
			}else if (name.equalsIgnoreCase("STATEMENT") || name.equalsIgnoreCase("EBILL") || name.equalsIgnoreCase("STATEMENTS")|| name.equalsIgnoreCase("EBILLS")) {
				attribute.setFromDate((String) CallBacks.transformInput(datasetAttr.getString("fromDate")));
				attribute.setToDate((String) CallBacks.transformInput(datasetAttr.getString("toDate")));
			}
		}
	}
	
	private void verifyDatasetRequested(String memSiteAcc, String dataSetDeatils) {
		String actualInDB=null;
		new DBHelper();
		
		Configuration configuration = Configuration.getInstance();
		Connection con = DBUtility.getDBConnection(configuration.getJdbcDetails().getJdbcServer(),Integer.parseInt(configuration.getJdbcDetails().getJdbcPort()), configuration.getJdbcDetails().getJdbcId(), configuration.getJdbcDetails().getJdbcType(),  configuration.getJdbcDetails().getEnv());
		try {
			String query = "select * from mem_site_acc where mem_site_acc_id=?";
			System.out.println("Query is "+query);
			PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, memSiteAcc);
			ResultSet rs = stmt.executeQuery();
			// If the query returns several rows, the last row's value is compared. If it returns
			// none, null is compared.
			while (rs.next()) {
				actualInDB = rs.getString("datasets_requested");
				System.out.println("datasets_requested in DB= " + actualInDB);
				System.out.println("dataset in xml=" + dataSetDeatils);
			}

			// Dataset arrays may be in any order in the database. JSON assertion failures
			// propagate, while SQL errors are only printed.
			JsonAssert.assertJsonEquals(dataSetDeatils , actualInDB, JsonAssert.when(Option.IGNORING_ARRAY_ORDER));
			} catch (SQLException e) {
			e.printStackTrace();
			}finally {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
	}

	public Map<String, List<String>> getContainersForCacheRefresh(List<HierarchicalConfiguration> containerList) {
		return null;
	}
	
}
