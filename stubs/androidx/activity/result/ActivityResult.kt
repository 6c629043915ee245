// Stand-ins for androidx.activity's result contracts and launchers.
package androidx.activity.result

abstract class ActivityResultContract<I, O>

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

class ActivityResultLauncher<I>(val contract: ActivityResultContract<I, *>, val callback: ActivityResultCallback<*>)
