// Stand-in for a renamed kotlinx.coroutines flow collector (app.payment.state.StateCollector): the type only.
package app.payment.state

class StateCollector(val function: (Any?) -> Any?, val continuation: Any?)
