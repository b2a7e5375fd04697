package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.authentication.AuthenticationFirstLevelInterface;
import com.syvitra.syvitraApi.authentication.AuthenticationSecondLevelInterface;
import com.syvitra.syvitraApi.pojo.Cobrand;
import com.syvitra.syvitraApi.pojo.JdbcDetails;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * Class used for maintaining configurations
 *
 */

//Used Singleton class
public class Configuration {

	/**
	 * Private, so outside this class the only way to get an instance is getInstance; all readers
	 * share that one object.
	 */
	private Configuration(){}

	private String urlEncoding;
	private String jwtKey;
	private String pdvJwtKey;
	private String pdvCobrand;
	private String rsaPrivateKey;
	private String pdvRsaPrivateKey;
	private String dataExtractsQueueName;
	private String dataExtractsCallBackUrl;
	private String webhooksQueueName;
	private String webhooksCallbackUrl;
	/**
	 * Booleans start false, so every flag reads as off until its protected setter runs. Nothing in
	 * this class copies values from the loaded XML into these fields.
	 */
	private boolean isDbUpdatable;
	private boolean isDbReadable;
	private String jdbcServer;
	private String jdbcPort;
	private String jdbcId;
	private String jdbcType;
	private String env;
	/**
	 * Held as text; callers must parse it to get a number.
	 */
	private String totalSites;
	/**
	 * Arrays are stored and returned by reference, so a change made by one caller is seen by every
	 * other reader.
	 */
	private String[] defaultSites;
	private String[] sdgDefaultSites;
	private String fastlinkUrl;
	private String finappUrl;
	private String moneyCenterUrl;
	private boolean isReconciliationEnabled;
	private String dagUrl;
	private String samlIssuer;
	private String samlSource;
	private String samlUrl;
	private String extDc;
	private String extGatherer;
	private String extYsl;
	private String extRest;
	private String extResultsFolder;
	private String extDcLogs;
	private String extYslLogs;
	private String extRestLogs;
	private String extGathererLogs;
	private boolean healthCheckUp;
	private boolean isDiffyEnabled;
	private String authenticationScheme;
	private boolean isHybrid;
	private String apiVersion;
	private String updateApiVersion;
	private boolean isUserStatic;
	private boolean isFirstRun;
	private boolean unRegisterUserRequired;
	private boolean isStaticComparable;
	private String releaseName;
	private boolean isPKIEnabled;
	private boolean isQueryParamEnabled;
	private String defaultApplicationId;
	private String yslBasePath;
	
	/* Object User Classes */
	private AuthenticationFirstLevelInterface authorizationOneObj;
	private AuthenticationSecondLevelInterface authorizationTwoObj;

	/* Objects for holding the Identifier Tokens */

	private Session cobrandSessionObj;
	/**
	 * Unlike the lists below, this starts null, so getSubBrandSessionObjList returns null until
	 * its setter runs.
	 */
	private List<Session> subBrandSessionObjList;

	/* Objects for holding SubBrand details */
	private List<Cobrand> subBrandObjList = new ArrayList<Cobrand>();
	/**
	 * Developer (sdg) and non-developer sub-brands are kept in separate lists. Both start empty
	 * rather than null.
	 */
	private List<Cobrand> sdgSubBrandObjList = new ArrayList<Cobrand>();

	/**
	 * These start as fresh empty objects, so their getters return non-null unless a setter is
	 * passed null.
	 */
	private Cobrand cobrandObj = new Cobrand();
	private Cobrand sdgCobrandObj = new Cobrand();
	private JdbcDetails jdbcDetails = new JdbcDetails();
	private User userObj = new User();
	/**
	 * Null until setConfig runs. After that it is non-null even if loading failed.
	 */
	private XMLConfiguration config;

	/**
	 * Created lazily by getInstance; setInstance can replace it or clear it.
	 */
	private static Configuration instance = null;

	/**
	 * 
	 * @return true if is pki enabled, else false
	 */
	public boolean isPKIEnabled() {
		return isPKIEnabled;
	}

