// Stand-ins for Adyen Checkout's HTTP client types (renamed into http): clients, a response and a content range.
package http

import java.util.regex.Pattern

interface HttpClient

interface ApiClient : HttpClient

class ApiResponse(
    @JvmField val statusCode: Int,
    @JvmField val path: String,
    @JvmField val headers: Map<String, String>,
    @JvmField val body: String,
)

class ContentRange(@JvmField val start: Int, @JvmField val end: Int) {
    companion object {
        @JvmField val pattern: Lazy<Pattern> = lazy { Pattern.compile("[-/ ]") }
    }
}
