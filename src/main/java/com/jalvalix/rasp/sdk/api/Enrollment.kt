/*
 * What a finished enrollment yields: the device id and challenge the server gave, the private key
 * made on the device and the certificate the server signed for it.
 */
package com.jalvalix.rasp.sdk.api

import com.jalvalix.rasp.RASP
import java.security.PrivateKey
import java.security.cert.Certificate

class Enrollment(
    val rasp: RASP,
    val udid: String,
    val challenge: String,
    val privateKey: PrivateKey,
    val certificate: Certificate
)
