/*
 * Wraps the stored pin code timeout in a single-value Flow, mapping the raw repository value to
 * the PinCodeTimeout entry whose timeout equals it.
 */
package ru.zalvitia.smartstaff.ui.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.zalvitia.smartstaff.repositories.PinCodeRepository

internal val SettingsPresenter.pinCodeTimeoutFlow: Flow<PinCodeRepository.PinCodeTimeout>
    get() = flowOf(
        when (PinCodeRepository.pinCodeTimeout) {
            // Each branch compares against an entry's timeout; any value matching none of the
            // three falls back to TEN_MIN.
            PinCodeRepository.PinCodeTimeout.TEN_MIN.timeout -> PinCodeRepository.PinCodeTimeout.TEN_MIN
            PinCodeRepository.PinCodeTimeout.THIRTY_MIN.timeout -> PinCodeRepository.PinCodeTimeout.THIRTY_MIN
            PinCodeRepository.PinCodeTimeout.ONE_HOUR.timeout -> PinCodeRepository.PinCodeTimeout.ONE_HOUR
            else -> PinCodeRepository.PinCodeTimeout.TEN_MIN
        }
    )
