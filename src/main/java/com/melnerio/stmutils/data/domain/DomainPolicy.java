/*
 * Mutable holder of a user id with lists of allowed and blocked domain strings. The lists are
 * stored and returned by reference, so callers share them and can change them.
 */
package com.melnerio.stmutils.data.domain;

import java.util.List;

public class DomainPolicy {

    private String userId;
    private List<String> allowedDomains;
    private List<String> blockedDomains;

    public DomainPolicy(String userId, List<String> allowedDomains, List<String> blockedDomains) {
        this.userId = userId;
        this.allowedDomains = allowedDomains;
        this.blockedDomains = blockedDomains;
    }

    public List<String> getAllowedDomains() {
        return allowedDomains;
    }

    public List<String> getBlockedDomains() {
        return blockedDomains;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Replaces the whole list; null is accepted and the getter returns it as it is.
     */
    public void setAllowedDomains(List<String> allowedDomains) {
        this.allowedDomains = allowedDomains;
    }

    public void setBlockedDomains(List<String> blockedDomains) {
        this.blockedDomains = blockedDomains;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
