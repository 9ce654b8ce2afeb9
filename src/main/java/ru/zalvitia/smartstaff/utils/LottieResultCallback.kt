/*
 * Turns a loaded Lottie composition into a drawable shown at the start of a TextView.
 */
package ru.zalvitia.smartstaff.utils

import android.widget.TextView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

class LottieResultCallback(
    val textView: TextView,
    val owner: SnackbarUtils.SnackbarBuilder
) : LottieListener<LottieComposition> {

    override fun onResult(result: LottieComposition?) {
        val drawable = LottieDrawable()
        // The first bounds come from owner.length and are replaced by a 36dp square before the
        // drawable is attached.
        drawable.setBounds(0, 0, owner.length, owner.length)
        drawable.setComposition(result)
        drawable.i()
        // setCompoundDrawables uses the bounds as given, unlike the WithIntrinsicBounds variant,
        // so they must be set here or the icon will not show.
        drawable.setBounds(0, 0, 36.dpToPx, 36.dpToPx)
        textView.setCompoundDrawables(drawable, null, null, null)
    }
}
