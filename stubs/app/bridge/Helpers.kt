// Stand-ins for renamed library helpers in app.bridge: a string concatenation and an EditText wrapper.
package app.bridge

import android.widget.EditText

object ConcatHelper {
    @JvmStatic fun concat(builder: StringBuilder, vararg parts: String?): String = ""
}

class EditTextHelper(val text: EditText)
