/*
 * Shows an error row whose retry button calls a replaceable callback. create inflates the layout
 * and leaves the no-op default in place, so retry does nothing until the caller assigns
 * onRetryRequestPage.
 */
package ru.zalvitia.smartstaff.ui.profile.adapters.view_holders

import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import app.binding.ErrorItemBinding

class ErrorViewHolder(
    private val binding: ErrorItemBinding,
    var onRetryRequestPage: () -> Unit = { },
) : BaseProfileViewHolder(binding.root) {
    // The listener is attached once at construction rather than on each bind.
    init {
        binding.retryButton.setClickListenerWithFeedback {
            // Reads the current callback, which may have been replaced after construction
            this@ErrorViewHolder.onRetryRequestPage()
        }
    }

    companion object {
        fun create(parent: ViewGroup): ErrorViewHolder {
            val binding = parent.inflateBinding(ErrorItemBinding::inflate)
            return ErrorViewHolder(binding)
        }
    }
}
