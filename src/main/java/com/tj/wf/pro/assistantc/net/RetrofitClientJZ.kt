/*
 * Sets up the app's HTTP API: serverUrl picks the base address, JZApiService declares the
 * endpoints as suspend functions, and each RetrofitClientJZ builds its own Retrofit that converts
 * bodies and responses with Gson.
 */
package com.tj.wf.pro.assistantc.net

import com.tj.wf.pro.assistantc.R
import com.tj.wf.pro.assistantc.app.JZMyApplication
import com.tj.wf.pro.assistantc.bean.JZAgreementBean
import com.tj.wf.pro.assistantc.bean.JZBaseResponse
import com.tj.wf.pro.assistantc.bean.JZFeedbackBean
import com.tj.wf.pro.assistantc.bean.JZUpdateBean
import com.tj.wf.pro.assistantc.bean.JZUpdateRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app's server: the server_url setting, unless the server.url system property names another.
 */
fun serverUrl(): String = System.getProperty("server.url") ?: JZMyApplication.context.getString(R.string.server_url)

interface JZApiService {
    // Paths are relative and resolve against the base URL, which Retrofit requires to end in a
    // slash.
    @GET("agreement/config")
    suspend fun getAgreementConfig(): JZBaseResponse<List<JZAgreementBean?>?>

    // Gson writes the request body from JZUpdateRequest's fields.
    @POST("app/update")
    suspend fun getUpdate(@Body request: JZUpdateRequest): JZBaseResponse<JZUpdateBean>

    @POST("feedback")
    suspend fun getFeedResult(@Body feedback: JZFeedbackBean): JZBaseResponse<String>
}

/**
 * type 1: the app's server, the only one there is.
 */
class RetrofitClientJZ(type: Int) {
    /**
     * Built at construction, so serverUrl, and with it JZMyApplication.context, must be ready by
     * then.
     */
    val service: JZApiService = Retrofit.Builder()
        .baseUrl(serverUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(JZApiService::class.java)
}
