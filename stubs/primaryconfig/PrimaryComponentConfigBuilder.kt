// Stand-in for an Adyen component configuration builder (renamed).
package primaryconfig

class PrimaryComponentConfigBuilder {
    var enabled = false
    var label: String? = null
}
