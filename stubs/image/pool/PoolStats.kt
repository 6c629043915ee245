// Stand-in for Fresco's pool statistics tracker (renamed into image.pool): the type only.
package image.pool

class PoolStats(val kind: Int)
