/*
 * Decides for each connection whether an app's traffic to an IP address is allowed, blocked or
 * country-blocked, and exposes the state that the filter-loading helpers fill. filterRequest turns
 * the IP into a dotted string and resolves it to a hostname through AddressCache. It then applies,
 * in order, user exclusions, country rules, per-app block keys, own-domain detection, timed
 * exclusions, punycode blocking and finally list lookups. List lookups go to the native
 * BloomFilter while rustFilter is set, and otherwise to the Guava BloomFilter lists that
 * buildFilterLists and the static setters fill. isPaused is set by addBlockListener and
 * removeBlockListener and cleared by setBlockingIpAddresses, and it narrows the checks to the scam
 * lists. filterRequest reads browsers and excludedAppHosts directly, so loadSettings and
 * loadUserRules must run before it.
 */
package com.melnerio.api.data.blockers.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.melnerio.api.data.blockers.BlockDecision;
import com.melnerio.api.data.blockers.BlockListener;
import com.melnerio.api.data.blockers.BlockingResult;
import com.melnerio.api.data.blockers.HostBlocker;
import com.melnerio.api.data.blockers.impl.jni.BloomFilter;
import com.melnerio.api.data.blockers.impl.jni.BloomResult;
import com.melnerio.data.DatabaseManager;
import com.melnerio.data.GeolocationDb;
import com.melnerio.stmutils.domain.ExcludedAppHost;
import com.melnerio.stmutils.domain.blockers.AppBlocker;
import com.melnerio.stmutils.domain.blockers.BlockLevel;
import com.melnerio.stmutils.domain.blockers.DetailedBlocker;
import com.melnerio.vpn.LocalVPNService;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.util.address.AddressCache;
import com.melnerio.vpn.util.address.AddressCacheEntry;

