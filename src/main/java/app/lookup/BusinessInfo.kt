/*
 * Describes the business behind a looked-up number, read from JSON by Jackson.
 */
package app.lookup

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlisted JSON keys are skipped, and every field may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BusinessInfo(
    @JsonProperty("business_name") val businessName: String?,
    val category: String?,
    val city: String?,
    val country: String?,
    val industry: String?,
    val state: String?,
    val verified: Boolean?,
)