	/**
	 * 
	 * @return the instance of the Configuration class
	 */
	public static Configuration getInstance() {

		// The first call builds an empty instance. Later calls return that same object until
		// setInstance changes it.
		if (instance == null)
			instance = new Configuration();
		return instance;
	}

	/**
	 * 
	 * @param userObj
	 */
	protected void setUserObj(User userObj) {
		this.userObj = userObj;
	}

	/**
	 * 
	 * @param instance
	 */
	protected static void setInstance(Configuration instance) {
		// Passing null makes the next getInstance build a new empty instance, and all earlier
		// settings are lost.
		Configuration.instance = instance;
	}

	/**
	 * 
	 * @return specified user object
	 */
	public User getUserObj() {
		return userObj;
	}

	/**
	 * 
	 * @return list of non developer sub-brand cobrand objects
	 */
	public List<Cobrand> getSubBrandObjList() {
		// Returns the live list, so additions made by a caller are visible to every reader of the
		// shared instance.
		return subBrandObjList;
	}

	/**
	 * 
	 * @return list of developer sub-brand cobrand objects
	 */
	public List<Cobrand> getSdgSubBrandObjList() {
		return sdgSubBrandObjList;
	}

	/**
	 * 
	 * @param subBrandObjList
	 */
	protected void setSubBrandObjList(List<Cobrand> subBrandObjList) {
		this.subBrandObjList = subBrandObjList;
	}

	/**
	 * 
	 * @param sdgSubBrandObjList
	 */
	protected void setSdgSubBrandObjList(List<Cobrand> sdgSubBrandObjList) {
		this.sdgSubBrandObjList = sdgSubBrandObjList;
	}

	/**
	 * 
	 * @param cobrandObj
	 */
	protected void setCobrandObj(Cobrand cobrandObj) {
		this.cobrandObj = cobrandObj;
	}

	/**
	 * 
	 * @param sdgCobrandObj
	 */
	protected void setSdgCobrandObj(Cobrand sdgCobrandObj) {
		this.sdgCobrandObj = sdgCobrandObj;
	}

	/**
	 * 
	 * @return the non-developer cobrand object
	 */
	public Cobrand getCobrandObj() {
		return cobrandObj;
	}

	/**
	 * 
	 * @return the developer cobrand object
	 */
	public Cobrand getSdgCobrandObj() {
		return sdgCobrandObj;
	}

	/**
	 * 
	 * @return list of non developer cobrand sessions
	 */
	public List<Session> getSubBrandSessionObjList() {
		// May be null, since this list has no initial value.
		return subBrandSessionObjList;
	}

	/**
	 * 
	 * @param subBrandSessionObjList
	 */
	protected void setSubBrandSessionObjList(
			List<Session> subBrandSessionObjList) {
		this.subBrandSessionObjList = subBrandSessionObjList;
	}

	/**
	 * 
	 * @return cobrand session
	 */
	public Session getCobrandSessionObj() {
		return cobrandSessionObj;
	}

	/**
	 * 
	 * @param cobrandSessionObj
	 */
	public void setCobrandSessionObj(Session cobrandSessionObj) {
		// Public, unlike the other setters, so any caller can replace the cobrand session that all
		// readers share.
		this.cobrandSessionObj = cobrandSessionObj;
	}

	/**
	 * 
	 * @return true if hybrid, else false
	 */
	public boolean isHybrid() {
		return isHybrid;
	}

	/**
	 * 
	 * @return api version
	 */
	public String getApiVersion() {
		return apiVersion;
	}

	/**
	 * 
	 * @return update api version
	 */
	public String getUpdateApiVersion() {
		return updateApiVersion;
	}

	/**
	 * 
	 * @return true if specified is static, else false
	 */
	public boolean isUserStatic() {
		return isUserStatic;
	}

	/**
	 * 
	 * @return true if first run, else false
	 */
	public boolean isFirstRun() {
		return isFirstRun;
	}

	/**
	 * 
	 * @return true if unregister user required, else false
	 */
	public boolean isUnRegisterUserRequired() {
		return unRegisterUserRequired;
	}

	/**
	 * 
	 * @return true if static comparable, else false
	 */
	public boolean isStaticComparable() {
		return isStaticComparable;
	}

