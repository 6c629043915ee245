/*
 * Jackson-mapped count of blocks for one top-level domain with a blocked flag. It is serialized as
 * topLevelDomain, numberOfBlocks and blocked in that order, null fields are left out, and any
 * extra properties are added from an ordered map.
 */
package com.melnerio.stmutils.data.domain;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "topLevelDomain",
    "numberOfBlocks",
    "blocked"
})
public class TopLevelDomainStats {

    @JsonProperty("topLevelDomain")
    private String topLevelDomain;
    // Boxed Long, so a null count is omitted from the JSON rather than written as 0.
    @JsonProperty("numberOfBlocks")
    private Long numberOfBlocks;
    // Also boxed, so a null value omits the property, which is different from an explicit false.
    @JsonProperty("blocked")
    private Boolean blocked;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // Takes boxed arguments, so nulls pass straight through, and the matching properties are then
    // left out of the serialized object.
    public TopLevelDomainStats(String topLevelDomain, Long numberOfBlocks, Boolean blocked) {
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
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }



}
