/*
 * Shows a full-screen dialog that displays a code string as its title and closes when its button
 * is tapped. The code is set through show before the dialog is displayed, then read back in
 * onViewCreated.
 */
package ru.zalvitia.smartstaff.ui.app_activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.dialogs.BaseDialogFragment
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.databinding.DialogSudirCodeBinding

class SudirCodeDialog : BaseDialogFragment(R.layout.dialog_sudir_code) {

    private val binding: DialogSudirCodeBinding by ViewBindingProperty(this, DialogSudirCodeBinding::bind)

    /**
     * Read and written through the stringArgument delegate under the key "code", with an empty
     * string as the fallback.
     */
    private var code: String by stringArgument("code", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no code was passed, the title is shown empty.
        binding.title.text = code

        binding.button.setClickListenerWithFeedback {
            dismiss()
        }
    }

    companion object {

        /**
         * Sets the code and the full-screen flag on the new instance before calling show, so both
         * are in place when onViewCreated runs. Returns that instance.
         */
        fun show(fragmentManager: FragmentManager, code: String = ""): DialogFragment =
            SudirCodeDialog()
                .apply { this.code = code }
                .apply { argIsFullScreenDialog = true }
                .apply { show(fragmentManager, "AlertDialog") }

    }

}
