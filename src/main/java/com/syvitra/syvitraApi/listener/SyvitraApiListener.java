/*
 * Prints a banner to standard output when each test starts, passes, fails or is skipped. On
 * failure it also increments the static Base.testFailedCount and a per-class counter in
 * Initializer.classTestcaseFailedMap, then prints the throwable. Those counters therefore grow
 * with each failure reported to this listener and are shared with the classes that own them.
 */
package com.syvitra.syvitraApi.listener;

import com.syvitra.syvitraApi.common.Base;
import com.syvitra.syvitraApi.common.Initializer;

import org.testng.ITestResult;
import org.testng.TestListenerAdapter;

public class SyvitraApiListener extends TestListenerAdapter {

	@Override
	public void onTestStart(ITestResult tr) {
		System.out.println("============================================================================================================================");
		System.out.println("STARTED - " + tr.getTestClass().getName() + "#" + tr.getName());
		System.out.println("============================================================================================================================");
		
	}

	@Override
	public void onTestSuccess(ITestResult tr) {
		System.out.println("============================================================================================================================");
		System.out.println("PASSED - " + tr.getTestClass().getName() + "#" + tr.getName());
		System.out.println("============================================================================================================================");
	}

	@Override
	public void onTestFailure(ITestResult tr) {
		System.out.println("============================================================================================================================");
		System.out.println("FAILED - " + tr.getTestClass().getName() + "#" + tr.getName());
		
		Base.testFailedCount++;
		System.out.println("testFailedCount value in onTestFailure() is::" + Base.testFailedCount);
		String fullyQualifiedClassName = tr.getTestClass().getName();
		
		// Keeps the text after the last dot, so "com.x.LoginTest" gives "LoginTest"; with no dot,
		// lastIndexOf returns -1 and the whole name is kept. Classes sharing a simple name in
		// different packages therefore share one counter.
		String className = fullyQualifiedClassName.substring(
				fullyQualifiedClassName.lastIndexOf(".") + 1);
		
		System.out.println("class name is::" + className);
		
		// The first failure for a class stores 1, and each later failure adds 1 to the stored
		// count.
		if(Initializer.classTestcaseFailedMap.containsKey(className)) {
			
			Initializer.classTestcaseFailedMap.put(className, Initializer.classTestcaseFailedMap.get(className) + 1);
		} else {
			
			Initializer.classTestcaseFailedMap.put(className, 1);
		}
		
		System.out.println("============================================================================================================================");
		
		 System.out.println("============================================================================================================================");
	     System.out.println("FAILURE REASON");
	     // Prints the throwable's toString, or null when the failure carries no throwable.
	     System.out.println(tr.getThrowable());
	        System.out.println("============================================================================================================================");
	}

	@Override
	public void onTestSkipped(ITestResult tr) {
		System.out.println("============================================================================================================================");
		System.out.println("SKIPPED - " + tr.getTestClass().getName() + "#" + tr.getName());
		System.out.println("============================================================================================================================");
	}
}
