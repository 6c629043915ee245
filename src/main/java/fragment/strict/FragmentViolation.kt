package fragment.strict

import androidx.fragment.app.Fragment

/** Base class for fragment violations.  */
abstract class FragmentViolation(val fragment: Fragment, message: String) :
    RuntimeException(message)
