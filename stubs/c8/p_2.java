// Stand-in for React Native's ReactPackage, under its obfuscated name.
package c8;

public interface p_2 extends bridge.ModulePackage {}
