/*
 * Supplies checkout views: general views come from UiComponentFactory's default creation, while a
 * processing view is built only for ProcessingState.INITIAL, as a ProcessingPaymentView; any other
 * view type throws IllegalArgumentException.
 */
package app.checkout.payment

import android.content.Context
import android.view.LayoutInflater
import com.adyen.checkout.ui.core.internal.ui.view.ProcessingPaymentView
import app.localized.ComponentView
import app.localized.ConfigSource
import app.localized.ViewType
import viewutil.UiComponentFactory

class ProcessingViewFactory : ConfigSource {

    override fun createView(type: ViewType, parent: LayoutInflater): ComponentView {
        return UiComponentFactory.createDefaultView(this, type, parent)
    }

    override fun createProcessingView(viewType: ViewType, context: Context): ComponentView {
        return when (viewType) {
            // This is the same value IdealPaymentViewModel uses to create its errorFlow.
            ProcessingState.INITIAL -> {
                ProcessingPaymentView(context)
            }
            else -> {
                throw IllegalArgumentException("Unsupported view type")
            }
        }
    }
}
