/*
 * Jackson data class for a JSON object with the keys "ip", "geo-ip" and "API Help". Those three
 * keys map to fields through @JsonProperty. Any other key goes into a map through the any-setter
 * when reading. The any-getter writes those keys back out as top-level keys, so unknown keys
 * survive a read-and-write round trip. On output, null fields are left out and the known keys come
 * in the listed order.
 */
package com.melnerio.vpn;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ip",
        "geo-ip",
        "API Help"
})
class JsonIp {

    @JsonProperty("ip")
    private String ip;
    @JsonProperty("geo-ip")
    private String geoIp;
    @JsonProperty("API Help")
    private String aPIHelp;
    // @JsonIgnore stops the map itself from appearing as a property. Its entries are instead
    // flattened into the object by getAdditionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The ip
     */
    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    /**
     * @param ip The ip
     */
    @JsonProperty("ip")
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * @return The geoIp
     */
    @JsonProperty("geo-ip")
    public String getGeoIp() {
        return geoIp;
    }

    /**
     * @param geoIp The geo-ip
     */
    @JsonProperty("geo-ip")
    public void setGeoIp(String geoIp) {
        this.geoIp = geoIp;
    }

    /**
     * @return The aPIHelp
     */
    @JsonProperty("API Help")
    public String getAPIHelp() {
        return aPIHelp;
    }

    /**
     * @param aPIHelp The API Help
     */
    @JsonProperty("API Help")
    public void setAPIHelp(String aPIHelp) {
        this.aPIHelp = aPIHelp;
    }

    // Returns the live map, not a copy, so changes made by a caller show up in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated unknown key replaces the earlier value, because HashMap.put keeps only the
        // last value for a key.
        this.additionalProperties.put(name, value);
    }

}