	/**
	 * 
	 * @return true if health check up, else false
	 */
	public boolean isHealthCheckUp() {
		return healthCheckUp;
	}

	/**
	 * 
	 * @return true if diffy enabled, else false
	 */
	public boolean isDiffyEnabled() {
		return isDiffyEnabled;
	}

	/** 
	 * 
	 * @return authentication scheme
	 */
	public String getAuthenticationScheme() {
		return authenticationScheme;
	}

	/**
	 * 
	 * @return url Encoding
	 */
	public String getUrlEncoding() {
		return urlEncoding;
	}

	/**
	 * 
	 * @return json web token key
	 */
	public String getJwtKey() {
		return jwtKey;
	}
	/**
	 * 
	 * @return pdv json web token key
	 */
	public String getPdvJwtKey() {
		return pdvJwtKey;
	}
    /**
     * 
     * @return pdv cobrand
     */
	public String getPdvCobrand() {
		return pdvCobrand;
	}

	/**
	 * 
	 * @return rsa private key
	 */
	public String getRsaPrivateKey() {
		return rsaPrivateKey;
	}
	
	/**
	 * 
	 * @return pdv rsa private key
	 */
	public String getPdvRsaPrivateKey() {
		return pdvRsaPrivateKey;
	}
	/**
	 * 
	 * @return data extract Queue Name
	 */
	public String getDataExtractsQueueName() {
		return dataExtractsQueueName;
	}

	/**
	 * 
	 * @return dataExtract call back Url 
	 */
	public String getDataExtractsCallBackUrl() {
		return dataExtractsCallBackUrl;
	}

	/**
	 * 
	 * @return web hooks queue name 
	 */
	public String getWebhooksQueueName() {
		return webhooksQueueName;
	}

	/**
	 * 
	 * @return web hooks Call back Url
	 */
	public String getWebhooksCallbackUrl() {
		return webhooksCallbackUrl;
	}

	/**
	 * 
	 * @return true or false if data base can be update or not
	 */
	public boolean isDbUpdatable() {
		return isDbUpdatable;
	}

	/**
	 * 
	 * @return true or false if data base can be read or not
	 */
	public boolean isDbReadable() {
		return isDbReadable;
	}

	/**
	 * 
	 * @return jdbc server
	 */
	public String getJdbcServer() {
		return jdbcServer;
	}

	/**
	 * 
	 * @return jdbc port
	 */
	public String getJdbcPort() {
		return jdbcPort;
	}

	/**
	 * 
	 * @return jdbc Id
	 */
	public String getJdbcId() {
		return jdbcId;
	}

	/**
	 * 
	 * @return jdbc type
	 */
	public String getJdbcType() {
		return jdbcType;
	}

	/**
	 * 
	 * @return Environment
	 */
	public String getEnv() {
		return env;
	}

	/**
	 * 
	 * @return total number of sites
	 */
	public String getTotalSites() {
		return totalSites;
	}
	/**
	 * 
	 * @return default sites
	 */
	public String[] getDefaultSites() {
		// May be null until setDefaultSites runs.
		return defaultSites;
	}

	/**
	 * 
	 * @return default sdg sites
	 */
	public String[] getSdgDefaultSites() {
		return sdgDefaultSites;
	}

	/**
	 * 
	 * @return fast Link Url
	 */
	public String getFastlinkUrl() {
		return fastlinkUrl;
	}

	/**
	 * 
	 * @return  fin APP Url
	 */
	public String getFinappUrl() {
		return finappUrl;
	}

	/**
	 * 
	 * @return money center Url
	 */
	public String getMoneyCenterUrl() {
		return moneyCenterUrl;
	}

	/**
	 * 
	 * @return true or false if isReconciliationEnabled or not
	 */
	public boolean isReconciliationEnabled() {
		return isReconciliationEnabled;
	}

	/**
	 * 
	 * @return dagUrl
	 */
	public String getDagUrl() {
		return dagUrl;
	}

	/**
	 * 
	 * @return samlIssuer
	 */
	public String getSamlIssuer() {
		return samlIssuer;
	}

	/**
	 * 
	 * @return samlSource
	 */
	public String getSamlSource() {
		return samlSource;
	}

