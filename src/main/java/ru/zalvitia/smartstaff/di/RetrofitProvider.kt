/*
 * Builds Retrofit instances for a given client and base URL, using one shared kotlinx JSON
 * converter and two call adapters.
 */
package ru.zalvitia.smartstaff.di

import calladapter.AppCallAdapterFactory
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import ru.zalvitia.smartstaff.core.data.api.jsonFormat

object RetrofitProvider {

    val jsonMediaType = "application/json".toMediaType()

    private val jsonConverterFactory by lazy {
        val converter = jsonFormat.asConverterFactory(jsonMediaType)
        converter
    }

    /**
     * Retrofit tries call adapter factories in the order they are added, so AppCallAdapterFactory
     * is asked first and the coroutine factory gets only the types it declines; a base URL with a
     * path must end in a slash.
     */
    fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(jsonConverterFactory)
            .addCallAdapterFactory(AppCallAdapterFactory())
            .client(okHttpClient)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
}
