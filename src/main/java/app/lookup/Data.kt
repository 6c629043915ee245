/*
 * Carries the result for one phone number: spam flags, complaint counts, entity type and an
 * optional nested BusinessInfo.
 */
package app.lookup

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Data(
    @JsonProperty("business_info") val businessInfo: BusinessInfo?,
    val complaints: Long?,
    @JsonProperty("entity_type") val entityType: String?,
    @JsonProperty("is_spam") val isSpam: Boolean?,
    val phone: String?,
    val reputation: String,
    @JsonProperty("spam_score") val spamScore: Long?,
    @JsonProperty("total_complaints") val totalComplaints: Long?,
)
