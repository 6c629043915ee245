// Stand-in for Adyen Checkout's logger holder (renamed into logging.Logging): nothing is loggable.
package logging

object Logging {
    @JvmField val logger = Logger()

    class Logger {
        fun isLoggable(level: LogLevel) = false
        fun log(level: LogLevel, tag: String, message: String, error: Throwable?) {}
    }
}
