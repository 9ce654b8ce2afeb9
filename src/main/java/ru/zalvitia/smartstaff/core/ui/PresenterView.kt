/*
 * Empty type that BaseFragment implements as the view side of its presenter.
 */
package ru.zalvitia.smartstaff.core.ui

interface PresenterView
