/*
 * A FragmentHandler whose behaviour is chosen by kind. Kind 0 expects a TaggedRunnable payload and
 * passes it to g on a new transaction, then calls l(true, true). Any other kind expects a
 * ScreenConfig and hands its screenKey, wrapped in a j0_2 with -1, to fragmentManager.x.
 */
package fragment

import adyen.serialization.CashAppPayDelegate
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.j0_2
import app.dispatch.TaggedRunnable
import fragmentutil.FragmentTransactions
import screen.ScreenConfig

class ScreenOperation(val kind: Int, val payload: Any) : FragmentHandler() {
    override fun attachFragment(fragmentManager: FragmentManager, executor: CashAppPayDelegate) {

        when (kind) {
            0 -> {
                val transaction = FragmentTransactions.begin(fragmentManager)

                transaction.g(false, payload as TaggedRunnable)

                transaction.l(true, true)
            }
            else -> {
                // The payload type must match kind; for example, kind 1 with a TaggedRunnable
                // payload throws ClassCastException here.
                val screenKey = ((payload as ScreenConfig)).spec.screenKey

                fragmentManager.x(j0_2(fragmentManager, screenKey, -1), false)
            }
        }
    }
}
