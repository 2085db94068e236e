/*
 * Builds Retrofit services that all share one OkHttp client. The client's interceptor reads
 * Variable.SETTING_XY_USER_TOKEN again on every request, so a sign-in or sign-out takes effect
 * without rebuilding any service.
 */
package com.zenbefen.android.factory.util.apiservice

import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.json.GsonUtil
import com.zenbefen.android.factory.variable.Variable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit services against the configured api base (relative service paths resolve against it).
 * The signed-in user's token goes along as the Authorization header, as with DataRequestUtil.
 */
object HgServiceFactory {
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val token = Variable.SETTING_XY_USER_TOKEN
        val request = chain.request()
        // A null or empty token sends the request unchanged; otherwise header() replaces any
        // Authorization header the service method declared.
        chain.proceed(if (token.isNullOrEmpty()) request else request.newBuilder().header("Authorization", token).build())
    }.build()

    @JvmStatic
    fun <T> createService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(ConfigureUtils.api_map["base"] ?: "")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(GsonUtil.instance))
        .build()
        .create(service)
}
