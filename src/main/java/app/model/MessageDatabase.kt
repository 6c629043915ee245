/*
 * Keeps an app-owned SQLite copy of SMS messages, with tables for blocked numbers and key/value
 * settings, behind one shared instance per process. The schema is created or upgraded the first
 * time the instance is built, and the last upgrade step merges split incoming segments into single
 * rows. A one-time background import copies the system SMS provider into the local table, and
 * progress is exposed through volatile counters that other threads may read. Incoming and outgoing
 * messages are given a thread id by address lookup before they are stored, and a registered
 * listener is called after each change.
 */
package app.model

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Telephony
import app.listener.MessageReceivedListener
import com.melnerio.stmutils.util.NotificationHelper
import com.melnerio.util.NotificationType
import com.melnerio.stmutils.util.Translations
import kotlin.concurrent.thread

class MessageDatabase private constructor(ctx: Context) :
    SQLiteOpenHelper(ctx.applicationContext, DATABASE_NAME, null, DATABASE_VERSION) {

    private val context: Context = ctx.applicationContext
    private val ctx: Context = ctx.applicationContext

    /**
     * The four import fields are written by the import thread and read by getImportProgress on
     * other threads, which is why they are volatile.
     */
    @Volatile private var importTotal = 0
    @Volatile private var importCurrent = 0
    @Volatile private var importStarted = false
    @Volatile private var importCompleted = false
    private var listener: MessageReceivedListener? = null

    companion object {
        private const val DATABASE_VERSION = 5
        private const val DATABASE_NAME = "messages.db"
        const val TABLE_MESSAGES = "messages"
        const val TABLE_BLOCKED_NUMBERS = "blocked_numbers"
        const val TABLE_SETTINGS = "settings"

        @Volatile private var instance: MessageDatabase? = null

        /**
         * Synchronized so that concurrent first calls build only one helper. Opening the writable
         * database at once runs onCreate or onUpgrade here rather than on the first query.
         */
        @Synchronized fun getOrCreate(ctx: Context): MessageDatabase {
            if (instance == null) {
                instance = MessageDatabase(ctx)
                instance!!.writableDatabase // trigger onCreate / onUpgrade
            }
            return instance!!
        }

        /**
         * Runs on the thread started by startImportIfNeeded. A null provider cursor inserts
         * nothing and still counts as a finished import.
         */
        fun runImport(db: MessageDatabase) {
            try {
                val sqLiteDb = db.writableDatabase
                db.importAllMessages(sqLiteDb)
                // Only an import that finished is marked complete and persisted.
                db.importCompleted = true
                db.setSetting("ImportCompleted", "true")
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Rows copied before the failure are removed, so a later call can start it again.
                try {
                    // Rows with a system_id came from the provider import, so this removes only
                    // imported rows and leaves messages stored by insertMessage or
                    // insertOutgoingMessage.
                    db.writableDatabase.delete(TABLE_MESSAGES, "system_id IS NOT NULL", null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Clearing importStarted lets the next startImportIfNeeded call begin again,
                // because that method returns early while the flag is set.
                db.importStarted = false
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Fresh installs get all three tables at the current schema directly, including
        // attachment_uri, so onUpgrade is never run for them.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE_MESSAGES (\n" +
            "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "    system_id INTEGER,\n" +
            "    thread_id INTEGER,\n" +
            "    address TEXT,\n" +
            "    person TEXT,\n" +
            "    date INTEGER,\n" +
            "    date_sent INTEGER,\n" +
            "    body TEXT,\n" +
            "    type INTEGER,\n" +
            "    protocol INTEGER,\n" +
            "    service_center TEXT,\n" +
            "    seen INTEGER DEFAULT 0,\n" +
            "    read INTEGER DEFAULT 0,\n" +
            "    status INTEGER,\n" +
            "    reply_path_present INTEGER,\n" +
            "    subject TEXT,\n" +
            "    creator TEXT,\n" +
            "    locked INTEGER DEFAULT 0,\n" +
            "    sub_id INTEGER,\n" +
            "    error_code INTEGER,\n" +
            "    is_mms INTEGER DEFAULT 0,\n" +
            "    attachment_uri TEXT,\n" +
            "    extra_flags TEXT\n" +
            ")"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE_BLOCKED_NUMBERS (\n" +
            "    number TEXT PRIMARY KEY\n" +
            ")"
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE_SETTINGS (\n" +
            "    key TEXT PRIMARY KEY,\n" +
            "    value TEXT\n" +
            ")"
        )
    }

    /**
     * Each step runs whenever oldVersion is below its number, so upgrades are cumulative. For
     * example, a database at version 3 runs only the version 4 and version 5 steps.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_BLOCKED_NUMBERS (\n" +
                "    number TEXT PRIMARY KEY\n" +
                ")"
            )
        }
        if (oldVersion < 3) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS $TABLE_SETTINGS (\n" +
                "    key TEXT PRIMARY KEY,\n" +
                "    value TEXT\n" +
                ")"
            )
        }
        if (oldVersion < 4) {
            try {
                // On databases where the column already exists, the ALTER throws and the error is
                // swallowed, so the step can be repeated.
                db.execSQL("ALTER TABLE $TABLE_MESSAGES ADD COLUMN attachment_uri TEXT")
            } catch (e: Exception) {
                // Column already exists — safe to ignore
            }
        }
        if (oldVersion < 5) {
            try {
                val segmentGroups = mutableListOf<List<MessageRecord>>()

                // Selects only incoming (type 1) non-MMS rows. The ordering by address, thread and
                // date puts candidate segments next to each other, which the grouping loop below
                // depends on.
                db.rawQuery(
                    "SELECT id, address, thread_id, date, body\n" +
                    "FROM $TABLE_MESSAGES\n" +
                    "WHERE type = 1 AND (is_mms = 0 OR is_mms IS NULL)\n" +
                    "ORDER BY address, thread_id, date ASC",
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        segmentGroups.add(
                            listOf(
                                MessageRecord(
                                    id = cursor.getLong(0),
                                    address = cursor.getString(1),
                                    threadId = cursor.getLong(2),
                                    date = cursor.getLong(3),
                                    body = cursor.getString(4)
                                )
                            )
                        )
                    }
                }

                // Group consecutive messages from the same address/thread, each within 3 seconds of the previous one
                val groups = mutableListOf<List<MessageRecord>>()
                var i = 0
                while (i < segmentGroups.size) {
                    val start = segmentGroups[i].first()
                    val group = mutableListOf(start)
                    var j = i + 1
                    while (j < segmentGroups.size) {
                        val seg = segmentGroups[j].first()
                        if (seg.address != start.address || seg.threadId != start.threadId) break
                        // The gap is measured from the last segment already in the group, not from
                        // the first. Dates 1000, 3500 and 6000 form one group because each step is
                        // 2500 ms, even though the total span is 5000 ms.
                        if (seg.date - group.last().date > 3000L) break
                        group.add(seg)
                        j++
                    }
                    groups.add(group)
                    // Jumping to j means each row belongs to exactly one group. A row that breaks
                    // the run starts the next group.
                    i = j
                }

                val idsToDelete = mutableListOf<Long>()
                for (group in groups) {
                    if (group.size < 2) continue
                    // Bodies are joined in date order with no separator, and a null body counts as
                    // empty. The first row keeps the combined text and its own id, date and flags.
                    val combined = group.joinToString("") { it.body ?: "" }
                    db.execSQL(
                        "UPDATE $TABLE_MESSAGES SET body = ? WHERE id = ?",
                        arrayOf(combined, group[0].id)
                    )
                    idsToDelete.addAll(group.drop(1).map { it.id })
                }

                if (idsToDelete.isNotEmpty()) {
                    // Deletes run in batches of at most 500 ids, so each statement has a bounded
                    // number of bound parameters however many segments were merged.
                    for (chunk in idsToDelete.chunked(500)) {
                        val placeholders = chunk.joinToString(",") { "?" }
                        db.execSQL(
                            "DELETE FROM $TABLE_MESSAGES WHERE id IN ($placeholders)",
                            chunk.map { it.toString() }.toTypedArray()
                        )
                    }
                    println("MDDB Multipart merge migration: merged ${idsToDelete.size} duplicate segments")
                }
            } catch (ex: Exception) {
                // A failure here is logged and swallowed, so the version still moves to 5 and this
                // merge is not tried again.
                println("MDDB Multipart merge migration failed: ${ex.message}")
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only one listener is kept, and setting it again replaces the previous one. It is called from
     * insertMessage and updateMessageBody.
     */
    fun setMessageRecievedListener(listener: MessageReceivedListener) {
        this.listener = listener
    }

    /** Store a sent message in the thread of its address. */
    fun insertOutgoingMessage(address: String, body: String, attachmentUri: String?) {
        // The same timestamp is used for both date and date_sent. No system_id is set, so these
        // rows are not counted by the import check in startImportIfNeeded.
        val ts = System.currentTimeMillis()
        // The thread id is resolved before the insert so the new row joins an existing
        // conversation for the same or a similar number.
        val threadId = getOrCreateThreadId(address)
        val cv = ContentValues()
        cv.put("thread_id", threadId)
        cv.put("address", address)
        cv.put("body", body)
        cv.put("date", ts)
        cv.put("date_sent", ts)
        cv.put("type", Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT)
        cv.put("read", 1)
        cv.put("seen", 1)
        cv.put("status", Telephony.TextBasedSmsColumns.STATUS_COMPLETE)
        // Only a non-null attachment marks the row as MMS. A null leaves is_mms at its default of
        // 0.
        attachmentUri?.let {
            cv.put("is_mms", 1)
            cv.put("attachment_uri", it)
        }
        writableDatabase.insert("messages", null, cv)
    }

    /** Update the body (and optionally the attachment) of an existing message and notify the listener. */
    fun updateMessageBody(body: String, messageId: Long, attachmentUri: String?) {
        val db = writableDatabase
        val cv = ContentValues()
        cv.put("body", body)
        // With a null attachmentUri the existing attachment is left unchanged. The listener is
        // still called even when no row has that id.
        attachmentUri?.let { cv.put("attachment_uri", it) }
        db.update("messages", cv, "id=?", arrayOf(messageId.toString()))
        listener?.onMessageReceived()
    }

    // ---------- Import ----------

    fun isContact(number: String): Boolean {
        // Without READ_CONTACTS, or when the lookup throws, the number is treated as a contact. A
        // null cursor gives false, and otherwise the result is whether the phone lookup returned
        // at least one row.
        if (ctx.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return true
        return try {
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            ctx.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                ?.use { it.moveToFirst() } ?: false
        } catch (e: Exception) { true }
    }

    fun importAllMessages(db: SQLiteDatabase) {
        // Counters are reset first so a retried import reports progress from zero.
        importTotal = 0
        importCurrent = 0
        val SMS_URI = Uri.parse("content://sms")
        val projection = arrayOf(
            "_id", "thread_id", "address", "person", "date", "date_sent",
            "body", "type", "protocol", "service_center", "read", "status",
            "seen", "reply_path_present", "subject", "creator", "locked",
            "sub_id", "error_code"
        )
        // Rows are read oldest first, so local ids increase with message date for imported rows.
        val cursor = ctx.contentResolver.query(SMS_URI, projection, null, null, "date ASC")
        // importTotal is set before the loop, so getImportProgress can report current out of total
        // while rows are still being copied.
        importTotal = cursor?.count ?: 0
        println("MDDB Pulling all messages, total=$importTotal")
        cursor?.use {
            while (it.moveToNext()) {
                val id = it.getLong(it.getColumnIndexOrThrow("_id"))
                val threadId = it.getLong(it.getColumnIndexOrThrow("thread_id"))
                val address = it.getString(it.getColumnIndexOrThrow("address"))
                val person = it.getString(it.getColumnIndexOrThrow("person"))
                val body = it.getString(it.getColumnIndexOrThrow("body"))
                val date = it.getLong(it.getColumnIndexOrThrow("date"))
                val dateSent = it.getLong(it.getColumnIndexOrThrow("date_sent"))
                val read = it.getInt(it.getColumnIndexOrThrow("read"))
                val seen = it.getInt(it.getColumnIndexOrThrow("seen"))
                val type = it.getInt(it.getColumnIndexOrThrow("type"))
                val protocol = it.getInt(it.getColumnIndexOrThrow("protocol"))
                val status = it.getInt(it.getColumnIndexOrThrow("status"))
                val replyPathPresent = it.getInt(it.getColumnIndexOrThrow("reply_path_present"))
                val subject = it.getString(it.getColumnIndexOrThrow("subject"))
                val locked = it.getInt(it.getColumnIndexOrThrow("locked"))
                val subId = it.getInt(it.getColumnIndexOrThrow("sub_id"))
                val errorCode = it.getInt(it.getColumnIndexOrThrow("error_code"))
                val creator = it.getString(it.getColumnIndexOrThrow("creator"))
                val serviceCenter = it.getString(it.getColumnIndexOrThrow("service_center"))
                println("MDDB Save Message $date")
                val cv = ContentValues()
                // The provider's _id is kept as system_id. Its presence is what marks a row as
                // imported, both for the cleanup in runImport and for the check in
                // startImportIfNeeded.
                cv.put("system_id", id)
                cv.put("thread_id", threadId)
                cv.put("address", address)
                cv.put("person", person)
                cv.put("body", body)
                cv.put("date", date)
                cv.put("date_sent", dateSent)
                cv.put("type", type)
                cv.put("protocol", protocol)
                cv.put("read", read)
                cv.put("seen", seen)
                cv.put("status", status)
                cv.put("reply_path_present", replyPathPresent)
                cv.put("subject", subject)
                cv.put("service_center", serviceCenter)
                cv.put("locked", locked)
                cv.put("sub_id", subId)
                cv.put("error_code", errorCode)
                cv.put("creator", creator)
                db.insert(TABLE_MESSAGES, null, cv)
                // Incremented after each insert, whether or not the insert succeeded.
                importCurrent++
            }
            println("MDDB We have finished")
        }
    }

    // ---------- Settings ----------

    fun setSetting(key: String, value: String) {
        // The key is the primary key, so CONFLICT_REPLACE turns this into an upsert that
        // overwrites any earlier value.
        writableDatabase.insertWithOnConflict(
            TABLE_SETTINGS, null,
            ContentValues().apply { put("key", key); put("value", value) },
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    fun getSetting(key: String): String {
        // A missing key and a stored null both return an empty string, so callers compare against
        // "true" rather than testing for presence.
        return readableDatabase.rawQuery(
            "SELECT value FROM $TABLE_SETTINGS WHERE key = ? LIMIT 1",
            arrayOf(key)
        ).use { if (it.moveToFirst()) it.getString(0) ?: "" else "" }
    }

    /**
     * The four fields are read one at a time, not under a lock, so a snapshot taken during an
     * import may pair a newer current value with an older flag.
     */
    fun getImportProgress(): ImportProgress =
        ImportProgress(importStarted, importCompleted, importCurrent, importTotal)

    /**
     * Synchronized on the instance so that two callers cannot both pass the checks and start two
     * import threads.
     */
    @Synchronized
    fun startImportIfNeeded() {
        if (importCompleted || importStarted) return

        // The persisted flag restores the completed state after a process restart without touching
        // the messages table.
        if ("true" == getSetting("ImportCompleted")) {
            importStarted = true
            importCompleted = true
            return
        }

        val existingCount = readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM $TABLE_MESSAGES WHERE system_id IS NOT NULL",
            null
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
        // Any row copied from the system provider (one with a system_id) is taken as proof the
        // import is done.
        if (existingCount > 0) {
            importStarted = true
            importCompleted = true
            importTotal = existingCount
            importCurrent = existingCount
            setSetting("ImportCompleted", "true")
            return
        }

        // Without READ_SMS this returns before importStarted is set, so a later call made after
        // the permission is granted can still start the import.
        if (ctx.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // The flag is set before the thread starts, so a second call returns at the first check
        // while the import is running.
        importStarted = true
        thread { runImport(this) }
    }

    // ---------- Insert / Query ----------

    fun insertMessage(cv: ContentValues, silent: Boolean): Long {
        if (!silent) {
            // When not silent, body and address must be Strings and thread_id must be a Long in
            // cv, or these casts throw before anything is stored.
            val body = cv.get("body") as String
            val address = cv.get("address") as String
            val threadId = cv.get("thread_id") as Long
            val name = Translations.getInstance(context).getTranslation("new_message", address)
            // The notification is posted before the insert, and its extra carries the address and
            // thread id separated by "|".
            NotificationHelper.getInstance().postNotificationWithActions(
                context, name, body, NotificationType.NOTIFICATION_DEFAULT,
                "ACTION", "NEWMESSAGE|$address|$threadId", null, true
            )
        }
        // The insert returns -1 on failure, and that value is passed back to the caller. The
        // unread flag and the listener call below still run in that case.
        val id = writableDatabase.insert(TABLE_MESSAGES, null, cv)
        if (id == -1L) {
            println("Failed to insert message: $cv")
        }
        setSetting("MessagesUnread", "true")
        listener?.onMessageReceived()
        return id
    }

    // ---------- Thread IDs ----------

    fun getOrCreateThreadId(address: String): Long {
        // Tries three ways in order and returns at the first match. Every way also backfills rows
        // for this exact address that have no thread id.
        val db = readableDatabase

        // 1) Exact match on full address
        db.rawQuery(
            "SELECT thread_id FROM $TABLE_MESSAGES WHERE address = ? AND thread_id IS NOT NULL AND thread_id > 0 LIMIT 1",
            arrayOf(address)
        ).use { if (it.moveToFirst()) {
            // Returning inside use still closes the cursor, because use closes it in a finally
            // block.
            val tid = it.getLong(0)
            updateThreadId(tid, address)
            return tid
        }}

        // 2) Fuzzy match: stored addresses ending in the last 7 digits of this address
        val normalized = address.filter { it.isDigit() }
        // Only non-digit characters are dropped. For "+1 (555) 123-4567" the digits are
        // "15551234567", and the pattern becomes "%1234567", which matches stored addresses ending
        // in those digits. Numbers with fewer than seven digits skip this step.
        if (normalized.length >= 7) {
            val last7 = normalized.substring(normalized.length - 7)
            db.rawQuery(
                "SELECT thread_id FROM $TABLE_MESSAGES\n" +
                "WHERE address LIKE ? AND thread_id IS NOT NULL AND thread_id > 0\n" +
                "ORDER BY date DESC LIMIT 1",
                arrayOf("%$last7")
            ).use { if (it.moveToFirst()) {
                // When several threads match, the one holding the most recent message is chosen.
                val tid = it.getLong(0)
                updateThreadId(tid, address)
                return tid
            }}
        }

        // 3) New thread: max + 1
        val maxThread = db.rawQuery(
            "SELECT COALESCE(MAX(thread_id), 0) FROM $TABLE_MESSAGES",
            null
        ).use { it.moveToFirst(); it.getLong(0) }
        // On an empty table COALESCE yields 0, so the first thread gets id 1. The new id is not
        // stored until a message with it is inserted.
        val newTid = maxThread + 1
        updateThreadId(newTid, address)
        return newTid
    }

    /** Backfill thread_id for existing messages with the same address that have no thread id yet */
    fun updateThreadId(threadId: Long, address: String) {
        val cv = ContentValues()
        cv.put("thread_id", threadId)
        // Only rows with exactly this address string and a null or zero thread_id are changed.
        // Rows already in another thread keep it.
        writableDatabase.update(
            TABLE_MESSAGES,
            cv,
            "address = ? AND (thread_id IS NULL OR thread_id = 0)",
            arrayOf(address)
        )
    }

    // ---------- Blocked numbers ----------

    fun isBlocked(number: String): Boolean {
        // The number must match the stored text exactly, since no normalisation is applied.
        return readableDatabase.rawQuery(
            "SELECT 1 FROM $TABLE_BLOCKED_NUMBERS WHERE number = ? LIMIT 1",
            arrayOf(number)
        ).use { it.moveToFirst() }
    }

    fun getBlockedNumbers(): List<String> {
        val list = mutableListOf<String>()
        readableDatabase.rawQuery(
            "SELECT number FROM $TABLE_BLOCKED_NUMBERS ORDER BY number",
            null
        ).use { while (it.moveToNext()) list.add(it.getString(0)) }
        return list
    }

    // ---------- Unread count ----------

    fun getTotalUnreadCount(): Int {
        // Counts only unread rows of type 1, the inbox type in the Telephony SMS columns, so sent
        // messages and other types are not counted.
        return readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM $TABLE_MESSAGES WHERE read = 0 AND type = 1",
            null
        ).use { if (it.moveToFirst()) it.getInt(0) else 0 }
    }
}
