package app.messaging

import java.io.ByteArrayOutputStream

/**
 * Writes WAP/MMS PDU fields in compact binary encoding into an in-memory buffer.
 */
class PduWriter {

    // ── Header / parameter field IDs ──
    companion object {
        const val HDR_BCC = 0x81
        const val HDR_CC = 0x82
        const val HDR_PRIORITY = 0x8F
        const val HDR_MESSAGE_CLASS = 0x8A

        const val HDR_MESSAGE_TYPE = 0x8C
        const val HDR_TRANSACTION_ID = 0x98
        const val HDR_MMS_VERSION = 0x8D
        const val HDR_DATE = 0x85
        const val HDR_FROM = 0x89
        const val HDR_TO = 0x97
        const val HDR_SUBJECT = 0x96
        const val HDR_CONTENT_TYPE = 0x84
        const val HDR_MESSAGE_ID = 0x8B
        const val HDR_DELIVERY_REPORT = 0x86
        const val HDR_READ_REPORT = 0x90

        // ── MMS message types ──
        const val MT_M_SEND_REQ = 0x80
        const val MT_M_SEND_CONF = 0x81
        const val MT_M_NOTIF_IND = 0x82
        const val MT_M_RETRIEVE_CONF = 0x84

        // ── MMS version ──
        const val MMS_VERSION_1_2 = 0x92 // 1.2

        // ── Message class ──
        const val CLASS_PERSONAL = 0x80
        const val CLASS_ADVERTISEMENT = 0x81
        const val CLASS_INFORMATIONAL = 0x82
        const val CLASS_AUTO = 0x83

        // ── Priority ──
        const val PRIORITY_LOW = 0x80
        const val PRIORITY_NORMAL = 0x81
        const val PRIORITY_HIGH = 0x82

        // ── Part headers ──
        const val PART_HDR_CONTENT_LOCATION = 0x8E
        const val PART_HDR_CONTENT_ID = 0xC0
        const val PARAM_NAME = 0x05
        const val PARAM_CHARSET = 0x01
        const val PARAM_TYPE = 0x09
        const val PARAM_START = 0x19

        // ── MMS version ──
        const val MMS_VERSION_1_0 = 0x90 // 1.0
        const val MMS_VERSION_1_1 = 0x91 // 1.1
        const val MMS_VERSION_1_3 = 0x93 // 1.3

        /**
         * Values are short-integer codes written as 0x80 | code, e.g. image/jpeg 0x1E becomes
         * 0x9E.
         */
        val WELL_KNOWN_CONTENT_TYPES: Map<String, Int> = mapOf(
            "*/*" to 0x00,
            "text/plain" to 0x03,
            "text/html" to 0x02,
            "image/gif" to 0x1D,
            "image/jpeg" to 0x1E,
            "image/png" to 0x20,
            "image/vnd.wap.wbmp" to 0x21,
            "application/vnd.wap.multipart.mixed" to 0x23,
            "application/vnd.wap.multipart.related" to 0x33,
            "application/smil" to 0x3B,
            "text/vnd.wap.wml" to 0x08,
            "application/vnd.wap.multipart.alternative" to 0x26,
            "video/3gpp" to 0x35,
            "audio/amr" to 0x36,
            "audio/mpeg" to 0x4C,
            "video/mp4" to 0x4D,
            "image/webp" to 0x50,
        )

        const val CHARSET_UTF8 = 0x6A
        const val CHARSET_US_ASCII = 0x03
    }

    private val out = ByteArrayOutputStream()

    fun toBytes(): ByteArray = out.toByteArray()

    /**
     * Only the low 8 bits are kept, so callers may pass values above 255.
     */
    fun writeByte(v: Int) { out.write(v and 0xFF) }

    /** Writes a raw byte array. */
    fun writeBytes(data: ByteArray) { out.write(data) }

    /** Short-integer: 0x80 | value */
    fun writeShortInteger(value: Int): Unit { writeByte(0x80 or (value and 0x7F)) }

    /** Variable-length uintvar: 7 bits per octet, continuation bit on all but the last */
    fun writeUintvar(value: Long): Unit {
        require(value >= 0) { "uintvar must be >= 0" }
        // Zero needs its own octet because the loop below emits nothing for it.
        if (value == 0L) { writeByte(0x00); return }
        val bytes = mutableListOf<Int>()
        var v = value
        // Example: 300 splits into 7-bit groups 2 and 44, written as 0x82 0x2C.
        while (v > 0) {
            bytes.add(0, (v and 0x7F).toInt())
            v = v shr 7
        }
        for (i in 0 until bytes.size - 1) {
            writeByte(bytes[i] or 0x80)
        }
        writeByte(bytes.last()) // last octet without MSB set
    }

    /** Long-integer: 1 octet length + big-endian value */
    fun writeLongInteger(value: Long) {
        require(value >= 0) { "long-integer must be >= 0" }
        // Zero is written as length 1 plus one 0x00 octet, since the loop emits nothing for it.
        if (value == 0L) { writeByte(0x01); writeByte(0x00); return }
        val bytes = mutableListOf<Int>()
        var v = value
        // Example: 0x1234 is written as 0x02 0x12 0x34.
        while (v > 0) {
            bytes.add(0, (v and 0xFF).toInt())
            v = v ushr 8
        }
        writeByte(bytes.size)
        bytes.forEach { writeByte(it) }
    }

    /** Text-string: 0x7F prefix when the first octet has its high bit set, terminated by 0x00 */
    fun writeTextString(text: String) {
        val utf8 = text.toByteArray(Charsets.UTF_8)
        // The quote stops a first octet of 128 or more from being read as a short-integer.
        if (utf8.isNotEmpty() && (utf8[0].toInt() and 0xFF) >= 128) {
            writeByte(0x7F) // WSP_QUOTE
        }
        out.write(utf8)
        writeByte(0x00) // WSP_TERMINATOR
    }

    /**
     * Writes a Content-Type value: a short-integer for well-known media types, else a text-string.
     * When parameters are present, uses the length-prefixed form:
     *   [value-length] [type-value] [parameter...]
     */
    fun writeContentType(type: String, parameters: ByteArray? = null) {
        // The lookup is lowercased, so the match ignores case; unknown types fall back to a
        // text-string.
        val wellKnownCode = WELL_KNOWN_CONTENT_TYPES[type.lowercase()]
        val hasParams = parameters != null && parameters.isNotEmpty()

        if (hasParams) {
            // Value-length form: length, then type-value and parameters
            val typeAndParams = PduWriter()
            if (wellKnownCode != null) typeAndParams.writeShortInteger(wellKnownCode)
            else typeAndParams.writeTextString(type)
            typeAndParams.writeBytes(parameters)

            val len = typeAndParams.out.size()
            // Lengths 0 to 30 fit one octet; 31 (0x1F) is the length quote, so longer values use
            // it plus a uintvar.
            if (len <= 30) {
                out.write(len)
            } else {
                out.write(0x1F) // LENGTH_QUOTE
                writeUintvar(len.toLong())
            }
            writeBytes(typeAndParams.toBytes())
        } else if (wellKnownCode != null) {
            writeShortInteger(wellKnownCode)
        } else {
            writeTextString(type)
        }
    }

}
