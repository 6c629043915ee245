// Stand-in for an Adyen component setup (renamed).
package primarysetup

object PrimaryComponentSetup {
    @JvmStatic fun configure(config: Any, configure: (Any?) -> Any?) {}
}
