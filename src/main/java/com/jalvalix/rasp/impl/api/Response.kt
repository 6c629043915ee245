/*
 * Response bodies from the API are modelled here as Jackson-bound data classes nested in one
 * internal holder. Jackson builds each class through its constructor, with @JsonProperty naming
 * the JSON key for each parameter. Because every class sets ignoreUnknown, extra keys sent by the
 * server are skipped instead of failing the parse. String fields are non-null Kotlin types, so a
 * body that omits one or sends null cannot produce an instance.
 */
package com.jalvalix.rasp.impl.api

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.jalvalix.rasp.sdk.model.ReportData
import com.jalvalix.rasp.sdk.model.ReportFeatures
import java.util.ArrayList

/*
 *
 * This class provides all the request response
 *
 */
internal class Response {

    /**
     * Enrollment yields two strings read from the same body, the udid and the challenge; any other
     * keys are dropped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Enroll(
        @JsonProperty("udid")
        val udid: String,
        @JsonProperty("challenge")
        val challenge: String
    )

    /**
     * The certificate is kept as the raw string from the body, and nothing here decodes it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class GenerateCertificate(
        @JsonProperty("certificate")
        val certificate: String
    )

    /**
     * Only the id is kept from an upload reply.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class UploadBinary(
        @JsonProperty("id")
        val id: String
    )

    /**
     * All codes stay strings, so an mnc of "01" keeps its leading zero, which a number would turn
     * into 1.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SearchRogueCellTower(
        @JsonProperty("network")
        val network: String,
        @JsonProperty("country")
        val country: String,
        @JsonProperty("mcc")
        val mcc: String,
        @JsonProperty("iso")
        val iso: String,
        @JsonProperty("country_code")
        val country_code: String,
        @JsonProperty("mnc")
        val mnc: String
    )

    /**
     * Both pid and id are read as separate strings.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class SearchHardware(
        @JsonProperty("pid")
        val pid: String,
        @JsonProperty("id")
        val id: String,
        @JsonProperty("name")
        val name: String,
        @JsonProperty("manufacturer")
        val manufacturer: String,
        @JsonProperty("model")
        val model: String,
        @JsonProperty("type")
        val type: String
    )

    /**
     * Dates and build numbers are held as raw strings, and nothing here parses them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class LastKnownOperatingSystem(
        @JsonProperty("name")
        val name: String,
        @JsonProperty("version")
        val version: String,
        @JsonProperty("developedBy")
        val developedBy: String,
        @JsonProperty("releaseDate")
        val releaseDate: String,
        @JsonProperty("softwareBuildNumber")
        val softwareBuildNumber: String,
        @JsonProperty("securityPatchDate")
        val securityPatchDate: String,
        @JsonProperty("model")
        val model: String
    )

    /**
     * This class and the next one read the same token key and differ only by type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class GenerateToken(
        @JsonProperty("token")
        val token: String
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ApplicationCertifierResponse(
        @JsonProperty("token")
        val token: String
    )

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class FetchPublicKey(
        @JsonProperty("key")
        val key: String
    )

    /**
     * The value of until is kept as a plain Long.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class CheckLicense(
        @JsonProperty("valid") val valid: Boolean,
        @JsonProperty("until") val until: Long
    )

    /**
     * A report nests the two classes below and a list of ReportFeatures.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class RetrieveDeviceApplicationReport(
        @JsonProperty("application") val application: RetrieveDeviceApplicationReportApplication,
        @JsonProperty("data") val data: RetrieveDeviceApplicationReportData,
        @JsonProperty("features") val features: ArrayList<ReportFeatures>
    )

    /**
     * The property is named `package` in backticks because package is a Kotlin keyword, and the
     * JSON key is still "package".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class RetrieveDeviceApplicationReportApplication(
        @JsonProperty("package") val `package`: String,
        @JsonProperty("version") val version: String,
        @JsonProperty("system") val system: String,
        @JsonProperty("signature") val signature: String,
        @JsonProperty("displayName") val displayName: String
    )

    /**
     * All four lists share the ReportData element type.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class RetrieveDeviceApplicationReportData(
        @JsonProperty("accesses") val accesses: ArrayList<ReportData>,
        @JsonProperty("modified") val modified: ArrayList<ReportData>,
        @JsonProperty("deleted") val deleted: ArrayList<ReportData>,
        @JsonProperty("leaks") val leaks: ArrayList<ReportData>
    )
}
