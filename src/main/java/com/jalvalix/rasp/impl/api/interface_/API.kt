/*
 * The SDK's REST API at the configuration's "api" address, with Jackson bodies.
 */
package com.jalvalix.rasp.impl.api.interface_

import com.jalvalix.rasp.impl.api.Request
import com.jalvalix.rasp.impl.api.Response
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

internal interface API {
    @POST("enroll")
    suspend fun enroll(@Body enroll: Request.Enroll): retrofit2.Response<Response.Enroll>

    @POST("certificate")
    suspend fun generateCertificate(@Body certificate: Request.GenerateCertificate): Response.GenerateCertificate

    @GET("key")
    suspend fun fetchPublicKey(): Response.FetchPublicKey

    @POST("certifier")
    suspend fun generateAppCertifier(@Body certifier: Request.ApplicationCertifier): Response.ApplicationCertifierResponse

    @POST("token")
    suspend fun generateToken(@Body token: Request.GenerateToken): Response.GenerateToken

    @POST("upload")
    suspend fun uploadBinary(@Body body: MultipartBody): Response.UploadBinary

    @GET("ping")
    suspend fun ping(): ResponseBody

    @POST("license")
    suspend fun checkLicense(@Body license: Request.CheckLicense): Response.CheckLicense

    /** The categorized URLs: JSON object with the lists "domains" and "uris". */
    @GET("categorized")
    fun categorizedURLSnapshot(): Call<Map<String, List<String>>>
}
