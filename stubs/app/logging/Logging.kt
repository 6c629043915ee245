// Stand-ins for Adyen Checkout's log level and logger holder (renamed into app.logging): nothing is loggable.
package app.logging

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

object LoggerHolder {
    @JvmField val logger = Logger()

    class Logger {
        fun isLoggable(level: LogLevel) = false
        fun log(level: LogLevel, tag: String, message: String, error: Throwable?) {}
    }
}
