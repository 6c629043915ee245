/*
 * Outcome of filtering one host request: the BlockingResult, the app, the block list that matched,
 * the host name, and flags for whether to log it and whether it was an IP block. Both constructors
 * route through initialize, which also writes a debug line when debug filtering is on.
 */
package com.melnerio.api.data.blockers;

import com.melnerio.vpn.logging.AppLogger;

public class BlockDecision {


    private BlockingResult response;
    private String appName;
    private String blockList;
    private String hostName;
    boolean isIpBlock;
    private boolean loggable;

    public BlockDecision(BlockingResult response, String appName, String blockList, String hostName, boolean loggable, boolean isIpBlock) {
        initialize(response, appName, blockList, hostName, loggable, isIpBlock);
    }

    /**
     * Shorthand for a decision that is not an IP block, passing false for isIpBlock.
     */
    public BlockDecision(BlockingResult response, String appName, String blockList, String hostName, boolean loggable) {
        initialize(response, appName, blockList, hostName, loggable, false);
    }

    /**
     * Being public, this can also reset an existing decision; final stops subclasses from changing
     * what the constructors run.
     */
    public final void initialize(BlockingResult response, String appName, String blockList, String hostName, boolean loggable, boolean isIpBlock) {
        this.isIpBlock = isIpBlock;
        this.response = response;
        this.appName = appName;
        this.blockList = blockList;
        this.hostName = hostName;
        this.loggable = loggable;

        // response is dereferenced only here, so a null response throws only while debug filtering
        // is enabled.
        if (AppLogger.isDebugFiltering()) {
            AppLogger.logWithTag("BlockInfo", new StringBuilder().append(hostName).append(" Result : ").append(response.toString()).toString());
        }
    }


    public String getAppName() {
        return appName;
    }

    public String getBlockList() {
        return blockList;
    }

    public String getHostName() {
        return hostName;
    }

    public BlockingResult getResponse() {
        return response;
    }

    public boolean isIpBlock() {
        return isIpBlock;
    }

    public boolean isLoggable() {
        return loggable;
    }
}
