/*
 * Hosts the new-chat screen: option rows for a group chat and for adding a bot, above an embedded
 * colleagues list that also shows search results. Every click is passed to the presenter. The
 * presenter is bound in onResume and unbound in onPause, so it reaches this view only while the
 * fragment is resumed. Errors come back to the view through showErrorSnackbar.
 */
package ru.zalvitia.smartstaff.ui.chat.chat_creation

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.CreateChatFragmentBinding
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.domain.common.AppError
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.SmartStaffSearchMenu
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback
import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesFragment
import ru.zalvitia.smartstaff.utils.SnackbarUtils.showSnackbar

class CreateChatFragment : BaseFragment(layoutId = R.layout.create_chat_fragment), SmartStaffSearchMenu, CreateChatView {

    private val binding by ViewBindingProperty(this, CreateChatFragmentBinding::bind)
    private lateinit var presenter: ChatCreationPresenter
    private var colleaguesFragment: ColleaguesFragment? = null

    override fun attachPresenter() {
        // The presenter is created once per fragment instance and reused on later attach calls.
        if (!this::presenter.isInitialized) {
            presenter = ChatCreationPresenter()
        }
    }

    override fun createOptionsMenu(): Menu {
        val menu = binding.newChatToolbar.menu
        // Clearing first keeps repeated calls from stacking duplicate items before the default
        // menu is added again.
        menu.clear()
        createDefaultMenu()
        return menu
    }

    override val iToolbar: Toolbar get() {
        return binding.newChatToolbar
    }

    override fun getPresenter(): Presenter<out PresenterView> {
        return presenter
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun onQueryChanged(query: String) {
        colleaguesFragment?.updateSearch(query)
        // The option rows show only while the query is empty, so typing leaves just the filtered
        // colleagues visible.
        if (query.isEmpty()) {
            binding.optionsGroup.visible()
        } else {
            binding.optionsGroup.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the child fragment manager restores the colleagues list itself. It is
        // therefore looked up first and added only when absent, which avoids a second copy in the
        // same host.
        colleaguesFragment = (childFragmentManager.findFragmentById(R.id.colleagues_host) as? ColleaguesFragment)
            ?: ColleaguesFragment.newInstance(true).also { colleaguesFragment ->
                childFragmentManager.beginTransaction().apply {
                    add(R.id.colleagues_host, colleaguesFragment, "")
                }.commit()
            }

        binding.createGroupLayout.setClickListenerWithFeedback {
            presenter.onCreateGroupChatClick()
        }

        binding.addBotLayout.setClickListenerWithFeedback {
            presenter.onAddBotClick()
        }

        // Non-null here because the lookup above either found or created it. The listener is set
        // on every view creation, including when the list was restored rather than newly added.
        colleaguesFragment!!.setItemClickListener { staff ->
            presenter.onColleagueClick(staff)
        }
    }

    override fun showErrorSnackbar(error: AppError) {
        // Resolves the error's text holder against the current context. requireView throws if this
        // runs when no view exists.
        showSnackbar(requireView(), error.descriptionHolder.resolve(requireContext()))
    }

    companion object {
        fun newInstance() = CreateChatFragment()
    }
}
