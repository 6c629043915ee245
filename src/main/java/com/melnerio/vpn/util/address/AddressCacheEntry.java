/*
 * Host name and expiry time for one cached address, readable and writable by Jackson.
 */
package com.melnerio.vpn.util.address;

import java.util.Date;

public class AddressCacheEntry {

	String host;
	Date expiry;
	
	public AddressCacheEntry(String host, Date expiry) {
		this.host = host;
		this.expiry = expiry;
	}
	
	/**
	 * Lets Jackson create an entry before filling it through the setters.
	 */
	public AddressCacheEntry() {
	
	}
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public Date getExpiry() {
		return expiry;
	}
	public void setExpiry(Date expiry) {
		this.expiry = expiry;
	}
	
}
