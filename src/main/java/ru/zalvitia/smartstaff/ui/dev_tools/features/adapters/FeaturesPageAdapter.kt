/*
 * Supplies the two tabs of the features screen as page fragments, portal features first and global
 * second. The pages are hosted in the given fragment's child fragment manager and lifecycle.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.features.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.zalvitia.smartstaff.core.domain.features.FeatureType
import ru.zalvitia.smartstaff.ui.dev_tools.features.FeaturesPageFragment

class FeaturesPageAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment.childFragmentManager, fragment.lifecycle) {

    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 or 1 throws IllegalStateException.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> FeaturesPageFragment.newInstance(FeatureType.PORTAL)
        1 -> FeaturesPageFragment.newInstance(FeatureType.GLOBAL)
        else -> error("unknown adapter position")
    }
}
