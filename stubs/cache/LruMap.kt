// Stand-in for a renamed library LRU cache: an access-ordered LinkedHashMap.
package cache

class LruMap<K, V>(capacity: Int, loadFactor: Float, accessOrder: Boolean) : LinkedHashMap<K, V>(capacity, loadFactor, accessOrder)
