/*
 * Runs the application startup sequence. It logs the start, then initializes SoLoader with the
 * merged library mapping and installs a React Native feature-flag override chosen by the release
 * level. After that it configures purchases under a persisted user ID, initializes notifications,
 * and, when a blocker is registered, wires that blocker's logger, data store, filters and message
 * database. The React host is built lazily on first access, and the old ReactNativeHost accessor
 * always throws.
 */
package com.brivoria

import android.app.Application
import blocking.BlockerRegistry
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.brivoria.modules.VpnData
import com.melnerio.data.DatabaseManager
import com.melnerio.stmutils.data.UserIdentity
import com.melnerio.vpn.logging.AppLogger
import filters.FilterReference
import flags.FeatureFlagDefaults
import flags.FeatureFlags
import app.dispatch.SwitchFunction
import host.ApplicationHostProvider
import host.NativeHostApi
import host.ReactHostApi
import java.io.IOException
import app.model.MessageDatabase
import newarch.ArchitectureConfig
import newarch.ViewUtil
import notifications.NotificationClient
import notifications.NotificationServices
import release.FeatureChannel

class MainApplication : Application(), ApplicationHostProvider {
    /**
     * The host is created on the first read of reactHost and reused afterwards; lazy's default
     * mode synchronizes that first creation.
     */
    private val reactHostDelegate = lazy(SwitchFunction(4, this))

    override val reactNativeHost: NativeHostApi
        get() = throw RuntimeException("You should not use ReactNativeHost directly in the New Architecture")

    override val reactHost: ReactHostApi
        get() = this.reactHostDelegate.value as ReactHostApi

    public override fun onCreate() {
        super.onCreate()
        AppLogger.logWithTag("Call Block", ">>>>>>>>>>>>>>>>>>>>>> APP STARTED <<<<<<<<<<<<<<<<<<<<<<<<<<<")
        try {
            val soMapping = OpenSourceMergedSoMapping.a
            val soLoaderFlag = SoLoader.a
            // The mapping is assigned under the SoLoader class lock before SoLoader.init runs.
            synchronized(SoLoader::class.java) {
                SoLoader.o = soMapping
            }
            SoLoader.init(this, 0)
        } catch (e: IOException) {
            // An IOException from initialization is rethrown unchecked, so application startup
            // aborts.
            throw RuntimeException(e)
        }
        val releaseLevel = ArchitectureConfig.releaseLevel
        // Exactly one override is applied, and which one depends on the release level; a level
        // matching no branch installs none.
        when (releaseLevel) {
            FeatureChannel.EXPERIMENTAL -> ReactNativeFeatureFlagsCxxInterop.override(FeatureFlags(0))
            FeatureChannel.CANARY -> ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagDefaults(0))
            FeatureChannel.STABLE -> ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagDefaults(1))
        }
        // loaded is set only after the override has been installed.
        ArchitectureConfig.loaded = true
        ViewUtil.initialize()
        val userIdentity = UserIdentity.getOrCreateUserId(this)
        val builder = PurchasesConfiguration.Builder(this, "YOUR_REVENUECAT_API_KEY")
        // The identity from UserIdentity becomes the purchases app user ID, and observerMode(true)
        // is set on the configuration.
        val configuration = builder.appUserID(userIdentity).observerMode(true).build()
        Purchases.configure(configuration)

        (NotificationServices.instance.value as NotificationClient).initWithContext(this, "YOUR_APP_ID")

        val blocker = BlockerRegistry.blocker
        // When no blocker is registered, none of this wiring runs, including
        // correctCallBlockState.
        blocker?.apply {
            setLogger(AppLogger.init(this@MainApplication))
            setDataStore(DatabaseManager.getInstance(this@MainApplication))
            // Call filters are loaded before a FilterReference is constructed and handed to the
            // blocker.
            FilterReference.loadCallFilters(this@MainApplication)
            setFilterReference(FilterReference())
            setMessagingDatabase(MessageDatabase.Companion.getOrCreate(this@MainApplication))

            // This runs last, after every dependency has been set on the blocker.
            VpnData.correctCallBlockState(this@MainApplication)
        }
    }
}
