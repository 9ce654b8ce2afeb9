package animation

import playable.PlayableAnimation
import ru.zalvitia.smartstaff.interactors.welcome.models.TimeOfDay

/** What the welcome screen shows: the animation, the user's name if known, and the time of day for the greeting. */
data class WelcomeAnimationParams(
    val animation: PlayableAnimation,
    val userName: String?,
    val timeOfDay: TimeOfDay,
) {
    /** The greeting names the user only when a name is known. */
    fun isPersonalized(): Boolean = !userName.isNullOrBlank()
}
