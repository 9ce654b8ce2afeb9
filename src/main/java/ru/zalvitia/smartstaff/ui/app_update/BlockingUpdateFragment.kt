/*
 * Shows a screen that blocks use of the app until it is updated. Its button opens the store
 * through StoreUtils, and pressing back closes the activity instead of returning to earlier
 * screens.
 */
package ru.zalvitia.smartstaff.ui.app_update

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentBlockingUpdateBinding
import ru.zalvitia.smartstaff.utils.StoreUtils

class BlockingUpdateFragment : Fragment(R.layout.fragment_blocking_update) {

    private val binding: FragmentBlockingUpdateBinding by ViewBindingProperty(this, FragmentBlockingUpdateBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.updateButton.setClickListenerWithFeedback {
            StoreUtils.openStoreForInstaller(requireContext())
        }

        // Finishing the whole activity on back means the user cannot get past this screen into the
        // rest of the app.
        requireActivity().onBackPressedDispatcher.addCallback {
            requireActivity().finish()
        }
    }

}
