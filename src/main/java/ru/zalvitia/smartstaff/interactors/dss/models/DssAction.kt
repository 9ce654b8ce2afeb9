/*
 * Lists the two decisions a user can give: approve or reject.
 */
package ru.zalvitia.smartstaff.interactors.dss.models

enum class DssAction {
    APPROVE, REJECT
}
