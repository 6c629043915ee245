// Stand-in for androidx.core's ContentInfoCompat compat interface (renamed): the accessors of a ContentInfo.
package content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoAccessor {
    fun getClip2(): ClipData
    fun getFlags2(): Int
    fun getContentInfo(): ContentInfo
    fun getSource2(): Int
}
