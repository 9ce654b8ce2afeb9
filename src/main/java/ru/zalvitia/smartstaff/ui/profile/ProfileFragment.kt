/*
 * Shows the user's profile screen: a header with avatar, name, position and action buttons, and a
 * news feed in a bottom sheet with search, filters, sorting and paging. The fragment is the
 * passive view of ProfilePresenter. It is bound in onResume and unbound in onPause, and it
 * forwards clicks and dialog callbacks to the presenter. The presenter drives the screen back
 * through ProfileView methods such as updateState, updateUser and updateNews. Changing the avatar
 * runs through a popup menu, a runtime permission request, a camera or gallery activity, and a
 * decoded Bitmap passed to presenter.setUserPhoto. Deleting it goes through a confirmation dialog
 * that ends in setUserPhoto(null).
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.core.ui.PresenterView
import app.mvp.Presenter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.localdb.Product
import app.navigation.RouterHolder
import coil.load
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import presentation.PersonButtonPresentationModel
import presentation.UserEntity
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.PagingConfig
import ru.zalvitia.smartstaff.core.customview.paging.LoadType
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.BottomSheetBehavior
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.getBottomSheetBehavior
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.showOverlay
import ru.zalvitia.smartstaff.core.utils.delegates.BottomSheetBehaviorHolder
import ru.zalvitia.smartstaff.core.utils.delegates.BottomSheetMeasureDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.DefaultErrorViewableDelegate
import ru.zalvitia.smartstaff.core.utils.delegates.ErrorViewable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.expandTouchArea
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.matchHeightWhenLaidOut
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentProfileBinding
import ru.zalvitia.smartstaff.core.ui.viewBinding
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.action_items.adapters.PersonButtonsAdapter
import ru.zalvitia.smartstaff.ui.app_activity.AppActivity
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.ui.colleague.dialogs.VaccinatedDialog
import ru.zalvitia.smartstaff.ui.profile.ProfileView.State
import ru.zalvitia.smartstaff.ui.profile.adapters.NewsRecyclerAdapter
import ru.zalvitia.smartstaff.ui.profile.dialogs.choose_product.ChooseProductDialog
import ru.zalvitia.smartstaff.ui.profile.dialogs.news.NewsFiltersDialog
import ru.zalvitia.smartstaff.ui.profile.dialogs.news.NewsSortDialog
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsFilters
import ru.zalvitia.smartstaff.ui.profile.models.NewsSorting
import ru.zalvitia.smartstaff.ui.review.ReviewBottomSheetDialog
import ru.zalvitia.smartstaff.ui.settings.ChooseOptionsPopupWindow
import ru.zalvitia.smartstaff.ui.settings.ChooseOptionsPopupWindow.Option
import ru.zalvitia.smartstaff.ui.tabs.OnTabReselectedListener
import ru.zalvitia.smartstaff.ui.tabs.TabsFragment
import ru.zalvitia.smartstaff.utils.FaceCenterCropTransformation
import ru.zalvitia.smartstaff.utils.NotificationPermissionHelper
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.selectImageLoader
import ui.touch.OutsideTouchHandler

@Suppress("TooManyFunctions", "EmptyFunctionBlock")
class ProfileFragment :
    BaseFragment(
        layoutId = R.layout.fragment_profile,
    ),
    ProfileView,
    OnTabReselectedListener,
    ChooseProductDialog.ChooseProductDialogListener,
    NewsFiltersDialog.FiltersChangedListener,
    NewsSortDialog.SortingChangedListener,
    ConfirmationListener {

    /**
     * Bound to the fragment's view, so every member below that reads binding needs the view to
     * exist.
     */
    internal val binding by viewBinding(FragmentProfileBinding::bind)

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    /**
     * Set by attachPresenter only when not yet initialized, so repeated calls keep one instance.
     * It must be set before onViewCreated, which passes it into click-function objects and
     * adapters; otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ProfilePresenter

    /**
     * Nullable and accessed with ?., so renderPersonButtons and renderProfileButtons do nothing
     * until onViewCreated has created the adapter.
     */
    private var adapterPersonButtons: PersonButtonsAdapter? = null

    /**
     * Replaced wholesale by updateMenu, which also applies it to both toolbars.
     */
    override var menuState: ProfileMenuState = ProfileMenuState()

    /**
     * Read from resources on every access; showSnackbar uses it to lift the snackbar above the
     * bottom navigation.
     */
    private val bottomNavigationOffset: Int
        get() = resources.getDimensionPixelOffset(R.dimen.toast_offset_bottom_navigation)

    /**
     * Absolute path of the file the camera app writes into. createImageFile sets it just before
     * the capture intent is launched, and takePictureResult reads it when the result arrives. It
     * is a plain field and is not saved to any Bundle here.
     */
    private var currentPhotoPath: String? = null

    /**
     * True when the last user given to updateUser had a non-blank imageUrl. It decides whether the
     * avatar popup offers view and delete options or just a cancel entry.
     */
    private var hasAvatar: Boolean = false

    /**
     * Casts the adapter installed in onViewCreated; reading it before then, or with another
     * adapter type, throws.
     */
    private val newsAdapter: NewsRecyclerAdapter
        get() = binding.newsBinding.newsRecycler.adapter as NewsRecyclerAdapter

    /**
     * Registered as a property initializer, that is, during construction, which is before onCreate
     * as the Activity Result API requires.
     */
    private val pickPhotoGalleryResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing Uri, or a decode failure (where getBitmapFromUri has already shown the
                // error snackbar), ends the callback without calling the presenter.
                result.data?.data?.let { dataUri ->
                    getBitmapFromUri(dataUri)
                        ?.let { bitmap ->
                            presenter.setUserPhoto(bitmap)
                        }
                        ?: return@registerForActivityResult
                }
            }
        }

    private val takePictureResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // With EXTRA_OUTPUT the camera app writes the image to the prepared file instead
                // of returning it in result.data, so only the stored path is used. A null path
                // means this instance never ran createImageFile, and an error snackbar is shown
                // instead.
                if (currentPhotoPath != null) {
                    val bitmap = provideBitmapFromCamera()
                    presenter.setUserPhoto(bitmap)
                } else {
                    SnackbarUtils.showSnackbar(
                        requireView(), getString(R.string.profile_error_opening_image)
                    )
                }
            }
        }

    /**
     * Assigned in onAttach by registerActivityResultLaunchers. The granted/denied result goes to
     * onGalleryPermissionResult.
     */
    private lateinit var requestPermissionAndPickPhotoGalleryResult: ActivityResultLauncher<String>

    /**
     * Assigned alongside the gallery launcher in onAttach; its result goes to
     * onCameraPermissionResult.
     */
    lateinit var requestPermissionAndTakePictureResult: ActivityResultLauncher<String>

    /**
     * Created at the start of onViewCreated; updateState calls hideError on it, so updateState
     * must not run before the view is set up.
     */
    private lateinit var errorViewableDelegate: ErrorViewable

    /**
     * Maps the EXIF orientation of the captured file to an angle: ROTATE_90 gives 90, ROTATE_180
     * gives 180, ROTATE_270 gives 270, and any other value, including a missing tag, gives 0. It
     * then decodes the file and lets presenter.getTexture apply that angle. The !! relies on the
     * caller having checked currentPhotoPath.
     */
    private fun provideBitmapFromCamera(): Bitmap {
        val exif = ExifInterface(currentPhotoPath!!)
        // Rotation angle from the EXIF orientation tag
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val angle = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
        return BitmapFactory.decodeFile(currentPhotoPath).let {
            presenter.getTexture(it, angle)
        }
    }

    /**
     * Decodes a picked image. API 28 and above use ImageDecoder; older versions fall back to
     * MediaStore.Images.Media.getBitmap. Any exception is logged and shown as a snackbar, and the
     * method then returns null.
     */
    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        return runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(requireContext().contentResolver, uri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uri)
            }
        }.onFailure { throwable ->
            logError(throwable)
            SnackbarUtils.showSnackbar(
                requireView(), getString(R.string.profile_error_opening_image)
            )
        }.getOrNull()
    }

    /**
     * On denial, a non-cancelable alert is shown. Its text names the photos-and-videos permission
     * on API 33 and above and the storage permission below, matching what
     * launchPickPhotoGalleryResult requested.
     */
    private fun onGalleryPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            pickPhotoGallery()
        } else {
            val errorString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                R.string.profile_require_photo_and_video_permission_for_photo_selection
            } else {
                R.string.profile_require_memory_permission_for_photo_selection
            }
            createPermissionDialog(getString(errorString)).show()
        }
    }

    private fun launchPickPhotoGalleryResult() {
        // API 33 (TIRAMISU) introduced READ_MEDIA_IMAGES for image access; earlier versions need
        // READ_EXTERNAL_STORAGE.
        val permissionToRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.Manifest.permission.READ_MEDIA_IMAGES
        } else {
            android.Manifest.permission.READ_EXTERNAL_STORAGE
        }
        requestPermissionAndPickPhotoGalleryResult.launch(permissionToRequest)
    }

    private fun pickPhotoGallery() {
        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }
        val pickIntent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }

        val chooserIntent = Intent.createChooser(
            getContentIntent, getString(R.string.profile_choose_photo)
        ).apply {
            putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
        }

        pickPhotoGalleryResult.launch(chooserIntent)
    }

    /**
     * Builds a name such as JPEG_ followed by the yyyyMMdd_HHmmss timestamp and a trailing
     * underscore. createTempFile then appends a generated number and .jpg, so two captures in the
     * same second still get distinct files. If getExternalFilesDir returns null, createTempFile
     * uses the system temp directory. As a side effect, the method records the path in
     * currentPhotoPath.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat(
            DATE_FORMAT, Locale.getDefault()
        ).format(Date())
        val imageFileName = JPEG_NAME_PREFIX + timeStamp + IMAGE_NAME_POSTFIX
        val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val image = File.createTempFile(
            imageFileName, JPEG_FORMAT_POSTFIX, storageDir
        )

        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * On denial, shows the non-cancelable permission alert instead of opening the camera.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            takePicture()
        } else {
            createPermissionDialog(getString(R.string.profile_requires_camera_permission_for_photo)).show()
        }
    }

    private fun launchTakePictureResult() {
        requestPermissionAndTakePictureResult.launch(android.Manifest.permission.CAMERA)
    }

    /**
     * Does nothing when the view has no BottomSheetBehavior; otherwise the delegate sizes the
     * sheet against linearLayout and recyclerPersonButtons.
     */
    private fun measureBottomSheet(view: ViewGroup) {
        getBottomSheetBehavior(view)?.let { sheetBehavior ->
            BottomSheetMeasureDelegate.measure(
                behaviorHolder = BottomSheetBehaviorHolder(sheetBehavior),
                rootView = binding.linearLayout,
                targetView = binding.recyclerPersonButtons
            )
        }
    }

    /**
     * Non-cancelable, so the only way out is the OK button, which cancels the dialog.
     */
    private fun createPermissionDialog(message: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle(getString(R.string.profile_dialog_alert_title_permission))
        alertDialog.setMessage(message)
        alertDialog.setCancelable(false)
        alertDialog.setNegativeButton(getString(R.string.profile_dialog_alert_button_ok)) { dialog, _ ->
            dialog.cancel()
        }
        return alertDialog.create()
    }

    /**
     * Touch coordinates are relative to the avatar view and become the popup's offset from it.
     */
    private fun onAvatarImageClicked(motionEvent: MotionEvent) {
        showPhotoPopup(motionEvent.x to motionEvent.y)
        presenter.addAnalyticEvent("avatar")
    }

    /**
     * The dialog's result returns through the ConfirmationListener methods of this fragment; its
     * first button reaches onClickBtnDialog, which removes the photo.
     */
    private fun showDeleteAvatarDialog() {
        val title = getString(R.string.profile_delete_photo_title)
        val description = getString(R.string.profile_delete_photo_description)
        ConfirmationDialog.newInstance(
            manager = childFragmentManager,
            title = title,
            message = description,
            btnText = getString(R.string.common_delete),
            btnColor = getColor(R.color.red),
        )
    }

    /**
     * With an avatar the options are, in order, view, change and delete; without one they are
     * change and cancel. needClearOverlay stays true for every choice except change. In that case
     * the dim overlay is kept for the second popup, which clears it when it is dismissed.
     */
    private fun showPhotoPopup(coordinate: Pair<Float, Float>) {
        var needClearOverlay = true

        val onChangePhotoClicked = {
            needClearOverlay = false
            showChangePhotoPopup(coordinate)
        }
        val changePhotoOption = Option(
            title = getString(R.string.profile_change_photo),
            action = onChangePhotoClicked
        )
        val options = mutableListOf(changePhotoOption)

        if (hasAvatar) {
            val seePhotoOption = Option(
                title = getString(R.string.profile_see_photo),
                action = {
                    presenter.onOpenPhotoViewer()
                }
            )
            options.add(0, seePhotoOption)

            val deletePhotoOption = Option(
                title = getString(R.string.profile_delete_photo),
                action = ::showDeleteAvatarDialog,
                textColor = R.color.statusColorFillError
            )
            options.add(deletePhotoOption)
        } else {
            val closeOption = Option(
                title = getString(R.string.common_cancel_2),
                action = { }
            )
            options.add(closeOption)
        }

        val popupWindow = ChooseOptionsPopupWindow.create(
            requireContext(), options,
            popupLayoutId = R.layout.popup_choose_secound,
            itemLayoutId = R.layout.item_option_secound
        )
        popupWindow.showAsDropDown(binding.profileAvatarImageView, coordinate)

        popupWindow.onDismissListener {
            if (needClearOverlay) {
                (requireActivity().window.decorView.rootView as ViewGroup).overlay.clear()
            }
        }
        // The overlay is drawn after the popup is shown; dismissing the popup clears it through
        // the listener above.
        showOverlay(requireActivity().window.decorView.rootView as ViewGroup)
    }

    /**
     * Offers camera or gallery at the same coordinate. Each choice starts with a permission
     * request, not with the activity itself. Dismissing this popup always clears the overlay left
     * by showPhotoPopup.
     */
    internal fun showChangePhotoPopup(coordinate: Pair<Float, Float>) {
        val options = listOf(
            Option(
                title = getString(R.string.profile_camera_photo),
                action = ::launchTakePictureResult
            ), Option(
                title = getString(R.string.profile_gallery_photo),
                action = ::launchPickPhotoGalleryResult
            )
        )

        val popupWindow = ChooseOptionsPopupWindow.create(
            requireContext(), options,
            popupLayoutId = R.layout.popup_choose_secound,
            itemLayoutId = R.layout.item_option_secound
        )
        popupWindow.showAsDropDown(binding.profileAvatarImageView, coordinate)

        popupWindow.onDismissListener {
            (requireActivity().window.decorView.rootView as ViewGroup).overlay.clear()
        }
    }

    private fun setupNewsSearchFocusListener() = with(binding.newsBinding) {
        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the search field expands the news sheet so the field and results are
                // not hidden behind the keyboard.
                val bottomSheet = getBottomSheetBehavior(root)
                bottomSheet?.setState(BottomSheetBehavior.STATE_EXPANDED)
                KeyboardUtils.showKeyboard(searchEditText)
            } else {
                KeyboardUtils.hideKeyboard(searchEditText)
            }
        }

        // The touch handler is attached to the root layout and receives the search field.
        binding.linearLayout.setTouchCallback(OutsideTouchHandler(searchEditText))
    }

    private fun setupSearchListeners() = with(binding.newsBinding) {
        searchButton.setClickListenerWithFeedback { presenter.onNewsSearchClicked() }
        cancelButton.setClickListenerWithFeedback { presenter.onNewsSearchCancelClicked() }
        filterButton.setClickListenerWithFeedback { presenter.onNewsFiltersClicked() }
        sortButton.setClickListenerWithFeedback { presenter.onNewsSortClicked() }
        // afterTextChanged forwards every edit, including clearing to empty, to the presenter; the
        // other two callbacks are left empty.
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                presenter.onSearchTextChanged(p0.toString())
                // The clear button is shown only while there is text to clear.
                if (p0!!.isNotEmpty()) {
                    clearTextButton.visible()
                } else {
                    clearTextButton.gone()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // Clearing the text fires afterTextChanged, which sends the empty string to the presenter
        // and hides this button.
        clearTextButton.setClickListenerWithFeedback { searchEditText.text?.clear() }
    }

    /**
     * Prepares the output file first, so currentPhotoPath is set before the camera result can
     * arrive.
     */
    private fun takePicture() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file: File = createImageFile()
        // The camera app receives a content Uri rather than a path. getUriForFile throws
        // IllegalArgumentException if no FileProvider with this authority covers the file's
        // directory.
        val imageUri = FileProvider.getUriForFile(
            requireContext(), "ru.zalvitia.smartstaff.provider", file
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        takePictureResult.launch(takePictureIntent)
    }

    override fun attachPresenter() {
        if (!this::presenter.isInitialized) {
            presenter = ProfilePresenter()
        }
    }

    /**
     * Swaps the default header group for the search group. When opening, the clear button reflects
     * any text already entered and the keyboard is shown. When closing, the clear button is hidden
     * along with the keyboard, but the text is kept.
     */
    override fun changeNewsSearchVisibility(isVisible: Boolean) = with(binding.newsBinding) {
        if (isVisible) {
            defaultGroup.gone()
            searchGroup.visible()
            searchEditText.requestFocus()
            if (!searchEditText.text.isNullOrEmpty()) {
                clearTextButton.visible()
            } else {
                clearTextButton.gone()
            }
            KeyboardUtils.showKeyboard(searchEditText)
        } else {
            defaultGroup.visible()
            searchGroup.gone()
            clearTextButton.gone()
            KeyboardUtils.hideKeyboard(searchEditText)
        }
    }

    override fun checkNotificationPermission() {
        with(NotificationPermissionHelper) {
            requireActivity().checkNotificationsEnabled(TAG, false)
        }
    }

    /**
     * Converts the news list's scroll position into a Flow of LoadType signals, which the
     * presenter uses to load further pages.
     */
    override fun getPagingListener(pagingConfig: PagingConfig): Flow<LoadType> {
        return binding.newsBinding.newsRecycler.getPagingListener(pagingConfig)
    }

    /**
     * Registration happens here because launchers must be registered before the fragment reaches
     * onCreate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerActivityResultLaunchers()
    }

    /**
     * confirmCode and extra are not examined, so any first-button click from a ConfirmationDialog
     * reporting to this fragment removes the photo.
     */
    override fun onClickBtnDialog(
        confirmCode: Int,
        extra: Bundle?,
    ) {
        presenter.setUserPhoto(null)
    }

    override fun onClickSecondBtnDialog(
        confirmCode: Int,
        extra: Bundle?,
    ) {
    }

    override fun onClickThirdBtnDialog(
        confirmCode: Int,
        extra: Bundle?,
    ) {
    }

    override fun onFiltersChanged(filterType: NewsFilters, openedFilterDialog: Boolean) {
        presenter.onFiltersChanged(filterType, openedFilterDialog)
    }

    /**
     * Reloads the profile data every time the fragment becomes visible.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        presenter.loadData()
    }

    /**
     * Paired with bind in onResume, so this view is attached to the presenter only for the resumed
     * period.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onProductChosen(product: Product) {
        presenter.onProductChosen(product)
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    /**
     * Posts an empty Bundle under FRAGMENT_RESULT_KEY_PROFILE_SCREEN_OPENED; only listeners
     * registered on the parent fragment manager for that key receive it.
     */
    override fun onScreenOpened() {
        parentFragmentManager.setFragmentResult(
            FRAGMENT_RESULT_KEY_PROFILE_SCREEN_OPENED, bundleOf()
        )
    }

    override fun onSortingChanged(sort: NewsSorting) {
        presenter.onSortingChanged(sort)
    }

    override fun onTabReselected(isTabClicked: Boolean) {
        // The lifecycle check keeps a reselect from scrolling while the fragment is not resumed.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            binding.newsBinding.newsRecycler.scrollToPosition(0)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Created first because updateState and its retry both depend on it. The retry reloads
            // without the refresh flag.
            errorViewableDelegate = DefaultErrorViewableDelegate(
                errorContainer = linearLayout,
                onRefreshListener = { presenter.loadData() }
            )
            newsBinding.apply {
                newsRecycler.apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    // Each click handler object receives the presenter instance itself, so the
                    // presenter must already be initialized here.
                    adapter = NewsRecyclerAdapter(
                        context = requireContext(),
                        onNewsItemClicked = NewsArticleClickFunction(presenter),
                        onLikeClicked = LikeItemClickFunction(presenter),
                        onCommentClicked = CommentClickFunction(presenter),
                        onRetryClicked = LoadAppendNewsFunction(presenter),
                    )
                }
            }

            // A pull-to-refresh reloads with isRefresh = true, which is distinct from the plain
            // loadData used on visibility and error retry.
            refreshLayout.setOnRefreshListener { presenter.loadData(isRefresh = true) }

            // The content and no-content toolbars are wired identically, because updateState shows
            // one or the other depending on the state.
            binding.profileContentToolbar.setNavigationOnDebouncedClickListener {
                presenter.profileClick()
            }

            binding.profileContentToolbar.setNotificationsOnDebouncedClickListener {
                presenter.notificationClick()
            }

            binding.profileNoContentToolbar.setNavigationOnDebouncedClickListener {
                presenter.profileClick()
            }

            binding.profileNoContentToolbar.setNotificationsOnDebouncedClickListener {
                presenter.notificationClick()
            }

            recyclerPersonButtons.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

            adapterPersonButtons = PersonButtonsAdapter(PersonButtonClickFunction(presenter))

            recyclerPersonButtons.adapter = adapterPersonButtons

            // The popup opens on ACTION_DOWN so the touch coordinates are known. Returning false
            // leaves the event unconsumed for the view's own handling.
            profileAvatarImageView.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    onAvatarImageClicked(motionEvent)
                }
                false
            }

            val bottomSheet = getBottomSheetBehavior(newsBinding.root)
            bottomSheet?.let { sheetBehavior ->
                sheetBehavior.addBottomSheetCallback(
                    object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            // Pull-to-refresh only while the news sheet is collapsed
                            refreshLayout.isEnabled = newState == BottomSheetBehavior.STATE_COLLAPSED
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    }
                )
            }

            // The content toolbar takes the height of the news sheet's root once laid out.
            binding.profileContentToolbar.matchHeightWhenLaidOut(newsBinding.root)

            measureBottomSheet(newsBinding.root)

            // Enlarges the tappable area of the small vaccination icon by 4 dp.
            vaccinatedImageView.expandTouchArea(4.dpToPx())
            vaccinatedImageView.setClickListenerWithFeedback {
                presenter.onVaccinatedClick()
            }

            setupSearchListeners()
            setupNewsSearchFocusListener()
        }
    }

    /**
     * The product list is not used. Navigation to the products screen happens only when the
     * activity's current fragment is TabsFragment; otherwise the call does nothing.
     */
    override fun openChooseMyProductDialog(products: List<Product>) {
        val currentFragment = (requireActivity() as AppActivity).requireCurrentFragment()
        if (currentFragment is TabsFragment) {
            RouterHolder.router.navigateTo(Screens.ProductsScreen())
        }
    }

    override fun openVaccinatedDialog(name: String, gender: String) {
        VaccinatedDialog.show(childFragmentManager, name, gender)
    }

    /**
     * renderPersonButtons and renderProfileButtons both submit to the same adapter, so whichever
     * runs last decides the buttons shown.
     */
    override fun renderPersonButtons(personButtons: List<PersonButtonPresentationModel>) {
        adapterPersonButtons?.submitList(personButtons)
    }

    override fun renderProfileButtons(personButtons: List<PersonButtonPresentationModel>) {
        adapterPersonButtons?.submitList(personButtons)
    }

    /**
     * A null animator turns off item change animations in the news list.
     */
    override fun setIsProfileRecyclerViewAnimationEnabled(isEnabled: Boolean) {
        binding.newsBinding.newsRecycler.itemAnimator =
            if (isEnabled) DefaultItemAnimator() else null
    }

    override fun showAppReviewDialog() {
        // Runs in lifecycleScope, so the coroutine is cancelled if the fragment's lifecycle is
        // destroyed first.
        lifecycleScope.launch {
            ReviewBottomSheetDialog.showIfNeeded(
                fragmentManager = childFragmentManager,
                activity = requireActivity(),
                nameOfAction = "changeAvatar",
                false,
            )
        }
    }

    override fun showNewsFiltersDialog(filter: NewsFilters) {
        NewsFiltersDialog.newInstance(filter)
            .show(childFragmentManager, "filter")
    }

    override fun showNewsSortingDialog(sort: NewsSorting) {
        NewsSortDialog.newInstance(sort)
            .show(childFragmentManager, "sort")
    }

    /**
     * The message is resolved from the error's descriptionHolder against the current context.
     */
    override fun showSnackbar(error: AppError) {
        SnackbarUtils.showSnackbar(
            view = requireView(),
            message = error.descriptionHolder.resolve(requireContext()),
            bottomNavigationOffset
        )
    }

    override fun showUpdateAvailable() {
    }

    override fun updateArticleByPosition(position: Int) {
        // Rebinds only the article at that adapter position, for example after a like toggle.
        newsAdapter.notifyItemChanged(position)
    }

    override fun updateMenu(menuState: ProfileMenuState) {
        this.menuState = menuState

        val backButtonVisibility = menuState.backButtonVisibility
        binding.profileContentToolbar.changeProfileButtonVisibility(backButtonVisibility)
        binding.profileNoContentToolbar.changeProfileButtonVisibility(backButtonVisibility)
    }

    override fun updateNews(
        news: List<INewsItem>,
        searchText: String,
        shouldScrollToTop: Boolean
    ) {
        // The callback runs after the adapter has applied the new list, so the scroll to the top
        // sees the new items.
        newsAdapter.setNews(
            news = news,
            searchText = searchText,
            updateListCallback = {
                if (shouldScrollToTop) {
                    binding.newsBinding.newsRecycler.scrollToPosition(0)
                }
            }
        )
    }

    override fun updateNotificationsCount(count: Int) {
        // Both toolbars are kept in step because either one may be visible.
        binding.profileContentToolbar.setNotificationCount(count)
        binding.profileNoContentToolbar.setNotificationCount(count)
    }

    override fun updateRefreshLayoutState(isActive: Boolean) {
        binding.refreshLayout.isRefreshing = isActive
    }

    /**
     * First hides every state-dependent view and the error, then shows only what the state needs.
     * For example, LoadingAvatar ends with the refresh layout and avatar shimmer visible and the
     * avatar image invisible, while Error shows only the error container and the no-content
     * toolbar.
     */
    override fun updateState(state: State, isNewYear: Boolean) = with(binding) {
        loadingLayout.gone()
        shimmerAvatar.root.gone()
        refreshLayout.gone()
        snowFallAnimationView.gone()
        newYearCatAnimationView.gone()
        profileNoContentToolbar.gone()
        errorViewableDelegate.hideError()

        if (isNewYear) {
            newYearCatAnimationView.visible()
        }
        // The plain background is reset each time; the LoadingAvatar and Success branch then
        // replaces it with the half-transparent blue drawable.
        val backgroundColor = ResourcesCompat.getColor(resources, R.color.background, requireContext().theme)
        linearLayout.setBackgroundColor(backgroundColor)
        when (state) {
            State.LoadingAvatar,
            State.Success -> {
                refreshLayout.visible()
                linearLayout.setBackgroundResource(R.drawable.bg_half_transparent_blue)
                if (isNewYear) {
                    snowFallAnimationView.visible()
                }
                if (state == State.LoadingAvatar) {
                    shimmerAvatar.root.visible()
                    // invisible rather than gone keeps the avatar's space in the layout while the
                    // shimmer takes its place.
                    profileAvatarImageView.invisible()
                } else {
                    profileAvatarImageView.visible()
                }
            }

            State.Loading -> {
                loadingLayout.visible()
                profileNoContentToolbar.visible()
            }

            is State.Error -> {
                errorViewableDelegate.showError(state.error, null)
                profileNoContentToolbar.visible()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateUser(user: UserEntity) {
        binding.apply {
            fullNameView.text = user.fullNameLines()
            // Position "Dev" with a blank department gives "Dev". A blank position with department
            // "IT" gives "IT". Both filled give "Dev\nIT". Both blank give an empty string.
            positionView.text = when {
                user.position.isBlank() || user.department.isNotBlank() -> {
                    if (user.position.isBlank() && user.department.isNotBlank()) {
                        user.department
                    } else if (user.position.isNotBlank() && user.department.isNotBlank()) {
                        user.position.plus("\n").plus(user.department)
                    } else {
                        ""
                    }
                }

                else -> user.position
            }
            // Falls back to the company when the product name is empty.
            productBlock.productName.text =
                user.productName.ifEmpty { user.company }
        }

        // The gender-based default avatar serves as both placeholder and error image, so a blank
        // or failing imageUrl still shows a picture.
        val defaultAvatar =
            DefaultAvatarDelegate.getDefaultAvatarDrawableIdByGender(user.gender)
        binding.profileAvatarImageView.load(user.imageUrl, selectImageLoader()) {
            placeholder(defaultAvatar)
            error(defaultAvatar)
            transformations(FaceCenterCropTransformation(context = requireContext()))
        }
        // Updated after the load starts and read by showPhotoPopup the next time the avatar is
        // touched.
        hasAvatar = user.imageUrl.isNotBlank()

        if (user.isVaccinated) {
            binding.vaccinatedImageView.visible()
        } else {
            binding.vaccinatedImageView.gone()
        }
    }

    /**
     * Both permission launchers are registered together; each routes its result to the matching
     * on...PermissionResult method.
     */
    private fun registerActivityResultLaunchers() {

        requestPermissionAndPickPhotoGalleryResult =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onGalleryPermissionResult)
        requestPermissionAndTakePictureResult =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onCameraPermissionResult)
    }

    companion object {

        private const val TAG = "ProfileFragment"
        /**
         * SimpleDateFormat pattern for the timestamp part of capture file names, formatted in the
         * default locale.
         */
        private const val DATE_FORMAT = "yyyyMMdd_HHmmss"
        private const val JPEG_NAME_PREFIX = "JPEG_"
        private const val IMAGE_NAME_POSTFIX = "_"
        private const val JPEG_FORMAT_POSTFIX = ".jpg"
        /**
         * Public so parent fragments can listen for the screen-opened result posted by
         * onScreenOpened.
         */
        const val FRAGMENT_RESULT_KEY_PROFILE_SCREEN_OPENED = "profile-screen-opened"

        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }
}
