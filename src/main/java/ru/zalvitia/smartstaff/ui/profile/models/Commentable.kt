/*
 * Contract for items that expose an id and accept a replacement comments-info model.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import news.NewsCommentsInfoDbModel

interface Commentable {
    fun getId(): String
    fun updateCommentsModel(comments: NewsCommentsInfoDbModel)
}
