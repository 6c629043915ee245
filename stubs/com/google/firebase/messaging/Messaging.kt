// Stand-ins for Firebase Messaging's FirebaseMessaging (obfuscated k, a()) and an obfuscated token source (o_2).
package com.google.firebase.messaging

class FirebaseMessaging {
    fun a(): Any? = null

    companion object {
        @JvmField var k: Any? = null
    }
}

class o_2 {
    fun d(): Any? = null
}
