/*
 * Names the first screen LoginPresenter opens; it is carried through the intent by name.
 */
package ru.zalvitia.smartstaff.ui.login

enum class LoginStartScreen {
    UNIVERSAL_ENTER,
    LOGIN_PORTAL,
    CREATE_PIN_CODE
}
