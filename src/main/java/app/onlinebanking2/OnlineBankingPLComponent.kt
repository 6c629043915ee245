/*
 * Payment component for the onlineBanking_PL method that adds no behaviour of its own. It passes
 * its delegate, action delegate, holder and event handler to BasePaymentComponent, typed with
 * BaseComponentConfig and OnlineBankingPLComponentState.
 */
package app.onlinebanking2

import app.checkout.ui.ComponentEventHandler
import basecomponent.BaseComponentConfig
import basecomponent.BasePaymentComponent
import componentoptions.ComponentOptions
import components.ComponentDelegateHolder
import genericaction.GenericActionDelegate
import util.collect.WorkSpecMapper
import paymentdelegate.PaymentDelegate

class OnlineBankingPLComponent(
    delegate: PaymentDelegate,
    genericActionDelegate: GenericActionDelegate,
    actionHandlingComponent: ComponentDelegateHolder,
    componentEventHandler: ComponentEventHandler,
    ) :
    BasePaymentComponent<
            BaseComponentConfig,
            OnlineBankingPLComponentState>(
        delegate,
        genericActionDelegate,
        actionHandlingComponent,
        componentEventHandler
    ) {

    companion object {
        /**
         * Lists the payment method type strings this component handles, here only
         * onlineBanking_PL.
         */
        @JvmField
        val paymentMethodTypes = WorkSpecMapper.listOf("onlineBanking_PL")

        @JvmField
        val defaultConfig = ComponentOptions(2, null, null)
    }
}
