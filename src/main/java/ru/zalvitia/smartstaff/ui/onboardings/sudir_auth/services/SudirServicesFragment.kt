/*
 * Screen showing a searchable list of services. attachPresenter creates the presenter once. The
 * presenter is bound in onResume, where it pushes the list into the adapter, and unbound in
 * onPause. Search-menu query changes run the adapter's filter, and the adapter's empty-result
 * callback switches between the list and an empty placeholder. A back press first collapses the
 * search view and only navigates through the presenter when there was nothing to collapse.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.services

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.appcompat.content.res.AppCompatResources
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.databinding.FragmentSudirServicesBinding

class SudirServicesFragment :
    BaseFragment(layoutId = R.layout.fragment_sudir_services),
    SudirServicesView,
    SmartStaffSearchMenu {

    private lateinit var sudirPresenter: SudirServicesPresenter

    override fun getPresenter(): Presenter<out PresenterView> = sudirPresenter

    private val binding by ViewBindingProperty(this, FragmentSudirServicesBinding::bind)

    override val iToolbar: Toolbar
        get() = binding.toolbar

    private val adapter: SudirServicesAdapter = SudirServicesAdapter()

    override fun attachPresenter() {
        // Keeps the existing presenter if attachPresenter runs again for this fragment instance.
        if (!::sudirPresenter.isInitialized) {
            sudirPresenter = SudirServicesPresenter()
        }
    }

    override fun setList(list: List<Pair<String, String>>) {
        adapter.setList(list)
    }

    private fun closeSearchView(): Boolean = collapseSearchView()

    override fun create(searchMenuId: Int, onMenuClick: ((Int) -> Unit)?): Menu =
        super<SmartStaffSearchMenu>.create(searchMenuId, onMenuClick)

    override fun onBackPressed(): Boolean {
        // Returns true in both cases, so the back press is always treated as handled here.
        if (!closeSearchView()) sudirPresenter.onBackClicked()

        return true
    }

    override fun onImeSearch(searchText: String) = super<SmartStaffSearchMenu>.onImeSearch(searchText)

    override fun onPause() {
        super.onPause()
        sudirPresenter.unbind()
    }

    override fun onQueryChanged(searchText: String) {
        // Filtering runs asynchronously. Results arrive in the adapter's publishResults, which
        // also triggers filterResultIsEmpty.
        adapter.filter.filter(searchText)
    }

    override fun onResume() {
        super.onResume()
        sudirPresenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navIcon =
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_back
            )
                ?.apply {
                    setTintList(AppCompatResources.getColorStateList(requireContext(), R.color.iconColorNavbar))
                    setTintMode(PorterDuff.Mode.SRC_IN)
                }
        // Tinted back arrow used as the collapse icon for the expanded search view.
        binding.toolbar.collapseIcon = navIcon

        binding.serviceVh.adapter = adapter
        // With no item animator, filtered rows replace each other without animation.
        binding.serviceVh.itemAnimator = null

        binding.serviceVh.addItemDecoration(
            SectionDividerDecoration(
                requireContext(),
                R.drawable.dashed_divider,
                leftInset = 16.dpToPx(),
                heightOverride = 24.dpToPx(),
                tintColorRes = R.color.dividerColorMain,
            )
        )

        // INVISIBLE hides a view but keeps its layout space, so swapping between the list and the
        // placeholder does not shift the layout.
        adapter.filterResultIsEmpty = { isEmpty ->
            with(binding) {
                serviceVh.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
                emptyLayout.root.visibility = if (isEmpty) View.VISIBLE else View.INVISIBLE
            }
        }

        with(binding.emptyLayout) {
            // The empty state hides its reset button and shows only the filter-specific subtitle.
            resetButton.visibility = View.GONE
            subtitleText.text = getString(R.string.onboarding_sudir_empty_filter)
        }

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            // The toolbar arrow goes straight to the presenter's back route without collapsing
            // search first.
            setNavigationOnClickListener { sudirPresenter.onBackClicked() }
        }
    }
}
