package com.evnerio.android.sdk;

/**
 * All AttributionKeys where the AttributionValue can be calculated from other values are defined
 * here.
 */
public class AttributionIndirectKey {

	/**
	 * Key name used for the advertising ID attribution value.
	 */
	public static String AdvertisingID = "adid";


}
