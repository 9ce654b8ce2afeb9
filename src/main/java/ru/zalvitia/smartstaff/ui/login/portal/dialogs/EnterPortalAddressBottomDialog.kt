/*
 * A bottom-sheet dialog where the user types a portal address or picks it from a row of chips,
 * then sends it to EnterPortalAddressViewModel and renders the states that come back. Every text
 * change goes to the view model through enteredText, and the next button sends the whole text
 * through acceptPortal. The view model calls back into selectChips and showAccessPortalChips
 * through EnterPortalAddressView. UI state is collected only while the dialog is STARTED and drawn
 * by process; Success opens the login credentials screen and closes the dialog. The showError flag
 * links error display to chip selection, so picking a chip clears a visible error.
 */
package ru.zalvitia.smartstaff.ui.login.portal.dialogs

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.view.marginTop
import androidx.core.view.updateLayoutParams
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import app.navigation.RouterHolder
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.BottomDialogEnterPortalAddressBinding
import ru.zalvitia.smartstaff.interactors.portals.models.PortalEntity
import ru.zalvitia.smartstaff.ui.Screens

class EnterPortalAddressBottomDialog : BottomSheetFragment(R.layout.bottom_dialog_enter_portal_address),
    EnterPortalAddressView {

    private val binding by ViewBindingProperty(this, BottomDialogEnterPortalAddressBinding::bind)

    private val viewModel by viewModels<EnterPortalAddressViewModel>()

    /**
     * True from showError() until hideError(); selectChips reads it so it only clears an error
     * that is actually on screen.
     */
    private var showError: Boolean = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        hideKeyboard()
    }

    override fun onStart() {
        super.onStart()
        // This runs on each start, not only once, so the view model gets this view again whenever
        // the dialog returns to STARTED.
        viewModel.onBind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        expand()

        with(binding) {
            // set up next button
            val nextBtn = nextButton.apply {
                setClickListenerWithFeedback {
                    val text = addressEditText.text.toString()
                    viewModel.acceptPortal(text)
                }
                // The button starts disabled because the field is empty. The watcher below turns
                // it PRIMARY only for non-blank text, so typing "  " keeps it disabled.
                setMode(ButtonMode.DISABLE)
            }

            // set up edit view
            addressEditText.apply {
                addTextChangedListener(afterTextChanged = { text ->
                    val newMode = if (text.isNullOrBlank()) ButtonMode.DISABLE else ButtonMode.PRIMARY
                    nextBtn.setMode(newMode)
                })
                requestFocus()
            }

            // set up chips
            rvChips.layoutManager =
                LinearLayoutManager(rvChips.context, RecyclerView.HORIZONTAL, false)
            // Selecting a chip copies its text into the field and puts the cursor at the end.
            // Deselecting clears the field. Both paths go through the text watchers, so the button
            // mode and the view model's text follow along.
            rvChips.adapter = EnterPortalAddressAdapter { textTag, selected ->
                if (selected) {
                    addressEditText.setText(textTag)
                    addressEditText.setSelection(textTag.length)
                } else {
                    addressEditText.setText("")
                }
            }
            // Tapping the error icon removes the error and also empties the field so the user can
            // retype.
            commentTextInputLayout.setErrorIconOnClickListener { hideError(true) }
            addressEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // This fires for every change, including setText from chips and from
                    // hideError, so the view model sees the same text the field shows.
                    viewModel.enteredText(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            // Collection starts only after all listeners and the adapter are set, so process never
            // touches views that are not yet configured.
            subscribeUiState()
        }
    }

    /**
     * The cast only holds once onViewCreated has installed the adapter; earlier access would fail.
     */
    private val adapter get() = binding.rvChips.adapter as EnterPortalAddressAdapter

    companion object {
        private const val TAG = "EnterPortalAddressBottomDialog"
        fun show(fragmentManager: FragmentManager) {
            val dialog = EnterPortalAddressBottomDialog()
            dialog.show(fragmentManager, TAG)
        }
    }

    private fun goToLoginCredentialsScreen(portal: PortalEntity, urlToPortalApi: Uri?) {
        RouterHolder.router.navigateTo(
            Screens.LoginCredentialsScreen(
                canEditPortal = true,
                sudirUri = urlToPortalApi,
                portal = portal
            )
        )
    }

    internal fun process(state: State) = with(binding){
        when (state) {
            State.Active -> {
                nextButton.setLoading(false)
                addressEditText.isEnabled = true
            }

            State.Loading -> {
                nextButton.setLoading(true)
                addressEditText.isEnabled = false
            }

            is State.Success -> {
                // Navigation is requested before dismiss(), while the fragment and its binding
                // still exist.
                goToLoginCredentialsScreen(state.portal, state.uri)
                dismiss()
            }

            is State.Error -> {
                // isProcessed marks this Error object as handled. If the same object is delivered
                // again, the error is not shown a second time.
                if (!state.isProcessed) {
                    state.isProcessed = true
                    nextButton.setLoading(false)
                    addressEditText.isEnabled = true
                    showError()
                }
            }
        }
    }

    private fun showError() = with(binding) {
        showError = true
        commentTextInputLayout.error = getString(R.string.enter_portal_error_find)
        // The error text needs room, so the button's top margin grows to 16dp. hideError sets it
        // back to 3dp.
        changeNextBtnMargin(dpToPx(16))
    }

    private fun subscribeUiState() {
        lifecycleScope.launch {
            // Collection is cancelled when the dialog stops and restarted when it starts, so no
            // state is rendered while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    process(it)
                }
            }
        }
    }

    fun hideError(clearText: Boolean = false) = with(binding) {
        showError = false
        changeNextBtnMargin(dpToPx(3))
        if (clearText) {
            addressEditText.setText("")
            addressEditText.requestFocus()
        }
        commentTextInputLayout.error = null
    }

    override fun selectChips(position: Int) = with(binding) {
        adapter.changeSelectPosition(position)
        if (showError) hideError()
    }

    override fun showAccessPortalChips(portalList: List<String>) = with(binding) {
        // An empty list leaves the chip row's visibility unchanged; it is never hidden here.
        if (portalList.isNotEmpty()) {
            rvChips.visible()
        }
        adapter.submitList(portalList)
    }

    private fun changeNextBtnMargin(topMargin: Int) = with(binding) {
        nextButton.apply {
            // The margin comparison skips a layout update when the value is already set. Note that
            // side margins are forced to 0 and the bottom to 16dp.
            if (marginTop != topMargin) {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(0, topMargin, 0, dpToPx(16))
                }
            }
        }
    }

}
