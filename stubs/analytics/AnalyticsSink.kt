// Stand-in for a renamed library interface (analytics.AnalyticsSink) that an R8-merged holder implements.
package analytics

import snapshots.Snapshot

interface AnalyticsSink {
    fun snapshotValue(snapshot: Snapshot): Any?
}
