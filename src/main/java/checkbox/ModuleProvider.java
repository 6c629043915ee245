/*
 * A React Native package whose view managers and native modules are chosen by the group index
 * fixed at construction. For every index, the two create methods together yield exactly one
 * object. Groups 0 and 4, and any value outside 0–6, give one view manager and no modules. Groups
 * 1, 2, 3, 5 and 6 give one native module and no view managers.
 */
package checkbox;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import com.BV.LinearGradient.LinearGradientManager;
import com.chirag.RNMail.RNMailModule;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.oblador.shimmer.RNShimmerManager;
import com.reactnativecommunity.checkbox.ReactCheckBoxManager;
import com.reactnativerate.RNRateModule;
import com.reactnativerestart.RestartModule;
import com.rnfs.RNFSManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ModuleProvider implements ReactPackage {
  public final int group;

  public ModuleProvider(final int selection) {
    group = selection;
  }

  /**
   * The returned lists differ in kind: an ArrayList is mutable, Arrays.asList is fixed-size, and
   * the Collections lists are immutable, so callers cannot count on adding to them.
   */
  @Override
  public final List<ViewManager> createViewManagers(final ReactApplicationContext reactContext) {
    switch (group) {
      case 0:
        return Arrays.asList(new ViewManager[]{new ReactCheckBoxManager()});

      case 1:
        return Collections.emptyList();

      case 2:
        return Collections.emptyList();

      case 3:
        return new ArrayList();

      case 4:
        return Arrays.asList(new ViewManager[]{new RNShimmerManager()});

      case 5:
        return Collections.emptyList();

      case 6:
        return Arrays.asList(new ViewManager[0]);

      // Reached by any group outside 0–6, including negative values.
      default:
        return Collections.singletonList(new LinearGradientManager());
    }
  }

  @Override
  public final List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
    switch (group) {
      case 0:
        return Collections.emptyList();

      case 1:
        return new ArrayList(Collections.singletonList(new RNDeviceModule(reactContext)));

      case 2:
        return Arrays.asList(new NativeModule[]{new RNRateModule(reactContext)});

      case 3:
        return new ArrayList(Collections.singletonList(new RestartModule(reactContext)));

      case 4:
        return new ArrayList();

      case 5:
        return new ArrayList(Collections.singletonList(new RNMailModule(reactContext)));

      case 6:
        return new ArrayList(Collections.singletonList(new RNFSManager(reactContext)));

      default:
        return Collections.emptyList();
    }
  }
}
