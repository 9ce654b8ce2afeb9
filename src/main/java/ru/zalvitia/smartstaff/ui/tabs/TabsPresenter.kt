package ru.zalvitia.smartstaff.ui.tabs

import androidx.core.content.edit
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mvp.BasePresenter
import app.prefs.SharedPrefs
import ru.zalvitia.smartstaff.core.utils.catchAndLog
import ru.zalvitia.smartstaff.core.utils.parseDateOrNull
import ru.zalvitia.smartstaff.data.analytics.AnalyticsManager
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject
import ru.zalvitia.smartstaff.interactors.chat.ChatUnreadMessageCounterInteractor
import ru.zalvitia.smartstaff.repositories.ProfileRepository
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository

/**
 * `Presenter` экрана-контейнера, содержащего табы.
 */
class TabsPresenter(
    private val isChatEnabled: Boolean
) : BasePresenter<TabsView>() {

    private val passwordExpirationInteractor = SharedPrefs()
    private val chatUnreadMessageCounterInteractor = ChatUnreadMessageCounterInteractor()

    /**
     * Проверка срока действия пароля
     */
    private fun checkPasswordExpiration() {
        val passwordExpirationFeatureEntity =
            PortalFeaturesRepository.passwordExpirationFeatureEntity
        if (passwordExpirationFeatureEntity.passwordExpirationEntity.date.isBlank()) return

        var isShow = false
        val expirationDate = passwordExpirationFeatureEntity.passwordExpirationEntity.date
        // Количество дней до истечения срока действия пароля с учётом часового пояса
        val currentTimeMillis = System.currentTimeMillis()
        val offset = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        val expirationTime = expirationDate.parseDateOrNull()?.time ?: Long.MAX_VALUE
        val diff = TimeUnit.MILLISECONDS.toDays(expirationTime + offset - currentTimeMillis).toInt()

        if (diff in 2..14 && !passwordExpirationInteractor.prefs.getBoolean("first_time", false)) {
            isShow = true
            passwordExpirationInteractor.prefs.edit {
                putBoolean("first_time", true)
            }
        } else {
            if (diff <= 1 && !passwordExpirationInteractor.prefs.getBoolean("last_time", false)) {
                isShow = true
                passwordExpirationInteractor.prefs.edit {
                    putBoolean("last_time", true)
                }
            }
        }

        if (isShow) {
            val userName = ProfileRepository.cachedUserEmail.substringBefore("@") ?: ""
            view?.showPasswordExpirationDialog(diff, userName)
        }
    }

    private fun collectMessageCount() {
        if (!isChatEnabled) return

        chatUnreadMessageCounterInteractor.countMessageFlow()
            .onEach { messageCount ->
                view?.updateMessageCountBadge(messageCount)
            }
            .catchAndLog(this, null)
            .launchIn(this.viewScope)
    }

    fun addAnalyticEvent(last: TabsFragment.Tab) {
        when (last.name) {
            TabsView.COLLEAGUES_TAB_NAME -> {
                AnalyticsManager.trackEvent(
                    AnalyticsObject(
                        "colleagues",
                        "tab bar",
                        last.name,
                        "click"
                    )
                )
            }
            TabsView.SETTINGS_TAB_NAME -> {
                AnalyticsManager.trackEvent(
                    AnalyticsObject(
                        "settings",
                        "tab bar",
                        last.name,
                        "click"
                    )
                )
            }
            else -> AnalyticsManager.trackEvent(
                AnalyticsObject(
                    "main_screen",
                    "tab bar",
                    last.name,
                    "click"
                )
            )
        }
    }

    override fun bind(view: TabsView) {
        /**
         * Привязываем вью, только если она ещё не привязана
         */
        if (this.view == null) {
            super.bind(view)
        }
        checkPasswordExpiration()
        collectMessageCount()
    }
}
