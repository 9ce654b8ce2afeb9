/*
 * Shows one page of requests, either active or finished according to a boolean argument, as a
 * date-decorated list or, when the list is empty, as an empty-state layout whose button calls back
 * to the services page. The presenter is built lazily from that argument and the error callback.
 * It is bound on resume, followed by a silent refresh, and unbound on pause. It pushes each list
 * through setData, which submits it to the adapter, scrolls to the top once the list is applied
 * and switches between the list and the empty layout. Both callbacks are supplied only through
 * newInstance.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages.requests

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import coil.request.ImageRequest
import kotlinx.coroutines.flow.Flow
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.utils.Paddings
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.databinding.FragmentRequestsPageBinding
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel
import ru.zalvitia.smartstaff.ui.services_and_requests.pages.DateItemDecoration
import ru.zalvitia.smartstaff.ui.services_and_requests.pages.RequestAndServicesScreen
import ru.zalvitia.smartstaff.utils.selectImageLoader

class RequestsFragment : BaseFragment(layoutId = R.layout.fragment_requests_page), RequestsView,
    RequestAndServicesScreen {

    /**
     * Falls back to false when there are no arguments or the key is absent, so a fragment not
     * built through newInstance shows the finished variant.
     */
    val active: Boolean get() = arguments?.getBoolean(IS_ACTIVE_ARE_ACTUAL) ?: false

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Lazy so that the arguments and the showError callback assigned in newInstance are already in
     * place when the presenter is first built. The presenter keeps the callback value it received
     * at that moment.
     */
    private val presenter: RequestsPresenter by lazy {
        RequestsPresenter(active, showError)
    }

    // Binding delegate created from the fragment's view
    private val binding by ViewBindingProperty(this, FragmentRequestsPageBinding::bind)

    private val adapter by lazy {
        RequestsAdapter()
    }

    /**
     * Left empty because the presenter is bound in onResume instead.
     */
    override fun attachPresenter() {}

    /**
     * These defaults do nothing; the real callbacks are assigned only in newInstance.
     */
    private var showError: (Boolean) -> Unit = {}
    private var toServices: () -> Unit = {}

    private fun SSButton.configureButton() {
        elevation = 16f.dpToPx()
        text = context.getString(R.string.requests_empty_button)
        icon = ContextCompat.getDrawable(context, R.drawable.ic_24_build)
        iconSize = 24.dpToPx()
        iconPadding = 8.dpToPx()
        setPadding(16.dpToPx(), paddingTop, 24.dpToPx(), paddingBottom)
        // toServices is read when the button is clicked, not when the listener is set.
        setOnClickListener {
            toServices()
        }
    }

    /**
     * Unlike the history variant, this one also gives the image a minimum size of 164dp by 164dp.
     */
    private fun configureEmptyActive() {
        binding.layoutEmpty.apply {
            emptyImage.apply {
                minimumWidth = 164.dpToPx()
                minimumHeight = 164.dpToPx()
                selectImageLoader().enqueue(
                    ImageRequest.Builder(context)
                        .data(R.drawable.ic_search_illustration)
                        .target(this)
                        .build(),
                )
            }
            title.text = binding.root.context.getString(R.string.requests_active_empty_title)
            subtitle.text = binding.root.context.getString(R.string.requests_empty_subtitle)

            resetButton.configureButton()
        }
    }

    private fun configureEmptyHistory() {
        binding.layoutEmpty.apply {
            emptyImage.apply {
                selectImageLoader().enqueue(
                    ImageRequest.Builder(context)
                        .data(R.drawable.ic_search_illustration)
                        .target(this)
                        .build(),
                )
            }
            title.text = binding.root.context.getString(R.string.requests_finished_empty_title)
            subtitle.text = binding.root.context.getString(R.string.requests_empty_subtitle)

            resetButton.configureButton()
        }
    }

    override val loading: Flow<Boolean>
        get() = presenter.loading

    override fun update() {
        presenter.update()
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
        // bind has just replayed the presenter's cached list. The silent update then rebuilds the
        // load without raising the loading flag, so returning to the page refreshes it without a
        // spinner.
        presenter.update(silent = true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.servicesRecycler.apply {
            adapter = this@RequestsFragment.adapter
            // Bottom padding of 24dp is added only for active requests; the history list has none.
            setPadding(0, 0, 0, if (active) 24.dpToPx() else 0)
            // The paddings and the final count depend on the mode: active gets a bottom of 8 and
            // 12, history gets 0 for both. The lambda maps an adapter position to that item's date
            // in the adapter's current list, so it follows the most recently submitted list.
            addItemDecoration(
                DateItemDecoration(
                    requireContext(),
                    active.not(),
                    Paddings(16f, bottom = if (active) 8f else 0f),
                    Paddings(64f),
                    if (active) 12 else 0,
                ) {
                    this@RequestsFragment.adapter.currentList[it].date
                },
            )
        }
        if (active) {
            configureEmptyActive()
        } else {
            configureEmptyHistory()
        }
    }

    private fun showEmptyLayout(show: Boolean) {
        // isInvisible keeps both views laid out and shows exactly one of them. For example, show =
        // true makes the empty layout visible and hides the list.
        binding.layoutEmpty.root.isInvisible = show.not()
        binding.servicesRecycler.isInvisible = show
    }

    override fun setData(data: List<RequestPresentationModel>) {
        // Runs once the new list has been applied
        adapter.submitList(data) {
            // This runs only after the diff has been applied, so the scroll targets the new list,
            // and every delivered list returns the view to the top.
            binding.servicesRecycler.scrollToPosition(0)
        }
        showEmptyLayout(data.isEmpty())
    }

    companion object {

        private const val IS_ACTIVE_ARE_ACTUAL = "active"

        fun newInstance(active: Boolean, showError: (Boolean) -> Unit, toServices: () -> Unit): RequestsFragment = RequestsFragment().apply {
            // A capacity of one, since the bundle holds only the active flag.
            arguments = Bundle(1).apply {
                putBoolean(IS_ACTIVE_ARE_ACTUAL, active)
            }
            this.showError = showError
            this.toServices = toServices
        }
    }
}
