// Stand-ins for library value holders (renamed).
package util

interface ValueSource

interface JsonUtil

interface LazyValue {
    fun resolve(arg: Any?): Any?
}

interface ValueProvider {
    fun resolve(arg: Any?): Any?
}

interface ViewTagHolder {
    fun resolve(arg: Any?): Any?
}
