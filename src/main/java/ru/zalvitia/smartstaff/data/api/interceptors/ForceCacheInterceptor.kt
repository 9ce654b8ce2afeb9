/*
 * Lets every request be answered from a cached response up to 365 days stale, except URLs
 * containing any entry of noCacheUrls, which go out unchanged.
 */
package ru.zalvitia.smartstaff.data.api.interceptors

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class ForceCacheInterceptor : Interceptor {

    private val noCacheUrls = listOf("v0/channels")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        // This is a substring match on the full URL string, query included.
        if (noCacheUrls.any{ url.contains(it) }) {
            return chain.proceed(request)
        }
        // maxStale only lets the cache serve a stale response; it has effect only when the client
        // has a cache.
        val cacheRequest = request.newBuilder()
            .cacheControl(
                CacheControl.Builder()
                    .maxStale(365, TimeUnit.DAYS)
                    .build()
            )
            .build()
        return chain.proceed(cacheRequest)
    }
}
