/*
 * Jackson-mapped report that ties a user id and request date to one app, identified by name and
 * package name, with a list of TopLevelDomainStats. The named properties are serialized in the
 * listed order and null ones are omitted. Any extra name/value pairs kept in additionalProperties
 * are written alongside them.
 */
package com.melnerio.stmutils.data.domain;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "userId",
    "requestDate",
    "appName",
    "appPackageName",
    "appTopLevelDomains"
})
public class AppTrafficReport {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("requestDate")
    private String requestDate;
    @JsonProperty("appName")
    private String appName;
    @JsonProperty("appPackageName")
    private String appPackageName;
    // Starts as an empty list, so a report built by the constructor serializes appTopLevelDomains
    // as an empty array rather than omitting it; setting the list to null drops the property.
    @JsonProperty("appTopLevelDomains")
    private List<TopLevelDomainStats> appTopLevelDomains = new ArrayList<TopLevelDomainStats>();
    // Insertion-ordered map behind the any-getter and any-setter. It is not written as a property
    // of its own; its entries appear as top-level fields of the JSON object.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // Leaves the domain list at its initial empty value; fill it through the live list returned by
    // getAppTopLevelDomains(), or replace it with the setter.
    public AppTrafficReport(String userId, String requestDate, String appName, String appPackageName) {
        this.userId = userId;
        this.requestDate = requestDate;
        this.appName = appName;
        this.appPackageName = appPackageName;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("requestDate")
    public String getRequestDate() {
        return requestDate;
    }

    @JsonProperty("requestDate")
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    @JsonProperty("appName")
    public String getAppName() {
        return appName;
    }

    @JsonProperty("appName")
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @JsonProperty("appPackageName")
    public String getAppPackageName() {
        return appPackageName;
    }

    @JsonProperty("appPackageName")
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @JsonProperty("appTopLevelDomains")
    public List<TopLevelDomainStats> getAppTopLevelDomains() {
        return appTopLevelDomains;
    }

    @JsonProperty("appTopLevelDomains")
    public void setAppTopLevelDomains(List<TopLevelDomainStats> appTopLevelDomains) {
        this.appTopLevelDomains = appTopLevelDomains;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Adds or replaces one extra property by name. A repeated name overwrites the earlier value
    // and keeps its first position in the LinkedHashMap.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
