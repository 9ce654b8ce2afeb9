package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth.success

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.FragmentSudirAuthSuccessBinding

/**
 * Shown when the SUDIR sign-in link comes back successful; a tap on the success view closes it.
 */
class SudirAuthSuccessFragment : Fragment(R.layout.fragment_sudir_auth_success) {

    private val binding: FragmentSudirAuthSuccessBinding by ViewBindingProperty(this, FragmentSudirAuthSuccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.successView.setOnClickListener { RouterHolder.router.goBack() }
    }
}
