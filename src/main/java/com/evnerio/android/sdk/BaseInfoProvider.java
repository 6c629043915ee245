package com.evnerio.android.sdk;

/**
 * Provides the basic information needed to talk to the revoke server.
 */
interface BaseInfoProvider {

	/**
	 * Returns the application key.
	 * 
	 * @return The application Key.
	 */
	String getAppKey();
	

	/**
	 * Returns the base server URL.
	 * 
	 * @return the server URL.
	 */
	String getServerURL();
}
