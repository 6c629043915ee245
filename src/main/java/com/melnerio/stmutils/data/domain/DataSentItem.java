/*
 * Models a JSON record of bytes sent, tagged either by app package name or by domain. Jackson
 * writes the fields in a fixed order, skips null ones, and keeps unknown keys in a side map that
 * is read back out as top-level fields.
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
        "appPackageName",
        "domain",
        "dataInBytes"
})
public class DataSentItem {

    @JsonProperty("appPackageName")
    private String appPackageName;
    @JsonProperty("domain")
    private String domain;
    @JsonProperty("dataInBytes")
    private Integer dataInBytes;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // isDomain picks which of the two name fields gets the string. The other stays null, and
    // NON_NULL drops it. Example: ("d", 512, true) serializes as {"domain":"d","dataInBytes":512},
    // while false gives {"appPackageName":"d","dataInBytes":512}.
    public DataSentItem(String domainOrAppPackageName, Integer dataInBytes, boolean isDomain) {
        if(isDomain)
            this.domain = domainOrAppPackageName;
        else
            this.appPackageName = domainOrAppPackageName;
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
