/*
 * Drives provider-account test scenarios against a REST API and a database. processSdg loads a
 * sequence XML into the shared Configuration. getInputXmlDetails and
 * populateXmlDetailsAndExecutionOrder turn its -multiple tags into a details map keyed by tag and
 * order, plus a counter per tag. Each #-separated flow is then passed to
 * RequestSequence.executeFlow with the details of the next order. The add, MFA and update methods
 * build a login payload from the cached SdgLoginForm template, call ProviderAccountUtils and poll
 * the account status until it settles, sharing the providerAccountId field and the per-thread
 * RequestPojo that processSdg registers. The validate methods compare database rows with expected
 * JSON through TestNG and JSONAssert, and updatingVerificationStatus writes verification rows
 * directly.
 */
package com.syvitra.syvitraApi.sdg;

import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.common.SdgLoginForm;
import com.syvitra.syvitraApi.database.DBHelper;
import com.syvitra.syvitraApi.pojo.AdditionalDataSet;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.RequestPojo;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;
import com.syvitra.syvitraApi.utils.apiUtils.UserUtils;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;
import com.syvitra.syvitraApi.utils.commonUtils.RestUtil;

import io.restassured.response.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.skyscreamer.jsonassert.JSONAssert;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;

import service.DBUtility;

public class SdgHelper {

	protected static Logger logger = LoggerFactory
			.getLogger(SdgHelper.class);

	/**
	 * Id of the account this instance works on. addMfaProviderAccountSdg and updateProviderAccount
	 * store into it, and addMfaProviderAccountByFormType reads it as the challenge target.
	 * updateProviderAccount sends it before overwriting it, so it must already be set on the same
	 * instance. addNonMfaProviderAccountSdg uses a local of the same name and leaves this field
	 * unchanged.
	 */
	public  Long providerAccountId = 0L;
	List<String> attributes = new ArrayList<String>();
	List<String> additionalDataSet = new ArrayList<String>();

	public static final String ACCOUNT_HOLDER = "ACCT_PROFILE.HOLDER_NAME";
	public static final String FULL_ACCT_NUMBER = "ACCT_PROFILE.FULL_ACCT_NUMBER";
	public static final String BANK_TRANSFER_CODE = "ACCT_PROFILE.BANK_TRANSFER_CODE";

	public static final String IAV_DAG_USER_NAME = "ysl_iav_test.site16441.14";
	public static final String IAV_DAG_PWD = "<IAV_DAG_PASSWORD>";

	/**
	 * Read only by addNonMfaProviderAccountSdg: when true, a refresh that does not end in SUCCESS
	 * or PARTIAL_SUCCESS is logged but does not fail the test.
	 */
	public boolean ignoreGetProviderAccountFailure = false; //FALSE does means, failure of GetProviderAccount Need to Fail the Testcase
	/**
	 * Singleton configuration; processSdg loads the sequence XML into it, getInputXmlDetails reads
	 * that XML back, and the same object is handed on to executeFlow.
	 */
	Configuration configurationObj = Configuration.getInstance();
	// Holds the provider account details
	public static Map<String, Long> providerAccountMap = new HashMap<String, Long>();

	/**
	 *
	 *@param sessionObj
	 *@param providerAccountId
	 *@return boolean : To check the status of the refresh response
	 */
	public boolean  checkRefreshStatusUntilActAddition(Session sessionObj, String providerAccountId) {
		// Starting as IN_PROGRESS makes the loop run at least once; any status other than the five
		// handled below keeps it polling until the time limit.
		String refreshStatus = "IN_PROGRESS";
		long startTime = System.nanoTime();
		boolean isRefreshSuccess = false;

		ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();
		SdgHelper sdgHelper = new SdgHelper();
		HttpMethodParameters httpParams = new HttpMethodParameters();
		// The query parameter is built once and reused for every poll.
		httpParams.setQueryParams(new SdgJSONCreation().passOneQueryParam("providerAccountId", providerAccountId));

		while("IN_PROGRESS".equals(refreshStatus)) {
			Response getProviderAccountDetailsResponse;
			try {
				// Each poll waits 5 s first, so even an account that is already SUCCESS takes at
				// least 5 s to report.
				Thread.sleep(5000);

				getProviderAccountDetailsResponse = providerAccountUtils.getProviderAccountDetailsForProviderAcctId(httpParams, sessionObj);

				//Reading refresh status
				refreshStatus = getProviderAccountDetailsResponse.jsonPath().getString("providerAccount[0].status");

				// A missing status gives null, so the trim here throws; the catch sets false and
				// the loop then ends because null is not IN_PROGRESS. Only SUCCESS is trimmed
				// before comparing, while PARTIAL_SUCCESS must match exactly.
				if ("SUCCESS".equals(refreshStatus.trim()) || "PARTIAL_SUCCESS".equals(refreshStatus)) {
					//if the refresh status is 'SUCCESS' or 'PARTIAL_SUCCESS', we will validate further for validation
					System.out.println("refreshStatus is found SUCCESS/PARTIAL_SUCCESS");
					isRefreshSuccess = true;
					break;

				} 
				else if ("REFRESH_TIMED_OUT".equals(refreshStatus.trim()) || "INSTANT_REQUEST_TIMEOUT".equals(refreshStatus.trim()) || "FAILED".equals(refreshStatus.trim())) {

					System.out.println("refreshStatus is not SUCCESS/PARTIAL_SUCCESS!!");
					// Without an index the path collects the value from each providerAccount
					// entry; it is only printed.
					String additionalStatus = getProviderAccountDetailsResponse.jsonPath().getString("providerAccount.refreshInfo.additionalStatus");
					System.out.println("additionalStatus value is::"+additionalStatus);
					isRefreshSuccess = false;
					break;

				} else {
					// For any other status the time since the method started decides: under
					// 300,000,000,000 ns (300 s) the loop polls again, otherwise it returns false.
					// At 5 s per poll that allows roughly 60 polls, fewer when the calls
					// themselves are slow.
					long estimatedTime = System.nanoTime() - startTime;
					if(estimatedTime < 300000000000L) {
						continue;
					} else {
						System.out.println("Execution time took more than 15 Mins ...");
						isRefreshSuccess = false;
						break;
					}
				}
			} catch (Exception e) {
				// A failed call leaves refreshStatus unchanged, so an IN_PROGRESS account is
				// polled again after another 5 s; the elapsed-time check is not reached on this
				// path.
				System.out.println("Exception occured while checking refresh status for Account addition");
				e.printStackTrace();
				isRefreshSuccess = false;
				continue;

			}
		}
		return isRefreshSuccess;


	}

