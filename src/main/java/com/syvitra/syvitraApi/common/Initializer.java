/*
 * Loads a properties file into the shared Configuration singleton, then uses those values to log
 * in. init first stores plain settings, JWT, JDBC and RestAssured details. It then gets a cobrand
 * token through the first-level authorization object, one token per sub-brand, and a user token by
 * login or registration. The order matters because each login step reads values an earlier step
 * stored, such as the base path and the authorization objects. The final cobrand Session replaces
 * the first one so that it carries both tokens. switchToDiffy and switchToBase later change
 * RestAssured's global port using the same loaded properties.
 */
package com.syvitra.syvitraApi.common;

import com.syvitra.syvitraApi.authentication.AuthenticationFactory;
import com.syvitra.syvitraApi.pojo.Cobrand;
import com.syvitra.syvitraApi.pojo.HttpMethodParameters;
import com.syvitra.syvitraApi.pojo.JdbcDetails;
import com.syvitra.syvitraApi.pojo.Session;
import com.syvitra.syvitraApi.pojo.User;
import com.syvitra.syvitraApi.utils.apiUtils.UserUtils;
import com.syvitra.syvitraApi.utils.commonUtils.CommonUtils;
import com.syvitra.syvitraApi.utils.commonUtils.PropertyFileUtil;

import io.restassured.RestAssured;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jose4j.lang.JoseException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Reporter;

/**
 * This class contains methods responsible for initializing the session. It retrieves the cobrand
 * details, user details, Rest Assured Details, JWT Details and fetches the cobrand and user tokens
 */
public class Initializer {

    private static Logger logger =  LoggerFactory.getLogger(Initializer.class);

    /**
     * Every populate step writes into this singleton and the login steps read from it, so init's
     * results are visible wherever Configuration.getInstance is used.
     */
    private static Configuration configurationObj = Configuration.getInstance();

    public static Map<String, Integer> classTestcaseFailedMap = new HashMap<>();

    /**
     * init replaces this with the loaded file, and the helpers and port-switch methods read this
     * field rather than a parameter, so they must run after init has assigned it.
     */
    private static Properties configProperties = new Properties();

