/*
 * Searches a view tree depth-first, the root before its children in child order, for the first
 * view whose view_id_tag tag equals the given string.
 */
package app.view2

import android.view.View
import android.view.ViewGroup
import java.util.ArrayList
import java.util.HashMap

object ViewTagFinder {
    @JvmField
    val items = ArrayList<Any?>()

    @JvmField
    val itemsByKey = HashMap<Any?, Any?>()

    @JvmStatic
    fun findViewByTag(root: View, tagValue: String?): View? {
        val rawTag = root.getTag(R.id.view_id_tag)
        // A tag that is not a String casts to null, so a null tagValue matches a view with no tag
        // or a non-string tag.
        if ((rawTag as? String) == tagValue) return root

        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val found = findViewByTag(root.getChildAt(i), tagValue)
                if (found != null) return found
            }
        }
        return null
    }
}
