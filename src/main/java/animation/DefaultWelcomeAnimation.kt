package animation

import android.graphics.Color
import ru.zalvitia.smartstaff.R

/**
 * The bundled greeting, used when the server offers no animation for the current hour.
 */
object DefaultWelcomeAnimation : ResourceWelcomeAnimation(
    imageRes = R.drawable.preview_welcome_default,
    rawRes = R.raw.welcome_default,
    cacheKey = "welcome_default",
    minFrame = 0,
    text = null,
    textColor = Color.WHITE,
)
