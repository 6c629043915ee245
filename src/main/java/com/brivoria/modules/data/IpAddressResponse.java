/*
 * Holds an ip value plus any other named properties, with the annotations marking which members
 * read and write each part.
 */
package com.brivoria.modules.data;

import annotations.AdditionalPropertiesMarker;
import annotations.AnyPropertyGetter;
import annotations.AnyPropertySetter;
import annotations.ViewTagHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public class IpAddressResponse {
    @ViewTagHolder("ip")
    private String ip;
    /**
     * LinkedHashMap keeps insertion order, and a repeated name replaces its earlier value.
     */
    @AdditionalPropertiesMarker
    private Map<String, Object> additionalProperties = new LinkedHashMap<>();

    /**
     * Returns the map itself, so a caller's changes show up in this object.
     */
    @AnyPropertyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @ViewTagHolder("ip")
    public String getIp() {
        return this.ip;
    }

    @AnyPropertySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @ViewTagHolder("ip")
    public void setIp(String ip) {
        this.ip = ip;
    }
}
