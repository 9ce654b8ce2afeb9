package ru.zalvitia.smartstaff.interactors

/**
 * The PIN interactor slot of the login presenters (AppLinkAuthPresenter); none of them calls it.
 */
class EmptyInteractorE
