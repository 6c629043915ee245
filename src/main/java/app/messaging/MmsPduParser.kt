/*
 * Parses a binary MMS retrieve-confirmation PDU into the sender, subject, date, transaction id and
 * a list of body parts. parseRetrieveConf drives a single PduByteReader cursor through the data.
 * It reads header codes in a loop and hands each one to a value reader, until it reaches the
 * content-type header. It then passes the same reader to parseParts for the multipart body. The
 * helper readers each advance the shared position, and several callers reset position to a
 * computed end offset so that a misread value cannot shift later fields. In most paths, reads past
 * the end return -1, 0 or shortened results instead of throwing, and anything that does throw
 * makes parseRetrieveConf return null.
 */
package app.messaging

object MmsPduParser {
    /**
     * Header codes are stored as full byte values with bit 0x80 set, so a byte read at a header
     * position is compared to them directly.
     */
    private const val HDR_TRANSACTION_ID = 0x98
    private const val HDR_EXPIRY = 0x88
    private const val HDR_CONTENT_LOCATION = 0x83
    private const val HDR_MESSAGE_TYPE = 0x8C
    private const val HDR_DATE = 0x85
    private const val HDR_SUBJECT = 0x96
    private const val HDR_FROM = 0x89
    private const val HDR_CONTENT_TYPE = 0x84
    private const val HDR_MESSAGE_SIZE = 0x8E
    private const val HDR_MESSAGE_CLASS = 0x8A
    private const val HDR_MMS_VERSION = 0x8D
    private const val HDR_MESSAGE_ID = 0x8B
    private const val HDR_STATUS = 0x95
    private const val HDR_TO = 0x97
    /**
     * These are values of the byte that follows HDR_MESSAGE_TYPE.
     */
    private const val MT_M_RETRIEVE_CONF = 0x84
    private const val MT_M_NOTIFICATION_IND = 0x82

    data class MmsNotification(
        val contentLocation: String,
        val transactionId: String?,
        val messageSize: Long,
        val from: String?,
        val subject: String?,
        val expiry: Long
    )

    /**
     * This is the result of parseRetrieveConf. The date is in milliseconds: either the header's
     * seconds value times 1000, or the parse time when the header was missing or zero.
     */
    data class MmsRetrieveConf(
        val from: String?,
        val subject: String?,
        val date: Long,
        val transactionId: String?,
        val parts: List<MmsPart>
    ) {
        /**
         * Decodes every text part as UTF-8 and joins them with newlines in part order. Parts
         * [text/plain "Hi", image/png, text/plain "Bye"] give "Hi\nBye". It returns null, not an
         * empty string, when no part is text.
         */
        fun getTextContent(): String? {
            return parts.filter { it.isText() }.map { it.getText() }.takeIf { it.isNotEmpty() }?.joinToString("\n")
        }

        /**
         * Returns the first part whose type starts with image/, or null; any later image parts are
         * ignored.
         */
        fun getImagePart(): MmsPart? {
            return parts.find { it.isImage() }
        }
    }

    /**
     * One body part as sliced out by parseParts. Because data is a ByteArray, the generated equals
     * and hashCode compare it by reference, not by content.
     */
    data class MmsPart(
        val contentType: String,
        val name: String?,
        val data: ByteArray
    ) {
        /**
         * The prefix match ignores case, so "Text/Plain" and "text/html" both count, but a bare
         * "text" does not.
         */
        fun isText(): Boolean = contentType.startsWith("text/", ignoreCase = true)

        fun isImage(): Boolean = contentType.startsWith("image/", ignoreCase = true)

        /**
         * Always decodes as UTF-8. Any charset parameter of the part's content type was already
         * dropped by parseContentType.
         */
        fun getText(): String = String(data, Charsets.UTF_8)
    }

    /**
     * Forward-only cursor over a PDU byte array. position is public, and the parser functions
     * assign it directly to jump to the end of a length-prefixed value. For that reason the read
     * methods check it against data.size before each access.
     */
    class PduByteReader(private val data: ByteArray) {
        var position: Int = 0

        fun hasRemaining(): Boolean = position < data.size

        /**
         * Returns the next byte as 0..255 without advancing, or -1 at the end. Callers test bit
         * 0x80 on the result, and -1 passes that test, so at the end they take the one-byte
         * branch, which reads nothing.
         */
        fun peekByte(): Int {
            if (position >= data.size) return -1
            return data[position].toInt() and 0xFF
        }

