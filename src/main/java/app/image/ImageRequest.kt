/*
 * Describes one image load. The url is resolved into a uri once at construction, and the request
 * is flagged local when the url has no scheme or is null. equals and hashCode both compare scale,
 * isLocal, uri, url and cacheControl.
 */
package app.image

import android.content.Context
import android.net.Uri
import java.util.Objects
import app.cache.CacheControl

class ImageRequest(
    context: Context,
    val url: String?,
    scaleX: Double = 0.0,
    scaleY: Double = 0.0,
    val cacheControl: CacheControl = CacheControl.DEFAULT
) {

    /**
     * The product of the two factors, e.g. 2.0 and 1.5 give 3.0; with either default of 0.0, scale
     * is 0.0.
     */
    val scale: Double = scaleX * scaleY
    val isLocal: Boolean
    val uri: Uri

    init {
        var local = false
        // A string without a scheme, such as "my_icon", is treated as a resource name. A null url
        // makes Uri.parse throw NullPointerException, which the catch sends down the same resource
        // path.
        val u: Uri = try {
            val uri = Uri.parse(url)
            if (uri.scheme != null) uri
            else run {
                local = true
                ResourceUriResolver.getResourceUri(context, url)
            }
        } catch (e: NullPointerException) {
            local = true
            ResourceUriResolver.getResourceUri(context, url)
        }
        isLocal = local
        uri = u
    }

    override fun equals(obj: Any?): Boolean {
        return if (this === obj) true
        else if (obj == null || ImageRequest::class.java != obj.javaClass) false
        else {
            val imageRequest = obj as ImageRequest
            // Double.compareTo makes NaN equal to NaN and 0.0 differ from -0.0.
            imageRequest.scale.compareTo(scale) == 0 &&
                    isLocal == imageRequest.isLocal &&
                    uri == imageRequest.uri &&
                    url == imageRequest.url &&
                    cacheControl == imageRequest.cacheControl
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(uri, url, scale, isLocal, cacheControl)
    }

}
