// Stand-in for a renamed Play Services flag supplier (adyen.serialization.ValueSource).
package adyen.serialization

interface ValueSource {
    fun supply(): Any
}
