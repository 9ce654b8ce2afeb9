package animation

import playable.PlayableAnimation
import ru.zalvitia.smartstaff.interactors.welcome.models.TimeOfDay

/**
 * What the welcome screen shows: the animation, the user's name when known, and the time of day
 * that picks the greeting.
 */
class WelcomeAnimationParams(
    val animation: PlayableAnimation,
    val firstName: String?,
    val timeOfDay: TimeOfDay,
    val lastName: String? = null,
) {
    /** True when a name is known, so the greeting takes the variant with a name placeholder. */
    fun isPersonalized(): Boolean = firstName != null || lastName != null
}
