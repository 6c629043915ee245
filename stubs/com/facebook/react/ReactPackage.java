// Stand-in for React Native's ReactPackage, under its own name.
package com.facebook.react;

public interface ReactPackage extends bridge.ModulePackage {}
