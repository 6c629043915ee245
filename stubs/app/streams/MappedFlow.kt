// Stand-in for a renamed kotlinx.coroutines mapped flow (app.streams.MappedFlow): the type only.
package app.streams

class MappedFlow(val flow: Any?, val collector: Any?, val kind: Int)
