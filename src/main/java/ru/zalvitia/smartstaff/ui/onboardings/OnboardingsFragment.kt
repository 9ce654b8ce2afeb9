/*
 * Shows a searchable list of onboarding entries and passes item clicks, query changes and back
 * presses to an OnboardingsPresenter. The presenter is created in attachPresenter, bound in
 * onResume and unbound in onPause, so it can call showState only while the fragment is resumed.
 * Each UiState replaces the adapter's list, and an empty list swaps the recycler for a not-found
 * layout. The highlighter lives from onViewCreated to onDestroyView and marks the query inside
 * item titles.
 */
package ru.zalvitia.smartstaff.ui.onboardings

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.FragmentOnboardingsBinding
import ru.zalvitia.smartstaff.databinding.ItemOnboardingBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.delegates.SmartStaffListAdapterDelegate
import ru.zalvitia.smartstaff.core.delegates.SmartStaffListAdapterDelegate.ViewHolderConfig.ViewHolderClick
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.utils.TextHighlighter
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.ui.onboardings.models.OnboardingPresentationModel

class OnboardingsFragment : BaseFragment(layoutId = R.layout.fragment_onboardings), OnboardingsView, SmartStaffSearchMenu {

    companion object {
        fun newInstance(): OnboardingsFragment = OnboardingsFragment()
    }

    /**
     * Nullable because it is held only while the view exists. When it is null, onBind shows the
     * plain title.
     */
    private var highlighter: TextHighlighter? = null

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    private lateinit var presenter: OnboardingsPresenter

    private val binding by ViewBindingProperty(this, FragmentOnboardingsBinding::bind)

    override val iToolbar get() = binding.toolbar

    /**
     * The adapter is built lazily through the delegate. The diff callback lets submitList update
     * only the rows that changed.
     */
    private val onboardingsAdapter by SmartStaffListAdapterDelegate<OnboardingPresentationModel>().apply {
        setDiffCallback(OnboardingPresentationModel.diffUtil)
        registerViewHolder(
            layoutRes = R.layout.item_onboarding,
            binder = ItemOnboardingBinding::bind,
            onBind = { itemBinding, model, _, payloads -> with(itemBinding as ItemOnboardingBinding) {
                val title = getString(model.titleResId)
                val highlitedTitle = highlighter?.highlight(title, model.query) ?: title
                titleTextView.text = highlitedTitle
                // A non-empty payload list marks a partial rebind, so only the title and its
                // highlight are set again. The subtitle, page count and icon are set only on full
                // binds.
                if (payloads.isEmpty()) {
                    subtitleTextView.text = getString(model.subtitleResId)
                    pagesCountTextView.text = getString(R.string.onboardings_pages_count, model.pages)
                    iconImageView.setImageResource(model.iconResId)
                }
            } }, clicks = *arrayOf(
                // The presenter is read on each click, it is not yet attached while the adapter is built
                ViewHolderClick(R.id.root to { it: OnboardingPresentationModel -> presenter.onItemClicked(it) })
            )
        )
    }

    override fun attachPresenter() {
        // The guard means repeated attach calls keep the same presenter instance and its state.
        if (!::presenter.isInitialized) {
            presenter = OnboardingsPresenter()
        }
    }

    override fun onQueryChanged(query: String) {
        presenter.onQueryChanged(query)
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onBackPressed(): Boolean {
        // Records an analytic event with a fixed label. The default back handling then decides the
        // return value.
        presenter.addAnalyticEvent(label = "\u043d\u0430\u0437\u0430\u0434")
        return super.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        highlighter = TextHighlighter(requireContext())
        with(binding) {
            setActionBarWithDefaults(toolbar, true)
            val dividerDecoration = SectionDividerDecoration(
                context = requireContext(),
                leftInset = 108.dpToPx()
            )
            onboardingsRecyclerView.addItemDecoration(dividerDecoration)
            onboardingsRecyclerView.adapter = onboardingsAdapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released together with the view, since it was built from the context in onViewCreated.
        highlighter = null
    }

    override fun showState(state: OnboardingsView.UiState) {
        with(binding) {
            // Both views are hidden first so that exactly one of them is shown again below. For
            // example, an empty list leaves the recycler invisible and reveals notFoundLayout.
            onboardingsRecyclerView.invisible()
            notFoundLayout.invisible()
            onboardingsAdapter.submitList(state.onboardings)
            if (state.onboardings.isEmpty()) {
                notFoundLayout.visible()
            } else {
                onboardingsRecyclerView.visible()
            }
        }
    }
}
