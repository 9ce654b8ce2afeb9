package account

import androidx.recyclerview.widget.DiffUtil

class AccountDiffCallback : DiffUtil.ItemCallback<AccountModel>() {

    override fun areItemsTheSame(oldItem: AccountModel, newItem: AccountModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: AccountModel, newItem: AccountModel): Boolean {
        // Data-class equality compares _token by array reference, so _token is compared by byte content separately.
        return oldItem.copy(_token = newItem._token) == newItem &&
            oldItem._token.contentEquals(newItem._token)
    }
}
