/*
 * Expands callback markers of the form ';name(args)' in a text, working from the rightmost marker
 * leftward until none remain. transformInput drives processCallbacks and then unescapes '\(' and
 * '\)'. processCallbacks finds a public method of this class by name, calls one of the date
 * helpers, and recurses on the rebuilt text. The helpers compute values from the current clock, so
 * the same input can expand differently on different days.
 */
package com.syvitra.syvitraApi.sdg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CallBacks {
	/**
	 * Group 1 is greedy, so the match takes the last ';' that is followed by a name and '('. Group
	 * 3 stops at the first ')' with no backslash before it, which lets an argument carry '\)'. The
	 * ';' itself is dropped: 'x;getModifiedYear(1)y' gives 'x', 'getModifiedYear', '1' and 'y'.
	 */
	private static final Pattern CALLBACK = Pattern.compile(
			"(.*);([\\w\\.+-]+)\\((.*?)(?<!\\\\)\\)(.*)",
			Pattern.DOTALL);
	/**
	 * Unescaping runs only after every marker is expanded, so an escaped parenthesis cannot end an
	 * argument list early.
	 */
	public static Object transformInput(String pInput)
    {
		Object out = processCallbacks(pInput);
		if(out instanceof String)
		{
			out = ((String) out).replaceAll("\\\\\\(", "(");
			out = ((String) out).replaceAll("\\\\\\)", ")");
		}
		return out;
    }
    
    @SuppressWarnings("rawtypes")
	public static <T> Object processCallbacks(String pInput)
    {
        if (pInput == null)
            return null;
        Matcher m = CALLBACK.matcher(pInput);        
        if (!m.matches())
        	return pInput;
        
        String textBeforeCB = m.group(1);
        String cbName = m.group(2);
        String cbArgs = m.group(3);
        String textAfterCB  = m.group(4);
        
        Method method = getMethod(CallBacks.class, cbName);
        // A name no method matches is no callback: its text is kept, the text before it resolved.
        if (method == null)
        	return processCallbacks(textBeforeCB) + pInput.substring(textBeforeCB.length());
        // Arguments are split on every comma with no trimming, so an argument cannot contain a
        // comma, and text after a comma keeps its leading space.
        String[] args = cbArgs.split(",");
        Object value=null;
        Object clazz=null;
         Class[] c = method.getParameterTypes();
		// Any exception in the branches below is printed and leaves value null.
		if(method.getName().startsWith("getModifiedDate"))
        {
       		   
        		 try {
        			clazz = CallBacks.class.newInstance();
    				// Only 'true', in any case, adds the time suffix; ' true' with a leading space
    				// parses as false.
    				value = CallBacks.getModifiedDate(args[0],Boolean.parseBoolean(args[1]));
    				value = value.toString().replace("\"", "");
    			} catch (InvocationTargetException e) {
    				e.printStackTrace();
    				e.getCause();
    			}catch (Exception e) {
    				e.printStackTrace();
    			}
        		
        }
        else if(method.getName().startsWith("getModifiedYear"))
        {
       		   
       		 try {
       			clazz = CallBacks.class.newInstance();
   				value = CallBacks.getModifiedYear(args[0]);
   				value = value.toString().replace("\"", "");
   			} catch (InvocationTargetException e) {
   				e.printStackTrace();
   				e.getCause();
   			}catch (Exception e) {
   				e.printStackTrace();
   			}
       		
       }
       else{
        try {
			// The fallback expects a static method taking (int, String), such as
			// todayPlusWithFormat, so the receiver object is ignored.
			value = method.invoke(new Object(),Integer.valueOf(args[0]),args[1]);
			value = value.toString().replace("\"", "");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}	
       }
        // The rebuilt text is matched again, so markers further left are expanded on the next
        // pass.
        pInput = textBeforeCB + value + textAfterCB;
        return processCallbacks(pInput);
    }
    
	private static Method getMethod(Class clazz, String methodName)
    {
        for (Method method : clazz.getMethods())
            if (method.getName().contains(methodName))
                return method;
        return null;
    }
	/**
	 * The last character of the first argument, upper-cased, picks the unit, and the rest is the
	 * signed count: '-2m' moves today back two months. The result is formatted yyyy-MM-dd, and
	 * includeTimeStamp appends a fixed 'T00:00:00'.
	 */
	public static String getModifiedDate(String numberOfDaysToBeAdd ,boolean includeTimeStamp) throws Exception {
		
		String replacementString;
		char dateFieldCharacter = numberOfDaysToBeAdd.toUpperCase().charAt(numberOfDaysToBeAdd.length() - 1);
		numberOfDaysToBeAdd = numberOfDaysToBeAdd.substring(0, numberOfDaysToBeAdd.length() - 1);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int numberOfDaysToBeAdded = Integer.parseInt(numberOfDaysToBeAdd);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(getDateField(dateFieldCharacter), numberOfDaysToBeAdded);
			replacementString = sdf.format(calendar.getTime());
			if (includeTimeStamp)
				replacementString += "T00:00:00";		
		return replacementString;
		}
	/**
	 * Any character other than D, M or Y throws, and processCallbacks prints that exception.
	 */
	private static int getDateField(char dateFieldCharacter) throws Exception {
		int dateField = 0;
		switch (dateFieldCharacter) {
		case 'D':
			dateField = Calendar.DATE;
			break;
		case 'M':
			dateField = Calendar.MONTH;
			break;
		case 'Y':
			dateField = Calendar.YEAR;
			break;
		default:
			throw new Exception("Date related character sent in the dateModificationCriteria can be only 'D', 'M' or 'Y'");
		}
		return dateField;
	}
	
	/**
	 * A null format gives 'yyyy MM dd'. A format containing Q or q gives a quarter label. Any
	 * other format is used as a SimpleDateFormat pattern, with 'yyyy MM dd' as the fallback when
	 * the pattern is invalid.
	 */
	public static String todayPlusWithFormat(int days, String format){
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DATE, days);		
		Date newTime = now.getTime();
		System.out.println("todayPlus(" + days +  ") = " + newTime);
	
	String formatDate;

	if (format == null || format.contains("Q") || format.contains("q")) {

		if (format != null && (format.contains("Q") || format.contains("q"))) {
			String qtr = "QTR";
			try {
				int year = now.get(Calendar.YEAR);
				// Calendar months count from zero, hence the +1. The quarter comes from the
				// shifted date.
				int month = now.get(Calendar.MONTH) + 1;
				
				if (month >= 1 && month <= 3)
					qtr = "1st " + qtr;
				else if (month >= 4 && month <= 6)
					qtr = "2nd " + qtr;
				else if (month >= 7 && month <= 9)
					qtr = "3rd " + qtr;
				else if (month >= 10 && month <= 12)
					qtr = "4th " + qtr;

				// endsWith is tested first, so 'Qy' gives the label then the year and 'yQ' gives
				// the year then the label. A format such as 'Q' returns only the label, for
				// example '2nd QTR'.
				if(format.endsWith("y"))
					return qtr + " " + year;
				else if(format.startsWith("y"))
					return year + " " + qtr;
			} catch (NullPointerException npe) {
				return new SimpleDateFormat("d MMM yyyy").format(newTime); // Setting default date format
			}
			catch (IllegalArgumentException iae) {
				return new SimpleDateFormat("yyyy MM dd").format(newTime); 
			}
			return qtr;
		} else {
			return new SimpleDateFormat("yyyy MM dd").format(newTime);
		}
	} else{

		try {
			formatDate = new SimpleDateFormat(format).format(newTime);
		} catch (NullPointerException npe) {
			formatDate = new SimpleDateFormat("d MMM yyyy").format(newTime); // Setting default date format
		}
		catch (IllegalArgumentException iae) {
			formatDate = new SimpleDateFormat("yyyy MM dd").format(newTime); 
		}
		return formatDate;
	}
	}
	
	/**
	 * '0' yields the current year as four digits; a non-numeric string throws
	 * NumberFormatException.
	 */
	public static String getModifiedYear(String numberOfYearsToBeAdd ) throws Exception {
		String replacementString;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		int numberOfYearsToBeAdded = Integer.parseInt(numberOfYearsToBeAdd);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.YEAR, numberOfYearsToBeAdded);
			replacementString = sdf.format(calendar.getTime());
			System.out.println("2^^^^After adding years : " + replacementString);
			System.out.println("2^^^^Returning Date : " + replacementString);
		
		
		return replacementString;
	}
}
