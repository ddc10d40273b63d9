/*
 * Holds a process-wide app name, empty until something assigns it.
 */
package com.galnevel.merchant;

public class SessionHolder {
	
	public static String appName = "";
}
