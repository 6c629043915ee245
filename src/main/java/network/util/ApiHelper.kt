/*
 * Gathers static helpers for JSON requests, stream and byte handling, and parsing path strings
 * into command nodes with float arguments. Every request helper follows the same steps. It logs
 * the method and URL at DEBUG and calls HttpRequests. If an ApiCallException occurs, it logs it at
 * ERROR through errorMessage and rethrows it. Otherwise it passes the response to logResponse for
 * VERBOSE output and then converts the body. All logging goes through the private log wrapper,
 * which checks the level before building any message and tags each entry from the caller's class
 * name. Path parsing runs parsePathData, which uses nextStart to find each command letter and
 * getFloats to read the numbers after it.
 */
package network.util

import callbacks.CompletionCallback
import com.adyen.checkout.core.internal.data.model.ErrorResponseBody
import descriptors.KindFilter
import descriptors.MapCollector
import descriptors.NameFilter
import errors.ApiCallException
import futures.CompleterFuture
import futures.FutureCompleter
import futures.ResultHolder
import graphics.PathNode
import hashing.BloomHasher
import hashing.ByteHasher
import hashing.HashResult
import http.ApiClient
import http.ApiResponse
import http.HttpClient
import jobs.CompletionHandlerAdapter
import jobs.DeferredResult
import json.JsonFields
import json.JsonSerializers
import logging.LogLevel
import logging.Logging
import model.JsonModel
import model.ModelSerializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import requests.HttpRequests
import text.MessageFormatter
import threads.ThreadRunner
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import kotlin.math.max
import kotlin.math.min

abstract class ApiHelper {
    constructor()

    constructor(flags: Int)

    /**
     * The cast to CharSequence throws ClassCastException for any other type. The UTF-8 bytes of
     * the text go into a fresh ByteHasher, and its hash is returned.
     */
    open fun hash(data: Any?, hasher: BloomHasher): HashResult {
        val crypto = ByteHasher()
        val sequence = data as CharSequence
        crypto.putBytes(sequence.toString().toByteArray(StandardCharsets.UTF_8))
        return crypto.hash()
    }

