// Stand-in for a renamed library view-tag holder (dispatch.ViewTagHolder): the tag keys it sets (-1 = unused).
package dispatch

class ViewTagHolder(@JvmField val startTimeKey: Int, @JvmField val clearTagKey: Int)
