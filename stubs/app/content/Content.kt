// Stand-ins for androidx.core's ContentInfoCompat builder interface and result (renamed into app.content).
package app.content

import android.net.Uri
import android.os.Bundle

interface ContentBuilder {
    fun build(): ContentPayload
    fun setClipUri(uri: Uri?)
    fun setFlags(i: Int)
    fun setExtras(bundle: Bundle?)
}

class ContentPayload(val compat: Any)
