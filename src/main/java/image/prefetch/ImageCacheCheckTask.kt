/*
 * Checks, off the main thread, where each URL in a React array is cached and resolves the promise
 * with a map from URL to "memory" or "disk". Memory is tested first, using a TaggedTask key built
 * from the parsed Uri. The disk case requires the pipeline to report the Uri cached under SMALL,
 * DEFAULT or DYNAMIC. URLs that are null, empty or found in neither get no entry, so an array of
 * such URLs resolves to an empty map.
 */
package image.prefetch

import android.net.Uri
import app.dispatch2.TaggedTask
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.GuardedAsyncTask
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMapBuilder
import com.facebook.react.modules.image.ImageLoaderModule
import image.cache.ImageCacheType
import image.pipeline.ImagePipeline

class ImageCacheCheckTask(
    private val promise: Promise,
    private val imageLoaderModule: ImageLoaderModule,
    private val urls: ReadableArray,
    context: ReactApplicationContext?
) :
    GuardedAsyncTask<Void, Any?>(context!!) {
    override fun doInBackgroundGuarded(vararg params: Void) {
        val result = Arguments.createMap()
        val builder = ReadableMapBuilder(result)
        val imagePipeline: ImagePipeline = imageLoaderModule.imagePipeline

        for (i in 0 until urls.size()) {
            val url = urls.getString(i)

            // Skipped URLs are simply absent from the result rather than mapped to a negative
            // value.
            if (url == null || url.isEmpty()) {
                continue
            }

            val uri = Uri.parse(url)
            // Look the URI up in the pipeline's bitmap memory cache
            val isInMemoryCache = if (uri == null) {
                false
            } else {
                imagePipeline.bitmapMemoryCache.contains(TaggedTask(5, uri))
            }
            when {
                // Memory wins: a URL held in both the memory and disk caches is reported as
                // "memory".
                isInMemoryCache -> builder.put(url, "memory")
                // The three checks short-circuit in order SMALL, DEFAULT, DYNAMIC, and the first
                // hit is enough to report "disk".
                imagePipeline.isCached(uri, ImageCacheType.SMALL) ||
                        imagePipeline.isCached(uri, ImageCacheType.DEFAULT) ||
                        imagePipeline.isCached(uri, ImageCacheType.DYNAMIC) -> builder.put(
                    url,
                    "disk"
                )
            }
        }

        // The promise is resolved once, after every URL has been checked, with the map backing the
        // builder.
        promise.resolve(result)
    }
}
