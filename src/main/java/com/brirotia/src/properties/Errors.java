/*
 * Holds the log tag NetworkUtils uses when an image download fails.
 */
package com.brirotia.src.properties;

public class Errors {
	public static final String LOGTITLE = "FATAL Dev Check";
	
}
