package com.evnerio.android.sdk;

/**
 * Supplies runtime switches; tracking and networking are queried separately, so either can be
 * turned off on its own.
 */
interface ConfigurationProvider {

	/**
	 * Returns whether tracking should occur or not.
	 * 
	 * @return 'true' when we should be tracking, 'false' otherwise.
	 */
	boolean getTrackingEnabled();

	/**
	 * Returns whether HTTP networking should be enabled or not.
	 * 
	 * @return 'true' when HTTP networking should happen, 'false' otherwise
	 */
	boolean getNetworkingEnabled();
}
