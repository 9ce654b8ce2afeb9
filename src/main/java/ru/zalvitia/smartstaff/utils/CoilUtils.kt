/*
 * Builds Coil image loaders over different OkHttp clients, picks one by the GOST feature toggle,
 * and loads Firebase Storage images through a local cache file. Each loader from
 * createCoilImageLoader has its own memory cache and SVG decoder, but all of them share the
 * default loader's disk cache. loadFromFirebaseStorage first tries the cached file. If that fails,
 * it shows the error drawable, downloads the file, and then loads it again. cacheFileForUrl maps
 * the URL path to that file under cacheDir/google_storage.
 */
package ru.zalvitia.smartstaff.utils

import android.net.Uri
import android.widget.ImageView
import androidx.core.net.toUri
import app.state.AppState
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.imageLoader
import coil.load
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import java.io.File
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.di.BaseOkHttpClientDirector
import ru.zalvitia.smartstaff.di.InterceptingClientDirector
import ru.zalvitia.smartstaff.di.OkHttpClientDirector
import features.FeatureToggles

/** ImageLoader без токена в запросах. */
val coilImageLoaderWithoutToken by lazy {
    createCoilImageLoader(BaseOkHttpClientDirector())
}

/** ImageLoader для режима ГОСТ. */
val gostCoilImageLoader by lazy {
    createCoilImageLoader(InterceptingClientDirector(gost = true))
}

/** ImageLoader по умолчанию. */
val coilImageLoader by lazy {
    createCoilImageLoader(InterceptingClientDirector(gost = false))
}

/** The disk cache that every ImageLoader shares: the one of Coil's default loader (directory image_cache). */
internal val sharedImageDiskCache by lazy { AppState.applicationContext.imageLoader.diskCache }

/**
 * Every call builds a new loader with its own memory cache, limited to a quarter of the app's
 * memory, so callers reuse the lazy values above.
 */
fun createCoilImageLoader(okHttpClientDirector: OkHttpClientDirector): ImageLoader {
    val context = AppState.applicationContext
    return ImageLoader.Builder(context).apply {
        components { add(SvgDecoder.Factory()) }
        memoryCache { MemoryCache.Builder(context).maxSizePercent(0.25).build() }
        // Reading sharedImageDiskCache creates Coil's app-wide default loader if it doesn't exist
        // yet.
        diskCache { sharedImageDiskCache }
        // newBuilder().build() makes a client that starts from the director's client settings and
        // shares its connection pool.
        okHttpClient { okHttpClientDirector.client.newBuilder().build() }
    }.build()
}

/** Возвращает ImageLoader согласно текущему значению фича-тогла. */
fun selectImageLoader(): ImageLoader = when {
    // The toggle is read on every call, so a change takes effect from the next call, and each
    // loader is created on first use.
    FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_GOST) -> gostCoilImageLoader
    else -> coilImageLoader
}

/** The image loader for the current feature toggles, under the name that the screens call. */
fun imageLoader(): ImageLoader = selectImageLoader()

fun ImageView.loadFromFirebaseStorage(
    googleStoreImageUrl: String,
    placeholderRes: Int = R.drawable.circle_light_grey,
    errorRes: Int = R.drawable.ic_24_empty
) {
    // Вызывается, если файла ещё нет в кэше
    val downloadFromFirebase: () -> Unit = {
        val file = cacheFileForUrl(googleStoreImageUrl)
        try {
            // context.imageLoader is Coil's app-wide default loader, not one of the loaders above.
            val imageLoader = context.imageLoader
            val builder = ImageRequest.Builder(context).apply {
                data(errorRes)
                target(this@loadFromFirebaseStorage)
            }
            // The error drawable stays in the view while the download runs.
            imageLoader.enqueue(builder.build())
            // скачивание с firebase
            Firebase.storage.getReferenceFromUrl(googleStoreImageUrl)
                .getFile(file.toUri())
                .addOnSuccessListener {
                    val imageLoader = context.imageLoader
                    val builder = ImageRequest.Builder(context).apply {
                        data(file)
                        target(this@loadFromFirebaseStorage)
                        placeholder(placeholderRes)
                    }
                    imageLoader.enqueue(builder.build())
                }
                .addOnFailureListener {
                    // If the download fails, the placeholder is shown rather than errorRes.
                    this.load(placeholderRes)
                }
        } catch (e: Exception) {
            val imageLoader = context.imageLoader
            val builder = ImageRequest.Builder(context).apply {
                data(placeholderRes)
                target(this@loadFromFirebaseStorage)
            }
            imageLoader.enqueue(builder.build())
        }
    }
    val file = cacheFileForUrl(googleStoreImageUrl)

    val imageLoader = context.imageLoader
    val builder = ImageRequest.Builder(context).apply {
        data(file)
        target(this@loadFromFirebaseStorage)
        error(errorRes)
        // A missing cache file makes this request fail, and only then does the Firebase download
        // start.
        listener(onError = { _, _ -> downloadFromFirebase() })
    }
    imageLoader.enqueue(builder.build())
}

/** Файл в кэше для ссылки на Firebase Storage: папки из сегментов пути без последнего, имя — последний сегмент. */
fun cacheFileForUrl(gsImageUri: String): File {
    val uri = Uri.parse(gsImageUri).run {
        pathSegments to lastPathSegment.orEmpty()
    }
    val folder = uri.first.dropLast(1).joinToString("/")
    val fileName = uri.second
    return File(
        AppState.applicationContext.cacheDir.path + "/google_storage",
        folder
    ).run {
        // This creates the folders so the download has somewhere to write; if the path has no
        // segments, fileName is empty.
        mkdirs()
        File(this, fileName)
    }
}
