// Stand-in for androidx.room.Room (an AAR): builds the named database class through its (Context, String) constructor.
package androidx.room

import android.content.Context

object Room {
    class Builder<T>(private val context: Context, private val klass: Class<T>, private val name: String) {
        fun build(): T = klass.getConstructor(Context::class.java, String::class.java).newInstance(context, name)
    }

    @JvmStatic
    fun <T> databaseBuilder(context: Context, klass: Class<T>, name: String) = Builder(context, klass, name)
}
