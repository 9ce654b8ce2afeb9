/*
 * Lets a presenter hand a screen the list of request models to show.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests.pages.requests

import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.ui.services_and_requests.models.RequestPresentationModel

interface RequestsView : PresenterView {
    fun setData(data: List<RequestPresentationModel>)
}
