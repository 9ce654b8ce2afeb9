/*
 * Lazily creates one YandexGeoMapsApi Retrofit service on the plain base OkHttp client, with no
 * extra interceptors, for the Yandex geocoder base URL.
 */
package ru.zalvitia.smartstaff.di.api

import ru.zalvitia.smartstaff.data.api.YandexGeoMapsApi
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.RetrofitProvider

object YandexGeoMapApiProvider {

    val api: Lazy<YandexGeoMapsApi> = lazy {
        RetrofitProvider.createRetrofit(BaseOkHttpClientDirector().client,
                "https://geocode-maps.yandex.ru/").create(YandexGeoMapsApi::class.java)
    }
}
