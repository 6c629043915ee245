// Stand-in for a DNS wire-format message parser (renamed library), over dnsjava's Message.
package dnswire

import org.xbill.DNS.Message
import org.xbill.DNS.Record

class DnsMessage(data: ByteArray) {
    private val message = Message(data)

    @JvmField val header = Header(message.header.id)

    class Header(@JvmField val id: Int)

    fun getSection(section: Int): List<Record> = message.getSection(section)
}
