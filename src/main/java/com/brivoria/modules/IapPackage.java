/*
 * Registers the IAP native module with React Native. Each call to createNativeModules returns a
 * fresh list holding one new IAP instance, and the package supplies no view managers.
 */
package com.brivoria.modules;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IapPackage implements c8.p_2 {
  @Override
  public List createViewManagers(ReactApplicationContext reactApplicationContext) {
    return Collections.emptyList();
  }

  @Override
  public List createNativeModules(ReactApplicationContext reactApplicationContext) {

    List<NativeModule> modules = new ArrayList<>();
    modules.add(new IAP(reactApplicationContext));
    return modules;
  }
}
