/*
 * Shows the user's blocked-user list, switching between loading, list, empty and error views, and
 * lets them remove a user after a confirmation dialog. The presenter drives the screen by calling
 * showState and updateBlockedUsers. The adapter's item and delete clicks are forwarded to the
 * presenter. The dialog built in showDeleteBlockedUserDialog carries the user's id in its extra
 * bundle, and onClickBtnDialog reads it back to confirm the deletion. Back presses and dialog
 * button choices are also logged as analytic events.
 */
package ru.zalvitia.smartstaff.ui.black_list

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationDialog
import ru.zalvitia.smartstaff.core.ui.dialogs.ConfirmationListener
import ru.zalvitia.smartstaff.core.ui.viewBinding
import ru.zalvitia.smartstaff.core.utils.extensions.getColor
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.setActionBarWithDefaults
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.databinding.FragmentBlackListBinding
import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel

class BlackListFragment : BaseFragment(layoutId = R.layout.fragment_black_list), BlackListView, ConfirmationListener {

    /**
     * Assigned only in attachPresenter.
     */
    private lateinit var presenter: BlackListPresenter

    private val binding: FragmentBlackListBinding by viewBinding(FragmentBlackListBinding::bind)

    private val blockedUsersAdapter = BlockedUsersAdapter()

    override fun attachPresenter() {
        // The guard keeps one presenter instance when attachPresenter runs again, so the
        // presenter's state is not replaced.
        if (!::presenter.isInitialized) {
            presenter = BlackListPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onBackPressed(): Boolean {
        presenter.addAnalyticEvent(name = "назад", params = mapOf("screen" to "черный список"))
        return super.onBackPressed()
    }

    /**
     * The analytic event is logged even when the extra is null or lacks the id key. In that case
     * no deletion is requested.
     */
    override fun onClickBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.addAnalyticEvent(
                type = "alert",
                name = "удалить из черного списка",
                params = mapOf("action" to "удалить")
        )
        extra?.getString(USER_BEING_DELETED_ID)?.let { presenter.onConfirmDeleteUserFromBlackList(it) }
    }

    override fun onClickSecondBtnDialog(confirmCode: Int, extra: Bundle?) {
        presenter.addAnalyticEvent(
                type = "alert",
                name = "удалить из черного списка",
                params = mapOf("action" to "отмена")
        )
    }

    override fun onClickThirdBtnDialog(confirmCode: Int, extra: Bundle?) {}

    /**
     * Unbinding here and binding in onResume means the presenter is attached to this view only
     * while the fragment is resumed.
     */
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

        with(binding.blackListToolbar) {
            setActionBarWithDefaults(this, homeAsUp = true)
        }

        with(binding.blockedUsersRV) {
            adapter = blockedUsersAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // These method references read the lateinit presenter now. attachPresenter must therefore
        // have run before onViewCreated, or the access throws.
        blockedUsersAdapter.onUserClick = presenter::onBlockedUserClick
        blockedUsersAdapter.onUserDeleteClick = presenter::onDeleteClick
    }

    override fun showDeleteBlockedUserDialog(blockedUser: BlockedUserPresentationModel) {
        // The id put in the extra bundle is what onClickBtnDialog later reads back under the same
        // key. The dialog's title, message, button text and colour come from resources, and the
        // message includes the user's name.
        ConfirmationDialog.newInstance(
                manager = childFragmentManager,
                title = getString(R.string.delete_blocking_user_dialog_title),
                message = getString(R.string.delete_blocking_user_dialog_description, blockedUser.name),
                btnText = getString(R.string.delete_blocking_user_dialog_confirm),
                btnColor = getColor(R.color.statusColorTextNotify),
                extra = bundleOf(USER_BEING_DELETED_ID to blockedUser.id)
        )
    }

    /**
     * Every view is hidden first and then only the one matching the state is shown, so nothing
     * from the previous state stays visible. The retry button is hidden here and no branch shows
     * it again.
     */
    override fun showState(state: BlackListView.State) {
        with(binding) {
            loadingLayout.root.gone()
            errorLayout.root.gone()
            errorLayout.retryButton.gone()
            blockedUsersRV.gone()

            noBlockedUsers.gone()

            when (state) {
                BlackListView.State.Loading -> loadingLayout.root.visible()
                BlackListView.State.Success -> blockedUsersRV.visible()
                BlackListView.State.Empty -> noBlockedUsers.visible()

                is BlackListView.State.Error -> {
                    errorLayout.root.visible()
                    // The detail text is simply the error object's toString output.
                    errorLayout.errorDetailText.text = state.error.toString()
                }
            }
        }
    }

    override fun updateBlockedUsers(blockedUsers: List<BlockedUserPresentationModel>) {
        blockedUsersAdapter.submitList(blockedUsers)
    }

    companion object {
        /**
         * This key ties the dialog's extra bundle to the lookup in onClickBtnDialog, so both
         * places must use the same value.
         */
        private const val USER_BEING_DELETED_ID = "userBeingDeletedId"

        fun newInstance() = BlackListFragment()
    }
}
