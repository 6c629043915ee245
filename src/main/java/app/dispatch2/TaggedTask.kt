/*
 * Bundles many single-method callbacks into one object whose integer tag and captured payload
 * decide what each call does. run does event-store database work: it reads dropped-event counts,
 * purges expired events, clears metrics state or schedules destinations. onEditableChanged
 * forwards text edits to one of three input views, and handleEvent picks among three task
 * reactions. The other methods ignore the tag and cast the payload to the one type they expect, so
 * a payload of the wrong type fails with ClassCastException only when the method is called.
 * sendRequest posts a gzipped JSON batch and turns the HTTP outcome into a BackendResponse.
 */
package app.dispatch2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.util.Log
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import availability.AvailabilityCallback
import blik.BlikView
import callbacks.TaggedCallback
import codeentry.CodeEntryView
import codelogic.DefaultCodeDelegate
import com.adyen.checkout.components.core.PaymentMethod
import com.google.android.material.search.SearchView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.D_2
import com.google.firebase.messaging.F_2
import consumers.Consumer
import container.ComponentContainer
import db.CursorMapping
import db.OpenCallback
import encoders.EncodingException
import entry.EntryView
import entrylogic.DefaultEntryDelegate
import errors.ComponentException
import factories.ComponentFactory
import functions.Action
import googlepay.GooglePayComponent
import guard.GuardedWork
import handles.Removable
import http.BackendRequest
import inputdata.EditableUpdate
import insettypes.InsetTypes
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.BitSet
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import json.JsonEncoderConfig
import json.JsonValueWriter
import links.UriMatcher
import logging.Logs
import metrics.DropReason
import permissions.PermissionsResultListener
import predicates.KeyPredicate
import requests.LogBatch
import requests.LogResponse
import scheduling.Scheduler
import searchbar.SearchField
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
import sqliteframework.FrameworkOpenHelper
import storage.EventStore
import tasks.Task
import tasks.TaskCallback
import tasks.TaskListener
import textwatch.CharFilter
import textwatch.EditableListener
import transport.Destination
import transport.RowMapper
import uploader.Uploader
import util.Quad
import viewactions.ViewActionHandler
import viewcommands.ViewCommand
import viewutils.InsetsListener
import viewutils.RelativePadding
import viewutils.ViewListener
import webpermissions.PermissionHandler
import widget.OnCloseListener

