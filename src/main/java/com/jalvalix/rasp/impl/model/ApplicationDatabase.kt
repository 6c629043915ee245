/*
 * The SDK's local database "rasp" over android.database.sqlite: the event table that the watchers
 * fill, and the categorized domains and URIs that the phishing diagnosis looks up. Room builds it
 * through the (Context, String) constructor; each DAO works on the one open connection.
 */
package com.jalvalix.rasp.impl.model

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.jalvalix.rasp.sdk.model.Event
import java.util.Date

class ApplicationDatabase(context: Context, name: String) : SQLiteOpenHelper(context, name, null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, date INTEGER NOT NULL, status INTEGER NOT NULL, value TEXT)")
        db.execSQL("CREATE TABLE categorized_domain (domain TEXT PRIMARY KEY)")
        db.execSQL("CREATE TABLE categorized_uri (uri TEXT PRIMARY KEY)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    inner class EventDao {
        fun getAll(): List<Event> = readableDatabase.rawQuery("SELECT name, date, status, value, id FROM event ORDER BY id", null).use {
            val events = ArrayList<Event>()
            while (it.moveToNext()) {
                events.add(Event(it.getString(0), Date(it.getLong(1)), it.getInt(2) != 0, it.getString(3), it.getLong(4)))
            }
            events
        }

        fun insertAll(vararg events: Event) {
            for (event in events) {
                writableDatabase.insert("event", null, ContentValues().apply {
                    put("name", event.name)
                    put("date", event.date.time)
                    put("status", event.status)
                    put("value", event.value)
                })
            }
        }
    }

    /** One column table of strings: categorized domains or URIs. */
    inner class CategorizedDao(private val table: String, private val column: String) {
        fun count(value: String): Int =
            readableDatabase.rawQuery("SELECT COUNT(*) FROM $table WHERE $column = ?", arrayOf(value)).use {
                it.moveToFirst()
                it.getInt(0)
            }

        fun insertAll(vararg values: String) {
            for (value in values) {
                writableDatabase.insertWithOnConflict(table, null, ContentValues().apply { put(column, value) },
                    SQLiteDatabase.CONFLICT_IGNORE)
            }
        }
    }

    fun eventDao() = EventDao()

    fun categorizedDomainDao() = CategorizedDao("categorized_domain", "domain")

    fun categorizedUriDao() = CategorizedDao("categorized_uri", "uri")
}
