package ru.zalvitia.smartstaff.utils

import app.state.AppState
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import okio.Path.Companion.toOkioPath
import ru.zalvitia.smartstaff.di.ChatClientDirector

/**
 * Built on first access, so AppState.applicationContext must be set before then.
 */
val chatImageLoader by lazy {
    val okHttpClientDirector = ChatClientDirector()
    val context = AppState.applicationContext

    ImageLoader.Builder(context).apply {
        components { add(SvgDecoder.Factory()) }
        memoryCache { MemoryCache.Builder(context).maxSizePercent(0.25).build() }
        diskCache {
            DiskCache.Builder()
                .apply {
                    // Same directory as the loaders in CoilUtils, so they all share one disk
                    // cache.
                    directory(context.cacheDir.resolve("image_cache").toOkioPath())
                }
                .build()
        }
        okHttpClient { okHttpClientDirector.client.newBuilder().build() }
    }.build()
}
