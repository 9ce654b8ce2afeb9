/*
 * Receives the timeout saved in TimeoutPinCodeDialog, just before the sheet dismisses.
 */
package ru.zalvitia.smartstaff.ui.settings.dialogs

import ru.zalvitia.smartstaff.repositories.PinCodeRepository

interface PinCodeTimeoutListener {

	fun timeoutSave(pinCodeTimeout: PinCodeRepository.PinCodeTimeout)
}
