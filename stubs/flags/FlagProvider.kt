// Stand-in for a renamed Play Services flag supplier (flags.FlagProvider).
package flags

interface FlagProvider {
    fun resolveFlag(): Any
}
