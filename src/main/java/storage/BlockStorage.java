package storage;

import com.melnerio.stmutils.domain.ExcludedAppHost;
import com.melnerio.stmutils.domain.blockers.AppBlocker;
import com.melnerio.stmutils.domain.blockers.BlockedHost;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** The store that the host blockers, the activity cache and the block writer read their rules from. */
public interface BlockStorage {
    Set<String> getBlockedCountries();

    List<ExcludedAppHost> getExcludeAppHosts();

    List<String> getBrowserList();

    /** Per app, the domain suffixes that are let through for it. */
    Map<String, List<String>> getAppExlusions();

    /** How many hosts each stored list holds, keyed as its filter is. */
    Map<String, Integer> getFullBlockedHostsCounts();

    List<BlockedHost> getWarnList();

    List<AppBlocker> getUserAppBlockedHosts();

    int getTodaysBlockEvents();
}
