// Stand-in for an obfuscated serializer-descriptor supplier (e_2).
package atd.gesture

class e_2(val kind: Int)
