package com.melnerio.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.melnerio.vpn.logging.AppLogger;

/**
 * Process-wide singleton over SQLite tables of IP ranges. Lookups reuse two compiled statements
 * and rebind them on each call.
 */
public class GeolocationDb implements geo.GeoLocator {
    private static GeolocationDb instance = null;

    private SQLiteDatabase countries = null;

    private SQLiteStatement countryQuery = null;
    private SQLiteStatement stateQuery = null;

    /**
     * Only the first successful call opens the database, and later dbpath values are ignored. If
     * opening fails, the error is logged, null is returned and the next call tries again.
     */
    public static GeolocationDb create(String dbpath) {
        if (instance == null) {
            try {
                instance = new GeolocationDb(dbpath);
            } catch (Exception ex) {
                AppLogger.logErrorWithException("GeolocationDb Create Failed", ex);
            }
        }
        return instance;
    }

    public static long ipToLong(String bytesString) {
        String[] octets = bytesString.split("\\.");
        long result = 0;
        for (int i = 0; i < octets.length; i++) {
            result += Integer.parseInt(octets[i]) % 256 * Math.pow(256, 3 - i);
        }
        return result;
    }

    private GeolocationDb(String dbpath) {
        countries = SQLiteDatabase.openOrCreateDatabase(dbpath, null, null);
        try {
            countryQuery = countries.compileStatement("select country from countrytable where fromip<=? and toip>=?");
            stateQuery = countries.compileStatement("select state from statetable where fromip<=? and toip>=?");
        } catch (RuntimeException ex) {
            if (countryQuery != null)
                countryQuery.close();
            countries.close();
            throw ex;
        }
    }

    public static GeolocationDb getInstance() {
        return instance;
    }

    /**
     * Returns the country whose range holds the address, or an empty string when no row matches.
     */
    public String lookupCountry(String address) {
        long searchip = ipToLong(address);
        countryQuery.bindLong(1, searchip);
        countryQuery.bindLong(2, searchip);
        String result = null;
        try {
            result = countryQuery.simpleQueryForString();
        } catch (Exception ex) {
            System.out.println("Nothing Back");
        }
        if (result == null)
            result = "";
        return result;
    }

    /**
     * Same range match against statetable. Returns an empty string when nothing matches.
     */
    public String lookupState(String address) {
        long searchip = ipToLong(address);
        stateQuery.bindLong(1, searchip);
        stateQuery.bindLong(2, searchip);
        String result = null;
        try {
            result = stateQuery.simpleQueryForString();
        } catch (Exception ex) {
            System.out.println("Nothing Back");
        }
        if (result == null)
            result = "";
        return result;
    }
}
