package com.melnerio.stmutils.data.domain;

import O9.A_2;
import O9.C_2;
import O9.J_2;
import O9.L_2;
import O9.w_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@C_2(A_2.NON_NULL)
@L_2({
    "userId",
    "requestDate",
    "appName",
    "appPackageName",
    "appTopLevelDomains"
})
public class AppTrafficReport {

    @J_2("userId")
    private String userId;
    @J_2("requestDate")
    private String requestDate;
    @J_2("appName")
    private String appName;
    @J_2("appPackageName")
    private String appPackageName;
    @J_2("appTopLevelDomains")
    private List<TopLevelDomainStats> appTopLevelDomains = new ArrayList<TopLevelDomainStats>();
    @w_2
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // The domain list is not a parameter. It starts empty and is filled through its getter or its
    // setter.
    public AppTrafficReport(String userId, String requestDate, String appName, String appPackageName) {
        this.userId = userId;
        this.requestDate = requestDate;
        this.appName = appName;
        this.appPackageName = appPackageName;
    }

    @J_2("userId")
    public String getUserId() {
        return userId;
    }

    @J_2("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @J_2("requestDate")
    public String getRequestDate() {
        return requestDate;
    }

    @J_2("requestDate")
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    @J_2("appName")
    public String getAppName() {
        return appName;
    }

    @J_2("appName")
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @J_2("appPackageName")
    public String getAppPackageName() {
        return appPackageName;
    }

    @J_2("appPackageName")
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @J_2("appTopLevelDomains")
    public List<TopLevelDomainStats> getAppTopLevelDomains() {
        return appTopLevelDomains;
    }

    @J_2("appTopLevelDomains")
    public void setAppTopLevelDomains(List<TopLevelDomainStats> appTopLevelDomains) {
        // Replaces the list itself. Stats added to the old list do not carry over.
        this.appTopLevelDomains = appTopLevelDomains;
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
