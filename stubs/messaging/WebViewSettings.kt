// Stand-in for a renamed web-view message target: posts messages and records visited URLs.
package messaging

class WebViewSettings {
    @JvmField var url: String? = null

    fun postMessage(data: String?, origin: String) {}
    fun recordUrl(url: String, previous: String?) {}
}
