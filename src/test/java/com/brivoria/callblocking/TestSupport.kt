package com.brivoria.callblocking

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import app.model.MessageDatabase
import blocking.BlockerRegistry
import com.melnerio.data.DatabaseManager
import com.melnerio.stmutils.util.Translations
import java.io.ByteArrayOutputStream
import org.robolectric.Shadows.shadowOf

/** The system SMS provider (authority sms), over an in-memory table with its columns. */
class SmsProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "create table sms (_id integer primary key autoincrement, thread_id integer default 0, address text, person text," +
                " date integer default 0, date_sent integer default 0, body text, type integer default 1, protocol integer default 0," +
                " service_center text, read integer default 0, status integer default -1, seen integer default 0," +
                " reply_path_present integer default 0, subject text, creator text, locked integer default 0," +
                " sub_id integer default 1, error_code integer default 0)"
        )
        return true
    }

    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(Uri.parse("content://sms"), db.insertOrThrow("sms", null, values))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        db.query("sms", projection, id(uri)?.let { "_id=$it" } ?: selection, args, null, null, sort)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
        db.update("sms", values, "_id=?", arrayOf(id(uri).toString()))

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = 0
    override fun getType(uri: Uri): String? = null
}

/** The contacts provider's phone lookup: knows the numbers in [numbers]. */
class ContactsProvider : ContentProvider() {
    companion object { val numbers = mutableSetOf<String>() }

    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf("_id")).apply { if (uri.lastPathSegment in numbers) addRow(arrayOf(1)) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/** Drops the singletons that the previous test's application left, and hands the fresh ones to the blocker. */
fun freshDatabases(app: Application): MessageDatabase {
    for ((type, field) in listOf(MessageDatabase::class.java to "instance", DatabaseManager::class.java to "instance", Translations::class.java to "instance")) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
    val db = MessageDatabase.getOrCreate(app)
    BlockerRegistry.blocker!!.setMessagingDatabase(db)
    BlockerRegistry.blocker!!.setDataStore(DatabaseManager.getInstance(app))
    return db
}

/** Runs the main looper until [done] holds, while the receivers' background work goes on. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

fun rows(db: SQLiteDatabase, sql: String, vararg args: String): List<List<String?>> =
    db.rawQuery(sql, args).use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }

fun events(table: String) = rows(DatabaseManager.getInstance(null).readableDatabase, "select number, blocked from $table")

/** A 3GPP SMS-DELIVER PDU in UCS-2, with a concatenation header when it is part [part] of [total]. */
fun smsPdu(from: String, text: String, part: Int = 0, total: Int = 0): ByteArray {
    val out = ByteArrayOutputStream()
    val digits = from.removePrefix("+")
    out.write(0x00) // no service centre
    out.write(if (total > 0) 0x44 else 0x04)
    out.write(digits.length)
    out.write(0x91)
    (digits + if (digits.length % 2 == 1) "F" else "").chunked(2).forEach { out.write("${it[1]}${it[0]}".toInt(16)) }
    out.write(0x00)
    out.write(0x08)
    out.write(byteArrayOf(0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00))
    val body = text.toByteArray(Charsets.UTF_16BE)
    val header = if (total > 0) byteArrayOf(5, 0, 3, 7, total.toByte(), part.toByte()) else ByteArray(0)
    out.write(header.size + body.size)
    out.write(header)
    out.write(body)
    return out.toByteArray()
}

private fun mmsFrom(sender: String) = byteArrayOf(0x89.toByte(), (sender.length + 2).toByte(), 0x80.toByte()) + sender.toByteArray() + 0

/** An m-notification-ind as the WAP push carries it. */
fun mmsNotification(sender: String, location: String): ByteArray =
    byteArrayOf(0x8C.toByte(), 0x82.toByte(), 0x98.toByte()) + "T1".toByteArray() + 0 +
        byteArrayOf(0x8D.toByte(), 0x92.toByte()) + mmsFrom(sender) +
        byteArrayOf(0x8A.toByte(), 0x80.toByte(), 0x8E.toByte(), 0x02, 0x10, 0x00, 0x83.toByte()) + location.toByteArray() + 0

/** An m-retrieve-conf holding a text/plain and an image/png part. */
fun mmsRetrieveConf(sender: String, text: String, png: ByteArray): ByteArray {
    val body = text.toByteArray()
    return byteArrayOf(0x8C.toByte(), 0x84.toByte(), 0x98.toByte()) + "T1".toByteArray() + 0 +
        byteArrayOf(0x8D.toByte(), 0x92.toByte()) + mmsFrom(sender) +
        byteArrayOf(0x84.toByte(), 0xB3.toByte(), 2) +
        byteArrayOf(1, body.size.toByte(), 0x83.toByte()) + body +
        byteArrayOf(1, png.size.toByte(), 0xA0.toByte()) + png
}
