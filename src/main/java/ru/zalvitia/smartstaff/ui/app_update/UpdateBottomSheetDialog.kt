/*
 * Shows a bottom sheet that offers an app update, with a button that opens the store. When the
 * view is created, a coroutine reads the current update info and, if that update is enabled,
 * records it as the last seen version for the app-start destination. The sheet is then forced into
 * the expanded state.
 */
package ru.zalvitia.smartstaff.ui.app_update

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.DialogUpdateBottomSheetBinding
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor
import ru.zalvitia.smartstaff.utils.StoreUtils

class UpdateBottomSheetDialog : BottomSheetFragment(R.layout.dialog_update_bottom_sheet) {

    private val binding: DialogUpdateBottomSheetBinding by ViewBindingProperty(this, DialogUpdateBottomSheetBinding::bind)

    /**
     * A new interactor is created for each dialog instance. Only its two repositories are used,
     * both inside the coroutine below.
     */
    private val appUpdateInteractor: AppUpdateInteractor = AppUpdateInteractor()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.updateButton.setClickListenerWithFeedback {
            StoreUtils.openStoreForInstaller(requireContext())
        }

        //actualize version
        lifecycleScope.launch {
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed. Any exception is logged instead of crashing the sheet.
            try {
                val destination = AppUpdateInteractor.AppUpdateDestination.APP_START
                val currentAppUpdateInfo = appUpdateInteractor.currentAppUpdateRepository.currentAppUpdateInfo
                // When the update is disabled, nothing is written.
                if (currentAppUpdateInfo.isEnabled) {
                    // Stores this update's entity as last seen, keyed by the APP_START
                    // destination.
                    appUpdateInteractor.lastSeenUpdateRepository.updateLastSeenVersion(
                        destination,
                        currentAppUpdateInfo.appUpdateEntity
                    )
                }
            } catch (ex: Exception) {
                // The label is needed because inside launch the receiver is the CoroutineScope,
                // not the dialog.
                this@UpdateBottomSheetDialog.logError(ex)
            }
        }

        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    companion object {

        private const val TAG = "UpdateBottomSheetDialog"

        /**
         * Creates a sheet, shows it under the fixed TAG and returns it.
         */
        fun show(fragmentManager: FragmentManager): UpdateBottomSheetDialog =
            UpdateBottomSheetDialog().apply {
                show(fragmentManager, TAG)
            }

    }

}
