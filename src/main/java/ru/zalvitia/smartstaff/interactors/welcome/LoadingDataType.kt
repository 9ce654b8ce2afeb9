/*
 * Lists two loading data kinds, PROFILE and TORVIVIA, with no extra state.
 */
package ru.zalvitia.smartstaff.interactors.welcome

enum class LoadingDataType {
    PROFILE, TORVIVIA
}