        /**
         * Like peekByte but advances; at the end it returns -1 and leaves position unchanged.
         */
        fun readUnsignedByte(): Int {
            if (position >= data.size) return -1
            return (data[position++].toInt() and 0xFF)
        }

        /**
         * Clamps to the bytes that remain, so a count larger than what is left returns a shorter
         * array and leaves position at the end.
         */
        fun readBytes(count: Int): ByteArray {
            val end = minOf(position + count, data.size)
            val result = data.copyOfRange(position, end)
            position = end
            return result
        }

        /**
         * Big-endian base-128 integer: each byte contributes its low 7 bits, and a byte with bit
         * 0x80 clear ends the value. For example, 0x81 0x00 gives (1 shl 7) or 0 = 128. If the
         * data ends first, the bits read so far are returned; at the end it returns 0.
         */
        fun readUintVar(): Long {
            var result = 0L
            while (position < data.size) {
                val b = readUnsignedByte().toLong()
                result = (result shl 7) or (b and 0x7F)
                if (b and 0x80 == 0L) {
                    break
                }
            }
            return result
        }

        /**
         * Reads up to a 0x00 terminator, skipping one leading 0x7F quote byte, and decodes the
         * bytes as UTF-8. The terminator is consumed but not included; without one, the string
         * runs to the end. For example, 'H' 'i' 0x00 gives "Hi" and advances by 3.
         */
        fun readTextString(): String {
            if (position < data.size && (data[position].toInt() and 0xFF) == 0x7F) {
                position++ // Quote character
            }
            val start = position
            while (position < data.size && data[position] != 0.toByte()) {
                position++
            }
            val text = String(data, start, position - start, Charsets.UTF_8)
            if (position < data.size) {
                position++ // Skip null terminator
            }
            return text
        }

        /**
         * The first byte picks one of three forms: 0x01..0x1E is a short length, 0x1F introduces a
         * uintvar length, and anything else is a plain text string. In the length forms, the
         * charset byte is read and discarded, the text is still decoded as UTF-8, and position
         * then moves to the end the length gives. For example, 0x04, c, 'H', 'i', 0x00 returns
         * "Hi". It returns "" at the end of the data.
         */
        fun readEncodedString(): String {
            if (position >= data.size) return ""
            val firstByte = data[position].toInt() and 0xFF

            return if (firstByte in 0x01..0x1E) {
                // Value Length
                val len = readUnsignedByte()
                // end is measured from just after the length byte, so the length covers the
                // charset byte and the text.
                val end = position + len
                readUnsignedByte() // Charset
                val text = readTextString()
                position = end
                text
            } else if (firstByte == 0x1F) {
                // Text-String with Length-quote
                readUnsignedByte() // Length quote
                val len = readUintVar().toInt()
                val end = (position + len).coerceAtLeast(position)
                readUnsignedByte() // Charset
                val text = readTextString()
                position = end
                text
            } else {
                // Just a text string
                readTextString()
            }
        }

        /**
         * A byte with bit 0x80 set is a short integer whose low 7 bits are the value, so 0x85
         * gives 5. Otherwise the byte counts the big-endian bytes that follow: 0x02 0x01 0x00
         * gives 256. A count of 0 or above 30 reads only the count byte and returns 0, and the
         * value stops early if the data ends.
         */
        fun readLongInteger(): Long {
            if (position >= data.size) return 0L
            val firstByte = data[position].toInt() and 0xFF
            return if (firstByte and 0x80 != 0) {
                position++
                (firstByte and 0x7F).toLong()
            } else {
                val valueLen = readUnsignedByte()
                var value = 0L
                if (valueLen in 1..30) {
                    for (i in 0 until valueLen) {
                        if (position >= data.size) break
                        value = (value shl 8) or (data[position].toLong() and 0xFF)
                        position++
                    }
                }
                value
            }
        }

        /**
         * skip never moves position past data.size.
         */
        fun skip(count: Int) {
            position = minOf(position + count, data.size)
        }
    }

