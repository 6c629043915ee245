/*
 * Write-only contract for storing a string value under a string key.
 */
package com.melnerio.data.domain;

public interface KeyValuePairStore {
    void setValue(String key, String value);
}
