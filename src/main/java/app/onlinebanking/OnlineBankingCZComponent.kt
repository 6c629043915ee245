/*
 * Declares a payment component that passes its four collaborators unchanged to
 * BasePaymentComponent and adds nothing of its own except companion data: the payment method type
 * string and a default configuration.
 */
package app.onlinebanking

import action.GenericActionDelegate
import app.checkout.ui.ComponentEventHandler
import app.config.ExtendedConfig
import base.BasePaymentComponent
import components.ComponentDelegateHolder
import defaults.ComponentDefaults

/**
 * Component class that handles Online Banking Czech Republic payments.
 */
internal class OnlineBankingCZComponent(
    delegate: ExtendedConfig,
    genericActionDelegate: GenericActionDelegate,
    actionHandlingComponent: ComponentDelegateHolder,
    componentEventHandler: ComponentEventHandler,
) : BasePaymentComponent(
    delegate,
    genericActionDelegate,
    actionHandlingComponent,
    componentEventHandler
) {

    /**
     * These values belong to the class rather than to any instance, so all instances share them;
     * paymentMethodTypes lists exactly one type string.
     */
    companion object {
        val paymentMethodTypes = listOf("onlineBanking_CZ")
        val defaultConfig = ComponentDefaults(0, null, null)
    }
}
