/*
 * Holds immutable payload classes, one per API call, carrying credentials, identifiers and
 * platform details.
 */
package com.jalvalix.rasp.impl.api

class Request {

    data class Enroll(
        val system: String,
        val systemVersion: String,
        val accessKey: String,
        val secretKey: String,
        val enrollmentKey: String,
        val product: String
    )

    data class GenerateCertificate(
        val csr: String,
        val check: String,
    )

    data class GenerateToken(
        val accessKey: String,
        val secretKey: String,
        val id: String
    )

    data class ApplicationCertifier(
        val system: String,
        val version: String,
        val `package`: String,
        val key: String
    )

    data class CheckLicense(
        val accessKey: String,
        val id: String
    )
}