    /**
     * Must run before any API call. Any RuntimeException from a step is logged and rethrown with
     * the message prefixed, so one bad property stops the whole setup.
     */
    protected static void init(String configFile) throws JoseException {
        try {
            PropertyFileUtil propertyFileUtil = new PropertyFileUtil();

            configProperties = propertyFileUtil.loadParameters(configFile);

            // Only stored here; populateRestAssuredDetails applies the same URL_ENCODING value to
            // RestAssured itself.
            configurationObj.setUrlEncoding(configProperties.getProperty("URL_ENCODING"));

            // Example: BASE_URI X and PORT 8443 give X:8443/ysl/, to which each cobrand or
            // sub-brand name is appended to form its login path.
            configurationObj.setYslBasePath(configProperties.getProperty("BASE_URI")
                + ":" + configProperties.getProperty("PORT")
                    + "/ysl/");

            // Reads the configProperties field, so it must follow the load above.
            populateJwtDetails();

            configurationObj.setDataExtractsQueueName(configProperties
                    .getProperty("DATAEXTRACTS_QUEUE_NAME"));
            configurationObj.setDataExtractsCallBackUrl(configProperties
                    .getProperty("DATAEXTRACTS_CALLBACKURL"));

            configurationObj.setWebhooksQueueName(configProperties
                    .getProperty("WEBHOOKS_QUEUE_NAME"));
            configurationObj.setWebhooksCallbackUrl(configProperties
                    .getProperty("WEBHOOKS_CALLBACKURL"));

            configurationObj.setTotalSites(configProperties
                    .getProperty("TOTALSITES"));

            // A value such as a,b,c becomes a three-element array; a missing key stores null
            // rather than an empty array.
            configurationObj.setDefaultSites(
                    configProperties.getProperty(
                            "DEFAULT_SITES") != null ? configProperties
                                            .getProperty("DEFAULT_SITES")
                                            .split(",") : null
                    );

            configurationObj.setSdgDefaultSites(
                    configProperties.getProperty(
                            "SDG_DEFAULT_SITES") != null ? configProperties
                                            .getProperty("SDG_DEFAULT_SITES")
                                            .split(",") : null
            );

            configurationObj.setFastlinkUrl(configProperties.getProperty("FASTLINK_URL"));
            configurationObj.setFinappUrl(configProperties.getProperty("FINAPP_UPL"));
            configurationObj.setMoneyCenterUrl(configProperties
                    .getProperty("MONEYCENTER_URL"));
            // Boolean.parseBoolean gives false for a missing key or any value other than true (in
            // any case), so these flags default to off.
            configurationObj.setReconciliationEnabled(Boolean.parseBoolean(
                    configProperties.getProperty("IS_RECONCILIATION_ENABLED")));
            configurationObj.setDagUrl(configProperties.getProperty("DAG_URL"));
            configurationObj.setSamlIssuer(configProperties.getProperty("SAML_ISSUER"));
            configurationObj.setSamlSource(configProperties.getProperty("SAML_SOURCE"));
            configurationObj.setSamlUrl(configProperties.getProperty("SAML_URL"));
            configurationObj.setExtDc(configProperties.getProperty("EXT_DC"));
            configurationObj.setExtGatherer(configProperties.getProperty("EXT_GATHERER"));
            configurationObj.setExtYsl(configProperties.getProperty("EXT_YSL"));
            configurationObj.setExtRest(configProperties.getProperty("EXT_REST"));
            configurationObj.setExtResultsFolder(configProperties.getProperty("EXT_RESULTSFOLDER"));
            configurationObj.setExtDcLogs(configProperties.getProperty("EXT_DC_LOGS"));
            configurationObj.setExtYslLogs(configProperties.getProperty("EXT_YSL_LOGS"));
            configurationObj.setExtRestLogs(configProperties.getProperty("EXT_REST_LOGS"));
            configurationObj.setExtGathererLogs(configProperties.getProperty("EXT_GATHERER_LOGS"));
            configurationObj.setPKIEnabled(Boolean.parseBoolean(
                    configProperties.getProperty("ISPKI_ENABLED")));

            // Sets the DB flags and connection details from the same properties before any login
            // request is made.
            populateJdbcDetails();

            // RestAssured's global URL encoding and port are set here, before the token requests
            // below are sent.
            populateRestAssuredDetails();

            AuthenticationFactory authFactory = AuthenticationFactory.getInstance();

            // Both objects must be stored before getCobrandSessionObj, which calls
            // getAuthorizationOneObj to fetch tokens.
            configurationObj.setAuthorizationOneObj(authFactory.getFirstLevelAuthObj());
            configurationObj.setAuthorizationTwoObj(authFactory.getSecondLevelAuthObj());

            // At this point the session holds only the cobrand token; it is replaced below once a
            // user token exists.
            configurationObj.setCobrandSessionObj(getCobrandSessionObj());

            configurationObj.setSubBrandSessionObjList(getSubBrandSessionObjList());

            // Must follow the cobrand login, because the user login or registration below needs
            // the cobrand session token.
            populateUserDetails(configProperties);

            String userSessionToken = null;

            UserUtils userUtilsObj = new UserUtils();

            // A static user that is not on its first run logs in with the configured name;
            // otherwise a user is registered, which for a non-static user uses the timestamped
            // name from populateUserDetails.
            if (configurationObj.isUserStatic()  & !configurationObj.isFirstRun()) {
                userSessionToken = userUtilsObj
                        .userLogin(configurationObj.getUserObj(),
                                configurationObj.getCobrandSessionObj().getCobSession());
            } else {
                userSessionToken = userUtilsObj
                        .userRegistration(configurationObj.getCobrandSessionObj().getCobSession(),
                                configurationObj.getUserObj());
            }

            // Copies the cobrand token and path and adds the user token, so later code reads both
            // from getCobrandSessionObj.
            Session session = new Session(configurationObj.getCobrandSessionObj().getCobSession(),
                    userSessionToken, configurationObj.getCobrandSessionObj().getPath());

            configurationObj.setCobrandSessionObj(session);

            CommonUtils commonUtils = new CommonUtils();

            configurationObj.setQueryParamEnabled(commonUtils.isQueryParamEnabled());
            configurationObj.setDefaultApplicationId(commonUtils.getApplicationID());

            // The form set is chosen by LoginFormFactory from the hybrid flag in the same
            // Configuration, after the sessions exist.
            createLoginForms();


        } catch (RuntimeException e) {
            // The rethrown exception carries the original message text but not the original
            // exception as its cause, so the stack trace appears only in the printStackTrace
            // output.
            System.out.println("Exception occured while initializing cobrand/subbrand"
                    + e.getMessage() + "... Terminating execution");
            Reporter.log("Exception while initializing Cobrand and user.");
            e.printStackTrace();
            throw new RuntimeException("Exception occured while initializing cobrand/subbrand"
                    + e.getMessage() + "... Terminating execution");
        }

    }


