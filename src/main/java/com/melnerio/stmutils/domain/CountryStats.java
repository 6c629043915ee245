/*
 * Per-country aggregate of allowed and blocked counts, keyed by an ISO code string and read-only
 * after construction.
 */
package com.melnerio.stmutils.domain;

/**
 * Domain object for country stats aggregations.
 */
public class CountryStats {
    private String iso;
    private int allowed;
    private int blocked;

    public CountryStats(String iso, int allowed, int blocked) {
        this.iso = iso;
        this.allowed = allowed;
        this.blocked = blocked;
    }

    /**
     * Leaves iso null and both counts at zero, and there are no setters to fill them later.
     */
    public CountryStats() {
    }

    public int getAllowed() {
        return allowed;
    }

    public int getBlocked() {
        return blocked;
    }

    public String getIso() {
        return iso;
    }
}