    /**
     * Reads headers until HDR_CONTENT_TYPE, keeping from, subject, date and transaction id and
     * reading past the other known headers. It then parses the rest as the multipart body. Any
     * exception thrown while parsing is printed and becomes a null result.
     */
    fun parseRetrieveConf(pduData: ByteArray): MmsRetrieveConf? {
        return try {
            val reader = PduByteReader(pduData)

            var from: String? = null
            var subject: String? = null
            var date: Long = 0
            var transactionId: String? = null

            // Parse headers
            while (reader.hasRemaining()) {
                // Each value reader must consume exactly its value, because the next byte read
                // here is taken as the next header code.
                val headerByte = reader.readUnsignedByte()

                when (headerByte) {
                    // The message type and version are consumed as single bytes and not checked,
                    // so every message type is parsed the same way.
                    HDR_MESSAGE_TYPE -> { reader.readUnsignedByte() }
                    HDR_MMS_VERSION -> { reader.readUnsignedByte() }
                    HDR_TRANSACTION_ID -> { transactionId = reader.readTextString() }
                    HDR_FROM -> { from = parseFrom(reader) }
                    HDR_SUBJECT -> { subject = reader.readEncodedString() }
                    HDR_TO -> { reader.readEncodedString() }
                    HDR_DATE -> { date = reader.readLongInteger() }
                    // A class value is either one byte with bit 0x80 set or a text string.
                    HDR_MESSAGE_CLASS -> {
                        val classId = reader.peekByte()
                        if (classId and 0x80 != 0) {
                            reader.readUnsignedByte()
                        } else {
                            reader.readTextString()
                        }
                    }
                    HDR_MESSAGE_ID -> { reader.readTextString() }
                    HDR_STATUS -> { reader.readUnsignedByte() }
                    HDR_CONTENT_TYPE -> {
                        skipValue(reader)
                        break // Content type signals end of headers, rest is multipart body
                    }
                    else -> {
                        // Unknown header — skip a short-integer or text string value
                        if (!reader.hasRemaining()) break
                        if (reader.peekByte() and 0x80 != 0) {
                            reader.readUnsignedByte()
                        } else {
                            reader.readTextString()
                        }
                    }
                }
            }

            // Parse multipart body
            val parts = parseParts(reader)

            // The date header is in seconds, and multiplying by 1000 gives milliseconds, so 5
            // becomes 5000. A missing or zero date falls back to the current time.
            MmsRetrieveConf(
                from = from,
                subject = subject,
                date = if (date > 0) date * 1000 else System.currentTimeMillis(),
                transactionId = transactionId,
                parts = parts
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads a length-prefixed From value and always leaves position at its end, even when no
     * address is returned. A length byte above 0x1E is taken as the long form, with a uintvar
     * length after it. An address is read only when the first byte inside is 0x80. Every
     * "/TYPE=PLMN" in it is removed ignoring case, so "12345/TYPE=PLMN" becomes "12345". Any other
     * first byte returns null.
     */
    fun parseFrom(reader: PduByteReader): String? {
        val valueLength = reader.readUnsignedByte()
        val end = if (valueLength > 0x1E) {
            // Long-form length
            (reader.readUintVar().toInt() + reader.position).coerceAtLeast(reader.position)
        } else {
            // end counts from after the length byte, so the length includes the token byte.
            reader.position + valueLength
        }

        return if (reader.readUnsignedByte() == 0x80 && reader.position < end) {
            // Address present token
            val encodedString = reader.readTextString()
            encodedString.replace("/TYPE=PLMN", "", ignoreCase = true)
        } else {
            null
        }.also {
            // The reset happens after either branch, so a From value with extra bytes or no
            // address still leaves the header loop at the next header code.
            reader.position = end
        }
    }

    /**
     * Reads a uintvar part count, then for each part a uintvar header length and data length, the
     * content type, the remaining part headers and the data bytes. It stops early when the data
     * runs out, so the list can be shorter than the count.
     */
    fun parseParts(reader: PduByteReader): List<MmsPart> {
        if (!reader.hasRemaining()) return emptyList()
        val parts = mutableListOf<MmsPart>()
        val partCount = reader.readUintVar().toInt()

        for (i in 0 until partCount) {
            if (!reader.hasRemaining()) break

            val headersLength = reader.readUintVar().toInt()
            val dataLength = reader.readUintVar().toInt()

            // headersLength is counted from here, so it covers the content type as well as the
            // other part headers.
            val contentTypeStart = reader.position
            val contentType = parseContentType(reader)
            var partName: String? = null

            // Read remaining headers, keeping only the part name
            val headersEnd = contentTypeStart + headersLength
            while (reader.position < headersEnd && reader.hasRemaining()) {
                val headerByte = reader.readUnsignedByte()
                when (headerByte) {
                    // Only the name header is kept, and a later one overwrites an earlier one.
                    0x8E -> partName = reader.readTextString() // Name
                    0x8F -> { reader.readTextString() }
                    0xC0 -> { reader.readTextString() }
                    else -> {
                        if (reader.hasRemaining()) {
                            if (reader.peekByte() and 0x80 != 0) {
                                reader.readUnsignedByte()
                            } else {
                                reader.readTextString()
                            }
                        }
                    }
                }
            }
            // Jumps to headersEnd whatever the header loop consumed, so the data always starts at
            // the offset the header length gives.
            reader.position = headersEnd

            // Read data
            val data = reader.readBytes(dataLength)
            parts.add(MmsPart(contentType = contentType, name = partName, data = data))
        }
        return parts
    }

    /**
     * Returns only the media type. Parameters inside a length-prefixed value are skipped by
     * resetting position to its end. For example, 0x83 maps to table key 0x03, "text/plain", while
     * 0x03 0x83 p q recurses on 0x83 and then jumps over p q. Keys not in the table, and an empty
     * reader, give "application/octet-stream".
     */
    fun parseContentType(reader: PduByteReader): String {
        if (!reader.hasRemaining()) return "application/octet-stream"
        val firstByte = reader.peekByte() and 0xFF

        return if (firstByte and 0x80 != 0) {
            // Well-known media type
            val wellKnown = reader.readUnsignedByte() and 0x7F
            WELL_KNOWN_CONTENT_TYPES[wellKnown] ?: "application/octet-stream"
        } else if (firstByte in 0x01..0x1E) {
            // Value length
            val len = reader.readUnsignedByte()
            val end = reader.position + len
            val type = parseContentType(reader)
            reader.position = end
            type
        } else if (firstByte == 0x1F) {
            // Long-form
            reader.readUnsignedByte() // length quote
            val len = reader.readUintVar().toInt()
            val end = reader.position + len
            val type = parseContentType(reader)
            reader.position = end
            type
        } else {
            // Text string content type
            reader.readTextString()
        }
    }

    /**
     * Advances past one header value without decoding it, using the same first-byte forms as
     * parseContentType. A byte with bit 0x80 set is one byte, a short or uintvar length is
     * skipped, and anything else is read as a text string.
     */
    fun skipValue(reader: PduByteReader) {
        if (!reader.hasRemaining()) return
        val firstByte = reader.peekByte() and 0xFF
        if (firstByte and 0x80 != 0) {
            reader.readUnsignedByte()
        } else if (firstByte in 0x01..0x1E) {
            val len = reader.readUnsignedByte()
            // skip clamps at the end of the data, so an oversized length just ends the read.
            reader.skip(len)
        } else if (firstByte == 0x1F) {
            reader.readUnsignedByte()
            val len = reader.readUintVar().toInt()
            reader.skip(len)
        } else {
            reader.readTextString()
        }
    }

    /**
     * Keys run from 0x00 to 0x23, plus 0x26 and 0x33.
     */
    private val WELL_KNOWN_CONTENT_TYPES = mapOf(
        0x00 to "*/*",
        0x01 to "text/*",
        0x02 to "text/html",
        0x03 to "text/plain",
        0x04 to "text/x-hdml",
        0x05 to "text/x-ttml",
        0x06 to "text/x-vCalendar",
        0x07 to "text/x-vCard",
        0x08 to "text/vnd.wap.wml",
        0x09 to "text/vnd.wap.wmlscript",
        0x0A to "text/vnd.wap.wta-event",
        0x0B to "multipart/*",
        0x0C to "multipart/mixed",
        0x0D to "multipart/form-data",
        0x0E to "multipart/byteranges",
        0x0F to "multipart/alternative",
        0x10 to "application/*",
        0x11 to "application/java-vm",
        0x12 to "application/x-www-form-urlencoded",
        0x13 to "application/x-hdmlc",
        0x14 to "application/vnd.wap.wmlc",
        0x15 to "application/vnd.wap.wmlscriptc",
        0x16 to "application/vnd.wap.wta-eventc",
        0x17 to "application/vnd.wap.uaprof",
        0x18 to "application/vnd.wap.wtls-ca-certificate",
        0x19 to "application/vnd.wap.wtls-user-certificate",
        0x1A to "application/x-x509-ca-cert",
        0x1B to "application/x-x509-user-cert",
        0x1C to "image/*",
        0x1D to "image/gif",
        0x1E to "image/jpeg",
        0x1F to "image/tiff",
        0x20 to "image/png",
        0x21 to "image/vnd.wap.wbmp",
        0x22 to "application/vnd.wap.multipart.*",
        0x23 to "application/vnd.wap.multipart.mixed",
        0x26 to "application/vnd.wap.multipart.alternative",
        0x33 to "application/vnd.wap.multipart.related",
    )
}
