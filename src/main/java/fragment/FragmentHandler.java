/*
 * Subclasses implement attachFragment, given a FragmentManager and a c_2 delegate.
 */
package fragment;

import androidx.fragment.app.FragmentManager;

import adyen.serialization.c_2;

public abstract class FragmentHandler {

  public abstract void attachFragment(FragmentManager fragmentManager,
      c_2 delegate);
}
