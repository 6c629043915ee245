// Stand-in for Adyen's swipe-to-reveal layout.
package com.adyen.checkout.ui.core.internal.ui.view

class AdyenSwipeToRevealLayout
