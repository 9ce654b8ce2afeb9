/*
 * Fetches the media record for one GIF id through the client from GifApiHolder and passes the
 * response or error, unchanged, to the caller's two-argument callback.
 */
package app.giphy

import app.giphyclient.BlankGifIdTask
import app.giphyclient.GPHResultCallback

import com.giphy.sdk.core.network.api.Constants
import com.giphy.sdk.core.network.response.MediaResponse

object GifFetcher {
    @JvmStatic
    fun fetchGif(gifId: String, completionHandler: (MediaResponse?, Throwable?) -> Unit) {
        val gifClient = GifApiHolder.getApiClient()

        val gphHandler = GPHResultCallback<MediaResponse> { response, error ->
            completionHandler(response, error)
        }

        // A blank id never builds a request path; BlankGifIdTask is submitted through the network
        // session with the same handler instead.
        if (gifId.isBlank()) {
            gifClient.networkSession.c().submit(BlankGifIdTask(gifClient, gphHandler))
        } else {
            gifClient.b(
                Constants.a,
                String.format("v1/gifs/%s", gifId),
                MediaResponse::class.java,
                hashMapOf("api_key" to gifClient.a)
            ).a(gphHandler)
        }
    }
}
