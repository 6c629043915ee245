package com.brivoria.callblocking

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.SmsManager
import app.model.ImportProgress
import app.model.MessageDatabase
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brivoria.callblocking.receiver.MmsReceiver
import com.brivoria.callblocking.receiver.SmsReceiver
import servers.CallerApiServer

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var db: MessageDatabase
    private val lookup = CallerApiServer("YOUR_API_KEY", mapOf("12025550188" to true)).start()

    @Before
    fun setUp() {
        db = freshDatabases(app)
        Robolectric.setupContentProvider(SmsProvider::class.java, "sms")
        System.setProperty("callerapi.url", lookup.url)
    }

    @After
    fun tearDown() {
        lookup.stop()
        System.clearProperty("callerapi.url")
    }

    private fun screening(on: Boolean) =
        app.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE).edit().putBoolean("CallScreeningState", on).commit()

    private fun messages() = rows(db.readableDatabase, "select address, body, system_id, type, is_mms, attachment_uri from messages")
    private fun inbox() = app.contentResolver.query(Uri.parse("content://sms"), arrayOf("_id", "address", "body", "type", "status"), null, null, "_id")!!
        .use { c -> generateSequence { if (c.moveToNext()) (0 until 5).map { c.getString(it) } else null }.toList() }

    @Test
    fun incomingSmsIsJoinedScreenedAndStored() {
        screening(true)
        app.getSharedPreferences("translations", Context.MODE_PRIVATE).edit().putString("new_message", "New message from %1\$s").commit()
        var told = 0
        db.setMessageRecievedListener { told++ }
        val pdus = arrayOf<Any>(
            smsPdu("+447700900123", "Hello ", 1, 2), smsPdu("+12025550188", "You won a prize"), smsPdu("+447700900123", "there", 2, 2)
        )
        app.sendOrderedBroadcast(Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp"), null)

        waitFor { events("smsEvents").size == 2 && messages().size == 1 }
        // The blocked message ends the ordered broadcast.
        val receiver = shadowOf(app).registeredReceivers.single { it.broadcastReceiver is SmsReceiver }.broadcastReceiver
        assertTrue(shadowOf(receiver).originalPendingResult.abortBroadcast)
        assertEquals(setOf(listOf("+447700900123", "0"), listOf("+12025550188", "1")), events("smsEvents").toSet())
        val systemId = inbox().single().also { assertEquals(listOf("+447700900123", "Hello there", "1", "-1"), it.drop(1)) }[0]
        assertEquals(listOf("+447700900123", "Hello there", systemId, "1", "0", null), messages().single())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New message from +447700900123", notification.extras.getCharSequence("android.title").toString())
        assertEquals("NEWMESSAGE|+447700900123|1", shadowOf(notification.contentIntent).savedIntent.getStringExtra("ACTION"))
        assertEquals("true", db.getSetting("MessagesUnread"))
        assertEquals(1, told)
    }

    @Test
    fun incomingMmsIsDownloadedParsedAndStored() {
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        // Robolectric registers the manifest's receivers by their actions alone, so the push carries no type here.
        app.sendBroadcast(
            Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION)
                .putExtra("data", mmsNotification("+447700900123/TYPE=PLMN", "http://mmsc.example/T1"))
        )
        val sms = shadowOf(app.getSystemService(SmsManager::class.java))
        waitFor { sms.lastDownloadedMultimediaMessageParams != null }
        val download = sms.lastDownloadedMultimediaMessageParams
        assertEquals("http://mmsc.example/T1", download.locationUrl)
        assertEquals(listOf("+447700900123", "[MMS]", null, "1", "1", null), messages().single())

        // The MMS service writes the m-retrieve-conf through the content Uri, then answers.
        assertEquals("com.brivoria.fileprovider", download.contentUri.authority)
        app.contentResolver.openOutputStream(download.contentUri)!!.use { it.write(mmsRetrieveConf("+447700900123", "Look at this", png)) }
        download.downloadedIntent!!.send(app, Activity.RESULT_OK, null)
        waitFor { messages().single()[1] != "[MMS]" }

        val row = messages().single()
        assertEquals("Look at this", row[1])
        assertTrue(row[5]!!.endsWith(".png"))
        assertArrayEquals(png, File(row[5]!!).readBytes())
        assertEquals(0, File(app.cacheDir, "mms_download").list()!!.size)
    }

    @Test
    fun screenedMmsIsLoggedBlockedOrAllowed() {
        screening(true)
        for (sender in listOf("+447700900123", "+12025550188")) {
            app.sendOrderedBroadcast(Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).putExtra("data", mmsNotification(sender, "http://mmsc.example/T1")), null)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        waitFor { events("smsEvents").size == 2 && messages().size == 1 }
        assertEquals(setOf(listOf("+12025550188", "1"), listOf("+447700900123", "0")), events("smsEvents").toSet())
        assertEquals("+447700900123", messages().single()[0])
        // The blocked push, sent last, ends its ordered broadcast.
        val receiver = shadowOf(app).registeredReceivers.single { it.broadcastReceiver is MmsReceiver }.broadcastReceiver
        assertTrue(shadowOf(receiver).originalPendingResult.abortBroadcast)
    }

    @Test
    fun sentSmsIsMarkedSentInBothStores() {
        val id = app.contentResolver.insert(Uri.parse("content://sms/outbox"), android.content.ContentValues().apply {
            put("address", "+447700900123"); put("body", "On my way"); put("type", 4)
        })!!.lastPathSegment!!
        db.insertMessage(android.content.ContentValues().apply {
            put("address", "+447700900123"); put("body", "On my way"); put("type", 4); put("system_id", id.toLong())
        }, true)

        for (result in listOf(SmsManager.RESULT_ERROR_NO_SERVICE, Activity.RESULT_OK)) {
            app.sendOrderedBroadcast(Intent("SMS_SENT").setPackage(app.packageName).putExtra("system_id", id.toLong()), null, null, null, result, null, null)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (result != Activity.RESULT_OK) assertEquals("4", messages().single()[3])
        }

        assertEquals(listOf(id, "+447700900123", "On my way", "2", "0"), inbox().single())
        assertEquals("2", messages().single()[3])
    }

    @Test
    fun mmsSentResultIsLoggedAndItsPduRemoved() {
        val pdu = File(app.cacheDir, "send_1.pdu").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        app.sendOrderedBroadcast(
            Intent("com.brivoria.MMS_SENT").setPackage(app.packageName).putExtra("pduFilePath", pdu.path)
                .putExtra("android.telephony.extra.MMS_HTTP_STATUS", 200),
            null, null, null, Activity.RESULT_OK, null, null
        )
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertFalse(pdu.exists())
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("MmsSentReceiver")
            .any { it.msg == "MDDB MMS send result: code=-1 (RESULT_OK), httpStatus=200" })
    }

    @Test
    fun smsHistoryIsImportedOnceWithItsProgress() {
        for ((i, body) in listOf("first", "second", "third").withIndex()) {
            app.contentResolver.insert(Uri.parse("content://sms/inbox"), android.content.ContentValues().apply {
                put("address", "+447700900123"); put("body", body); put("date", 1000L - i); put("thread_id", 4)
            })
        }
        db.startImportIfNeeded()
        assertFalse(db.getImportProgress().started)

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        db.startImportIfNeeded()
        waitFor { db.getImportProgress().completed }

        assertEquals(ImportProgress(true, true, 3, 3), db.getImportProgress())
        assertEquals(listOf(listOf("third", "3"), listOf("second", "2"), listOf("first", "1")),
            rows(db.readableDatabase, "select body, system_id from messages order by id"))
        assertEquals("true", db.getSetting("ImportCompleted"))
    }

    @Test
    fun smsHistoryIsImportedAfterASentMessageWasStored() {
        app.contentResolver.insert(Uri.parse("content://sms/inbox"), android.content.ContentValues().apply {
            put("address", "+447700900123"); put("body", "old"); put("date", 1000L)
        })
        db.insertOutgoingMessage("+447700900123", "On my way", null)
        db.startImportIfNeeded()
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        db.startImportIfNeeded()
        waitFor { db.getImportProgress().completed }
        assertEquals(listOf("On my way", "old"), rows(db.readableDatabase, "select body from messages order by id").map { it[0] })
    }
}