	/**
	 * Returns two maps by position. Index 0 maps tag plus order (request side) or response- plus
	 * tag plus order (response side) to its details. Index 1 holds a counter per tag, starting at
	 * 1, which processSdg uses to pick the next order. Each grandchild of the root must end in
	 * -multiple and carry an order attribute, or a RuntimeException stops the run.
	 */
	private ArrayList<Object> getInputXmlDetails(Configuration configurationObj)  throws ClassNotFoundException, InstantiationException, IllegalAccessException{

		List<Object> listOfMaps = new ArrayList<Object>();

		XMLConfiguration xmlConfig =  configurationObj.getConfig();

		Map<String, Map<String, List<HierarchicalConfiguration> >> xmlTagWithDetailsMap 
		= new HashMap<String, Map<String, List<HierarchicalConfiguration>>>();

		Map<String,Integer> xmltagWithOrderMap = new HashMap<String,Integer>();

		// i indexes the root's children; populateXmlDetailsAndExecutionOrder treats index 0 as the
		// request side and every later index as the response- side.
		for(int i=0;i<xmlConfig.getRootNode().getChildren().size();i++){

			for(int j=0;j<xmlConfig.getRootNode().getChildren().get(i).getChildren().size();j++){

				String multipleTagName = xmlConfig.getRootNode().getChildren().get(i).getChildren()
						.get(j).getName();

				String parentOfMultipleTagName = xmlConfig.getRootNode().getChildren().get(i).getName() +"."+multipleTagName;

				String trimmedTag = multipleTagName;

				//TO check if Multiple Tags suffix is present

				if(!multipleTagName.contains("-multiple")){
					throw new RuntimeException("Invalid XML Reason::For "+trimmedTag+" -multiple suffix is missing");
				}
				else{
					//Remove the -Multiple suffix to get the tag name from the XML configuration
					int indexOfDash = multipleTagName.lastIndexOf("-");
					// Cuts at the last dash, e.g. account-multiple becomes account.
					trimmedTag = multipleTagName.substring(0, indexOfDash);
				}

				// getKeys with a prefix returns every key under this tag, attributes included, and
				// the loop below sorts them into the order key, the dataset parent and the plain
				// value keys.
				Iterator<String> iterator = xmlConfig.getKeys(parentOfMultipleTagName); 

				List<String> keyListWithoutDataset = new ArrayList<String>();

				String parentOfDataSet="";

				String orderOfTagName="";

				while(iterator.hasNext()){

					String keyName = iterator.next();

					System.out.println("keyName is::"+keyName);

					if(keyName.indexOf("@order") !=-1){

						// If several keys contain @order, the last one seen wins.
						orderOfTagName = keyName;
						System.out.println("Inside if(), orderOfTagName is=="+orderOfTagName);

					}else if(keyName.indexOf("dataset.") !=-1){

						int indexOfDataset = keyName.indexOf("dataset.");
						// Drops the ten characters before dataset. (its length plus two). For a
						// key shaped X.dataList.dataset.name these are .dataList., which leaves X;
						// populateXmlDetailsAndExecutionOrder appends .dataList.dataset again to
						// reach the dataset nodes.
						parentOfDataSet = keyName.substring(0, indexOfDataset-("dataset.".length()+2));
						System.out.println("parentStr value is=="+parentOfDataSet);

					}else if(keyName.indexOf("dataset.") ==-1){

						// Plain value keys; each may hold one value per order, matched later by
						// position.
						keyListWithoutDataset.add(keyName);
						System.out.println("Inside else if ::dataset. is=="+keyName);
					}
				}

				System.out.println("orderOfTagName final value is::"+orderOfTagName);
				System.out.println("keyListWithoutDataset final value is::"+keyListWithoutDataset);

				List<Object> orderList = new ArrayList<Object>();

				int orderSize=0;

				//To check if Order attribute is present
				if(orderOfTagName.isEmpty() || orderOfTagName.equals("")){

					// orderOfTagName stays empty when no @order key was seen, so a tag without an
					// order attribute stops the run here.
					throw new RuntimeException("Invalid XML Reason::For "+trimmedTag+" order attribute is missing");

				}else{

					// getList returns every value stored under the order key; two values, for
					// example, produce two details maps below.
					orderList = xmlConfig.getList(orderOfTagName);
					orderSize =orderList.size();

					System.out.println("Order values for <"+trimmedTag+"> are=="+orderList);
				}

				// Both maps are shared across all tags and both sides, so a second tag with the
				// same trimmed name on the same side overwrites the first one's entries.
				populateXmlDetailsAndExecutionOrder(xmlConfig,xmlTagWithDetailsMap,xmltagWithOrderMap, i, trimmedTag, keyListWithoutDataset, parentOfDataSet, orderList,
						orderSize);


				System.out.println("xmlTagWithDetailsMap at end of getXmlConfigDetails() is::"+xmlTagWithDetailsMap);
				System.out.println("xmltagWithOrderMap at end of getXmlConfigDetails() is::"+xmltagWithOrderMap);

			}
		}
		// processSdg reads these back by index 0 and 1, so this order must stay.
		listOfMaps.add(xmlTagWithDetailsMap);
		listOfMaps.add(xmltagWithOrderMap);

		return (ArrayList<Object>) listOfMaps;

	}

