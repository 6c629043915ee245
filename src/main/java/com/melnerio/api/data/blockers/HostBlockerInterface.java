/*
 * Base type for host blockers. Subclasses decide whether a DNS lookup or an app's host request is
 * blocked, and they manage block lists, exclusions, app whitelists, country blocks and pauses.
 * init sets the context and storage first and then calls the subclass hooks in a fixed order, so
 * every load and reload can rely on both fields. Small helpers turn raw address bytes into dotted
 * text.
 */
package com.melnerio.api.data.blockers;

import android.content.Context;

import com.melnerio.stmutils.interfaces.StorageInterface;
import com.melnerio.vpn.logging.AILogger;

public abstract class HostBlockerInterface
{
    protected Context context;
    protected StorageInterface storage;
    public static boolean reloadRunning;

    public HostBlockerInterface()
    {
    }

    /**
     * loadSettings() runs first so the reload methods can use the settings. Exceptions from it or
     * from the reloads propagate to the caller. The two later steps are caught and logged, so a
     * failure there still lets init finish.
     */
    public void init(Context context, StorageInterface storage)
    {
        AILogger.logLocal("Block Interface","Init Started");
        this.context = context;
        this.storage = storage;

        loadSettings();

        reloadBlockedHosts();
        reloadExcludeHosts();
        reloadAppWhitelist();
        reloadCountryList();

        try
        {
            loadAppExclusions();
        }
        catch (Exception e)
        {
            AILogger.logLocal("HostBlockerInterface.init loadAppExclusions Failed",e);
        }
        try
        {
            loadSettings(true);
        }
        catch (Exception e)
        {
            AILogger.logLocal("HostBlockerInterface.init loadSettings Failed",e);
        }

        AILogger.logLocal("Block Interface","Init Finished");
    }

    public abstract void loadSettings();
    protected abstract void loadAppExclusions();
    protected abstract void loadSettings(boolean booststart);

    public abstract BlockInfo isBlocked(byte[] dnsResponse, String lookupHost, boolean localLookup);
    public abstract BlockInfo isBlocked(String host,String appName);

    public abstract void reloadBlockedHosts();

    public abstract void reloadExcludeHosts();

    public abstract void addHostToBlockList(String hostname, String notificationMessage);

    public abstract void reloadAppWhitelist();

    public abstract boolean needsNotification(String host);

    public abstract void unblockHostForTenMinutes(String hostname);

    public abstract void reloadCountryList();

    public abstract boolean isBlockingIpAddresses();

    public abstract void removeBlockCountry(String country);
    public abstract void addCountryToBlock(String country);

    public abstract void pauseFor(int seconds, PauseFinishedListener listener);

    public abstract void resume(boolean sendevent);

    public abstract void stoppedWithDelay(int seconds, PauseFinishedListener listener);

    /**
     * Masks off sign extension; for example, byte -64 becomes 192.
     */
    protected int toUnsignedInt(byte value)
    {
        return value & 0xFF;
    }



    protected String getIpAddress(byte[] ipData)
    {
        String ip="";
        for(int idx=0;idx<ipData.length;idx++)
        {
            ip=ip+toUnsignedInt(ipData[idx])+".";
        }
        ip=ip.substring(0,ip.length()-1);
        return ip;
    }

    private boolean isIpAddress(String hostname)
    {
        String[] parts=hostname.split("\\.");
        try
        {
            if(parts.length==4)
            {
                for(String part:parts)
                {
                    int zahl=Integer.parseInt(part);
                }
                return true;
            }
        }
        catch(Exception e)
        {

        }
        return false;
    }
}