	/**
	 * 
	 * @return samlUrl
	 */
	public String getSamlUrl() {
		return samlUrl;
	}

	/**
	 * 
	 * @return extDc
	 */
	public String getExtDc() {
		return extDc;
	}

	/**
	 * @return extGatherer
	 */
	public String getExtGatherer() {
		return extGatherer;
	}

	/**
	 * @return extYsl
	 */
	public String getExtYsl() {
		return extYsl;
	}

	/**
	 * 
	 * @return extRest
	 */
	public String getExtRest() {
		return extRest;
	}

	/**
	 * @return the extResultsFolder
	 */
	public String getExtResultsFolder() {
		return extResultsFolder;
	}

	/**
	 * 
	 * @return extDcLogs
	 */
	public String getExtDcLogs() {
		return extDcLogs;
	}

	/**
	 * 
	 * @return extYslLogs
	 */
	public String getExtYslLogs() {
		return extYslLogs;
	}

	/**
	 * 
	 * @return extRestLogs
	 */
	public String getExtRestLogs() {
		return extRestLogs;
	}

	/**
	 * 
	 * @return extGathererLogs
	 */
	public String getExtGathererLogs() {
		return extGathererLogs;
	}

	/**
	 * 
	 * @return release Name
	 */
	public String getReleaseName() {
		return releaseName;
	}

	/**
	 * 
	 * @param releaseName
	 */
	protected void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	/**
	 * 
	 * @param isHybrid
	 */
	protected void setHybrid(boolean isHybrid) {
		this.isHybrid = isHybrid;
	}

	/**
	 * 
	 * @param apiVersion
	 */
	protected void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	/**
	 * 
	 * @param updateApiVersion
	 */
	protected void setUpdateApiVersion(String updateApiVersion) {
		this.updateApiVersion = updateApiVersion;
	}

	/**
	 * 
	 * @param isUserStatic
	 */
	protected void setUserStatic(boolean isUserStatic) {
		this.isUserStatic = isUserStatic;
	}

	/**
	 * 
	 * @param isFirstRun
	 */
	protected void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	/**
	 * 
	 * @param unRegisterUserRequired
	 */
	protected void setUnRegisterUserRequired(boolean unRegisterUserRequired) {
		this.unRegisterUserRequired = unRegisterUserRequired;
	}

	/**
	 * 
	 * @param isStaticComparable
	 */
	protected void setStaticComparable(boolean isStaticComparable) {
		this.isStaticComparable = isStaticComparable;
	}

	/**
	 * 
	 * @param healthCheckUp
	 */
	protected void setHealthCheckUp(boolean healthCheckUp) {
		this.healthCheckUp = healthCheckUp;
	}

	/**
	 * 
	 * @param isDiffyEnabled
	 */
	protected void setDiffyEnabled(boolean isDiffyEnabled) {
		this.isDiffyEnabled = isDiffyEnabled;
	}

	/**
	 * 
	 * @param authenticationScheme
	 */
	protected void setAuthenticationScheme(String authenticationScheme) {
		this.authenticationScheme = authenticationScheme;
	}

	/**
	 * 
	 * @param urlEncoding
	 */
	protected void setUrlEncoding(String urlEncoding) {
		this.urlEncoding = urlEncoding;

	}

	/**
	 * 
	 * @param jwtKey
	 */
	protected void setJwtKey(String jwtKey) {
		this.jwtKey = jwtKey;
	}
	/**
	 * 
	 * @param pdvJwtKey
	 */
	protected void setPdvJwtKey(String pdvJwtKey) {
	  this.pdvJwtKey = pdvJwtKey;	
	}
	
	protected void setPdvCobrand(String pdvCobrand) {
		this.pdvCobrand=pdvCobrand;
	}
	
	/**
	 * 
	 * @param rsaPrivateKey
	 */
	protected void setRsaPrivateKey(String rsaPrivateKey) {
		this.rsaPrivateKey = rsaPrivateKey;
	}
    /**
     * 
     * @param pdvRsaPrivateKey
     */
	protected void setPdvRsaPrivateKey( String pdvRsaPrivateKey) {
		this.pdvRsaPrivateKey=pdvRsaPrivateKey;
		
	}

