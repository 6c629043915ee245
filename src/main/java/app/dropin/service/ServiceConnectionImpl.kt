/*
 * A single ServiceConnection whose behaviour is chosen by kind: 0 serves DropInActivity, 1 serves
 * BillingOverrideController, 2 serves ServiceConnectionHost, and any other value serves
 * ServiceConnectionHolder. target must be the type that matches kind, because each branch casts it
 * with `as` and a wrong type throws ClassCastException. For the host and holder cases, connect and
 * disconnect are not handled here. Instead, a task carrying this connection is posted through
 * their handler(). In the drop-in case, connecting stores the service and starts the session. It
 * then flushes any requests the activity queued while no service was bound.
 */
package app.dropin.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.lifecycleScope
import app.billing.BillingOverrideController
import app.compat.DropInServiceBinder
import app.connection.HolderServiceConnectedTask
import app.holder.HolderServiceDisconnectedTask
import app.holder.ServiceConnectionHolder
import app.host.ServiceConnectedTask
import app.host.ServiceConnectionHost
import app.host.ServiceDisconnectedTask
import app.logging.LogLevel
import app.logging.Logger
import app.session.SessionPaymentRequest
import com.adyen.checkout.dropin.internal.ui.DropInActivity
import com.adyen.checkout.sessions.core.SessionModel
import com.google.android.gms.internal.play_billing.e_2
import com.google.android.gms.internal.play_billing.f
import com.google.android.gms.internal.play_billing.g_2
import com.google.android.gms.internal.play_billing.v_2
import kotlinx.coroutines.launch

