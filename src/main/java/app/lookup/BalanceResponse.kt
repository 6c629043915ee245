/*
 * Holds an account's credit balance and status, mapping the snake_case credit keys in JSON onto
 * camelCase properties.
 */
package app.lookup

import com.fasterxml.jackson.annotation.JsonProperty

data class BalanceResponse(
    @JsonProperty("credits_left") val creditsLeft: Long,
    @JsonProperty("credits_monthly") val creditsMonthly: Long,
    @JsonProperty("credits_spent") val creditsSpent: Long,
    val email: String,
    val status: String,
)
