/*
 * Jackson-mapped per-device report holding a user id, request date, country and platform, plus a
 * list of DomainDataUsage entries. It is built with the default constructor and filled through
 * setters. Null fields are omitted from the JSON, and extra properties are written from an ordered
 * map.
 */
package com.melnerio.stmutils.data.domain;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "userId",
    "requestDate",
    "country",
    "platform",
    "details"
})
public class DeviceReport {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("requestDate")
    private String requestDate;
    @JsonProperty("country")
    private String country;
    @JsonProperty("platform")
    private String platform;
    // Starts null, unlike the list in AppTrafficReport, so a report whose details are never set
    // has no details property at all rather than an empty array.
    @JsonProperty("details")
    private List<DomainDataUsage> details;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    @JsonProperty("userId")
    public String getUserId() { return userId; }

    @JsonProperty("userId")
    public void setUserId(String userId) { this.userId = userId; }

    @JsonProperty("requestDate")
    public String getRequestDate() { return requestDate; }

    @JsonProperty("requestDate")
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }

    @JsonProperty("country")
    public String getCountry() { return country; }

    @JsonProperty("country")
    public void setCountry(String country) { this.country = country; }

    @JsonProperty("platform")
    public String getPlatform() { return platform; }

    @JsonProperty("platform")
    public void setPlatform(String platform) { this.platform = platform; }

    @JsonProperty("details")
    public List<DomainDataUsage> getDetails() { return details; }

    // Keeps the caller's list reference, so later changes to that list show up when the report is
    // serialized.
    @JsonProperty("details")
    public void setDetails(List<DomainDataUsage> details) { this.details = details; }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects one extra name/value pair; a repeated name replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, java.lang.Object value) {
        this.additionalProperties.put(name, value);
    }

}
