/*
 * A DropInAction carrying a method name and a stored payment method model; DropInClickListener
 * sends an empty name when none exists.
 */
package app.dropin.service

import models.StoredPaymentMethodModel

data class ShowConfirmationPopup(val paymentMethodName: String, val storedPaymentMethodModel: StoredPaymentMethodModel) : DropInAction()