	/**
	 * 
	 * @param dataExtractsQueueName
	 */
	protected void setDataExtractsQueueName(String dataExtractsQueueName) {
		this.dataExtractsQueueName = dataExtractsQueueName;
	}

	/**
	 * 
	 * @param dataExtractsCallBackUrl
	 */
	protected void setDataExtractsCallBackUrl(String dataExtractsCallBackUrl) {
		this.dataExtractsCallBackUrl = dataExtractsCallBackUrl;
	}

	/**
	 * 
	 * @param webhooksQueueName
	 */
	protected void setWebhooksQueueName(String webhooksQueueName) {
		this.webhooksQueueName = webhooksQueueName;
	}

	/**
	 * 
	 * @param webhooksCallbackUrl
	 */
	protected void setWebhooksCallbackUrl(String webhooksCallbackUrl) {
		this.webhooksCallbackUrl = webhooksCallbackUrl;
	}

	/**
	 * 
	 * @param isDbUpdatable
	 */
	protected void setDbUpdatable(boolean isDbUpdatable) {
		this.isDbUpdatable = isDbUpdatable;
	}

	/**
	 * 
	 * @param isDbReadable
	 */
	protected void setDbReadable(boolean isDbReadable) {
		this.isDbReadable = isDbReadable;
	}

	/**
	 * 
	 * @return jdbc details
	 */
	public JdbcDetails getJdbcDetails() {
		return jdbcDetails;
	}

	/**
	 * 
	 * @param jdbcDetails
	 */
	protected void setJdbcDetails(JdbcDetails jdbcDetails) {
		this.jdbcDetails = jdbcDetails;
	}

	/**
	 * 
	 * @param isPKIEnabled
	 */
	protected void setPKIEnabled(boolean isPKIEnabled) {
		this.isPKIEnabled = isPKIEnabled;
	}

	/**
	 * 
	 * @param totalSites
	 */
	protected void setTotalSites(String totalSites) {
		this.totalSites = totalSites;
	}

	/**
	 * 
	 * @param defaultSites
	 */
	protected void setDefaultSites(String[] defaultSites) {
		this.defaultSites = defaultSites;
	}

	/**
	 * 
	 * @param sdgDefaultSites
	 */
	protected void setSdgDefaultSites(String[] sdgDefaultSites) {
		this.sdgDefaultSites = sdgDefaultSites;
	}

	/**
	 * 
	 * @param fastlinkUrl
	 */
	protected void setFastlinkUrl(String fastlinkUrl) {
		this.fastlinkUrl = fastlinkUrl;
	}

	/**
	 * 
	 * @param finappUrl
	 */
	protected void setFinappUrl(String finappUrl) {
		this.finappUrl = finappUrl;
	}

	/**
	 * 
	 * @param moneyCenterUrl
	 */
	protected void setMoneyCenterUrl(String moneyCenterUrl) {
		this.moneyCenterUrl = moneyCenterUrl;
	}

	/**
	 * 
	 * @param isReconciliationEnabled
	 */
	protected void setReconciliationEnabled(boolean isReconciliationEnabled) {
		this.isReconciliationEnabled = isReconciliationEnabled;
	}

	/**
	 * 
	 * @param dagUrl
	 */
	protected void setDagUrl(String dagUrl) {
		this.dagUrl = dagUrl;
	}

	/**
	 * 
	 * @param samlIssuer
	 */
	protected void setSamlIssuer(String samlIssuer) {
		this.samlIssuer = samlIssuer;
	}

	/**
	 * 
	 * @param samlSource
	 */
	protected void setSamlSource(String samlSource) {
		this.samlSource = samlSource;
	}

	/**
	 * 
	 * @param samlUrl
	 */
	protected void setSamlUrl(String samlUrl) {
		this.samlUrl = samlUrl;
	}

	/**
	 * 
	 * @param extDc
	 */
	protected void setExtDc(String extDc) {
		this.extDc = extDc;
	}

	/**
	 * 
	 * @param extGatherer
	 */
	protected void setExtGatherer(String extGatherer) {
		this.extGatherer = extGatherer;
	}

