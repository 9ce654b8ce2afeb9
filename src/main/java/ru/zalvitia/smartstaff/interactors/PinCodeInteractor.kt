package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository.PinCodeTimeout

class PinCodeInteractor {

    /**
     * The stored timeout as one of the offered choices; an unknown value gives TEN_MIN, the default.
     */
    fun getPinCodeTimeout(): PinCodeTimeout =
        PinCodeTimeout.values().firstOrNull { it.timeout == PinCodeRepository.pinCodeTimeout } ?: PinCodeTimeout.TEN_MIN
}