	/**
	 * This method iterates throught the input XML and retrieves the entity tags details
	 * It will process for both Request and Response nodes from the input XML
	 * The Map will be grouped with Multiple tag details and their execution order
	 */
	private void populateXmlDetailsAndExecutionOrder(XMLConfiguration xmlConfig, 
			Map<String, Map<String, List<HierarchicalConfiguration>>> xmlTagWithDetailsMap,
			Map<String, Integer> xmltagWithOrderMap,int i, String trimmedTag,
			List<String> keyListWithoutDataset, String parentOfDataSet, List<Object> orderList, int orderSize) {


		// Index 0 sets the request counter to 1. For later indexes && binds tighter than ||, so
		// the response counter is set when i is 1 and the tag is already present, or whenever the
		// tag is absent. With i above 1 and the tag present nothing is set.
		if(i==0){

			xmltagWithOrderMap.put(trimmedTag, 1);

		}else if (i==1 && xmltagWithOrderMap.containsKey(trimmedTag) || (!xmltagWithOrderMap.containsKey(trimmedTag))) {

			xmltagWithOrderMap.put("response-"+trimmedTag,1);
		}

		if(orderSize>0){

			for(int index=0;index<orderSize;index++){

				// dataset and datasetName share one list object, so datasets appended under
				// dataset below are also visible under datasetName.
				List<HierarchicalConfiguration> dataSetValuesList = new ArrayList<HierarchicalConfiguration>();

				Map<String, List<HierarchicalConfiguration>> dataSetMap = new HashMap<String, List<HierarchicalConfiguration>>();

				dataSetMap.put("dataset", dataSetValuesList);

				dataSetMap.put("datasetName", dataSetValuesList);

				// Key is tag plus order value, e.g. tag account with order 2 gives account2, or
				// response-account2 on the response side.
				String seqOfTagExecution = trimmedTag + orderList.get(index);

				if (i==0){

					xmlTagWithDetailsMap.put(seqOfTagExecution, dataSetMap);

				}else{

					xmlTagWithDetailsMap.put("response-" + seqOfTagExecution, dataSetMap);
				}

			}
		}

		//Populating Dataset values in the Map  and the function returns complete Multiple Tag details
		List<HierarchicalConfiguration> datasetHierarchy = xmlConfig.configurationsAt(parentOfDataSet+".dataList.dataset");


		// Each node at parentOfDataSet.dataList.dataset becomes its own sub-configuration and is
		// filed under the order of its enclosing tag.
		for(HierarchicalConfiguration dataset : datasetHierarchy){

			ConfigurationNode datasetNode = dataset.getRootNode();	
			int orderOfDataSet =0;

			// The order is parsed from the first attribute of the dataset's grandparent. That
			// attribute must be numeric and one of the order values used above, because the lookup
			// below expects a map created for it.
			if(orderList.size()>0){

				//Retrieving order attribute for dataset tag

				orderOfDataSet = Integer.parseInt(datasetNode.getParentNode().getParentNode().getAttribute(0).getValue().toString());


			}else{

				throw new RuntimeException("Invalid XML Reason::For "+trimmedTag+" order attribute is missing");
			}

			System.out.println("orderDataSet in dataset is::"+orderOfDataSet);

			// Rebuilds the same key as the loop above, so the dataset joins the details map of its
			// order.
			String seqOfOrderName = (i==0 ? "" : "response-") + trimmedTag+orderOfDataSet;


			Map<String, List<HierarchicalConfiguration>> dataListMap =  xmlTagWithDetailsMap.get(seqOfOrderName);

			List<HierarchicalConfiguration> dList = getDatasetList(dataListMap);

			// Appends to the shared list in place, so several datasets with the same order
			// accumulate in document order.
			dList.add(dataset);

			dataListMap.put("dataset", dList);

			if(i==0){

				// Puts the same map back under the same key; the entry's content changed through
				// the list, not through this put.
				xmlTagWithDetailsMap.put(trimmedTag+orderOfDataSet,dataListMap);		

			} else {

				xmlTagWithDetailsMap.put("response-" + trimmedTag + orderOfDataSet, dataListMap);

			}

		}

		// Values of a plain key are spread over the orders by position: value k goes to the map of
		// order value k. For example, values a,b with orders 1,2 put a into tag1 and b into tag2,
		// so a key must not hold more values than there are orders.
		for(String key:keyListWithoutDataset){

			List withoutDataSetList = xmlConfig.getList(key);

			System.out.println("List is::"+withoutDataSetList);
			System.out.println("key is::"+key);

			for(int k=0;k<withoutDataSetList.size();k++){

				String indexName ="";

				if(orderList.isEmpty()){

					if(i==0){

						indexName = trimmedTag;
					}else{
						indexName = "response-"+trimmedTag;
					}

				}else{

					if(i==0){

						indexName=trimmedTag+orderList.get(k);

					}else{

						indexName = "response-"+trimmedTag+orderList.get(k);
					}
				}


				System.out.println("Inside keyListWithoutDataset loop:: indexName is=="+indexName);
				// The raw Map lets a plain value sit beside the dataset lists, which is why
				// processSdg reads the inner maps as Map<String,Object>.
				Map keyWithoutDataSetMap = xmlTagWithDetailsMap.get(indexName);

				// Keeps the text after the last occurrence of the tag plus a dot, e.g. a key
				// ending in account.name under tag account gives name.
				String splitKey = key.substring(key.lastIndexOf(trimmedTag+".")+(trimmedTag+".").length());
				System.out.println("SplitKey is ::"+splitKey);

				//adding other tag details other than datasets
				keyWithoutDataSetMap.put(splitKey, withoutDataSetList.get(k));

				xmlTagWithDetailsMap.put(indexName, keyWithoutDataSetMap);
			}
		}
	}

	/**
	 * Returns the list created for this order; callers add to it in place.
	 */
	private List<HierarchicalConfiguration> getDatasetList(
			Map<String, List<HierarchicalConfiguration>> dataListMap) {
		return dataListMap.get("dataset");
	}


	public Long getProviderAccountId() {
		return providerAccountId;
	}

