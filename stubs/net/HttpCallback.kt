// Stand-ins for OkHttp's Callback and Response (renamed into net), as an inspector network listener reads them.
package net

import calls.ScheduledTask
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

interface HttpCallback {
    fun onFailure(task: ScheduledTask, exception: IOException)
    fun onResponse(task: ScheduledTask, response: HttpResponse)
}

class HttpResponse(@JvmField val code: Int, @JvmField val headers: Headers, @JvmField val body: Body?) {
    class Headers {
        fun size() = 0
        fun name(index: Int) = ""
        fun get(name: String) = ""
    }

    class Body : Closeable {
        fun source() = this
        fun inputStream(): InputStream = InputStream.nullInputStream()
        override fun close() {}
    }
}
