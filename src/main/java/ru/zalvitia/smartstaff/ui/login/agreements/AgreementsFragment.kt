package ru.zalvitia.smartstaff.ui.login.agreements

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.databinding.FragmentAgreementsBinding

/**
 * The user agreement opened from the login screens: a toolbar with a back arrow over the text.
 */
class AgreementsFragment : Fragment(R.layout.fragment_agreements) {

    private val binding: FragmentAgreementsBinding by ViewBindingProperty(this, FragmentAgreementsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.agreementsToolbar, homeAsUp = true)
    }
}
