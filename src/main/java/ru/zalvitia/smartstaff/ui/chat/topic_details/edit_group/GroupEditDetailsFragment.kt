/*
 * Lets the user edit a group chat's title and avatar through a one-row list, then save the
 * changes. The presenter is created once from the topic and title arguments. It is bound only
 * between onResume and onPause, and it pushes rows in through submitStaffs. Each edit of the title
 * row sends the trimmed text to presenter.updateTopicTitle, and titleEmpty rebinds that row in its
 * required-field state. Picking an avatar may first ask for permissions; the picker result comes
 * back through showAvatarPreview to presenter.openImageScreen.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.edit_group

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import ru.zalvitia.smartstaff.databinding.FragmentGroupEditDetailsBinding
import ru.zalvitia.smartstaff.databinding.ItemGroupDetailsCreationSettingsBinding
import coil.load
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.delegates.SmartStaffListAdapterDelegate
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.hideKeyboard
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.IGroupCreationModel
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group.SettingsGroupItem
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details.AvatarPreviewer
import ru.zalvitia.smartstaff.ui.chat.chat_creation.group_creation_details.CameraUtils
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.utils.SnackbarUtils
import ru.zalvitia.smartstaff.utils.selectImageLoader

class GroupEditDetailsFragment :
    BaseFragment(
        layoutId = R.layout.fragment_group_edit_details
    ),
    GroupEditDetailsView,
    AvatarPreviewer {

    /**
     * Assigned only in attachPresenter; any lifecycle call that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: GroupEditDetailsPresenter

    /**
     * Holds the watcher last added to the title field, so a rebind can remove it before adding a
     * new one; without this, watchers would pile up on a recycled EditText and each would fire on
     * every keystroke.
     */
    private var titleTextWatcher: TextWatcher? = null

    /**
     * Both values live in the fragment arguments under "topic" and "title", default to empty, and
     * are filled by newInstance.
     */
    private var topicArgument by stringArgument("topic", "")
    private var titleArgument by stringArgument("title", "")

    private val binding by ViewBindingProperty(this, FragmentGroupEditDetailsBinding::bind)

    override fun attachPresenter() {
        // Keeps an existing presenter when attachPresenter runs again, so its state is not
        // replaced by a fresh instance.
        if (!this::presenter.isInitialized) {
            presenter = GroupEditDetailsPresenter(topicArgument,titleArgument)
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    /**
     * Created in a property initializer, so the result launcher is registered while the fragment
     * is being constructed, which the Activity Result API requires.
     */
    private val mAvatarPickerLauncher: ActivityResultLauncher<Intent>? = CameraUtils.avatarPickerLauncher(fragment = this, previewer = this)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs on both hiding and showing, so a keyboard left open never carries over across the
        // switch.
        hideKeyboard()
    }

    override fun onPause() {
        super.onPause()
        // With onResume, this keeps the presenter attached only while the fragment is in the
        // foreground.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    private val groupAdapter by
        SmartStaffListAdapterDelegate<IGroupCreationModel>().apply {
            // The view type equals the layout id; viewTypeSelector returns each item's
            // itemViewType, so items must report this layout to get this holder.
            registerViewHolder(
                viewType = R.layout.item_group_details_creation_settings,
                layoutRes = R.layout.item_group_details_creation_settings,
                binder = ItemGroupDetailsCreationSettingsBinding::bind,
                onBind = { viewBinding, item, pos, payload ->
                    val binding = viewBinding as ItemGroupDetailsCreationSettingsBinding
                    binding.addressEditText.setText((item as SettingsGroupItem).title)

                    if (titleTextWatcher != null) binding.addressEditText.removeTextChangedListener(titleTextWatcher)


                    if((item as SettingsGroupItem).isEmpty) {
                        // Only sets the error look; this branch never clears it, and only the
                        // watcher below restores normal styling once text is entered.
                        binding.commentTextInputLayout.helperText =
                            getString(R.string.chat_required_field)
                        binding.commentTextInputLayout.setBoxStrokeColorStateList(requireContext().getColorStateList(R.color.text_input_error_box_stroke))
                        binding.commentTextInputLayout.setHintTextColor(requireContext().getColorStateList(R.color.statusColorTextNotify))
                    }

                    titleTextWatcher = object : TextWatcher {
                        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        // Trimmed blank text shows the required-field state. Other text clears the
                        // error, sets bottom padding to 44 raw pixels and drops the item's isEmpty
                        // flag. Either way the presenter gets the trimmed text, e.g. "  Team "
                        // becomes "Team" and "   " becomes "".
                        override fun afterTextChanged(s: Editable?) {
                            if (s.toString().trim().isBlank()) {
                                binding.commentTextInputLayout.helperText =
                                    getString(R.string.chat_required_field)
                                binding.commentTextInputLayout.setBoxStrokeColorStateList(requireContext().getColorStateList(R.color.text_input_error_box_stroke))
                                binding.commentTextInputLayout.setHintTextColor(requireContext().getColorStateList(R.color.statusColorTextNotify))

                            } else {
                                binding.commentTextInputLayout.helperText = ""
                                binding.commentTextInputLayout.setBoxStrokeColorStateList(requireContext().getColorStateList(R.color.text_input_box_stroke))
                                binding.commentTextInputLayout.setHintTextColor(requireContext().getColorStateList(R.color.textColorPrimary))
                                binding.commentTextInputLayout.setPadding(
                                    binding.commentTextInputLayout.paddingLeft,
                                    binding.commentTextInputLayout.paddingTop,
                                    binding.commentTextInputLayout.paddingRight,
                                    44
                                )
                                (item as SettingsGroupItem).isEmpty = false
                            }
                            // Sent on every change, including blank text, so the presenter always
                            // holds the current trimmed title.
                            presenter.updateTopicTitle(s.toString().trim())
                        }
                    }.also {
                        // The same object is stored in titleTextWatcher by the enclosing
                        // assignment, so the next bind can remove it.
                        binding.addressEditText.addTextChangedListener(it)
                    }
                    binding.addressEditText.setOnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) {
                            // While focused, the field shows the enter-title hint and the layout
                            // label shows the name. On losing focus, the field hint becomes the
                            // name and the label is cleared.
                            binding.addressEditText.hint = getString(R.string.chat_enter_title)
                            binding.commentTextInputLayout.hint = getString(R.string.chat_name)
                            KeyboardUtils.showKeyboard(view)
                        } else {
                            binding.addressEditText.hint = getString(R.string.chat_name)
                            binding.commentTextInputLayout.hint = ""
                        }
                    }


                    item.image?.let {
                        // Runs only for a non-null image; the logo is shown both while loading and
                        // on failure, and the caption switches to the change-image text.
                        binding.chooseImageImageView.load(item.image, selectImageLoader()) {
                            placeholder(R.drawable.ic_photo_logo)
                            error(R.drawable.ic_photo_logo)
                        }
                        binding.chooseImageTextView.text = getString(R.string.chat_change_image)
                    }

                    binding.participantsTextView.gone()
                    binding.addParticipantLayout.gone()
                },
                SmartStaffListAdapterDelegate.ViewHolderConfig.ViewHolderClick(
                        R.id.chooseImageLayout to { _: IGroupCreationModel ->
                            val topmostFragment = requireActivity()
                            // The permission launcher is passed so missing permissions can be
                            // requested; when the call returns null, nothing is launched from this
                            // click.
                            CameraUtils.avatarSelectorIntent(
                                activity = topmostFragment,
                                missingPermissionsLauncher = mRequestAvatarPermissionsLauncher,
                            )?.let {
                                mAvatarPickerLauncher?.launch(it)
                            }
                        }
                    )
            )
            viewTypeSelector = { it.itemViewType }
        }


    /**
     * Read from the click lambda above, which only runs after construction, so this field is set
     * by the time it is used.
     */
    private val mRequestAvatarPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        // Open the picker only when every requested permission was granted
        for (entry in result.entries) {
            if (!entry.value) return@registerForActivityResult
        }
        // Skipped if the fragment is detached; a null permission launcher here avoids a second
        // request round.
        activity?.let { activity ->
            CameraUtils.avatarSelectorIntent(
                activity = activity,
                missingPermissionsLauncher = null,
            )?.let {
                mAvatarPickerLauncher?.launch(it)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            groupRecycler.apply {
                // The adapter is attached before presenter.submitSetting runs below, so a list
                // pushed back through submitStaffs has a target.
                adapter = groupAdapter
                layoutManager = LinearLayoutManager(context)
            }

            saveEditChatButton.setClickListenerWithFeedback {
                // The presenter may answer through setLoading, showError or titleEmpty.
                presenter.updateGroup()
            }



            // Обработка нижних вставок текущего фрагмента
            viewLifecycleOwner.lifecycle.addObserver(
                SoftwareKeyboardWindowInsetsObserver(
                    contentLayout = root,
                    rootView = requireActivity().supportFragmentManager.fragments.getOrNull(1)?.view ?: view,
                ),
            )
            // Asks the presenter for the settings rows after the list and insets observer are set
            // up.
            presenter.submitSetting()

            binding.groupChatToolbar.setNavigationClickListener {
                // Toolbar back is handled by the presenter instead of popping the fragment here.
                presenter.exit()
            }
        }
    }

    override fun showError() {
        // Every failure reported through showError gets the same generic server message.
        SnackbarUtils.showSnackbar(binding.root,
            getString(R.string.server_error_message))
    }

    override fun setLoading(isLoading: Boolean) {
        binding.saveEditChatButton.setLoading(isLoading)
    }

    override fun submitStaffs(items: List<IGroupCreationModel>) {
        groupAdapter.submitList(items)
    }

    override fun showAvatarPreview(args: Bundle) {
        // Forwards the picked-image bundle so the presenter can open the image screen.
        args ?: return
        presenter.openImageScreen(args)
    }

    /**
     * Requires a SettingsGroupItem at index 0. It stops the save spinner, then marks that item
     * empty and clears its title.
     */
    override fun titleEmpty() {
        binding.saveEditChatButton.setLoading(false)
        (groupAdapter.currentList[0] as SettingsGroupItem).isEmpty = true
        (groupAdapter.currentList[0] as SettingsGroupItem).title = ""
        // Rebinding row 0 makes onBind apply the empty title and the required-field styling from
        // the flag set above.
        groupAdapter.notifyItemChanged(0)
    }

    companion object {
        /**
         * Writes both arguments before the fragment is attached, so attachPresenter reads them
         * when it builds the presenter.
         */
        fun newInstance(topic: String,title:String) = GroupEditDetailsFragment().apply {
            this.topicArgument = topic
            this.titleArgument = title
        }
    }
}
