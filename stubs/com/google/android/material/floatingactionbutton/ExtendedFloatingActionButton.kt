// Stand-in for Material's ExtendedFloatingActionButton: a view with its obfuscated extended paddings P and Q.
package com.google.android.material.floatingactionbutton

import android.content.Context
import android.view.View

class ExtendedFloatingActionButton(context: Context) : View(context) {
    @JvmField var P = 0
    @JvmField var Q = 0
}
