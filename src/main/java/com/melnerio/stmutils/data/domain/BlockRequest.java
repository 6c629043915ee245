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
    "appPackageName",
    "domain",
    "isBlocked"
})
public class BlockRequest {

    @J_2("userId")
    private String userId;
    @J_2("appPackageName")
    private String appPackageName;
    @J_2("domain")
    private String domain;
    @J_2("isBlocked")
    private Boolean isBlocked;
    // Keys not matched to a field end up here. It is a LinkedHashMap, so entries keep insertion
    // order.
    @w_2
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // Leaves appPackageName null.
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

    @J_2("userId")
    public String getUserId() {
        return userId;
    }

    @J_2("userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @J_2("appPackageName")
    public String getAppPackageName() {
        return appPackageName;
    }

    @J_2("appPackageName")
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @J_2("domain")
    public String getDomain() {
        return domain;
    }

    @J_2("domain")
    public void setDomain(String domain) {
        this.domain = domain;
    }

    @J_2("isBlocked")
    public Boolean getIsBlocked() {
        return isBlocked;
    }

    @J_2("isBlocked")
    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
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
