// Stand-in for a URL query encoder (renamed library helper).
package encoding

import java.net.URLEncoder

object UrlCodec {
    @JvmStatic fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
