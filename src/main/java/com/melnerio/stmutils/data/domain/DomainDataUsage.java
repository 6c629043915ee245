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
    "appPackageName",
    "domain",
    "dataInBytes"
})
public class DomainDataUsage {

    @J_2("appPackageName")
    private String appPackageName;
    @J_2("domain")
    private String domain;
    // An Integer, so counts above Integer.MAX_VALUE cannot be held.
    @J_2("dataInBytes")
    private Integer dataInBytes;
    @w_2
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    // The flag picks the field. True stores the string as domain, false as appPackageName, and the
    // other stays null. A package name passed with false fills only appPackageName.
    public DomainDataUsage(String domain, Integer dataInBytes, boolean isDomain) {
        if(isDomain) {
            this.domain = domain;
        } else {
            this.appPackageName = domain;
        }
        this.dataInBytes = dataInBytes;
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

    @J_2("dataInBytes")
    public Integer getDataInBytes() {
        return dataInBytes;
    }

    @J_2("dataInBytes")
    public void setDataInBytes(Integer dataInBytes) {
        this.dataInBytes = dataInBytes;
    }

    @O9.e_2
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @O9.f
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
