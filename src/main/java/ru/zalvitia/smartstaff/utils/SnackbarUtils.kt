/*
 * Shows Material snackbars with an icon or a looping Lottie animation beside the message.
 * showSnackbar gets a preset builder from createSnackbarBuilder, optionally stores an action and
 * calls show. SnackbarBuilder only collects settings in mutable fields, and show reads them all
 * once, so every setter must run before it. show creates the Snackbar, styles its text view,
 * attaches the dismiss callback and action, and for non-dismissible bars removes the
 * CoordinatorLayout behaviour.
 */
package ru.zalvitia.smartstaff.utils

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

object SnackbarUtils {

    fun showSnackbar(
        view: View,
        message: String,
        duration: Int? = null,
        action: SnackActionEntity? = null,
    ) {
        val builder = createSnackbarBuilder(view, message, duration)
        if (action != null) {
            // The action is stored on the builder, and show applies it only if both title and
            // listener are present.
            builder.setAction(action.title, action.listener)
        }
        builder.show()
    }

    /**
     * Every builder made here starts with the orange cancel icon, so the Lottie branch of show is
     * skipped unless iconRes is cleared.
     */
    fun createSnackbarBuilder(view: View, message: String, duration: Int? = null) = SnackbarBuilder(view).apply {
        setMessage(message)
        setIconRes(R.drawable.ic_cancel_orange)
        durationMillis = duration
    }

    class SnackbarBuilder(private val viewToFindParent: View) {

        private var iconRes: Int? = null
        private var tintColor: Int? = null
        /**
         * Delegates to tintColor, so iconTint and setTintColor read and write the same value.
         */
        var iconTint: Int? by this::tintColor
        private var dismissible: Boolean = true
        var message: String? = null
        /**
         * Delegates to message, so messageText and setMessage share one value.
         */
        var messageText: String? by this::message
        var messageRes: Int? = null
        var priority: Int = BaseTransientBottomBar.LENGTH_LONG
        private val context: Context = viewToFindParent.context
        var dismissCallback: (() -> Unit)? = null
        private var actionTextResId: Int? = null
        private var actionListener: (() -> Unit)? = null
        var lottieAssetName: String? = null
        /**
         * Used only while durationMillis is null; starts as LENGTH_SHORT and becomes
         * LENGTH_INDEFINITE after setDismissible(false).
         */
        private var duration: Int = BaseTransientBottomBar.LENGTH_SHORT
        /**
         * Passed straight to Snackbar.make as the duration, where positive values count as
         * milliseconds; for example, 3000 hides the bar after three seconds even after
         * setDismissible(false).
         */
        var durationMillis: Int? = null

        /**
         * Ignored whenever messageRes is set, because show() reads the resource first.
         */
        fun setMessage(message: String) = apply {
            this.message = message
        }

        fun setIconRes(resId: Int) = apply {
            this.iconRes = resId
        }

        fun setDuration(millis: Int?) = apply { durationMillis = millis }

        fun setTintColor(color: Int) {
            this.tintColor = color
        }

        /**
         * Passing true afterwards leaves duration unchanged, so an indefinite duration stays
         * indefinite.
         */
        fun setDismissible(value: Boolean) {
            this.dismissible = value
            if (!value) duration = BaseTransientBottomBar.LENGTH_INDEFINITE
        }

