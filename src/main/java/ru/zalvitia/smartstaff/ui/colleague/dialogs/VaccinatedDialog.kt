/*
 * Bottom sheet showing a colleague's name and a vaccination line whose wording follows the
 * colleague's gender. show builds the dialog, stores name and gender through the argument
 * delegates and shows it with the class's simple name as its tag. onViewCreated then reads them
 * back and binds them, and the only button dismisses the sheet.
 */
package ru.zalvitia.smartstaff.ui.colleague.dialogs

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentManager
import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.BottomDialogVaccinatedBinding

class VaccinatedDialog : BottomSheetFragment(R.layout.bottom_dialog_vaccinated) {

    private val binding by ViewBindingProperty(this, BottomDialogVaccinatedBinding::bind)

    private var argumentName by stringArgument("name", "")
    private var argumentGender by stringArgument("gender", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nameTextView.text = argumentName
        // Strings come from the application context's resources. Only the exact values "Мужской"
        // and "Женский" select a text; any other gender, including the empty default, leaves the
        // line blank.
        binding.includeVaccinated.tvVaccinated.text = BasicApp.context.resources.run {
            when (argumentGender) {
                "Мужской" -> getString(R.string.colleague_dialog_vaccinated_m)
                "Женский" -> getString(R.string.colleague_dialog_vaccinated_f)
                else -> ""
            }
        }

        binding.gotItButton.setClickListenerWithFeedback {
            this@VaccinatedDialog.dismiss()
        }
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            name: String,
            gender: String
        ): VaccinatedDialog {
            // Arguments are set before showDialog, so they are in place when the view is created;
            // the shown instance is returned to the caller.
            return VaccinatedDialog().apply {
                argumentName = name
                argumentGender = gender
                this.showDialog(fragmentManager, VaccinatedDialog::class.java.simpleName)
            }
        }
    }
}
