// Stand-in for a renamed library precomputation setting (precomp.WnafSettings): the smallest body.
package precomp

class WnafSettings(val width: Int, val confidence: Int)
