/*
 * Shows the confirmation screen for a holiday request, built from a request passed in as an
 * argument, and leaves the logic to the presenter, which renders state back through the view
 * callbacks below. The presenter is created once in attachPresenter, bound in onStart, unbound in
 * onStop and destroyed in onDestroy; the update methods call requireView, so they only work while
 * the view exists. To attach a document, the append button opens a dialog, then a permission
 * request, then the camera or a file chooser; the result goes into fileUri and the presenter is
 * told. The take and confirm buttons then Base64-encode the activity's madeImage bitmap or that
 * file and send the request.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.confirmation

import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import coil.load

import com.google.android.material.imageview.ShapeableImageView
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument

import java.io.ByteArrayOutputStream
import java.io.File

import ru.zalvitia.smartstaff.R.id as ViewIds
import ru.zalvitia.smartstaff.core.resource_holders.TextHolder

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.ui.app_activity.AppActivity
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.ConfirmationPresentationModel
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.CreateHolidayRequest
import ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models.ShortEmployeePresentationModel
import ru.zalvitia.smartstaff.utils.extensions.addScrollElevation
import ru.zalvitia.smartstaff.utils.extensions.getDrawableCompat
import ru.zalvitia.smartstaff.utils.extensions.gone
import ru.zalvitia.smartstaff.utils.extensions.setBackNavigation
import ru.zalvitia.smartstaff.utils.extensions.showErrorToast
import ru.zalvitia.smartstaff.utils.extensions.showErrorToast as showErrorToastAt
import ru.zalvitia.smartstaff.utils.extensions.showSuccessToast as showSuccessToastAt
import ru.zalvitia.smartstaff.utils.extensions.visible
import ru.zalvitia.smartstaff.utils.imageLoader

class CreateHolidayConfirmationFragment : BaseFragment(), CreateHolidayConfirmationView {

    companion object {
        /**
         * Sets the request through the argument delegate before the fragment is shown;
         * attachPresenter later reads it with !!, so a fragment made without this factory throws
         * when its presenter is created.
         */
        fun newInstance(request: CreateHolidayRequest): CreateHolidayConfirmationFragment {
            return CreateHolidayConfirmationFragment().apply {
                argumentCreateHolidayRequest = request
            }
        }
    }

    /**
     * Created only in attachPresenter and only if not yet initialized, so a second attach keeps
     * the existing presenter.
     */
    override lateinit var presenter: CreateHolidayConfirmationPresenter
    /**
     * The last toast shown by this fragment, kept so that the next one can cancel it before it
     * appears.
     */
    private var currentToast: Toast? = null

    /**
     * Stored under the key "create_holiday_request" with null as the default.
     */
    private var argumentCreateHolidayRequest: CreateHolidayRequest? by parcelableArgument<CreateHolidayRequest?>(null, "create_holiday_request")
    /**
     * Content URI of the temp file handed to the camera; it must outlive the permission callback
     * because the camera result only reports success.
     */
    private var imageUri: Uri? = null
    /**
     * The attachment that prepareFileAndRequestHoliday uploads; it is set from either the camera
     * or the picker, and a later pick replaces an earlier one.
     */
    private var fileUri: Uri? = null
    /**
     * Launchers are registered in property initializers, during construction, which the Activity
     * Result API requires before the fragment reaches the created state.
     */
    private val requestPermissionAndTakePictureResult =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                // The camera writes the photo into this file, which is then attached as a picked file is.
                imageUri = FileProvider.getUriForFile(requireContext(), "ru.zalvitia.smartstaff.provider",
                    File.createTempFile("JPEG_", ".jpg", requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)))
                takePicture.launch(imageUri)
            } else {
                createPermissionDialog(getString(R.string.profile_requires_camera_permission_for_photo)).show()
            }
        }
    /**
     * Only a successful capture copies imageUri into fileUri; a failed or cancelled capture keeps
     * the previous attachment and shows no error, unlike the picker.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                presenter.onFileAppended()
                fileUri = imageUri
            }
        }

    private val requestPermissionAndPickFileResult =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                pickFile()
            } else {
                createPermissionDialog(getString(R.string.profile_require_memory_permission_for_photo_selection)).show()
            }
        }

    /**
     * Needs both RESULT_OK and a data URI, so a user who backs out of the chooser also sees the
     * file-picking error toast.
     */
    private val pickFileResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data?.data != null) {
                presenter.onFileAppended()
                // Non-null here because of the check on the condition above.
                fileUri = result.data!!.data
            } else {
                showErrorToast(
                    TextHolder.Resource(R.string.create_holiday_confirmation_error_file_picking)
                )
            }
        }

    /**
     * Not cancelable, so the dialog closes only through its single OK button.
     */
    private fun createPermissionDialog(text: String): AlertDialog {
        return AlertDialog.Builder(context)
            .apply {
                setTitle(getString(R.string.profile_dialog_alert_title_permission))
                setMessage(text)
                setCancelable(false)
                setNegativeButton(getString(R.string.profile_dialog_alert_button_ok)) { dialog, _ ->
                    dialog.cancel()
                }
            }.create()
    }

    /**
     * The item positions map to actions: 0 takes a photo with the camera and 1 picks a file from
     * storage.
     */
    private fun createPickPhotoDialog(): AlertDialog {
        return AlertDialog.Builder(context)
            .setItems(
                arrayOf(
                    getString(R.string.profile_make_photo),
                    getString(R.string.profile_choose_from_storage)
                )
            ) { _, itemPos ->
                when (itemPos) {
                    0 -> {
                        requestPermissionAndTakePictureResult.launch(Manifest.permission.CAMERA)
                    }
                    1 -> {
                        requestPermissionAndPickFileResult.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
            }.create()
    }

    private fun pickFile() {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is accepted, so non-image documents can be attached too.
        getIntent.type = "*/*"

        val chooserIntent = Intent.createChooser(getIntent, getString(R.string.profile_choose_photo))
        pickFileResult.launch(chooserIntent)
    }

    /**
     * Chooses what to upload in a fixed order: the activity's madeImage wins over fileUri. If both
     * exist, only the bitmap is sent and the picked file is ignored. With neither, the request
     * goes without a file.
     */
    private fun prepareFileAndRequestHoliday() {
        val activity = requireActivity() as AppActivity

        var bitmapFile: String? = null
        if (activity.madeImage != null) {
            val bos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            activity.madeImage!!.compress(Bitmap.CompressFormat.PNG, 100, bos)
            val bitmapData: ByteArray = bos.toByteArray()
            bitmapFile = Base64.encodeToString(bitmapData, Base64.DEFAULT)
        } else if (fileUri != null && fileUri?.getPath() != null) {
            // readBytes loads the whole file into memory before it is encoded, and the encoded
            // copy is held as a String as well.
            val inputStream = activity.getContentResolver().openInputStream(fileUri!!)
            val byteArray = inputStream?.use { it.readBytes() }

            if (byteArray == null) {
                // Passes a resource id, so this calls the imported extension and not the
                // TextHolder member; currentToast is neither cancelled nor replaced.
                showErrorToast(R.string.create_holiday_confirmation_error_file_uploading)
                // Returns without a request, so a file that cannot be read never turns into a
                // submission without its attachment.
                return
            }

            bitmapFile = Base64.encodeToString(byteArray, Base64.DEFAULT)
        }

        if (bitmapFile != null) {
            presenter.requestHoliday(bitmapFile!!)
        } else {
            presenter.requestHoliday()
        }
    }

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            // Throws if the fragment was created without a request argument.
            presenter = CreateHolidayConfirmationPresenter(argumentCreateHolidayRequest!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_create_holiday_confirmation, container, false)

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super, so the presenter is released once the fragment has done its own
        // teardown.
        presenter.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Binding in onStart and unbinding in onStop keeps presenter callbacks, which all go
        // through requireView, limited to the time the view is on screen.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setBackNavigation(view.findViewById<Toolbar>(ViewIds.createHolidayConfirmationToolbar), true)

        view.findViewById<View>(ViewIds.createHolidayConfirmationToolbar).addScrollElevation(
            view.findViewById<ScrollView>(ViewIds.scrollableContent)
        )

        // Click handlers
        view
                .findViewById<FrameLayout>(ViewIds.substituationEmployeeLayout)
                .findViewById<FrameLayout>(ViewIds.editLayout).setClickListenerWithFeedback(click = {
                presenter.openSelectEmployeeScreen()
            })

        // The edit icon in the employee card and this button both open the same selection screen.
        view
                .findViewById<View>(ViewIds.selectSubstituteEmployeeButton).setClickListenerWithFeedback(click = {
                presenter.openSelectEmployeeScreen()
            })

        // The take and confirm buttons run the same submission; setAdvanceDaysModeEnabled decides
        // which of the two is visible.
        view.findViewById<View>(ViewIds.takeButton).setClickListenerWithFeedback(click = { prepareFileAndRequestHoliday() })

        view.findViewById<View>(ViewIds.confirmButton).setClickListenerWithFeedback(click = { prepareFileAndRequestHoliday() })

        view.findViewById<View>(ViewIds.downloadButton).setClickListenerWithFeedback(click = { presenter.downloadHolidayTemplate() })

        view.findViewById<View>(ViewIds.appendButton).setClickListenerWithFeedback(click = { createPickPhotoDialog().show() })
    }

    /**
     * Switches only between PRIMARY and SECONDARY; unlike the confirm button, these buttons never
     * get DISABLE mode here.
     */
    private fun setIsActive(button: SSButton, isActive: Boolean) {
        when (isActive) {
            true -> button.setMode(ButtonMode.PRIMARY)
            false -> button.setMode(ButtonMode.SECONDARY)
        }
    }

    /**
     * Inside with(requireView()) a bare resources would refer to the View's, so the fragment's
     * resources and theme are named explicitly.
     */
    @SuppressLint("SetTextI18n")
    override fun updateConfirmationModel(
        confirmationModel: ConfirmationPresentationModel,
    ) = with(requireView()) {
        findViewById<TextView>(ViewIds.holidayPeriodTextView).text =
            confirmationModel.getHolidayPeriodString()
        findViewById<TextView>(ViewIds.durationTextView).text =
            confirmationModel.getDurationInDaysString(this@CreateHolidayConfirmationFragment.resources)
        findViewById<TextView>(ViewIds.restOfHolidayDaysTextView).text =
            confirmationModel.getRestOfHolidayDays(this@CreateHolidayConfirmationFragment.resources)

        // The color depends on the theme; if the fragment has no context, the theme passed is
        // null.
        findViewById<TextView>(ViewIds.restOfHolidayDaysTextView).setTextColor(
            confirmationModel.getRestOfHolidayDaysColor(
                this@CreateHolidayConfirmationFragment.resources,
                this@CreateHolidayConfirmationFragment.context?.theme
            )
        )

        findViewById<SSButton>(ViewIds.takeButton).text =
            confirmationModel.getTakeHolidaysString(this@CreateHolidayConfirmationFragment.resources)
    }

    override fun updateIsConfirmButtonEnabled(isEnabled: Boolean) = with(requireView()) {
        // DISABLE mode is used only when confirmation is not allowed; otherwise the button is
        // PRIMARY.
        findViewById<SSButton>(ViewIds.confirmButton).setMode(
            if (isEnabled) ButtonMode.PRIMARY else ButtonMode.DISABLE
        )
    }

    override fun updateButtonsState(isDownloadActive: Boolean, isAppendActive: Boolean) =
        with(requireView()) {
            setIsActive(findViewById(ViewIds.downloadButton), isDownloadActive)
            setIsActive(findViewById(ViewIds.appendButton), isAppendActive)
        }

    override fun updateSelectSubstituteButtonState(
        state: CreateHolidayConfirmationView.LoadEmployeeState
    ) = with(requireView()) {
        // All three views are hidden first so that exactly one of them is visible after the when,
        // whatever the previous state was.
        findViewById<View>(ViewIds.progressBar).gone()
        findViewById<View>(ViewIds.selectSubstituteEmployeeButton).gone()
        findViewById<View>(ViewIds.substituationEmployeeLayout).gone()

        when (state) {
            CreateHolidayConfirmationView.LoadEmployeeState.EMPLOYEE -> {
                findViewById<View>(ViewIds.substituationEmployeeLayout).visible()
            }
            CreateHolidayConfirmationView.LoadEmployeeState.SELECT_BUTTON -> {
                findViewById<View>(ViewIds.selectSubstituteEmployeeButton).visible()
            }
            CreateHolidayConfirmationView.LoadEmployeeState.LOADING -> {
                findViewById<View>(ViewIds.progressBar).visible()
            }
        }
    }

    override fun updateSubstituteEmployee(employee: ShortEmployeePresentationModel) {
        // The same default avatar is used both while loading and when the image URL fails to load.
        val defaultDrawable = getDrawableCompat(employee.defaultAvatarResId)

        requireView()
            .findViewById<FrameLayout>(ViewIds.substituationEmployeeLayout)
            .findViewById<ShapeableImageView>(ViewIds.avatarImageView)
            .load(employee.imageUrl, imageLoader()) {
                placeholder(defaultDrawable)
                error(defaultDrawable)
            }

        requireView()
            .findViewById<FrameLayout>(ViewIds.substituationEmployeeLayout)
            .findViewById<TextView>(ViewIds.nameTextView).text = employee.fullName

        requireView()
            .findViewById<FrameLayout>(ViewIds.substituationEmployeeLayout)
            .findViewById<TextView>(ViewIds.positionTextView).text = employee.position
    }

    /**
     * Both submit buttons switch to loading together, although only one of them is visible in
     * either mode.
     */
    override fun updateIsTakeHolidayButtonState(isLoading: Boolean) = with(requireView()) {
        findViewById<SSButton>(ViewIds.takeButton).setLoading(isLoading)
        findViewById<SSButton>(ViewIds.confirmButton).setLoading(isLoading)
    }

    override fun setAdvanceDaysModeEnabled(isEnabled: Boolean) {
        // Advance-days mode swaps the take button for the confirm button and shows the
        // advance-days section; turning it off reverses all three.
        if (isEnabled) {
            requireView().apply {
                findViewById<View>(ViewIds.takeButton).gone()
                findViewById<View>(ViewIds.confirmButton).visible()
                findViewById<View>(ViewIds.advanceDaysLayout).visible()
            }
        } else {
            requireView().apply {
                findViewById<View>(ViewIds.takeButton).visible()
                findViewById<View>(ViewIds.confirmButton).gone()
                findViewById<View>(ViewIds.advanceDaysLayout).gone()
            }
        }
    }

    override fun setIsDownloadFileLoading(isLoading: Boolean) {
        requireView().findViewById<SSButton>(ViewIds.downloadButton).setLoading(isLoading)
    }

    override fun showErrorToast(text: TextHolder) {
        // Cancelling first stops toasts from queueing when errors come quickly; the offset comes
        // from the toast_bottom_padding dimension.
        currentToast?.cancel()
        val bottomAppBarElevation = resources.getDimensionPixelOffset(R.dimen.toast_bottom_padding)
        currentToast = showErrorToastAt(text.resolve(requireContext()), yOffset = bottomAppBarElevation)
    }

    /**
     * Shares currentToast with the error toast, so a success toast replaces an error toast that is
     * still showing, and the reverse.
     */
    override fun showSuccessToast(text: TextHolder) {
        currentToast?.cancel()
        val bottomAppBarElevation = resources.getDimensionPixelOffset(R.dimen.toast_bottom_padding)
        currentToast = showSuccessToastAt(text.resolve(requireContext()), yOffset = bottomAppBarElevation)
    }
}
