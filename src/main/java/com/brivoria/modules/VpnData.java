package com.brivoria.modules;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brivoria.MainActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.melnerio.api.BlockerInfo;
import com.melnerio.api.BlockerType;
import com.melnerio.api.MelneRioSdk;

import com.facebook.react.bridge.Promise;
import sdkevents.SdkEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.melnerio.api.AppInfoProvider;
import com.melnerio.api.data.AppBlockSummary;
import com.melnerio.api.data.BlockedHostSummary;
import com.melnerio.api.data.HostEventLog;
import com.melnerio.api.data.OrderedBlockCount;
import com.melnerio.api.data.ScoreItem;
import com.melnerio.api.data.TimedTypeBlockCount;
import com.melnerio.api.data.TypeBlockCount;
import com.melnerio.data.domain.ArrayWriter;
import com.melnerio.stmutils.data.AppInfo;
import com.melnerio.stmutils.data.DomainEvent;
import com.melnerio.stmutils.domain.AppBlockRecord;
import com.melnerio.stmutils.domain.AppMessage;
import com.melnerio.stmutils.domain.CallEvent;
import com.melnerio.stmutils.domain.CountryStats;
import com.melnerio.stmutils.domain.ExcludedAppHost;
import com.melnerio.stmutils.domain.blockers.AppBlocker;
import com.melnerio.stmutils.domain.blockers.Blocker;
import com.melnerio.stmutils.domain.blockers.HostBlocker;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's main native module: the VPN, blocking and message calls of the JavaScript side, and
 * the events sent back to it.
 */
public class VpnData extends ReactContextBaseJavaModule implements ActivityEventListener {
  private static ReactApplicationContext reactContext;
  private static MelneRioSdk sdk;
  private static String userId = "";

  public VpnData(ReactApplicationContext context) {
    super(context);
    reactContext = context;
    context.addActivityEventListener(this);
  }

  /**
   * Starts the VPN for the user: the SDK is created over the app's screen on the first start, with
   * the state listener that sends the VPN's events to JavaScript; the promise resolves once the
   * start has gone ahead (after the consent dialog, when one was needed).
   */
  @ReactMethod
  public void startVpn(String userId, boolean isSubscribed, Promise promise) {
    VpnData.userId = userId;
    Activity activity = MainActivity.getActivity();
    SdkEventListener start = started -> {
      started.setSubscribed(isSubscribed);
      Intent open = new Intent(activity, MainActivity.class);
      started.startVpn(PendingIntent.getActivity(activity, 0, open, PendingIntent.FLAG_IMMUTABLE), () -> {
        if (promise != null) {
          promise.resolve(true);
        }
      });
    };
    if (sdk != null) {
      start.onStarted(sdk);
      return;
    }
    String version;
    try {
      version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      version = "";
    }
    sdk = new MelneRioSdk(started -> {
      started.registerVpnListener(new VpnEventListener());
      start.onStarted(started);
    }, activity, new BlockerInfo(BlockerType.BloomFilter, null), userId, activity.getPackageName(), false, version);
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getUserId() {
    return userId;
  }

  /** Stops the VPN and starts it again once the service has gone. */
  @ReactMethod
  public void restartVpn(boolean isSubscribed) {
    if (sdk != null) {
      sdk.stopVpn();
    }
    new VpnRestartThread(new RestartTask(this, isSubscribed)).start();
  }

  /** A pending restart: which module starts the VPN again, and for a subscriber or not. */
  static class RestartTask {
    final VpnData outer;
    final boolean isSubscribed;

    RestartTask(VpnData outer, boolean isSubscribed) {
      this.outer = outer;
      this.isSubscribed = isSubscribed;
    }
  }

  /** The answer to the VPN consent dialog goes on to the SDK. */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (sdk != null) {
      sdk.continueVpnStart(requestCode, resultCode);
    }
  }

  @Override
  public String getName() {
    return "VpnData";
  }

