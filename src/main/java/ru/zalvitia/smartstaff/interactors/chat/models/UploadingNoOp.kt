/*
 * A file-private empty lambda; calling it does nothing at all.
 */
package ru.zalvitia.smartstaff.interactors.chat.models

private val UploadingNoOp = {}
