// Stand-ins for renamed library types in app.model.serial: Adyen's model serializer and Fresco's pooled output stream.
package app.model.serial

import org.json.JSONObject
import java.io.OutputStream

interface SerialModel

interface JSONSerializer {
    fun toJson(modelObject: SerialModel): JSONObject
    fun fromJson(jsonObject: JSONObject): SerialModel
}

class MemoryChunkPool {
    @JvmField val bucketSizes = IntArray(1)
}

class RestartThread(val pool: MemoryChunkPool, val initialCapacity: Int) : OutputStream() {
    override fun write(b: Int) {}
    fun toPooledBuffer(): Any? = null
}
