/*
 * A DropInAction carrying one ComponentState, compared by value as a data class.
 */
package app.dropin.service

import components.ComponentState

data class RequestPaymentsCall(val state: ComponentState) : DropInAction()
