// Stand-ins for renamed image-loading types (imaging): a decoder and a request holder with its future.
package imaging

import bridge.BridgeEvent
import settable.ListenableFutureSettable

interface ImageDecoder {
    fun decode(event: BridgeEvent, flag: Boolean)
}

class ImageRequestHolder {
    @JvmField val future = ListenableFutureSettable()
}
