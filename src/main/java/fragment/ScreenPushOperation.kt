/*
 * Attaches a ScreenConfig fragment to containerId through a new transaction. When addToBackStack
 * is set, the transaction is first flagged and tagged with the screen key. It then calls e with
 * the container, the screen, null and 1, followed by i(screen) and l(true, true), in that order.
 */
package fragment

import adyen.serialization.CashAppPayDelegate
import androidx.fragment.app.FragmentManager
import fragmentutil.FragmentTransactions
import screen.ScreenConfig

class ScreenPushOperation(val screen: ScreenConfig, val containerId: Int, val addToBackStack: Boolean) : FragmentHandler() {
    override fun attachFragment(fragmentManager: FragmentManager, executor: CashAppPayDelegate) {
        val transaction = FragmentTransactions.begin(fragmentManager)

        if (addToBackStack) {
            // Register the transaction on the back stack under the screen key
            val screenKey = screen.spec.screenKey
            // The check runs before g or i are written, so a refused transaction is left
            // unmodified when the exception is thrown.
            if (!transaction.h) {
                throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
            }
            transaction.g = true
            transaction.i = screenKey
        }

        // The null argument means no tag string is supplied alongside the container id.
        transaction.e(containerId, screen, null, 1)
        transaction.i(screen)
        transaction.l(true, true)
    }
}
