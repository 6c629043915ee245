/*
 * The SDK's failures, each with a fixed message so that callers can log it.
 */
package com.jalvalix.rasp.sdk.exception

import com.jalvalix.rasp.sdk.license.LicensedFeatures

class InvalidCertificatePath : Exception("The certificate path of the server is invalid")

class EnrollProtocolError : Exception("The enrollment protocol failed")

class InvalidCredential : Exception("The credentials were refused")

class ServerError : Exception("The server could not be reached or answered an error")

class UnlicensedFeature(feature: LicensedFeatures) : Exception("The license does not cover $feature")