    /**
     * The method populates the username and the password of the user in the Configuration Object.
     *
     * @param configProperties - The Properties object containing the previously loaded
     *                         properties.
     */
    private static void populateUserDetails(Properties configProperties) {

        // USER_DETAILS is read as username,password. Index 1 is used in both branches, so a value
        // without a comma throws ArrayIndexOutOfBoundsException and a missing key throws
        // NullPointerException, both rethrown by init.
        String[] userDetails = configProperties.getProperty("USER_DETAILS").split(",");

        User user = new User();

        if (configurationObj.isUserStatic()) {
            user.setUsername(userDetails[0]);
        } else {
            // Example: a clock reading of 123456 gives YSL123456, so each dynamic run registers a
            // new name; the configured username is ignored in this case.
            user.setUsername("YSL" + System.currentTimeMillis());
        }

        user.setPassword(userDetails[1]);

        configurationObj.setUserObj(user);
    }


    /**
     * The method populates the JWT details in the Configuration Object.
     */

    private static void populateJwtDetails() {

        // Values are stored exactly as read; a missing key stores null.
        configurationObj.setJwtKey(configProperties.getProperty("JWTKEY"));
        configurationObj.setPdvJwtKey(configProperties.getProperty("PDV_JWTKEY"));
        configurationObj.setPdvCobrand(configProperties.getProperty("PDV_COBRAND"));
        configurationObj.setRsaPrivateKey(configProperties.getProperty("RSA_PRIVATE_KEY"));
        configurationObj.setPdvRsaPrivateKey(configProperties.getProperty("PDV_RSA_PRIVATE_KEY"));

    }

    /**
     * Stores the DB read and write flags and a JdbcDetails built from five raw property strings;
     * the port stays a string and nothing is checked here.
     */
    private static void populateJdbcDetails() {

        configurationObj.setDbUpdatable(Boolean.parseBoolean(
                configProperties.getProperty("ISDB_UPDATABLE")));
        configurationObj.setDbReadable(Boolean.parseBoolean(
                configProperties.getProperty("ISDB_READABLE")));

        JdbcDetails jdbcDetails = new JdbcDetails();

        jdbcDetails.setJdbcServer(configProperties.getProperty("JDBCSERVER"));
        jdbcDetails.setJdbcPort(configProperties.getProperty("JDBCPORT"));
        jdbcDetails.setJdbcId(configProperties.getProperty("JDBCID"));
        jdbcDetails.setJdbcType(configProperties.getProperty("JDBCTYPE"));
        jdbcDetails.setEnv(configProperties.getProperty("ENV"));

        configurationObj.setJdbcDetails(jdbcDetails);
    }

