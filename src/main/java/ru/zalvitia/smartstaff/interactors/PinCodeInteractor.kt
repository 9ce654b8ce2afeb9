package ru.zalvitia.smartstaff.interactors

import ru.zalvitia.smartstaff.repositories.PinCodeRepository
import ru.zalvitia.smartstaff.repositories.PinCodeRepository.PinCodeTimeout

class PinCodeInteractor {

    /**
     * The stored timeout as one of the offered choices; values are only stored through savePinCodeTimeout, and the
     * default is TEN_MIN.
     */
    fun getPinCodeTimeout(): PinCodeTimeout =
        PinCodeTimeout.values().first { it.timeout == PinCodeRepository.pinCodeTimeout }
}
