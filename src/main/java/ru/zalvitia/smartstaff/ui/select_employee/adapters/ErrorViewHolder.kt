/*
 * Shows an error row whose retry button calls the supplied callback, so the list can request a
 * failed page again. create inflates the row from the parent, and the callback is fixed at
 * construction.
 */
package ru.zalvitia.smartstaff.ui.select_employee.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import app.binding.ErrorItemBinding

class ErrorViewHolder(
    private val binding: ErrorItemBinding,
    onRetryRequestPage: () -> Unit
): RecyclerView.ViewHolder(binding.root) {

    init {
        // The holder has no bind step, so this one listener serves every reuse of the holder.
        binding.retryButton.setClickListenerWithFeedback {
            onRetryRequestPage()
        }
    }

    companion object {

        fun create(parent: ViewGroup, onRetryRequestPage: () -> Unit): ErrorViewHolder {
            val binding = parent.inflateBinding(ErrorItemBinding::inflate)
            return ErrorViewHolder(binding, onRetryRequestPage)
        }
    }
}
