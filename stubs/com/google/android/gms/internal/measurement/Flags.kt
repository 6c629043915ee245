// Stand-ins for Play Services measurement's obfuscated flag holders (get() loads the flags, a() reads one) and log levels (G4_2).
package com.google.android.gms.internal.measurement

class FlagLoader {
    fun get(): Any? = null
}

class FlagValue(private val value: Any) {
    fun a(): Any = value
}

enum class G4_2 { VERBOSE, DEBUG, INFO, WARN, ERROR }

class B3_2 { companion object { @JvmField val b = FlagLoader() } }
class D3_2 { companion object { @JvmField val a = FlagValue(false) } }
class S3_2 { companion object { @JvmField val b = FlagLoader() } }
class U3_2 { companion object { @JvmField val a = FlagValue(false) } }
class c3_2 { companion object { @JvmField val b = FlagLoader() } }
class j3_2 { companion object { @JvmField val b = FlagLoader() } }
class l3 { companion object { @JvmField val c = FlagValue(false) } }
class o3 { companion object { @JvmField val b = FlagLoader() } }
class q3_2 { companion object { @JvmField val b = FlagValue(false) } }
class r4 { companion object { @JvmField val b = FlagLoader() } }
class x4 { companion object { @JvmField val b = FlagLoader() } }

class e3_2 {
    companion object {
        @JvmField val b0 = FlagValue(0L)
        @JvmField val m = FlagValue(0L)
        @JvmField val o = FlagValue(0L)
        @JvmField val x = FlagValue(false)
        @JvmField val B = FlagValue(0L)
        @JvmField val J = FlagValue(0L)
        @JvmField val N = FlagValue(0L)
        @JvmField val P = FlagValue(0L)
    }
}

class t4_2 {
    companion object {
        @JvmField val d = FlagValue(false)
        @JvmField val h = FlagValue(false)
    }
}

class z4_2 {
    companion object {
        @JvmField val a = FlagValue(false)
        @JvmField val b = FlagValue(false)
    }
}
