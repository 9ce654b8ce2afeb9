/*
 * Displays the members of a chat topic in a vertical list and lets the user remove one after
 * confirming. The values written by newInstance are read back to build both the adapter and a
 * TopicMembersPresenter. The presenter is bound to this view on resume and unbound on pause, and
 * it pushes lists or errors back through showMembers and showError. Adapter clicks go straight to
 * the presenter, except delete, which first opens a ConfirmationDialog whose extra bundle carries
 * the member id back into onClickBtnDialog.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.members

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PredicateDividerDecoration
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.postToMainThread
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.databinding.FragmentTopicMembersBinding
import ru.zalvitia.smartstaff.interactors.chat.models.ChatMemberRoleEntity
import ru.zalvitia.smartstaff.ui.chat.topic_details.TopicDetailsFragment
import ru.zalvitia.smartstaff.ui.chat.topic_details.adapter.TopicMembersAdapter
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.MemberAdapterItemPresentationModel
import ru.zalvitia.smartstaff.ui.chat.topic_details.models.TopicMemberPresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils

class TopicMembersFragment : BaseFragment(layoutId = R.layout.fragment_topic_members), ConfirmationListener, TopicMembersView {

    private var argumentTopic by stringArgument("topic", "")
    /**
     * Falls back to MEMBER when no "myRole" value was set, and that role is passed to both the
     * adapter and the presenter.
     */
    private var argumentMyChatMemberRoleEntity by serializableArgument(ChatMemberRoleEntity.MEMBER, "myRole")
    private var argumentTopicName by stringArgument("topicName", "")

    companion object {
        // Each value is assigned through its argument delegate right after construction; if a
        // caller skips this, topic and topicName read as empty strings.
        fun newInstance(
            topic: String,
            myChatMemberRoleEntity: ChatMemberRoleEntity,
            topicName: String,
        ) = TopicMembersFragment().also { fragment ->
            fragment.argumentTopic = topic
            fragment.argumentMyChatMemberRoleEntity = myChatMemberRoleEntity
            fragment.argumentTopicName = topicName
        }

        // DELETE_SUB_USER is stamped on the delete dialog and checked in onClickBtnDialog to
        // recognise its result, and USER_CHAT_ID_KEY names the bundle entry that holds the member
        // id.
        private const val DELETE_SUB_USER = 1002
        private const val USER_CHAT_ID_KEY = "USER_CHAT_ID_KEY"
    }

    private lateinit var presenter: TopicMembersPresenter
    private val binding by ViewBindingProperty(this, FragmentTopicMembersBinding::bind)

    /**
     * The click lambdas read presenter only when invoked, so attachPresenter must have run before
     * the list becomes interactive, or the lateinit access throws.
     */
    private val topicMembersAdapter: TopicMembersAdapter by lazy {
        TopicMembersAdapter(
            myChatMemberRoleEntity = argumentMyChatMemberRoleEntity,
            onProfileClick = { profileId -> presenter.openProfileScreen(profileId) },
            onDeleteClick = {
                show(it)
            },
            onAddMemberClick = { presenter.onAddSubscriptionClick() },
            onRetryRequestPage = { presenter.reloadData() },
        )
    }

    override fun attachPresenter() {
        // The guard keeps the existing presenter when attachPresenter is called again, so its
        // state is not replaced.
        if (!::presenter.isInitialized) {
            presenter = TopicMembersPresenter(
                topic = argumentTopic,
                thisUserTopicRole = argumentMyChatMemberRoleEntity,
            )
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun showMembers(members: List<MemberAdapterItemPresentationModel>) {
        topicMembersAdapter.submitList(members) {
            // Dividers depend on the last position, so refresh them once the list is applied
            postToMainThread(binding.topicColleaguesRecyclerView::invalidateItemDecorations)
        }
    }

    override fun showError() {
        SnackbarUtils.showSnackbar(
            view = binding.root,
            message = getString(R.string.server_error_message),
        )
    }

    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        // Results from other dialogs, or ones without an extra bundle, are ignored, and a missing
        // id string is skipped as well.
        if (confirmCode == DELETE_SUB_USER && extra != null) {
            extra.getString(USER_CHAT_ID_KEY)?.let { presenter.onDeleteSubscriptionClick(it) }
        }
    }

    override fun onPause() {
        super.onPause()

        // Pairs with the bind in onResume, so the presenter holds this view only while the
        // fragment is resumed.
        presenter.unbind()
    }

    override fun onResume() {
        super.onResume()

        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.topicColleaguesRecyclerView.run {
            adapter = topicMembersAdapter
            // adapter here is the RecyclerView's own adapter set just above, and shouldKeep omits
            // only the last row's divider: with 5 items, positions 0 to 3 get one and position 4
            // does not.
            addItemDecoration(
                PredicateDividerDecoration(
                    requireContext(), 72.dpToPx(),
                    shouldKeep = { position ->
                        position != adapter!!.itemCount - 1
                    }
                )
            )
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    private fun show(user: TopicMemberPresentationModel) {
        // The message prefers the parent TopicDetailsFragment's topicName and falls back to the
        // argument; the chosen member's user id rides in the extra bundle back to
        // onClickBtnDialog.
        ConfirmationDialog.newInstance(
            childFragmentManager,
            title = getString(R.string.chat_delete_sub_title),
            message = getString(R.string.chat_delete_sub_text, user.name, (parentFragment as? TopicDetailsFragment)?.topicName ?: argumentTopicName),
            btnText = getString(R.string.chat_menu_message_delete),
            btnColor = requireContext().getColor(R.color.statusColorTextError),
            confirmCode = DELETE_SUB_USER,
            extra = bundleOf(
                USER_CHAT_ID_KEY to user.user,
            )
        )
    }

    /**
     * The second and third dialog buttons trigger nothing on this screen.
     */
    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {}

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {}
}
