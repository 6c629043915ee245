package com.melnerio.data;

import com.melnerio.data.domain.TrafficFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton over a HashMap. Neither creation nor access is synchronized, and lookup
 * returns null for an unknown key.
 */
public class KeyValueCache implements TrafficFilter {
    private static KeyValueCache instance;

    private Map<String, String> map = new HashMap<String, String>();

    public static KeyValueCache getInstance() {
        if (instance == null)
            instance = new KeyValueCache();
        return instance;
    }

    private KeyValueCache() {
    }

    public void store(String key, String value) {
        map.put(key, value);
    }

    public String lookup(String key) {
        return map.get(key);
    }
}
