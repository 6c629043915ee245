package com.melnerio.data;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.stmutils.data.AppInfo;
import com.melnerio.stmutils.data.domain.AppTrafficReport;
import com.melnerio.stmutils.domain.blockers.BlockLevel;
import com.melnerio.stmutils.domain.blockers.Blocker;
import com.melnerio.stmutils.restapi.RestApiClient;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.vpn.logging.AppLogger;
import com.melnerio.vpn.logging.StartCallback;
import com.melnerio.vpn.logging.providers.countly.CountlyProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Consumer whose behaviour is picked by mode. Each mode casts first, second and value to its own
 * types, so a mismatch throws ClassCastException.
 */
public final class BlockerAccumulator implements Consumer {
    public final int mode;
    public final Object first;
    public final Object second;

    @Override
    public final void accept(final Object value) { switch(this.mode) {
        case 0: { final BlockLevel blockLevel = (BlockLevel) this.first;
            final ArrayList defaultBlockList = (ArrayList) this.second;
            final Blocker blocker = (Blocker) value;
            final List<String> callCountryBlocksCache = DatabaseManager.callCountryBlocksCache;
            // At the SCAM level, only blockers in the "Scams" category count. Otherwise every
            // enabled blocker is added, each under its plain name and its "-Aggressive" name.
            if (blocker.isEnabled() && (blockLevel != BlockLevel.SCAM || blocker.getCategory().equals("Scams"))) {
                defaultBlockList.add(blocker.getName());
                defaultBlockList.add(blocker.getName() + "-Aggressive");
            }
        } break;
        case 1: { final DatabaseManager databaseManager = (DatabaseManager) this.first;
            final ArrayList defaultAppList = (ArrayList) this.second;
            final String packageName = (String) value;
            final List<String> callCountryBlocksCache = DatabaseManager.callCountryBlocksCache;
            this.apply(databaseManager, defaultAppList, packageName);
        } break;
        case 2: { final TypeReference apiListRef = (TypeReference) this.first;
            final ArrayList responses = (ArrayList) this.second;
            final AppTrafficReport report = (AppTrafficReport) value;
            this.apply(report, apiListRef, responses);
        } break;
        case 3: { final StartCallback init = (StartCallback) this.first;
            final HashMap loggerConfig = (HashMap) this.second;
            final logproviders.LogProvider provider = (logproviders.LogProvider) value;
            final int zero = AppLogger.ZERO;
            provider.logAppStarted(init, loggerConfig);
        } break;
        // Every mode other than 0 to 3 reaches CountlyProvider.processKey.
        default: {
            CountlyProvider.processKey((CountlyProvider) this.first, (Map) this.second, (String) value);
        }
    }
    }

    /**
     * Adds a package's AppInfo at most once. Packages without AppInfo are skipped.
     */
    private void apply(final DatabaseManager databaseManager, final ArrayList defaultAppList, final String s) {
        final AppInfo appInfo = databaseManager.getAppInfo(s);
        if (appInfo != null && !defaultAppList.contains(appInfo)) {
            defaultAppList.add(appInfo);
        }
    }

    /**
     * Sends one report. Failures and exceptions become messages in responses instead of being
     * thrown.
     */
    private void apply(final AppTrafficReport report, final TypeReference apiListRef, final ArrayList responses) {
        try {
            final ApiResponse request = RestApiClient.request(report, "BlockedAppRequest", apiListRef, true);
            if (!request.isSuccess()) {
                responses.add("BlockedAppRequest Failed " + request.getMessage());
            }
        }
        catch (Exception ex) {
            responses.add("BlockedAppRequest Exception " + ex.getMessage());
        }
    }

    /**
     * Always sets mode 2. The RestApiClient argument is not stored.
     */
    public BlockerAccumulator(final RestApiClient restApiClient, final TypeReference first, final ArrayList second) {
        super();
        this.mode = 2;
        this.first = first;
        this.second = second;
    }

    public BlockerAccumulator(final int mode, final Object first, final Object second) {
        super();
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
