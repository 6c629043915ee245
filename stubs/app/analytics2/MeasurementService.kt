// Stand-ins for Play Services measurement's service and its log sinks (renamed into app.analytics2).
package app.analytics2

interface MeasurementService {
    fun logger(): MeasurementLog
}

class MeasurementLog {
    @JvmField val debug = LogSink()
    @JvmField val errorForFirst = LogSink()
    @JvmField val errorOther = LogSink()
    @JvmField val errorForSecond = LogSink()
    @JvmField val warnForFirst = LogSink()
    @JvmField val warnOther = LogSink()
    @JvmField val warnForSecond = LogSink()
    @JvmField val verbose = LogSink()
    @JvmField val info = LogSink()
}

class LogSink {
    fun writeWithArg(arg: Any?, message: String) {}
    fun writeWithArgs(message: String, vararg args: Any?) {}
    fun write(message: String) {}
}
