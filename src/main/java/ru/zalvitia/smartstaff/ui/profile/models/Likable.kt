/*
 * Contract for items that expose an id and a nullable, replaceable likes model.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import news.NewsLikeDbModel

interface Likable {
    fun getId(): String
    var likesModel: NewsLikeDbModel?
    fun updateLikesModel(likes: NewsLikeDbModel)
}
