/*
 * Lets the user pick colleagues for a group chat, either while creating one or when adding members
 * to an existing topic. It hosts an embedded ColleaguesFragment in multi-selection mode. Search
 * queries, checks and removals are forwarded to that fragment, and the chosen staff are listed
 * above it. The presenter is created once, bound in onResume, unbound in onPause, and drives the
 * screen through the view callbacks. The arguments set in newInstance decide which of three
 * actions the add button triggers.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation.group_selection

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.commit
import ru.zalvitia.smartstaff.databinding.FragmentCreateChatGroupSelectionBinding
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.utils.extensions.booleanArgument
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.serializableArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArgument
import ru.zalvitia.smartstaff.core.utils.extensions.stringArrayListArgument
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesFragment
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel
import ru.zalvitia.smartstaff.utils.SnackbarUtils.showSnackbar

class CreateChatGroupSelectionFragment :
    BaseFragment(
        layoutId = R.layout.fragment_create_chat_group_selection,
    ),
    CreateChatGroupSelectionView,
    SmartStaffSearchMenu {
    private val binding by ViewBindingProperty(this, FragmentCreateChatGroupSelectionBinding::bind)
    private lateinit var presenter: CreateChatGroupSelectionPresenter

    /**
     * Set only by launchEmbeddedColleaguesFragment. Until then, every call forwarded through it
     * does nothing because of the safe-call operator.
     */
    private var colleaguesFragment: ColleaguesFragment? = null

    /**
     * The cast holds only after onViewCreated has installed a SelectedStaffAdapter, so this must
     * not be read before the view exists.
     */
    private val adapter
        get() = binding.selectedColleaguesRecyclerView.adapter as SelectedStaffAdapter
    /**
     * These ids are passed to the colleagues list as disabled users. updateStaffLimit also adds
     * their count to the selected total.
     */
    private var subListArgument by stringArrayListArgument("subList", arrayListOf())
    /**
     * A non-empty topic switches the screen to adding members to an existing chat. It changes both
     * the toolbar title and the add-button action.
     */
    private var topicArgument by stringArgument("topic", "")
    private var isGroupCreationArgument by booleanArgument(key = "isGroupCreation", defaultValue = false)
    private var selectedListArgument by serializableArgument(
        ArrayList<StaffItemPresentationModel>(),
        "selectedList"
    )

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = CreateChatGroupSelectionPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override val iToolbar: Toolbar
        get() = binding.groupChatToolbar

    /**
     * The menu is cleared before createDefaultMenu, so repeated calls rebuild it instead of adding
     * duplicate items.
     */
    override fun createOptionsMenu(): Menu {
        val menu = iToolbar.menu
        menu.clear()
        createDefaultMenu()
        return menu
    }

    override fun onQueryChanged(query: String) {
        colleaguesFragment?.updateSearch(query)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // When an item is removed from the selected list, the removal is passed back to the
        // embedded colleagues list through onStaffRemoved.
        binding.selectedColleaguesRecyclerView.adapter = SelectedStaffAdapter(::onStaffRemoved)
        if (topicArgument.length > 0) {
            binding.groupChatToolbar.title = getString(R.string.chat_add_members_in_chat)
        }
    }

    override fun onResume() {
        super.onResume()
        // Binding here and unbinding in onPause limits the presenter's link to this view to the
        // time between onResume and onPause.
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    private fun onStaffRemoved(staff: StaffItemPresentationModel) {
        colleaguesFragment?.onStaffRemoved(staff)
    }

    override fun launchEmbeddedColleaguesFragment(limit: Int) {
        // Both lists are wrapped in new ArrayLists, so the child receives copies rather than the
        // lists held in this fragment's arguments.
        colleaguesFragment =
            ColleaguesFragment
                .newInstance(
                    isEmbedded = true,
                    isMultiSelectionEnabled = true,
                    selectionLimit = limit,
                    disabledUserList = ArrayList(subListArgument),
                    selectedUserList = ArrayList(selectedListArgument),
                ).apply {
                    this@CreateChatGroupSelectionFragment.childFragmentManager.commit {
                        add(R.id.containerView, this@apply, "")
                        // The 72 padding is applied in runOnCommit, so it runs only after the add
                        // transaction has committed.
                        runOnCommit { this@apply.addPaddingForRecycler(72) }
                    }
                    this.setOnStaffCheckedListener {
                        this@CreateChatGroupSelectionFragment.presenter.onStaffChecked(it)
                    }

                    // The order of checks matters. A non-empty topic wins even when
                    // isGroupCreation is true, and the details screen opens only when neither case
                    // applies.
                    setOnAddButtonClicked {
                        if (topicArgument.length > 0) {
                            this@CreateChatGroupSelectionFragment.presenter.addSubInTopic(topicArgument)
                        } else if (isGroupCreationArgument) {
                            this@CreateChatGroupSelectionFragment.presenter.setResultSelection()
                        } else {
                            this@CreateChatGroupSelectionFragment.presenter.openGroupCreationDetailsScreen()
                        }
                    }
                }
    }

    override fun updateSelectedStaffs(staffs: List<StaffItemPresentationModel>) {
        adapter.submitList(staffs)
        // With an empty selection, both the list and its divider are hidden, so no empty strip is
        // left showing.
        if (staffs.isEmpty()) {
            binding.selectedColleaguesRecyclerView.gone()
            binding.selectedColleaguesDivider.gone()
        } else {
            binding.selectedColleaguesRecyclerView.visible()
            binding.selectedColleaguesDivider.visible()
        }
    }

    override fun updateStaffLimit(
        currentSelectedCount: Int,
        limit: Int,
    ) {
        // The subtitle counts both the preset members and the new picks. For example, a subList of
        // 2, 3 selected and a limit of 10 are formatted as 5 and 10.
        val addUserSize = subListArgument.size
        binding.groupChatToolbar.subtitle =
            getString(
                R.string.chat_group_chat_limit_template,
                addUserSize + currentSelectedCount,
                limit
            )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Collapsing the search view when the fragment is hidden keeps an open query from carrying
        // over to the next time it is shown.
        if (hidden) collapseSearchView()
    }

    override fun setLoading(isLoading: Boolean) {
        colleaguesFragment?.setLoading(isLoading)
    }

    override fun setAdditionIsPossible(isPossible: Boolean) {
        colleaguesFragment?.setAdditionPossible(isPossible)
    }

    override fun setResultSelection(chatIds: ArrayList<String>) {
        // The chat ids are published under the exit key before presenter.exit() is called, so the
        // listener receives them as this screen closes.
        setFragmentResult(
            FRAGMENT_RESULT_EXIT_SELECTION_GROUP_CREATION_KEY,
            bundleOf(FRAGMENT_RESULT_SELECTION_GROUP_CREATION_PARAM_KEY to chatIds)
        )
        presenter.exit()
    }

    override fun showError() {
        showSnackbar(binding.root, getString(R.string.server_error_message))
    }

    companion object {
        /**
         * Every parameter has a default, so newInstance() with no arguments gives the mode where
         * the add button opens the group-creation details screen.
         */
        fun newInstance(
            topic: String = "",
            subList: ArrayList<String> = arrayListOf(),
            isGroupCreation: Boolean = false,
            selectedList: ArrayList<StaffItemPresentationModel> = arrayListOf(),
        ) = CreateChatGroupSelectionFragment().apply {
            this.subListArgument = subList
            this.topicArgument = topic
            this.isGroupCreationArgument = isGroupCreation
            this.selectedListArgument = selectedList
        }

        const val FRAGMENT_RESULT_SELECTION_GROUP_CREATION_PARAM_KEY = "SELECTION_GROUP_CREATION"
        const val FRAGMENT_RESULT_EXIT_SELECTION_GROUP_CREATION_KEY = "DELETE_TOPIC_KEY"
    }
}
