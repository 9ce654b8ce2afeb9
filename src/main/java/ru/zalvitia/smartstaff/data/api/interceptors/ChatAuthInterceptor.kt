/*
 * Adds an API key header and an Authorization header built by ChatAuth to each request when the
 * chat feature is enabled and has a config. Otherwise the request is passed on unchanged.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

import ru.zalvitia.smartstaff.data.chat.ChatAuth
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

class ChatAuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every request, so feature or config changes apply to the next call.
        val chatFeature = PortalFeaturesRepository.chatFeature
        return if (chatFeature.isEnabled && chatFeature.chatConfig != null) {
            chatFeature.chatConfig!!.run {
                val request = chain.request().newBuilder().apply {
                    addHeader(APIKEY_HEADER, apiKey)
                    // this@run is the chat config, not the request builder; addHeader appends, so
                    // an existing header of the same name is kept.
                    addHeader(AUTH_HEADER, ChatAuth.createBasicAuth(this@run))
                }.build()

                chain.proceed(request)
            }
        } else chain.proceed(chain.request())
    }

    companion object {
        private const val APIKEY_HEADER = "X-Torvivia-APIKey"
        private const val AUTH_HEADER = "Authorization"
    }
}
