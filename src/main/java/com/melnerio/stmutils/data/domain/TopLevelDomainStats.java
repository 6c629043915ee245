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
    "topLevelDomain",
    "numberOfBlocks",
    "blocked"
})
public class TopLevelDomainStats {

    @J_2("topLevelDomain")
    private String topLevelDomain;
    // A boxed Long, so it can be null when not set.
    @J_2("numberOfBlocks")
    private Long numberOfBlocks;
    @J_2("blocked")
    private Boolean blocked;
    @w_2
    private Map<String, Object> additionalProperties = new LinkedHashMap<String, Object>();

    public TopLevelDomainStats(String topLevelDomain, Long numberOfBlocks, Boolean blocked) {
        this.topLevelDomain = topLevelDomain;
        this.numberOfBlocks = numberOfBlocks;
        this.blocked = blocked;
    }

    @J_2("topLevelDomain")
    public String getTopLevelDomain() {
        return topLevelDomain;
    }

    @J_2("topLevelDomain")
    public void setTopLevelDomain(String topLevelDomain) {
        this.topLevelDomain = topLevelDomain;
    }

    @J_2("numberOfBlocks")
    public Long getNumberOfBlocks() {
        return numberOfBlocks;
    }

    @J_2("numberOfBlocks")
    public void setNumberOfBlocks(Long numberOfBlocks) {
        this.numberOfBlocks = numberOfBlocks;
    }

    @J_2("blocked")
    public Boolean getBlocked() {
        return blocked;
    }

    @J_2("blocked")
    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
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
