/*
 * Shows the details step of group chat creation as one RecyclerView: a settings row with the title
 * field, avatar picker and add-participant button, then the selected staff rows, and sometimes a
 * loading row. User actions go to GroupCreationDetailsPresenter: title edits, member removal,
 * avatar picking, create and exit. The presenter sends results back through submitStaffs,
 * updateStaffLimit, titleEmpty and showErrorSnackbar. Selected ids first come from the fragment
 * arguments and later from an activity-level fragment result, and each set is passed to the
 * presenter. The presenter is lateinit, so attachPresenter must run before any use, and it is
 * bound to this view only between onResume and onPause.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import coil.load
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.delegates.SmartStaffListAdapterDelegate
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PredicateDividerDecoration
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.intArgument
import ru.zalvitia.smartstaff.core.utils.extensions.postToMainThread
import ru.zalvitia.smartstaff.core.utils.extensions.stringArrayListArgument
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener
import ru.zalvitia.smartstaff.databinding.FragmentGroupCreationDetailsBinding
import ru.zalvitia.smartstaff.databinding.ItemGroupDetailsCreationSettingsBinding
import ru.zalvitia.smartstaff.databinding.ItemGroupDetailsCreationStaffBinding
import ru.zalvitia.smartstaff.databinding.ItemLoadingBinding
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.GroupLoading
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.IGroupCreationModel
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.SettingsGroupItem
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.StaffGroupItem
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.selectImageLoader

class GroupCreationDetailsFragment :
    BaseFragment(false, ru.zalvitia.smartstaff.R.layout.fragment_group_creation_details), GroupCreationDetailsView,
    AvatarPreviewer {

    /**
     * Ids given to newInstance, or an empty list when the argument is absent; onViewCreated passes
     * them to the presenter.
     */
    private var selectedChatIds by stringArrayListArgument("SelectedIds", arrayListOf())
    /**
     * Participant cap passed to the presenter constructor in attachPresenter; it is 0 when the
     * argument is missing.
     */
    private var limit by intArgument(0, "participants limit")
    private val binding by ViewBindingProperty(this, FragmentGroupCreationDetailsBinding::bind)
    /**
     * Watcher from the latest settings bind, kept so the next bind can remove it before adding its
     * own; otherwise watchers would pile up and send several updateTopicTitle calls per keystroke.
     */
    private var titleTextWatcher: TextWatcher? = null
    private val mAvatarPickerLauncher: ActivityResultLauncher<Intent>? =
        CameraUtils.avatarPickerLauncher(this, this)

    /**
     * Paging callbacks forward each requested offset and limit to the presenter and append a
     * loading row while a portion is pending; the row is removed only when a portion loads without
     * error, so after a failure it stays. Three row kinds are registered, each with its layout id,
     * and viewTypeSelector picks one per model.
     */
    private val groupAdapter by SmartStaffListAdapterDelegate<IGroupCreationModel>().apply {
        setPageSize(20)
        setPrefetchDistance(PREFETCH_DISTANCE)
        this.setOnPortionRequired { offset, limit ->
            presenter.loadColleaguesPortion(offset, limit)
        }
        this.setOnPortionLoading { offset, limit ->
            displayParticipantsLoading()
        }
        this.setOnPortionLoaded { error, offset, limit ->
            if (error == null) {
                hideParticipantsLoading()
            }
        }

        registerViewHolder(
            ru.zalvitia.smartstaff.R.layout.item_group_details_creation_settings,
            ru.zalvitia.smartstaff.R.layout.item_group_details_creation_settings,
            ItemGroupDetailsCreationSettingsBinding::bind,
            { binding, model, _, _ -> with(binding as ItemGroupDetailsCreationSettingsBinding) {
                val item = model as SettingsGroupItem
                addressEditText.setText(item.title)
                // Detaching the previous watcher first keeps exactly one listener on the field
                // across rebinds.
                if (titleTextWatcher != null) {
                    addressEditText.removeTextChangedListener(titleTextWatcher)
                }
                // isEmpty is set by titleEmpty after a create attempt with a blank title, so the
                // bind restores the error styling for that row.
                if (item.isEmpty) {
                    val titleRequiredText = getString(ru.zalvitia.smartstaff.R.string.chat_required_field)
                    this.commentTextInputLayout.apply {
                        helperText = titleRequiredText
                        setBoxStrokeColorStateList(
                            requireContext().getColorStateList(ru.zalvitia.smartstaff.R.color.text_input_error_box_stroke)
                        )
                        setHintTextColor(requireContext().getColorStateList(ru.zalvitia.smartstaff.R.color.statusColorTextNotify))
                    }
                }
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
                    // The text is trimmed first, so whitespace-only input such as "  " counts as
                    // blank: the field gets the required hint and error colors, and the presenter
                    // still receives "". Any other text restores normal colors and is sent
                    // trimmed.
                    override fun afterTextChanged(p0: Editable?) {
                        val text = p0.toString().trim()
                        if (text.isBlank()) {
                            commentTextInputLayout.apply {
                                helperText = getString(ru.zalvitia.smartstaff.R.string.chat_required_field)
                                setBoxStrokeColorStateList(
                                    requireContext().getColorStateList(ru.zalvitia.smartstaff.R.color.text_input_error_box_stroke)
                                )
                                setHintTextColor(
                                    requireContext().getColorStateList(
                                        ru.zalvitia.smartstaff.R.color.statusColorTextNotify
                                    )
                                )
                            }
                        } else {
                            commentTextInputLayout.apply {
                                helperText = ""
                                setBoxStrokeColorStateList(
                                    requireContext().getColorStateList(ru.zalvitia.smartstaff.R.color.text_input_box_stroke)
                                )
                                setHintTextColor(
                                    requireContext().getColorStateList(
                                        ru.zalvitia.smartstaff.R.color.textColorPrimary
                                    )
                                )
                                // setPadding takes pixels, so 44 is a raw pixel value, not dp.
                                setPadding(paddingLeft, paddingTop, paddingRight, 44)
                            }
                            // Clearing the flag on the model keeps a later rebind from bringing
                            // the error styling back.
                            item.isEmpty = false
                        }
                        presenter.updateTopicTitle(text)
                    }
                }
                addressEditText.addTextChangedListener(textWatcher)
                titleTextWatcher = textWatcher
                // Focused, the field hints chat_enter_title and the layout floats chat_name;
                // unfocused, the field itself shows chat_name and the layout hint is cleared.
                addressEditText.setOnFocusChangeListener { view, hasFocus ->
                    addressEditText.hint = if (hasFocus) getString(
                        ru.zalvitia.smartstaff.R.string.chat_enter_title
                    ) else getString(ru.zalvitia.smartstaff.R.string.chat_name)
                    commentTextInputLayout.hint = if (hasFocus) getString(ru.zalvitia.smartstaff.R.string.chat_name) else ""
                    if (hasFocus) KeyboardUtils.showKeyboard(view)
                }
                // Without an image the preview and caption keep their layout defaults.
                item.image?.let {
                    chooseImageImageView.load(it, selectImageLoader()) {
                        placeholder(ru.zalvitia.smartstaff.R.drawable.ic_photo_logo)
                        error(ru.zalvitia.smartstaff.R.drawable.ic_photo_logo)
                    }
                    chooseImageTextView.apply {
                        text = getString(ru.zalvitia.smartstaff.R.string.chat_change_image)
                    }
                }
            } },
            SmartStaffListAdapterDelegate.ViewHolderConfig.ViewHolderClick<IGroupCreationModel>(
                R.id.chooseImageLayout to {
                    // When this returns null, no picker starts here; the permission callback in
                    // mRequestAvatarPermissionsLauncher is the other place that launches the
                    // picker.
                    CameraUtils.avatarSelectorIntent(
                        requireActivity(),
                        mRequestAvatarPermissionsLauncher
                    )?.also { mAvatarPickerLauncher?.launch(it) }
                }
            ),
            SmartStaffListAdapterDelegate.ViewHolderConfig.ViewHolderClick<IGroupCreationModel>(
                R.id.addParticipantLayout to { presenter.onAddMemberClick() }
            )
        )

        registerViewHolder(
            ru.zalvitia.smartstaff.R.layout.item_group_details_creation_staff,
            ru.zalvitia.smartstaff.R.layout.item_group_details_creation_staff,
            ItemGroupDetailsCreationStaffBinding::bind,
            { binding, model, _, _ -> with(binding as ItemGroupDetailsCreationStaffBinding) {
                val staff = model as StaffGroupItem
                userNameTextView.text = staff.name
                positionTextView.text = staff.position
                // defaultAvatarResId serves as both placeholder and error image, so a missing or
                // failing URL shows the default avatar.
                avatarImageView.load(staff.imageUrl, selectImageLoader()) {
                    placeholder(staff.defaultAvatarResId)
                    error(staff.defaultAvatarResId)
                }
            } },
            SmartStaffListAdapterDelegate.ViewHolderConfig.ViewHolderClick<IGroupCreationModel>(
                R.id.removeStaffImageView to { staff -> presenter.removeColleague(staff) }
            )
        )

        // The loading row has no data, so its bind does nothing.
        registerViewHolder(
            ru.zalvitia.smartstaff.R.layout.item_loading,
            ru.zalvitia.smartstaff.R.layout.item_loading,
            ItemLoadingBinding::bind,
            { _, _, _, _ -> }
        )

        viewTypeSelector = { it.itemViewType }
    }

    /**
     * Registered in a property initializer, during construction, because the Activity Result API
     * requires registration before the fragment is created. The picker opens only when every
     * requested permission was granted; any denial does nothing.
     */
    private val mRequestAvatarPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.all { it.value }) {
            val avatarSelectorIntent = activity?.let { CameraUtils.avatarSelectorIntent(it, null) }
            avatarSelectorIntent?.let { mAvatarPickerLauncher?.launch(it) }
        }
    }

    /**
     * The guard keeps overlapping portion requests from adding a second loading row at the end.
     */
    private fun displayParticipantsLoading() {
        val currentList = groupAdapter.currentList
        if (currentList.any { it is GroupLoading }) return

        val loadingParticipants = currentList + GroupLoading
        groupAdapter.submitList(loadingParticipants)
    }

    /**
     * Removes every GroupLoading entry, not only the last one.
     */
    private fun hideParticipantsLoading() {
        val currentList = groupAdapter.currentList
        val listWithoutLoading = currentList.filter { it !is GroupLoading }
        groupAdapter.submitList(listWithoutLoading)
    }

    private lateinit var presenter: GroupCreationDetailsPresenter

    override fun attachPresenter() {
        // Created only once, so repeated attach calls keep the same presenter; limit is read only
        // at that moment.
        if (!::presenter.isInitialized) presenter = GroupCreationDetailsPresenter(limit)
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hideKeyboard()
        }
    }

    /**
     * Unbinding on pause means view callbacks reach the fragment only while it is resumed.
     */
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            groupRecycler.apply {
                adapter = groupAdapter
                // shouldKeep skips the last position, so no divider is drawn under the final row;
                // dpToPx(72) indents the dividers.
                addItemDecoration(
                    PredicateDividerDecoration(
                        context = requireContext(),
                        leftOffset = dpToPx(72),
                        shouldKeep = { position -> position != adapter!!.itemCount - 1 },
                    )
                )
            }
            createChatButton.setClickListenerWithFeedback {
                // The button stays in its loading state until something resets it, for example
                // titleEmpty.
                createChatButton.setLoading(true)
                presenter.createGroup()
            }
            groupChatToolbar.setNavigationClickListener {
                presenter.exit()
            }
        }
        // Runs on every view creation, so a recreated view sends the argument ids to the presenter
        // again.
        presenter.submitSelectedColleaguesChatIds(selectedChatIds)
        // The listener sits on the activity's fragment manager and is tied to viewLifecycleOwner,
        // so it is removed when the view is destroyed.
        setSelectedUserFragmentResultListener()
    }

    override fun submitStaffs(items: List<IGroupCreationModel>) {
        // After the list commits, decorations are invalidated on a posted call because the last
        // position, which has no divider, may have moved.
        groupAdapter.submitList(items) {
            postToMainThread(binding.groupRecycler::invalidateItemDecorations)
        }
    }

    private fun setSelectedUserFragmentResultListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "DELETE_TOPIC_KEY",
            viewLifecycleOwner,
            ::onSelectedUserResult
        )
    }

    private fun onSelectedUserResult(
        requestKey: String,
        result: Bundle,
    ) {
        // A result without this key leaves the presenter untouched; toList passes the ids as a
        // plain List.
        result.getStringArrayList("SELECTION_GROUP_CREATION")?.let { selectedChatIds ->
            presenter.submitSelectedColleaguesChatIds(selectedChatIds.toList())
        }
    }

    override fun updateStaffLimit(
        currentSelectedCount: Int,
        limit: Int,
    ) {
        // For example, 3 and 10 fill the template's two placeholders in that order.
        binding.groupChatToolbar.subtitle = getString(
            ru.zalvitia.smartstaff.R.string.chat_group_chat_limit_template,
            currentSelectedCount,
            limit
        )
    }

    override fun showAvatarPreview(args: Bundle) {
        if (args == null) return
        // The avatar bundle is handed to the presenter, which opens the image screen.
        presenter.openImageScreen(args)
    }

    override fun showErrorSnackbar(error: AppError) {
        // When the error has no message, the generic server error text is shown instead.
        SnackbarUtils.showSnackbar(
            requireView(),
            error.message
                ?: getString(ru.zalvitia.smartstaff.R.string.layout_error_server_exception_description)
        )
    }

    /**
     * Expects the settings item at index 0 and throws ClassCastException otherwise. The model is
     * changed in place, so list diffing would not see it; notifyItemChanged(0) forces a rebind
     * that shows the required-field styling and an empty title.
     */
    override fun titleEmpty() {
        binding.createChatButton.setLoading(false)
        (groupAdapter.currentList[0] as SettingsGroupItem).isEmpty = true
        (groupAdapter.currentList[0] as SettingsGroupItem).title = ""
        groupAdapter.notifyItemChanged(0)
    }

    companion object {
        /**
         * Forwarded to the adapter delegate's setPrefetchDistance; it sits beside a page size of
         * 20.
         */
        private const val PREFETCH_DISTANCE = 15

        /**
         * Both values are written through the argument delegates before the fragment is attached;
         * the list is copied into an ArrayList for the string-list argument.
         */
        fun newInstance(
            staffIds: List<String>,
            participantsLimit: Int,
        ) = GroupCreationDetailsFragment().also {
            it.selectedChatIds = ArrayList(staffIds)
            it.limit = participantsLimit
        }
    }
}
