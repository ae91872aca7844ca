/*
 * Holds two mutable static settings that the app reads each time it uses them, so changes apply at
 * the next use.
 */
package com.Xt.WawaCartoon.util;

public class ConstantsUtil {
	
	/**
	 * Which page opened CategoryChild, so its back button knows where to return; 1 is CategoryMain.
	 */
	public static int CALL_BACK_TYPE = 0;
	
	/**
	 * The catalogue server; this machine by default.
	 */
	public static String SERVER_URL = "http://localhost:8088/";
}