        fun show() {
            // With neither messageRes nor message set, the snackbar shows an empty string.
            val text = messageRes?.let(context::getString) ?: message ?: ""

            // Создаем Snackbar
            val snackbar = Snackbar.make(viewToFindParent, text, durationMillis ?: duration)

            val snackbarTextId = ru.zalvitia.smartstaff.R.id.snackbar_text
            val textView = snackbar.view.findViewById<TextView>(snackbarTextId)

            // Настраиваем стили для textView
            textView.maxLines = 5
            textView.textSize = 14f
            textView.typeface = ResourcesCompat.getFont(textView.context, R.font.roboto)

            // Установка иконки
            iconRes?.let { icon ->
                val drawable = ContextCompat.getDrawable(textView.context, icon)?.apply {
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // here to a 36 dp square.
                    setBounds(0, 0, 36.dpToPx(), 36.dpToPx()) // Размеры иконки
                }
                textView.setCompoundDrawables(drawable, null, null, null)

            } ?: run {
                // В случае, если иконка не задана, проверяем Lottie анимацию
                lottieAssetName?.let { assetPath ->
                    val cacheKey = "asset_$assetPath"
                    val applicationContext = textView.context.applicationContext

                    // The composition loads asynchronously under a per-asset cache key, so the
                    // animation may appear on the text view after the snackbar is already showing.
                    LottieCompositionFactory.fromAsset(applicationContext, assetPath, cacheKey).addListener { composition ->
                        if (composition != null) {
                            val lottieDrawable = LottieDrawable().apply {
                                setComposition(composition)
                                repeatCount = LottieDrawable.INFINITE // Бесконечная анимация
                                setBounds(0, 0, 36.dpToPx(), 36.dpToPx()) // Размеры анимации
                                playAnimation()
                            }

                            // Only attached when the load produced a composition; otherwise the
                            // message shows without a drawable.
                            textView.setCompoundDrawables(lottieDrawable, null, null, null)
                        }
                    }
                }
            }
            // Установка цвета иконки
            tintColor?.let { textView.compoundDrawableTintList = ColorStateList.valueOf(textView.context.getColor(it)) }

            // Настройка отступа между текстом и иконкой или анимацией
            textView.compoundDrawablePadding = 8.dpToPx()
            // Centres the message vertically against the 36 dp drawable, which matters for short
            // single-line messages.
            textView.gravity = Gravity.CENTER_VERTICAL

            // Убираем отступ до navigationBar
            snackbar.view.setOnApplyWindowInsetsListener { _, insets -> insets }

            // Добавляем слушателей
            dismissCallback?.let { callback ->
                snackbar.addCallback(
                    DismissCallback(callback)
                )
            }

            // An action title without a listener, or a listener without a title, adds no action.
            actionTextResId?.let { actionTextId ->
                actionListener?.let { listener ->
                    snackbar.setAction(actionTextId) { listener() }
                }
            }

            // Clearing the CoordinatorLayout behaviour removes its swipe handling, so the bar
            // cannot be swiped away.
            if (!dismissible) {
                val snackbarView = snackbar.view

                // A view that has not been laid out yet gets the behaviour cleared on its next
                // layout change instead of now.
                if (!ViewCompat.isLaidOut(snackbarView) || snackbarView.isLayoutRequested) {
                    // Если view еще не вставлен или требует layout, добавляем OnLayoutChangeListener
                    snackbarView.addOnLayoutChangeListener(LayoutResetListener(snackbar))
                } else {
                    // Если view уже вставлен и не требует layout, сразу сбрасываем layout params
                    (snackbarView.layoutParams as? CoordinatorLayout.LayoutParams)?.setBehavior(null)
                }
            }

            // Отображаем Snackbar
            snackbar.show()
        }

        /**
         * Only stores the values; nothing reaches the Snackbar until show runs.
         */
        fun setAction(titleRes: Int, listener: () -> Unit) {
            this.actionTextResId = titleRes
            this.actionListener = listener
        }

        private class DismissCallback(val callback: () -> Unit) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                // Dismissals caused by pressing the action skip the callback; timeout, swipe and
                // programmatic dismissals run it.
                if (event != DISMISS_EVENT_ACTION) {
                    callback()
                }
            }
        }

        private class LayoutResetListener(private val snackbar: Snackbar) : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
            ) {
                // Unregisters itself first so the behaviour is cleared once, on the first layout
                // change only.
                view.removeOnLayoutChangeListener(this)
                (snackbar.view.layoutParams as? CoordinatorLayout.LayoutParams)?.setBehavior(null)
            }
        }
    }
}
