/*
 * Shows a bottom-sheet onboarding with two buttons and passes their clicks to a presenter. It
 * implements the view callbacks the presenter uses: close the sheet, show an error alert, hide the
 * try button and toggle its loading state. The presenter is created once in onCreate and holds
 * this view from onResume until onPause.
 */
package ru.zalvitia.smartstaff.ui.onboardings.sudir_auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import ru.zalvitia.smartstaff.databinding.FragmentOnboardingSudirAuthBinding
import java.util.UUID
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.ui.dialogs.AlertDialog

class SudirAuthOnboardingFragment :
    BottomSheetFragment(R.layout.fragment_onboarding_sudir_auth),
    SudirAuthOnboardingView {

    lateinit var presenter: SudirAuthOnboardingPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachPresenter()
    }

    // Creates the presenter only once, so it survives repeated onCreate calls
    fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = SudirAuthOnboardingPresenter()
        }
    }

    /**
     * Each call returns a fresh random UUID string, so two calls never give the same id.
     */
    override fun generateViewId(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * The binding is valid only after the view exists, so it is first read in onViewCreated.
     */
    private val binding by ViewBindingProperty(this, FragmentOnboardingSudirAuthBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            buttonServiceList.setOnClickListener { handleShowListClick(it) }
            buttonTryService.setOnClickListener { handleTrySudirClick(it) }
        }
    }

    override fun exit() {
        dismiss()
    }

    override fun showUrlLaunchError(title: String, errorMessage: String) {
        AlertDialog.show(childFragmentManager, title, errorMessage)
    }

    override fun hideButton() {
        binding.buttonTryService.isVisible = false
    }

    override fun loading(value: Boolean) {
        binding.buttonTryService.setLoading(value)
    }

    override fun onPause() {
        super.onPause()
        // This pairs with bind in onResume, so the presenter drops this view whenever it is not in
        // the foreground.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    private fun handleShowListClick(view: View) {
        // The sheet is dismissed before the presenter handles the click.
        dismiss()
        presenter.onShowListClick()
    }

    private fun handleTrySudirClick(view: View) {
        presenter.trySudir()
    }
}
