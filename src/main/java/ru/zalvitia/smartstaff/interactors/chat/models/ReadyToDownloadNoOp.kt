/*
 * An empty module-wide action; fromDrafty uses it as a placeholder download action.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

internal val ReadyToDownloadNoOp = {}
