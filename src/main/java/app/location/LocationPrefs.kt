package app.location

import locationapi.LastLocationStore
import preferences.PrefsStore

class LocationPrefs(private val _prefs: PrefsStore) : LastLocationStore {

    companion object {
        private const val PREFS = "OneSignal"
        private const val KEY_LAST_LOCATION_TIME = "OS_LAST_LOCATION_TIME"
    }

    /**
     * With nothing saved the getter returns -600_000 ms; the !! throws if the store still hands
     * back null.
     */
    override var lastLocationTime: Long
        get() = _prefs.getLong(PREFS, KEY_LAST_LOCATION_TIME, -600_000L)!!
        set(value) {
            _prefs.saveLong(PREFS, KEY_LAST_LOCATION_TIME, value)
        }
}
