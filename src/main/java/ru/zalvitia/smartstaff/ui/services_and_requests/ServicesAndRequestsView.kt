/*
 * Presenter view contract whose implementers must return a generated id string.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import ru.zalvitia.smartstaff.core.ui.PresenterView

interface ServicesAndRequestsView : PresenterView {
	fun generateViewId(): String
}
