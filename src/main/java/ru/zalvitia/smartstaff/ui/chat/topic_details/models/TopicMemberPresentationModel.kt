/*
 * Turns chat subscriptions into member rows for the topic members adapter, joining each
 * subscription with a staff record found by its user id minus a "usr" prefix. The list overload
 * maps every subscription through the single one, then orders the rows by role and name.
 */
package ru.zalvitia.smartstaff.ui.chat.topic_details.models

import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.interactors.chat.models.SubscriptionEntity
import ru.zalvitia.smartstaff.ui.chat.topic_details.adapter.TopicMembersAdapter
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class TopicMemberPresentationModel(
    val id: String,
    val user: String,
    val isAdmin: Boolean,
    val isOrganizer: Boolean,
    val imageUrl: String,
    val name: String,
    val defaultAvatarResId: Int,
    val position: String,
) : MemberAdapterItemPresentationModel() {

    override val viewType = TopicMembersAdapter.MemberViewType.MEMBER

    override fun areItemsTheSame(item: DiffableItem): Boolean {
        if (item !is TopicMemberPresentationModel) return false
        // Identity is the subscribed user, so a changed name, role or avatar is the same item.
        return user == item.user
    }

    companion object {
        fun from(
            sub: SubscriptionEntity,
            staffs: Map<String, StaffDbModel>,
        ): TopicMemberPresentationModel {
            // For "usr42" the key is "42"; a bare "usr" or a null user gives a null key, which
            // finds no staff, so the staff fields fall back to empty strings.
            val staffId = sub.user?.removePrefix("usr")?.takeIf { it.isNotEmpty() }
            val staff = staffs[staffId]
            return TopicMemberPresentationModel(
                id = staff?.id.orEmpty(),
                user = sub.user!!,
                isAdmin = sub.mode.isAllowed('A'),
                isOrganizer = sub.mode.isAllowed('O'),
                imageUrl = staff?.imageUrl.orEmpty(),
                name = staff?.name.orEmpty(),
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByFullName(staff?.name),
                position = staff?.position.orEmpty(),
            )
        }

        fun from(
            subs: List<SubscriptionEntity>,
            staffs: Map<String, StaffDbModel>,
        ): List<TopicMemberPresentationModel> {
            // Organizers first, then admins, then by name
            return subs.map { from(it, staffs) }
                .sortedWith(
                    compareBy(
                        { !it.isOrganizer },
                        { !it.isAdmin },
                        TopicMemberPresentationModel::name
                    )
                )
        }
    }
}
