package logging

/** The app's logger, handed to the call blocker. */
interface Logger2
