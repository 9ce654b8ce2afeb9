package ru.zalvitia.smartstaff.utils

import app.state.AppState
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.memory.MemoryCache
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
        // The disk cache of the loaders in CoilUtils: one directory takes one DiskCache instance.
        diskCache { sharedImageDiskCache }
        okHttpClient { okHttpClientDirector.client.newBuilder().build() }
    }.build()
}
