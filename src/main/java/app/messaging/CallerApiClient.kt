package app.messaging

import app.lookup.BalanceResponse
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.net.HttpURLConnection
import java.net.URL

object CallerApiClient {

    private val mapper = jacksonObjectMapper()

    private var apiKey = "YOUR_API_KEY"

    fun getBalance(): BalanceResponse = request("me", object : TypeReference<BalanceResponse>() {})

    fun <T> request(endpoint: String, typeRef: TypeReference<T>): T {
        val connection = URL(System.getProperty("callerapi.url", "https://callerapi.com/api/") + endpoint).openConnection() as HttpURLConnection
        connection.setRequestProperty("x-auth", apiKey)
        connection.connect()

        val code = connection.responseCode
        // Only 4xx statuses throw here; other error statuses reach inputStream, which
        // HttpURLConnection fails on with an IOException.
        if (code in 400..499) throw ClientErrorException(code)

        val json = connection.inputStream.bufferedReader().use { it.readText() }
        // Building the JavaType from the TypeReference keeps T's generic argument, which erasure
        // removes at runtime.
        val javaType = mapper.typeFactory.constructType(typeRef.type)
        return mapper.readValue<T>(json, javaType)
    }
}
