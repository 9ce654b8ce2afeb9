/*
 * Presenter for ServicesAndRequestsView that adds nothing to BasePresenter.
 */
package ru.zalvitia.smartstaff.ui.services_and_requests

import app.mvp.BasePresenter

class ServicesAndRequestsPresenter :
	BasePresenter<ServicesAndRequestsView>()
