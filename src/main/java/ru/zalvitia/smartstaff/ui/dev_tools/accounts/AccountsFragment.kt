/*
 * Shows the account list in a RecyclerView and sends taps to AccountsPresenter. The presenter is
 * created once in attachPresenter. It is bound in onResume and unbound in onPause, so list updates
 * reach this view only while it is resumed. A tap on a list item and a tap on the FAB both go to
 * onItemClick; the FAB passes null instead of an account.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.accounts

import android.os.Bundle
import android.view.View
import account.AccountModel
import androidx.appcompat.app.AppCompatActivity
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.databinding.FragmentAccountsBinding
import app.mvp.Presenter
import com.google.android.material.appbar.MaterialToolbar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.itemdecoration.SectionDividerDecoration
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx
import ru.zalvitia.smartstaff.core.utils.extensions.getColor

class AccountsFragment : BaseFragment(layoutId = R.layout.fragment_accounts), AccountsView {

    init {
        isBaseRoutingEnabled = false
    }

    private lateinit var presenter: AccountsPresenter

    private val binding by ViewBindingProperty(this, FragmentAccountsBinding::bind)

    /**
     * Lazy, so one adapter lives for the whole fragment instance and keeps its submitted list when
     * the view is recreated.
     */
    private val adapter by lazy { AccountAdapter() }

    override fun setList(list: List<AccountModel>) {
        adapter.submitList(list)
    }

    private fun MaterialToolbar.setWhiteArrow() {
        setNavigationIconTint(this@AccountsFragment.getColor(R.color.white))
    }

    override fun attachPresenter() {
        // Keeps an existing presenter on repeated calls, because the presenter starts loading
        // accounts in its init block.
        if (!::presenter.isInitialized) {
            this.presenter = AccountsPresenter()
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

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

        (requireActivity() as AppCompatActivity).supportActionBar?.let {
            it.title = "Аккаунты"
        }

        binding.accountsRv.adapter = adapter
        // Section dividers are drawn 66dp tall, converted to pixels for the current screen
        // density.
        binding.accountsRv.addItemDecoration(SectionDividerDecoration(requireContext(), heightOverride = 66.dpToPx()))

        // The presenter must already be set by attachPresenter at this point, since this bound
        // reference reads the lateinit field.
        adapter.setOnItemClick(presenter::onItemClick)

        binding.accountsFab.setOnClickListener {
            presenter.onItemClick(null)
        }
    }

    override fun closeActivity() {
        requireActivity().finish()
    }

    override fun onBackPressed(): Boolean {
        requireActivity().onBackPressed()
        return true
    }
}
