// Stand-in for a renamed library log level (logging.LogLevel): the levels.
package logging

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
