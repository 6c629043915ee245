package com.brivoria.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The in-app purchase native module: products, purchases and the IAPUpdated event. */
public class IAP extends ReactContextBaseJavaModule {
  public IAP(ReactApplicationContext context) {
    super(context);
  }

  @Override
  public String getName() {
    return "IAP";
  }

  /** Sends an event to JavaScript, on the one event emitter of the React host. */
  public static void pushPayload(String event, Object payload) {
    VpnData.pushPayload(event, payload);
  }
}
