package com.melnerio.stmutils.domain.blockers;

/** A named block list in a category, such as "Ads & Trackers" or "Scams", switched on or off. */
public class Blocker {
    private String name;
    private String category;
    private boolean enabled;

    public Blocker() {
    }

    public Blocker(String name, String category, boolean enabled) {
        this.name = name;
        this.category = category;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
