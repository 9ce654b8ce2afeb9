/*
 * Shows a tabbed screen of feature pages: it sets the toolbar title, gives the pager its page
 * adapter, and then links the tab row to the pager so each tab is labelled by its position.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.features

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import ru.zalvitia.smartstaff.databinding.FragmentFeaturesMainBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.ui.dev_tools.features.adapters.FeaturesPageAdapter

class FeaturesFragment : Fragment(R.layout.fragment_features_main) {

    private val binding: FragmentFeaturesMainBinding by ViewBindingProperty(this, FragmentFeaturesMainBinding::bind)

    /**
     * Created lazily once per fragment instance, so the same adapter is reused if the view is
     * recreated.
     */
    private val adapter by lazy { FeaturesPageAdapter(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).supportActionBar?.setTitle(requireContext().getString(R.string.features_toolbar_title))

        binding.featuresVp.adapter = adapter
        // The pager's adapter must already be set here, because attach() reads it to build the
        // tabs.
        TabLayoutMediator(binding.featuresTabs, binding.featuresVp) { tab, position ->
            tab.setText(
                when (position) {
                    // Positions 0 and 1 get fixed labels, and any other position gets the fallback
                    // text.
                    0 -> "Портальные"
                    1 -> "Глобальные"
                    else -> "wtf"
                }
            )
        }.attach()
    }
}
