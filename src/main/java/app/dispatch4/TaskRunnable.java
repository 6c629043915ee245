/*
 * Bundles many unrelated background jobs into one Runnable: an integer type picks what run() does,
 * and two untyped fields carry the inputs, which each case casts to the types it expects. The jobs
 * include a sequential-executor worker that drains a shared queue, a batching worker that yields
 * after sixteen tasks, view snapshot capture, UI event delivery, applying a list diff, and a long
 * measurement start-up routine with follow-up consent, session and service-connection steps. A
 * caller must pair each type with target and argument objects of the types its case casts to, or
 * run() fails with ClassCastException. Types 0 and 3 also overwrite argument while running, and
 * toString reports that state for type 3.
 */
package app.dispatch4;

import scheduling.RunnableErrorHandler;

import scheduling.TaskScheduler;

import checks.Preconditions;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.fabric.events.EventEmitterWrapper;
import com.facebook.react.uimanager.M_2;
import com.facebook.react.uimanager.T_2;
import com.google.android.gms.internal.measurement.I_2;
import com.google.android.gms.internal.measurement.K_2;
import com.google.android.gms.internal.measurement.Q1_2;
import com.google.android.gms.internal.measurement.a0;
import com.google.android.gms.internal.measurement.d3_2;
import com.google.android.gms.internal.measurement.r4;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import common.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import app.analytics2.CachedSupplier;
import app.analytics2.AppIdentity;
import app.analytics2.MeasurementManager;
import app.analytics2.ScreenEvent;
import app.analytics2.DiagnosticLogger;
import app.analytics2.ConsentEvent;
import app.analytics2.LogSink;
import app.analytics2.EventManager;
import app.analytics2.EventTask;
import app.analytics2.ServiceConnectionTask;
import app.analytics2.PrefsStore;
import app.analytics2.FirstOpenTracker;
import app.analytics2.ServiceSessionHelper;
import app.analytics2.RemoteConfigHandler;
import app.analytics2.ServiceHelper;
import app.analytics2.ScheduledEvent;
import app.analytics2.ExecutorTask;
import app.analytics2.MeasurementOptions;
import app.analytics2.ConsentRequest;
import app.analytics2.ConsentTask;
import app.analytics2.ConfigService;
import app.analytics2.AppContextProvider;
import app.analytics2.ConsentStatus;
import app.analytics2.DelayedHandler;
import app.analytics2.ConsentType;
import app.analytics2.UtilsHelper;
import app.analytics2.ConsentSettings;
import app.analytics2.ServiceClient;
import app.analytics2.ConsentSettingsParser;
import app.analytics2.PackageNameResolver;
import app.analytics2.AppInstanceState;
import app.analytics2.ReceiverSetup;
import app.analytics2.MeasurementService;
import app.analytics2.MeasurementFlags;
import app.analytics2.PreferenceListener;
import app.analytics2.TcfPrefListenerFactory;
import app.analytics2.IMeasurementService;
import app.analytics2.UiViewUtil;

import network.HttpRequest;

import platform.NetworkUtils;
import platform.PackageUtils;

import errors.ErrorLogger;

import components.MeasurementDelegate;

import threads.BuildChecker;

import settings.SettingsStore;

import receivers.InstallReceiver;

import async.AsyncTask;
import async.TaskArgs;
import async.TaskHandler;

import executor.SequentialExecutor;
import executor.WorkerState;

import snapshot.SnapshotEncoder;
import snapshot.ViewSnapshotTask;

import events.EventArgs;
import events.EventEmitter;

import viewevents.ViewEventState;
import viewevents.ViewEventTask;

import tasks.CompletionTask;

import app.adapter.TargetHolder;

import app.bridge2.TaskPair;

import app.list.DiffListUpdater;
import app.list.DiffResult;
import app.list.DiffRange;
import app.list.DiffSnapshot;
import app.list.DiffSnapshotEntry;
import app.list.DiffTask;

import app.usage.UsageStore;

import app.checkout.ui.TaggedHolder;

/** Runnable whose work is chosen by {@link #taskType}; target and argument carry its inputs. */
public final class TaskRunnable implements Runnable {
  /**
   * Picks the branch of run() and toString(); it is fixed at construction, while target and
   * argument may change.
   */
  public final int taskType;
  public Object target;
  /**
   * Input for the chosen job; types 0 and 3 overwrite it with the runnable currently executing,
   * and type 3 clears it back to null after each task.
   */
  public Object argument;

  public TaskRunnable(int type) {
    this.taskType = type;
  }

  public TaskRunnable(int type, Object target, Object arg) {
    this.taskType = type;
    this.target = target;
    this.argument = arg;
  }

  /**
   * Stores argument and target under the given type; the boolean parameter is not stored.
   */
  public TaskRunnable(
      Object arg, Object target, int type, boolean isZip) {
    this.taskType = type;
    this.argument = arg;
    this.target = target;
  }

  /**
   * Makes an install-referrer job (type 10): the service goes in argument and the first pair in
   * target, which run() unpacks into a session helper and a package name.
   */
  public TaskRunnable(TaskPair taskPair, I_2 service, TaskPair targetPair) {
    this.taskType = 10;
    this.argument = service;
    this.target = taskPair;
  }

  /**
   * Makes a type 3 worker for the executor; argument starts null and later holds each task while
   * it runs.
   */
  public TaskRunnable(SequentialExecutor executor) {
    this.taskType = 3;
    this.target = executor;
  }

