/*
 * Pairs an ISO country code string with its calling code string.
 */
package app.util

data class CountryInfo(
    val isoCode: String,
    val callingCode: String
)
