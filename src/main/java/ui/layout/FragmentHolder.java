/*
 * A single accessor for whatever AndroidX Fragment an object is tied to.
 */
package ui.layout;

import androidx.fragment.app.Fragment;

public interface FragmentHolder {
  Fragment getAssociatedFragment();
}
