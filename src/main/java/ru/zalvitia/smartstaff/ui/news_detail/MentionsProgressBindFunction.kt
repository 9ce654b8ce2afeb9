package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.ItemMentionsProgressBinding
import viewlookup.ViewFinder

internal object MentionsProgressBindFunction : (View) -> ItemMentionsProgressBinding {
    override fun invoke(view: View): ItemMentionsProgressBinding {
        // Holds the ID of the first required view that is missing, so the exception names that
        // view.
        var id = R.id.mentionsLoadingTextView
        val loadingTextView = ViewFinder.findChildViewById(R.id.mentionsLoadingTextView, view) as TextView?
        if (loadingTextView != null) {
            id = R.id.mentionsProgressBar
            if (ViewFinder.findChildViewById(R.id.mentionsProgressBar, view) as LottieAnimationView? != null) {
                // Both child views must exist before the binding is built; the root view must be a
                // LinearLayout or the cast throws.
                return ItemMentionsProgressBinding(view as LinearLayout, loadingTextView)
            }
        }
        // The text view is checked first; if it is absent, the progress bar is never looked up.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
