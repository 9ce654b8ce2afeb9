// Stand-in for the VK/RuStore review SDK's ReviewFlowObserver (ru.vk.store.sdk:review): watches the lifecycle of the screen that runs a review flow.
package ru.vk.store.sdk.review.data

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Reports the end of the review flow once the owner is destroyed. */
class ReviewFlowObserver(
    val lifecycleOwner: LifecycleOwner,
    private val onFlowFinished: () -> Unit = {},
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        onFlowFinished()
    }
}
