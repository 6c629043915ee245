// Stand-in for a session-tracking view record (renamed).
package tracking

class TrackedView(val createDetailFragment: Any?, val excluded: Boolean)
