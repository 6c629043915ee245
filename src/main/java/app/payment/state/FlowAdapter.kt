/*
 * Collects an upstream flow through an adapter chosen by kind, so the downstream sees filtered or
 * projected values. Each collect call collects the upstream again.
 */
package app.payment.state

import app.network.TrackingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that collects [upstream] through the collector selected by [kind]. */
class FlowAdapter(
    val upstream: Flow<*>,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(CollectorAdapter(collector, 0))
            1 -> upstream.collect(CollectorAdapter(collector, 1))
            2 -> upstream.collect(CollectorAdapter(collector, 2))
            3 -> upstream.collect(CollectorAdapter(collector, 3))
            4 -> {
                // Kind 4 creates a fresh z_2 for each collection and passes it to
                // TrackingCollector with that collector's own kind 1.
                val ref = kotlin.jvm.internal.z_2()
                upstream.collect(TrackingCollector(ref, collector, 1))
            }
            5 -> upstream.collect(CollectorAdapter(collector, 5))
            // From here on, the outer kind differs from the CollectorAdapter kind: outer kinds 6,
            // 7 and 8 map to adapter kinds 7, 8 and 10, and any other kind maps to 11.
            6 -> upstream.collect(CollectorAdapter(collector, 7))
            7 -> upstream.collect(CollectorAdapter(collector, 8))
            8 -> upstream.collect(CollectorAdapter(collector, 10))
            else -> upstream.collect(CollectorAdapter(collector, 11))
        }
    }
}
