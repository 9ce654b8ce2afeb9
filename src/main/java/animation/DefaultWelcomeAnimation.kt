package animation

import android.graphics.Color
import ru.zalvitia.smartstaff.R

/** Shown when no server animation fits the current time: the bundled animation, greeting in white. */
object DefaultWelcomeAnimation : ResourceWelcomeAnimation(
    imageRes = R.drawable.preview_welcome_default,
    rawRes = R.raw.welcome_default,
    cacheKey = "welcome_default",
    minFrame = 0,
    text = null,
    textColor = Color.WHITE,
)
