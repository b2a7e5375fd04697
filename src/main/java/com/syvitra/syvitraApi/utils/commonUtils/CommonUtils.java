/*
 * Helpers for REST-assured API tests: signing a JWT with an RSA key from Configuration, comparing
 * response bodies with expected JSON files, writing those files as baselines, skipping disabled
 * cases, shifting dates and reading values from the database. The assertion methods and saveJson
 * build file paths the same way through getPath. When Configuration has a release name, they
 * prefer a folder of that name beside the expected-results folder, so a baseline saved by saveJson
 * is where the matching assertion looks. Missing files surface as TestNG failures through
 * Assert.fail.
 */
package com.syvitra.syvitraApi.utils.commonUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitra.syvitraApi.common.Configuration;
import com.syvitra.syvitraApi.database.DBHelper;

import io.restassured.response.Response;
import io.restassured.response.ValidatableResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.javacrumbs.jsonunit.JsonAssert;
import net.javacrumbs.jsonunit.core.Option;

import org.apache.commons.codec.binary.Base64;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.NumericDate;
import org.jose4j.lang.JoseException;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;
import org.testng.Reporter;
import org.testng.SkipException;

public class CommonUtils {
	protected Logger logger = LoggerFactory.getLogger(CommonUtils.class);
	/**
	 * Shared Configuration singleton. It supplies the JWT key, the RSA private key, the release
	 * name, the DB-readable flag and the cobrand object used throughout the class.
	 */
	private Configuration configurationObj = Configuration.getInstance() ;

