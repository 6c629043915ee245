// Stand-in for Adyen Checkout's HTTP error type (renamed into network): the type only.
package network

class ErrorType
