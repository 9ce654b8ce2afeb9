package ru.zalvitia.smartstaff.ui.launch_activity

import android.content.Intent
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.repositories.TokenAuthRepository
import ru.zalvitia.smartstaff.repositories.features.GlobalFeaturesRepository
import ru.zalvitia.smartstaff.repositories.features.load
import ru.zalvitia.smartstaff.utils.delegates.AccountMigrationDelegate
import ru.zalvitia.smartstaff.utils.delegates.StartupNavigator

class LaunchPresenter : BasePresenter<LaunchView>() {

    private val router = RouterHolder.router

    private val launchDelegate = StartupNavigator

    private val accountMigrationDelegate by lazy { AccountMigrationDelegate() }

    fun initRootScreen(intent: Intent) {
        // The global features (the universal login among them) are refreshed for the login screens.
        GlobalFeaturesRepository.load()
        // Counts as authorized only when the flag is set and the stored token is not blank.
        flow { emit(TokenAuthRepository.userAuthorized() && TokenAuthRepository.getAuthToken().isNotBlank()) }
            .onEach { authorized ->
                if (authorized) {
                    accountMigrationDelegate.migratePrefs()
                    dataScope.launch {
                        // Blacklist migration runs in its own coroutine, so the start screen opens
                        // without waiting for it.
                        accountMigrationDelegate.migrateBlackListDataBase(dataScope)
                    }
                }

                // Runs for authorized and unauthorized users alike.
                launchDelegate.openStartScreen(intent, router)
                view?.closeActivity()
            }
            .catchAndLog(this)
            .launchIn(dataScope)
    }

    fun initRootScreenFromNewIntent(intent: Intent) {
        launchDelegate.openStartScreen(intent, router)
    }
}
