/*
 * Wraps Room access to the event table: each call builds a fresh database named "rasp" from the
 * configured context, passes it to a callback, then closes it, so reads must copy their results
 * out inside the callback.
 */
package com.jalvalix.rasp.sdk

import androidx.room.Room
import com.jalvalix.rasp.RASP
import com.jalvalix.rasp.impl.model.ApplicationDatabase
import com.jalvalix.rasp.sdk.model.Event
import java.util.Date

class Database(val rasp: RASP) {
    fun open(callback: (database: ApplicationDatabase) -> Unit) {
        val database = Room.databaseBuilder(rasp.configuration.context, ApplicationDatabase::class.java, "rasp").build()

        callback(database)

        database.close()
    }
    fun getAllEvents(): List<Event> {
        // Stays empty unless the query sets it; open runs the lambda before it returns, so the
        // assignment has happened by the time of the return.
        var result: List<Event> = emptyList()

        open {
            result = it.eventDao().getAll()
        }

        return result
    }

    fun recordEvent(name: String, status: Boolean) {
        open {
            it.eventDao().insertAll(Event(name, Date(), status))
        }
    }

    fun recordEvent(name: String, value: Any) {
        open {
            it.eventDao().insertAll(Event(name, Date(), false, value.toString()))
        }
    }
}
