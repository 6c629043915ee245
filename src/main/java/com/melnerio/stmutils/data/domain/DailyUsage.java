package com.melnerio.stmutils.data.domain;

import O9.A_2;
import O9.C_2;
import O9.J_2;
import O9.L_2;
import O9.w_2;

import java.util.LinkedHashMap;
import java.util.Map;

@C_2(A_2.NON_NULL)
@L_2({
    "userId",
    "cor",
    "date",
    "wifi",
    "dataSent",
    "dataReceived"
})
public class DailyUsage {

    @J_2("userId")
    private String userId;
    @J_2("cor")
    private String cor;
    @J_2("date")
    private String date;
    @J_2("wifi")
    private Boolean wifi;
    @J_2("dataSent")
    private Long dataSent;
    @J_2("dataReceived")
    private Long dataReceived;
    @w_2
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // Takes primitive longs, so dataSent and dataReceived are never null after construction.
    public DailyUsage(String userId, String cor, String date, Boolean wifi, long dataSent, long dataReceived) {
        this.userId = userId;
        this.cor = cor;
        this.date = date;
        this.wifi = wifi;
        this.dataSent = dataSent;
        this.dataReceived = dataReceived;
    }

    @J_2("userId")
    public String getUserId() {
        return userId;
    }

    @J_2("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @J_2("cor")
    public String getCor() {
        return cor;
    }

    @J_2("cor")
    public void setCor(String cor) {
        this.cor = cor;
    }

    @J_2("date")
    public String getDate() {
        return date;
    }

    @J_2("date")
    public void setDate(String date) {
        this.date = date;
    }

    @J_2("wifi")
    public Boolean getWifi() {
        return wifi;
    }

    @J_2("wifi")
    public void setWifi(Boolean wifi) {
        this.wifi = wifi;
    }

    @J_2("dataSent")
    public long getDataSent() {
        // Returns a primitive long, unboxed from the stored Long.
        return dataSent;
    }

    @J_2("dataSent")
    public void setDataSent(long dataSent) {
        this.dataSent = dataSent;
    }

    @J_2("dataReceived")
    public long getDataReceived() {
        return dataReceived;
    }

    @J_2("dataReceived")
    public void setDataReceived(long dataReceived) {
        this.dataReceived = dataReceived;
    }

    @O9.e_2
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @O9.f
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

}
