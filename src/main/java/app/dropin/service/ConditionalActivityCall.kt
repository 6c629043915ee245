/*
 * Deferred callback that, when invoked, passes the stored message to the activity's D method only
 * when show is true.
 */
package app.dropin.service

import com.adyen.checkout.dropin.internal.ui.DropInActivity

class ConditionalActivityCall(
    val activity: DropInActivity,
    val message: String,
    val show: Boolean) : Function0<Unit> {

    override fun invoke() {
        val companion = DropInActivity.k
        if (show) {
            activity.D(message)
        }
    }
}
