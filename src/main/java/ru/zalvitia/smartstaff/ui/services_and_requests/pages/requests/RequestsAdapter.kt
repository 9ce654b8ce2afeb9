/*
 * Shows one page of requests through a ListAdapter that compares items with the model's own
 * diffUtil. Each row shows the service name, an optional description, the request number and the
 * status in its resource colour and background. A tap sends the global router either to the
 * request's workflow screen or to its legacy details screen.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages.requests

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.ItemRequestBinding
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel

/**
 * The requests of one page. A tap opens the request's workflow when it has one, else the request's
 * details.
 */
class RequestsAdapter : ListAdapter<RequestPresentationModel, RequestsAdapter.RequestViewHolder>(
    RequestPresentationModel.diffUtil
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RequestViewHolder(parent.inflateBinding(ItemRequestBinding::inflate))

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) = holder.bind(getItem(position))

    class RequestViewHolder(private val binding: ItemRequestBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(request: RequestPresentationModel) = with(binding) {
            tvTitle.text = request.service.name
            tvSubtitle.text = request.description
            // A blank description hides the subtitle, so the row does not keep an empty line.
            tvSubtitle.isVisible = request.description.isNotBlank()
            tvNumber.text = request.number
            tvStatus.text = request.status.name
            // textColor and background are resource ids, resolved here against the row's context.
            tvStatus.setTextColor(ContextCompat.getColor(root.context, request.status.textColor))
            tvStatus.setBackgroundResource(request.status.background)
            root.setOnClickListener {
                // Read at tap time from the bound request. A non-null workFlow decides that the
                // workflow screen is opened instead of the legacy one.
                val workflow = request.workFlow
                RouterHolder.router.show(
                    if (workflow != null) Screens.SimpleWorkflowScreen(workflow) else Screens.LegacyRequestScreen(request)
                )
            }
        }
    }
}
