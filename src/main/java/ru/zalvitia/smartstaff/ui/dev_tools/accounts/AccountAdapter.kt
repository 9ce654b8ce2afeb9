/*
 * Binds each account to a two-text row and forwards taps to a listener that does nothing until
 * setOnItemClick replaces it.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.accounts

import account.AccountModel
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.TwoTextBinding
import ru.zalvitia.smartstaff.core.utils.extensions.inflateBinding
import ru.zalvitia.smartstaff.utils.EqualityDiffCallback

/** The stored accounts (portal and login, the active one in bold); a tap hands the account to the click listener. */
class AccountAdapter : ListAdapter<AccountModel, AccountAdapter.ViewHolder>(EqualityDiffCallback()) {

    private var onItemClick: (AccountModel?) -> Unit = {}

    fun setOnItemClick(listener: (AccountModel?) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(parent.inflateBinding(TwoTextBinding::inflate))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val binding: TwoTextBinding) : RecyclerView.ViewHolder(binding.rootView) {

        fun bind(account: AccountModel) {
            // Shows the portal name, or the portal itself when the name is empty, then the login
            // on a second line, which is empty when the login is null.
            binding.secondText.text = "${account.portalName.ifEmpty { account.portal }}\n${account.login.orEmpty()}"
            binding.secondText.setTypeface(null, if (account.active) Typeface.BOLD else Typeface.NORMAL)
            // Only the second text view takes the click, and it passes the bound account, never
            // null, though the listener type allows null.
            binding.secondText.setOnClickListener { onItemClick(account) }
        }
    }
}