  /** Sends an event to JavaScript; before the module exists there is no one to send it to. */
  public static void pushPayload(String event, Object payload) {
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, payload);
    }
  }

  /** Call and message screening is on exactly while the app holds the call-screening role. */
  public static void correctCallBlockState(Context context) {
    RoleManager roleManager = context.getSystemService(RoleManager.class);
    boolean held = roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE).edit().putBoolean("CallScreeningState", held).apply();
  }

  /** The installed apps with their icons, sorted by name, as [{icon, appName, packageName}]. */
  @ReactMethod
  public void getAppList(Promise promise) {
    new Thread(new SortedAppsTask(reactApplicationContext, promise)).start();
  }

  /** One page of the launchable apps, as getAppList gives them. */
  @ReactMethod
  public void getAppsPaged(int page, int perPage, String filter, boolean hideSystem, Promise promise) {
    new Thread(new AppsTask(reactApplicationContext, promise, page, perPage, filter, hideSystem)).start();
  }

  /** Whether the store has a newer version: {updateAvailable, availableVersionCode}; a failed check counts as none. */
  @ReactMethod
  public void checkForUpdate(Promise promise) {
    ResultCallback callback = new ResultCallback(0, promise);
    AppUpdateManagerFactory.create(reactApplicationContext).getAppUpdateInfo().addOnSuccessListener(callback).addOnFailureListener(callback);
  }

  /** As checkForUpdate, but a failed check rejects the promise. */
  @ReactMethod
  public void getUpdateInfo(Promise promise) {
    ResultCallback callback = new ResultCallback(1, promise);
    AppUpdateManagerFactory.create(reactApplicationContext).getAppUpdateInfo().addOnSuccessListener(callback).addOnFailureListener(callback);
  }

  /** Reads all installed apps with icons, sorts them by name and resolves them as an array. */
  static class SortedAppsTask implements Runnable {
    /** The ArrayPushConsumer mode of its list. */
    static final int mode = 0;
    final Context context;
    final Promise promise;

    SortedAppsTask(Context context, Promise promise) {
      this.context = context;
      this.promise = promise;
    }

    @Override
    public void run() {
      List<AppInfo> apps = new AppInfoProvider(context).getAppList(true);
      apps.sort(new AppNameComparator(this));
      WritableNativeArray array = new WritableNativeArray();
      apps.forEach(new ArrayPushConsumer(array, mode));
      promise.resolve(array);
    }
  }

  /** Reads one page of apps, already sorted by name, and resolves it as an array. */
  static class AppsTask implements Runnable {
    /** The ArrayPushConsumer mode of its list. */
    static final int mode = 1;
    final Context context;
    final Promise promise;
    final int page;
    final int perPage;
    final String filter;
    final boolean hideSystem;

    AppsTask(Context context, Promise promise, int page, int perPage, String filter, boolean hideSystem) {
      this.context = context;
      this.promise = promise;
      this.page = page;
      this.perPage = perPage;
      this.filter = filter;
      this.hideSystem = hideSystem;
    }

    @Override
    public void run() {
      List<AppInfo> apps = new AppInfoProvider(context).getAllApps(page, perPage, filter, true, hideSystem);
      WritableNativeArray array = new WritableNativeArray();
      apps.forEach(new ArrayPushConsumer(array, mode));
      promise.resolve(array);
    }
  }

  static void handleUpdateInfo(Promise promise, sc.a_2 updateInfo) {
    WritableNativeMap map = new WritableNativeMap();
    map.putBoolean("updateAvailable", updateInfo.c == 2);
    map.putInt("availableVersionCode", updateInfo.b);
    promise.resolve(map);
  }

  static void resolveUpdateCheckFailure(Promise promise, Exception e) {
    WritableNativeMap map = new WritableNativeMap();
    map.putBoolean("updateAvailable", false);
    map.putString("error", e.getMessage());
    promise.resolve(map);
  }

  static void handleUpdateFailure(Promise promise, Exception e) {
    promise.reject("UPDATE_CHECK_FAILED", e.getMessage(), e);
  }

  private static void putDate(WritableNativeMap map, String key, Date date) {
    if (date == null) {
      map.putNull(key);
    } else {
      map.putDouble(key, date.getTime());
    }
  }

  /** Puts a value under its JavaScript type: booleans and numbers as such, anything else as its string. */
  private static void putValue(WritableNativeMap map, String key, Object value) {
    if (value == null) {
      map.putNull(key);
    } else if (value instanceof Boolean) {
      map.putBoolean(key, (Boolean) value);
    } else if (value instanceof Integer) {
      map.putInt(key, (Integer) value);
    } else if (value instanceof Number) {
      map.putDouble(key, ((Number) value).doubleValue());
    } else {
      map.putString(key, value.toString());
    }
  }

  static void pushStringItem(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void appendStringItem(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void addStringItem(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void pushStringValue(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void appendStringValue(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void addStringValue(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void pushStringEntry(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  static void appendStringEntry(WritableNativeArray array, String value) {
    array.pushString(value);
  }

  /** An app with its blocked hosts (mode 13) and allowed hosts (mode 14). */
  static void pushAppBlockSummary(WritableNativeArray array, AppBlockSummary summary) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("appName", summary.getAppName());
    map.putString("appPackage", summary.getAppPackage());
    WritableNativeArray blocked = new WritableNativeArray();
    if (summary.getBlockEvents() != null) {
      summary.getBlockEvents().forEach(new ArrayPushConsumer(blocked, 13));
    }
    map.putArray("blockEvents", blocked);
    WritableNativeArray allowed = new WritableNativeArray();
    if (summary.getAllowEvents() != null) {
      summary.getAllowEvents().forEach(new ArrayPushConsumer(allowed, 14));
    }
    map.putArray("allowEvents", allowed);
    array.pushMap(map);
  }

  static void pushBlockedHostSummary(WritableNativeArray array, BlockedHostSummary summary) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("host", summary.getHost());
    map.putString("fullhost", summary.getFullhost());
    map.putInt("blockEvents", summary.getBlockEvents());
    array.pushMap(map);
  }

  static void appendBlockedHostSummary(WritableNativeArray array, BlockedHostSummary summary) {
    pushBlockedHostSummary(array, summary);
  }

  static void pushHostEventLog(WritableNativeArray array, HostEventLog log) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("time", log.getTime());
    map.putString("host", log.getHost());
    map.putInt("data", log.getData());
    map.putString("fullhost", log.getFullhost());
    map.putString("appName", log.getAppName());
    map.putString("blockName", log.getBlockName());
    map.putString("packageName", log.getPackageName());
    map.putInt("events", log.getEvents());
    array.pushMap(map);
  }

  static void pushScoreItem(WritableNativeArray array, ScoreItem item) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("key", item.getKey());
    map.putDouble("maxScore", item.getMaxScore());
    map.putDouble("score", item.getScore());
    map.putDouble("percentage", item.getPercentage());
    array.pushMap(map);
  }

  static void pushHostBlocker(WritableNativeArray array, HostBlocker blocker) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("host", blocker.getHost());
    map.putString("typeName", blocker.getTypeName());
    map.putInt("notify", blocker.getNotify());
    array.pushMap(map);
  }

  static void pushAppBlocker(WritableNativeArray array, AppBlocker blocker) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("host", blocker.getHost());
    map.putString("typeName", blocker.getTypeName());
    map.putInt("notify", blocker.getNotify());
    map.putString("app", blocker.getApp());
    array.pushMap(map);
  }

  static void pushBlocker(WritableNativeArray array, Blocker blocker) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("name", blocker.getName());
    map.putString("category", blocker.getCategory());
    map.putBoolean("enabled", blocker.isEnabled());
    array.pushMap(map);
  }

  static void pushOrderedBlockCount(WritableNativeArray array, OrderedBlockCount count) {
    WritableNativeMap map = new WritableNativeMap();
    map.putInt("blockCount", count.getBlockCount());
    map.putString("id", count.getId());
    map.putInt("orderNum", count.getOrderNum());
    array.pushMap(map);
  }

  static void pushTypeBlockCount(WritableNativeArray array, TypeBlockCount count) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("typeName", count.getTypeName());
    map.putInt("blocks", count.getBlocks());
    array.pushMap(map);
  }

  static void pushTimedTypeBlockCount(WritableNativeArray array, TimedTypeBlockCount count) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("typeName", count.getTypeName());
    map.putString("time", count.getTime());
    map.putInt("blocks", count.getBlocks());
    array.pushMap(map);
  }

  static void pushAppMessage(WritableNativeArray array, AppMessage message) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("pack", message.getPack());
    map.putString("type", message.getType());
    map.putString("message", message.getMessage());
    array.pushMap(map);
  }

  static void pushExcludedAppHost(WritableNativeArray array, ExcludedAppHost excluded) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("host", excluded.getHost());
    map.putString("app", excluded.getApp());
    array.pushMap(map);
  }

  static void pushCallEvent(WritableNativeArray array, CallEvent event) {
    WritableNativeMap map = new WritableNativeMap();
    putDate(map, "eventTime", event.getEventTime());
    map.putString("country", event.getCountry());
    map.putString("number", event.getNumber());
    map.putBoolean("blocked", event.isBlocked());
    array.pushMap(map);
  }

  static void appendCallEvent(WritableNativeArray array, CallEvent event) {
    pushCallEvent(array, event);
  }

  /** A named series: {name, values}, numbers kept as numbers. */
  static void pushArrayWriter(WritableNativeArray array, ArrayWriter series) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("name", series.getName());
    WritableNativeArray values = new WritableNativeArray();
    if (series.getValues() != null) {
      for (Object value : series.getValues()) {
        if (value instanceof Integer) {
          values.pushInt((Integer) value);
        } else if (value instanceof Number) {
          values.pushDouble(((Number) value).doubleValue());
        } else {
          values.pushString(value == null ? null : value.toString());
        }
      }
    }
    map.putArray("values", values);
    array.pushMap(map);
  }

  static void appendArrayWriter(WritableNativeArray array, ArrayWriter series) {
    pushArrayWriter(array, series);
  }

  /** A domain's blocked or allowed events, with the time the list was read for. */
  static void appendBlockAllowedSummary(long timeMillis, WritableNativeArray array, DomainEvent event) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("domain", event.getDomain());
    map.putString("fullDomain", event.getFullDomain());
    map.putInt("events", event.getEvents());
    putDate(map, "eventDate", event.getEventDate());
    map.putString("blockName", event.getBlockName());
    map.putDouble("time", timeMillis);
    array.pushMap(map);
  }

  /** An app's blocked and allowed connections, with the time the list was read for. */
  static void addAppActivity(long timeMillis, WritableNativeArray array, AppBlockRecord record) {
    WritableNativeMap map = new WritableNativeMap();
    map.putString("packageName", record.getPackageName());
    map.putString("appName", record.getAppName());
    map.putString("icon", record.getIcon());
    map.putInt("blocked", record.getBlocked());
    map.putInt("allowed", record.getAllowed());
    putDate(map, "lastBlocked", record.getLastBlocked());
    putDate(map, "lastAllowed", record.getLastAllowed());
    map.putDouble("time", timeMillis);
    array.pushMap(map);
  }

  static void putJalvalixValue(Map values, WritableNativeMap target, String key) {
    putValue(target, key, values.get(key));
  }

  static void putHashMapValue(HashMap values, WritableNativeMap target, String key) {
    putValue(target, key, values.get(key));
  }

  /** A static field of the SDK's build configuration, under its name. */
  static void putAppConfigField(WritableNativeMap map, Field field) {
    if (!Modifier.isStatic(field.getModifiers())) {
      return;
    }
    try {
      putValue(map, field.getName(), field.get(null));
    } catch (IllegalAccessException e) {
      map.putNull(field.getName());
    }
  }

  /** A country's allowed and blocked counts, under its ISO code. */
  static void addCountryData(WritableNativeMap map, CountryStats stats) {
    WritableNativeMap country = new WritableNativeMap();
    country.putInt("allowed", stats.getAllowed());
    country.putInt("blocked", stats.getBlocked());
    map.putMap(stats.getIso(), country);
  }
}
