/*
 * Jackson-mapped daily record of bytes sent and received for one user and date, with a wifi flag
 * and a cor value. It is serialized in the listed property order, null fields are left out, and
 * extra properties are written from an ordered map.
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
    "cor",
    "date",
    "wifi",
    "dataSent",
    "dataReceived"
})
public class DailyUsage {

    @JsonProperty("userId")
    private String userId;
    @JsonProperty("cor")
    private String cor;
    @JsonProperty("date")
    private String date;
    // Boxed, so a null wifi value drops the property from the JSON instead of writing false.
    @JsonProperty("wifi")
    private Boolean wifi;
    // Stored as a boxed Long, but the constructor and setter take only a primitive long, so they
    // never store null; the getter's unboxing relies on that.
    @JsonProperty("dataSent")
    private Long dataSent;
    @JsonProperty("dataReceived")
    private Long dataReceived;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // The long arguments are autoboxed into the Long fields, and the date string is kept as given
    // with no format check.
    public DailyUsage(String userId, String cor, String date, Boolean wifi, long dataSent, long dataReceived) {
        this.userId = userId;
        this.cor = cor;
        this.date = date;
        this.wifi = wifi;
        this.dataSent = dataSent;
        this.dataReceived = dataReceived;
    }

    @JsonProperty("userId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonProperty("cor")
    public String getCor() {
        return cor;
    }

    @JsonProperty("cor")
    public void setCor(String cor) {
        this.cor = cor;
    }

    @JsonProperty("date")
    public String getDate() {
        return date;
    }

    @JsonProperty("date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("wifi")
    public Boolean getWifi() {
        return wifi;
    }

    @JsonProperty("wifi")
    public void setWifi(Boolean wifi) {
        this.wifi = wifi;
    }

    // Returns a primitive by unboxing the field, which is set through the constructor or
    // setDataSent().
    @JsonProperty("dataSent")
    public long getDataSent() {
        return dataSent;
    }

    @JsonProperty("dataSent")
    public void setDataSent(long dataSent) {
        this.dataSent = dataSent;
    }

    @JsonProperty("dataReceived")
    public long getDataReceived() {
        return dataReceived;
    }

    @JsonProperty("dataReceived")
    public void setDataReceived(long dataReceived) {
        this.dataReceived = dataReceived;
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