	/**
	 * Loads the response XML, checks that its root is marked multiple, parses it with
	 * getInputXmlDetails and runs each #-separated flow of sequence through executeFlow, choosing
	 * for each flow the details of the next order of its tag. A blank sequence unregisters the
	 * user and fails the test.
	 */
	public void processSdg(String sequence,String sequenceFilePath,String sequenceResFile,String formtype,Session sessionObj) throws Exception {

		UserUtils userUtilObj = new UserUtils();

		String xmlFile = sequenceFilePath+File.separator+sequenceResFile;

		String workingDir = System.getProperty("user.dir");

		String path = xmlFile.substring(2);
		System.out.println("Path : "+path);

		xmlFile = workingDir+path;

		System.out.println("XmlFile : "+xmlFile);

		if(xmlFile!= null) {

			configurationObj.setConfig(xmlFile);

			RequestSequence objRS = new RequestSequence();
			RequestPojo requestPojo = new RequestPojo();
			// Registers a fresh RequestPojo under this thread's id and name. The add and update
			// methods look it up under the same key to store the request id, so they find it only
			// on this thread after this line.
			RequestSequence.requestTreadMap.put(Thread.currentThread().getId()+"::"+Thread.currentThread().getName(), requestPojo);

			XMLConfiguration xmlConfig =  configurationObj.getConfig();
			boolean typeMultipleTrue = false;

			// Only the first attribute of the root element is checked, and it must equal multiple
			// exactly.
			List<ConfigurationNode> configurationNodes = xmlConfig.getRoot().getAttributes();
			if(configurationNodes.get(0).getValue().equals("multiple")){
				System.out.println("====attribute value for <entity> tag is found multiple in XML====");
				typeMultipleTrue = true;
			}
			else
			{
				throw new RuntimeException("Invalid XML Reason::attribute value for <entity> tag is not found multiple");
			}

			if(StringUtils.isNotBlank(sequence)) {

				List<Object> list = getInputXmlDetails(configurationObj);


				if(!list.isEmpty()){

					Map<String, Map<String,Object>> xmlTagWithDetailsMap = (Map<String, Map<String,Object>>) list.get(0);

					Map<String, Integer> xmltagWithOrderMap = (Map<String, Integer>) list.get(1);

					System.out.println("sequence value is::"+sequence);
					String[] flowArray = sequence.split("#");
					System.out.println("Flow : "+Arrays.toString(flowArray));

					System.out.println("xmlTagWithDetailsMap in processSDG()::"+xmlTagWithDetailsMap);
					System.out.println("xmltagWithOrderMap in processSDG() is=="+xmltagWithOrderMap);

					Properties prop   =	new Properties();

					InputStream input = null;


					try {

						// The relative path resolves against the process working directory. If
						// loading fails the error is only printed, the properties stay empty, and
						// every flow then fails at the mapping check below.
						input = new FileInputStream("src/main/resources/CSVXmlMapping.properties");

						//load a properties file
						prop.load(input);


					} catch (IOException ex) {
						ex.printStackTrace();
					} finally {
						if (input != null) {
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					for(String entityFlow: flowArray) {

						System.out.println("entityFlow::" +entityFlow);

						// Maps the flow name to one tag or to a comma-separated list of tags.
						String entityKey = prop.getProperty(entityFlow);

						System.out.println("entityKey::" +entityKey);

						if(entityKey==null){

							// Assert.fail throws, so a flow without a mapping stops processSdg
							// here.
							Assert.fail("entityFlow::"+entityFlow+" doesnot have mapping in CSVXmlMapping.propperties file,So it is invalid Sequence");

						}

						// count is reset once per flow but not per key, so in the comma branch a
						// key missing from the order map reuses the previous key's count.
						int count = 0;

						Map<String,Map<String, Object>> requestResponseMap = new HashMap<String, Map<String,Object>>();


						if(entityKey.indexOf(",") !=-1){

							String[] keys = entityKey.split(",");

							for(int items=0;items<keys.length;items++){

								System.out.println("keys["+items+"] is::"+keys[items]);
								if(xmltagWithOrderMap.containsKey(keys[items])){
									count = xmltagWithOrderMap.get(keys[items]);
								}

								System.out.println("count in if is::"+count);
								if(count>0){

									if(typeMultipleTrue){

										// Same counter rule as the single-tag branch below,
										// applied to each listed tag.
										xmltagWithOrderMap.put(keys[items], count+1);

										requestResponseMap.put(keys[items], xmlTagWithDetailsMap.get(keys[items]+count));

									}else{

										xmltagWithOrderMap.put(keys[items], count);
										requestResponseMap.put(keys[items], xmlTagWithDetailsMap.get(keys[items]));
									}
								}
							}

							System.out.println("**Passing boths maps to execute method now**");

							// Runs once for all keys of the flow, with the count of the last key
							// processed, even when no key added an entry to requestResponseMap.
							objRS.executeFlow(count,entityFlow,configurationObj,sessionObj,formtype,requestResponseMap);



						}
						else
						{

							if(xmltagWithOrderMap.containsKey(entityKey)){

								count = xmltagWithOrderMap.get(entityKey);
							}

							System.out.println("count in else is::"+count);
							// A tag missing from the order map leaves count at 0, so this flow is
							// skipped without a failure.
							if(count>0){

								if(typeMultipleTrue){

									// Takes the current order and advances the counter. The first
									// flow for account reads account1 and leaves the counter at 2,
									// so the next flow for account reads account2.
									xmltagWithOrderMap.put(entityKey, count+1);

									requestResponseMap.put(entityKey, xmlTagWithDetailsMap.get(entityKey+count));

									objRS.executeFlow(count,entityFlow,configurationObj,sessionObj,formtype,requestResponseMap);}

								else
								{

									xmltagWithOrderMap.put(entityKey, count);
									requestResponseMap.put(entityKey, xmlTagWithDetailsMap.get(entityKey));

									objRS.executeFlow(count,entityFlow,configurationObj,sessionObj,formtype,requestResponseMap); 
								}
							}

						}
					}
				}

			}else {
				// With no flows the user is unregistered before the test is failed.
				userUtilObj.unRegisterUser(sessionObj);
				Assert.fail("Failure Reason:No Flow is declared in CSV file");
			}
		}
	}


	/**
	 * Validate refresh status from database for the site account id given
	 * @param providerAccId
	 * @return
	 */
	public  boolean validateSiteRefreshStats(String providerAccId, Map<String,Object> requestMapDetails) {
		// Set to false here and again before the return, so the count check below always runs its
		// print.
		boolean ISLOGINFAILURE = false;

		DBHelper dbHelper = new DBHelper();
		java.sql.Connection con = dbHelper.connectToDatabase();
		ResultSet rs = null;
		PreparedStatement stmt = null;


		try {
			// Without a transaction id for the account the check returns false without querying
			// the stats table.
			String txnId = dbHelper.getTransactionId(con, providerAccId);
			if(txnId == null) {
				System.out.println("No entry in site refresh stats table");
				return false;
			}

			String query = "select * from site_refresh_stats where mem_site_acc_id = ? and TXN_ID = ?";
			stmt = con.prepareStatement(query);
			stmt.setString(1, providerAccId);
			stmt.setString(2, txnId);
			rs = stmt.executeQuery();

			while (rs.next())
			{

				// A request/response count mismatch is only printed; it does not change the
				// result.
				if((!ISLOGINFAILURE) && (rs.getInt("REQUEST_COUNT") !=rs.getInt("RESPONSE_COUNT"))){
					System.out.println("request and response count doesnt match");

				}
				String refreshActions = rs.getString("refresh_actions_detail");
				System.out.println("refreshActions value from DB is=="+refreshActions);

				String memSiteAccExtnJson = rs.getString("mem_site_acc_ext_json");
				String expMemSiteAccExtnJson = requestMapDetails.get("memSiteAccExtnJson").toString();

				// LENIENT lets the database JSON carry extra fields and arrays in any order. A
				// mismatch throws AssertionError, which the SQLException catch does not handle, so
				// it reaches the caller after finally closes the connection.
				JSONAssert.assertEquals(expMemSiteAccExtnJson,memSiteAccExtnJson, JSONCompareMode.LENIENT);

				String datasetsDetail = rs.getString("datasets_detail");
				String expectedDatasetDetail = requestMapDetails.get("datasetsDetail").toString();
				JSONAssert.assertEquals(expectedDatasetDetail, datasetsDetail, JSONCompareMode.LENIENT);

			}
			ISLOGINFAILURE = false;
			// Also returns true when no row matches, since the loop then compares nothing.
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;

		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Validate site account details which is stored in database for the given site acount id
	 * @param providerAccId
	 * @return
	 */

	public  boolean validateMemSiteAcc(String providerAccId, Map<String,Object> requestMapDetails) {

		// requestMapDetails must hold datasetDetails; its string form is the expected JSON.
		String expectedDatasetDetail = requestMapDetails.get("datasetDetails").toString();

		DBHelper dbHelper = new DBHelper();
		Connection con = dbHelper.connectToDatabase();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			String query = "select * from mem_site_acc where mem_site_acc_id = ?";
			stmt = con.prepareStatement(query);
			stmt.setString(1, providerAccId);
			rs = stmt.executeQuery();
			String datasetRequested = null;

			while (rs.next()){

				// With several rows only the last row's value is kept for the comparison.
				datasetRequested = rs.getString("datasets_requested");


			}

			// Compared once after the loop; an assertion failure propagates to the caller, since
			// only SQLException is caught.
			JSONAssert.assertEquals(expectedDatasetDetail, datasetRequested, JSONCompareMode.LENIENT);

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Turns the expected JSON array under memSiteAccExtnJson into a map from datasetId to
	 * refreshStatus. The mem_site_acc_ext rows become a map from dataset_id to refresh_status_id,
	 * and the two maps must be equal.
	 */
	public  boolean validateMemSiteAccExtn(String providerAccId, Map<String,Object> requestMapDetails) throws Exception {

		String expmemSiteAccExtnJson = requestMapDetails.get("memSiteAccExtnJson").toString();

		Map<String,String> dataSetStatusMap = new HashMap<String, String>();

		JSONArray dsDetailsJson = new JSONArray(expmemSiteAccExtnJson);

		for(int i =0; i < dsDetailsJson.length(); i++) {
			JSONObject jsonObj = dsDetailsJson.getJSONObject(i);
			// Both numbers become strings to match the string columns, e.g.
			// {"datasetId":3,"refreshStatus":1} becomes the entry "3" to "1"; a repeated datasetId
			// keeps its last status.
			dataSetStatusMap.put(String.valueOf(jsonObj.getInt("datasetId")), String.valueOf(jsonObj.getInt("refreshStatus")));
		}
		java.sql.Connection con = null;
		DBHelper dbHelper = new DBHelper();
		con = dbHelper.connectToDatabase();
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try {
			String query = "select * from mem_site_acc_ext where mem_site_acc_id = ?";
			stmt = con.prepareStatement(query);
			stmt.setString(1, providerAccId);
			rs = stmt.executeQuery();
			Map<String, String> actmap = new HashMap<String,String>();
			while (rs.next()){

				actmap.put(rs.getString("dataset_id"),rs.getString("refresh_status_id"));

			}
			// The maps must hold the same entries, so an extra or missing dataset row fails just
			// as a different status does.
			Assert.assertEquals(actmap, dataSetStatusMap);

		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			// A failure to close is thrown to the caller, as the method declares Exception.
			con.close();
		}
		return true;
	}


	/**
	 * Sets CD_VERIFICATION_STATUS_ID for the verification rows linked to the item account through
	 * transfer_Acct and VERIFICATION_INFO. Any isExpired other than No (ignoring case) also sets
	 * is_expired to 1. Nothing is written unless the configuration allows database updates.
	 */
	public void updatingVerificationStatus(Long accountId, int cdVerificationStatus, String isExpired) throws SQLException {

		//getting Connection from the database

		Configuration configurationObj = Configuration.getInstance();

		// The port is read from configuration as text and must parse as an int, or
		// NumberFormatException is thrown before connecting.
		Connection conn = DBUtility.getDBConnection(configurationObj.getJdbcDetails().getJdbcServer(),Integer.parseInt(configurationObj.getJdbcDetails().getJdbcPort()),configurationObj.getJdbcDetails().getJdbcId(),configurationObj.getJdbcDetails().getJdbcType(),configurationObj.getJdbcDetails().getEnv());

		Statement st = null;

		ResultSet rs = null;

		if(conn !=null){


			System.out.println("******************************************");
			System.out.println("CONNECTION TO DATABASE SUCCESSFULL...");
			System.out.println("******************************************");

		}
		System.out.println("********************* Updating the status *****************");

		System.out.println("Item Account ID :"+accountId);

		// isExpired must not be null; only the exact word No, in any case, skips the expiry
		// update.
		if(isExpired.equalsIgnoreCase("No")){

			if(configurationObj.isDbUpdatable()){

				String query = "update CD_VERIFICATION_INFO SET CD_VERIFICATION_STATUS_ID = "+cdVerificationStatus+"where VERIFICATION_INFO_ID IN( SELECT VERIFICATION_INFO_ID from VERIFICATION_INFO where VERIFIABLE_ACCT_id IN (select VERIFIABLE_ACCT_id from transfer_Acct where item_account_id = "+accountId+"))";

				System.out.println("QUERY ==> "+query);

				st = conn.createStatement();

				st.executeUpdate(query);

			}
		}else{

			if(configurationObj.isDbUpdatable()){

				System.out.println("********************* Updating the status and is_expired = true *****************");

				String query = "update CD_VERIFICATION_INFO SET CD_VERIFICATION_STATUS_ID = "+cdVerificationStatus+"where VERIFICATION_INFO_ID IN( SELECT VERIFICATION_INFO_ID from VERIFICATION_INFO where VERIFIABLE_ACCT_id IN (select VERIFIABLE_ACCT_id from transfer_Acct where item_account_id = "+accountId+"))";

				System.out.println("QUERY ==> "+query);

				st = conn.createStatement();

				st.executeUpdate(query);

				// Runs after the status update on the same connection, through a new statement.
				String Expiredquery = "update CD_VERIFICATION_INFO SET is_expired=1 where VERIFICATION_INFO_ID IN( SELECT VERIFICATION_INFO_ID from VERIFICATION_INFO where VERIFIABLE_ACCT_id IN (select VERIFIABLE_ACCT_id from transfer_Acct where item_account_id = "+accountId+"))";

				System.out.println("QUERY ==> "+Expiredquery);

				st = conn.createStatement();

				st.executeUpdate(Expiredquery);
			}
		}

		// Closing the connection also closes its statements.
		conn.close();
	}

    /**
     * Sends new credentials and dataset selection for the account in providerAccountId, then waits
     * for its refresh. A 200 whose refresh fails fails the test. A 400 is compared with the
     * response file when a path is given, and other status codes are ignored.
     */
    public void updateProviderAccount(String updatefilePath, String updateResFile,int siteUserId, String siteUser,int sitePwdId, String siteId,
                                      String sitePwd, List datasetName, Session sessionObj ,String  formType ,String datasetOrdatasetName) {

		System.out.println("************ UPDATING Non-MFA Providers ACCOUNT Modified *********************");

		CommonUtils commonUtils = new CommonUtils();
		RequestPojo requestPojo = RequestSequence.requestTreadMap.get(Thread.currentThread().getId()+"::"+Thread.currentThread().getName());

		try {

			String credentialsParam = getLoginFormWithDataSetOrDataSetName(Long.valueOf(siteId), siteUser, sitePwd, formType, datasetName, datasetOrdatasetName);
			System.out.println("credentialsParam is::::::::::: "+credentialsParam);

			ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();

			HttpMethodParameters httpParams = new HttpMethodParameters();
			httpParams.setBodyParams(credentialsParam);

			LinkedHashMap<String, Object> queryParam = new LinkedHashMap<String, Object>();
			// The account to update is the field's current value, set by an earlier call on this
			// instance.
			queryParam.put("providerAccountIds", providerAccountId);

			httpParams.setQueryParams(queryParam);
			Response response = providerAccountUtils.updateProviderAccount(httpParams,sessionObj);

			if(response.statusCode()==200){

				// The id returned by the update replaces the field.
				providerAccountId = response.jsonPath().getLong("providerAccount[0].id");
				System.out.println("Site Account Id is : "+providerAccountId);

				if(requestPojo!=null && response.asString().contains("requestId")){

					requestPojo.setRequestID(response.jsonPath().getString("providerAccount[0].requestId"));

				}else{
					System.out.println("RequestId not found in addAccount response");
				}

				boolean success;
				//Checking on the status
				try {

					// A 10 s pause before polling, on top of the 5 s wait inside each poll.
					Thread.sleep(10000);
					success  = checkRefreshStatusUntilActAddition(sessionObj, String.valueOf(providerAccountId));

					if(success){

						if(updatefilePath !=null){
							commonUtils.assertJSON(response, updateResFile, updatefilePath);
						}

					}else{

						// Assert.fail throws AssertionError, which the catch (Exception) below
						// does not catch, so the test fails. Exceptions from polling or the JSON
						// comparison are only printed.
						Assert.fail("Failed to add account at site level due to "+success);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}else if(response.statusCode()==400){

				if(updatefilePath !=null){
					response.then().log().all();
					// The pretty-printed response is written to the response file before
					// assertJSON compares the response against that file.
					commonUtils.saveJson(response.prettyPrint(), updatefilePath, updateResFile);
					commonUtils.assertJSON(response, updateResFile, updatefilePath);
					}
				}

			}catch (JSONException e) {
					e.printStackTrace();
				}
			  }


		/**
		 * Adds an MFA account, then answers QUESTIONANDANSWER or TOKEN challenges until the
		 * account reports SUCCESS, then waits for its refresh. Any other form type or status fails.
		 */
		public long addMfaProviderAccountSdg(int siteUserId, String siteUser,int sitePwdId, String sitePwd, String siteId,
                                             List<AdditionalDataSet> dataset, Session sessionObj ,String datasetOrDatasetName,String token ,String answer1,String answer2) throws Exception {

		logger.info("************ ADDING MFA Provider Account*********************");

		ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();
		CommonUtils commonUtils = new CommonUtils();

		try {

			// MFA accounts always use the Simplified form type.
			String loginForm = getLoginFormWithDataSetOrDataSetName(Long.parseLong(siteId), siteUser, sitePwd, "Simplified", dataset, datasetOrDatasetName);

			LinkedHashMap<String,Object> queryParam = new LinkedHashMap<String,Object>();
           // providerAccountIds carries the site id here, as in addNonMfaProviderAccountSdg.
           queryParam.put("providerAccountIds", siteId);

			HttpMethodParameters httpParams = new HttpMethodParameters();
			httpParams.setBodyParams(loginForm);
			httpParams.setQueryParams(queryParam);

			// Stored in the field because addMfaProviderAccountByFormType reads the account id
			// from it.
			providerAccountId = providerAccountUtils.addProviderAccountMFA(httpParams,sessionObj);
			commonUtils.waitForSeconds(10);
			String formTypeResponse = getFormTypeMFA(sessionObj,providerAccountId);

			// Loops until a form type or status of SUCCESS appears, with no attempt limit, so a
			// challenge answered wrongly over and over keeps the loop going.
			while(!formTypeResponse.equalsIgnoreCase("SUCCESS")){

				Response finalResponse = addMfaProviderAccountByFormType(sessionObj,formTypeResponse,token,answer1,answer2);

				// A response without loginForm means the challenge was taken, so the next form
				// type or status is read from the account. A response that contains loginForm
				// names the next challenge directly.
				if (finalResponse != null && !finalResponse.asString().contains("loginForm")) {
					formTypeResponse = getFormTypeMFA(sessionObj,providerAccountId);
					continue;
				}else if (finalResponse == null) {
					// No challenge is answered for this form type or status (FAILED, for example).
					Assert.fail("Failed to add MFA account, form type or status is "+formTypeResponse);
				}else {

					formTypeResponse = finalResponse.jsonPath().getString("providerAccount[0].loginForm[0].formType");
				}

			}

			// Polls through ProviderAccountUtils until the account reaches SUCCESS.
			providerAccountUtils.checkRefreshStatusUntilActAddition(providerAccountId, "SUCCESS", sessionObj,"/v1/providerAccounts/"+providerAccountId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A JSONException above is only printed, and the id stored so far is still returned.
		return this.providerAccountId;

	}

	/**
	 * Answers the MFA challenge matching the given form type
	 * @return Response : response of the MFA challenge, or null if the form type is not handled
	 */
	private Response addMfaProviderAccountByFormType(Session sessionObj,String formType,String token,String answer1,String answer2) {

		Response finalResponse = null;

		SdgJSONCreation sdgJSONCreation = new SdgJSONCreation();
		ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();

		// Targets the account in the providerAccountId field, not a parameter.
		LinkedHashMap<String, Object> queryParam = sdgJSONCreation.passOneQueryParam("providerAccountIds", String.valueOf(providerAccountId));

		HttpMethodParameters httpParams = new HttpMethodParameters();
		httpParams.setQueryParams(queryParam);

		try {
			// toUpperCase makes the match ignore case.
			switch (formType.toUpperCase()) {
			case "QUESTIONANDANSWER": {
				// Only the two answers are sent; the question ids are passed as null.
				String loginFormQA = sdgJSONCreation.createMFASecurityQAObject(null, answer1, null, answer2);
				httpParams.setBodyParams(loginFormQA);
				finalResponse = providerAccountUtils.mfaChallengeQandA(httpParams, sessionObj);
				return finalResponse;
			}
			case "TOKEN": {
				String loginFormToken = sdgJSONCreation.createMFATokenObject("id", "token", "value", token);
				httpParams.setBodyParams(loginFormToken);
				finalResponse = providerAccountUtils.mfaChallengeToken(httpParams, sessionObj);
				return finalResponse;
			}
			// Form types other than these two, including statuses such as FAILED passed on from
			// getFormTypeMFA, fall through and return null.
			default:
				break;
			}
			System.out.println("unidentified formtype during mfa login" + formType);
		} catch (Exception e) {
			// A failed challenge call also returns null, which the caller treats as a failure.
			e.printStackTrace();
		}

		return finalResponse;
	}

	/**
	 * To check if Form is LOGIN_FAILED or Question Asked Type
	 * @throws Exception
	 *@return String : form type of the login form, or the refresh status if no form type is found
	 */
	private String getFormTypeMFA(Session sessionObj,long providerAccountId) throws Exception {

		SdgJSONCreation sdgJSONCreation = new SdgJSONCreation();
		ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();

		String formType = "";
		LinkedHashMap<String, Object> param = sdgJSONCreation.passOneQueryParam("providerAccountId", String.valueOf(providerAccountId));

		HttpMethodParameters httpParams = new HttpMethodParameters();
		httpParams.setQueryParams(param);

		Response getProviderAccountResponse = providerAccountUtils.getProviderAccountDetailsForProviderAcctId(httpParams,sessionObj);

		// Polls until the body contains formType, and stops early when FAILED or SUCCESS appears
		// anywhere in the body. The first refetch has no pause, later ones are 2 s apart, and
		// there is no time limit.
		while (!getProviderAccountResponse.asString().contains("formType")) {
			getProviderAccountResponse = providerAccountUtils.getProviderAccountDetailsForProviderAcctId(httpParams,sessionObj);
			getProviderAccountResponse.then().log().all();

			if(getProviderAccountResponse.asString().contains("FAILED") || getProviderAccountResponse.asString().contains("SUCCESS")) {
				break;
			}
			Thread.sleep(2000);
		}

		try {
			// A missing path gives null or an exception; both fall back to the account status
			// below.
			formType = getProviderAccountResponse.jsonPath().getString("providerAccount[0].loginForm[0].formType");
		} catch (Exception e) {
			formType = null;
			e.printStackTrace();
		}

		// The fallback status lets the caller see SUCCESS or FAILED once no challenge is pending.
		if (formType == null || formType.isEmpty()) {
			formType = getProviderAccountResponse.jsonPath().getString("providerAccount[0].status");
		}

		System.out.println("FormType finally is : " + formType);

		return formType;

	}



	public String pollingNonMFA(Session sessionObj) throws JSONException {

		System.out.println("********* POLLING API ***********************");

		Response response = null;

		// Only this GET runs between switchToDiffy and switchToBase.
		Initializer.switchToDiffy();

		response = RestUtil.getApiResponse(null,"/v1/providerAccounts", null, sessionObj, "GET");

		Initializer.switchToBase();

		// Reads only the first account in the list, whatever its id; additionalStatus below is
		// only printed.
		String refreshStatus = response.jsonPath().getString("providerAccount[0].status");

		String additionalStatus = response.jsonPath().getString("providerAccount[0].dataSet.additionalStatus");
		System.out.println("Refresh status is : "+refreshStatus);
		System.out.println("Refresh additionalStatus is : "+additionalStatus);

		return refreshStatus;
	}


	
	/**
	 * Adds a non-MFA account with the given form type, then waits for its refresh. It returns the
	 * new id on 201 and 0 when the status is different or a JSONException occurs. A 400 is
	 * compared with the response file when a path is given.
	 */
	public long addNonMfaProviderAccountSdg(String addAccountFilePath, String addAccountResponseFile, String siteUserName, String sitePwd, String siteId,
			List dataset, Session sessionObj, String formType, String datasetOrDatasetName){

		RequestPojo requestPojo = RequestSequence.requestTreadMap.get(Thread.currentThread().getId()+"::"+Thread.currentThread().getName());

		CommonUtils commonUtils = new CommonUtils();
		ProviderAccountUtils providerAccountUtils = new ProviderAccountUtils();

		System.out.println("************ ADDING Providers ACCOUNT Non MFA*********************");

		// This local shadows the field, so the providerAccountId field keeps its earlier value;
		// callers must use the returned id.
		Long providerAccountId =0L;

		try {
			String loginFormJson = getLoginFormWithDataSetOrDataSetName(Long.parseLong(siteId), siteUserName, sitePwd, formType, dataset, datasetOrDatasetName);

			HttpMethodParameters httpParams = new HttpMethodParameters();
			httpParams.setBodyParams(loginFormJson);
			httpParams.setQueryParams(new SdgJSONCreation().passOneQueryParam("providerAccountIds", siteId));
			Response response = providerAccountUtils.addProviderAccountNonMFA(httpParams, sessionObj);

			if(response.statusCode() == 201) {

				// When the path renders as a list such as [123], the brackets are stripped to give
				// 123.
				if(response.jsonPath().get("providerAccount.id").toString().startsWith("[")) {
					providerAccountId = Long.valueOf(response.jsonPath().get("providerAccount.id").toString().replaceAll("\\[|\\]", ""));
				}
					else {
					  	providerAccountId = response.jsonPath().getLong("providerAccount.id");
					}

				// This read replaces the value computed above, so the id always comes from the
				// first array entry.
				providerAccountId = response.jsonPath().getLong("providerAccount[0].id");

				if(requestPojo!=null && response.asString().contains("requestId")){

					System.out.println("RequestId found in addAccount response");

					String requestId = response.jsonPath().getString("providerAccount[0].requestId");

					System.out.println("RequestId : "+requestId);
					requestPojo.setRequestID(response.jsonPath().getString("providerAccount[0].requestId"));

				}else{

					System.out.println("RequestId not found in addAccount response");
				}

				System.out.println("Site Account Id is : "+providerAccountId);

				boolean success;
				//Checking on the status
				try {

					Thread.sleep(10000);
					success  = checkRefreshStatusUntilActAddition(sessionObj, String.valueOf(providerAccountId));

					if(success){

						if(addAccountFilePath !=null){
							commonUtils.assertJSON(response, addAccountResponseFile, addAccountFilePath);
						}

					}else{

						// With ignoreGetProviderAccountFailure true, a failed refresh still
						// returns the id.
						if(!ignoreGetProviderAccountFailure){
							Assert.fail("Failed to add account at site level due to "+success);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}else if(response.statusCode() == 400){

				if(addAccountFilePath !=null){
					response.then().log().all();
					commonUtils.assertJSON(response, addAccountResponseFile, addAccountFilePath);
				}

		}
	}catch (JSONException e) {
		e.printStackTrace();
	}
 return providerAccountId;
  }


	/***
	 * FORM LOGIN PAYLOAD WITH DATASETS OR DATASETNAME SPECIFIED TO INVOKE IAV USER LOGIN
	 * @return
	 */
	public  String getLoginFormWithDataSetOrDataSetName(Long siteId,String dagUser,String dagPassword,String loginFormType,List dataset,String datasetOrDatasetName) throws JSONException {

		SdgLoginForm  sdgLoginForm = SdgLoginForm.getInstance();
		String jsonString = null;
		JSONObject loginForm = null;
		System.out.println("loginFormMap in getLoginFormWithDataSet::::::::::::::::::"+sdgLoginForm.loginFormMap);


		// The SdgLoginForm cache must be filled before any payload is built; otherwise the run
		// stops here.
		if (sdgLoginForm.loginFormMap == null  || sdgLoginForm.loginFormMap.isEmpty()){
			throw new RuntimeException("Ternination execution.. Failed to form login form in getLoginFormWithDataSet()");
		}else{
				loginForm = sdgLoginForm.getLoginForm(siteId, loginFormType);
			// The template of the requested type is copied through its string form so that filling
			// in credentials never changes the cached entry.
			JSONObject ref =  new JSONObject(loginForm.toString());

			// Type names match ignoring case; a type other than these four returns null.
			if(loginFormType.equalsIgnoreCase("loginform")){
					jsonString	= getLoginForm(ref,dagUser,dagPassword,dataset,datasetOrDatasetName);
				} else if(loginFormType.equalsIgnoreCase("fieldarray")) {
					jsonString	= getFieldArrayForm(ref,dagUser,dagPassword,dataset,datasetOrDatasetName);
				} else if (loginFormType.equalsIgnoreCase("providerobject")){
					jsonString	= getProviderObjectForm(ref,dagUser,dagPassword,dataset,datasetOrDatasetName);
				} else if (loginFormType.equalsIgnoreCase("Simplified")){
					jsonString	= getSimplifiedLoginForm(ref,dagUser,dagPassword,dataset,datasetOrDatasetName);
				}
		}
		return jsonString;
	}

	/**
	 * Fills the rows of the login form with the given credentials and adds the dataset or dataset name
	 */
	private String getLoginForm(JSONObject providersObject,String dagUser,String dagPassword,List<AdditionalDataSet> dataset,String datasetOrDatasetName)throws JSONException {

		System.out.println("Login form without dataset::"+providersObject);
		// Only the first field of each row is filled: a type containing text gets the user name,
		// any other type gets the password.
		JSONArray rowArray = providersObject.getJSONArray("loginForm").getJSONObject(0).getJSONArray("row");

				for(int i =0; i < rowArray.length(); i++) {
					if(rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).getString("type").toLowerCase().contains("text")) {
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).remove("value");
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).put("value",dagUser );
					} else {
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).remove("value");
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).put("value",dagPassword );
					}
				}

		// dataset (ignoring case) puts the list under dataset, and any other value puts it under
		// datasetName; a null list leaves the payload without either key.
		if(datasetOrDatasetName.equalsIgnoreCase("dataset")) {
			if(dataset != null)
				providersObject.put("dataset",dataset);
		}else {
			if(dataset != null)
				providersObject.put("datasetName",dataset);
		}
		System.out.println("Login form with dataset:"+providersObject);
	  return providersObject.toString();


	}

	/**
	 * Creates the login payload from a field array form
	 *
	 * @param dagUserName
	 * @param dagPassword
	 * @return
	 */
	private String getFieldArrayForm(JSONObject providersObject,String dagUserName,String dagPassword,List<AdditionalDataSet> dataset,String datasetOrDatasetName) throws JSONException {
		//DO MANIPULATION TO converted JSONOBJECT

		JSONArray fieldArray = providersObject.getJSONArray("field");
		System.out.println("FieldArrayJson without dataset::"+providersObject);
		for(int i=0;i<fieldArray.length();i++) {

			// Every field must have FORMAT, or getString throws JSONException to the caller.
			// LOGINVALUE fields get the user name, others the password, and FORMAT is removed from
			// the payload.
			String format = providersObject.getJSONArray("field").getJSONObject(i).getString("FORMAT");
			if(format.equalsIgnoreCase("LOGINVALUE")) {
				providersObject.getJSONArray("field").getJSONObject(i).remove("FORMAT");
				providersObject.getJSONArray("field").getJSONObject(i).remove("value");
				providersObject.getJSONArray("field").getJSONObject(i).put("value", dagUserName);
			}else {
				providersObject.getJSONArray("field").getJSONObject(i).remove("FORMAT");
				providersObject.getJSONArray("field").getJSONObject(i).remove("value");
				providersObject.getJSONArray("field").getJSONObject(i).put("value", dagPassword);
			}
		}

		if(datasetOrDatasetName.equalsIgnoreCase("dataset")) {
			if(dataset != null)
				providersObject.put("dataset", dataset);
		}else {
			if(dataset != null)
				providersObject.put("datasetName", dataset);
		}

		System.out.println("FieldArrayJson with dataset:"+providersObject);
		return  providersObject.toString();
	}


	/**
	 * Creates the login payload from a simplified login form
	 * (In this form we pass request body only)
	 *
	 * @param dagUser
	 * @param dagPassword
	 * @return
	 */
	private String getSimplifiedLoginForm(JSONObject providersObject,String dagUser,String dagPassword,List dataset,String datasetOrDatasetName) {

		System.out.println("Simplified form :"+providersObject);
		System.out.println("dagUser:"+dagUser);
		System.out.println("dagPassword:****");
		// Here loginForm is a single object, and only the fields of its first row are filled.
		JSONArray rowArray = providersObject.getJSONObject("loginForm").getJSONArray("row");

		JSONArray fieldArray = rowArray.getJSONObject(0).getJSONArray("field");
		for(int i = 0; i < fieldArray.length(); i++){
			// Same FORMAT rule as getFieldArrayForm, applied to the fields of that row.
			String format = rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).getString("FORMAT");
			if(format.equalsIgnoreCase("LOGINVALUE")) {
				rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).remove("FORMAT");
				rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).remove("value");
				rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).put("value",dagUser);
			} else {
				rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).remove("FORMAT");
				rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).remove("value");
				rowArray.getJSONObject(0).getJSONArray("field").getJSONObject(i).put("value", dagPassword);
			}
		}

		if(datasetOrDatasetName.equalsIgnoreCase("dataset")) {
			if(dataset != null)
				providersObject.put("dataset", dataset);
		}else {
			if(dataset != null)
				providersObject.put("datasetName", dataset);
		}
		
		System.out.println("Simplified form with dataset:"+providersObject);
		return providersObject.toString();

	}

	/**
	 * Creates the login payload from a provider object form
	 * (In this form we pass request body only)
	 *
	 * @param dagUser
	 * @return
	 */
	private String getProviderObjectForm(JSONObject providerObject,String dagUser, String dagPassword,List<AdditionalDataSet> dataset,String datasetOrDatasetName){

		// The form sits under provider[0].loginForm[0]; its rows are filled by the same text-type
		// rule as getLoginForm.
		JSONArray loginFormArray = providerObject.getJSONArray("provider").getJSONObject(0).getJSONArray("loginForm");

		JSONArray rowArray = loginFormArray.getJSONObject(0).getJSONArray("row");

				int rowLength = rowArray.length();
				for(int i = 0; i< rowLength; i++) {
					if (rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).getString("type").toLowerCase().contains("text")) {
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).remove("value");
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).put("value", dagUser);
					} else {
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).remove("value");
						rowArray.getJSONObject(i).getJSONArray("field").getJSONObject(0).put("value", dagPassword);
					}
				}

				// putting dataset in Json, falling back to additionalDataSet on failure
				try{

					if(datasetOrDatasetName.equalsIgnoreCase("dataset")) {
						if(dataset != null) {
							// Removing the old entry first leaves only the given list under the
							// key.
							providerObject.getJSONArray("provider").getJSONObject(0).remove("dataset");
							providerObject.getJSONArray("provider").getJSONObject(0).put("dataset", dataset);
						}
					}else {
						if(dataset != null) {
						providerObject.getJSONArray("provider").getJSONObject(0).remove("datasetName");
						providerObject.getJSONArray("provider").getJSONObject(0).put("datasetName", dataset);
					}
					}
				}catch(JSONException e){
					// Replaces any earlier additionalDataSet entry with the given list.
					if (dataset != null) {
						providerObject.getJSONArray("provider").getJSONObject(0).remove("additionalDataSet");
						providerObject.getJSONArray("provider").getJSONObject(0).put("additionalDataSet", dataset);
					}

				}
		System.out.println("Provider object form with dataset:"+providerObject);
		return  providerObject.toString();

	}

	
}
