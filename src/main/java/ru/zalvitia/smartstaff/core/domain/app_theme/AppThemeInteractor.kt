package ru.zalvitia.smartstaff.core.domain.app_theme

import androidx.compose.foundation.o_2
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import ru.zalvitia.smartstaff.core.repositories.AppThemeRepository

class AppThemeInteractor {

    private val modeChannel: AbstractChannel<AppThemeMode> = o_2.a(0, null, 7)

    val modeSender = modeChannel

    /**
     * Suspends until the observable completes. Each mode is forwarded to the channel in order.
     */
    suspend fun fetchThemeMode() {
        AppThemeRepository
            .getThemeModeObservable()
            .asFlow()
            .catch {
                // After an upstream error, the default mode is emitted once and the flow ends.
                emit(AppThemeRepository.getDefaultThemeMode())
            }.onEach { themeMode ->
                modeChannel.send(themeMode)
            }.collect()
    }

}
