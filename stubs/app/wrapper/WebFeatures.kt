// Stand-ins for androidx.webkit's feature checks and its JavaScript reply proxy (renamed into app.wrapper).
package app.wrapper

enum class WebFeatures {
    MESSAGE_PAYLOAD;

    fun isSupported() = false
}

class ReplyProxy
