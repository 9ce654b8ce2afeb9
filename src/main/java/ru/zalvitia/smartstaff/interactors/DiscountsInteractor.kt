/*
 * Declares an empty interactor class: no members, no constructor parameters, no state.
 */
package ru.zalvitia.smartstaff.interactors

class DiscountsInteractor
