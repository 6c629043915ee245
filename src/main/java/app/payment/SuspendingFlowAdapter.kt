/*
 * Presents a single value as a Flow whose collect is chosen by variant. Variant 0 and unknown
 * variants forward a SourceFlow through ForwardingCollector with different codes. Variant 1 emits
 * the value once, 2 runs it as a flow builder block, and 3 collects inside a new coroutine scope.
 */
package app.payment

import Vi.n_2
import collectors.ForwardingCollector
import collectors.ScopedCollectBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

class SuspendingFlowAdapter(
  @JvmField val variant: Int,
  @JvmField val value: Any?
) :
  Flow<Any?> {

  /**
   * A builder block always selects variant 2.
   */
  constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(2, block)

  @Suppress("UNCHECKED_CAST")
  override suspend fun collect(
    collector: FlowCollector<Any?>
  ) {
    when (this.variant) {
      0 -> (this.value as SourceFlow).collect(ForwardingCollector(collector, 4))

      1 -> {
        collector.emit(this.value)
      }

      2 -> flow(this.value as suspend FlowCollector<Any?>.() -> Unit).collect(collector)

      3 -> {
        val block = ScopedCollectBlock(this.value as n_2, collector, null, 17)
        coroutineScope(block as suspend CoroutineScope.() -> Any?)
      }

      else -> (this.value as SourceFlow).collect(ForwardingCollector(collector, 9))
    }
  }
}
