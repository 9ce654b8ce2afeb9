/*
 * Each read of client builds a new client with the chat auth interceptor and no timeouts, since
 * OkHttp treats zero as no limit.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.OkHttpClient
import ru.zalvitia.smartstaff.data.api.interceptors.ChatAuthInterceptor

class ChatClientDirector : OkHttpClientDirector {
    override val client: OkHttpClient
        get() = HttpClientBuilders.createBuilder(0).apply {
            addInterceptor(ChatAuthInterceptor())
        }.build()
}
