// Stand-in for Play's in-app update AppUpdateInfo (obfuscated sc.a_2): a = package name, b = available version code,
// c = update availability (1 not available, 2 available, 3 in progress).
package sc

class a_2(@JvmField val a: String, @JvmField val b: Int, @JvmField val c: Int)
