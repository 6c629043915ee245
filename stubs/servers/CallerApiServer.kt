// Stand-in for the caller lookup API (callerapi.com): answers lookups from the number table it is given.
package servers

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * Serves lookup/<number> and me on 127.0.0.1 under /api/. [numbers] maps a number (digits only)
 * to whether it is spam; a number not in it is reported clean, one with other characters gets an
 * error status. A request without the [apiKey] in x-auth is refused with 401. Each lookup spends
 * one of the monthly credits that me reports.
 */
class CallerApiServer(private val apiKey: String, private val numbers: Map<String, Boolean>) {
    private val monthly = 100
    private var spent = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL to set as the lookup API's address. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/api/"

    fun start(): CallerApiServer {
        server.createContext("/api/") { exchange ->
            val endpoint = exchange.requestURI.rawPath.removePrefix("/api/")
            val (code, answer) = when {
                exchange.requestHeaders.getFirst("x-auth") != apiKey ->
                    401 to "{\"status\":\"error\",\"message\":\"Invalid API key\"}"
                endpoint == "me" ->
                    200 to "{\"credits_left\":${monthly - spent},\"credits_monthly\":$monthly,\"credits_spent\":$spent," +
                        "\"email\":\"developer@example.com\",\"status\":\"success\"}"
                endpoint.startsWith("lookup/") -> lookup(endpoint.removePrefix("lookup/"))
                else -> 404 to "{\"status\":\"error\",\"message\":\"Not found\"}"
            }
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return this
    }

    @Synchronized
    private fun lookup(number: String): Pair<Int, String> {
        if (number.isEmpty() || !number.all { it.isDigit() }) {
            return 200 to "{\"status\":\"error\",\"message\":\"Invalid phone number\"}"
        }
        spent++
        val spam = numbers[number] == true
        return 200 to "{\"status\":\"success\",\"data\":{\"phone\":\"+$number\",\"is_spam\":$spam," +
            "\"spam_score\":${if (spam) 95 else 0},\"reputation\":\"${if (spam) "bad" else "neutral"}\"," +
            "\"complaints\":${if (spam) 12 else 0},\"entity_type\":\"${if (spam) "unknown" else "person"}\"}}"
    }

    fun stop() = server.stop(0)
}
