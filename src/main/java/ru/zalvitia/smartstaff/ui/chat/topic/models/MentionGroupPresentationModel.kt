/*
 * One colleague in the mention list, built from a StaffDbModel and shown with the
 * item_colleague_mention layout. It works with both the sealed base's diffUtil and the
 * DiffableItem interface. Both match items by id and compare contents by data-class equality of
 * the constructor fields.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.models

import androidx.annotation.DrawableRes

import app.localdb.StaffDbModel

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class MentionGroupPresentationModel(
    override val id: String,
    val inputText: String,
    val name: String,
    val login: String,
    val imageUrl: String?,
    @DrawableRes
    val defaultAvatarResId: Int,
    val chatId: String? = null
) : IMentionGroupPresentationModel(id), DiffableItem {

    /**
     * Declared in the body, so equals, hashCode and copy leave it out, and diffing ignores any
     * change to it.
     */
    var ranges: MutableList<IntRange> = mutableListOf()

    companion object {
        fun from(
            staff: StaffDbModel
        ) = MentionGroupPresentationModel(
            id = staff.id,
            inputText = if (staff.mail.isNotBlank()) "@${staff.mail.substringBefore('@')}" else staff.name,
            name = staff.name,
            login = staff.mail.substringBefore('@'),
            imageUrl = staff.imageUrl,
            defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(staff.name),
            chatId = staff.chatId
        )
    }

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        // Returns false for any other DiffableItem type: the safe cast yields null, and the
        // non-null id never equals null.
        return (item as? MentionGroupPresentationModel)?.id == this.id
    }

    override fun areContentsTheSame(item: DiffableItem): Boolean {
        return this == (item as? MentionGroupPresentationModel)
    }

    override fun getItemViewType(): Int {
        return R.layout.item_colleague_mention
    }

    /**
     * Returns only the name in place of the data-class listing of every field.
     */
    override fun toString(): String {
        return name
    }
}
