// Stand-in for com.tencent.mm.opensdk.utils.Log (WeChat SDK, an AAR): passes to android.util.Log.
package com.tencent.mm.opensdk.utils

object Log {
    @JvmStatic
    fun e(tag: String, message: String) {
        android.util.Log.e(tag, message)
    }
}