  /**
   * Brings the measurement components up in a fixed order on the worker thread: it builds and
   * initializes the receiver setup, identity, measurement manager and event manager, then the
   * utilities and the first-open store, fills in the app identity, and finally applies consent
   * defaults, app-id change handling and collection start. Each component raises the shared
   * initialized count and throws "Can't initialize twice" if run again, so this job must run only
   * once per context.
   */
  private final void initializeMeasurement() {
    UiViewUtil appContext = (UiViewUtil) this.target;
    MeasurementOptions config = appContext.options;
    PrefsStore firstOpenTracker = appContext.prefs;
    AppInstanceState configSnapshot = (AppInstanceState) this.argument;
    ServiceHelper logger = appContext.serviceHelper;
    AtomicInteger componentsCount = appContext.initializedComponents;
    DiagnosticLogger diagnosticLogger = appContext.diagnostics;
    // The service helper must already be initialized, and every step below requires the worker
    // thread.
    UiViewUtil.requireInitialized(logger);
    logger.checkOnWorkerThread();
    ReceiverSetup receiverSetup = new ReceiverSetup(appContext);
    receiverSetup.setUp();
    appContext.receiverSetup = receiverSetup;
    long firstOpenTime = configSnapshot.configTimestamp;
    AppIdentity appIdentity = new AppIdentity(appContext);
    // The new identity starts with no upload time and no external id; its config timestamp is
    // copied from the snapshot passed in as argument.
    appIdentity.uploadTime = 0L;
    appIdentity.externalId = null;
    appIdentity.configTimestamp = firstOpenTime;
    appIdentity.initialize();
    appContext.appIdentity = appIdentity;
    MeasurementManager measurementManager = new MeasurementManager(appContext);
    measurementManager.initialize();
    appContext.measurementManager = measurementManager;
    EventManager eventManager = new EventManager(appContext);
    eventManager.initialize();
    appContext.eventManager = eventManager;
    UtilsHelper utils = appContext.utils;
    if (utils.initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    utils.checkOnWorkerThread();
    // Zero is treated as "no id", so a second SecureRandom draw is tried; if that is also zero,
    // only an alert is logged and zero is stored.
    Random random = new SecureRandom();
    long nonZeroRandom = random.nextLong();
    if (nonZeroRandom == 0) {
      nonZeroRandom = random.nextLong();
      if (nonZeroRandom == 0) {
        utils.log().alert.log("Utils falling back to Random for random id");
      }
    }
    utils.randomId.set(nonZeroRandom);
    UiViewUtil context = (UiViewUtil) utils.host;
    // Each component that finishes raises this shared counter; the total is checked against
    // expectedComponents further down.
    context.initializedComponents.incrementAndGet();
    utils.initialized = true;
    if (firstOpenTracker.initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    Context context2 = ((UiViewUtil) firstOpenTracker.host).context;
    SharedPreferences sharedPreferences = context2.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
    firstOpenTracker.preferences = sharedPreferences;
    // The flag is read before it is written, so hasBeenOpened stays false in memory for the very
    // first launch even though the stored value becomes true.
    firstOpenTracker.hasBeenOpened = sharedPreferences.getBoolean("has_been_opened", false);
    if (!firstOpenTracker.hasBeenOpened) {
      SharedPreferences.Editor editor = firstOpenTracker.preferences.edit();
      editor.putBoolean("has_been_opened", true);
      editor.apply();
    }
    // A negative flag value is clamped to 0 before it becomes the delay of the request object.
    long maxDelay = Math.max(0L, ((Long) MeasurementFlags.sessionDelay.get(null)).longValue());
    firstOpenTracker.delayPreference = new HttpRequest(firstOpenTracker, maxDelay);
    ((UiViewUtil) firstOpenTracker.host).initializedComponents.incrementAndGet();
    firstOpenTracker.initialized = true;
    AppIdentity appIdentity2 = appContext.appIdentity;
    UiViewUtil identityHost = (UiViewUtil) appIdentity2.host;
    if (appIdentity2.initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    Context context3 = identityHost.context;
    String resourcePackage = identityHost.resourcePackage;
    String measurementAppId = identityHost.appIdOverride;
    String packageName = context3.getPackageName();
    Context context22 = identityHost.context;
    PackageManager packageManager = context22.getPackageManager();
    // These defaults remain when PackageManager is null or a lookup below throws, so the identity
    // always gets non-null installer and version name fields except where the package info itself
    // holds a null name.
    String installer = "unknown";
    String versionName = "Unknown";
    int appVersion = Integer.MIN_VALUE;
    if (packageManager == null) {
      appIdentity2.log().error.logValue(DiagnosticLogger.safeId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
    } else {
      try {
        installer = packageManager.getInstallerPackageName(packageName);
      } catch (IllegalArgumentException e) {
        appIdentity2.log().error.logValue(DiagnosticLogger.safeId(packageName), "Error retrieving app installer package name. appId");
      }
      // A null installer is recorded as "manual_install", and the one installer name matched here
      // is stored as an empty string.
      if (installer == null) {
        installer = "manual_install";
      } else if ("com.android.vending".equals(installer)) {
        installer = "";
      }
      String appName = "Unknown";
      try {
        // versionCode is the legacy int; appName is used only in the error log of this method.
        PackageInfo packageInfo = packageManager.getPackageInfo(context22.getPackageName(), 0);
        if (packageInfo != null) {
          CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
          appName = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
          versionName = packageInfo.versionName;
          appVersion = packageInfo.versionCode;
        }
      } catch (PackageManager.NameNotFoundException e2) {
        appIdentity2.log().error.logValues("Error retrieving package info. appId, appName", DiagnosticLogger.safeId(packageName), appName);
      }
    }
    appIdentity2.packageName = packageName;
    appIdentity2.installerPackage = installer;
    appIdentity2.versionName = versionName;
    appIdentity2.versionCode = appVersion;
    appIdentity2.installTime = 0L;
    // The override id is used only when it is non-empty and the host origin is exactly "am".
    boolean useOverride = !TextUtils.isEmpty(measurementAppId) && "am".equals(identityHost.origin);
    int measurementState = identityHost.getMeasurementState();
    boolean source;
    // Only state 0 leaves collection enabled; every other state logs its reason and disables it,
    // and an unknown value also logs a fatal-level message.
    switch (measurementState) {
      case 0 -> {
        appIdentity2.log().verbose.log("App measurement collection enabled");
        source = true;
      }
      case 1 -> {
        appIdentity2.log().info.log("App measurement deactivated via the manifest");
        source = false;
      }
      case 2 -> {
        appIdentity2.log().verbose.log("App measurement deactivated via the init parameters");
        source = false;
      }
      case 3 -> {
        appIdentity2.log().info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
        source = false;
      }
      case 4 -> {
        appIdentity2.log().info.log("App measurement disabled via the manifest");
        source = false;
      }
      case 5 -> {
        appIdentity2.log().verbose.log("App measurement disabled via the init parameters");
        source = false;
      }
      case 6 -> {
        appIdentity2.log().warning.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
        source = false;
      }
      case 7 -> {
        appIdentity2.log().info.log("App measurement disabled via the global data collection setting");
        source = false;
      }
      case 8 -> {
        appIdentity2.log().info.log("App measurement disabled due to denied storage consent");
        source = false;
      }
      default -> {
        appIdentity2.log().info.log("App measurement disabled");
        appIdentity2.log().fatal.log("Invalid scion state in identity");
        source = false;
      }
    }
    appIdentity2.googleAppId = "";
    appIdentity2.admobAppId = "";
    if (useOverride) {
      appIdentity2.admobAppId = measurementAppId;
    }
    try {
      Resources resources = context22.getResources();
      // The resource lookup uses the configured resource package, or the resolved package name
      // when that is empty; identifier 0 means no such resource, and a missing string leaves the
      // value null.
      int identifier = resources.getIdentifier("google_app_id", "string", !TextUtils.isEmpty(resourcePackage) ? resourcePackage : PackageNameResolver.resolve(context22));
      String string = null;
      if (identifier != 0) {
        try {
          string = resources.getString(identifier);
        } catch (Resources.NotFoundException e3) {
        }
      }
      appIdentity2.googleAppId = !TextUtils.isEmpty(string) ? string : "";
      // The admob id is read from resources only when a google app id was found, and then it
      // replaces any override value, possibly with null; otherwise the override or "" set above
      // stays.
      if (!TextUtils.isEmpty(string)) {
        Resources resources2 = context22.getResources();
        int identifier2 = resources2.getIdentifier("admob_app_id", "string", !TextUtils.isEmpty(resourcePackage) ? resourcePackage : PackageNameResolver.resolve(context22));
        String string2 = null;
        if (identifier2 != 0) {
          try {
            string2 = resources2.getString(identifier2);
          } catch (Resources.NotFoundException e4) {
          }
        }
        appIdentity2.admobAppId = string2;
      }
      if (source) {
        // The logged id is the google app id, or the admob id when the former is empty.
        appIdentity2.log().verbose.logValues("App measurement enabled for app package, google app id", appIdentity2.packageName, TextUtils.isEmpty(appIdentity2.googleAppId) ? appIdentity2.admobAppId : appIdentity2.googleAppId);
      }
    } catch (IllegalStateException e5) {
      appIdentity2.log().error.logValues("Fetching Google App Id failed with exception. appId", DiagnosticLogger.safeId(packageName), e5);
    }
    appIdentity2.safelistedEvents = null;
    MeasurementOptions options = identityHost.options;
    Preconditions.checkNotEmpty("analytics.safelisted_events");
    // The metadata entry holds a string-array resource id, not the event names themselves; a null
    // bundle, a missing key or a missing resource all leave the list null.
    BaseBundle metaData = options.metadata();
    Integer safelistResource;
    if (metaData == null) {
      options.log().error.log("Failed to load metadata: Metadata bundle is null");
      safelistResource = null;
    } else if (metaData.containsKey("analytics.safelisted_events")) {
      safelistResource = metaData.getInt("analytics.safelisted_events");
    } else {
      safelistResource = null;
    }
    List<String> list = null;
    if (safelistResource != null) {
      try {
        String[] stringArray = ((UiViewUtil) options.host).context.getResources().getStringArray(safelistResource);
        if (stringArray != null) {
          list = Arrays.asList(stringArray);
        }
      } catch (Resources.NotFoundException e6) {
        options.log().error.logValue(e6, "Failed to load string array from metadata: resource not found");
      }
    }
    // The list is kept only when it is absent or every entry is a valid event name
    boolean valid = true;
    if (list != null) {
      if (list.isEmpty()) {
        appIdentity2.log().warning.log("Safelisted event list is empty. Ignoring");
        valid = false;
      } else {
        // The loop stops at the first rejected name, so one bad entry drops the whole list.
        for (String next : list) {
          if (!appIdentity2.utils().isValidEventName("safelisted event", next)) {
            valid = false;
            break;
          }
        }
      }
    }
    if (valid) {
      appIdentity2.safelistedEvents = list;
    }
    if (packageManager != null) {
      // Without a PackageManager the detection call is skipped and 0 is stored.
      appIdentity2.instantApp = NetworkUtils.detect(context22) ? 1 : 0;
    } else {
      appIdentity2.instantApp = 0;
    }
    identityHost.initializedComponents.incrementAndGet();
    appIdentity2.initialized = true;
    UiViewUtil.requireInitialized(diagnosticLogger);
    LogSink logSink = diagnosticLogger.info;
    logSink.logValue(102001L, "App measurement initialized, version");
    UiViewUtil.requireInitialized(diagnosticLogger);
    logSink.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
    String debugPackage = appIdentity.appPackage();
    // The debug-mode hints are logged only when no app id override is set; which hint appears
    // depends on whether the configured debug app matches this package.
    if (TextUtils.isEmpty(appContext.appIdOverride)) {
      if (utils.matchesDebugApp(debugPackage, config.debugApp)) {
        UiViewUtil.requireInitialized(diagnosticLogger);
        logSink.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
      } else {
        UiViewUtil.requireInitialized(diagnosticLogger);
        logSink.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + debugPackage);
      }
    }
    UiViewUtil.requireInitialized(diagnosticLogger);
    diagnosticLogger.debug.log("Debug-level message logging enabled");
    // A shortfall in the component count is logged but does not stop start-up.
    if (appContext.expectedComponents != componentsCount.get()) {
      UiViewUtil.requireInitialized(diagnosticLogger);
      diagnosticLogger.error.logValues("Not all components initialized", appContext.expectedComponents, componentsCount.get());
    }
    appContext.initialized = true;
    a0 launchInfo = configSnapshot.launchInfo;
    Context hostContext = appContext.context;
    long startTime = appContext.startTime;
    MeasurementService measurementService = appContext.measurementService;
    UiViewUtil.requireInitialized(logger);
    logger.checkOnWorkerThread();
    r4.a();
    // The trigger receiver is registered only when the flag is on and the trigger mode equals 1;
    // API 33 and later get the flags overload value 2, earlier levels 0.
    if (config.isEnabled(null, MeasurementFlags.triggersEnabled)) {
      UiViewUtil.requireComponent(utils);
      utils.checkOnWorkerThread();
      if (utils.triggerMode() == 1L) {
        UiViewUtil receiverHost = (UiViewUtil) utils.host;
        utils.checkOnWorkerThread();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
        InstallReceiver installReceiver = new InstallReceiver(receiverHost);
        Context context4 = receiverHost.context;
        if (Build.VERSION.SDK_INT >= 33) {
          context4.registerReceiver(installReceiver, intentFilter, null, null, 2);
        } else {
          context4.registerReceiver(installReceiver, intentFilter, null, null, 0);
        }
        utils.log().debug.log("Registered app receiver");
      }
    }
    UiViewUtil.requireComponent(firstOpenTracker);
    SettingsStore settingsStore = firstOpenTracker.featureRollouts;
    SettingsStore storeOn = firstOpenTracker.instanceId;
    FirstOpenTracker sessionTracker = firstOpenTracker.firstOpen;
    // Saved consent and its precedence are loaded before any defaults are considered, so defaults
    // can only replace settings that canSetConsent allows.
    ConsentSettings mainPrefs = firstOpenTracker.getConsentSettings();
    int savedPrecedence = mainPrefs.precedence;
    d3_2.a();
    CachedSupplier manifestConsentFlag = MeasurementFlags.manifestConsent;
    ConsentSettings dmaSettings = null;
    // Both branches follow the same order: manifest defaults at precedence -10 first; else, with a
    // google app id, a cleared -10 setting is applied when the saved precedence is one of the
    // listed values; else consent from the launch bundle at precedence 30, kept only if it sets at
    // least one type.
    if (config.isEnabled(null, manifestConsentFlag)) {
      ConsentStatus policyAnalytics = config.consentStatus("google_analytics_default_allow_ad_storage", false);
      ConsentStatus policyMarketing = config.consentStatus("google_analytics_default_allow_analytics_storage", false);
      ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
      // Defaults count as present when either of the two storage entries is anything but
      // UNINITIALIZED.
      boolean hasDefaultConsent = policyAnalytics != uninitialized || policyMarketing != uninitialized;
      if (hasDefaultConsent && firstOpenTracker.canSetConsent(-10)) {
        EnumMap<ConsentType, ConsentStatus> enumMap = new EnumMap<>(ConsentType.class);
        enumMap.put(ConsentType.AD_STORAGE, policyAnalytics);
        enumMap.put(ConsentType.ANALYTICS_STORAGE, policyMarketing);
        dmaSettings = new ConsentSettings(enumMap, -10);
      } else if (!TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
        if (savedPrecedence == 0 || savedPrecedence == 30 || savedPrecedence == 10 || savedPrecedence == 30 || savedPrecedence == 30 || savedPrecedence == 40) {
          UiViewUtil.requireService(measurementService);
          ConsentSettings clearedSettings = new ConsentSettings(null, null, -10);
          measurementService.applyConsent(clearedSettings, startTime, false);
        }
      } else {
        a0 gaConfig = launchInfo;
        ConsentSettings remoteSettings;
        boolean hasRemoteConsent = gaConfig != null && gaConfig.g != null;
        if (hasRemoteConsent && firstOpenTracker.canSetConsent(30)) {
          remoteSettings = ConsentSettings.fromBundle(30, gaConfig.g);
          if (remoteSettings.hasAnySet()) {
            dmaSettings = remoteSettings;
          }
        }
      }
    } else {
      // Here each default is a nullable Boolean, and a missing entry reads as null rather than as
      // a status.
      Boolean policyAnalytics = config.booleanMetadata("google_analytics_default_allow_ad_storage");
      Boolean marketingFlag = config.booleanMetadata("google_analytics_default_allow_analytics_storage");
      boolean hasAnyFlag = policyAnalytics != null || marketingFlag != null;
      if (hasAnyFlag && firstOpenTracker.canSetConsent(-10)) {
        dmaSettings = new ConsentSettings(policyAnalytics, marketingFlag, -10);
      } else if (!TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
        if (savedPrecedence == 0 || savedPrecedence == 30 || savedPrecedence == 10 || savedPrecedence == 30 || savedPrecedence == 30 || savedPrecedence == 40) {
          UiViewUtil.requireService(measurementService);
          ConsentSettings clearedSettings = new ConsentSettings(null, null, -10);
          measurementService.applyConsent(clearedSettings, startTime, false);
        }
      } else {
        a0 gaConfig = launchInfo;
        ConsentSettings remoteSettings;
        boolean hasRemoteConsent = gaConfig != null && gaConfig.g != null;
        if (hasRemoteConsent && firstOpenTracker.canSetConsent(30)) {
          remoteSettings = ConsentSettings.fromBundle(30, gaConfig.g);
          if (remoteSettings.hasAnySet()) {
            dmaSettings = remoteSettings;
          }
        }
      }
    }
    // A chosen default is applied with the start time; when none is chosen, the saved settings are
    // what gets stored on the next line, so storeConsent always receives a value.
    if (dmaSettings != null) {
      UiViewUtil.requireService(measurementService);
      measurementService.applyConsent(dmaSettings, startTime, config.isEnabled(null, MeasurementFlags.consentPrecedence));
    } else {
      dmaSettings = mainPrefs;
    }
    UiViewUtil.requireService(measurementService);
    measurementService.storeConsent(dmaSettings);
    firstOpenTracker.checkOnWorkerThread();
    // The stored DMA JSON is parsed only to learn its precedence, which decides whether the
    // defaults below may override it.
    String dmaRawJson = firstOpenTracker.sharedPreferences().getString("dma_consent_settings", null);
    ConsentSettingsParser parsedDmaParser = ConsentSettingsParser.parse(dmaRawJson);
    int dmaPrecedence = parsedDmaParser.precedence;
    d3_2.a();
    ConsentSettingsParser personalizationParser = null;
    if (config.isEnabled(null, manifestConsentFlag)) {
      ConsentStatus status = config.consentStatus("google_analytics_default_allow_ad_personalization_signals", true);
      if (status != ConsentStatus.UNINITIALIZED) {
        UiViewUtil.requireInitialized(diagnosticLogger);
        diagnosticLogger.verbose.logValue(status, "Default ad personalization consent from Manifest");
      }
      ConsentStatus userData = config.consentStatus("google_analytics_default_allow_ad_user_data", true);
      // The manifest ad-user-data default at precedence -10 is applied only if canOverride allows
      // it over the stored DMA precedence.
      if (userData != ConsentStatus.UNINITIALIZED && ConsentSettings.canOverride(-10, dmaPrecedence)) {
        UiViewUtil.requireService(measurementService);
        EnumMap<ConsentType, ConsentStatus> enumMap = new EnumMap<>(ConsentType.class);
        enumMap.put(ConsentType.AD_USER_DATA, userData);
        ConsentSettingsParser parser = new ConsentSettingsParser(enumMap, -10, null, null);
        measurementService.applyDmaConsent(parser, config.isEnabled(null, MeasurementFlags.consentPrecedence));
      } else if (!TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
        // With a google app id, a cleared DMA setting is applied only when the stored precedence
        // is 0 or 30.
        if (dmaPrecedence == 0 || dmaPrecedence == 30) {
          UiViewUtil.requireService(measurementService);
          ConsentSettingsParser clearedParser = new ConsentSettingsParser((Boolean) null, -10, (Boolean) null, (String) null);
          measurementService.applyDmaConsent(clearedParser, config.isEnabled(null, MeasurementFlags.consentPrecedence));
        }
      } else {
        if (TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
          a0 gaConfig = launchInfo;
          boolean hasPersonalizationConsent = gaConfig != null && gaConfig.g != null;
          if (hasPersonalizationConsent && ConsentSettings.canOverride(30, dmaPrecedence)) {
            ConsentSettingsParser remoteParser = ConsentSettingsParser.fromBundle(30, gaConfig.g);
            // The launch bundle's DMA settings are applied only if at least one status is not
            // UNINITIALIZED; the loop keeps scanning after the first hit, so the result does not
            // depend on order.
            Iterator<ConsentStatus> iterator = remoteParser.statuses.values().iterator();
            boolean hasTcf = false;
            while (iterator.hasNext()) {
              if (iterator.next() != ConsentStatus.UNINITIALIZED) {
                hasTcf = true;
              }
            }
            if (hasTcf) {
              personalizationParser = remoteParser;
            }
            if (personalizationParser != null) {
              UiViewUtil.requireService(measurementService);
              measurementService.applyDmaConsent(remoteParser, config.isEnabled(null, MeasurementFlags.consentPrecedence));
            }
          }
        }
        // The allow_personalized_ads user property is written from the launch bundle only when no
        // value is stored yet and the bundle yields a non-null Boolean.
        if (TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId()) && launchInfo != null && launchInfo.g != null && firstOpenTracker.personalizedAds.get() == null) {
          Bundle themeBundle = launchInfo.g;
          Boolean a = ConsentSettingsParser.personalizedAds(themeBundle);
          if (a != null) {
            UiViewUtil.requireService(measurementService);
            String value = a.toString();
            measurementService.setUserProperty(launchInfo.e, value, "allow_personalized_ads", false);
          }
        }
      }
    } else {
      Boolean s = config.booleanMetadata("google_analytics_default_allow_ad_user_data");
      if (s != null && ConsentSettings.canOverride(-10, dmaPrecedence)) {
        UiViewUtil.requireService(measurementService);
        ConsentSettingsParser parsedTcf = new ConsentSettingsParser(s, -10, null, null);
        measurementService.applyDmaConsent(parsedTcf, config.isEnabled(null, MeasurementFlags.consentPrecedence));
      } else if (!TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
        if (dmaPrecedence == 0 || dmaPrecedence == 30) {
          UiViewUtil.requireService(measurementService);
          ConsentSettingsParser clearedTcf = new ConsentSettingsParser((Boolean) null, -10, (Boolean) null, (String) null);
          measurementService.applyDmaConsent(clearedTcf, config.isEnabled(null, MeasurementFlags.consentPrecedence));
        }
      } else {
        if (TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
          a0 gaConfig = launchInfo;
          boolean hasPersonalizationConsent = gaConfig != null && gaConfig.g != null;
          if (hasPersonalizationConsent && ConsentSettings.canOverride(30, dmaPrecedence)) {
            ConsentSettingsParser remoteParser = ConsentSettingsParser.fromBundle(30, gaConfig.g);
            Iterator<ConsentStatus> iterator = remoteParser.statuses.values().iterator();
            boolean hasTcf = false;
            while (iterator.hasNext()) {
              if (iterator.next() != ConsentStatus.UNINITIALIZED) {
                hasTcf = true;
              }
            }
            if (hasTcf) {
              personalizationParser = remoteParser;
            }
            if (personalizationParser != null) {
              UiViewUtil.requireService(measurementService);
              measurementService.applyDmaConsent(remoteParser, config.isEnabled(null, MeasurementFlags.consentPrecedence));
            }
          }
        }
        if (TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId()) && launchInfo != null && launchInfo.g != null && firstOpenTracker.personalizedAds.get() == null) {
          Bundle themeBundle = launchInfo.g;
          Boolean a = ConsentSettingsParser.personalizedAds(themeBundle);
          if (a != null) {
            UiViewUtil.requireService(measurementService);
            String value = a.toString();
            measurementService.setUserProperty(launchInfo.e, value, "allow_personalized_ads", false);
          }
        }
      }
    }
    Boolean tcfFlag = config.booleanMetadata("google_analytics_tcf_data_enabled");
    // TCF handling is on unless the metadata explicitly says false; the listener and its task are
    // created once and reused, while registration and a refresh happen on every start-up.
    if (tcfFlag == null ? true : tcfFlag.booleanValue()) {
      UiViewUtil.requireInitialized(diagnosticLogger);
      diagnosticLogger.debug.log("TCF client enabled.");
      UiViewUtil.requireService(measurementService);
      measurementService.checkOnWorkerThread();
      measurementService.log().debug.log("Register tcfPrefChangeListener.");
      if (measurementService.tcfListener == null) {
        UiViewUtil serviceHost = (UiViewUtil) measurementService.host;
        measurementService.tcfTask = new TcfPrefListenerFactory(measurementService, serviceHost, 1);
        PreferenceListener listener = new PreferenceListener();
        listener.service = measurementService;
        measurementService.tcfListener = listener;
      }
      SharedPreferences tcfPreferences = measurementService.prefs().defaultPreferences();
      tcfPreferences.registerOnSharedPreferenceChangeListener(measurementService.tcfListener);
      UiViewUtil.requireService(measurementService);
      measurementService.refreshTcf();
    }
    // A stored value of 0 means first open was never recorded, so this launch's start time becomes
    // the first-open time.
    if (sessionTracker.get() == 0L) {
      UiViewUtil.requireInitialized(diagnosticLogger);
      diagnosticLogger.verbose.logValue(startTime, "Persisting first open");
      sessionTracker.set(startTime);
    }
    UiViewUtil.requireService(measurementService);
    ServiceSessionHelper sessionHelper = measurementService.sessionHelper;
    // Stored session data is dropped when the session helper is registered and reports that a
    // reset is due.
    if (sessionHelper.isRegistered() && sessionHelper.shouldReset()) {
      PrefsStore prefsStore = sessionHelper.host.prefs;
      UiViewUtil.requireComponent(prefsStore);
      prefsStore.sessionData.set(null);
    }
    // When the context is not ready, only diagnostics run: missing permissions and components are
    // logged, followed by a message that uploading is impossible, and nothing else below is
    // executed.
    if (!appContext.isReady()) {
      if (appContext.isEnabled()) {
        UiViewUtil.requireComponent(utils);
        if (!utils.hasPermission("android.permission.INTERNET")) {
          UiViewUtil.requireInitialized(diagnosticLogger);
          diagnosticLogger.error.log("App is missing INTERNET permission");
        }
        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
          UiViewUtil.requireInitialized(diagnosticLogger);
          diagnosticLogger.error.log("App is missing ACCESS_NETWORK_STATE permission");
        }
        // The receiver and job-service checks are skipped for restricted packages and delegated
        // configurations.
        if (!PackageUtils.of(hostContext).isRestricted() && !config.isDelegated()) {
          if (!UtilsHelper.isReceiverEnabled(hostContext)) {
            UiViewUtil.requireInitialized(diagnosticLogger);
            diagnosticLogger.error.log("AppMeasurementReceiver not registered/enabled");
          }
          boolean serviceEnabled;
          try {
            PackageManager servicePackageManager = hostContext.getPackageManager();
            if (servicePackageManager != null) {
              // The service counts as enabled only if it is declared and enabled; a null
              // PackageManager or an unknown component both count as disabled.
              ServiceInfo serviceInfo = servicePackageManager.getServiceInfo(new ComponentName(hostContext, "com.google.android.gms.measurement.AppMeasurementJobService"), 0);
              serviceEnabled = serviceInfo != null && serviceInfo.enabled;
            } else {
              serviceEnabled = false;
            }
          } catch (PackageManager.NameNotFoundException notFound) {
            serviceEnabled = false;
          }
          if (!serviceEnabled) {
            UiViewUtil.requireInitialized(diagnosticLogger);
            diagnosticLogger.error.log("AppMeasurementService not registered/enabled");
          }
        }
        UiViewUtil.requireInitialized(diagnosticLogger);
        diagnosticLogger.error.log("Uploading is not possible. App measurement disabled");
      }
    } else {
      // The app-id bookkeeping below runs only when either a google app id or an admob id is
      // present.
      boolean hasAppIds = true;
      if (TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
        AppIdentity appIdentity3 = appContext.getIdentity();
        appIdentity3.checkInitialized();
        hasAppIds = !TextUtils.isEmpty(appIdentity3.admobAppId);
      }
      if (hasAppIds) {
        appContext.checkReady();
        String currentAppId = appContext.getIdentity().getGoogleAppId();
        firstOpenTracker.checkOnWorkerThread();
        String storedAppId = firstOpenTracker.sharedPreferences().getString("gmp_app_id", null);
        AppIdentity appIdentity32 = appContext.getIdentity();
        appIdentity32.checkInitialized();
        String currentAdmobId = appIdentity32.admobAppId;
        firstOpenTracker.checkOnWorkerThread();
        // When either stored id differs from the current one, all preferences are wiped except
        // measurement_enabled, which is read first and written back; local storage is cleared, the
        // service connection is rebuilt, first open is reset to this start, and the instance id is
        // cleared.
        if (UtilsHelper.appIdsChanged(currentAppId, storedAppId, currentAdmobId, firstOpenTracker.sharedPreferences().getString("admob_app_id", null))) {
          UiViewUtil.requireInitialized(diagnosticLogger);
          diagnosticLogger.info.log("Rechecking which service to use due to a GMP App Id change");
          firstOpenTracker.checkOnWorkerThread();
          firstOpenTracker.checkOnWorkerThread();
          Boolean measurementEnabled = firstOpenTracker.sharedPreferences().contains("measurement_enabled") ? Boolean.valueOf(firstOpenTracker.sharedPreferences().getBoolean("measurement_enabled", true)) : null;
          SharedPreferences.Editor edit2 = firstOpenTracker.sharedPreferences().edit();
          edit2.clear();
          edit2.apply();
          if (measurementEnabled != null) {
            firstOpenTracker.checkOnWorkerThread();
            SharedPreferences.Editor edit22 = firstOpenTracker.sharedPreferences().edit();
            edit22.putBoolean("measurement_enabled", measurementEnabled.booleanValue());
            edit22.apply();
          }
          appContext.getStorage().clear();
          appContext.eventManager.disconnect();
          appContext.eventManager.connectIfNeeded();
          sessionTracker.set(startTime);
          storeOn.set(null);
        }
        // The current ids are written on every start, so the comparison above always looks at the
        // previous launch's values.
        String newAppId = appContext.getIdentity().getGoogleAppId();
        firstOpenTracker.checkOnWorkerThread();
        SharedPreferences.Editor edit3 = firstOpenTracker.sharedPreferences().edit();
        edit3.putString("gmp_app_id", newAppId);
        edit3.apply();
        AppIdentity appIdentity33 = appContext.getIdentity();
        appIdentity33.checkInitialized();
        String newAdmobId = appIdentity33.admobAppId;
        firstOpenTracker.checkOnWorkerThread();
        SharedPreferences.Editor edit4 = firstOpenTracker.sharedPreferences().edit();
        edit4.putString("admob_app_id", newAdmobId);
        edit4.apply();
      }
      // Without analytics storage consent the stored instance id is cleared before it is handed to
      // the service.
      if (!firstOpenTracker.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
        storeOn.set(null);
      }
      UiViewUtil.requireService(measurementService);
      measurementService.setInstanceId(storeOn.get());
      UiViewUtil.requireComponent(utils);
      boolean frcAvailable = false;
      // Remote Config is detected only by whether its class can be loaded; when it is absent but
      // feature rollouts are stored, the rollouts are cleared.
      try {
        ClassLoader loader = ((UiViewUtil) utils.host).context.getClassLoader();
        loader.loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
        frcAvailable = true;
      } catch (ClassNotFoundException classNotFoundException) {
      }
      if (!frcAvailable && !TextUtils.isEmpty(settingsStore.get())) {
        UiViewUtil.requireInitialized(diagnosticLogger);
        diagnosticLogger.alert.log("Remote config removed with active feature rollouts");
        settingsStore.set(null);
      }
      boolean canCollect = true;
      if (TextUtils.isEmpty(appContext.getIdentity().getGoogleAppId())) {
        AppIdentity appIdentity34 = appContext.getIdentity();
        appIdentity34.checkInitialized();
        canCollect = !TextUtils.isEmpty(appIdentity34.admobAppId);
      }
      if (canCollect) {
        boolean collectionEnabled = appContext.isEnabled();
        SharedPreferences deferredAnalyticsCollection = firstOpenTracker.preferences;
        // The deferred-collection preference is written only once, when the key is absent, and
        // never when the deactivation metadata is true; it stores the inverse of the current
        // enabled state.
        boolean isUninitialized = deferredAnalyticsCollection == null ? true : !deferredAnalyticsCollection.contains("deferred_analytics_collection");
        if (isUninitialized) {
          Boolean globalCollectionDisabled = config.booleanMetadata("firebase_analytics_collection_deactivated");
          boolean deactivated = globalCollectionDisabled != null && globalCollectionDisabled.booleanValue();
          if (!deactivated) {
            firstOpenTracker.setDeferredCollection(!collectionEnabled);
          }
        }
        if (collectionEnabled) {
          UiViewUtil.requireService(measurementService);
          measurementService.startCollection();
        }
        // After collection starts, the remote config scheduler is reset, an app instance id fetch
        // is started, and the stored consent bundle is sent to the service through an event task.
        RemoteConfigHandler remoteConfigHandler = appContext.remoteConfigHandler;
        UiViewUtil.requireService(remoteConfigHandler);
        remoteConfigHandler.scheduler.reset();
        appContext.getEventManager().fetchAppInstanceId(new AtomicReference<>());
        EventManager serviceEvents = appContext.getEventManager();
        Bundle consentBundle = firstOpenTracker.consentBundle.getBundle();
        serviceEvents.checkOnWorkerThread();
        serviceEvents.checkInitialized();
        ServiceClient client = serviceEvents.createClient(false);
        serviceEvents.runOnService(new EventTask(serviceEvents, client, consentBundle, 0));
      }
    }
    r4.a();
    // The same flag and trigger-mode test gates a one-off background thread that runs an executor
    // task against the measurement service.
    if (config.isEnabled(null, MeasurementFlags.triggersEnabled)) {
      UiViewUtil.requireComponent(utils);
      utils.checkOnWorkerThread();
      if (utils.triggerMode() == 1L) {
        UiViewUtil.requireService(measurementService);
        ExecutorTask task = new ExecutorTask(0);
        task.target = measurementService;
        Thread thread = new Thread(task);
        thread.start();
      }
    }
    // Set last, so the flag is raised only after every step above has completed without throwing.
    firstOpenTracker.collectionFlag.set(true);
  }

