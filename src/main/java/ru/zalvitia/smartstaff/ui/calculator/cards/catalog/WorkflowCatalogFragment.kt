/*
 * Shows a searchable list of catalog elements for one workflow action and returns the tapped
 * element to the calling form. WorkflowCatalogPresenter is created once from the action and
 * catalog type in the arguments, is bound while the fragment is resumed, and drives the screen
 * through renderState, renderCatalog and submitSelection; search text and taps flow back into it.
 * The chosen element goes to the activity-scoped CatalogSelectionSharedViewModel before the router
 * goes back, so the previous screen can read it.
 */
package ru.zalvitia.smartstaff.ui.calculator.cards.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import app.navigation.RouterHolder
import coil.load
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.databinding.FragmentWorkflowCatalogBinding
import ru.zalvitia.smartstaff.databinding.ItemWorkflowCatalogElementBinding
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.CatalogSelectionSharedViewModel
import ru.zalvitia.smartstaff.ui.calculator.cards.catalog.shared.IWorkflowCatalogElement
import ru.zalvitia.smartstaff.ui.calculator.model.WorkflowActionPresentationModel
import ru.zalvitia.smartstaff.ui.workflow.catalog.WorkflowCatalogType
import ru.zalvitia.smartstaff.utils.selectImageLoader

/**
 * Catalog of a workflow form's organization or employee field; the chosen element goes back to
 * the form through CatalogSelectionSharedViewModel.
 */
@ExperimentalStdlibApi
class WorkflowCatalogFragment : BaseFragment(layoutId = R.layout.fragment_workflow_catalog),
    WorkflowCatalogView<IWorkflowCatalogElement> {

    private val binding: FragmentWorkflowCatalogBinding by ViewBindingProperty(this, FragmentWorkflowCatalogBinding::bind)
    private val catalogSelectionSharedViewModel by activityViewModels<CatalogSelectionSharedViewModel>()
    private lateinit var presenter: WorkflowCatalogPresenter
    private lateinit var errorDelegate: DefaultErrorViewableDelegate
    /**
     * The click lambda reads presenter only when a row is tapped, after attachPresenter has set
     * it.
     */
    private val adapter = CatalogAdapter { presenter.onElementClicked(it) }

    override fun attachPresenter() {
        // The presenter survives view recreation; the arguments come from newInstance, and a
        // missing action makes requireNotNull throw.
        if (!::presenter.isInitialized) {
            val args = requireArguments()
            presenter = WorkflowCatalogPresenter(
                action = requireNotNull(args.getParcelable(KEY_ACTION)),
                type = args.getSerializable(KEY_TYPE) as WorkflowCatalogType,
            )
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.catalogToolbar.title = requireArguments().getString(KEY_TITLE)
        setActionBarWithDefaults(binding.catalogToolbar, homeAsUp = true)
        binding.catalogRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.catalogRecyclerView.adapter = adapter
        // Every edit sends the text to the presenter, which trims it and filters the loaded
        // catalog.
        binding.searchEditText.doAfterTextChanged { presenter.onQueryChanged(it?.toString().orEmpty()) }
        // The retry action of the error layout loads the catalog again.
        errorDelegate = DefaultErrorViewableDelegate(binding.errorLayout, showsOverlay = true) { presenter.loadCatalog() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun renderState(state: WorkflowCatalogView.State) {
        // Loading shows only the progress bar, Updated only the list, and Error only the error
        // layout; outside Error the layout is also hidden directly after hideError.
        binding.progressBar.isVisible = state is WorkflowCatalogView.State.Loading
        binding.catalogRecyclerView.isVisible = state is WorkflowCatalogView.State.Updated
        if (state is WorkflowCatalogView.State.Error) {
            errorDelegate.showError(state.error, null)
        } else {
            errorDelegate.hideError()
            binding.errorLayout.isVisible = false
        }
    }

    override fun renderCatalog(elements: List<IWorkflowCatalogElement>, isNeedToScrollToTop: Boolean) {
        // The empty text follows the filtered list, so a search with no match shows it too.
        binding.emptyTextView.isVisible = elements.isEmpty()
        // Scrolling waits for the submitList commit callback, so it applies to the new list once
        // the diff is done.
        adapter.submitList(elements) {
            if (isNeedToScrollToTop) binding.catalogRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * The selection is given to both setSelection and shareSelection of the activity-scoped view
     * model before leaving, so it outlives this screen.
     */
    override fun submitSelection(selection: IWorkflowCatalogElement) {
        catalogSelectionSharedViewModel.setSelection(selection)
        catalogSelectionSharedViewModel.shareSelection(selection)
        RouterHolder.router.goBack()
    }

    /**
     * Returns the list last committed to the adapter, which is the filtered list rather than the
     * full catalog.
     */
    override fun getCurrentCatalog(): List<IWorkflowCatalogElement> = adapter.currentList

    override fun resetPage() {
        binding.catalogRecyclerView.scrollToPosition(0)
    }

    /**
     * Rows are diffed with IWorkflowCatalogElement.diffUtil; each bound row captures its own
     * element for the click.
     */
    private class CatalogAdapter(
        private val onClick: (IWorkflowCatalogElement) -> Unit,
    ) : ListAdapter<IWorkflowCatalogElement, CatalogAdapter.ViewHolder>(IWorkflowCatalogElement.diffUtil) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            ItemWorkflowCatalogElementBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position), onClick)

        class ViewHolder(private val binding: ItemWorkflowCatalogElementBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(element: IWorkflowCatalogElement, onClick: (IWorkflowCatalogElement) -> Unit) = with(binding) {
                titleTextView.text = element.title
                subtitleTextView.text = element.subtitle
                // An empty or null subtitle hides its line.
                subtitleTextView.isVisible = !element.subtitle.isNullOrEmpty()
                val imageUrl = element.imageUrl
                val imageRes = element.imageRes
                // A URL wins over a drawable resource; with neither, the image view is hidden.
                imageView.isVisible = imageUrl != null || imageRes != null
                if (imageUrl != null) imageView.load(imageUrl, selectImageLoader()) else if (imageRes != null) imageView.setImageResource(imageRes)
                selectedImageView.isVisible = element.isSelected
                // onElementClicked also checks isEnabled, so a disabled element is never
                // submitted.
                root.isEnabled = element.isEnabled
                root.setOnClickListener { onClick(element) }
            }
        }
    }

    /**
     * Argument keys carry the class name as a prefix; newInstance fills all three, and
     * attachPresenter and onViewCreated read them back.
     */
    companion object {
        private const val KEY_ACTION = "WorkflowCatalogFragment_action"
        private const val KEY_TITLE = "WorkflowCatalogFragment_title"
        private const val KEY_TYPE = "WorkflowCatalogFragment_type"

        fun newInstance(
            action: WorkflowActionPresentationModel,
            title: String,
            type: WorkflowCatalogType,
        ): WorkflowCatalogFragment = WorkflowCatalogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_ACTION, action)
                putString(KEY_TITLE, title)
                putSerializable(KEY_TYPE, type)
            }
        }
    }
}
