// Stand-in for Play Services' Task: a finished result or failure, handed to its listeners on the main thread.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

class Task<T>(private val result: T?, private val failure: Exception?) {
    private val main = Handler(Looper.getMainLooper())

    fun addOnSuccessListener(listener: Ab.e_2): Task<T> {
        if (failure == null) main.post { listener.e(result) }
        return this
    }

    fun addOnFailureListener(listener: Ab.f): Task<T> {
        if (failure != null) main.post { listener.t(failure) }
        return this
    }
}
