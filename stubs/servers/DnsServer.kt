// Stand-in for the VPN's upstream DNS-over-HTTPS resolvers: answers from the hosts table it is given.
package servers

import com.sun.net.httpserver.HttpServer
import org.xbill.DNS.AAAARecord
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves the DNS-over-HTTPS GET form (`/dns-query?dns=<base64url message>`, answered as
 * application/dns-message) over plain http on 127.0.0.1. [hosts] maps a name to its addresses: an A
 * question gets its IPv4 ones, an AAAA question its IPv6 ones, a name not in it NXDOMAIN. Every name
 * asked is recorded.
 */
class DnsServer(private val hosts: Map<String, List<String>>) {
    val asked = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The resolver URL to set as the Dns1 / Dns2 setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/dns-query"

    fun start(): DnsServer {
        server.createContext("/dns-query") { exchange ->
            val query = exchange.requestURI.rawQuery?.split("&")?.firstOrNull { it.startsWith("dns=") }?.removePrefix("dns=")
            val answer = query?.let { runCatching { answer(Message(Base64.getUrlDecoder().decode(it))).toWire() }.getOrNull() }
            if (answer == null) {
                exchange.sendResponseHeaders(400, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "application/dns-message")
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            }
            exchange.close()
        }
        server.start()
        return this
    }

    private fun answer(request: Message): Message {
        val question = request.question
        val response = Message(request.header.id)
        response.header.setFlag(Flags.QR.toInt())
        response.header.setFlag(Flags.RA.toInt())
        if (request.header.getFlag(Flags.RD.toInt())) response.header.setFlag(Flags.RD.toInt())
        response.addRecord(question, Section.QUESTION)
        val name = question.name.toString(true).lowercase()
        asked.add(name)
        val addresses = hosts[name]?.map { InetAddress.getByName(it) }
        if (addresses == null) {
            response.header.rcode = Rcode.NXDOMAIN
            return response
        }
        for (address in addresses) {
            when {
                question.type == Type.A && address is Inet4Address -> response.addRecord(ARecord(question.name, DClass.IN, 300, address), Section.ANSWER)
                question.type == Type.AAAA && address !is Inet4Address -> response.addRecord(AAAARecord(question.name, DClass.IN, 300, address), Section.ANSWER)
            }
        }
        return response
    }

    fun stop() = server.stop(0)
}
