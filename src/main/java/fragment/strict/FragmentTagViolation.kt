package fragment.strict

import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Violation when a fragment is added through a <fragment> tag or to a container that is not a
 * FragmentContainerView.
 */
class FragmentTagViolation(
    fragment: Fragment, val container: ViewGroup,
    policy: Int
) : FragmentViolation(
    fragment,
    if (policy == 1) ("Attempting to add fragment "
            + fragment + " to container " + container + " which is not a FragmentContainerView") else ("Attempting to use <fragment> tag to add fragment "
            + fragment + " to container " + container)
)
