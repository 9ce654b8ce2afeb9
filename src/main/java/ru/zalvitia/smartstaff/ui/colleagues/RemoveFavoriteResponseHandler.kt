/*
 * Handles the remove-favorite response by ignoring it; the lambda does nothing.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.core.data.api.BaseResponse

val removeFavoriteResponseHandler: (BaseResponse<Unit>) -> Unit = {}
