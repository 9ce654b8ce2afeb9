/*
 * All instances share one client with 30-second timeouts, built the first time client is read
 * through the companion lazy.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.OkHttpClient

class BaseOkHttpClientDirector : OkHttpClientDirector {
    companion object {
        val client = lazy {
            HttpClientBuilders.createBuilder(30).build()
        }
    }
    override val client: OkHttpClient
        get() = BaseOkHttpClientDirector.client.value
}
