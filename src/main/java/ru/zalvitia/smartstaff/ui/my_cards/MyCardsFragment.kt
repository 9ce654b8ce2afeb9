/*
 * Shows the user's discount cards in a list, with a loading view and an error view over the same
 * content area. The presenter is created once per fragment and bound while resumed. It pushes the
 * screen state and the discount list through separate calls, so the list can be filled while
 * loading is still shown. A card tap sends the card's url to the presenter, which calls back
 * through openBrowserActivity to open it in a custom tab.
 */
package ru.zalvitia.smartstaff.ui.my_cards

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.localdb.DiscountDbModel
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentMyCardsBinding
import ru.zalvitia.smartstaff.databinding.ItemDiscountBinding
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.ui.Screens

/**
 * The user's partner discount cards; a tap on a card opens the partner's page.
 */
class MyCardsFragment : BaseFragment(layoutId = R.layout.fragment_my_cards), MyCardsView {

    private val binding: FragmentMyCardsBinding by ViewBindingProperty(this, FragmentMyCardsBinding::bind)

    private lateinit var presenter: MyCardsPresenter

    /**
     * This is set in onViewCreated, so updateState can run only after the view exists; binding in
     * onResume ensures that.
     */
    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * The adapter is created with the fragment, before the presenter exists. Its lambda reads
     * presenter only when a card is tapped.
     */
    private val discountsAdapter = DiscountsAdapter { presenter.onDiscountSelected(it.url) }

    override fun attachPresenter() {
        if (!::presenter.isInitialized) presenter = MyCardsPresenter()
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.myCardsToolbar, homeAsUp = true)
        binding.discountsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.discountsRecyclerView.adapter = discountsAdapter
        // A retry from the error view asks the presenter to reload the data.
        errorViewableDelegate = DefaultErrorViewableDelegate(binding.contentHolderLayout) { presenter.reloadData() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    /**
     * Every part is hidden first and then only the current state's part is shown, so nothing stays
     * visible from an earlier state.
     */
    override fun updateState(state: MyCardsView.State) {
        binding.loadingView.gone()
        binding.discountsRecyclerView.gone()
        errorViewableDelegate.hideError()
        when (state) {
            MyCardsView.State.Loading -> binding.loadingView.visible()
            MyCardsView.State.Success -> binding.discountsRecyclerView.visible()
            is MyCardsView.State.Error -> errorViewableDelegate.showError(state.error, null)
        }
    }

    override fun setDiscounts(discounts: List<DiscountDbModel>) {
        discountsAdapter.discounts = discounts
    }

    override fun openBrowserActivity(url: String) {
        RouterHolder.router.show(Screens.CustomTabsScreen(url))
    }

    private class DiscountsAdapter(
        private val onDiscountClick: (DiscountDbModel) -> Unit,
    ) : RecyclerView.Adapter<DiscountsAdapter.DiscountViewHolder>() {

        /**
         * Each new list redraws every row, with no diffing.
         */
        var discounts: List<DiscountDbModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = discounts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DiscountViewHolder(parent.inflateBinding(ItemDiscountBinding::inflate))

        override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
            val discount = discounts[position]
            with(holder.binding) {
                nameTextView.text = discount.name
                descriptionTextView.text = discount.description
                // toInt cuts off the fraction, so a percent of 12.9 shows as 12%.
                percentTextView.text = "${discount.percent.toInt()}%"
                promocodeTextView.text = discount.promocode
                // The listener is set again on every bind, so a recycled row opens the card it
                // currently shows.
                root.setClickListenerWithFeedback { onDiscountClick(discount) }
            }
        }

        class DiscountViewHolder(val binding: ItemDiscountBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance() = MyCardsFragment()
    }
}
