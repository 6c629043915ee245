/*
 * Models a JSON record of blocks per top-level domain for Jackson. The three known fields are
 * written in a fixed order and left out when null. Any other JSON key is kept in a side map: on
 * reading, unknown keys reach setAdditionalProperty, and on writing, getAdditionalProperties
 * spreads the map's entries as top-level fields.
 */
package com.melnerio.stmutils.data.domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.LinkedHashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "topLevelDomain",
    "numberOfBlocks",
        "blocked"
})
public class AppHostEvent {

    @JsonProperty("topLevelDomain")
    private String topLevelDomain;
    @JsonProperty("numberOfBlocks")
    private Long numberOfBlocks;
    @JsonProperty("blocked")
    private Boolean blocked;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // Any null argument drops that field from the output.
    public AppHostEvent(String topLevelDomain, Long numberOfBlocks, Boolean blocked){
        this.topLevelDomain = topLevelDomain;
        this.numberOfBlocks = numberOfBlocks;
        this.blocked = blocked;
    }

    @JsonProperty("topLevelDomain")
    public String getTopLevelDomain() {
        return topLevelDomain;
    }

    @JsonProperty("topLevelDomain")
    public void setTopLevelDomain(String topLevelDomain) {
        this.topLevelDomain = topLevelDomain;
    }

    @JsonProperty("numberOfBlocks")
    public Long getNumberOfBlocks() {
        return numberOfBlocks;
    }

    @JsonProperty("numberOfBlocks")
    public void setNumberOfBlocks(Long numberOfBlocks) {
        this.numberOfBlocks = numberOfBlocks;
    }

    @JsonProperty("blocked")
    public Boolean getBlocked() {
        return blocked;
    }

    @JsonProperty("blocked")
    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so entries a caller adds here are serialized too.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
