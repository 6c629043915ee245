// Stand-in for Adyen Checkout's HTTP request helpers (renamed into requests): no request is sent.
package requests

import http.ApiResponse
import http.HttpClient

object HttpRequests {
    @JvmStatic fun get(client: HttpClient, path: String, headers: Map<String, String>): ApiResponse = ApiResponse(0, path, emptyMap(), "")
    @JvmStatic fun post(client: HttpClient, path: String, body: String, headers: Map<String, String>): ApiResponse = ApiResponse(0, path, emptyMap(), "")
}