	/**
	 * @param userName
	 * @return
	 * @throws JoseException
	 */
	public String getJWTToken(String userName) throws JoseException {
		// Builds claims with a fixed audience, the configured JWT key as issuer, an issue time of
		// now and an expiry 7100 seconds later. It then signs them with RS512 using the configured
		// private key and returns the compact token.
		JwtClaims claims = new JwtClaims();
		claims.setAudience("ysl");
		String jwtKey = configurationObj.getJwtKey();
		claims.setIssuer(jwtKey);
		claims.setIssuedAtToNow();
		NumericDate tokenExpDate = NumericDate.now();
		// The expiry comes from its own call to now, so it is 7100 seconds after that moment
		// rather than exactly after the issued-at claim.
		tokenExpDate.addSeconds(7100);//means expDate is after 7100 seconds(~118 minutes) from current time
		//setting Expiration Time
		claims.setExpirationTime(tokenExpDate);

		// The guid claim is added only for a non-empty user name; a null or empty name yields a
		// token without it.
		if(userName != null && !userName.isEmpty()){
			claims.setClaim("guid",userName);
		}
		System.out.println("Senders end claims is:: " +claims.toJson());

		PrivateKey privateKey = null;
		try {
			System.out.println("Initializer.RSAPrivateKey is::" + (configurationObj.getRsaPrivateKey() != null ? "[set]" : "null"));
			// The configured key is read as Base64 text of a PKCS#8-encoded RSA key and decoded
			// into a key spec. If either exception below is caught, it is printed and privateKey
			// stays null.
			byte[] content = configurationObj.getRsaPrivateKey().getBytes();
			String pkcs8Pem = new String(content,StandardCharsets.UTF_8);
			byte[] pkcs8EncodedBytes = Base64.decodeBase64(pkcs8Pem);
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(pkcs8EncodedBytes);
			privateKey = factory.generatePrivate(privKeySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		// Create the Header
		JsonWebSignature jws = new JsonWebSignature();
		// setKey should accept PrivateKey, PublicKey, SecretKey and byte[]
		jws.setKey(privateKey);
		// Create the Payload
		jws.setPayload(claims.toJson()); // String (this is what I want to sign)
		jws.setHeader("typ", "JWT"); 
		jws.setAlgorithmHeaderValue("RS512");
		// Signing happens at this call, which returns header, payload and signature as
		// dot-separated Base64url parts.
		String signedJwt = jws.getCompactSerialization();

		System.out.println("Signed key for sender is::" +signedJwt); 		
		return signedJwt; 
	}

	/**
	 *@param isHybrid
	 *@return isSdGFlag
	 */

	public static boolean isSDG(String isHybrid ){
		// Maps the text true or false, ignoring case, to a boolean. Any other value throws
		// RuntimeException, and a null argument throws NullPointerException at the first
		// comparison.
		boolean isSdgFlag = false;
		if(isHybrid.equalsIgnoreCase("true")){
			isSdgFlag = true;
		}
		else if(!isHybrid.equalsIgnoreCase("false")){
			throw new RuntimeException("----Unknown value for isHybrid - "
					+isHybrid+". Permitted values are 'True','False'. Default value is 'True'----");
		}

		return isSdgFlag;	

	}

	/**
	 * @param response
	 * @param resFile
	 * @param path
	 */
	public void assertJSON(Response response, String resFile, String path){
		// Logs the whole response, then compares its body with the expected file using JsonUnit's
		// strict default. A mismatch throws AssertionError, which is not an Exception and passes
		// through the catch. Exceptions such as a missing file become Assert.fail with their
		// message.
		ValidatableResponse res = response.then();
		res.log().all();
		try {
			if(configurationObj.getReleaseName() != null && !configurationObj.getReleaseName().isEmpty()){
				// path must end with a separator, because its last character is dropped before the
				// release name is added. For example, '../exp/' with release 'r1' gives user.dir +
				// '/exp' + separator + 'r1'.
				String oldPath = path.substring(0, path.length() - 1);
				oldPath = getPath(oldPath);
				Path newPath = Paths.get(oldPath + File.separator + configurationObj.getReleaseName());
				// An existing release folder is used instead of path. The expected file inside it
				// must then exist, since its absence fails the test rather than falling back to
				// path.
				if(Files.exists(newPath)){
					System.out.println("Asserting response under release folder: "+newPath+"/"+resFile);
					//Check whether expected results file exist or not.
					JsonAssert.assertJsonEquals(readJsonFile(getPath(newPath + File.separator + resFile , true)), response.asString());
					// Returning here skips the comparison against the default folder.
					return;

				}
			}
			System.out.println("Asserting response against the file: "+path+resFile);
			//Check whether expected results file exist or not.
			JsonAssert.assertJsonEquals(readJsonFile(getPath(path+resFile , true)), response.asString());
		} catch (Exception e){
			System.out.println(resFile+" is not found at " + path);
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * @param filePath
	 * @return
	 */
	public String getPath(String filePath){
		// getting absolute path

		if (filePath.contains("C:\\perforce") || filePath.contains("YSLAutoAmeliaWorking") || filePath.contains(System.getProperty("user.dir"))){
			// A path containing one of the fixed markers or the working directory counts as
			// absolute and is returned unchanged.
			return filePath;
		} else {
			String workingDir =  System.getProperty("user.dir");

			// strip the leading ".." of a relative path
			String path = filePath;			
			// Otherwise the first two characters are removed and the rest is appended to user.dir,
			// so '../exp/a' becomes user.dir + '/exp/a'. Input shorter than two characters throws
			// StringIndexOutOfBoundsException.
			path = path.substring(2);
			filePath = workingDir+path;


			return filePath;
		}

	}

	/**
	 * Same rule with a different marker list, except the first two characters are dropped only
	 * when ".." occurs somewhere. With flag set, ".json" is appended if missing, to an absolute
	 * path as well (the release folder's): "../exp/resp" becomes user.dir + "/exp/resp.json".
	 */
	public  String getPath(String filePath , boolean flag){
		// getting absolute path

		if (filePath.contains("C:\\perforce_code") || filePath.contains("YSLAutoAmeliaWorking") || filePath.contains(System.getProperty("user.dir"))){
			return flag && !filePath.contains(".json") ? filePath + ".json" : filePath;
		} else {
			String workingDir =  System.getProperty("user.dir");

			// strip the leading ".." of a relative path
			String path = null;
			// A path without '..' is appended to user.dir as it stands, so '/exp/a' gives user.dir
			// + '/exp/a'.
			if(filePath.contains("..")){
				path = filePath;
				path = path.substring(2);
			} else {path =filePath;}
			// append the .json extension when requested and missing
			if(flag){
				if(!filePath.contains(".json")){
					filePath = workingDir+path+".json";
				} else {filePath = workingDir+path;}

			} else {filePath = workingDir+path;
			}
			return filePath;

		}


	}


	/**
	 * @param Enabled
	 * @param TestCaseId
	 */
	public void isTCEnabled(String Enabled, String TestCaseId){
		// Only the text false, in any case, skips the test; null, empty or any other value lets it
		// run. SkipException makes TestNG mark the test skipped rather than failed.
		if("false".equalsIgnoreCase(Enabled)){
			Reporter.log("Skipping testcase:"+TestCaseId);
			throw new SkipException("Skipping Test Case ==> "+ TestCaseId);

		}
	}

	/**
	 * @param value
	 * @return
	 * @throws FileNotFoundException
	 */
	public String readJsonFile(String value)throws FileNotFoundException{

		// Lines are joined without separators, so line breaks are lost. A missing file throws
		// FileNotFoundException; other read errors are printed and return what was read.
		String jsonFile = "";
		try {
			try(BufferedReader br = new BufferedReader(new FileReader(value))) {
				String sCurrentLine;
				while ((sCurrentLine = br.readLine()) != null) {
					jsonFile = jsonFile+sCurrentLine;

				}
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonFile;


	}


	/**
	 * @param response
	 * @param fileLocation
	 * @param fileName
	 * @return
	 */
	public boolean saveJson(String response, String fileLocation, String fileName) {

		// A baseline is written, where assertJSON reads it, only if neither fileLocation/fileName
		// nor its copy in the release folder exists; true means a file was written.
		FileWriter fileWriter = null;
		File file1 = null;

		try {
			// The check looks only for '/', so a location ending in a backslash gets a separator
			// appended as well.
			if(!fileLocation.endsWith("/")){
				fileLocation = fileLocation+File.separator;
			}

			File file = new File(getPath(fileLocation+fileName, true));
			if(configurationObj.getReleaseName() != null && !configurationObj.getReleaseName().isEmpty()){
				// The release copy is built as location + release + separator + file name, the
				// same place the assertions look under.
				file1 = new File(getPath(fileLocation+configurationObj.getReleaseName()+File.separator+fileName, true));
			}

			if (file != null && !file.exists() && (file1 == null || !file1.exists())) {

				// The response must be a JSON object; anything else raises JSONException and
				// returns false before the file is created.
				JSONObject responseObject = new JSONObject(response);
				fileWriter = new FileWriter(file);
				// The contains check is on the raw text. If referenceCode appears only in nested
				// content, remove does nothing and put still adds the ignore placeholder at top
				// level, so later assertions accept any value for that field.
				if(response.contains("referenceCode")){
					responseObject.remove("referenceCode");
					responseObject.put("referenceCode", "${json-unit.ignore}");
				}

				fileWriter.write(toPrettyFormat(responseObject.toString()));

				fileWriter.flush();
				fileWriter.close();
				return true;
			} else {

				System.out.println("JSON file '"+fileName+"' already exists in location: "+fileLocation);
				return false;
			}
		} catch (IOException e) {
			System.out.println("Failed to write contents to file ..."+e);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;

	}


	/**
	 * @param jsonString
	 * @return
	 */
	public String toPrettyFormat(String jsonString) {
		// Parses with Gson and re-serializes with indentation. The input must be a JSON object,
		// because getAsJsonObject throws IllegalStateException for arrays or primitives.
		JsonParser parser = new JsonParser();
		JsonObject json = parser.parse(jsonString).getAsJsonObject();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String prettyJson = gson.toJson(json);
		return prettyJson;
	}

	/**
	 * Uses the same release-folder lookup as assertJSON, but the comparison ignores the order of
	 * array elements.
	 */
	public void assertLenientJSON(Response response, int status, String resFile, String path){
		ValidatableResponse res = response.then();
		res.log().all();
		try {
			if(configurationObj.getReleaseName() != null && !configurationObj.getReleaseName().isEmpty()){
				String oldPath = path.substring(0, path.length() - 1);
				oldPath = getPath(oldPath);
				Path newPath = Paths.get(oldPath + File.separator + configurationObj.getReleaseName());
				if(Files.exists(newPath)){
					System.out.println("Asserting response under release folder: "+newPath+"/"+resFile);
					//Check whether expected results file exist or not.
					JsonAssert.assertJsonEquals(readJsonFile(getPath(newPath + File.separator + resFile , true)), response.asString(), JsonAssert.when(Option.IGNORING_ARRAY_ORDER));
					return;

				}
			}
			System.out.println("Asserting response against the file: "+path+resFile);
			//Check whether expected results file exist or not.
			JsonAssert.assertJsonEquals(readJsonFile(getPath(path+resFile , true)), response.asString(), JsonAssert.when(Option.IGNORING_ARRAY_ORDER));
		} catch (Exception e){
			System.out.println(resFile+" is not found on " + path);
			Assert.fail(e.getMessage());
		}

	}

	/**
	 * @param response
	 * @param status
	 * @param resFile
	 * @param path
	 */
	public void assertJSON(Response response, int status, String resFile, String path){
		ValidatableResponse res = response.then();
		res.log().all();
		// The status check runs before the try, so a wrong status fails with REST-assured's
		// assertion error and the body is not compared.
		res.statusCode(status);
		try {
			if(configurationObj.getReleaseName() != null && !configurationObj.getReleaseName().isEmpty()){
				String oldPath = path.substring(0, path.length() - 1);
				oldPath = getPath(oldPath);
				Path newPath = Paths.get(oldPath + File.separator + configurationObj.getReleaseName());
				if(Files.exists(newPath)){
					System.out.println("Asserting response under release folder: "+newPath+"/"+resFile);
					//Check whether expected results file exist or not.
					JsonAssert.assertJsonEquals(readJsonFile(getPath(newPath + File.separator + resFile , true)), response.asString());
					return;

				}
			}
			System.out.println("Asserting response against the file: "+path+resFile);
			//Check whether expected results file exist or not.
			JsonAssert.assertJsonEquals(readJsonFile(getPath(path+resFile , true)), response.asString());
		} catch (Exception e){
			System.out.println(resFile+" is not found at " + path);
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * @param date
	 * @return
	 */
	public String getOffsetDate(String date){
		// Input 'y,m,d' adds years, then months, then days to today and formats the result as
		// yyyy-MM-dd. For example, '1,0,-2' gives the date one year ahead minus two days. Null,
		// empty or comma-free input is returned as is. A non-numeric part or fewer than three
		// parts also falls back to the input. Months are added before days, so month-end clamping
		// happens before the day shift.
		String dataValue = null;
		try {
			if(date!=null && date.length()>0 && date.contains(",")){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar cal = Calendar.getInstance();

				cal.setTime(new Date());
				String[] dateAddition = date.split(",");
				cal.add(Calendar.YEAR, Integer.parseInt(dateAddition[0]));
				cal.add(Calendar.MONTH, Integer.parseInt(dateAddition[1])); 
				cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(dateAddition[2])); 
				dataValue = sdf.format(cal.getTime());
			}else{
				return date;
			}
		} catch (Exception e) {
			dataValue = date;
		}
		return dataValue;
	}
	/**
	 * @param response
	 * @param status
	 */
	public void assertStatusCode(Response response, int status){
		// Logs the response and fails through REST-assured when the status code differs.
		ValidatableResponse res = response.then();
		res.log().all();
		res.statusCode(status);
	}


	/**
	 * Here ResFile is the expected JSON text itself, not a file name, and it is compared ignoring
	 * array order. Exceptions become a message-less Assert.fail, while a JSON mismatch propagates
	 * as AssertionError.
	 */
	public void assertLenientJSONForCobrandId(Response response, int status, String ResFile){
		ValidatableResponse res = response.then();
		res.log().all();
		res.statusCode(status);
		try {
			JsonAssert.assertJsonEquals(ResFile, response.asString(), JsonAssert.when( Option.IGNORING_ARRAY_ORDER));
		} catch(Exception e) {
			Assert.fail();
		}
	}

	/**
	 * Makes the same status and body checks as the three-argument overload.
	 */
	public void assertLenientJSONForCobrandId(Response response, int status, String ResFile, String logData){
		ValidatableResponse res = response.then();
		res.log().all();
		res.statusCode(status);
		try {
			JsonAssert.assertJsonEquals(ResFile, response.asString(), JsonAssert.when( Option.IGNORING_ARRAY_ORDER));
		} catch(Exception e) {
			Assert.fail();
		}
	}

	public void assertLenientJSON(Response response, int status, String resFile, String path, String logData){
		// Reads Configuration again into a local that shadows the field. The method then checks
		// the status first and repeats the release-folder lenient comparison.
		Configuration configurationObj = Configuration.getInstance();
		ValidatableResponse res = response.then();
		res.log().all();
		res.statusCode(status);
		try {
			if(configurationObj.getReleaseName() != null && !configurationObj.getReleaseName().isEmpty()){
				String oldPath = path.substring(0, path.length() - 1);
				oldPath = getPath(oldPath);
				Path newPath = Paths.get(oldPath + File.separator + configurationObj.getReleaseName());
				if(Files.exists(newPath)){
					System.out.println("Asserting response under release folder: "+newPath+"/"+resFile);
					//Check whether expected results file exist or not.
					JsonAssert.assertJsonEquals(readJsonFile(getPath(newPath + File.separator + resFile , true)), response.asString(), JsonAssert.when(Option.IGNORING_ARRAY_ORDER));
					return;

				}
			}
			System.out.println("Asserting response against the file: "+path+resFile);
			//Check whether expected results file exist or not.
			JsonAssert.assertJsonEquals(readJsonFile(getPath(path+resFile , true)), response.asString(), JsonAssert.when(Option.IGNORING_ARRAY_ORDER));
		} catch (Exception e){
			System.out.println(resFile+" is not found on " + path);
			Assert.fail(e.getMessage());
		}

	}
	
	public void waitForSeconds(int seconds) {
		try {
			// seconds * 1000 is int arithmetic, so values above 2147483 overflow; a negative
			// result makes sleep throw IllegalArgumentException. An interrupt is printed and the
			// wait ends early.
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isQueryParamEnabled() {
		// The result starts false and stays false when the database is not readable, when no row
		// matches, or when a query fails.
		boolean isQueryParamEnabled = false;
			Connection conn=null;
			ResultSet rs=null;
			DBHelper dbHelper = new DBHelper();
			if(configurationObj.isDbReadable()) {
				try {
					conn = dbHelper.connectToDatabase();
					// The cobrand's own value is looked up first. TRUE or ON means disabled, and
					// any unrecognised text leaves false.
					rs = dbHelper.getResultSet(conn, "SELECT ACL_VALUE FROM COBRAND_ACL_VALUE WHERE COBRAND_ID = " 
							+configurationObj.getCobrandObj().getCobrandId() +" AND PARAM_ACL_ID IN (7468)");
					// an ACL value of FALSE/OFF means the query param is enabled
					if(rs!=null && rs.next()){
						String param_value = rs.getString("ACL_VALUE");
						if(param_value.equalsIgnoreCase("FALSE") || param_value.equalsIgnoreCase("OFF")){
							isQueryParamEnabled = true;
						} else if(param_value.equalsIgnoreCase("TRUE") || param_value.equalsIgnoreCase("ON")) {
							isQueryParamEnabled = false;
						}
					}else{
						//Fall back to the default value in the param acl table
						rs = dbHelper.getResultSet(conn, "select * from param_acl where param_acl_id=7468");
						if(rs!=null && rs.next()){
							String param_value = rs.getString("ACL_VALUE");
							if(param_value.equalsIgnoreCase("TRUE") || param_value.equalsIgnoreCase("ON")) {
								isQueryParamEnabled = false;
							} else if(param_value.equalsIgnoreCase("FALSE") || param_value.equalsIgnoreCase("OFF")) {
								isQueryParamEnabled = true;
							}
						}
					}
				}catch (Exception e) {
					System.out.println("Exception::"+e.getMessage());
					e.printStackTrace();
				} finally {
					try {
						if (conn != null) {
							conn.close();
						}
						if (rs != null) {
							rs.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}	
			}
			return isQueryParamEnabled;
		}
	
	
	public String getApplicationID() {
		// Returns APP_ID from the first COB_APP row for the configured cobrand. It returns null
		// when there is no row or the query throws, since the error is only printed.
		String app_id = null;
			DBHelper dbHelper = new DBHelper();
			Connection conn = null;
			ResultSet rs = null;
			try {
				conn = dbHelper.connectToDatabase();

				rs = dbHelper.getResultSet(conn, "SELECT * FROM COB_APP WHERE COBRAND_ID = "+configurationObj.getCobrandObj().getCobrandId());
				if(rs!=null && rs.next()){
					app_id = rs.getString("APP_ID");
				}
			}catch (Exception e) {
				System.out.println("Exception::"+e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (conn != null) {
						conn.close();
					}
					if (rs != null) {
						rs.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		return app_id;
	}
	
	public String clobStringConversion(Clob clb) throws IOException, SQLException {
	    // Reads the CLOB through its character stream line by line and joins the lines without
	    // separators.
	    if (clb == null) return ""; 
	    
	    StringBuffer str = new StringBuffer();
	    String line;
	    
	    try (BufferedReader bufferRead = new BufferedReader(clb.getCharacterStream())) {
	        while ((line=bufferRead.readLine())!=null) 
	            str.append(line);
	    }
	    
	    return str.toString();
	}
}
