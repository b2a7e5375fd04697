/*
 * Runs an inner TestNG suite of a sample class with the two reporting listeners and checks what
 * they leave behind: the newest results XML, its uploaded copy under target/dashboard, the failure
 * counters of Base and Initializer, and whether the user is unregistered after a class. run builds
 * the suite in code with the default listeners switched off, so only CustomListener and
 * SyvitraApiListener report.
 */
package com.syvitra.syvitraApi.listener;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.syvitra.listenersample.SamplePasses;
import com.syvitra.listenersample.SampleResults;
import com.syvitra.syvitraApi.FlowSupport;
import com.syvitra.syvitraApi.common.Base;
import com.syvitra.syvitraApi.common.Initializer;
import com.syvitra.syvitraApi.utils.apiUtils.ProviderAccountUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.testng.TestNG;
import org.testng.annotations.Test;
import org.testng.xml.XmlClass;
import org.testng.xml.XmlSuite;
import org.testng.xml.XmlTest;

/**
 * The reporting listeners on an inner suite run the way a test writer's suite runs.
 */
public class ListenerTest extends FlowSupport {

	@Test
	public void resultXmlIsWrittenAndUploadedWithEveryTest() throws Exception {
		start();
		// The counter is static and outlives single runs, so the check is made relative to its
		// value before the inner run.
		int failedBefore = Base.testFailedCount;
		run(SampleResults.class);

		File[] results = new File("ResultsXML").listFiles();
		// Earlier runs leave files in ResultsXML, so the newest file by modification time is taken
		// as the one this run wrote.
		File newest = Collections.max(Arrays.asList(results), Comparator.comparing(File::lastModified));
		String xml = new String(Files.readAllBytes(newest.toPath()), "UTF-8");
		assertTrue(xml.contains("<suiteName>Inner suite</suiteName>"), xml);
		for (String row : new String[] { "<AUTOMATION_ID>TC1</AUTOMATION_ID>", "<TEST_RESULT>PASSED</TEST_RESULT>",
				"<TEST_RESULT>FAILED</TEST_RESULT>", "<TEST_RESULT>SKIPPED</TEST_RESULT>",
				"<REMARKS>java.lang.AssertionError: failed on purpose ITextContext::" }) {
			assertTrue(xml.contains(row), row + " in " + xml);
		}
		File uploaded = null;
		// Looks in every plan folder for a file with the same name, keeping the last match. The
		// uploaded copy must read the same as the results XML.
		for (File plan : new File("target/dashboard").listFiles()) {
			uploaded = new File(plan, newest.getName()).exists() ? new File(plan, newest.getName()) : uploaded;
		}
		assertEquals(new String(Files.readAllBytes(uploaded.toPath()), "UTF-8"), xml);

		// SampleResults has one failing test, so the total rises by one and the class's own count
		// is one.
		assertEquals(Base.testFailedCount, failedBefore + 1);
		assertEquals(Initializer.classTestcaseFailedMap.get("SampleResults"), Integer.valueOf(1));
	}

	@Test
	public void userOfAClassWithFailuresIsKeptWhenUnregisteringIsRequired() throws Exception {
		start("unRegisterUserRequired=true");
		// With unregistering required, a class that had a failure leaves the user registered, so
		// the session still answers 200. After a class with only passes, the user is unregistered
		// and the same session gets 401.
		run(SampleResults.class);
		assertEquals(new ProviderAccountUtils().getAllProviderAccounts(session()).statusCode(), 200);
		run(SamplePasses.class);
		assertEquals(new ProviderAccountUtils().getAllProviderAccounts(session()).statusCode(), 401);
	}

	private static void run(Class<?> testClass) {
		XmlSuite suite = new XmlSuite();
		suite.setName("Inner suite");
		// The suiteName parameter matches the name that the results XML is checked for.
		suite.setParameters(Collections.singletonMap("suiteName", "Inner suite"));
		suite.setListeners(Arrays.asList(CustomListener.class.getName(), SyvitraApiListener.class.getName()));
		new XmlTest(suite).setXmlClasses(Collections.singletonList(new XmlClass(testClass)));
		TestNG testng = new TestNG();
		// With the default listeners off, only the two listed listeners react to the inner run.
		testng.setUseDefaultListeners(false);
		testng.setXmlSuites(Collections.singletonList(suite));
		testng.run();
	}
}
