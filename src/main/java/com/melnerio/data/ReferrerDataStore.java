/*
 * Keeps string key-value pairs in one in-memory HashMap behind a lazily created singleton, so
 * every caller of getInstance reads and writes the same map; a key never set returns null.
 */
package com.melnerio.data;

import com.melnerio.data.domain.KeyValuePairStore;

import java.util.HashMap;
import java.util.Map;

public class ReferrerDataStore implements KeyValuePairStore {

    private static ReferrerDataStore instance;

    private Map<String, String> map = new HashMap<>();

    private ReferrerDataStore() {
    }

    public static ReferrerDataStore getInstance() {
        if (instance == null) {
            instance = new ReferrerDataStore();
        }
        return instance;
    }

    public String getValue(String key) {
        return map.get(key);
    }

    public void setValue(String key, String value) {
        map.put(key, value);
    }

}
