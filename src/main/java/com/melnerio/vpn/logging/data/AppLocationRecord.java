package com.melnerio.vpn.logging.data;

/** Where a purchase was started: the screen, the app chosen there and the block percentage. */
public class AppLocationRecord {
    private final String location;
    private final String app;
    private String storeappname;
    private final Integer blocksPercentage;

    public AppLocationRecord(String location, String app, String storeappname, Integer blocksPercentage) {
        this.location = location;
        this.app = app;
        this.storeappname = storeappname;
        this.blocksPercentage = blocksPercentage;
    }

    public String getApp() {
        return app;
    }

    public String getStoreappname() {
        return storeappname;
    }

    public void setStoreappname(String storeappname) {
        this.storeappname = storeappname;
    }

    public Integer getBlocksPercentage() {
        return blocksPercentage;
    }
}
