// Stand-ins for Play Services' task listeners: OnSuccessListener (obfuscated Ab.e_2, e) and OnFailureListener (Ab.f, t).
package Ab

interface e_2 {
    fun e(result: Any?)
}

interface f {
    fun t(exception: Exception)
}
