package app.messaging

/**
 * Encodes an outgoing MMS PDU (m-send.req) whose body is an
 * application/vnd.wap.multipart.mixed container with a text part and an image part.
 */
object MmsPduEncoder {

    data class MmsPart(
        val mimeType: String,
        val data: ByteArray,
        val fileName: String,
        val contentId: String? = null,
        val charset: Int? = null,
    )

    fun encode(to: String, transactionId: String, body: String, imageData: ByteArray): ByteArray {
        val parts = mutableListOf<MmsPart>()

        // Text part
        parts.add(MmsPart("text/plain", body.toByteArray(Charsets.UTF_8), "text.txt", "text", charset = PduWriter.CHARSET_UTF8))
        // Image part
        val imageMimeType = "image/jpeg"
        /**
         * With imageMimeType fixed to image/jpeg no branch matches, so the file name is always
         * image.jpg.
         */
        val imageFileName = when {
            imageMimeType.contains("png", ignoreCase = true) -> "image.png"
            imageMimeType.contains("gif", ignoreCase = true) -> "image.gif"
            imageMimeType.contains("webp", ignoreCase = true) -> "image.webp"
            imageMimeType.contains("3gpp", ignoreCase = true) -> "video.3gp"
            imageMimeType.contains("mp4", ignoreCase = true) -> "video.mp4"
            imageMimeType.contains("amr", ignoreCase = true) -> "audio.amr"
            imageMimeType.contains("mpeg", ignoreCase = true) -> "audio.mp3"
            else -> "image.jpg"
        }
        parts.add(MmsPart(imageMimeType, imageData, imageFileName, "image"))

        val writer = PduWriter()

        // ── Headers ──
        writer.writeByte(PduWriter.HDR_MESSAGE_TYPE); writer.writeByte(PduWriter.MT_M_SEND_REQ)
        writer.writeByte(PduWriter.HDR_TRANSACTION_ID); writer.writeTextString(transactionId)
        writer.writeByte(PduWriter.HDR_MMS_VERSION)
        writer.writeByte(PduWriter.MMS_VERSION_1_2)
        writer.writeByte(PduWriter.HDR_DATE)
        /**
         * Date is in seconds, written as a long-integer.
         */
        writer.writeLongInteger(System.currentTimeMillis() / 1000)
        writer.writeByte(PduWriter.HDR_FROM); writer.writeByte(0x01); writer.writeByte(0x81) // value-length 1, insert-address-token
        /**
         * Addresses without "@" get "/TYPE=PLMN" appended, e.g. "5551234" becomes
         * "5551234/TYPE=PLMN"; email addresses pass unchanged.
         */
        writer.writeByte(PduWriter.HDR_TO); writer.writeTextString(to.let { if (it.contains("@")) it else "$it/TYPE=PLMN" })
        writer.writeByte(PduWriter.HDR_CONTENT_TYPE)
        writer.writeContentType("application/vnd.wap.multipart.mixed", null)

        // ── Multipart body ──
        writer.writeUintvar(parts.size.toLong())
        for (part in parts) {
            // Content-type blob; only the text part carries a charset parameter.
            val hdrBlob = PduWriter().run {
                val charset = part.charset
                if (charset != null) {
                    // Charset parameter followed by the charset as short- or long-integer
                    val params = PduWriter()
                    params.writeShortInteger(PduWriter.PARAM_CHARSET)
                    // Charsets up to 127 fit a short-integer: UTF-8 0x6A is written as 0xEA.
                    if (charset <= 127) params.writeShortInteger(charset)
                    else params.writeLongInteger(charset.toLong())
                    writeContentType(part.mimeType, params.toBytes())
                } else {
                    writeContentType(part.mimeType, null)
                }
                toBytes()
            }

            val partHdrBlob = PduWriter().run {
                writeByte(PduWriter.PART_HDR_CONTENT_LOCATION)
                writeTextString(part.fileName)
                if (part.contentId != null) {
                    // Content-ID is wrapped in angle brackets, e.g. "<image>".
                    writeByte(PduWriter.PART_HDR_CONTENT_ID); writeTextString("<${part.contentId}>")
                }
                toBytes()
            }

            // headersLength must equal the bytes of both blobs written below, in this order, or
            // the reader misplaces the data.
            writer.writeUintvar((hdrBlob.size + partHdrBlob.size).toLong())  // headersLength
            writer.writeUintvar(part.data.size.toLong())            // dataLength
            writer.writeBytes(hdrBlob)
            writer.writeBytes(partHdrBlob)
            writer.writeBytes(part.data)
        }

        return writer.toBytes()
    }
}
