package com.brivoria.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** The in-app purchase native module: products, purchases and the IAPUpdated event. */
public class IAP extends ReactContextBaseJavaModule {
  private static ReactApplicationContext reactContext;

  public IAP(ReactApplicationContext context) {
    super(context);
    reactContext = context;
  }

  @Override
  public String getName() {
    return "IAP";
  }

  public static void pushPayload(String event, Object payload) {
    if (reactContext != null) {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, payload);
    }
  }
}
