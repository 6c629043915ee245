package blocking

/** A loaded call filter; the blocker checks numbers against the filter only while it holds one. */
interface CallFilter
