package ru.zalvitia.smartstaff.interactors

/**
 * Interactor without operations; GroupCreationDetailsPresenter holds one and calls nothing on it.
 */
class EmptyInteractorF
