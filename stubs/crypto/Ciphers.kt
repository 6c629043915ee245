// Stand-ins for renamed crypto-library factories: a cipher provider, a cipher supplier and a key-agreement factory.
package crypto

import java.security.Provider

interface CipherProvider {
    fun create(provider: Provider?): Any?
}

interface CipherSupplier {
    fun createCipher(): Any?
}

interface EngineFactory {
    fun createEngine(provider: Provider?): Any
}
