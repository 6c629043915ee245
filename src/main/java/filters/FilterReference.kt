package filters

import blocking.CallFilter

/** The call filter that the blocker checks numbers against. */
class FilterReference : CallFilter
