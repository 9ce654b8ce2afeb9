/*
 * Declares the Retrofit calls for chat file transfer: a multipart upload to a fixed relative path,
 * and a streamed download from a full URL given per call.
 */
package ru.zalvitia.smartstaff.data.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

import ru.zalvitia.smartstaff.data.chat.models.ServerMessageNetworkModel

interface ChatLargeFilesApi {

    @Multipart
    @POST("v0/file/u/")
    suspend fun upload(@Part file: MultipartBody.Part): ServerMessageNetworkModel?

    @GET
    @Streaming
    suspend fun download(@Url refUrl: String): ResponseBody
}