    companion object {
        /**
         * Prefix of every tag built by logTag.
         */
        internal const val CLIENT_TAG = "CO"

        /**
         * Puts f1's raw bits in the high 32 bits and f2's in the low 32. For example,
         * packFloats(1f, -0f) gives 0x3F80000080000000.
         */
        @JvmStatic
        fun packFloats(f1: Float, f2: Float): Long {
            val v1 = java.lang.Float.floatToRawIntBits(f1).toLong()
            // The mask is needed because toLong sign-extends a negative int. Without it, a value
            // like -0f (0x80000000) would become 0xFFFFFFFF80000000 and overwrite f1's bits in the
            // OR.
            val v2 = java.lang.Float.floatToRawIntBits(f2).toLong() and 0xFFFFFFFFL
            return (v1 shl 32) or v2
        }

        // Maps a zero-based index to its 1-based value, 1 when nothing matches
        @JvmStatic
        fun toEnumValue(typeValue: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (value in values) {
                if (value == 0) throw NullPointerException()
                // typeValue 0..5 maps to 1..6, so 2 gives 3. Any other input, such as 6 or -1,
                // reaches the fallback.
                if (value - 1 == typeValue) return value
            }
            return 1
        }

        /**
         * Scans indices 0 until length in order and throws on the first null, naming its index. A
         * length of 0 or less checks nothing. A length larger than the array throws
         * ArrayIndexOutOfBoundsException if no null is met first.
         */
        @JvmStatic
        fun requireNonNullElements(length: Int, array: Array<Any?>) {
            var i = 0
            while (i < length) {
                if (array[i] == null)
                    throw NullPointerException("at index $i")
                i++
            }
        }

        /**
         * Priority is applied only when positive, so the default -1 keeps ThreadRunner's own
         * priority. A null name likewise leaves the thread's name unchanged. The thread is started
         * but not joined.
         */
        @JvmStatic
        @JvmOverloads
        fun startThread(
            name: String? = null,
            priority: Int = -1,
            function: () -> Unit
        ) {
            val thread = ThreadRunner(function)
            if (priority > 0) thread.priority = priority
            if (name != null) thread.name = name
            thread.start()
        }

        // Builds the log tag from the source's simple class name, without a "Kt" suffix
        private fun logTag(source: Any): String {
            // Drops the package and anything from the first '$'. For example,
            // "network.util.ApiHelper$Companion" yields "CO.ApiHelper" and "app.MainKt" yields
            // "CO.Main". If nothing is left, the full class name is used.
            val name = source.javaClass.name
            val simpleName = name.substringBefore('$').substringAfterLast('.')
            return "$CLIENT_TAG." + if (simpleName.isNotEmpty()) simpleName.removeSuffix("Kt") else name
        }

        /**
         * Because the function is inline and checks isLoggable first, the message lambda runs only
         * when the level is enabled, and it may pretty-print JSON. No throwable is ever passed.
         */
        private inline fun log(level: LogLevel, source: Any, message: () -> String) {
            if (Logging.logger.isLoggable(level)) {
                Logging.logger.log(level, logTag(source), message(), null)
            }
        }

        /**
         * Only ApiCallException is logged before being rethrown unchanged; other exceptions pass
         * through without logging. An empty body is converted as an empty JSONObject. A non-empty
         * body that is not a JSON object makes JSONObject throw JSONException.
         */
        @JvmStatic
        suspend fun <T> getJsonObject(
            source: ApiClient,
            url: String,
            converter: ModelSerializer<T>,
            headers: Map<String, String>
        ): T {
            log(LogLevel.DEBUG, source) { "GET - $url" }
            val response = try {
                HttpRequests.get(source, url, headers)
            } catch (exception: ApiCallException) {
                log(LogLevel.ERROR, source) { "API error - ${errorMessage(exception)}" }
                throw exception
            }
            logResponse(source, response)
            return if (response.body.isEmpty()) converter.deserialize(JSONObject())
            else converter.deserialize(JSONObject(response.body))
        }

        @JvmStatic
        suspend fun <T> getJsonList(
            source: HttpClient,
            url: String,
            converter: ModelSerializer<T>,
            headers: Map<String, String>
        ): List<T> {
            log(LogLevel.DEBUG, source) { "GET - $url" }
            val response = try {
                HttpRequests.get(source, url, headers)
            } catch (exception: ApiCallException) {
                log(LogLevel.ERROR, source) { "API error - ${errorMessage(exception)}" }
                throw exception
            }
            logResponse(source, response)
            // Unlike the object variants, an empty body gets no special case, so it or any
            // non-array body makes JSONArray throw JSONException. A null result from
            // deserializeList becomes an empty list.
            return JsonSerializers.deserializeList(JSONArray(response.body), converter) ?: emptyList()
        }

        /**
         * Passes the given kind filter, VISITOR by default, together with NameFilter.ANY to the
         * collector.
         */
        @JvmStatic
        fun queryCollection(me: MapCollector, visitor: KindFilter = KindFilter.VISITOR): Collection<*> =
            me.collect(visitor, NameFilter.ANY)

        @JvmStatic
        suspend fun <S : JsonModel, T> postJson(
            source: HttpClient,
            url: String,
            body: S,
            serializer: ModelSerializer<S>,
            converter: ModelSerializer<T>,
            headers: Map<String, String>
        ): T {
            log(LogLevel.DEBUG, source) { "POST - $url" }
            // The body is serialized once. The same JSONObject is pretty-printed for VERBOSE
            // logging and sent as its toString() text. The response is handled as in
            // getJsonObject.
            val jsonBody = serializer.serialize(body)
            log(LogLevel.VERBOSE, source) { "request - ${JsonFields.toPrettyString(jsonBody)}" }
            val response = try {
                HttpRequests.post(source, url, jsonBody.toString(), headers)
            } catch (exception: ApiCallException) {
                log(LogLevel.ERROR, source) { "API error - ${errorMessage(exception)}" }
                throw exception
            }
            logResponse(source, response)
            return if (response.body.isEmpty()) converter.deserialize(JSONObject())
            else converter.deserialize(JSONObject(response.body))
        }

        @JvmStatic
        fun errorMessage(exception: ApiCallException): String {
            // A structured error body is preferred and re-serialized for pretty printing. Without
            // one, the code and message are used, so code 401 with message "Unauthorized" gives
            // "[401] Unauthorized".
            val errorBody = exception.errorBody
            if (errorBody != null) return JsonFields.toPrettyString(ErrorResponseBody.SERIALIZER.serialize(errorBody))
            return "[${exception.code}] ${exception.message}"
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun logResponse(source: Any, response: ApiResponse) {
            // Writes separate VERBOSE entries for the status and path, one per header, the body,
            // and an END marker. All of them are skipped when VERBOSE is off.
            log(LogLevel.VERBOSE, source) { "response - ${response.statusCode} .../${response.path}" }
            for ((name, value) in response.headers) {
                log(LogLevel.VERBOSE, source) { "$name: $value" }
            }
            log(LogLevel.VERBOSE, source) {
                var body = response.body
                // A body starting with '{' is pretty-printed, and if it is malformed the
                // JSONException escapes this method. For a body starting with '[', constructing
                // the JSONArray sits outside the try, so only a failure while indenting becomes
                // "PARSING_ERROR". Any other body is logged as is.
                if (body.startsWith("{")) {
                    body = JsonFields.toPrettyString(JSONObject(body))
                } else if (body.startsWith("[")) {
                    val array = JSONArray(body)
                    body = try {
                        array.toString(4)
                    } catch (e: JSONException) {
                        "PARSING_ERROR"
                    }
                }
                body
            }
            log(LogLevel.VERBOSE, source) { "response - END" }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: InputStream, output: OutputStream): Long {
            // Copies in 8192-byte chunks until read returns -1 and returns the total byte count.
            // Neither stream is closed.
            val buffer = ByteArray(8192/* default buffer size */)

            var size = input.read(buffer)
            var allSize = 0L
            while (size >= 0) {
                output.write(buffer, 0, size)
                allSize += size
                size = input.read(buffer)
            }

            return allSize
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(input: InputStream): ByteArray {
            // Presizes the buffer to the larger of 8192 and available(), so a stream reporting 100
            // bytes still starts with 8192. The buffer grows beyond that as needed.
            val bOut = ByteArrayOutputStream(max(8192/* default buffer size */, input.available()))
            copyStream(input, bOut)
            return bOut.toByteArray()
        }

        @JvmStatic
        fun startsWithBytes(byteArray: ByteArray, pattern: ByteArray): Boolean = matchesAt(0, byteArray, pattern)

        @JvmStatic
        fun matchesAt(offset: Int, byteArray: ByteArray, pattern: ByteArray): Boolean {
            // The pattern must fit before the end, so offset 3 with a 2-byte pattern needs at
            // least 5 bytes. An empty pattern matches at any offset up to byteArray.size.
            if ((offset + pattern.size) <= byteArray.size) {
                for (i in pattern.indices) {
                    if (byteArray[offset + i] != pattern[i]) return false
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun asListenableFuture(deferred: DeferredResult): CompleterFuture<Any> {
            // Links the completer and future to each other, then registers a callback so that the
            // deferred's completion reaches the resolver.
            val resolver = FutureCompleter<Any>()
            resolver.resultHolder = ResultHolder()
            val future = CompleterFuture(resolver)
            resolver.future = future
            resolver.tag = MessageFormatter::class.java
            try {
                val callback = CompletionCallback(9, resolver, deferred)
                deferred.onCompletion(true, CompletionHandlerAdapter(1, callback))
                // The descriptive tag replaces the class tag only after registration succeeds. If
                // onCompletion throws, the future is failed with that exception instead of the
                // error propagating.
                resolver.tag = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                future.delegate.fail(e)
            }
            return future
        }

        @JvmStatic
        fun resizeFloats(newSize: Int, data: FloatArray): FloatArray {
            if (newSize < 0) throw IllegalArgumentException()
            if (data.size < 0) throw ArrayIndexOutOfBoundsException()
            // Growing pads the new slots with 0f and shrinking truncates, so resizing [1, 2, 3] to
            // 2 gives [1, 2].
            val minSize = min(newSize, data.size)
            val newArray = FloatArray(newSize)
            System.arraycopy(data, 0, newArray, 0, minSize)
            return newArray
        }

        @JvmStatic
        fun copyPathData(pathData: Array<PathNode>): Array<PathNode> {
            // Gives a new array in which each node is built by PathNode's copy constructor from
            // its source node.
            return Array(pathData.size) { i -> PathNode(pathData[i]) }
        }

        @JvmStatic
        @Throws(RuntimeException::class)
        fun parsePathData(pathData: String): Array<PathNode> {
            // Cuts the string at each command letter. For example, "M1,2L3 4z" gives the chunks
            // "M1,2" and "L3 4", which become nodes M[1,2] and L[3,4].
            val list = ArrayList<PathNode>()
            var start = 0
            var end = 1

            while (end < pathData.length) {
                end = nextStart(pathData, end)
                // Trimming drops every char up to and including space, so whitespace before the
                // first command forms an empty chunk that is skipped.
                val s = pathData.substring(start, end).trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    addNode(list, s[0], getFloats(s))
                }

                start = end
                end++
            }

            // A lone trailing letter, like the final 'z' above, is left after the loop with start
            // on it and end one past it, so it is added here with no values. When the last chunk
            // reached the end of the string, start equals the length and nothing is added.
            if ((end - start) == 1 && start < pathData.length) {
                addNode(list, pathData[start], FloatArray(0))
            }

            return list.toTypedArray()
        }

        @Throws(RuntimeException::class)
        private fun getFloats(str: String): FloatArray {
            // Close commands take no arguments, so any text after z or Z is ignored.
            if (str[0] == 'z' || str[0] == 'Z')
                return FloatArray(0)
            try {
                // Sized to the string length, which is an upper bound because each number takes at
                // least one char. Index 0 is the command letter, so scanning starts at 1.
                val results = FloatArray(str.length)
                var count = 0
                var startPosition = 1

                val len = str.length

                while (startPosition < len) {
                    var isExponential = false
                    var dotAppeared = false
                    var foundSeparator = false
                    // A '-' or a second '.' starts the next number, so it is not skipped
                    var endWithNegOrDot = false
                    var endPosition = startPosition
                    // For example, "l-1.5.5-2e-3" yields -1.5, .5 and -0.002. The second '.' and
                    // the '-' after 5 end a number, while the '-' after 'e' stays inside it.
                    while (endPosition < str.length) {
                        when (str[endPosition]) {
                            ' ' -> {
                                isExponential = false
                                foundSeparator = true
                            }
                            'E', 'e' ->
                                isExponential = true
                            ',' -> {
                                isExponential = false
                                foundSeparator = true
                            }
                            '-' -> {
                                // A minus right after an exponent belongs to the number
                                if (endPosition != startPosition && !isExponential) {
                                    foundSeparator = true
                                    endWithNegOrDot = true
                                }
                                isExponential = false
                            }
                            '.' -> {
                                if (!dotAppeared) {
                                    dotAppeared = true
                                } else {
                                    foundSeparator = true
                                    endWithNegOrDot = true
                                }
                                isExponential = false
                            }
                            else ->
                                isExponential = false
                        }
                        if (foundSeparator) break
                        endPosition++
                    }

                    // Back-to-back separators such as ", " leave an empty span, which is skipped
                    // rather than parsed.
                    if (startPosition < endPosition) {
                        results[count++] = str.substring(startPosition, endPosition).toFloat()
                    }

                    startPosition = if (endWithNegOrDot) endPosition else endPosition + 1
                }
                return resizeFloats(count, results)
            } catch (e: NumberFormatException) {
                // Any span that toFloat rejects is reported with the whole chunk in the message
                // and the NumberFormatException as its cause.
                throw RuntimeException("error in parsing \"${str}\"", e)
            }
        }

        private fun addNode(list: ArrayList<PathNode>, cmd: Char, values: FloatArray) {
            list.add(PathNode(cmd, values))
        }

        /**
         * Returns the index of the first ASCII letter other than e or E at or after end, or
         * s.length if there is none. Each product of differences is non-positive only when c lies
         * between that range's bounds.
         */
        private fun nextStart(s: String, end: Int): Int {
            var end = end
            var c: Char

            while (end < s.length) {
                c = s[end]
                // Note that 'e' or 'E' are not valid path commands, but could be
                // used for floating point numbers' scientific notation.
                // Therefore, when searching for next command, we should ignore 'e'
                // and 'E'.
                if (((c - 'A') * (c - 'Z') <= 0 || (c - 'a') * (c - 'z') <= 0)
                    && c != 'e' && c != 'E'
                ) {
                    return end
                }
                end++
            }
            return end
        }

        @JvmStatic
        fun toAsciiBytes(input: String): ByteArray {
            try {
                // Chars outside ASCII are replaced by the charset's replacement byte rather than
                // causing an exception.
                return input.toByteArray(Charset.forName("ASCII"))
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("ASCII not found!", e)
            }
        }

        /**
         * Removes whitespace and any character in `chars` from `value`.
         *
         * @param value  the string to strip from.
         * @param chars  strip any of these characters.
         * @return A new String without whitespace or any of the specified characters.
         */
        @JvmStatic
        fun stripChars(value: String, vararg chars: Char): String = value.replace("[\\s${String(chars)}]".toRegex(), "")
    }
}
