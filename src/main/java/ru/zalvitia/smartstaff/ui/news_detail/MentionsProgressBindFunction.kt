/*
 * Builds the mentions progress row binding by hand. It looks up the loading TextView and then the
 * Lottie progress view by id, and builds ItemMentionsProgressBinding with the root cast to
 * LinearLayout. If either child is not found, it throws a NullPointerException that names the
 * missing view's resource.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.ItemMentionsProgressBinding
import androidx.viewbinding.ViewBindings

internal object MentionsProgressBindFunction : (View) -> ItemMentionsProgressBinding {
    override fun invoke(view: View): ItemMentionsProgressBinding {
        // id always holds the view currently being looked up, so the error names the first child
        // that was not found.
        var id = R.id.mentionsLoadingTextView
        val loadingTextView = ViewBindings.findChildViewById<View>(view, R.id.mentionsLoadingTextView) as TextView?
        if (loadingTextView != null) {
            id = R.id.mentionsProgressBar
            val progressBar = ViewBindings.findChildViewById<View>(view, R.id.mentionsProgressBar) as LottieAnimationView?
            if (progressBar != null) {
                return ItemMentionsProgressBinding(view as LinearLayout, loadingTextView, progressBar)
            }
        }
        // This point is reached only when one of the lookups returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
