package blocking

/** The SDK's event store; the blocker logs call and SMS events only while it holds one. */
interface DataStore
