/*
 * Holds provider account status strings as public constants, each equal to its own field name. The
 * values match those in AccountStatus one for one, so a status string compares equal under either
 * class.
 */
package com.syvitra.syvitraApi.constants;

/** Account Status Constants */
public class ProviderAccountStatus {
    public static final String FAILED = "FAILED";
    public static final String SUCCESS = "SUCCESS";

    public static final String IN_PROGRESS = "IN_PROGRESS";
    public static final String PARTIAL_SUCCESS = "PARTIAL_SUCCESS";


    /**
     * These refresh and timeout outcomes are separate values from FAILED and SUCCESS, so a check
     * for one never matches another.
     */
    public static final String REFRESH_TIMED_OUT = "REFRESH_TIMED_OUT";
    public static final String INSTANT_REQUEST_TIMEOUT = "INSTANT_REQUEST_TIMEOUT";
    public static final String REFRESH_TRIGGERED = "REFRESH_TRIGGERED";
    public static final String REFRESH_ALREADY_IN_PROGRESS = "REFRESH_ALREADY_IN_PROGRESS";
    public static final String REFRESH_COMPLETED = "REFRESH_COMPLETED";
    public static final String PARTIAL_COMPLETE = "PARTIAL_COMPLETE";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String REQUEST_TIME_OUT = "REQUEST_TIME_OUT";

	
}
