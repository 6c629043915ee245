/*
 * Jackson-mapped request that names a user, a domain, an optional app package and a blocked flag,
 * with extra properties collected in an ordered map. Null fields are left out of the JSON, so the
 * constructor used decides whether appPackageName appears.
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
    "userId",
    "appPackageName",
    "domain",
    "isBlocked"
})
public class BlockRequest {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("appPackageName")
    private String appPackageName;
    @JsonProperty("domain")
    private String domain;
    // Boxed so that a null value is omitted from the JSON. The annotation fixes the property name,
    // so it is written as isBlocked even though the getter is getIsBlocked().
    @JsonProperty("isBlocked")
    private Boolean isBlocked;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // Leaves appPackageName null, so with non-null arguments the output has only userId, domain
    // and isBlocked plus any extra properties, for example
    // {"userId":"u1","domain":"example.com","isBlocked":true}.
    public BlockRequest(String userId, String domain, Boolean isBlocked) {
        this.userId = userId;
        this.domain = domain;
        this.isBlocked = isBlocked;
    }

    public BlockRequest(String userId, String appPackageName, String domain, Boolean isBlocked) {
        this.userId = userId;
        this.appPackageName = appPackageName;
        this.domain = domain;
        this.isBlocked = isBlocked;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("appPackageName")
    public String getAppPackageName() {
        return appPackageName;
    }

    @JsonProperty("appPackageName")
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @JsonProperty("domain")
    public String getDomain() {
        return domain;
    }

    @JsonProperty("domain")
    public void setDomain(String domain) {
        this.domain = domain;
    }

    @JsonProperty("isBlocked")
    public Boolean getIsBlocked() {
        return isBlocked;
    }

    @JsonProperty("isBlocked")
    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Stores one extra name/value pair; a repeated name replaces the previous value in place, so
    // insertion order is kept.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
