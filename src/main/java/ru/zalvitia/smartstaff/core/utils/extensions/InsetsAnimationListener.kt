/*
 * Insets listener that shares state through Kotlin Ref boxes. While no insets animation is flagged
 * as running, it pushes each new insets value to the progress callback with an empty animation
 * list, and it always records the latest insets.
 */
package ru.zalvitia.smartstaff.core.utils.extensions

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.annotation.RequiresApi
import kotlin.jvm.internal.Ref

@RequiresApi(Build.VERSION_CODES.R)
class InsetsAnimationListener(
    private val isAnimating: Ref.BooleanRef,
    private val onProgress: (insets: WindowInsets, runningAnimations: MutableList<WindowInsetsAnimation>) -> WindowInsets,
    private val lastInsets: Ref.ObjectRef<WindowInsets>
) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        if (!isAnimating.element) {
            // The WindowInsets returned by onProgress is ignored here; the incoming insets are
            // returned unchanged below.
            onProgress(insets, ArrayList())
        }
        // This is stored even during animations, so whoever holds the same ObjectRef can read the
        // most recent insets once animating ends.
        lastInsets.element = insets
        return insets
    }
}
