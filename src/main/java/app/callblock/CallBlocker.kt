/*
 * Decides whether an incoming call number should be blocked, and records call events, SMS events
 * and manually blocked numbers. Its collaborators arrive through setters after construction, and
 * any of them may still be null; a missing one turns the related check or write into a silent
 * no-op. shouldBlockCall tries local rules in a fixed order, then a bloom filter and a country
 * list. It asks a remote lookup service only when none of those matched. Logging goes through the
 * static AppLogger.
 */
package app.callblock

import blocking.Blocker
import blocking.CallFilter
import blocking.DataStore
import app.messaging.CallerApiClient
import app.messaging.ClientErrorException
import app.messaging.ResponseTypeRef
import com.melnerio.api.data.blockers.impl.jni.BloomFilter
import com.melnerio.vpn.logging.AppLogger
import logging.Logger2
import app.lookup.LookupResponse
import app.model.BlockResult
import app.model.MessageDatabase
import java.util.Date

class CallBlocker : Blocker {

    private var dataStore: DataStore? = null
    private var bloomCallFilter: CallFilter? = null
    private var messagingDatabase: MessageDatabase? = null
    /**
     * Only its nullness is read: when set, messages go to AppLogger, and this instance itself is
     * never called.
     */
    private var logger: Logger2? = null
    private var filtersLoaded = false

    init {
        System.out.println("Call Block Constructing Call Blocker")
    }

    override fun isFiltersLoaded(): Boolean {
        return filtersLoaded
    }

    override fun setDataStore(dataStore: DataStore) {
        this.dataStore = dataStore
    }

    override fun setFilterReference(callFilter: CallFilter) {
        this.bloomCallFilter = callFilter
    }

    override fun setMessagingDatabase(db: MessageDatabase) {
        this.messagingDatabase = db
    }

    override fun setLogger(logger: Logger2) {
        this.logger = logger
    }

    /**
     * Writes one row into callEvents, but only once setDataStore has been called; dataStore serves
     * purely as that gate. The row is built as a single SQL string, with each text value passed
     * through escapeSqlLiteral and the time rendered by SimpleDateFormat in the default time zone.
     * Blocked is stored as the text '1' or '0'.
     */
    fun logCallEvent(eventDate: Date?, sourceNumber: String, isBlocked: Boolean) {
        dataStore ?: return
        com.melnerio.data.DatabaseManager.traceCall(true)
        val country = com.melnerio.data.DatabaseManager.resolveString(sourceNumber)
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        com.melnerio.data.DatabaseManager.execSqlIgnoringErrors(
            "insert into callEvents (eventTime,number,country,blocked) values ('" +
                    sdf.format(eventDate) + "','" + escapeSqlLiteral(sourceNumber) + "','" + escapeSqlLiteral(country) + "','" + (if (isBlocked) "1" else "0") + "')"
        )
        com.melnerio.data.DatabaseManager.traceCall(false)
    }

    /**
     * Works the same way as logCallEvent, but the row goes into smsEvents.
     */
    fun logSmsEvent(eventDate: Date?, sourceNumber: String, isBlocked: Boolean) {
        dataStore ?: return
        com.melnerio.data.DatabaseManager.traceCall(true)
        val country = com.melnerio.data.DatabaseManager.resolveString(sourceNumber)
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        com.melnerio.data.DatabaseManager.execSqlIgnoringErrors(
            "insert into smsEvents (eventTime,number,country,blocked) values ('" +
                    sdf.format(eventDate) + "','" + escapeSqlLiteral(sourceNumber) + "','" + escapeSqlLiteral(country) + "','" + (if (isBlocked) "1" else "0") + "')"
        )
        com.melnerio.data.DatabaseManager.traceCall(false)
    }

    /**
     * Doubles every single quote so it stays inside the quoted literal, e.g. it's becomes it''s; a
     * null value is written as the text null.
     */
    private fun escapeSqlLiteral(value: Any?): String {
        return value.toString().replace("'", "''")
    }

    fun blockNumber(number: String) {
        messagingDatabase?.let { db ->
            val writableDb = db.writableDatabase
            val values = android.content.ContentValues().apply {
                put("number", number)
            }
            // With CONFLICT_IGNORE, a row that would break a table constraint is skipped rather
            // than raising an error.
            writableDb.insertWithOnConflict("blocked_numbers", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE)
        }
    }

