/*
 * Jackson-mapped byte count attributed to a domain or to an app package. The constructor fills
 * only one of the two fields; the other stays null and is omitted from the JSON. Extra properties
 * are written from an ordered map.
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
    "appPackageName",
    "domain",
    "dataInBytes"
})
public class DomainDataUsage {

    @JsonProperty("appPackageName")
    private String appPackageName;
    @JsonProperty("domain")
    private String domain;
    // A boxed Integer, so a null count is omitted, and one entry can hold at most
    // Integer.MAX_VALUE bytes.
    @JsonProperty("dataInBytes")
    private Integer dataInBytes;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // isDomain picks the field that receives the single string. For example, new
    // DomainDataUsage("example.com", 512, true) serializes as
    // {"domain":"example.com","dataInBytes":512}, while false gives
    // {"appPackageName":"example.com","dataInBytes":512}. The setters can fill the other field
    // later.
    public DomainDataUsage(String domain, Integer dataInBytes, boolean isDomain) {
        if(isDomain) {
            this.domain = domain;
        } else {
            this.appPackageName = domain;
        }
        this.dataInBytes = dataInBytes;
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

    @JsonProperty("dataInBytes")
    public Integer getDataInBytes() {
        return dataInBytes;
    }

    @JsonProperty("dataInBytes")
    public void setDataInBytes(Integer dataInBytes) {
        this.dataInBytes = dataInBytes;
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