    /** This method retrieves the cobrand details from the properties file and
     * calls the getLoginToken method of authentication layer to fetch the cobrand token.
     * Calls a createCobrandLoginJson method to create the  requestBody JSON.
     *
     * @return Returns the cobrand session holding the token and the cobrand path. Also,
     *         throws RuntimeException in case the cobrand details are missing or invalid.
     */
    private static Session getCobrandSessionObj() {

        Cobrand cobrand = null;

        // Throws RuntimeException for a null or malformed COBRAND_DETAILS, which init turns into a
        // terminating error.
        cobrand = getCobrandObject(configProperties.getProperty("COBRAND_DETAILS"));

        String cobSession = null;
        HttpMethodParameters httpParms = new HttpMethodParameters();
        String bodyParams = null;

        bodyParams = createCobrandLoginJson(cobrand);

        httpParms.setBodyParams(bodyParams);

        // The login path is the base path plus the cobrand name: X:8443/ysl/ plus cb1 gives
        // X:8443/ysl/cb1. The same string is both the request target and the Session path.
        cobSession = configurationObj.getAuthorizationOneObj().getLoginToken(httpParms,
                configurationObj.getYslBasePath() + cobrand.getCobrandName());
        // The user token stays null until init replaces this Session after the user step.
        Session session = new Session(cobSession,null ,configurationObj.getYslBasePath()
                + cobrand.getCobrandName());

        return  session;
    }


    /** This method retrieves the subBrand details from the properties file and
     * calls the getLoginToken method of authentication layer to fetch the subBrand token.
     * Calls a createCobrandLoginJson method to create the  requestBody JSON.
     *
     * @return Returns the list of subBrand sessions holding the tokens and the subBrand paths.
     */
    private static List<Session> getSubBrandSessionObjList() {

        List<Cobrand> subBrandObjList = null;

        subBrandObjList = getSubBrandObjList(configProperties.getProperty(
                "SUBBRAND_DETAILS"));

        List<Session> subBrandSessionObjList = new ArrayList<Session>();

        // Sends one login request per sub-brand, in the order listed in the property; a missing
        // SUBBRAND_DETAILS yields an empty list and no requests.
        for (Cobrand cobrand : subBrandObjList) {

            String cobSession = null;
            HttpMethodParameters httpParms = new HttpMethodParameters();
            String bodyParams = null;

            bodyParams = createCobrandLoginJson(cobrand);

            httpParms.setBodyParams(bodyParams);

            cobSession = configurationObj.getAuthorizationOneObj().getLoginToken(httpParms,
                    configurationObj.getYslBasePath() + cobrand.getCobrandName());
            Session session = new Session(cobSession,null ,
                    configurationObj.getYslBasePath() + cobrand.getCobrandName());

            subBrandSessionObjList.add(session);

        }
        return subBrandSessionObjList;
    }


    /** This method creates a JSON request body of cobrand login from
     * the cobrand login, cobrand password
     * and locale and wraps it under the "cobrand" key.
     *
     * @return Returns the request body as a string.
     */
    private static String  createCobrandLoginJson(Cobrand cobrandObj) {

        JSONObject cobrandLoginJson = new JSONObject();
        JSONObject cobrandObject =  new JSONObject();

        // Produces {"cobrand":{loginKey:login, passwordKey:password, localeKey:locale}}, where the
        // three key names come from the Cobrand object rather than from this method.
        cobrandObject.put(cobrandObj.getCobrandLoginKey(), cobrandObj.getCobrandLogin());
        cobrandObject.put(cobrandObj.getCobrandPasswordKey(), cobrandObj.getCobrandPassword());
        cobrandObject.put(cobrandObj.getLocaleKey(), cobrandObj.getLocale());

        cobrandLoginJson.put("cobrand", cobrandObject);

        return cobrandLoginJson.toString();
    }

