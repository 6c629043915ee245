package com.melnerio.stmutils.data.domain;

import O9.A_2;
import O9.C_2;
import O9.J_2;
import O9.L_2;
import O9.w_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@C_2(A_2.NON_NULL)
@L_2({
    "userId",
    "requestDate",
    "country",
    "platform",
    "details"
})
public class DeviceReport {

    @J_2("userId")
    private String userId;
    @J_2("requestDate")
    private String requestDate;
    @J_2("country")
    private String country;
    @J_2("platform")
    private String platform;
    // Stays null until setDetails is called, since no constructor sets it.
    @J_2("details")
    private List<DomainDataUsage> details;
    @w_2
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    @J_2("userId")
    public String getUserId() { return userId; }

    @J_2("userId")
    public void setUserId(String userId) { this.userId = userId; }

    @J_2("requestDate")
    public String getRequestDate() { return requestDate; }

    @J_2("requestDate")
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }

    @J_2("country")
    public String getCountry() { return country; }

    @J_2("country")
    public void setCountry(String country) { this.country = country; }

    @J_2("platform")
    public String getPlatform() { return platform; }

    @J_2("platform")
    public void setPlatform(String platform) { this.platform = platform; }

    @J_2("details")
    public List<DomainDataUsage> getDetails() { return details; }

    @J_2("details")
    public void setDetails(List<DomainDataUsage> details) { this.details = details; }

    @O9.e_2
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @O9.f
    public void setAdditionalProperty(String name, java.lang.Object value) {
        // A repeated name replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

}
