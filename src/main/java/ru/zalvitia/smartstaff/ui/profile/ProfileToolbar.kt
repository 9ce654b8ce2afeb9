/*
 * Custom toolbar layout for the profile screen that inflates its own layout and looks up the
 * avatar, notifications icon and counter views once in init. Callers then change the visibility of
 * these views, set the counter text and attach click handling through them. The fields are
 * assigned only in init, so the inflated layout must contain all three ids.
 */
package ru.zalvitia.smartstaff.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.gone
import ru.zalvitia.smartstaff.core.utils.extensions.invisible
import ru.zalvitia.smartstaff.core.utils.extensions.visible
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class ProfileToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    private var notificationsImageView: ImageView
    private var counterTextView: TextView
    private var profileImageView: ImageView

    init {
        @Suppress("LeakingThis")
        inflate(context, R.layout.toolbar_profile, this)

        counterTextView = findViewById(R.id.notificationsCounterTextView)
        profileImageView = findViewById(R.id.avatarImageView)
        notificationsImageView = findViewById(R.id.notificationsImageView)
    }

    /**
     * Надо ли показывать кнопку профиля
     */
    fun changeProfileButtonVisibility(isButtonVisible: Boolean) {
        if (isButtonVisible) {
            profileImageView.visible()
        } else {
            profileImageView.invisible()
        }
    }

    /**
     * Задает слушатель кнопки профиля
     */
    fun setNavigationOnDebouncedClickListener(callback: (View) -> Unit) {
        profileImageView.setClickListenerWithFeedback(click = callback)
    }

    /**
     * Устанавливает количество уведомлений
     */
    fun setNotificationCount(count: Int) {
        // The text is set even for zero or negative counts, but the counter is then hidden, so
        // only a count of 1 or more is shown.
        counterTextView.text = count.toString()

        if (count > 0) {
            counterTextView.visible()
        } else {
            counterTextView.gone()
        }
    }

    /**
     * Задает слушатель кнопки уведомлений
     */
    fun setNotificationsOnDebouncedClickListener(callback: (View) -> Unit) {
        notificationsImageView.setClickListenerWithFeedback(click = callback)
    }
}