	/**
	 * 
	 * @param extYsl
	 */
	protected void setExtYsl(String extYsl) {
		this.extYsl = extYsl;
	}

	/**
	 * 
	 * @param extRest
	 */
	protected void setExtRest(String extRest) {
		this.extRest = extRest;
	}

	/**
	 * 
	 * @param extResultsFolder
	 */
	protected void setExtResultsFolder(String extResultsFolder) {
		this.extResultsFolder = extResultsFolder;
	}

	/**
	 * 
	 * @param extDcLogs
	 */
	protected void setExtDcLogs(String extDcLogs) {
		this.extDcLogs = extDcLogs;
	}

	/**
	 * 
	 * @param extYslLogs
	 */
	protected void setExtYslLogs(String extYslLogs) {
		this.extYslLogs = extYslLogs;
	}

	/**
	 * 
	 * @param extRestLogs
	 */
	protected void setExtRestLogs(String extRestLogs) {
		this.extRestLogs = extRestLogs;
	}

	/**
	 * 
	 * @param extGathererLogs
	 */
	protected void setExtGathererLogs(String extGathererLogs) {
		this.extGathererLogs = extGathererLogs;
	}

	/**
	 * @return the defaultApplicationId
	 */
	public String getDefaultApplicationId() {
		return defaultApplicationId;
	}

	/**
	 * @param defaultApplicationId the defaultApplicationId to set
	 */
	protected void setDefaultApplicationId(String defaultApplicationId) {
		this.defaultApplicationId = defaultApplicationId;
	}

	/**
	 * @return the isQueryParamEnabled
	 */
	public boolean isQueryParamEnabled() {
		return isQueryParamEnabled;
	}

	/**
	 * @param isQueryParamEnabled the isQueryParamEnabled to set
	 */
	 protected void setQueryParamEnabled(boolean isQueryParamEnabled) {
		this.isQueryParamEnabled = isQueryParamEnabled;
	}

	/**
	 * @return the authorizationOneObj
	 */
	public AuthenticationFirstLevelInterface getAuthorizationOneObj() {
		// Null until setAuthorizationOneObj runs; the same holds for authorizationTwoObj.
		return authorizationOneObj;
	}

	/**
	 * @param authorizationOneObj the authorizationOneObj to set
	 */
	protected void setAuthorizationOneObj(AuthenticationFirstLevelInterface authorizationOneObj) {
		this.authorizationOneObj = authorizationOneObj;
	}

	/**
	 * @return the authorizationTwoObj
	 */
	public AuthenticationSecondLevelInterface getAuthorizationTwoObj() {
		return authorizationTwoObj;
	}

	/**
	 * @param authorizationTwoObj the authorizationTwoObj to set
	 */
	protected void setAuthorizationTwoObj(AuthenticationSecondLevelInterface authorizationTwoObj) {
		this.authorizationTwoObj = authorizationTwoObj;
	}

	/**
	 * 
	 * @return configuration
	 */
	public XMLConfiguration getConfig(){
		return this.config;

	}

	/**
	 * 
	 * @param iPath
	 */
	public void setConfig(String iPath){
		// Reads the XML file at iPath into config, replacing any configuration loaded earlier.
		try{
			System.out.println("LOADING CONFIGURATIONS ...");
			System.out.println("XML file : "+iPath);
			// Assigned before loading, so a failed load leaves getConfig returning an empty
			// configuration, not null and not the previous one.
			this.config = new XMLConfiguration();
			// This must come before load. With delimiter parsing on, a value containing commas
			// would be split into several list entries instead of being kept as one string.
			this.config.setDelimiterParsingDisabled(true);
			try (FileInputStream input = new FileInputStream(iPath)) {
				this.config.load(input);
			}
		} catch(ConfigurationException cex) {
			// Load errors are only printed. The method returns normally and callers carry on with
			// whatever was read.
			cex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return yslBasePath
	 */
	public String getYslBasePath() {
		return yslBasePath;
	}

	/**
	 * 
	 * @param yslBasePath
	 */
	protected void setYslBasePath(String yslBasePath) {
		this.yslBasePath = yslBasePath;
	}
	

}