// One object serving many callback interfaces; where several share a method, tag selects the behaviour.
class TaggedTask(val tag: Int, val payload: Any?) : GuardedWork, ComponentFactory, AccessibilityViewCommand, OpenHelperFactory,
    Consumer, AvailabilityCallback, EditableListener, ViewCommand, TaskListener, TaskCallback, KeyPredicate, InsetsListener, ViewListener, CharFilter, PermissionsResultListener, OnCloseListener {

    /**
     * Tags 1 to 3 wrap their work in a transaction that commits only if setTransactionSuccessful
     * is reached. endTransaction runs in finally, so an exception part way through rolls the
     * changes back.
     */
    override fun run(): Any? = when (tag) {
        1 -> {
            // Reads the dropped-event log inside a transaction
            val g = payload as EventStore
            // The accumulator starts with null in first and third and an empty list in second, and
            // is passed with countMap to CursorMapping, which walks the rows; run returns whatever
            // withCursor returns.
            val listBuilder = Quad()
            listBuilder.first = null
            listBuilder.second = ArrayList<Any>()
            listBuilder.third = null
            listBuilder.fourth = ""
            val countMap = HashMap<String, Any>()
            val database = g.getDatabase()
            database.beginTransaction()
            try {
                // The empty argument array matches the query, which has no placeholders.
                val cursor = database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>())
                val l = CursorMapping(g, countMap, listBuilder, 4)
                val result = EventStore.withCursor(cursor, l)
                // This is reached only if walking the cursor finished without throwing.
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        2 -> {
            // Deletes expired events, recording them as dropped; returns the number of deleted rows
            val g = payload as EventStore
            // The cutoff is now minus the TTL. For example, a clock of 10,000 ms and a TTL of
            // 3,000 ms give 7,000, so events stamped below 7,000 are expired.
            val l = g.clock.millis() - g.config.eventTtlMillis
            val database = g.getDatabase()
            database.beginTransaction()
            try {
                // One argument array serves both the count query and the delete, so both use the
                // same cutoff.
                val selectionArgs = arrayOf(l.toString())
                // Counts are taken before deleting because the rows are gone afterwards; grouping
                // gives one recordDropped call per transport name.
                val cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs)
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        g.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName)
                    }
                } finally {
                    // Closing in finally releases the cursor even when recordDropped throws.
                    cursor.close()
                }
                // delete returns the number of affected rows, and that becomes the result of run.
                val result = database.delete("events", "timestamp_ms < ?", selectionArgs)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        3 -> {
            // Clears the dropped-event log and stamps the time of the last metrics upload
            val g = (payload as Uploader).metricsStore
            // metricsStore must really be an EventStore, or this cast throws.
            val typedG = g as EventStore
            val database = typedG.getDatabase()
            database.beginTransaction()
            try {
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                // The current clock value is written into the SQL text itself rather than bound as
                // an argument.
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=${typedG.clock.millis()}").execute()
                database.setTransactionSuccessful()
                null
            } finally {
                database.endTransaction()
            }
        }
        else -> {
            // Schedules every destination read from the store
            val holder = payload as Quad
            // holder.second supplies the store and holder.third the scheduler; each queried
            // destination is scheduled once.
            val ids = (holder.second as EventStore).query(RowMapper(7)) as Iterable<Destination>
            for (destination in ids) {
                (holder.third as Scheduler).schedule(destination, 1, false)
            }
            null
        }
    }

    // Tests the key against the captured Uri
    override fun apply(t: Any): Boolean {
        // The payload must be a Uri and the tested key a UriMatcher.
        val uri = payload as Uri
        return (t as UriMatcher).matches(uri)
    }

    // Membership in the captured BitSet or char array
    override fun matches(c: Char): Boolean = when (tag) {
        // Tag 26 uses the char code as a bit index, a direct lookup. Other tags scan the array, so
        // their cost grows with its length.
        26 -> (payload as BitSet).get(c.code)
        else -> (payload as CharArray).any { it == c }
    }

    /**
     * The container is ignored, and the captured payload is returned as is.
     */
    override fun unwrap(container: ComponentContainer) = payload

    override fun onEditableChanged(editable: Editable?) {
        when (tag) {
            // Tag 11 sends the edit straight to the entry delegate.
            11 -> ((payload as EntryView).delegate as DefaultEntryDelegate).updateInputData(EditableUpdate(editable, 1))
            22 -> {
                // Tag 22 passes a TaggedCallback wrapping the view, not the editable, and then
                // calls the helper on the input layout.
                val view = payload as BlikView
                view.blikDelegate.updateInputData(TaggedCallback(11, view))
                com.facebook.imagepipeline.nativecode.b_2.w(view.binding.inputLayout as TextInputLayout)
            }
            else -> {
                // Any other tag sends the edit to the code delegate and then calls the same helper
                // on that view's input layout.
                val view = payload as CodeEntryView
                (view.delegate as DefaultCodeDelegate).updateInputData(EditableUpdate(editable, 13))
                com.facebook.imagepipeline.nativecode.b_2.w(view.binding.inputLayout as TextInputLayout)
            }
        }
    }

    override fun accept(obj: Any?) {
        (payload as Action).invoke(obj)
    }

    /**
     * The view argument is ignored; the answer is whatever perform returns.
     */
    override fun canHandle(v: View?) = (payload as ViewActionHandler).perform()

    override fun createOpenHelper(configuration: OpenHelperConfiguration): OpenHelper {
        val context = payload as Context
        val name = configuration.name as String?
        val callback = configuration.callback as OpenCallback
        // Null or empty names are rejected before any helper is built.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    override fun onApplyWindowInsets(v: View?, windowInsets: WindowInsetsCompat, padding: RelativePadding): WindowInsetsCompat {
        val searchView = payload as SearchView
        val toolbar = searchView.g
        // A layout direction of 1 is right-to-left. There, start and end swap, so the start side
        // takes padding.end.
        val rtl = toolbar.layoutDirection == 1
        val start = if (rtl) padding.end else padding.start
        val end = if (rtl) padding.start else padding.end
        // Only system-bar and display-cutout insets count, and only their left and right are
        // added. For example, a start padding of 16 with a left inset of 24 gives 40.
        val replacedInsetsCompat = windowInsets.e(InsetTypes.systemBars() or InsetTypes.displayCutout())
        toolbar.setPadding(start + replacedInsetsCompat.left, padding.top, end + replacedInsetsCompat.right, padding.bottom)
        // The insets are returned unconsumed, so children still receive them.
        return windowInsets
    }

    override fun onClose(): Boolean {
        val navigatorDelegate = payload as SearchField
        val closeListener = navigatorDelegate.closeListener
        // Without a close listener the result is false.
        val result = if (closeListener != null) closeListener.onClose() else false
        val queueIfPossible = navigatorDelegate.backCallback
        // The back registration is removed and flagged off, so a second close leaves it alone.
        if (queueIfPossible.isRegistered) {
            val registration = queueIfPossible.registration as Removable
            registration.remove()
            queueIfPossible.isRegistered = false
        }
        return result
    }

    override fun onRequestPermissionsResult(i: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        val handler = payload as PermissionHandler
        // Captured before the loop; if it is non-empty afterwards, these permissions are requested
        // again and false is returned.
        val deniedPermissions = handler.pendingPermissions
        // Cleared first, so the handler no longer counts as waiting even if a later step throws.
        handler.awaitingResult = false
        var requested = false
        var index = 0
        for (permission in permissions) {
            // grantResults is read in step with permissions, and 0 is the platform's granted
            // value.
            val always = grantResults[index] == 0
            if (permission == "android.permission.ACCESS_FINE_LOCATION") {
                // The location answer fires only when both a callback and an origin are pending.
                // Clearing both afterwards means one request is answered once; the last argument
                // is always false.
                if (handler.geolocationCallback != null && handler.geolocationOrigin != null) {
                    if (always) handler.geolocationCallback?.invoke(handler.geolocationOrigin, true, false)
                    else handler.geolocationCallback?.invoke(handler.geolocationOrigin, false, false)
                    handler.geolocationCallback = null
                    handler.geolocationOrigin = null
                }
            }
            // Audio, camera and protected media add their web resource names only when granted,
            // but requested is set even on denial so the pending web request is still answered.
            if (permission == "android.permission.RECORD_AUDIO") {
                if (always) handler.grantedResources?.add("android.webkit.resource.AUDIO_CAPTURE")
                requested = true
            }
            if (permission == "android.permission.CAMERA") {
                if (always) handler.grantedResources?.add("android.webkit.resource.VIDEO_CAPTURE")
                requested = true
            }
            if (permission == "android.webkit.resource.PROTECTED_MEDIA_ID") {
                if (always) handler.grantedResources?.add("android.webkit.resource.PROTECTED_MEDIA_ID")
                requested = true
            }
            index++
        }
        // The web request is granted with whatever resources were collected, possibly none, and
        // then both fields are cleared.
        if (requested && handler.permissionRequest != null && handler.grantedResources != null) {
            handler.permissionRequest!!.grant(handler.grantedResources!!.toTypedArray())
            handler.permissionRequest = null
            handler.grantedResources = null
        }
        // True means nothing more is pending.
        if (deniedPermissions.isEmpty()) return true
        handler.requestPermissions(deniedPermissions)
        return false
    }

    // Posts the gzipped JSON batch; connection failures map to 500 and encoding failures to 400
    @kotlin.jvm.Throws(IOException::class)
    fun sendRequest(request: BackendRequest): BackendResponse {
        val backend = payload as TransportBackend
        val url = request.url as URL
        val logTag = "TRuntime." + "CctTransportBackend"
        // Level 4 is INFO; the URL is logged only when that level is enabled for the tag.
        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // Connect timeout is 30,000 ms, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; status 301, 302 or 307 is handed back with the Location
        // URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        // The body is sent as gzipped JSON, and a gzipped reply is accepted.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) connection.setRequestProperty("X-Goog-Api-Key", apiKey)

        try {
            // The nested use blocks close the gzip stream before the connection stream, so the
            // gzip trailer is written.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoder = backend.encoder
                    val body = request.body as LogBatch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoder.config as JsonEncoderConfig
                    // A new JsonValueWriter is built per request from the backend encoder's
                    // configuration.
                    val jsonWriter = JsonValueWriter(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
                    jsonWriter.add(body)
                    jsonWriter.finish()
                    // The flush pushes buffered JSON into the gzip stream before it closes.
                    jsonWriter.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOExceptions, so they must be caught
            // before the general IOException clause. They give 500, while other write failures
            // give 400.
            Logs.logFailure("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logs.logFailure("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return BackendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logs.logFailure("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        } catch (e: IOException) {
            Logs.logFailure("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return BackendResponse(400, null, 0L)
        }

        // Reading the status waits for the reply; an IOException here is not caught and propagates
        // to the caller.
        val responseCode = connection.responseCode
        if (Log.isLoggable(logTag, 4)) {
            Log.i(logTag, String.format("Status Code: %d", responseCode))
        }
        val contentType = connection.getHeaderField("Content-Type")
        Logs.log("CctTransportBackend", "Content-Type: %s", contentType)
        val headerField = connection.getHeaderField("Content-Encoding")
        Logs.log("CctTransportBackend", "Content-Encoding: %s", headerField)

        // Any other status yields no redirect and 0 for nextRequestMillis.
        return when (responseCode) {
            302, 301, 307 -> {
                val locationHeader = connection.getHeaderField("Location")
                BackendResponse(responseCode, URL(locationHeader), 0L)
            }
            200 -> {
                connection.inputStream.use { inputStream ->
                    if ("gzip" == headerField) {
                        GZIPInputStream(inputStream).use { gZIPInputStream ->
                            BackendResponse(responseCode, null, LogResponse.parse(BufferedReader(InputStreamReader(gZIPInputStream))).nextRequestMillis)
                        }
                    } else {
                        BackendResponse(responseCode, null, LogResponse.parse(BufferedReader(InputStreamReader(inputStream))).nextRequestMillis)
                    }
                }
            }
            else -> BackendResponse(responseCode, null, 0L)
        }
    }

    override fun onGooglePayAvailabilityChanged(isReady: Boolean, paymentMethod: PaymentMethod) {
        val component = payload as GooglePayComponent
        // Availability is stored before the state update, and an error goes to errorChannel only
        // when the method is not ready.
        component.isAvailable = isReady
        GooglePayComponent.updateState(component, isReady, null, 6)
        if (!isReady) {
            component.errorChannel.send(ComponentException("Google Pay is not available", null as Throwable?))
        }
    }

    override fun handleEvent(task: Task) {
        // Tag 17 hands the intent to D_2.b, and tag 18 calls d(null) on the payload's b. Any other
        // tag cancels the future without interrupting a run already in progress.
        when (tag) {
            17 -> D_2.b(payload as Intent)
            18 -> (payload as F_2).b.d(null)
            else -> (payload as ScheduledFuture<*>).cancel(false)
        }
    }
}
