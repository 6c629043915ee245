/*
 * Looks up the ISO country code of a hostname or IP address in a MaxMind database, read once from
 * a stream into a cached reader shared through a singleton. The stream-taking getInstance must run
 * first, because the no-argument form returns null until then.
 */
package com.melnerio.data;

import com.maxmind.db.CHMCache;
import com.maxmind.geoip2.DatabaseReader;
import com.melnerio.data.interfaces.GeoipInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

public class Geolocation implements GeoipInterface {
    private static Geolocation instance;
    private DatabaseReader reader;

    private Geolocation(InputStream is) throws IOException {
        this.reader = new DatabaseReader.Builder(is)
                .withCache(new CHMCache())
                .build();
    }

    /**
     * Only the first stream is used; later calls ignore their argument and return the existing
     * instance.
     */
    public static Geolocation getInstance(InputStream is) throws IOException {
        if(instance==null) {
            instance = new Geolocation(is);
        }
        return instance;
    }

    public static Geolocation getInstance() {
        return instance;
    }


    @Override
    public String getCountry(String hostname) {
        // Any failure, such as an unresolvable name or an address the database lacks, is printed
        // and yields an empty string.
        try {
            InetAddress ipAddress = InetAddress.getByName(hostname);
            return reader.country(ipAddress).getCountry().getIsoCode();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
