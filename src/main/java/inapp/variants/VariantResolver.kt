package inapp.variants

import com.onesignal.inAppMessages.internal.a_2
import language.LanguageContext

/**
 * Resolves which variant of a message to display based on device and language.
 */
object VariantResolver {
    /**
     * Checked in this order; the first key present decides the result.
     */
    private val PREFERRED_VARIANT_ORDER = listOf(
        "android",
        "app",
        "all"
    )

    /**
     * Gets the variant ID to display for the given message and context.
     */
    fun variantIdForMessage(
        message: a_2,
        languageContext: LanguageContext
    ): String? {
        val language: String = languageContext.getLanguage()

        // Later keys are never tried once one matches. For example, with language "fr", app={"en"}
        // and all={"fr"}, the result is null.
        for (key in PREFERRED_VARIANT_ORDER) {
            if (message.variants.containsKey(key)) {
                val variants = message.variants[key]!!
                // Falls back to the "default" entry. If that is also absent, the result is null.
                return if (variants.containsKey(language)) variants[language] else variants["default"]
            }
        }
        return null
    }
}
