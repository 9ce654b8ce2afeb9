/*
 * Returns the users whose id appears in the receiver id list, in the users' own order; an empty
 * receiver returns nothing.
 */
package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.ui.black_list.models.BlockedUserPresentationModel

internal fun List<String>.filterBlockedUserModels(users: List<BlockedUserPresentationModel>) = users.filter { it.id in this }
