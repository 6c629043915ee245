// Stand-in for an Adyen component setup (renamed).
package secondarysetup

object SecondaryComponentSetup {
    @JvmStatic fun configure(config: Any, configure: (Any?) -> Any?) {}
}
