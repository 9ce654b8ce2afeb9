/*
 * Shows the details screen of a chat topic, either a one-to-one chat or a group, and renders the
 * states that TopicDetailsPresenter pushes to it. Before real data arrives, Loading and Error
 * states draw a preview from the toolbar model passed in the arguments. A Success state replaces
 * that preview with the presenter's model and may carry one-shot dialogs, which the fragment shows
 * and then reports back to the presenter as shown. Groups get a tabbed pager and a collapsing
 * header whose small title appears near full collapse, while one-to-one chats get a fixed header.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details

import androidx.fragment.app.setFragmentResult
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.os.bundleOf
import coil.request.ImageRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.math.abs
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuDialogFragment
import ru.zalvitia.smartstaff.core.ui.dialogs.menu.MenuItemPresentationModel
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.parcelableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.databinding.FragmentTopicDetailsBinding
import ru.zalvitia.smartstaff.interactors.chat.models.AccessControlEntity
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.ui.chat.common.delegate.view.DeleteTopicsDialogDelegate
import ru.zalvitia.smartstaff.ui.chat.common.drawable.LetterDrawable
import ru.zalvitia.smartstaff.ui.chat.common.util.GroupUtils
import ru.zalvitia.smartstaff.ui.chat.common.util.P2pUtils
import ru.zalvitia.smartstaff.ui.chat.topic.models.ToolbarPreviewPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.adapter.TopicDetailsPageAdapter
import ru.zalvitia.smartstaff.ui.chat.topic_details.dialog.TopicDetailsOverflowMenuItem
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicDetailsPresentationModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate
import ru.zalvitia.smartstaff.utils.selectImageLoader

class TopicDetailsFragment
    : BaseFragment(layoutId = R.layout.fragment_topic_details),
    TopicDetailsView, MenuDialogFragment.MenuActionListener, ConfirmationListener {

    companion object {
        private const val ARG_TOPIC = "topic"
        private const val ARG_IS_GROUP = "isGroup"
        private const val ARG_TOOLBAR_PREVIEW = "toolbar-preview"
        private const val ARG_MY_ROLE = "myRole"

        /**
         * Key under which deleteTopic publishes its fragment result; a listener must register with
         * the same string to receive the deleted topic id.
         */
        private const val REQUEST_CODE_DELETE_TOPIC = "DELETE_TOPIC_KEY"

        /**
         * Stores everything in fragment arguments through the delegated properties, so the values
         * survive recreation; the access mode is turned into a member role here, and only that
         * role is kept.
         */
        fun newInstance(
            topic: String,
            isGroup: Boolean,
            toolbarPreview: ToolbarPreviewPresentationModel?,
            myMode: AccessControlEntity
        ) =
            TopicDetailsFragment().apply {
                argumentTopic = topic
                argumentIsGroup = isGroup
                argumentToolbarPreview = toolbarPreview
                argumentMyChatMemberRoleEntity = TopicDetailsPresentationModel.getMyRole(myMode)
            }
    }

    // Reads the lateinit field, so calling this before attachPresenter has run throws
    // UninitializedPropertyAccessException.
    override fun getPresenter(): TopicDetailsPresenter = presenter

    override fun attachPresenter() {
        // Creates the presenter only once, so a repeated attach keeps the existing instance and
        // its state.
        if (!::presenter.isInitialized) {
            presenter = TopicDetailsPresenter(argumentTopic)
        }
    }

    private lateinit var presenter: TopicDetailsPresenter

    private val binding by ViewBindingProperty(this, FragmentTopicDetailsBinding::bind)

    // Each of these is backed by a fragment argument; when a key is absent they fall back to an
    // empty topic, not a group, no preview and the MEMBER role.
    private var argumentTopic: String by stringArgument(key = ARG_TOPIC, defaultValue = "")
    private var argumentIsGroup: Boolean by booleanArgument(ARG_IS_GROUP, false)
    private var argumentToolbarPreview: ToolbarPreviewPresentationModel? by parcelableArgument<ToolbarPreviewPresentationModel?>(null, ARG_TOOLBAR_PREVIEW)
    private var argumentMyChatMemberRoleEntity: ChatMemberRoleEntity by serializableArgument(ChatMemberRoleEntity.MEMBER, ARG_MY_ROLE)

    private var adapter: TopicDetailsPageAdapter? = null

    // Read from the view rather than from the model, so it is only valid while the view binding
    // exists and reflects whatever preview or success text was last drawn.
    val topicName: String get() = binding.topicNameTextView.text.toString()

    override fun showUiState(state: TopicDetailsView.UiState) {
        when (state) {
            is TopicDetailsView.UiState.Error -> processError()
            is TopicDetailsView.UiState.Loading -> processLoading()
            is TopicDetailsView.UiState.Success -> processSuccess(state)
        }
    }

    // Content is drawn first, then any pending dialog or menu is shown; each show call tells the
    // presenter that the event was consumed, so it is not shown again on the next state.
    private fun processSuccess(state: TopicDetailsView.UiState.Success) {
        updateContent(state.topicInfo)

        state.deleteTopicConfirmationDialog?.let {
            showDeleteTopicConfirmationDialog(it)
        }

        state.overflowMenuDialog?.let {
            showOverflowMenu(it)
        }
    }

    // The presenter is bound only between onResume and onPause, so states produced while paused
    // are not drawn by this view.
    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            setActionBarWithDefaults(topicDetailsNoContentToolbar, homeAsUp = true)
            notificationsTopicSwitch.setClickListenerWithFeedback {
                presenter.muteTopic(notificationsTopicSwitch.isChecked)
            }
            // Returns true for every item, so all toolbar menu clicks count as consumed, but only
            // the overflow item reaches the presenter.
            topicDetailsNoContentToolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.overflowItem) {
                    presenter.onOverflowMenuItemClick()
                }
                true
            }

            // The pager and tabs are wired only for groups; for a one-to-one chat the adapter
            // stays null.
            if (argumentIsGroup) {
                adapter = TopicDetailsPageAdapter(
                    fragment = this@TopicDetailsFragment,
                    topic = argumentTopic,
                    myChatMemberRoleEntity = argumentMyChatMemberRoleEntity,
                    topicName = argumentToolbarPreview?.topicFn.orEmpty()
                )

                contentViewPager.adapter = adapter
                TabLayoutMediator(tabLayout, contentViewPager) { tab, position ->
                    configureTab(tab, position)
                }.attach()
            }
            setupCollapsingToolbar()
        }
    }

    // With scrollFlags set to 0, a one-to-one header never collapses. In a group the small title
    // and subtitle show once the remaining height is at most a third of the range: with
    // totalScrollRange 300, offset -200 leaves 100, which is not above 100, so they show; offset
    // -150 leaves 150, so they hide.
    private fun setupCollapsingToolbar() {
        if (!argumentIsGroup) {
            binding.collapsingToolbar.layoutParams = (binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                scrollFlags = 0
            }
        } else {
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (appBarLayout.totalScrollRange - abs(verticalOffset) <= appBarLayout.totalScrollRange / 3) {
                    binding.titleTextView.visible()
                    binding.subtitleTextView.visible()
                } else {
                    binding.titleTextView.gone()
                    binding.subtitleTextView.gone()
                }
            })
        }
    }

    // Error and Loading both fall back to the preview built from the arguments.
    private fun processError() {
        showPreview()
    }

    private fun processLoading() = showPreview()

    private fun showDeleteTopicConfirmationDialog(data: TopicDetailsView.DeleteTopicConfirmationDialog) {
        // The presenter is told right after showing, so the same confirmation is not raised again
        // by a later state.
        DeleteTopicsDialogDelegate.show(this, data.topic, data.subscription)
        presenter.deleteTopicConfirmationDialogShowed()
    }

    private fun showOverflowMenu(overflowMenu: TopicDetailsView.OverflowMenuDialog) {
        // The items are copied into an ArrayList because the dialog API takes that type; the menu
        // is anchored 8dp by 32dp from the right side.
        MenuDialogFragment.show(
            fragmentManager = childFragmentManager,
            items = ArrayList(overflowMenu.items),
            position = PointF(dpToPx(8f), dpToPx(32f)),
            menuGravity = MenuDialogFragment.Companion.MenuGravity.RIGHT,
        )

        presenter.overflowMenuShowed()
    }

    private fun showPreview() {
        with(binding) {
            // Throws IllegalArgumentException if the fragment was created without a toolbar
            // preview.
            val toolbarPreview = requireNotNull(argumentToolbarPreview)
            if (!argumentIsGroup) {
                topicInfoTextView.text = P2pUtils.getPresenceString(
                    context = requireContext(),
                    isOnline = toolbarPreview.isOnline,
                    seen = toolbarPreview.seen
                )

                // The same drawable serves as placeholder, error and fallback image, so a missing
                // or failing avatar URL still shows a generated avatar.
                val placeholderId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(
                    fullName = toolbarPreview.topicFn
                )

                // The request is only started while the image view is empty, so repeated Loading
                // or Error states do not reload an avatar that is already shown.
                if (topicAvatarImageView.drawable == null) {
                    val imageLoader = selectImageLoader()
                    val builder = ImageRequest.Builder(topicAvatarImageView.context)
                    builder.data(toolbarPreview.avatarUrl)
                    builder.target(topicAvatarImageView)
                    builder.crossfade(true)
                    builder.placeholder(placeholderId)
                    builder.error(placeholderId)
                    builder.fallback(placeholderId)
                    imageLoader.enqueue(builder.build())
                }
            } else {
                // Groups get a drawable built from the topic name instead of a network image.
                topicAvatarImageView.setImageDrawable(
                    LetterDrawable(context = requireContext(), letter = toolbarPreview.topicFn)
                )
            }
            topicNameTextView.text = toolbarPreview.topicFn

            titleTextView.text = topicNameTextView.text
        }
    }

    private fun updateContent(model: TopicDetailsPresentationModel) {
        // Guards against a missing preview argument in the same way as showPreview, even though
        // the value is not used below.
        requireNotNull(argumentToolbarPreview)
        // The overflow item is enabled only once real content arrives.
        binding.topicDetailsNoContentToolbar.menu.findItem(R.id.overflowItem).isEnabled = true
        if (argumentIsGroup) {
            when (model.avatarBitmap) {
                null -> {
                    binding.topicAvatarImageView.setImageDrawable(
                        LetterDrawable(
                            context = requireContext(),
                            letter = model.fn
                        )
                    )
                }
                else -> {
                    // The preview shows a group only by its letter, so the bitmap is always set.
                    binding.topicAvatarImageView.setImageBitmap(model.avatarBitmap)
                }
            }
        }

        binding.topicNameTextView.text = model.fn
        // A missing connection takes priority, so the waiting-for-network text replaces both the
        // group counts and the one-to-one presence.
        binding.topicInfoTextView.text = when {
            !model.isConnected -> getString(R.string.chat_waiting_for_network)
            else -> {
                if (argumentIsGroup) {
                    GroupUtils.getSubsTotalAndOnlineCount(
                        context = requireContext(),
                        subsCount = model.subscribersCount,
                        subsOnlineCount = model.subscribersOnlineCount
                    )
                } else {
                    P2pUtils.getPresenceString(
                        context = requireContext(),
                        isOnline = model.isOnline,
                        seen = model.seen
                    )
                }
            }
        }
        // The switch means notifications on, so it is checked when the topic is not muted.
        binding.notificationsTopicSwitch.isChecked = model.isMute.not()

        // The collapsed title and subtitle copy the texts just set, keeping both headers in sync.
        binding.titleTextView.text = binding.topicNameTextView.text
        binding.subtitleTextView.text = binding.topicInfoTextView.text
    }

    override fun onMenuItemClick(confirmCode: Int, item: MenuItemPresentationModel<*>, extra: Bundle?) {
        // Items whose id is not a TopicDetailsOverflowMenuItem end the method early; the two
        // delete items and the leave item all go through the same presenter call.
        when ((item.id as? TopicDetailsOverflowMenuItem ?: return)) {
            TopicDetailsOverflowMenuItem.EDIT -> presenter.onEditTopicClick()
            TopicDetailsOverflowMenuItem.PROFILE -> presenter.openProfileScreen()
            TopicDetailsOverflowMenuItem.DELETE_P2P_TOPIC,
            TopicDetailsOverflowMenuItem.DELETE_GROUP,
            TopicDetailsOverflowMenuItem.LEAVE_GROUP -> presenter.onDeleteTopicClick()
            else -> {}
        }
    }

    override fun onMenuDismiss(confirmCode: Int) {
        // no op
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        // Only confirm code 1000 triggers deletion; every other code is ignored.
        when (confirmCode) {
            1000 -> deleteTopic()
        }
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        // no op
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {
        // no op
    }

    // Only position 0 gets a localized label.
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            0 -> getString(R.string.chat_group_participants)
            else -> "wtf"
        }
    }

    // setFragmentResult posts the topic id to the parent fragment manager under
    // REQUEST_CODE_DELETE_TOPIC before the presenter leaves the screen, so a listener on that key
    // can act on the deletion.
    private fun deleteTopic() {
        val params = bundleOf("TOPIC_PARAM_KEY" to argumentTopic)
        setFragmentResult(REQUEST_CODE_DELETE_TOPIC, params)
        presenter.exitToTopics()
    }
}
