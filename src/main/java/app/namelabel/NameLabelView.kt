/*
 * Builds a vertical layout whose children are centred horizontally and which holds one white,
 * centred text view that starts with empty text.
 */
package app.namelabel

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

internal class NameLabelView(context: Context) : LinearLayout(context) {

    init {
        // The text view wraps its width but fills the layout's height, so Gravity.CENTER places
        // the text in the middle of the full height.
        val textView = AppCompatTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            text = ""
        }
        this.gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL;
        addView(textView)
    }

    // The name is accepted but not displayed.
    internal fun setName(name: String) {
    }
}
