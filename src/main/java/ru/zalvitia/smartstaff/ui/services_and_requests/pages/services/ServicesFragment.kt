/*
 * Loads the orderable services from ServicesRepository into a state flow that outlives the
 * fragment's view, and mirrors that flow into a RecyclerView while the view exists. update cancels
 * any earlier load, starts a new one and drives the loading flow exposed through
 * RequestAndServicesScreen. onViewCreated loads only when no services are held yet. A tap on an
 * enabled row opens the workflow screen for that service's action.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages.services

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.databinding.FragmentServicesPageBinding
import ru.zalvitia.smartstaff.databinding.ItemRequestBinding
import ru.zalvitia.smartstaff.repositories.services_and_requests.ServicesRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.services_and_requests.models.ServicePresentationModel
import ru.zalvitia.smartstaff.ui.services_and_requests.pages.RequestAndServicesScreen

/**
 * The services page: the services the user may order. A tap starts the service's workflow.
 */
class ServicesFragment : androidx.fragment.app.Fragment(R.layout.fragment_services_page), RequestAndServicesScreen {

    private val binding by ViewBindingProperty(this, FragmentServicesPageBinding::bind)
    private val adapter = ServicesAdapter()
    /**
     * Error callback set by newInstance; a failed load calls it with true, and it does nothing
     * when the fragment was built another way.
     */
    private var showError: (Boolean) -> Unit = {}
    private val _loading = MutableStateFlow(false)
    private val services = MutableStateFlow<List<ServicePresentationModel>>(emptyList())
    private var loadJob: Job? = null

    override val loading: Flow<Boolean> get() = _loading.asStateFlow()

    override fun update() {
        loadJob?.cancel()
        _loading.value = true
        // catch sits before onCompletion, so after a failure onCompletion sees no cause and clears
        // loading; a cancellation by the next update leaves loading true, which that update has
        // just set.
        loadJob = ServicesRepository.getServices()
            .onEach { services.value = it }
            .catch { showError(true) }
            .onCompletion { if (it !is CancellationException) _loading.value = false }
            .launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.servicesRecycler.adapter = adapter
        services.onEach {
            adapter.submitList(it)
            binding.servicesRecycler.isInvisible = it.isEmpty()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The services survive view recreation in the fragment-level flow, so only an empty list
        // triggers a load; an empty result is fetched again the next time the view is created.
        if (services.value.isEmpty()) update()
    }

    private class ServicesAdapter : ListAdapter<ServicePresentationModel, ServiceViewHolder>(ServicePresentationModel.diffUtil) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ServiceViewHolder(parent.inflateBinding(ItemRequestBinding::inflate))

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) = holder.bind(getItem(position))
    }

    private class ServiceViewHolder(private val binding: ItemRequestBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(service: ServicePresentationModel) = with(binding) {
            tvTitle.text = service.name
            tvSubtitle.text = service.description
            tvNumber.text = service.productName
            // A positive count is shown as its number, e.g. 3 gives "3"; zero or less clears the
            // status text.
            tvStatus.text = if (service.countActive > 0) service.countActive.toString() else null
            // A disabled row does not deliver clicks, so services that are not orderable or have
            // no action cannot be opened.
            root.isEnabled = service.orderable && service.action != null
            root.setOnClickListener { service.action?.let { RouterHolder.router.show(Screens.SimpleWorkflowScreen(it)) } }
        }
    }

    companion object {
        fun newInstance(showError: (Boolean) -> Unit) = ServicesFragment().apply { this.showError = showError }
    }
}
