// Stand-ins for Adyen Checkout's payment-method details (BLIK, Cash App Pay, online banking PL, open banking).
package com.adyen.checkout.components.core.paymentmethod

import app.model.serial.SerialModel
import model.ModelObject

class BlikPaymentMethod(
    @JvmField val type: String?,
    @JvmField val checkoutAttemptId: String?,
    @JvmField val sdkData: String?,
    @JvmField val blikCode: String?,
    @JvmField val storedPaymentMethodId: String?,
) : ModelObject

class OnlineBankingPLPaymentMethod(
    @JvmField val type: String?,
    @JvmField val checkoutAttemptId: String?,
    @JvmField val sdkData: String?,
    @JvmField val issuer: String?,
) : ModelObject

class OpenBankingPaymentMethod(
    @JvmField val type: String?,
    @JvmField val checkoutAttemptId: String?,
    @JvmField val sdkData: String?,
    @JvmField val issuer: String?,
) : SerialModel

class CashAppPayPaymentMethod(
    @JvmField val type: String?,
    @JvmField val checkoutAttemptId: String?,
    @JvmField val sdkData: String?,
    @JvmField val grantId: String?,
    @JvmField val onFileGrantId: String?,
    @JvmField val customerId: String?,
    @JvmField val cashtag: String?,
    @JvmField val storedPaymentMethodId: String?,
) : SerialModel
