/*
 * The portal at the configuration's base address. No converter is installed, so bodies come raw.
 */
package com.jalvalix.rasp.impl.api.interface_

import okhttp3.ResponseBody
import retrofit2.http.GET

internal interface Portal {
    @GET("ca.pem")
    suspend fun getPEMAuthority(): ResponseBody
}
