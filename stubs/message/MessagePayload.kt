// Stand-in for androidx.webkit's WebMessageCompat payload (renamed): its data and type (0 string, 1 array buffer).
package message

class MessagePayload() {
    @JvmField var data: String? = null
    @JvmField var type = 0

    constructor(data: String?) : this() {
        this.data = data
    }
}
