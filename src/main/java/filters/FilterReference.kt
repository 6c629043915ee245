package filters

import android.content.Context
import app.callblock.CallBlocker
import blocking.BlockerRegistry
import blocking.CallFilter
import com.melnerio.api.data.blockers.impl.jni.BloomFilter
import java.io.File

/** The call filter that the blocker checks numbers against. */
class FilterReference : CallFilter {
    companion object {
        private const val CALL_LIST = "CallBlocks.numbers"

        /**
         * Copies the shipped call list from assets/rustfilters into FilterCache, as the host filter
         * does with its lists (a copy already there is kept), and loads it into the native call
         * filter.
         */
        @JvmStatic
        fun loadCallFilters(context: Context) {
            val file = File(File(context.filesDir, "FilterCache").apply { mkdirs() }, CALL_LIST)
            if (!file.exists()) {
                context.assets.open("rustfilters/$CALL_LIST").use { input ->
                    try {
                        file.outputStream().use { input.copyTo(it) }
                    } catch (e: Exception) {
                        file.delete()
                        throw e
                    }
                }
            }
            BloomFilter.initCallFilters(file.absolutePath)
            (BlockerRegistry.blocker as? CallBlocker)?.markFiltersLoaded()
        }
    }
}
