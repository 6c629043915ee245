// Stand-in for Adyen Checkout's component callback (renamed): the type only.
package app.payment.callback

interface ComponentCallback
