/*
 * Compile-time debug switch and log tag shared by activity code.
 */
package com.autonavi.mine.controller;

public class ActivitiesEnv {

	
	public static final boolean DEBUG = false ;
	public static final String TAG = "Activities" ; 
	
}
