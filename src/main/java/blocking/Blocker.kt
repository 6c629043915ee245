package blocking

import app.model.BlockResult
import app.model.MessageDatabase
import logging.Logger2

/** The call and message blocker, as the app's receivers, registry and SDK see it. */
interface Blocker {
    fun isFiltersLoaded(): Boolean
    fun setDataStore(dataStore: DataStore)
    fun setFilterReference(callFilter: CallFilter)
    fun setMessagingDatabase(db: MessageDatabase)
    fun setLogger(logger: Logger2)
    fun getBlockedNumbers(): List<String>
    fun getNotifiedList(): List<String>
    fun shouldBlockCall(number: String): BlockResult
    fun logEx(message: String?, e: Exception?)
}
