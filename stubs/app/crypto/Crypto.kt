// Stand-ins for renamed crypto factories in app.crypto: a provider-aware cipher factory and a cipher supplier.
package app.crypto

import java.security.Provider

interface CipherFactory {
    fun newInstance(provider: Provider?): Any?
}

interface EngineSupplier {
    fun createCipher(): Any?
}
