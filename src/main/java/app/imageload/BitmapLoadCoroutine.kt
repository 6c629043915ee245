/*
 * Coroutine helpers for event storage and screenshot capture. storeEvents hands a batch to the
 * submitter's payload holder, and once the batch reports ready it waits for a restart and then
 * finishes. It rethrows cancellation and logs any other failure as a warning. loadAndSaveBitmap
 * parses a URL, downloads and decodes a bitmap, and passes it to the handler's saveScreenshot. A
 * bad URL, an undecodable image or an I/O error each become a failed Result. Both functions build
 * their log tags with tagFor.
 */
package app.imageload

import android.content.Context
import android.graphics.BitmapFactory
import app.logging.LogLevel
import app.logging.Logger2
import app.payment.PaymentActionHandler
import errors.ErrorResult
import java.io.BufferedInputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

// Builds a "CO." log tag from the simple name of the given class
private fun tagFor(className: String): String {
    // For example, "app.imageload.BitmapLoadCoroutineKt$storeEvents$1" is cut before the first '$'
    // and then after the last '.', leaving "BitmapLoadCoroutineKt".
    val base = className
        .substringBefore('$')
        .substringAfterLast('.')
    // The name falls back to the full class name when the cut leaves nothing, such as a name
    // ending in '.'; the example above becomes "CO.BitmapLoadCoroutine".
    return "CO." + if (base.isEmpty()) className else base.removeSuffix("Kt")
}

suspend fun CoroutineScope.storeEvents(submitter: EventSubmitter, events: EventBatch) {
    // awaitRestart runs before finish only when isReady is true; otherwise the batch is just
    // handled.
    try {
        submitter.payloadHolder.handleEvent(events)

        if (events.isReady()) {
            submitter.awaitRestart()
            submitter.finish()
        }
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops, instead of being logged by the
        // Throwable branch.
        throw ex
    } catch (ex: Throwable) {
        if (Logger2.instance.isLoggable(LogLevel.WARN)) {
            // The tag comes from the runtime class of the receiving scope.
            Logger2.instance.log(LogLevel.WARN, tagFor(this::class.java.name), "Storing event failed", ex)
        }
    }
}

suspend fun loadAndSaveBitmap(
    handler: PaymentActionHandler,
    screenshotUrl: String,
    context: Context,
    dialogId: String? = null
): Result<Any?> {

    // extract the url that was passed in
    val imageUrl = try {
        URL(screenshotUrl)
    } catch (ex: MalformedURLException) {
        if (Logger2.instance.isLoggable(LogLevel.ERROR)) {
            // The tag is taken from the String's class, so it reads "CO.String".
            Logger2.instance.log(LogLevel.ERROR, tagFor(screenshotUrl::class.java.name), "Failed to convert String to URL: $ex", null)
        }
        return Result.failure(ErrorResult("Malformed URL"))
    }

    // The use block closes the stream, and decodeStream's null result for unreadable data becomes
    // a failure.
    try {
        // Open the url as a stream
        // Create a bitmap from the downloaded inputStream
        val bitmap = imageUrl.openStream().use { inputStream ->
            BitmapFactory.decodeStream(BufferedInputStream(inputStream))
        } ?: return Result.failure(ErrorResult("Could not decode image"))

        // Save the bitmap
        return handler.saveScreenshot(
            context = context,
            bitmap = bitmap,
            dialogId = dialogId
        )

    } catch (ex: IOException) {
        // I/O errors while opening or reading the stream become a failure carrying the exception
        // text; other exception types propagate.
        return Result.failure(ErrorResult("Malformed URL: $ex"))
    }
}