  /** Runs queued tasks of the executor until its queue is empty. */
  public void drainQueue() {
    boolean hasSetRunning = false;
    boolean interruptedDuringTask = false;
    try {
      while (true) {
        SequentialExecutor sequentialExecutor = (SequentialExecutor) this.target;
        synchronized (sequentialExecutor.queue) {
          if (!hasSetRunning) {
            if (sequentialExecutor.state == WorkerState.RUNNING) {
              return;
            }
            sequentialExecutor.workerRunCount += 1L;
            sequentialExecutor.state = WorkerState.RUNNING;
            hasSetRunning = true;
          }
          // The task is held in argument so toString can report it while it runs; it is polled
          // under the lock but run outside it.
          this.argument = (Runnable) sequentialExecutor.queue.poll();
          if (this.argument == null) {
            sequentialExecutor.state = WorkerState.IDLE;
            return;
          }
        }
        // Interrupt flags are cleared before each task so one task's interrupt does not leak into
        // the next; if any was seen, the flag is set again on exit.
        interruptedDuringTask |= Thread.interrupted();
        try {
          ((Runnable) this.argument).run();
        } catch (RuntimeException e) {
          // RuntimeExceptions are logged and draining continues; Errors propagate to run(), which
          // resets the state.
          SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.argument, e);
        } finally {
          this.argument = null;
        }
      }
    } finally {
      if (interruptedDuringTask) {
        Thread.currentThread().interrupt();
      }
    }
  }

  @Override // java.lang.Runnable
  public final void run() {
    int i = this.taskType;
    switch (i) {
      case 0: {
        // argument holds the first task. After each task the worker's next one is fetched, and the
        // job returns as soon as none is left.
        ExecutorWorker executorWorker = (ExecutorWorker) this.target;
        TaskScheduler taskScheduler = executorWorker.dispatcher;
        int taskCount = 0;
        // Runs queued tasks, handing the worker back to the scheduler after 16 if it asks for it
        do {
          try {
            ((Runnable) this.argument).run();
          } catch (Throwable e) {
            RunnableErrorHandler.handle(e, ErrorLogger.INSTANCE);
          }
          Runnable next = executorWorker.nextTask();
          if (next == null) {
            return;
          }
          this.argument = next;
        } while (++taskCount < 16 || !taskScheduler.isDispatchNeeded(executorWorker));
        taskScheduler.dispatch(executorWorker, this);
        break;
      }
      case 1: {
        AsyncTask task = (AsyncTask) this.argument;
        TaskArgs result = (TaskArgs) this.target;
        Unit completionType = Unit.INSTANCE;
        TaskHandler handler = (TaskHandler) task;
        // Completes the handler with the args in target and Unit as the completion value.
        handler.complete(result, completionType);
        break;
      }
      case 2: {
        T_2 uIManagerModuleConstants = ((com.facebook.react.uimanager.d0_2) this.target).d;
        M_2 reactShadowNode = (M_2) this.argument;
        uIManagerModuleConstants.c.A();
        int tag = reactShadowNode.a;
        uIManagerModuleConstants.a.put(tag, reactShadowNode);
        uIManagerModuleConstants.b.put(tag, true);
        break;
      }
      case 3: {
        try {
          // If drainQueue throws an Error, the state is put back to IDLE under the queue lock
          // before rethrowing; otherwise it would stay RUNNING and no later worker could start
          // draining.
          drainQueue();
        } catch (Error e2) {
          synchronized (((SequentialExecutor) this.target).queue) {
            ((SequentialExecutor) this.target).state = WorkerState.IDLE;
          }
          throw e2;
        }
        break;
      }
      case 4: {
        View view = (View) this.argument;
        ViewSnapshotTask taskViewIn = (ViewSnapshotTask) this.target;
        Promise promise = taskViewIn.promise;
        int quality = taskViewIn.quality;
        String format = taskViewIn.format;
        try {
          // The shared output buffer is resized through the encoder and stored back before the
          // chosen format writes into it.
          SnapshotEncoder intArray = new SnapshotEncoder(ViewSnapshotTask.outputBuffer);
          int width = view.getWidth();
          intArray.ensureCapacity(Math.min(view.getHeight() * width * 4, 32));
          ViewSnapshotTask.outputBuffer = intArray.toArray();
          // Formats are matched in order: "tmpfile" with quality -1 saves raw pixels; "tmpfile"
          // with any other quality encodes into the output file and resolves with its file URI;
          // "base64" and "zip-base64" share one path; "data-uri" has its own; any other format
          // writes nothing.
          if ("tmpfile".equals(format) && -1 == quality) {
            ViewSnapshotTask.saveRaw(taskViewIn, view);
          } else if ("tmpfile".equals(format) && -1 != quality) {
            File uriWithPath = taskViewIn.output;
            OutputStream fos = new FileOutputStream(uriWithPath);
            try {
              taskViewIn.capture(view, fos);
            } finally {
              // The stream is closed even when capture throws, and the throw then lands in the
              // reject path below.
              fos.close();
            }
            promise.resolve(Uri.fromFile(uriWithPath).toString());
          } else if (!"base64".equals(format) && !"zip-base64".equals(format)) {
            if ("data-uri".equals(format)) {
              ViewSnapshotTask.saveDataUri(taskViewIn, view);
            }
          } else {
            ViewSnapshotTask.saveBase64(taskViewIn, view);
          }
        } catch (Throwable th2) {
          byte[] source = ViewSnapshotTask.outputBuffer;
          Log.e("f", "Failed to capture view snapshot", th2);
          // The rejection message uses the throwable's message, or its toString when the message
          // is null.
          String message = th2.getMessage() != null ? th2.getMessage() : th2.toString();
          promise.reject("E_UNABLE_TO_SNAPSHOT", "Failed to capture view snapshot: " + message, th2);
        }
        break;
      }
      case 5: {
        EventEmitter emitter = (EventEmitter) this.argument;
        EventArgs args = (EventArgs) this.target;
        emitter.emit(args);
        break;
      }
      case 6: {
        ViewEventTask task2 = (ViewEventTask) this.target;
        ViewEventState state = (ViewEventState) this.argument;
        EventEmitterWrapper emitter2 = state.emitter;
        // Events go straight out when an emitter is attached; otherwise they are queued in a
        // lazily created pending list to be sent later, with the unique flag choosing between the
        // two dispatch calls.
        if (emitter2 != null) {
          WritableMap data = task2.params;
          String str = task2.eventName;
          if (task2.unique) {
            emitter2.dispatchUnique(str, data);
          } else {
            emitter2.dispatch(str, data, task2.category);
          }
        } else {
          if (state.pendingEvents == null) {
            state.pendingEvents = new LinkedList<>();
          }
          state.pendingEvents.add(task2);
        }
        break;
      }
      case 7: {
        TargetHolder outerHolder = (TargetHolder) this.argument;
        CompletionTask outerTask = (CompletionTask) outerHolder.task;
        try {
          Callable<Object> callable = (Callable) this.target;
          // The callable's value completes the task; a CancellationException cancels it and any
          // other Exception is recorded on the holder. Both the result and the cancel path throw
          // IllegalStateException if the task was already completed.
          Object callResult = callable.call();
          if (!outerTask.trySetResult(callResult)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
          }
        } catch (CancellationException e3) {
          if (!outerTask.trySetCanceled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
          }
        } catch (Exception e4) {
          outerHolder.setException(e4);
        }
        break;
      }
      case 8: {
        DiffTask task3 = (DiffTask) this.target;
        DiffResult result2 = (DiffResult) task3.owner;
        // The diff is applied only if no newer diff was started after this one, so a stale result
        // never overwrites the list.
        if (result2.generation == task3.generation) {
          List<Object> list2 = (List) task3.newList;
          DiffSnapshot snapshot = (DiffSnapshot) this.argument;
          result2.list = list2;
          result2.readOnlyList = Collections.unmodifiableList(list2);
          UsageStore logger2 = result2.updateCallback;
          int[] oldItemStatuses = snapshot.oldStatuses;
          List<DiffRange> diffRanges = snapshot.ranges;
          int oldListSize = snapshot.oldSize;
          TaggedHolder determine = snapshot.callback;
          DiffListUpdater updateStatusGroups = new DiffListUpdater(logger2);
          ArrayDeque<DiffSnapshotEntry> entries = new ArrayDeque<>();
          // Positions are walked backwards from the end of both lists, and oldListSize tracks the
          // size of the list as it is changed, so each reported position stays valid for the list
          // as already updated.
          int posInNew = snapshot.newSize;
          int rangeIndex = diffRanges.size() - 1;
          int posInOld = oldListSize;
          // Walks the matching ranges from the end, emitting removals, insertions, moves and changes
          while (rangeIndex >= 0) {
            DiffRange range = diffRanges.get(rangeIndex);
            int oldRangeStart = range.oldStart;
            int rangeSize = range.size;
            int oldRangeEnd = oldRangeStart + rangeSize;
            int newRangeStart = range.newStart;
            int newRangeEnd = newRangeStart + rangeSize;
            while (posInOld > oldRangeEnd) {
              posInOld--;
              int status = oldItemStatuses[posInOld];
              // A status with either bit of mask 12 set has a counterpart elsewhere, and status >>
              // 4 is its position in the other list; other statuses outside a range are plain
              // removals, or insertions in the new-list loop.
              if ((status & 12) != 0) {
                int newPos = status >> 4;
                DiffSnapshotEntry result3 = DiffSnapshot.takeEntry(entries, newPos, false);
                if (result3 != null) {
                  // Pending entries store positions counted from the end of the list, which stay
                  // fixed while earlier items change. With oldListSize 5, posInOld 3 is stored as
                  // 5 - 3 - 1 = 1; after one removal shrinks the size to 4, it maps back to 4 - 1
                  // - 1 = 2.
                  int pos = oldListSize - result3.position - 1;
                  updateStatusGroups.move(posInOld, pos);
                  if ((status & 4) != 0) {
                    // When bit 4 is set, the moved item also changed, so a change with the
                    // callback's payload is emitted at its new position.
                    updateStatusGroups.change(pos, 1, determine.getChangePayload(posInOld, newPos));
                  }
                } else {
                  // No counterpart is pending yet, so this item is parked until its partner is
                  // reached and the move can be emitted.
                  entries.add(new DiffSnapshotEntry(posInOld, oldListSize - posInOld - 1, true));
                }
              } else {
                updateStatusGroups.remove(posInOld, 1);
                oldListSize--;
              }
            }
            while (posInNew > newRangeEnd) {
              posInNew--;
              int status2 = snapshot.newStatuses[posInNew];
              if ((status2 & 12) != 0) {
                int oldPos2 = status2 >> 4;
                DiffSnapshotEntry result4 = DiffSnapshot.takeEntry(entries, oldPos2, true);
                if (result4 == null) {
                  entries.add(new DiffSnapshotEntry(posInNew, oldListSize - posInOld, false));
                } else {
                  updateStatusGroups.move(oldListSize - result4.position - 1, posInOld);
                  if ((status2 & 4) != 0) {
                    updateStatusGroups.change(posInOld, 1, determine.getChangePayload(oldPos2, posInNew));
                  }
                }
              } else {
                updateStatusGroups.insert(posInOld, 1);
                oldListSize++;
              }
            }
            int newPosInRange = newRangeStart;
            int oldPosInRange = oldRangeStart;
            for (int i3 = 0; i3 < rangeSize; i3++) {
              // Inside a matching range, items whose low four status bits equal 2 changed in place
              // and get a change update.
              if ((oldItemStatuses[oldPosInRange] & 15) == 2) {
                updateStatusGroups.change(oldPosInRange, 1, determine.getChangePayload(oldPosInRange, newPosInRange));
              }
              oldPosInRange++;
              newPosInRange++;
            }
            rangeIndex--;
            // The next range ends where this one started, in both lists.
            posInNew = newRangeStart;
            posInOld = oldRangeStart;
          }
          // The buffered updates are flushed before the owner is notified, so listeners see a
          // complete update.
          updateStatusGroups.flush();
          result2.onUpdated();
        }
        break;
      }
      case 9: {
        ((AppContextProvider) this.argument).getConfig();
        // On the main thread the job only reposts itself through the event manager, so the firing
        // below always happens off the main thread.
        if (BuildChecker.isMainThread()) {
          ((AppContextProvider) this.argument).getEventManager().post(this);
        } else {
          DelayedHandler heartbeat = (DelayedHandler) this.target;
          // A zero scheduledAt means nothing is pending; it is cleared before firing, so a second
          // run for the same schedule does nothing.
          boolean pending = heartbeat.scheduledAt != 0L;
          heartbeat.scheduledAt = 0L;
          if (pending) {
            ((DelayedHandler) this.target).fire();
          }
        }
        break;
      }
      case 10: {
        TaskPair pair = (TaskPair) this.target;
        ServiceSessionHelper logger3 = (ServiceSessionHelper) pair.first;
        String preInstallReferrer = (String) pair.second;
        I_2 referrerService = (I_2) this.argument;
        UiViewUtil logger4 = logger3.host;
        ServiceHelper logger5 = logger4.serviceHelper;
        DiagnosticLogger diagLogger = logger4.diagnostics;
        UiViewUtil.requireInitialized(logger5);
        logger5.checkOnWorkerThread();
        // The request bundle carries the package name taken from the pair; a null reply and any
        // exception are both only logged.
        Bundle bundle = new Bundle();
        bundle.putString("package_name", preInstallReferrer);
        try {
          com.google.android.gms.internal.auth.a_2 binder = (K_2) referrerService;
          Parcel request = binder.F();
          com.google.android.gms.internal.measurement.F_2.c(request, bundle);
          Parcel reply = binder.K(request, 1);
          Bundle bundle2 = (Bundle) com.google.android.gms.internal.measurement.F_2.a(reply, Bundle.CREATOR);
          reply.recycle();
          if (bundle2 == null) {
            UiViewUtil.requireInitialized(diagLogger);
            diagLogger.error.log("Install Referrer Service returned a null response");
          }
        } catch (Exception e5) {
          UiViewUtil.requireInitialized(diagLogger);
          diagLogger.error.logValue(e5.getMessage(), "Exception occurred while retrieving the Install Referrer");
        }
        ServiceHelper logger6 = logger4.serviceHelper;
        UiViewUtil.requireInitialized(logger6);
        logger6.checkOnWorkerThread();
        throw new IllegalStateException("Unexpected call on client side");
      }
      case 11:
        initializeMeasurement();
        break;
      case 12: {
        ConfigService service = ((ConsentTask) this.target).service;
        service.checkReady();
        ConsentRequest request = (ConsentRequest) this.argument;
        // A null grant value removes consent and any other value adds it; both paths do nothing
        // when no client is registered for the app id.
        if (request.grant.value() == null) {
          String appId = request.appId;
          Preconditions.checkNotNull(appId);
          ServiceClient client = service.findClient(appId);
          if (client != null) {
            service.removeConsent(request, client);
          }
        } else {
          String appId = request.appId;
          Preconditions.checkNotNull(appId);
          ServiceClient client = service.findClient(appId);
          if (client != null) {
            service.addConsent(request, client);
          }
        }
        break;
      }
      case 13: {
        MeasurementService metaData = (MeasurementService) this.argument;
        List<ScheduledEvent> list3 = (List) this.target;
        metaData.checkOnWorkerThread();
        // Below API 30 the job does nothing. On newer levels an event is queued only if its key
        // has no cached timestamp or the cached one is older, and then the queue is flushed.
        if (Build.VERSION.SDK_INT >= 30) {
          SparseArray keyedCache = metaData.prefs().eventTimestamps();
          for (ScheduledEvent savedEvent : list3) {
            if (!keyedCache.contains(savedEvent.key) || ((Long) keyedCache.get(savedEvent.key)).longValue() < savedEvent.timestamp) {
              metaData.pendingEvents().add(savedEvent);
            }
          }
          metaData.flushEvents();
        }
        break;
      }
      case 14: {
        MeasurementDelegate context3 = (MeasurementService) this.argument;
        String refString = (String) this.target;
        UiViewUtil delegateHost = (UiViewUtil) context3.host;
        AppIdentity logger7 = delegateHost.getIdentity();
        String pm = logger7.externalId;
        // The identity is reset only when a previous external id existed and differs: null to "x"
        // does not reset, "x" to "y" does, and "x" to "x" does not.
        boolean calcResult = pm != null && !pm.equals(refString);
        logger7.externalId = refString;
        if (calcResult) {
          delegateHost.getIdentity().reset();
        }
        break;
      }
      case 15: {
        MeasurementService measurement = ((AppMeasurementDynamiteService) this.target).d.measurementService;
        UiViewUtil.requireService(measurement);
        Q1_2 future = (Q1_2) this.argument;
        measurement.checkOnWorkerThread();
        measurement.checkInitialized();
        Q1_2 promise2 = measurement.eventInterceptor;
        // Setting the same interceptor again is allowed; replacing a different, non-null one fails
        // the precondition.
        if (future != promise2) {
          Preconditions.checkState("EventInterceptor already set.", promise2 == null);
        }
        measurement.eventInterceptor = future;
        break;
      }
      case 16: {
        com.google.android.gms.internal.measurement.U_2 measurement2 = (com.google.android.gms.internal.measurement.U_2) this.argument;
        MeasurementService secondary = (MeasurementService) this.target;
        MeasurementDelegate service2 = secondary.delegate();
        UiViewUtil appContext2 = (UiViewUtil) secondary.host;
        Long field;
        // A session id is returned only when analytics storage is granted, the session has not
        // expired at the current time and the stored id is non-zero; otherwise null is handed to
        // the argument, and a RemoteException from that call is logged.
        if (!service2.prefs().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
          service2.log().warning.log("Analytics storage consent denied; will not get session id");
          field = null;
        } else {
          PrefsStore sessionTracker2 = service2.prefs();
          long currentTime = System.currentTimeMillis();
          if (!sessionTracker2.isSessionExpired(currentTime) && service2.prefs().sessionId.get() != 0L) {
            field = Long.valueOf(service2.prefs().sessionId.get());
          } else {
            field = null;
          }
        }
        if (field != null) {
          UtilsHelper utilsHelper = appContext2.utils;
          UiViewUtil.requireComponent(utilsHelper);
          utilsHelper.deliverLong(measurement2, field);
        } else {
          try {
            measurement2.b(null);
          } catch (RemoteException e6) {
            DiagnosticLogger diagnostics = appContext2.diagnostics;
            UiViewUtil.requireInitialized(diagnostics);
            diagnostics.error.logValue(e6, "getSessionId failed with exception");
          }
        }
        break;
      }
      case 17: {
        Boolean argument2 = (Boolean) this.argument;
        ((MeasurementService) this.target).setCollectionEnabled(argument2, true);
        break;
      }
      case 18: {
        MeasurementDelegate delegate = (MeasurementService) this.target;
        UiViewUtil appContext3 = (UiViewUtil) delegate.host;
        PrefsStore service3 = delegate.prefs();
        ConsentSettingsParser proposal = (ConsentSettingsParser) this.argument;
        service3.checkOnWorkerThread();
        service3.checkOnWorkerThread();
        ConsentSettingsParser parser = ConsentSettingsParser.parse(service3.sharedPreferences().getString("dma_consent_settings", null));
        int sourcePrecedence = proposal.precedence;
        // The proposed DMA consent is stored only if its precedence may override the stored one;
        // otherwise it is logged as ignored and nothing changes.
        if (ConsentSettings.canOverride(sourcePrecedence, parser.precedence)) {
          SharedPreferences.Editor edit5 = service3.sharedPreferences().edit();
          edit5.putString("dma_consent_settings", proposal.serialized);
          edit5.apply();
          delegate.log().verbose.logValue(proposal, "Setting DMA consent(FE)");
          EventManager eventManager2 = appContext3.getEventManager();
          eventManager2.checkOnWorkerThread();
          eventManager2.checkInitialized();
          // A remote service whose client version is below the threshold in this check gets a full
          // refresh; otherwise a consent event task is sent to the service.
          if (eventManager2.isRemote() && eventManager2.utils().clientVersion() < 241200) {
            appContext3.getEventManager().refresh(false);
          } else {
            EventManager task6 = appContext3.getEventManager();
            task6.checkOnWorkerThread();
            task6.checkInitialized();
            ConsentEvent consentTask = new ConsentEvent(1);
            consentTask.target = task6;
            task6.runOnService(consentTask);
          }
        } else {
          delegate.log().info.logValue(sourcePrecedence, "Lower precedence consent source ignored, proposed source");
        }
        break;
      }
      case 19: {
        EventManager manager2 = (EventManager) this.target;
        IMeasurementService appMeasurementManager = manager2.service;
        if (appMeasurementManager == null) {
          manager2.log().error.log("Failed to send current screen to service");
        } else {
          try {
            ScreenEvent adData = (ScreenEvent) this.argument;
            // A null screen is sent as id 0 with null name and class; onScreenSent runs only after
            // a send that did not throw.
            if (adData == null) {
              appMeasurementManager.logEventAtTime(0L, null, null, ((UiViewUtil) manager2.host).context.getPackageName());
            } else {
              appMeasurementManager.logEventAtTime(adData.screenId, adData.screenName, adData.screenClass, ((UiViewUtil) manager2.host).context.getPackageName());
            }
            manager2.onScreenSent();
          } catch (RemoteException e7) {
            manager2.log().error.logValue(e7, "Failed to send current screen to the service");
          }
        }
        break;
      }
      case 20: {
        EventManager manager3 = ((ServiceConnectionTask) this.target).eventManager;
        ComponentName name = (ComponentName) this.argument;
        manager3.checkOnWorkerThread();
        // It reconnects only when a service was held, so a repeated disconnect callback does
        // nothing.
        if (manager3.service != null) {
          manager3.service = null;
          manager3.log().verbose.logValue(name, "Disconnected from device MeasurementService");
          manager3.checkOnWorkerThread();
          manager3.connectIfNeeded();
        }
        break;
      }
      default: {
        ConfigService scheduler = (ConfigService) this.target;
        scheduler.checkReady();
        Runnable item = (Runnable) this.argument;
        scheduler.scheduler().checkOnWorkerThread();
        // The pending list is created on first use; each task is appended and the whole list is
        // flushed at once.
        if (scheduler.pendingTasks == null) {
          scheduler.pendingTasks = new ArrayList<>();
        }
        scheduler.pendingTasks.add(item);
        scheduler.flushPending();
        break;
      }
    }
  }

  @Override
  public String toString() {
    int selector = this.taskType;
    switch (selector) {
      case 3:
        Runnable currentTask = (Runnable) this.argument;
        // Reports the task running in drainQueue when there is one; otherwise it reports the
        // executor's state.
        if (currentTask != null) {
          return "SequentialExecutorWorker{running=" + currentTask + "}";
        }
        WorkerState state = ((SequentialExecutor) this.target).state;
        return "SequentialExecutorWorker{state=" + state + "}";
    }
    return super.toString();
  }
}
