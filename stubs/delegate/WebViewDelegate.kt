// Stand-in for a renamed library delegate holder: the value it wraps.
package delegate

class WebViewDelegate(@JvmField val value: Any?)