import geo.GeoLocator;
import storage.BlockStorage;
import com.google.common.net.InternetDomainName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class BloomFilterHostBlocker extends HostBlocker {
   /**
    * Set by addBlockListener and removeBlockListener. setBlockingIpAddresses casts it to
    * LocalVPNService to resume protection, so by then it must be one.
    */
   private BlockListener listener;
   /**
    * The latest PauseThread, built with the pause length in milliseconds. It is replaced on each
    * pause request and interrupted when protection resumes.
    */
   private PauseThread pauseThread = null;
   /**
    * True by default and only ever cleared by disableRustFilter. When false, the Java
    * com.google.common.hash.BloomFilter lists are used instead.
    */
   private boolean rustFilter = true;
   /**
    * Null until loadBlockLists succeeds. While it is null, filterRequest skips the country check.
    */
   private GeoLocator geolocation;
   /**
    * Names of block lists whose native matches count in isHostBlocked. Replaced by
    * setNotificationScamDomains.
    */
   private List<String> notificationScamDomains = new ArrayList<String>();
   /**
    * While true, filterRequest skips the per-app block list. On the Java path it consults only the
    * scam lists, and on the native path it returns the first lookup result as it stands.
    */
   private boolean isPaused = false;
   /**
    * Shared cache that maps an IP address back to the hostname it was resolved from.
    */
   private AddressCache addressCache = AddressCache.getInstance();
   /**
    * Only read as a readiness check. While rustFilter is false and this is null, filterRequest
    * allows every request.
    */
   private com.google.common.hash.BloomFilter warnList = null;
   /**
    * Holds keys from AppBlocker.buildBloomKey(app, host or IP), and a hit blocks that app only.
    * Guava Bloom filters can report false positives but no false negatives, and keys cannot be
    * removed.
    */
   private com.google.common.hash.BloomFilter appBlockList = null;
   /**
    * Maps an app name to host suffixes. A hostname ending with one of them counts as the app's own
    * domain.
    */
   private Map<String, List<String>> appExclusions = null;
   /**
    * Java-side lists used when rustFilter is false. filterLists serves ordinary apps and browsers
    * in aggressive mode, the scam lists serve paused checks, the browser lists serve other
    * browsers, and the notification lists are used only by isHostBlocked. buildFilterLists
    * replaces all four.
    */
   private List<com.google.common.hash.BloomFilter> filterLists = null;
   private List<com.google.common.hash.BloomFilter> scamFilterLists = null;
   private List<com.google.common.hash.BloomFilter> browserFilterLists = null;
   private List<com.google.common.hash.BloomFilter> notificationFilterLists = null;
   /**
    * Keyed by DetailedBlocker.buildKey(app, aggressive, alternate). Read by collectFilters and
    * addFiltersForApp, which skip entries whose item count is negative.
    */
   private Map<String, FilterEntry> mainFilterLists = new HashMap<String, FilterEntry>();
   /**
    * Hostnames allowed for every app. blockHost adds to it, and each loadUserRules call replaces
    * it with an empty set.
    */
   private ConcurrentSkipListSet<String> excludedHosts = null;
   /**
    * App/host keys allowed for that app only. Loaded from storage and extended at run time with
    * hosts found to be the app's own domain.
    */
   private ConcurrentSkipListSet<String> excludedAppHosts = null;
   /**
    * A synchronized list, but iterating it still needs its lock held, as filterRequest does when
    * it collects expired entries.
    */
   private List<UnblockEntry> tempExcludeHosts = Collections.synchronizedList(new ArrayList<UnblockEntry>());
   /**
    * Package names treated as browsers. Loaded by loadSettings and read on every filterRequest.
    */
   private List<String> browsers = null;
   /**
    * Country codes to block. The set itself is the lock for every read and write in this class.
    */
   private Set<String> blockedCountries = new LinkedHashSet<String>();
   private boolean blockIpAddresses = false;
   private boolean blockUtf8Hosts = false;
   /**
    * Also passed to each native lookup. It makes browsers use the full lists instead of the
    * browser lists.
    */
   private boolean aggressiveMode = false;
   /**
    * Set when loadWhitelist is called while a reload is already running.
    */
   private boolean runAgainWhenFinished = false;
   private boolean mainListLoaded = false;
   /**
    * Fixed at five here and only exposed through getWaitDelay.
    */
   private int waitDelay = 5;

   @Override
   public boolean isBlockingIpAddresses() {
      return this.blockIpAddresses;
   }

   @Override
   public final void setBlockingIpAddresses(boolean block) {
      // A local copy is read so that the null check and the interrupt use the same thread object.
      Thread pauseThread = this.pauseThread;
      if (pauseThread != null) {
         try {
            pauseThread.interrupt();
         } catch (Exception e) {
         }
      }

      // Clears the pause so filterRequest returns to its full checks. It then re-enables the
      // native lists for the ALL and BROWSER levels; a native failure is logged and the resume
      // goes on.
      this.isPaused = false;
      if (this.rustFilter) {
         try {
            BloomFilter.selectListsEnabled(((DatabaseManager)this.storage).getBlockerAppNames(BlockLevel.ALL), true);
            BloomFilter.selectListsEnabled(((DatabaseManager)this.storage).getBlockerAppNames(BlockLevel.BROWSER), false);
         } catch (RuntimeException e) {
            this.reportError(e);
         }
      }

      ((LocalVPNService)this.listener).resumeProtection(block);
   }

   @Override
   public final void loadBlockedPackages() {
      synchronized(this.blockedCountries) {
         // The set's contents are replaced while its lock is held.
         Set<String> countries = this.storage.getBlockedCountries();
         this.blockedCountries.clear();
         this.blockedCountries.addAll(countries);
      }
   }

   @Override
   public final void loadUserRules() {
      try {
         // Both sets are replaced with fresh ones. Hosts that blockHost put in excludedHosts are
         // dropped, while their tempExcludeHosts entries stay until they expire.
         this.excludedHosts = new ConcurrentSkipListSet<String>();
         this.excludedAppHosts = new ConcurrentSkipListSet<String>();
         // Each stored exclusion becomes the same app/host key that filterRequest builds, so the
         // lookups match exactly.
         for (ExcludedAppHost excluded : this.storage.getExcludeAppHosts()) {
            this.excludedAppHosts.add(AppBlocker.buildBloomKey(excluded.getApp(), excluded.getHost()));
         }
      } catch (Exception e) {
         // A failure is only logged, and the sets may then hold only part of the stored
         // exclusions.
         AppLogger.logWithTag("AUBDB Reload fail ", e.getMessage());
      }
   }

   @Override
   public final void addBlockListener(int delay, BlockListener listener) {
      // The pause is set first, so filterRequest narrows its checks even if the native call below
      // fails.
      this.isPaused = true;
      if (this.rustFilter) {
         // The native lists are re-selected from the SCAM-level app names, passed once with each
         // flag value.
         String[] appNames = ((DatabaseManager)this.storage).getBlockerAppNames(BlockLevel.SCAM);
         try {
            BloomFilter.selectListsEnabled(appNames, true);
            BloomFilter.selectListsEnabled(appNames, false);
         } catch (RuntimeException e) {
            this.reportError(e);
         }
      }

      AppLogger.logWithTag("Bloom Filter Blocker", "Pause Requested For " + delay + " minutes");
      this.listener = listener;
      // A running pause is ended without its callback, so its timer cannot end this one early.
      if (this.pauseThread != null) {
         this.pauseThread.interrupt();
      }
      // The delay is in minutes, and multiplying by 60000 gives milliseconds, so 5 becomes 300000.
      // Values above 35791 overflow int.
      this.pauseThread = new PauseThread(60000 * delay, AppLogger.getInstance(), this);
      AppLogger.logWithTag("Bloom Filter Blocker", "Will Pause for " + delay + " minutes");
   }

   @Override
   public final void removeBlockListener(int delay, BlockListener listener) {
      // Same sequence as addBlockListener, except that the native lists come from the NONE-level
      // app names.
      this.isPaused = true;
      if (this.rustFilter) {
         String[] appNames = ((DatabaseManager)this.storage).getBlockerAppNames(BlockLevel.NONE);
         try {
            BloomFilter.selectListsEnabled(appNames, true);
            BloomFilter.selectListsEnabled(appNames, false);
         } catch (RuntimeException e) {
            this.reportError(e);
         }
      }

      AppLogger.logWithTag("Bloom Filter Blocker", "Pause Requested For " + delay + " minutes");
      this.listener = listener;
      if (this.pauseThread != null) {
         this.pauseThread.interrupt();
      }
      this.pauseThread = new PauseThread(60000 * delay, AppLogger.getInstance(), this);
      AppLogger.logWithTag("Bloom Filter Blocker", "Will Pause for " + delay + " minutes");
   }

   /**
    * Logs the message and hands the exception to a background ExceptionLogThread. The caller
    * carries on and picks its own fallback decision.
    */
   public final void reportError(RuntimeException e) {
      AppLogger.logWithTag("Throw Error", e.getMessage());
      new ExceptionLogThread(this, e).start();
   }

   @Override
   public final void loadSettings(boolean clear) {
      AppLogger.logMessage("Load Settings");
      // Each flag falls back to its default when the stored setting is empty.
      this.blockIpAddresses = this.getBooleanSetting("BlockIpAddresses", false);
      this.blockUtf8Hosts = this.getBooleanSetting("BlockUtf8Hosts", true);
      AppLogger.logMessage("Block UTF8=" + this.blockUtf8Hosts);
      boolean subscribed = this.getBooleanSetting("Subscribed", true);

      AppLogger.logMessage("Subscribed =" + subscribed);
      if (!subscribed) {
         // If the user hasn't subscribed, disable UTF-8 blocking
         this.blockUtf8Hosts = false;
      }

      AppLogger.logMessage("Block UTF8 Second Time=" + this.blockUtf8Hosts);
      this.aggressiveMode = this.getBooleanSetting("AggressiveMode", false);
      // The browser list is refreshed on every call, so filterRequest sees the current set after
      // settings change.
      this.browsers = this.storage.getBrowserList();
      // With clear set, or when OpenVPN is selected, the filter reload is skipped.
      if (!clear && !LocalVPNService.isOpenVpnSelected()) {
         this.loadWhitelist();
      }
   }

   /**
    * An empty setting yields the default. Any other value is true only if it equals "true"
    * ignoring case, so "TRUE" gives true while "yes" or "1" give false.
    */
   public final boolean getBooleanSetting(String settingName, boolean defaultValue) {
      String settingValue = ((DatabaseManager)this.storage).getSetting(settingName);
      if (settingValue.equals("")) {
         return defaultValue;
      } else {
         return settingValue.toLowerCase().equals("true");
      }
   }

   @Override
   public final void loadAppExclusions() {
      // Replaces the whole map. Until this has run, the own-domain lookup in filterRequest fails
      // inside its try, and no host is treated as the app's own.
      this.appExclusions = this.storage.getAppExlusions();
   }

   @Override
   public final void loadHostLists() {
   }

   /**
    * Maps a native result to BLOCK or NONE and carries its block list name and loggable flag into
    * the decision.
    */
   public static BlockDecision toFilterResult(BloomResult bloomResult, String host, String appName) {
      BlockingResult res = BlockingResult.NONE;
      if (bloomResult.isBlocked) {
         res = BlockingResult.BLOCK;
      }

      return new BlockDecision(res, appName, bloomResult.blockList, host, bloomResult.loggable);
   }

   /**
    * Acts only when the native result flags a failed assert and no reload is under way, and in
    * Java mode it only logs. In native mode it holds HostBlocker.reloadRunning while it deletes
    * every file in FilterCache under the app files directory, creating that directory first if
    * needed.
    */
   public final void handleAssertFailure(BloomResult result) {
      if (result.assert_failed && !HostBlocker.reloadRunning) {
         AppLogger.logMessage("AFDB Assert failed");
         if (this.rustFilter) {
            AppLogger.logMessage("AFDB Start Reload");
            HostBlocker.reloadRunning = true;
            File appFilesDir = this.context.getFilesDir();
            File filtersDir = new File(appFilesDir, "FilterCache");
            filtersDir.mkdirs();
            AppLogger.logMessage("AFDB Deleteing Files");

            for(String curFile : filtersDir.list()) {
               File file = new File(filtersDir, curFile);
               file.delete();
            }

            // The flag must be cleared before loadWhitelist runs. Otherwise loadWhitelist would
            // see a reload running and only set runAgainWhenFinished instead of starting the
            // loader.
            HostBlocker.reloadRunning = false;
            this.loadWhitelist();
         }
      }

   }

   @Override
   public final BlockDecision filterRequest(byte[] ip, String app, boolean allow) {
      // browsers and excludedAppHosts are read without null checks, so loadSettings and
      // loadUserRules must have run before this.
      boolean isBrowser = this.browsers.contains(app);

      String ipAddress = "";
      // Each byte is masked with 255 so values above 127 print unsigned: bytes 10, 0, 0, -1 give
      // "10.0.0.255." before the trailing dot is cut. An empty array makes that cut throw
      // StringIndexOutOfBoundsException.
      for (int i = 0; i < ip.length; i++) {
         ipAddress = ipAddress + (ip[i] & 255) + ".";
      }

      // drop the trailing dot
      ipAddress = ipAddress.substring(0, ipAddress.length() - 1);
      // An app/IP exclusion wins over every other rule, including country blocking.
      if (this.excludedAppHosts.contains(AppBlocker.buildBloomKey(app, ipAddress))) {
         if (AppLogger.isBlockLogging()) {
            AppLogger.logMessage("Allow In App/Host Whitelist " + ipAddress);
         }

         return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
      } else if (!this.rustFilter && (this.filterLists == null || this.warnList == null || this.scamFilterLists == null)) {
         return new BlockDecision(BlockingResult.NONE, app, null, "", BloomFilter.checkLoggable(ipAddress));
      } else {
         // Read once into a local, so the null check and the lookup see the same object even if
         // the field changes.
         GeoLocator geolocation = this.geolocation;
         if (geolocation != null) {
            String countryCode = geolocation.lookupCountry(ipAddress);
            // An empty country code means the lookup found nothing, so country rules are skipped.
            if (countryCode.length() != 0) {
               synchronized(this.blockedCountries) {
                  if (this.blockedCountries.contains(countryCode)) {
                     return new BlockDecision(BlockingResult.COUNTRY, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                  }
               }
            }
         }

         // This app/IP key is used only when the cache entry exists but its host is null.
         String blockKey = AppBlocker.buildBloomKey(app, ipAddress);
         // With no cache entry the hostname stays empty. If blockIpAddresses is on and allow is
         // false, such an unresolved IP is blocked outright as "Ip Block".
         AddressCacheEntry addressInfo = this.addressCache.getNameFromIpAddress(ipAddress);
         String hostname = "";
         if (addressInfo != null) {
            hostname = addressInfo.getHost();
         } else if (this.blockIpAddresses && !allow) {
            return new BlockDecision(BlockingResult.BLOCK, app, "Ip Block", "", BloomFilter.checkLoggable(""), true);
         }

         BloomResult result = null;
         // An empty hostname still takes this branch. None of its suffix walks run, and every path
         // ends in a NONE decision with an empty host; only a cache entry whose host is null
         // reaches the IP branch.
         if (hostname != null) {
            String appHostKey = AppBlocker.buildBloomKey(app, hostname);
            if (!this.isPaused && this.appBlockList != null) {
               // Walks the hostname's suffixes, dropping one label each time while a dot remains:
               // "a.b.example.com", then "b.example.com", then "example.com". The last label
               // alone, such as "com", is never checked.
               for(String tempHost = hostname; tempHost.indexOf(".") != -1; tempHost = tempHost.substring(tempHost.indexOf(".") + 1)) {
                  if (this.appBlockList.mightContain(AppBlocker.buildBloomKey(app, tempHost))) {
                     return new BlockDecision(BlockingResult.BLOCK, app, null, hostname, BloomFilter.checkLoggable(hostname));
                  }
               }
            }

            // Checked after the per-app block list, so a per-app block beats a per-app exclusion
            // for the same host.
            if (this.excludedAppHosts.contains(appHostKey)) {
               if (AppLogger.isBlockLogging()) {
                  AppLogger.logMessage("Allow In App/Host Whitelist " + hostname);
               }

               return new BlockDecision(BlockingResult.NONE, app, null, hostname, BloomFilter.checkLoggable(hostname));
            } else if (hostname.equals("dns.google")) {
               return new BlockDecision(BlockingResult.BLOCK, app, null, hostname, BloomFilter.checkLoggable(hostname));
            } else {
               if (hostname.length() != 0) {
                  // A host counts as the app's own when it matches an app exclusion or
                  // when its reversed domain is a prefix of the app's package name
                  boolean ownDomain;
                  try {
                     if (app.contains("facebook")) {
                        System.out.println();
                     }

                     // Exclusions match with endsWith, so "example.com" also covers
                     // "cdn.example.com" and "badexample.com".
                     Collection<String> excludes = this.appExclusions.get(app);
                     final String ownHost = hostname;
                     if (excludes != null && excludes.stream().filter((e) -> ownHost.endsWith(e)).count() > 0L) {
                        ownDomain = true;
                     } else {
                        // Otherwise the registrable domain is reversed into package form and
                        // tested as a prefix of the app name. "cdn.example.co.uk" gives
                        // "example.co.uk" and then "uk.co.example", which matches the app
                        // "uk.co.example.reader". Hosts with no registry suffix, such as raw IPs,
                        // throw here and land in the catch.
                        List<String> pathParts = Arrays.asList(InternetDomainName.from(hostname).topDomainUnderRegistrySuffix().toString().split("\\."));
                        Collections.reverse(pathParts);
                        StringBuilder builder = new StringBuilder();
                        pathParts.stream().forEach((c) -> {
                           builder.append(c);
                           builder.append(".");
                        });
                        // Drops the dot appended after the last label.
                        builder.deleteCharAt(builder.length() - 1);
                        ownDomain = app.startsWith(builder.toString());
                     }
                  } catch (Exception e) {
                     AppLogger.getInstance();
                     AppLogger.logWithTag("Unblock Own Failed", e.getMessage());
                     ownDomain = false;
                  }

                  if (ownDomain) {
                     // Remembered as an app/host exclusion, so later requests for this pair stop
                     // at the earlier whitelist check.
                     this.excludedAppHosts.add(appHostKey);
                     if (AppLogger.isBlockLogging()) {
                        AppLogger.logMessage("Allow as Own Domains " + hostname + " " + app);
                     }

                     return new BlockDecision(BlockingResult.NONE, app, null, hostname, BloomFilter.checkLoggable(hostname));
                  }
               }

               boolean isBrowserCheck = this.browsers.contains(app);
               // The same readiness gate as the one near the top, checked again after the
               // own-domain work.
               if (!this.rustFilter && (this.filterLists == null || this.warnList == null || this.scamFilterLists == null)) {
                  if (AppLogger.isBlockLogging()) {
                     AppLogger.logMessage("Allow because not loaded yet " + hostname);
                  }

                  return new BlockDecision(BlockingResult.NONE, app, null, hostname, BloomFilter.checkLoggable(hostname));
               } else {
                  // Expired timed exclusions are collected while the list's lock is held and
                  // removed afterwards, which also takes their hosts out of excludedHosts. An
                  // entry expires once its unblock time, in epoch milliseconds, is earlier than
                  // now.
                  if (this.tempExcludeHosts.size() > 0) {
                     long timeNow = new Date().getTime();
                     List<UnblockEntry> removeList = new ArrayList<UnblockEntry>();
                     synchronized(this.tempExcludeHosts) {
                        for (UnblockEntry entry : this.tempExcludeHosts) {
                           if (entry.getUnblockDate() < timeNow) {
                              removeList.add(entry);
                           }
                        }
                     }

                     for (UnblockEntry entry : removeList) {
                        this.tempExcludeHosts.remove(entry);
                        this.excludedHosts.remove(entry.getHost());
                     }
                  }

                  // Matches the exact hostname only, not its parent domains.
                  if (this.excludedHosts.contains(hostname)) {
                     if (AppLogger.isBlockLogging()) {
                        AppLogger.logMessage("Allow in excludedHosts " + hostname);
                     }

                     return new BlockDecision(BlockingResult.NONE, app, null, hostname, BloomFilter.checkLoggable(hostname));
                  } else if (this.blockUtf8Hosts && (hostname.startsWith("xn--") || hostname.contains(".xn--"))) {
                     AppLogger.logMessage("Blocking for UTF8 " + hostname);
                     return new BlockDecision(BlockingResult.BLOCK, app, null, hostname, BloomFilter.checkLoggable(hostname));
                  } else {
                     String requestedHost = hostname;
                     // In native mode firstLoop is cleared on the first pass, so the native lookup
                     // runs once on the full hostname. In Java mode firstLoop stays true, and the
                     // loop walks the suffixes as above and returns on the first match.
                     for(boolean firstLoop = true; firstLoop && hostname.indexOf(".") != -1; hostname = hostname.substring(hostname.indexOf(".") + 1)) {
                        if (firstLoop && this.rustFilter) {
                           firstLoop = false;
                        }

                        // While paused, the native result is returned on the first pass whether or
                        // not it blocks, and the Java side checks only the scam lists.
                        if (this.isPaused) {
                           if (this.rustFilter) {
                              try {
                                 result = BloomFilter.isItemBlocked(hostname, true, isBrowserCheck, this.aggressiveMode);
                                 this.handleAssertFailure(result);
                              } catch (RuntimeException e) {
                                 this.reportError(e);
                                 if (AppLogger.isBlockLogging()) {
                                    AppLogger.logMessage("Allow because Exception " + hostname + " " + e.getMessage());
                                 }

                                 // When the lookup itself threw, result is still null, so
                                 // loggability is recomputed from the hostname.
                                 return new BlockDecision(BlockingResult.NONE, app, null, hostname, result != null ? result.loggable : BloomFilter.checkLoggable(hostname));
                              }

                              return result.isBlocked ? toFilterResult(result, hostname, app)
                                    : new BlockDecision(BlockingResult.NONE, app, null, hostname, result.loggable);
                           }

                           // A Java match also needs storage.isBlockingEnabled for the host, so a
                           // disabled host passes even when a filter reports it.
                           if (matchesAnyFilter(hostname, this.scamFilterLists) && ((DatabaseManager)this.storage).isBlockingEnabled(hostname)) {
                              return new BlockDecision(BlockingResult.BLOCK, app, null, hostname, BloomFilter.checkLoggable(hostname));
                           }
                        } else if (this.aggressiveMode && isBrowserCheck || !isBrowserCheck) {
                           if (this.rustFilter) {
                              try {
                                 result = BloomFilter.isItemBlocked(hostname, true, isBrowserCheck, this.aggressiveMode);
                                 this.handleAssertFailure(result);
                              } catch (RuntimeException e) {
                                 this.reportError(e);
                                 if (AppLogger.isBlockLogging()) {
                                    AppLogger.logMessage("Allow because Exception " + hostname + " " + e.getMessage());
                                 }

                                 return new BlockDecision(BlockingResult.NONE, app, null, hostname, result != null ? result.loggable : BloomFilter.checkLoggable(hostname));
                              }

                              // An unblocked native result falls through to the Java lists, which
                              // stay null unless buildFilterLists has run. The single-pass loop
                              // then ends with NONE.
                              if (result.isBlocked) {
                                 return toFilterResult(result, hostname, app);
                              }
                           }

                           if (matchesAnyFilter(hostname, this.filterLists) && ((DatabaseManager)this.storage).isBlockingEnabled(hostname)) {
                              return new BlockDecision(BlockingResult.BLOCK, app, null, hostname, BloomFilter.checkLoggable(hostname));
                           }
                        } else {
                           if (this.rustFilter) {
                              try {
                                 result = BloomFilter.isItemBlocked(hostname, true, isBrowserCheck, this.aggressiveMode);
                                 this.handleAssertFailure(result);
                              } catch (RuntimeException e) {
                                 this.reportError(e);
                                 if (AppLogger.isBlockLogging()) {
                                    AppLogger.logMessage("Allow because Exception2 " + hostname + " " + e.getMessage());
                                 }

                                 return new BlockDecision(BlockingResult.NONE, app, null, hostname, result != null ? result.loggable : BloomFilter.checkLoggable(hostname));
                              }

                              if (result.isBlocked) {
                                 return toFilterResult(result, hostname, app);
                              }
                           }

                           if (matchesAnyFilter(hostname, this.browserFilterLists) && ((DatabaseManager)this.storage).isBlockingEnabled(hostname)) {
                              return new BlockDecision(BlockingResult.BLOCK, app, null, hostname, BloomFilter.checkLoggable(hostname));
                           }
                        }
                     }

                     // The suffix walk shortens hostname, so this decision carries the name that
                     // was requested.
                     return new BlockDecision(BlockingResult.NONE, app, null, requestedHost, BloomFilter.checkLoggable(requestedHost));
                  }
               }
            }
         } else {
            // Reached only when the cache entry's host is null, and the checks here use the dotted
            // IP and the app/IP key.
            if (!this.isPaused) {
               boolean aggressiveMode = this.aggressiveMode;
               // Reduces to a browser outside aggressive mode, which gets the browser lists; every
               // other case takes the path further down.
               if ((!aggressiveMode || !isBrowser) && isBrowser) {
                  if (this.rustFilter) {
                     try {
                        result = BloomFilter.isItemBlocked(ipAddress, false, isBrowser, aggressiveMode);
                        this.handleAssertFailure(result);
                     } catch (RuntimeException e) {
                        this.reportError(e);
                        return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, result != null ? result.loggable : BloomFilter.checkLoggable(ipAddress));
                     }

                     if (result.isBlocked) {
                        return toFilterResult(result, ipAddress, app);
                     }

                     // Even after an unblocked native result, the per-app block list still checks
                     // the app/IP key.
                     com.google.common.hash.BloomFilter appList = this.appBlockList;
                     if (appList != null && appList.mightContain(blockKey)) {
                        return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, result.loggable);
                     }

                     return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, result.loggable);
                  }

                  // A browser-list match with blocking disabled in storage returns NONE at once,
                  // without consulting the per-app list.
                  if (matchesAnyFilter(ipAddress, this.browserFilterLists)) {
                     if (((DatabaseManager)this.storage).isBlockingEnabled(ipAddress)) {
                        return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                     }

                     return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                  }

                  com.google.common.hash.BloomFilter appList = this.appBlockList;
                  if (appList != null && appList.mightContain(blockKey)) {
                     return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                  }

                  return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
               }

               if (this.rustFilter) {
                  try {
                     result = BloomFilter.isItemBlocked(ipAddress, false, isBrowser, aggressiveMode);
                     this.handleAssertFailure(result);
                  } catch (RuntimeException e) {
                     this.reportError(e);
                     return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, result != null ? result.loggable : BloomFilter.checkLoggable(ipAddress));
                  }

                  if (result.isBlocked) {
                     return toFilterResult(result, ipAddress, app);
                  }

                  com.google.common.hash.BloomFilter appList = this.appBlockList;
                  if (appList != null && appList.mightContain(blockKey)) {
                     return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, result.loggable);
                  }

                  return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, result.loggable);
               }

               // By contrast, a filterLists match with blocking disabled falls through to the
               // final NONE, and only a miss consults the per-app list.
               if (matchesAnyFilter(ipAddress, this.filterLists)) {
                  if (((DatabaseManager)this.storage).isBlockingEnabled(ipAddress)) {
                     return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                  }
               } else {
                  com.google.common.hash.BloomFilter appList = this.appBlockList;
                  if (appList != null && appList.mightContain(blockKey)) {
                     return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                  }
               }
            } else {
               // While paused, the native result is returned directly and the per-app list is not
               // consulted.
               if (this.rustFilter) {
                  try {
                     BloomResult pausedResult = BloomFilter.isItemBlocked(ipAddress, false, isBrowser, this.aggressiveMode);
                     this.handleAssertFailure(pausedResult);
                     return toFilterResult(pausedResult, ipAddress, app);
                  } catch (RuntimeException e) {
                     this.reportError(e);
                     return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
                  }
               }

               if (matchesAnyFilter(ipAddress, this.scamFilterLists) && ((DatabaseManager)this.storage).isBlockingEnabled(ipAddress)) {
                  return new BlockDecision(BlockingResult.BLOCK, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
               }
            }

            return new BlockDecision(BlockingResult.NONE, app, null, ipAddress, BloomFilter.checkLoggable(ipAddress));
         }
      }
   }

   /**
    * A null list never matches and the first match wins. Elements must be com.google.common.hash.BloomFilter, or the
    * cast fails.
    */
   public static boolean matchesAnyFilter(String host, List filters) {
      if (filters != null) {
         for(com.google.common.hash.BloomFilter filter : (List<com.google.common.hash.BloomFilter>)filters) {
            if (filter.mightContain(host)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Gathers an app's main filters in a fixed order: current-mode normal, then current-mode
    * alternate, then in aggressive mode also non-aggressive normal and alternate. With
    * aggressiveMode false only the first two lookups run, both with non-aggressive keys.
    */
   public final ArrayList collectFilters(String app) {
      ArrayList list = new ArrayList<>();
      this.addMainFilter(list, app, this.aggressiveMode, false);
      this.addMainFilter(list, app, this.aggressiveMode, true);
      if (this.aggressiveMode) {
         this.addMainFilter(list, app, false, false);
         this.addMainFilter(list, app, false, true);
      }

      return list;
   }

   public final void addMainFilter(ArrayList list, String app, boolean aggressive, boolean alternate) {
      FilterEntry entry = this.mainFilterLists.get(DetailedBlocker.buildKey(app, aggressive, alternate));
      // A count of zero still qualifies; only missing keys and negative counts are skipped.
      if (entry != null && entry.getItemCount() >= 0) {
         list.add(entry.getFilter());
      }
   }

   /**
    * appFilters receives everything collectFilters returns. mainFilters receives only the
    * alternate entries for the current mode, plus the non-aggressive ones in aggressive mode, so
    * alternate filters end up in both lists.
    */
   public static void addFiltersForApp(BloomFilterHostBlocker blocker, ArrayList appFilters, ArrayList mainFilters, String app) {
      appFilters.addAll(blocker.collectFilters(app));
      FilterEntry entry = blocker.mainFilterLists.get(DetailedBlocker.buildKey(app, blocker.aggressiveMode, true));
      if (entry != null && entry.getItemCount() >= 0) {
         mainFilters.add(entry.getFilter());
      }

      if (blocker.aggressiveMode) {
         FilterEntry normalEntry = blocker.mainFilterLists.get(DetailedBlocker.buildKey(app, false, true));
         if (normalEntry != null && normalEntry.getItemCount() >= 0) {
            mainFilters.add(normalEntry.getFilter());
         }
      }
   }

   /**
    * Builds all four Java list sets in locals from the ALL, BROWSER and SCAM label groups, and
    * assigns the fields only after all three passes finish. DispatchingConsumer is handed both the
    * main and the notification lists for the ALL labels.
    */
   public final void buildFilterLists() {
      ArrayList<com.google.common.hash.BloomFilter> filters = new ArrayList<com.google.common.hash.BloomFilter>();
      ArrayList<com.google.common.hash.BloomFilter> browserFilters = new ArrayList<com.google.common.hash.BloomFilter>();
      ArrayList<com.google.common.hash.BloomFilter> scamFilters = new ArrayList<com.google.common.hash.BloomFilter>();
      ArrayList<com.google.common.hash.BloomFilter> notificationFilters = new ArrayList<com.google.common.hash.BloomFilter>();
      ((DatabaseManager)this.storage).getBlockTypeLabels(BlockLevel.ALL).forEach(new DispatchingConsumer(this, filters, notificationFilters));
      ((DatabaseManager)this.storage).getBlockTypeLabels(BlockLevel.BROWSER).forEach(new HostListConsumer(this, browserFilters, 0));
      ((DatabaseManager)this.storage).getBlockTypeLabels(BlockLevel.SCAM).forEach(new HostListConsumer(this, scamFilters, 1));
      this.filterLists = filters;
      this.scamFilterLists = scamFilters;
      this.browserFilterLists = browserFilters;
      this.notificationFilterLists = notificationFilters;
   }

   @Override
   public final void blockHost(String host) {
      // The host is placed in excludedHosts for ten minutes, and
      // filterRequest lets it through until the entry expires.
      Calendar instance = Calendar.getInstance();
      // A call at time T records T plus 600000 ms as the unblock time.
      instance.add(Calendar.MINUTE, 10);
      this.tempExcludeHosts.add(new UnblockEntry(instance.getTime().getTime(), host));
      this.excludedHosts.add(host);
   }

   /**
    * Adds the country code to blockedCountries while holding its lock. filterRequest then returns
    * COUNTRY for any IP the geolocator places there.
    */
   @Override
   public final void allowHost(String country) {
      synchronized(this.blockedCountries) {
         this.blockedCountries.add(country);
      }
   }

   /**
    * Removes the country code under the same lock, which ends COUNTRY decisions for it.
    */
   @Override
   public final void removeHostRule(String country) {
      synchronized(this.blockedCountries) {
         this.blockedCountries.remove(country);
      }
   }

   /**
    * A null app is ignored. appBlockList must already be set through setAppBlockList, and a key
    * put into a Bloom filter cannot be taken out, so it lasts until the list is replaced.
    */
   @Override
   public final void addAppHostRule(String host, String app) {
      if (app != null) {
         com.google.common.hash.BloomFilter appList = this.appBlockList;
         String key = AppBlocker.buildBloomKey(app, host);
         appList.put(key);
      }
   }

   /**
    * Synchronized, so two callers on this instance cannot both see reloadRunning clear and start
    * two loaders. A call made during a reload only records runAgainWhenFinished.
    */
   @Override
   public final synchronized void loadWhitelist() {
      if (HostBlocker.reloadRunning) {
         AppLogger.logWithTag("AFDB Day Start Data Clear", "Exiting Already Running");
         this.runAgainWhenFinished = true;
      } else {
         HostBlocker.reloadRunning = true;
         new FilterLoaderThread(this).start();
      }
   }

   /**
    * Copies each file from the rustfilters asset folder into filesDirectory in 10240-byte chunks
    * and leaves existing copies as they are. The directory must already exist, and a failure on
    * one file is printed before the loop moves on to the next.
    */
   public static void copyRustFiltersFromAssets(BloomFilterHostBlocker self, String filesDirectory) {
      try {
         File filtersDir = new File(filesDirectory);
         AssetManager assetsManager = self.context.getAssets();
         String[] assetNames = assetsManager.list("rustfilters");
         // An empty folder is only logged, and nothing is copied.
         if (assetNames == null || assetNames.length == 0) {
            AppLogger.logWithTag("Rust Filters From Assets", "Null");
         }

         AppLogger.logWithTag("Filters From Assets", "Loading");

         for(String assetName : assetNames) {
            try (InputStream inputStream = assetsManager.open("rustfilters/" + assetName)) {
               File outputFile = new File(filtersDir, assetName);
               if (!outputFile.exists()) {
                  byte[] buffer = new byte[10240];
                  try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                     for(int readBytes = inputStream.read(buffer); readBytes != -1; readBytes = inputStream.read(buffer)) {
                        fos.write(buffer, 0, readBytes);
                     }
                  } catch (Exception e) {
                     // A partly written file is deleted before the rethrow, so the exists check
                     // lets a later call copy it again.
                     outputFile.delete();
                     throw e;
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void loadBlockLists() {
      try {
         // If the geolocation database cannot be opened, the error is swallowed and the field
         // keeps its previous value, null on first load, which turns off country blocking.
         this.geolocation = GeolocationDb.getInstance();
      } catch (Exception e) {
      }

      // Loading settings also starts the filter reload through loadWhitelist unless OpenVPN is
      // selected.
      this.loadSettings(false);
   }

   /**
    * These static helpers read and write private fields from outside instance methods. None of
    * them synchronizes, so each write is a plain field store.
    */
   public static void setAppBlockList(BloomFilterHostBlocker blocker, com.google.common.hash.BloomFilter listIn) {
      blocker.appBlockList = listIn;
   }

   public static void setNotificationScamDomains(BloomFilterHostBlocker blocker, List scamDomainsIn) {
      blocker.notificationScamDomains = scamDomainsIn;
   }

   /**
    * Switches every lookup to the Java lists. Nothing in this class sets rustFilter back to true.
    */
   public static void disableRustFilter(BloomFilterHostBlocker blocker) {
      blocker.rustFilter = false;
   }

   public static void clearRunAgainWhenFinished(BloomFilterHostBlocker blocker) {
      blocker.runAgainWhenFinished = false;
   }

   public static void setWarnList(BloomFilterHostBlocker blocker, com.google.common.hash.BloomFilter warnList) {
      blocker.warnList = warnList;
   }

   public static void setMainFilterLists(BloomFilterHostBlocker blocker, HashMap mainFilterLists) {
      blocker.mainFilterLists = mainFilterLists;
   }

   public static Map getMainFilterLists(BloomFilterHostBlocker blocker) {
      return blocker.mainFilterLists;
   }

   public static void markMainListLoaded(BloomFilterHostBlocker blocker) {
      blocker.mainListLoaded = true;
   }

   public static boolean isMainListLoaded(BloomFilterHostBlocker blocker) {
      return blocker.mainListLoaded;
   }

   public static boolean isRunAgainWhenFinished(BloomFilterHostBlocker blocker) {
      return blocker.runAgainWhenFinished;
   }

   public static boolean isRustFilter(BloomFilterHostBlocker blocker) {
      return blocker.rustFilter;
   }

   public static int getWaitDelay(BloomFilterHostBlocker blocker) {
      return blocker.waitDelay;
   }

   /**
    * Each Context accessor from here down returns the same context field.
    */
   public static Context getAppContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getSettingsContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getExclusionContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getVpnContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getPauseContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getAssetContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getFilesContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getPrefsContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getResourcesContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   public static Context getLoaderContext(BloomFilterHostBlocker blocker) {
      return blocker.context;
   }

   /**
    * Each storage accessor from here down returns the same storage field.
    */
   public static BlockStorage getStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getSettingsStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getFilterStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getCountryStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getExclusionStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getAppStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getBrowserStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getLogStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   public static BlockStorage getRulesStorage(BloomFilterHostBlocker blocker) {
      return blocker.storage;
   }

   /**
    * In native mode a host counts as blocked only when the native lookup blocks it and its block
    * list name is in notificationScamDomains. In Java mode any match in the notification lists
    * counts. A native error, or Java lists that are not loaded, give false.
    */
   @Override
   public final boolean isHostBlocked(String host) {
      BloomResult result;
      if (this.rustFilter) {
         try {
            result = BloomFilter.isItemBlocked(host, false, false, this.aggressiveMode);
            this.handleAssertFailure(result);
         } catch (RuntimeException e) {
            this.reportError(e);
            return false;
         }

         if (result.isBlocked && this.notificationScamDomains.contains(result.blockList)) {
            return true;
         }
      } else {
         List<com.google.common.hash.BloomFilter> notificationFilterLists = this.notificationFilterLists;
         if (notificationFilterLists != null) {
            return matchesAnyFilter(host, notificationFilterLists);
         }
      }

      return false;
   }
}