    /**
     * This method creates a cobrand object using
     * cobrandName,cobrandLogin and cobrandPassword.
     *
     * @return cobrand object
     */
    private static Cobrand getCobrandObject(String cobrandDetails) {
        Cobrand cobrandObj = new Cobrand();
        String[] cobrandInfoArr = null;
        String[] cobrandData = null;

        // Expects name:login:password. With a comma, only the first entry is parsed and the rest
        // are logged as an error but ignored, so a:b:c,d:e:f yields cobrand a. A password
        // containing a colon gives four parts, and an empty trailing part such as a:b: gives two
        // because split drops trailing empties; both are rejected below.
        if (cobrandDetails != null) {
            if (cobrandDetails.contains(",")) {
                cobrandInfoArr = cobrandDetails.split(",");
                cobrandData = cobrandInfoArr[0].split(":");
                if (cobrandInfoArr.length > 1) {
                    logger.error("Mutliple cobrands are not allowed.");
                }
            } else if (cobrandDetails != null) {
                cobrandData = cobrandDetails.split(":");
            }

            if (cobrandData != null && cobrandData.length == 3) {
                cobrandObj.setCobrandName(cobrandData[0]);
                cobrandObj.setCobrandLogin(cobrandData[1]);
                cobrandObj.setCobrandPassword(cobrandData[2]);
                // The parsed cobrand is also stored in Configuration, as well as returned for the
                // login.
                configurationObj.setCobrandObj(cobrandObj);
                return cobrandObj;
            }
            throw new RuntimeException("Invalid cobrand Details. Cobrand details " +
                    "should be in the format of cobrandName:cobrandLogin:cobrandPassword");
        }
        throw new RuntimeException("Cobrand Details can't be null");
    }

    /**
     * This method returns a subBrand object list using
     * subBrandName,subBrandLogin and subBrandPassword.
     *
     * @return subBrand object list
     */

    private static List<Cobrand> getSubBrandObjList(String subBrandDetails) {
        // The list is stored in Configuration even when empty.
        List<Cobrand> subBrandObjList = new ArrayList<Cobrand>();

        if (subBrandDetails != null) {

            String[] subBrandInfoArr = subBrandDetails.split(",");
            for (int i = 0; i < subBrandInfoArr.length; i++) {
                // Unlike the cobrand parser, entries are not length-checked. x:l1:p1,y:l2:p2 gives
                // sub-brands x and y, but an entry with fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and parts after the third are ignored.
                String[] subBrandData = subBrandInfoArr[i].split(":");

                Cobrand subBrandObj = new Cobrand();

                subBrandObj.setCobrandName(subBrandData[0]);
                subBrandObj.setCobrandLogin(subBrandData[1]);
                subBrandObj.setCobrandPassword(subBrandData[2]);

                subBrandObjList.add(subBrandObj);
            }
        }
        configurationObj.setSubBrandObjList(subBrandObjList);
        return subBrandObjList;

    }

    private static void createLoginForms(){

        LoginFormFactory loginFormFactory = new LoginFormFactory();
        LoginFormAbstractClass loginFormAbstractClassObj =
                loginFormFactory.getLoginFormObject();

        // The chosen form is a singleton, so createAllLoginForms acts on the same instance any
        // later getLoginFormObject call returns for the same hybrid flag.
        loginFormAbstractClassObj.createAllLoginForms();
    }

    /**
     * This method sets the relevant variables that REST Assured can use, like URL encoding and port.
     */
    private static void populateRestAssuredDetails() {

        // true in any case enables encoding; a missing key or any other value disables it.
        RestAssured.urlEncodingEnabled =
                Boolean.parseBoolean(configProperties.getProperty("URL_ENCODING"));

        // An empty PORT leaves RestAssured on its default port; a missing PORT fails init here.
        if (!configProperties.getProperty("PORT")
                .isEmpty()) {
            RestAssured.port = Integer.parseInt(configProperties.getProperty("PORT"));
        }
    }
    public static void switchToDiffy(){
        // Changes the global RestAssured port, so every later request goes to diffyPort until
        // switchToBase; with diffy disabled nothing changes. A missing diffyPort key makes
        // Integer.parseInt throw NumberFormatException.
        if(configurationObj.isDiffyEnabled()){
            RestAssured.port = Integer.parseInt(
                    configProperties.getProperty("diffyPort"));
        }
    }
    /**
     * Restores PORT after switchToDiffy, so only when diffy is enabled; otherwise the port is left
     * unchanged.
     */
    public static void switchToBase(){
        if(configurationObj.isDiffyEnabled()){
            if (!configProperties.getProperty("PORT").isEmpty()) {
                RestAssured.port = Integer.parseInt(configProperties.getProperty("PORT"));
            }
        }
    }
}
