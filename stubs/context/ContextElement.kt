// Stand-in for a coroutine context element (renamed).
package context

interface ContextElement
