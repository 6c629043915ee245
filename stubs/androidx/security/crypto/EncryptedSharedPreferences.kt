// Stand-in for androidx.security.crypto (an AAR, Google's repository only): the named preferences file of the framework, the master key alias as given.
package androidx.security.crypto

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

object EncryptedSharedPreferences {
    enum class PrefKeyEncryptionScheme { AES256_SIV }
    enum class PrefValueEncryptionScheme { AES256_GCM }

    @JvmStatic
    fun create(fileName: String, masterKeyAlias: String, context: Context, keyScheme: PrefKeyEncryptionScheme,
               valueScheme: PrefValueEncryptionScheme): SharedPreferences =
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
}

object MasterKeys {
    @JvmField
    val AES256_GCM_SPEC: KeyGenParameterSpec = KeyGenParameterSpec.Builder("_androidx_security_master_key_",
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setKeySize(256)
        .build()

    @JvmStatic
    fun getOrCreate(spec: KeyGenParameterSpec): String = spec.keystoreAlias
}
