/*
 * Shows a list of DSS commands in a RecyclerView and passes each tap both to a local action and to
 * the presenter, which answers through showData, showMessage and shareUserId. The presenter comes
 * from PresenterRegistry by viewId, or is created fresh, and is bound only between onResume and
 * onPause. Two commands need input first: upload opens a system content picker whose file is read
 * into memory and handed to presenter.uploadDocument, and user creation opens a bottom dialog
 * whose id comes back through onAcceptUserId. Presenter results are shown as snackbars.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterRegistry
import ru.zalvitia.smartstaff.core.utils.extensions.getDisplayName
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.databinding.FragmentDssCommandsBinding
import ru.zalvitia.smartstaff.interactors.dss.models.DssError
import ru.zalvitia.smartstaff.ui.dss.commands.adapters.DssAdapter
import ru.zalvitia.smartstaff.ui.dss.commands.dialogs.EnterUserIdBottomDialog
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem
import ru.zalvitia.smartstaff.ui.dss.commands.models.UiMessage
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class DssCommandsFragment : BaseFragment(layoutId = R.layout.fragment_dss_commands),
    DssCommandsView, EnterUserIdBottomDialog.OnAcceptUserIdListener {

    private val binding: FragmentDssCommandsBinding by ViewBindingProperty(this, FragmentDssCommandsBinding::bind)

    /**
     * The local action runs first and the presenter is then always notified, so the presenter also
     * sees the upload and user-creation clicks that open the picker or the dialog.
     */
    private val dssAdapter = DssAdapter { cmdItem ->
        processCommand(cmdItem)
        presenter.onCommandClicked(cmdItem)
    }

    /**
     * Nullable because it only exists between onAttach and onDetach; the safe calls turn a launch
     * or unregister outside that window into a no-op.
     */
    private var getDocumentToUpload: ActivityResultLauncher<String>? = null

    /**
     * Set in attachPresenter; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: DssCommandsPresenter

    override fun onResume() {
        super.onResume()
        // Binding only while resumed means presenter callbacks reach this view only while the
        // fragment is in the foreground.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBarWithDefaults(binding.toolbar, true)
        binding.dssRecyclerView.adapter = dssAdapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity result launchers must be registered before the fragment is created, so this
        // cannot wait until the upload command is tapped.
        registerDocumentPickerLauncher()
    }

    override fun onDetach() {
        super.onDetach()
        // Releases this registration; a later attach registers a fresh launcher.
        getDocumentToUpload?.unregister()
    }

    override fun showData(data: List<CmdItem>) {
        dssAdapter.submitList(data)
    }

    override fun showMessage(message: UiMessage) {
        when (message) {
            is UiMessage.Error -> {
                // Maps each error subtype to its text. Unmapped subtypes leave messageText null,
                // and it is still passed to the template, so the snackbar is shown anyway.
                val messageText = when (message) {
                    is UiMessage.MyDssNotInitialized -> getString(R.string.dss_msg_mydss_not_initialized)
                    is UiMessage.UserNotCreated -> getString(R.string.dss_msg_user_not_created)
                    is UiMessage.UserNotDeleted -> getString(R.string.dss_msg_user_not_deleted)
                    is UiMessage.UserNotAccepted -> getString(R.string.dss_msg_user_not_accepted)
                    is UiMessage.UserStatusNotUpdated -> getString(R.string.dss_msg_user_status_not_updated)
                    is UiMessage.OperationsNotReceived -> getString(R.string.dss_msg_operations_not_received)
                    is UiMessage.OperationNotApproved -> getString(R.string.dss_msg_operation_declined)
                    is UiMessage.DocumentNotUploaded -> getString(R.string.dss_msg_document_not_uploaded)
                    is UiMessage.DocumentsNotSigned -> {
                        // The sign-params detail is appended only when the cause is
                        // DssSignParamsNotCreated; any other cause gets the general text alone.
                        when (message.error) {
                            is DssError.DssSignParamsNotCreated -> getString(R.string.dss_msg_documents_not_signed) +
                                    " " + getString(R.string.dss_msg_sign_params_not_created)

                            else -> getString(R.string.dss_msg_documents_not_signed)
                        }
                    }
                    is UiMessage.SignParamsNotReceived -> getString(R.string.dss_msg_sign_params_not_received)
                    is UiMessage.PasswordNotSubmitted -> getString(R.string.dss_msg_password_not_submitted)
                    is UiMessage.CertificatesNotReceived -> getString(R.string.dss_msg_certificates_not_received)
                    is UiMessage.DeviceNotProcessed -> getString(R.string.dss_msg_device_not_processed)
                    is UiMessage.UsersNotReceived -> getString(R.string.dss_msg_users_not_received)
                    is UiMessage.UserNotFound -> getString(R.string.dss_msg_user_not_found)
                    else -> null
                }

                // The error's toString fills the template's second slot.
                val errorCodeMessage = message.error
                // Null when the error is not a DssError, in which case the third slot receives the
                // string "null".
                val originalException = (message.error as? DssError)?.originalError

                SnackbarUtils.showSnackbar(
                    requireView(), getString(
                        R.string.dss_msg_template,
                        messageText,
                        errorCodeMessage.toString(),
                        originalException.toString()
                    )
                )
            }

            is UiMessage.Success -> {
                // Success subtypes carry their payload, and it is formatted into the string
                // through its toString.
                val messageText = when (message) {
                    is UiMessage.MyDssInitialized -> getString(R.string.dss_msg_mydss_initialized)
                    is UiMessage.UserCreated -> getString(R.string.dss_msg_user_created, message.user)
                    is UiMessage.UserDeleted -> getString(R.string.dss_msg_user_deleted, message.user)
                    is UiMessage.UserAccepted -> getString(R.string.dss_msg_user_accepted, message.user)
                    is UiMessage.UserStatusUpdated -> getString(R.string.dss_msg_user_status_updated, message.user)
                    is UiMessage.OperationsReceived -> getString(R.string.dss_msg_operations_received, message.operations)
                    is UiMessage.OperationApproved -> getString(R.string.dss_msg_operation_approved, message.approveRequest)
                    is UiMessage.DocumentUploaded -> getString(R.string.dss_msg_document_uploaded, message.dssDocument)
                    is UiMessage.DocumentsSigned -> getString(R.string.dss_msg_documents_signed, message.signResults)
                    is UiMessage.PasswordSubmitted -> getString(R.string.dss_msg_password_submitted, message.user)
                    is UiMessage.SignParamsReceived -> getString(R.string.dss_msg_sign_params_received, message.signParams)
                    is UiMessage.CertificatesReceived -> getString(R.string.dss_msg_certificates_received, message.certificates)
                    is UiMessage.DeviceProcessed -> getString(R.string.dss_msg_device_processed, message.action)
                    is UiMessage.UsersReceived -> getString(R.string.dss_msg_users_received, message.users)
                    else -> null
                }
                // Unlike the error branch, an unmapped success leaves messageText null and no
                // snackbar is shown.
                messageText?.let {
                    SnackbarUtils.createSnackbarBuilder(
                        requireView(),
                        message = it,
                        duration = null
                    ).apply { setIconRes(R.drawable.ic_done) }.show()
                }
            }
        }
    }

    override fun shareUserId(userId: String) {
        // Plain-text ACTION_SEND carrying only the user id.
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, userId)
            type = "text/plain"
        }
        // Wrapping the intent in a chooser makes the target app pick appear on each share.
        startActivity(Intent.createChooser(intent, null))
    }

    private fun processCommand(command: CmdItem.Cmd) {
        // The name is matched against each DssCmd's cmd string. Only these two commands have a
        // local action; all others reach only presenter.onCommandClicked.
        when (command.name) {
            DssCmd.UPLOAD_DOCUMENT.cmd -> chooseDocumentToUpload()
            DssCmd.CREATE_DSS_USER_WITH_APPROVAL.cmd -> createUserWithApproval()
        }
    }

    private fun chooseDocumentToUpload() {
        getDocumentToUpload?.launch("*/*")
    }

    private fun registerDocumentPickerLauncher() {
        getDocumentToUpload = registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri ->
            if (uri == null) return@registerForActivityResult
            // A missing display name, a null stream, an I/O error, or an exception from
            // uploadDocument itself is caught here and logged, and the user sees a read-error
            // snackbar.
            try {
                val (fileName, fileBytes) = getFileInfo(uri)
                presenter.uploadDocument(fileName, fileBytes)
            } catch (e: Throwable) {
                logError(e)
                SnackbarUtils.showSnackbar(requireView(),
                    getString(R.string.dss_msg_while_reading_file))
            }
        }
    }

    private fun createUserWithApproval() {
        // Using childFragmentManager makes the dialog a child of this fragment. onAcceptUserId
        // below is this fragment's OnAcceptUserIdListener callback.
        EnterUserIdBottomDialog.show(childFragmentManager)
    }

    override fun onAcceptUserId(userId: String) {
        // The id is forwarded unchanged, and the presenter reports the outcome through
        // showMessage.
        presenter.createDSSUserWithApproval(userId)
    }

    // Reads the display name and the whole content of the picked document.
    private fun getFileInfo(docUri: Uri): Pair<String, ByteArray> {
        val contentResolver = requireContext().contentResolver
        // requireNotNull throws IllegalArgumentException when no name is found, and the picker
        // callback catches it.
        val fileName = requireNotNull(contentResolver.getDisplayName(docUri))
        // use closes the stream even if reading fails. readBytes loads the whole file into memory,
        // so a large file needs that much heap.
        val fileBytes = requireNotNull(contentResolver.openInputStream(docUri)?.use { it.readBytes() })
        return fileName to fileBytes
    }

    override fun attachPresenter() {
        // An existing presenter is reused only if one is registered under viewId and it is a
        // DssCommandsPresenter; otherwise a new one starts with no prior state.
        this.presenter =
            PresenterRegistry.getPresenter(viewId) as? DssCommandsPresenter ?: DssCommandsPresenter()
    }

    override fun getPresenter() = presenter

    companion object {

        fun newInstance() = DssCommandsFragment()
    }
}
