// Stand-in for an Adyen component configuration builder (renamed).
package secondaryconfig

class SecondaryComponentConfigBuilder {
    var label: String? = null
}
