/*
 * Holds process-wide welcome-screen state: relays for the animation, the profile and chat preload
 * flags, a profile-screen flag and retry signals, plus a few values kept in preferences. Callers
 * set flags through the setters and observe them as Observables. getDataTypesForPreLoading first
 * refreshes the chat flag from the chat feature, then picks the data types still to load. That
 * same chat flag also feeds isWaitingPreloadData.
 */
package ru.zalvitia.smartstaff.repositories

import androidx.core.content.edit
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import securestore.SecurePreferences
import io.reactivex.Observable
import ru.zalvitia.smartstaff.interactors.welcome.LoadingDataType
import ru.zalvitia.smartstaff.repositories.features.PortalFeaturesRepository
import java.util.Calendar

object WelcomeRepository {

    private const val PREF_KEY_WELCOME_USER_NAME_FROM_AUTH = "u"
    private const val PREF_KEY_WELCOME_COUNTER = "welcome_anim_counter"

    /**
     * A PublishRelay keeps no value, so a retry reaches only subscribers present at that moment.
     */
    private val retryRequestSubject: PublishRelay<Unit> = PublishRelay.create<Unit>()

    /**
     * These relays start with no value until a setter is called.
     */
    private val isAnimationRunningSubject: BehaviorRelay<Boolean> =
            BehaviorRelay.create<Boolean>()

    private val isProfileWaitingSubject: BehaviorRelay<Boolean> =
            BehaviorRelay.create<Boolean>()

    private val isChatWaitingSubject: BehaviorRelay<Boolean> =
            BehaviorRelay.create<Boolean>()

    private val isProfileScreenOpenedSubject: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    private val welcomeAnimationPreferences = SecurePreferences.welcomeAnimationPrefs

    fun getIsProfileScreenOpened(): Observable<Boolean> = isProfileScreenOpenedSubject.hide()

    fun setIsProfileScreenOpened(isOpened: Boolean) {
        isProfileScreenOpenedSubject.accept(isOpened)
    }

    fun isWaitingPreloadData(): Observable<Boolean> {
        // Reports waiting before either flag is known, because combineLatest stays silent until
        // both relays hold a value.
        val firstDefaultValue = Observable.just(true)
        val isWaitingPreload =
                Observable.combineLatest(
                        isProfileWaitingSubject.hide(),
                        isChatWaitingSubject.hide(),
                        { isProfileWaiting: Boolean, isChatWaiting: Boolean ->
                            isProfileWaiting || isChatWaiting
                        }
                )

        // Example: profile false and chat true combine to true, which repeats the first true and
        // is dropped; chat later set to false emits false.
        return Observable
                .concat(firstDefaultValue, isWaitingPreload)
                .distinctUntilChanged()
    }

    fun setIsChatWaiting(isWaiting: Boolean) {
        isChatWaitingSubject.accept(isWaiting)
    }

    fun setIsProfileWaiting(isWaiting: Boolean) {
        isProfileWaitingSubject.accept(isWaiting)
    }

    fun observeRetryRequestSubject(): Observable<Unit> =
            retryRequestSubject.hide()

    fun retryRequest() {
        retryRequestSubject.accept(Unit)
    }

    fun observeIsAnimationRunning(): Observable<Boolean> =
            isAnimationRunningSubject.hide().distinctUntilChanged()

    fun setIsAnimationRunning(isAnimationRunning: Boolean) {
        isAnimationRunningSubject.accept(isAnimationRunning)
    }

    fun saveExtractedUsernameFromAuthorization(username: String) {
        welcomeAnimationPreferences.edit {
            putString(PREF_KEY_WELCOME_USER_NAME_FROM_AUTH, username)
        }
    }

    fun getExtractedUsernameFromAuthorization(): String? =
            welcomeAnimationPreferences.getString(PREF_KEY_WELCOME_USER_NAME_FROM_AUTH, null)

    /**
     * For SharedPreferences, putting a null string removes the key, so the getter falls back to
     * null.
     */
    fun removeExtractedUsernameFromAuthorization() {
        welcomeAnimationPreferences.edit {
            putString(PREF_KEY_WELCOME_USER_NAME_FROM_AUTH, null)
        }
    }

    fun setWelcomeAnimationCounter(counter: Int) {
        welcomeAnimationPreferences.edit {
            putInt(PREF_KEY_WELCOME_COUNTER, counter)
        }
    }

    /**
     * Returns 0 when no counter has been saved.
     */
    fun getWelcomeAnimationCounter(): Int =
            welcomeAnimationPreferences.getInt(PREF_KEY_WELCOME_COUNTER, 0)

    /**
     * Hour of the day, 0 to 23, in the device's default time zone.
     */
    fun getCurrentHour() = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

    fun getDataTypesForPreLoading(): List<LoadingDataType> {
        // Must run before the flags are read, so the chat entry reflects the current feature
        // state. It also pushes a value into the combined waiting stream.
        acceptFeatures()

        // A type is skipped only when its waiting flag is explicitly false
        return listOf(
                isProfileWaitingSubject.value to LoadingDataType.PROFILE,
                isChatWaitingSubject.value to LoadingDataType.TORVIVIA
        ).mapNotNull { (needRequest, loadingType) ->
            loadingType.takeIf { needRequest != false }
        }
    }

    /**
     * Chat counts as waiting exactly when the chat feature is enabled.
     */
    private fun acceptFeatures() {
        isChatWaitingSubject.accept(PortalFeaturesRepository.chatFeature.isEnabled)
    }
}
