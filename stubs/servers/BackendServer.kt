// Stand-in for the app's REST backend (backend.example): records every request and answers from what it holds.
package servers

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Serves on 127.0.0.1 under /api/. Every request is recorded (method, path with query, body). A
 * request with a body stores it as the data of its path; each answer is the API's envelope
 * {"success":true,"message":"","data":...}: a post's without data, a get's with the data held for
 * its path (null when none).
 */
class BackendServer {
    data class Request(val method: String, val path: String, val body: String)

    val requests = CopyOnWriteArrayList<Request>()
    private val held = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL to set as the app's backend address. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/api/"

    /** Holds [json] as the data answered for [path] (relative to /api/, without query). */
    fun hold(path: String, json: String) {
        held[path] = json
    }

    fun start(): BackendServer {
        server.createContext("/api/") { exchange ->
            val uri = exchange.requestURI
            val path = uri.rawPath.removePrefix("/api/")
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests.add(Request(exchange.requestMethod, path + (uri.rawQuery?.let { "?$it" } ?: ""), body))
            if (body.isNotEmpty()) held[path] = body
            // A post is answered without data; a get with the data held for its path.
            val data = if (exchange.requestMethod == "POST") null else held[path]
            val answer = "{\"success\":true,\"message\":\"\",\"data\":${data ?: "null"}}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)
}
