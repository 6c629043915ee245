/*
 * Process-wide singleton mapping dotted IP address strings to the host name and expiry recorded
 * for them. setAddress stores an entry and then drops every entry already past its expiry. Lookups
 * return entries as stored, so an expired entry can still be found until the next setAddress. The
 * map can be written to and read back from a JSON file in the app's files directory. clear saves
 * the map before emptying it.
 */
package com.melnerio.vpn.util.address;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnerio.vpn.logging.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddressCache {

	public static String testDomain = "test-host.example";
	/**
	 * Set when setAddress stores the test host name; cleared only by removeTestDomainCheck or
	 * clear, not when that entry expires.
	 */
	private boolean testDomainInCache = false;
	
	private Map<String, AddressCacheEntry> addresses = new ConcurrentHashMap<>();
	
	private static AddressCache instance = null;
	
	private AddressCache() {
		
	}
	
	public static synchronized AddressCache getInstance() {
		if (instance == null) {
			instance = new AddressCache();
		}
		return instance;
	}

	public void setAddress(String address, String name, long validDays) {
		Date expiry = new Date();
		if (name.equals(testDomain)) {
			testDomainInCache = true;
		}
		// validDays is a long, so the product is computed in long: 2 days adds 172800000 ms. A
		// zero or negative value gives an expiry at or before now, so the pruning below can drop
		// the new entry at once.
		expiry.setTime(expiry.getTime() + (validDays * 86400000));
		addresses.put(address, new AddressCacheEntry(name, expiry));
		//Clean out old entries to conserve space
		List<String> keysToDelete = new ArrayList<>();
		// Keys are gathered first and removed afterwards, all compared against this single now.
		Date now = new Date();
		addresses.keySet().stream().forEach((String otherAddress) -> {
			AddressCacheEntry otherEntry = addresses.get(otherAddress);
			if (otherEntry != null && now.after(otherEntry.getExpiry())) {
				keysToDelete.add(otherAddress);
			}
		});
		keysToDelete.stream().forEach((key) -> {addresses.remove(key);});
	}		
	
	public void removeTestDomainCheck() {
		testDomainInCache = false;
	}
	
	public boolean checkTestDomain() {
		return testDomainInCache;
	}
	
	/**
	 * Writes each byte as an unsigned decimal followed by a dot, e.g. {10, 0, (byte)200, 1} gives
	 * 10.0.200.1. The array must be non-empty, because the trailing dot is cut off with substring.
	 */
	protected String getIpAddress(byte [] address) {
		String ret="";
		for (int i = 0 ; i < address.length ; i++) {
			//Convert to human readable dotted form
			int unsigned = toUnsignedInt(address[i]);
			ret+=unsigned+".";
		}
		return ret.substring(0,ret.length()-1);
	}
	
	public AddressCacheEntry getNameFromIpAddress(byte [] address) {
		String addr = getIpAddress(address);
		return getNameFromIpAddress(addr);
	}
	
	public AddressCacheEntry getNameFromIpAddress(String address) {
		// Returns null when no entry exists for the address.
		return addresses.get(address);
	}
	
	private File getBackupFile(Context context) {
		File file = context.getFilesDir();			
		return new File(file, "addresscache.json");
	}
	
	public synchronized void saveCache(Context context) {
		ObjectMapper mapper = new ObjectMapper();
		File outputFile = getBackupFile(context);
		try {
			AppLogger.logLocal("Saving Address Cache", "Entries="+addresses.size());
			// Jackson writes the map as a JSON object keyed by address; any failure is caught and
			// not reported to the caller.
			mapper.writeValue(outputFile, addresses);
		} catch (Exception ex) {
			
		}
	}
	
	public synchronized void loadCache(Context context) {
		ObjectMapper mapper = new ObjectMapper();
		File inputFile = getBackupFile(context);
		if (inputFile.exists()) {
			try {	
				// Replaces the whole map with the file's contents; if reading fails, the current
				// entries stay. Jackson builds each entry through its no-argument constructor and
				// setters.
				addresses = new ConcurrentHashMap<>(mapper.readValue(inputFile, new TypeReference<Map<String, AddressCacheEntry>>(){}));
			} catch (Exception ex) {
				
			}	
		}
		AppLogger.logLocal("Loading Address Cache", "Entries="+addresses.size());
	}	
	/** Saves the cache for the next start, then empties it. */
	public synchronized void clear(Context context) {
		saveCache(context);
		addresses.clear();
		testDomainInCache = false;
	}

	/** Adds to the list each address that the host had at least until the given time. */
	public static void collectForHost(AddressCache cache, Date since, ArrayList list, String host) {
		// An entry whose expiry equals since is included, because only expiries strictly before it
		// are skipped.
		cache.addresses.forEach((address, entry) -> {
			if (host.equals(entry.getHost()) && !entry.getExpiry().before(since)) {
				list.add(address);
			}
		});
	}

	protected int toUnsignedInt(byte value)
	{
	  return value & 0xFF;
	}	

}
