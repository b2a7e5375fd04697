/*
 * Records one result entry for each passed, failed or skipped TestNG test. When the suite
 * finishes, it writes those entries and the suite's parameters into a pretty-printed XML file and
 * passes that file's path to InitializeSuite.updateResultAPI. onStart derives envName from the
 * config_file system property, reads suiteName from the suite parameters, gets an execution plan
 * id and token from InitializeSuite.createBuildAPI, and copies the suite parameters into hashmap.
 * The test callbacks fill hashset through addIntoResultMap, and onFinish reads hashset, hashmap,
 * token_key and executionPlanId, so it depends on onStart having filled them. When the local host
 * name contains "IN-L", onStart skips build creation and onFinish writes and uploads nothing.
 */
package com.syvitra.syvitraApi.listener;

import com.syvitra.syvitraApi.common.InitializeSuite;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.testng.ISuite;
import org.testng.ISuiteListener;
import org.testng.ITestResult;
import org.testng.TestListenerAdapter;
import org.testng.xml.XmlSuite;

/**
 * This class extends TestListenerAdapter and implements ISuiteListener
 * 
 * This class is used for creating result XML file consisting run details and
 * test result and uploading it through the result API.
 * 
 */
public class CustomListener extends TestListenerAdapter implements ISuiteListener {

	/**
	 * Static, so every instance shares it; onStart sets it from the suiteName suite parameter and
	 * turns spaces into '+'.
	 */
	public static String suiteName;

	/**
	 * Parsed together with token_key from createBuildAPI's comma-separated reply; they stay 0 and
	 * null when the reply is null or onStart skips the build.
	 */
	int executionPlanId;
	String token_key;
	String resultsDir = System.getProperty("user.dir") + "/ResultsXML";
	/**
	 * Fixed when the listener is constructed, so one instance always writes to the same file under
	 * ResultsXML in the working directory.
	 */
	final String resultLoc = resultsDir + "/TestResult" + System.currentTimeMillis() + ".xml";

	/**
	 * Holds one map per test outcome in callback order, which becomes the order of the
	 * TEST_CASE_DETAIL elements; because HashMap equality compares contents, two outcomes with
	 * identical id, name, result, remark and time are kept only once.
	 */
	LinkedHashSet<HashMap<String, String>> hashset = new LinkedHashSet<HashMap<String, String>>();
	/**
	 * Copy of the suite parameters; each key becomes an element name under RUN_ENVIRONMENT_DETAIL.
	 */
	HashMap<String, String> hashmap = new HashMap<String, String>();

	/**
	 * Static and shared; parsed from the config file name in onStart, and any spaces in it are
	 * later turned into '+'.
	 */
	public static String envName;
	String logData = "";

