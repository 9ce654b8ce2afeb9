/*
 * Handles the add-favorite response by ignoring it; the lambda does nothing.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.core.data.api.BaseResponse

val addFavoriteResponseHandler: (BaseResponse<Unit>) -> Unit = {}