    /**
     * Removes every row whose number matches exactly; the value is bound as a parameter, not
     * spliced into the SQL text.
     */
    fun unblockNumber(number: String) {
        messagingDatabase?.let { db ->
            db.writableDatabase.delete("blocked_numbers", "number = ?", arrayOf(number))
        }
    }

    fun getSetting(name: String): String {
        val db = messagingDatabase
        if (db != null) {
            return db.getSetting(name)
        }
        return ""
    }

    fun saveSetting(name: String, value: String) {
        messagingDatabase?.setSetting(name, value)
    }

    fun logMessage(message: String) {
        if (logger != null) {
            AppLogger.logMessage(message)
        }
    }

    override fun getBlockedNumbers(): List<String> {
        return messagingDatabase?.getBlockedNumbers() ?: kotlin.collections.emptyList()
    }

    /**
     * Returns BlockResult(true, false) for any local match, and BlockResult(isSpam, true) only
     * from a successful remote lookup. Every other path, including any exception, ends at
     * BlockResult(false, false), so a failure lets the call through.
     */
    override fun shouldBlockCall(number: String): BlockResult {
        try {
            // 1. Check Local Database (Blocked List)
            val onlyAllowContacts = messagingDatabase?.getSetting("OnlyAllowContacts")
            // Comparing with == false keeps a null result, when no database is set, from blocking.
            if (onlyAllowContacts == "true" && messagingDatabase?.isContact(number) == false) {
                if (logger != null) {
                    AppLogger.logWithTag("Call Block", "Blocked - not in contacts (OnlyAllowContacts=true)")
                }
                return BlockResult(true, false)
            }

            if (messagingDatabase?.isBlocked(number) == true) {
                if (logger != null) {
                    AppLogger.logWithTag("Call Block", "Blocked By Number Block List")
                }
                return BlockResult(true, false)
            }

            // 2. Check Bloom Filter
            val bloomResult = if (bloomCallFilter != null) BloomFilter.checkCallBlocked(number) else null
            if (bloomResult == true) {
                if (logger != null) {
                    AppLogger.logWithTag("Call Block", "Blocked By Filter")
                }
                return BlockResult(true, false)
            }

            // 3. Check Country Block List
            if (dataStore != null) {
                // A country match blocks without writing any log line, unlike the other local
                // rules.
                val country = com.melnerio.data.DatabaseManager.resolveString(number)
                if (com.melnerio.data.DatabaseManager.callCountryBlocksCache.contains(country)) {
                    return BlockResult(true, false)
                }
            }

            // 4. Fallback to caller API
            val normalizedNumber = if (number.startsWith("+")) number.substring(1) else number

            // A response that is not a LookupResponse throws ClassCastException, which the generic
            // catch turns into a not-blocked result.
            val response = CallerApiClient.request("lookup/$normalizedNumber", ResponseTypeRef()) as LookupResponse

            // Any status other than success or error falls through to the not-blocked result
            // without logging.
            when (response.status) {
                "success" -> {
                    val isSpam = response.data?.isSpam == true
                    return BlockResult(isSpam, true)
                }
                "error" -> {
                    if (logger != null) {
                        AppLogger.logMessage("Issue calling Phone API")
                    }
                }
            }

        } catch (e: ClientErrorException) {
            if (logger != null) {
                AppLogger.logErrorWithException("CSDB Failure in the API Calls ${e.code} ", e)
            }
        } catch (e: java.lang.Exception) {
            if (logger != null) {
                AppLogger.logErrorWithException("CSDB Failed Check ", e)
            }
            e.printStackTrace()
        }

        return BlockResult(false, false)
    }

    override fun logEx(message: String?, e: Exception?) {
        if (logger != null) {
            AppLogger.logErrorWithException(message, e)
        }
    }

    fun markFiltersLoaded() {
        filtersLoaded = true
    }

    private var notifiedList: MutableList<String> = java.util.ArrayList()

    /**
     * Hands out the live list itself rather than a copy.
     */
    override fun getNotifiedList(): List<String> = notifiedList
}
