/*
 * Builds the Observable source for a StaffsByProductInteractor paging request: on subscription it
 * emits at most one empty page tagged with the request's load type, then completes. The owner's
 * endReached flag and the connectivity check are read at subscription time, so each new
 * subscription checks them again.
 */
package ru.zalvitia.smartstaff.interactors

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import app.state.AppState
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

internal class ConnectivityAwarePageEmitter<T : Any>(
    private val owner: StaffsByProductInteractor,
    private val pagingRequest: StaffsByProductInteractor.PagingStaffNetworkRequest
) : ObservableOnSubscribe<LoadResult<T>> {

    /**
     * An empty Page (a load pending) goes out only if more pages remain and some network is
     * connected; otherwise the stream just completes.
     */
    override fun subscribe(emitter: ObservableEmitter<LoadResult<T>>) {
        if (!owner.endReached) {
            val connectivityManager =
                AppState.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            @Suppress("DEPRECATION")
            val isConnected = connectivityManager.allNetworkInfo.any { it.state == NetworkInfo.State.CONNECTED }

            if (isConnected) {
                emitter.onNext(LoadResult.Page<T>(emptyList(), pagingRequest.loadType))
            }
        }

        // Completion follows in every branch, so subscribers never hang on this source.
        emitter.onComplete()
    }
}
