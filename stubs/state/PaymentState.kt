// Stand-in for Adyen Checkout's payment component state (renamed into state): the type only.
package state

open class PaymentState
