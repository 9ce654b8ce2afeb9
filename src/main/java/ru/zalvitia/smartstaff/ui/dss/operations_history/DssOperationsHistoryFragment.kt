/*
 * Shows a list of operation history records, driven by a presenter that calls showState. The
 * presenter is taken from PresenterRegistry when one of the right type is registered for viewId.
 * It is bound in onResume and unbound in onPause, and each state shown replaces whatever was
 * visible before.
 */
package ru.zalvitia.smartstaff.ui.dss.operations_history

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentDssOperationsHistoryBinding
import ru.zalvitia.smartstaff.ui.dss.operations_history.adapters.DssOperationsHistoryAdapter

class DssOperationsHistoryFragment : BaseFragment(layoutId = R.layout.fragment_dss_operations_history), DssOperationsHistoryView {

    companion object {
        fun newInstance(): DssOperationsHistoryFragment {
            val fragment = DssOperationsHistoryFragment()
            return fragment
        }
    }

    private val binding by ViewBindingProperty(this, FragmentDssOperationsHistoryBinding::bind)

    /**
     * Read from the RecyclerView on each access rather than stored; it is null when no
     * DssOperationsHistoryAdapter is set, and submitList is then skipped.
     */
    private val adapter: DssOperationsHistoryAdapter?
        get() = binding.dssOperationsHistoryRecyclerView.adapter as? DssOperationsHistoryAdapter

    private lateinit var presenter: DssOperationsHistoryPresenter

    override fun attachPresenter() {
        // presenter is lateinit, so any access before this assignment throws; a registered
        // presenter of another type is ignored and a new one is created.
        presenter = (PresenterRegistry.getPresenter(viewId) as? DssOperationsHistoryPresenter) ?: DssOperationsHistoryPresenter()
    }

    override fun getPresenter() = presenter

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarWithDefaults(binding.toolbar, true)
        // A new adapter is set each time the view is created, so the list is empty until the next
        // Success state submits records.
        binding.dssOperationsHistoryRecyclerView.adapter = DssOperationsHistoryAdapter()
    }

    /**
     * Hides every section, including the retry button, so no earlier state stays visible next to
     * the new one.
     */
    override fun showState(state: DssOperationsHistoryView.State): Unit = with(binding) {
        loadingLayout.root.gone()
        noDataLayout.root.gone()
        errorLayout.root.gone()
        errorLayout.retryButton.gone()
        dssOperationsHistoryRecyclerView.gone()

        when(state) {
            DssOperationsHistoryView.State.Loading -> loadingLayout.root.visible()

            is DssOperationsHistoryView.State.Success -> {
                // An empty record list shows the no-data layout instead of an empty list.
                if (state.data.records.isEmpty()) {
                    noDataLayout.root.visible()
                } else {
                    dssOperationsHistoryRecyclerView.visible()
                    adapter?.submitList(state.data.records)
                }
            }

            is DssOperationsHistoryView.State.Error -> {
                errorLayout.errorDetailText.text = state.error.toString()
                errorLayout.root.visible()
            }
        }
    }
}
