// Stand-in for Firebase Storage (com.google.firebase:firebase-storage): downloads gs:// objects over the Storage REST endpoint with OkHttp.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class FirebaseStorage private constructor(private val endpoint: String) {

    internal val client = OkHttpClient()
    internal val executor = Executors.newSingleThreadExecutor()

    /** [url] is gs://bucket/path/to/object. */
    fun getReferenceFromUrl(url: String): StorageReference {
        val uri = Uri.parse(url)
        require(uri.scheme == "gs" && !uri.authority.isNullOrEmpty()) { "The storage Uri is not a gs:// url: $url" }
        return StorageReference(this, uri.authority!!, uri.path.orEmpty().trimStart('/'))
    }

    internal fun downloadUrl(bucket: String, path: String): String =
        endpoint.toHttpUrl().newBuilder()
            .addPathSegments("v0/b").addPathSegment(bucket).addPathSegment("o").addPathSegment(path)
            .addQueryParameter("alt", "media").build().toString()

    companion object {
        /** The Storage REST host; a test may point it at a local server before the first call. */
        @JvmStatic
        var endpointUrl = "https://firebasestorage.googleapis.com/"

        private var instance: FirebaseStorage? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage = instance ?: FirebaseStorage(endpointUrl).also { instance = it }
    }
}

class StorageReference internal constructor(
    private val storage: FirebaseStorage,
    val bucket: String,
    val path: String,
) {
    /** Writes the object into the file that [destination] (a file: Uri) names. */
    fun getFile(destination: Uri): Task<FileDownloadTaskSnapshot> {
        val source = TaskCompletionSource<FileDownloadTaskSnapshot>()
        storage.executor.execute {
            try {
                val file = File(requireNotNull(destination.path) { "Not a file Uri: $destination" })
                // The request carries no Firebase Auth token, which Firebase Storage adds for a
                // signed-in user.
                val request = Request.Builder().url(storage.downloadUrl(bucket, path)).build()
                storage.client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} for gs://$bucket/$path")
                    file.parentFile?.mkdirs()
                    val bytes = response.body!!.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    source.setResult(FileDownloadTaskSnapshot(bytes))
                }
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        // This is a plain Task with no progress, pause or cancel, unlike the FileDownloadTask of
        // Firebase Storage.
        return source.task
    }
}

class FileDownloadTaskSnapshot(val totalByteCount: Long)
