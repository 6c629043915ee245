// Stand-in for a renamed web-view holder (webview.WebViewHolder): its settings.
package webview

class WebViewHolder {
    @JvmField val settings = messaging.WebViewSettings()
}
