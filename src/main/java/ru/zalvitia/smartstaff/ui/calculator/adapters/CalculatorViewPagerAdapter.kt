package ru.zalvitia.smartstaff.ui.calculator.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlin.ExperimentalStdlibApi
import ru.zalvitia.smartstaff.ui.calculator.CalculatorFragment
import ru.zalvitia.smartstaff.ui.calculator.CalculatorRefreshConnector
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorPagerConnector
import ru.zalvitia.smartstaff.ui.calculator.main.CalculatorView

@ExperimentalStdlibApi
class CalculatorViewPagerAdapter(
        fragment: Fragment,
        private val pagerConnector: CalculatorPagerConnector,
        private val googleStoreLogoUrl: String,
        private val logoUrl: String
) : FragmentStateAdapter(fragment) {
    val calculatorViews = hashMapOf<Int, CalculatorView>()
    val calculatorRefreshConnectors = hashMapOf<Int, CalculatorRefreshConnector>()
    /**
     * The page count follows iDates; iAdaptedCalculatorValues and iCalculatorCards are read at the
     * same position and must have at least as many entries.
     */
    override fun getItemCount(): Int = pagerConnector.iDates.size

    override fun createFragment(position: Int): Fragment = CalculatorFragment.newInstance(
            googleStoreLogoUrl, logoUrl,
            pagerConnector.iAdaptedCalculatorValues[position],
            pagerConnector.iCalculatorCards[position],
            pagerConnector.iDates[position],
            pagerConnector
    ).also {
        // The fragment is stored as both a view and a refresh connector under its position; a
        // later call for the same position replaces both entries.
        calculatorViews[position] = it
        calculatorRefreshConnectors[position] = it
    }
    // A month whose content changed (a reload after a card was edited) gets a new page fragment; a page kept
    // from before (the fragment manager keeps them) would show the old cards. So does each new adapter: the pages
    // that the fragment manager brings back after the activity is recreated are built empty.
    override fun getItemId(position: Int): Long = listOf(this, pagerConnector.iDates[position],
        pagerConnector.iCalculatorCards[position], pagerConnector.iAdaptedCalculatorValues[position]).hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = (0 until itemCount).any { getItemId(it) == itemId }

    fun getCurrentDate(position: Int) = pagerConnector.iDates[position]
}