	/**
	 * Builds the remark from the throwable's text, or "Test Failed" when there is none, appends
	 * the context's loggingInfo attribute and stores a FAILED entry; if any step throws, the
	 * exception is printed and the entry is lost.
	 */
	public void onTestFailure(ITestResult tr) {
		try {
			long time = tr.getEndMillis() - tr.getStartMillis();

			String automationId = getAutomationId(tr);
			String testCaseName = getTestCaseName(tr);

			String err = "Test Failed";

			System.out.println("ITextContext::" + tr.getTestContext().getAttribute("loggingInfo"));

			if (tr.getThrowable() != null) {
				err = tr.getThrowable().toString();
			}

			// Long messages keep only their first half: a 150-character message becomes 75
			// characters, and a 101-character one becomes 50.
			if (err != null && err.length() > 100) {
				err = err.substring(0, err.length() / 2);
			}
			
			// Appended after truncation, so the logging info is never shortened; a missing
			// attribute appends the text null.
			err += " ITextContext::" + tr.getTestContext().getAttribute("loggingInfo");

			addIntoResultMap(automationId, testCaseName, "FAILED", err, this.getTime(time));

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}

	/**
	 * There is no exception handling here, unlike onTestFailure, so an error while building the
	 * entry propagates to the caller.
	 */
	public void onTestSuccess(ITestResult tr) {
		long time = tr.getEndMillis() - tr.getStartMillis();

		String automationId = getAutomationId(tr);
		String testCaseName = getTestCaseName(tr);

		addIntoResultMap(automationId, testCaseName, "PASSED", "TEST PASSED", this.getTime(time));
	}

	public void onTestSkipped(ITestResult tr) {
		long time = tr.getEndMillis() - tr.getStartMillis();

		String automationId = getAutomationId(tr);
		String testCaseName = getTestCaseName(tr);

		addIntoResultMap(automationId, testCaseName, "SKIPPED", "TEST SKIPPED", this.getTime(time));
	}

	/**
	 * Splits the duration into whole hours, leftover minutes and leftover seconds, dropping
	 * milliseconds: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s, so "01:02:05".
	 * Hours do not wrap at 24 and grow past two digits when needed.
	 */
	public String getTime(long milliSeconds) {
		String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(milliSeconds),
				TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
				TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
		return hms;
	}

	/**
	 * Splits the method description on '-', ':' or '_' and returns the first piece when there are
	 * at least two: "TC101-Login check" gives "TC101". A null description, one with no separator,
	 * or one like "TC101-" (whose trailing empty piece split discards) gives "Not Found".
	 */
	public String getAutomationId(ITestResult testNGTestresult) {
		String autoId = "Not Found";
		String desc = testNGTestresult.getMethod().getDescription();
		if (desc != null) {
			String[] description = desc.split("-|\\:|\\_");
			if (description.length > 1) {
				autoId = description[0];
			}
		}
		return autoId;
	}

	/**
	 * The keys written here must match the keys onFinish reads back for each TEST_CASE_DETAIL
	 * child.
	 */
	public void addIntoResultMap(String automationId, String testCaseName, String result, String remark, String time) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("automation Id", automationId);
		hashMap.put("test case name", testCaseName);
		hashMap.put("test result", result);
		hashMap.put("remarks", remark);
		hashMap.put("time", time);
		hashset.add(hashMap);
	}

