/*
 * Storage contract behind the library. It covers importing and querying block lists, string
 * settings, per-app activity, host exclusions and app reports. Host lists come back either as
 * complete lists or item by item through a ProcessHostInterface callback. Queries are scoped by
 * ListType or TimePeriod.
 */
package com.melnerio.stmutils.interfaces;

import com.melnerio.stmutils.STMResponse;
import com.melnerio.stmutils.domain.AndroidAppActivity;
import com.melnerio.stmutils.domain.TimePeriod;
import com.melnerio.stmutils.domain.ExcludedAppHost;
import com.melnerio.stmutils.domain.blockers.AppBlockedHost;
import com.melnerio.stmutils.domain.blockers.BlockListStatus;
import com.melnerio.stmutils.domain.blockers.BlockedHost;
import com.melnerio.stmutils.domain.blockers.FullBlockedHost;
import com.melnerio.stmutils.domain.blockers.ListType;
import com.melnerio.stmutils.enums.STMReportFeatures;
import com.melnerio.stmutils.listeners.ImportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface StorageInterface {
    /**
     * Progress and the result of the import are reported through importListener rather than a
     * return value.
     */
    void importBlockedHosts(List<String> unpackedData, String appSource, boolean updateList, ImportListener importListener);

    void setSetting(String name, String value);
    String getSetting(String name);
    int getTodaysBlockEvents();

    /**
     * The includeZero flag lets callers choose whether statuses with zero entries are listed.
     */
    List<BlockListStatus> getBlockListStatuses(ListType listType, boolean includeZero);

    List<AndroidAppActivity> getAndroidAppActivityFromDatabase(TimePeriod period);

    /**
     * Paged variant: limit and offset select the page, and orderBy and order are passed as
     * strings.
     */
    List<AndroidAppActivity> getAndroidAppActivityFromDatabase(int limit, int offset, TimePeriod timePeriod, String orderBy, String order);

    int countBlockedHosts();


    public List<BlockedHost> getBlockedHosts();
    /**
     * Takes a callback for each host and also returns a list.
     */
    public List<BlockedHost> getBlockedHostsWithProcessHost(ListType scams, boolean onlyWarn, ProcessHostInterface<BlockedHost> processHost);
    /**
     * Returns nothing, so every FullBlockedHost reaches the caller only through processHost.
     */
    public void getFullBlockedHostsWithProcessHost(ProcessHostInterface<FullBlockedHost> processHost);
    public List<AppBlockedHost> getUserAppBlockedHosts();
    public List<BlockedHost> getWarnList();
    public List<String> getExcludeHosts(boolean appsOnly);
    public List<ExcludedAppHost> getExcludeAppHosts();
    public void addExcludeHost(String host);
    public boolean isHostBlocked(String host);


    public Map<String, List<String>> getAppExlusions();
    public boolean isJalvalixAppPresent(String packageName, String mType, long id, String name, String extra);
    /**
     * Takes the retrieved report entry and its feature list together with the package's name,
     * timestamp and type.
     */
    public void addAppReport(String packageName, String name, long appStateTimestamp, String  mType, String date, STMResponse.RetrieveDeviceApplicationReportData entry, ArrayList<STMReportFeatures> featArray);


    public String getAppNameFromPackage(String packetName);
    public String getAppIconFromPackage(String packetName);

    public List<String> getWhitelistedApps();
    public Map<String, Integer> getFullBlockedHostsCounts();
    public List<String> getBrowserList();
    public Set<String> getBlockedCountries();

    /**
     * Returns an array, while getListNames returns a List for the same ListType argument.
     */
    public String[] getEnabledLists(ListType listType);
    List<String> getListNames(ListType listType);

}
