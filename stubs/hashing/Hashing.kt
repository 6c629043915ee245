// Stand-ins for Guava's hashing types (renamed into hashing): a funnel, a byte hasher and its result.
package hashing

interface BloomHasher

class HashResult

class ByteHasher {
    fun putBytes(bytes: ByteArray) = this
    fun hash() = HashResult()
}
