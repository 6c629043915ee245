/*
 * IconLoader resolves an icon either by drawable name through CompatUtils or by resource name
 * through an asynchronous loader, reporting an ImageResult to the callback. It remembers the last
 * request, so a repeat reports EmptyResult instead of loading again.
 */
package app.icons

import android.content.Context
import app.compat.CompatUtils
import kotlin.jvm.functions.Function1
import m3.k_2

class IconLoader {
    @JvmField var uri: String? = null
    @JvmField var resourceName: String? = null
    @JvmField var lastUri: String? = null
    @JvmField var lastResourceName: String? = null

    fun load(context: Context, uri: String?, resourceName: String?, callback: Function1<Any?, Unit>) {
        // The current request is stored before the repeat check so that a late asynchronous result
        // can be matched against it.
        this.uri = uri
        this.resourceName = resourceName

        // Same request as last time: nothing new to load
        if (uri == this.lastUri && resourceName == this.lastResourceName) {
            callback.invoke(EmptyResult)
            return
        }

        this.lastUri = uri
        this.lastResourceName = resourceName

        if (uri != null) {
            val drawable = CompatUtils.getDrawableByName(context, uri)
            callback.invoke(DrawableResult(drawable))
            return
        }

        if (resourceName != null) {
            k_2.q(context, resourceName, CallbackAction(resourceName, this, callback, 0))
            return
        }

        callback.invoke(DrawableResult(null))
    }
}
