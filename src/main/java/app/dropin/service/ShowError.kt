/*
 * A DropInAction carrying a single ComponentError, compared by value as a data class.
 */
package app.dropin.service

import components.ComponentError

data class ShowError(val componentError: ComponentError) : DropInAction()
