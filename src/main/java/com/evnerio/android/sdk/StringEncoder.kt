/*
 * Encodes a value for a request's query string: UTF-8, form URL encoding.
 */
package com.evnerio.android.sdk

import java.net.URLEncoder

object StringEncoder {
    @JvmStatic
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
