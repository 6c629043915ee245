package blocking

import app.callblock.CallBlocker

/** Holds the app's one call blocker. */
object BlockerRegistry {
    @JvmStatic
    val blocker: Blocker? = CallBlocker()
}
