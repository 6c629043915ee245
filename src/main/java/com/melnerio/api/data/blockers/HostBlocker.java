package com.melnerio.api.data.blockers;

import android.content.Context;

import storage.BlockStorage;

/**
 * Abstract Host Blocker class which is used to abstract out different blocking strategies,
 * such as a Bloom Filter or an OpenVpn list.
 */
public abstract class HostBlocker {


    /**
     * Static, so the flag is shared by every blocker instance.
     */
    public static boolean reloadRunning;

    protected BlockStorage storage;
    protected Context context;

    /*
     * Adds App Host Rules
     */
    public abstract void addAppHostRule(String host, String packageName);

    /*
     * Adds Block Listeners
     */
    public abstract void addBlockListener(int id, BlockListener callback);

    /*
     * Allows host
     */
    public abstract void allowHost(String hostname);

    /*
     * Blocks Host
     */
    public abstract void blockHost(String hostname);

    /*
     * Filters incoming request
     */
    public abstract BlockDecision filterRequest(byte[] host, String ipAddress, boolean block);

    /*
     * Get if Blocking IP addresses
     */
    public abstract boolean isBlockingIpAddresses();

    /*
     * Is Host Blocked?
     */
    public abstract boolean isHostBlocked(String host);

    /*
     * Initializes Block Lists and applies them
     */
    public abstract void loadBlockLists();

    /*
     * Registers App Blocked Exclusions
     */
    public abstract void loadAppExclusions();

    /*
     * Loads app blocked package
     */
    public abstract void loadBlockedPackages();

    /*
     * Loads Host lists from backend db
     */
    public abstract void loadHostLists();

    /*
     * Loads Settings
     */
    public abstract void loadSettings(boolean overrideBlockIp);

    /*
     * Loads Blocker User Rules from Database
     */
    public abstract void loadUserRules();

    /*
     * Loads Whitelisted Hosts
     */
    public abstract void loadWhitelist();

    /*
     * Removes Block Listeners
     */
    public abstract void removeBlockListener(int id, BlockListener callback);

    /*
     * Removes Host Rules
     */
    public abstract void removeHostRule(String hostName);


    /*
     * Set if Blocking IP addresses
     */
    public abstract void setBlockingIpAddresses(boolean enable);


}
