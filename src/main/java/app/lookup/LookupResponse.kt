/*
 * Top-level lookup reply: a status plus the optional Data payload.
 */
package app.lookup

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class LookupResponse(
    val data: Data?,
    val status: String?,
)
