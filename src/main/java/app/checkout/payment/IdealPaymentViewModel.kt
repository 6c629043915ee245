/*
 * Holds the state of an iDEAL payment component. During construction it wraps payment component
 * data in a PaymentState exposed as dataFlow, and creates errorFlow from ProcessingState.INITIAL.
 * That data is built from the method type, the submitter's sessionId, an id generated from the
 * target, the order request and the configured amount. observe gives dataFlow and scope to the
 * session to bind to a lifecycle, initialize registers with the event submitter and sends
 * analytics, and onCleared releases the session and unregisters. The sink is cast to
 * EventSubmitter during construction, initialize and onCleared, so any other EventSink fails with
 * ClassCastException.
 */
package app.checkout.payment

import app.imageload.AnalyticsEvent
import app.imageload.EventFactory
import app.imageload.EventSink
import app.imageload.EventSubmitter
import app.imageload.EventType
import app.payment.PaymentActionHandler
import androidx.lifecycle.LifecycleOwner
import callbacks.CallbackTarget
import channels.ChannelBuilder
import com.adyen.checkout.components.core.OrderRequest
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.paymentmethod.IdealPaymentMethod
import config.PaymentConfig
import flows.ChannelFactory
import flows.EventChannel
import flows.EventScope
import flows.Flow
import ids.IdGenerator
import logging.LogLevel
import logging.Logger2
import observers.ObserverCallback
import params.ComponentParams
import params.DebugInfo
import state.PaymentState

class IdealPaymentViewModel(
    private val session: PaymentActionHandler,
    private val paymentMethod: PaymentMethod,
    request: OrderRequest,
    params: DebugInfo,
    sink: EventSink,
    target: CallbackTarget
) : ComponentViewModel {
    override val orderState: ComponentParams = params
    private val eventSink = sink

    /**
     * Declared above the init block because property initializers and init run in source order,
     * and init reads this channel's current value.
     */
    val dataFlow: EventChannel = ChannelFactory.create(
        PaymentState(
            PaymentComponentData(
                IdealPaymentMethod(
                    paymentMethod.type,
                    (sink as EventSubmitter).sessionId,
                    IdGenerator.generate(target),
                    null
                ),
                request,
                params.commonParams.amount
            )
        )
    )

    val scope: EventScope
    override val errorFlow: Flow

    init {
        val publisher = ChannelBuilder.create()
        scope = EventScope(publisher)
        errorFlow = ChannelFactory.create(ProcessingState.INITIAL)
        // Seeds the publisher behind scope with the same PaymentState that dataFlow starts with.
        publisher.offer(dataFlow.currentValue())
    }

    override fun observe(
        lifecycleOwner: LifecycleOwner,
        sink: ObserverCallback,
        callback: (Any?) -> Unit
    ) {
        session.bindFlows(dataFlow, null, scope, lifecycleOwner, sink, callback)
    }

    /**
     * Releases the session first, then undoes the registration made in initialize.
     */
    override fun onCleared() {
        session.releaseResources()
        (eventSink as EventSubmitter).unregister(this)
    }

    /**
     * Registration comes first, then the rendered event and the submit event are sent in that
     * order; a null payment method type is sent as an empty string.
     */
    override fun initialize(config: PaymentConfig) {
        val level = LogLevel.VERBOSE
        if (Logger2.instance.shouldLog(level)) {
            // Tag is "CO." followed by the simple class name, without a "Kt" suffix
            val name = IdealPaymentViewModel::class.java.name
            val outerName = name.substringBefore('$')
            val simpleName = outerName.substringAfterLast('.', outerName)
            // Example: app.checkout.payment.IdealPaymentViewModel has no '$', cuts to
            // IdealPaymentViewModel, has no Kt suffix to remove, and gives the tag
            // CO.IdealPaymentViewModel.
            val tag = "CO." + (if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else name)
            Logger2.instance.log(level, tag, "initializeAnalytics", null)
        }
        (eventSink as EventSubmitter).register(this, config)
        val info = EventFactory.createRenderedEvent(paymentMethod.type.orEmpty())
        (eventSink as EventSubmitter).submit(info)
        val submitEvent = AnalyticsEvent(paymentMethod.type.orEmpty(), EventType.SUBMIT)
        (eventSink as EventSubmitter).submit(submitEvent)
    }
}
