// Stand-ins for renamed library helpers in payments.errors: ContentInfo builder calls and ICU date styles.
package payments.errors

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object ContentInfoCalls {
    @JvmStatic fun createBuilder(clip: ClipData, source: Int) = ContentInfo.Builder(clip, source)
    @JvmStatic fun setLinkUri(builder: ContentInfo.Builder, uri: Uri?) {}
    @JvmStatic fun setFlags(builder: ContentInfo.Builder, flags: Int) {}
    @JvmStatic fun setExtras(builder: ContentInfo.Builder, extras: Bundle?) {}
}

enum class DateStyle { FULL, LONG, MEDIUM, SHORT, NONE }

enum class DateFormatStyle { FULL, LONG, MEDIUM, SHORT, NONE }
