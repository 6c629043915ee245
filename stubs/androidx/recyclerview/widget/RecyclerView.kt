// Stand-in for androidx.recyclerview.widget.RecyclerView (an AAR): a plain ViewGroup with the R8-named label member.
package androidx.recyclerview.widget

import android.content.Context
import android.view.ViewGroup

open class RecyclerView(context: Context) : ViewGroup(context) {
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    fun B(): String = " $this"
}
