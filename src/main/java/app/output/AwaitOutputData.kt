/*
 * Holds a validity flag together with a payment method type that may be null.
 */
package app.output

data class AwaitOutputData(
    val isValid: Boolean,
    val paymentMethodType: String?,
)