class ServiceConnectionImpl(
    val kind: Int,
    val target: Any
) : ServiceConnection {

    override fun onServiceDisconnected(name: ComponentName?) {
        when(kind) {
            // Disconnect undoes what the connect branch set: c, which received the service
            // reference there, is cleared and d is reset to false.
            LOG_CONFIG -> {
                logDebug(ServiceConnectionImpl::class.java, "onServiceDisconnected")
                val activity = target as DropInActivity
                activity.d = false
                activity.c = null
            }
            BILLING -> {
                v_2.h("BillingClientTesting", "Billing Override Service disconnected.")
                // Sets the controller back to state 0 with no service; connect moves it to state
                // 2.
                val controller = target as BillingOverrideController
                controller.overrideService = null
                controller.state = 0
            }
            DEFAULT_BUNDLE -> {
                val host = target as ServiceConnectionHost
                host.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                // Work is posted rather than run inline, so it takes its turn on whatever
                // handler() returns.
                host.handler().post(ServiceDisconnectedTask(1, this))
            }
            else -> {
                val holder = target as ServiceConnectionHolder
                holder.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", name)
                holder.handler().post(HolderServiceDisconnectedTask(1, this))
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when(kind) {
            LOG_CONFIG -> {
                logDebug(ServiceConnectionImpl::class.java, "onServiceConnected")
                // A binder of another type is ignored silently: nothing is stored, no session
                // starts and queued requests stay queued.
                val dropinBinder = service as? DropInServiceBinder
                dropinBinder?.let { binder ->
                    val activity = target as DropInActivity
                    activity.c = binder.serviceReference.get()
                    val viewModel = activity.h()
                    // A session exists only if saved state holds session details; without them,
                    // initSession is skipped but the queued requests below are still flushed.
                    val session = viewModel.savedState.sessionDetails()?.let {
                        SessionModel(it.id, it.sessionData)
                    }
                    if (session == null) {
                        logDebug(DropInViewModel::class.java, "Session is null")
                    } else {
                        // A missing flag is treated as false when building the request.
                        val preselectedStoredPaymentMethodId: Boolean? = viewModel.savedState.sessionFlag
                        viewModel.initSession(
                            SessionPaymentRequest(
                                session,
                                viewModel.params().configuration,
                                viewModel.params().environment,
                                preselectedStoredPaymentMethodId ?: false,
                                viewModel.checkoutContext
                            )
                        )
                    }
                    // Observation runs in the activity's lifecycleScope, so it is cancelled when
                    // that lifecycle is destroyed.
                    activity.lifecycleScope.launch {
                        observeServiceResults(activity)
                    }
                    // Queued requests are replayed in a fixed order: session request, action,
                    // stored payment method id, order, cancel order. Each slot is cleared after
                    // sending, so a later reconnect does not send it again.
                    val queuedSessionRequest = activity.e
                    if (queuedSessionRequest != null) {
                        logDebug(ServiceConnectionImpl::class.java, "Sending queued payment request")
                        activity.s(queuedSessionRequest)
                        activity.e = null
                    }
                    val queuedAction = activity.f_2
                    if (queuedAction != null) {
                        logDebug(ServiceConnectionImpl::class.java, "Sending queued action request")
                        activity.q(queuedAction)
                        activity.f_2 = null
                    }
                    val queuedStoredPaymentMethodId = activity.g
                    if (queuedStoredPaymentMethodId != null) {
                        logDebug(ServiceConnectionImpl::class.java, "Sending queued action request")
                        activity.o(queuedStoredPaymentMethodId)
                        activity.g = null
                    }
                    if (target.h != null) {
                        logDebug(ServiceConnectionImpl::class.java, "Sending queued order request")
                        target.r()
                        target.h = null
                    }
                    val queuedCancelOrderRequest = target.i_2
                    if (queuedCancelOrderRequest != null) {
                        logDebug(ServiceConnectionImpl::class.java, "Sending queued cancel order request")
                        // The cancel-order request is replayed with true as the second argument.
                        target.p(queuedCancelOrderRequest, true)
                        target.i_2 = null
                    }
                }
            }
            BILLING -> {
                v_2.g("BillingClientTesting", "Billing Override Service connected.")
                val controller = target as BillingOverrideController
                f.e
                // A null binder leaves the controller with no override service, yet the state
                // still becomes 2.
                controller.overrideService = if (service == null) null
                else {
                    // queryLocalInterface returns an in-process implementation when one is
                    // registered under this descriptor; only otherwise is the binder wrapped in an
                    // e_2 proxy.
                    val localInterface = service.queryLocalInterface(
                        "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService"
                    )
                    if (localInterface is g_2) localInterface
                    else e_2(
                        service,
                        "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService",
                        2
                    )
                }
                controller.state = 2
                controller.reportEvent(26)
            }
            DEFAULT_BUNDLE -> {
                val host = target as ServiceConnectionHost
                host.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                host.handler().post(ServiceConnectedTask(this, service))
            }
            else -> {
                val holder = target as ServiceConnectionHolder
                holder.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", name)
                holder.handler().post(
                    HolderServiceConnectedTask(
                        this,
                        service
                    )
                )
            }
        }
    }

    /**
     * shouldLog is checked first, so the tag string is only built when DEBUG output is enabled.
     */
    private fun logDebug(owner: Class<*>, message: String) {
        val level = LogLevel.DEBUG
        if (Logger.logger.shouldLog(level)) {
            // Tag is "CO." plus the simple class name without a "Kt" suffix, or the full name if that is empty.
            val fullName = owner.name
            // For example, "app.dropin.service.ServiceConnectionImpl" gives
            // "ServiceConnectionImpl", and a nested "a.Outer$Inner" gives "Inner".
            val simpleName = fullName.substringAfterLast('$').substringAfterLast('.')
            val tag = "CO." + if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else fullName
            Logger.logger.log(level, tag, message, null)
        }
    }

    /**
     * Values of kind that select a branch; any other value falls to the ServiceConnectionHolder
     * branch.
     */
    companion object {
        private const val LOG_CONFIG = 0
        private const val BILLING = 1
        private const val DEFAULT_BUNDLE = 2
    }

}
