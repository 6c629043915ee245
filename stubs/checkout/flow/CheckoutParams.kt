// Stand-in for Adyen Checkout's component params (renamed into checkout.flow): the type only.
package checkout.flow

open class CheckoutParams
