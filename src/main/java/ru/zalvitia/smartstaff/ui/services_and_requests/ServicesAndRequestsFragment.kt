/*
 * Hosts the services-and-requests screen: a toolbar that exits through the router, a tabbed pager
 * over ServicesAndRequestsAdapter, and loading and error overlays. The adapter is rebuilt on each
 * view creation. Its state is collected while the fragment is started and decides which one of the
 * loading layout, error layout or pager is visible. The reset button calls refreshAll, and the
 * adapter's services callback switches to the services tab. The presenter is created once and
 * bound only between onResume and onPause.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import app.mvp.Presenter
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.databinding.FragmentServicesAndRequestsBinding

class ServicesAndRequestsFragment :
    BaseFragment(layoutId = R.layout.fragment_services_and_requests),
    ServicesAndRequestsView {

    private lateinit var presenter: ServicesAndRequestsPresenter

    private val binding by ViewBindingProperty(this, FragmentServicesAndRequestsBinding::bind)

    /**
     * Set in onViewCreated; the reset button and the state collector reach it through safe calls.
     */
    private var adatpter: ServicesAndRequestsAdapter? = null

    override fun attachPresenter() {
        // Keeps an existing presenter when attachPresenter runs again, so its state survives.
        if (!::presenter.isInitialized) {
            presenter = ServicesAndRequestsPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.servicesRequestsToolbar.apply {
            setActionBarWithDefaults(this, true)
            setNavigationOnClickListener {
                RouterHolder.router.exit()
            }
        }
        // Passing showServicesList lets the request pages switch the pager to the services tab.
        adatpter = ServicesAndRequestsAdapter(this, ::showServicesList)
        binding.servicesRequestsVp.adapter = adatpter
        // Titles follow the adapter's order: 0 active, 1 services, 2 finished history; any other
        // position gets an empty title.
        TabLayoutMediator(binding.servicesRequestsTabs, binding.servicesRequestsVp) { tab, position ->
            tab.text = when (position) {
                0 -> requireContext().getString(R.string.requests_active)
                1 -> requireContext().getString(R.string.requests_services)
                2 -> requireContext().getString(R.string.requests_finished)
                else -> ""
            }
        }.attach()
        binding.errorLayout.resetButton.setOnClickListener {
            adatpter?.refreshAll()
        }

        // Shows the loading, error or content view depending on the adapter's state
        lifecycleScope.launch {
            // Collection is cancelled when the fragment drops below STARTED and begins again once
            // it is started again, so views are not touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                adatpter?.state?.collect { state ->
                    binding.loadingLayout.root.isInvisible =
                        state != IServicesAndRequestsLoadinfDelegate.State.LOADING
                    // Only the view matching the current state stays visible; the other two keep
                    // their layout space but are hidden.
                    binding.errorLayout.root.isInvisible =
                        state != IServicesAndRequestsLoadinfDelegate.State.ERROR
                    binding.servicesRequestsVp.isInvisible =
                        state != IServicesAndRequestsLoadinfDelegate.State.SUCCESS
                }
            }
        }
    }

    private fun showServicesList() {
        // Index 1 is the services page in the adapter's position order.
        binding.servicesRequestsTabs.selectTab(binding.servicesRequestsTabs.getTabAt(1), true)
    }

    companion object {
        fun newInstance(): ServicesAndRequestsFragment {
            return ServicesAndRequestsFragment()
        }
    }
}
