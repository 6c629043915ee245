package app.payment

import com.adyen.checkout.components.core.internal.data.model.StatusRequest
import com.adyen.checkout.components.core.internal.data.model.StatusResponse
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

class StatusPollingCoroutine {

  @JvmField
  val kind: Int

  @JvmField
  val repository: StatusRepository

  @JvmField
  val paymentData: String

  /**
   * The argument order selects the kind: repository first gives 0, and paymentData first gives 1.
   */
  constructor(repository: StatusRepository, paymentData: String) {
    this.kind = 0
    this.repository = repository
    this.paymentData = paymentData
  }

  constructor(paymentData: String, repository: StatusRepository) {
    this.kind = 1
    this.paymentData = paymentData
    this.repository = repository
  }

  /**
   * Kind 0 requests the payment status once and wraps the outcome in a [Result].
   * Kind 1 keeps emitting the payment data to the collector, waiting the repository's
   * polling delay in between, for as long as the coroutine is active.
   */
  suspend operator fun invoke(receiver: Any?): Any {
    return when (this.kind) {
      0 -> {
        try {
          val response: StatusResponse =
            repository.statusApi.checkStatus(repository.clientKey, StatusRequest(paymentData))
          Result.success(response)
        } catch (e: CancellationException) {
          // Cancellation is rethrown so it is not wrapped as a failed Result.
          throw e
        } catch (e: Throwable) {
          Result.failure<StatusResponse>(e)
        }
      }

      else -> {
        @Suppress("UNCHECKED_CAST")
        val collector = receiver as FlowCollector<String>
        // The first emit happens at once. Cancellation ends the loop at the next check, or earlier
        // when delay throws.
        while (currentCoroutineContext().isActive) {
          collector.emit(paymentData)
          delay(repository.pollingDelay)
        }
        Unit
      }
    }
  }
}
