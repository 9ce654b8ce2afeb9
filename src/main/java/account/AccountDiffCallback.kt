package account

import androidx.recyclerview.widget.DiffUtil

class AccountDiffCallback : DiffUtil.ItemCallback<AccountModel>() {

    override fun areItemsTheSame(oldItem: AccountModel, newItem: AccountModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AccountModel, newItem: AccountModel): Boolean {
        // Data-class equality compares _token by array reference, not by byte content.
        return oldItem == newItem
    }
}
