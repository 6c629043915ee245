// Stand-in for Adyen Checkout's base component (renamed into app.checkout.ui): its current state.
package app.checkout.ui

open class BaseCheckoutComponent {
    @JvmField var state: Any? = null
}
