// Stand-in for WorkManager's log tag holder (renamed into tags).
package tags

object WorkTag {
    @JvmField val TAG = "WM-ConstraintTrkngWrkr"
}