	public void onStart(ISuite isuite) {
		
		try {
			
			// Expects a config_file system property whose file name, minus the .properties
			// extension, holds the environment after the first underscore, e.g.
			// "config_qa.properties" gives "qa". A missing property or a name without '_' throws,
			// is printed, and leaves envName unchanged; the build is still created.
			Path p = Paths.get(System.getProperty("config_file"));
			String file = p.getFileName().toString();
			
			System.out.println("config file name is"+file);
			file = file.replace(".properties", "");
			file = file.replace(".Properties", "");
			envName = file.split("_")[1];
			
		} catch (Exception e) {
			System.out.println("Exception in getting env name from config file in listener " + e.getMessage());
		}

		// Swallowed by the empty catch below, any failure here leaves the plan id, token and
		// parameter copy unset; one such failure is a missing suiteName parameter, which makes
		// contains throw.
		try {

			String hostName = InetAddress.getLocalHost().getHostName();
			if (!hostName.contains("IN-L")) {
				XmlSuite suite = isuite.getXmlSuite(); // gives the suite
				Map<String, String> listParam = suite.getAllParameters();
				suiteName = listParam.get("suiteName");
				if (suiteName.contains(" "))
					suiteName = suiteName.replaceAll(" ", "+");
				// Spaces become '+', so "Smoke Suite" becomes "Smoke+Suite"; envName can still be
				// null here if parsing failed above.
				if (envName != null && envName.contains(" "))
					envName = envName.replaceAll(" ", "+");

				String epidAndToken = InitializeSuite.createBuildAPI();

				if (epidAndToken != null) {
					// Expects "id,token"; if the first part does not parse as an int, the
					// exception ends onStart before the parameters are copied.
					String[] val = epidAndToken.split(",");
					executionPlanId = Integer.parseInt(val[0]);
					token_key = val[1];
				}

				Set<Entry<String, String>> entryS = listParam.entrySet();

				for (Entry<String, String> entry : entryS) {
					hashmap.put(entry.getKey(), entry.getValue());
				}
			} else {
				System.out.println(
						"Local execution, results will not be stored in report dashboard.");
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Assembles TEST_RUN_DETAIL with the token, a RUN_ENVIRONMENT_DETAIL section and one
	 * TEST_CASE_DETAIL per stored entry, writes it to resultLoc, then uploads it with
	 * executionPlanId.
	 */
	public void onFinish(ISuite suite) {
		try {

			String hostName = InetAddress.getLocalHost().getHostName();
			if (!hostName.contains("IN-L")) {
				Element root = new Element("TEST_RUN_DETAIL");

				Element key_node = new Element("TOKEN_KEY");
				key_node.addContent(token_key);
				root.addContent(key_node);

				Element runEnvironmentDetail = new Element("RUN_ENVIRONMENT_DETAIL");
				Set<Entry<String, String>> set = hashmap.entrySet();

				for (Entry<String, String> entry : set) {
					// Parameter keys are used directly as element names; JDOM rejects keys that
					// are not legal XML names, and that exception lands in the outer catch, so no
					// file is written or uploaded.
					Element e = new Element(entry.getKey());
					e.addContent(entry.getValue());
					runEnvironmentDetail.addContent(e);
				}

				root.addContent(runEnvironmentDetail);

				Iterator<HashMap<String, String>> itr = hashset.iterator();
				while (itr.hasNext()) {
					HashMap<String, String> hashMap = itr.next();

					Element rootInner = new Element("TEST_CASE_DETAIL");

					Element child = new Element("AUTOMATION_ID");
					child.addContent(hashMap.get("automation Id"));

					Element child1 = new Element("TEST_CASE_NAME");
					child1.addContent(hashMap.get("test case name"));

					Element child2 = new Element("TEST_RESULT");
					child2.addContent(hashMap.get("test result"));

					Element child3 = new Element("REMARKS");
					child3.addContent(hashMap.get("remarks"));

					Element child4 = new Element("TIME");
					child4.addContent(hashMap.get("time"));

					rootInner.addContent(child);
					rootInner.addContent(child1);
					rootInner.addContent(child2);
					rootInner.addContent(child3);
					rootInner.addContent(child4);

					root.addContent(rootInner);
				}

				Document doc = new Document();
				doc.setRootElement(root);

				XMLOutputter outputter = new XMLOutputter();
				outputter.setFormat(Format.getPrettyFormat());
				try {

					File file = new File(resultLoc);
					// Only the immediate parent directory is created with mkdir, which is enough
					// when the working directory exists.
					File fDir = new File(file.getParent());
					if (!fDir.exists()) {
						new File((new File(resultLoc)).getParent()).mkdir();
					}
					FileWriter writer = new FileWriter(new File(resultLoc));
					outputter.output(doc, writer);
					writer.close();

				} catch (IOException e) {
					System.out.println(e.getLocalizedMessage());
				}

				// Runs even when writing failed, because the IOException is caught separately
				// above.
				try {
					InitializeSuite.updateResultAPI(executionPlanId, resultLoc);

				} catch (Exception e) {
					System.out.println("Exception : " + e.getLocalizedMessage());
				}
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Joins the fully qualified class name, method name and "--Params:", then puts each parameter
	 * on its own line: login in com.x.LoginTest with "a" and 5 gives
	 * "com.x.LoginTest.login--Params:\na\n5". With no parameters, the name ends in "--Params:".
	 */
	public String getTestCaseName(ITestResult tr) {
		String name = "";
		name = tr.getMethod().getTestClass().getName() + "." + tr.getMethod().getMethodName();
		try {
			name = name + "--Params:";
			Object[] arr = tr.getParameters();
			for (Object param : arr) {
				name = name + "\n" + param;
			}
			return name;
		} catch (Exception e) {

		}

		return name;
	}
}
