package logging

/** The app's logger, handed to the call blocker. */
interface Logger2 {
    /** Whether messages of this level are written; by default none are. */
    fun isEnabled(level: LogLevel): Boolean = false

    companion object {
        val shared: Logger2 = object : Logger2 {}
    }
}
