package com.brivoria.modules;

import android.app.role.RoleManager;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The app's main native module: the VPN, blocking and message calls of the JavaScript side, and
 * the events sent back to it.
 */
public class VpnData extends ReactContextBaseJavaModule {
  private static ReactApplicationContext reactContext;

  public VpnData(ReactApplicationContext context) {
    super(context);
    reactContext = context;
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
}
