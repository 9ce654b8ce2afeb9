/*
 * Toggles the current user's like on a Likable and moves the like count to match.
 */
@file:JvmName("LikableKt")

package ru.zalvitia.smartstaff.ui.profile.models

fun Likable.switchLike() {
    // Does nothing when the item has no likes model.
    val likesModel = likesModel ?: return
    likesModel.isUserLike = !likesModel.isUserLike
    if (likesModel.isUserLike) {
        likesModel.count += 1
    } else {
        likesModel.count -= 1
    }
}
