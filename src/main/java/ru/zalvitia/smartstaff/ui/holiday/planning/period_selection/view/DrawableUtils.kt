/*
 * Builds the round background for the plus and minus buttons, switching its look with the view's
 * enabled state. The public selector method wraps two private builders in a StateListDrawable. The
 * enabled builder stacks a shadow, a tinted oval and the centered icon. The disabled builder
 * stacks only a fainter oval and the icon, with no shadow.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.period_selection.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.Gravity

import androidx.appcompat.content.res.AppCompatResources

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.shadows.CustomShadowParams
import ru.zalvitia.smartstaff.core.customview.shadows.GradientParams
import ru.zalvitia.smartstaff.core.customview.shadows.Shadow
import ru.zalvitia.smartstaff.core.customview.shadows.ShadowDrawable
import ru.zalvitia.smartstaff.core.utils.extensions.dpToPx

object DrawableUtils {

    /**
     * Disabled look has two layers and no shadow, so the icon sits at index 1.
     */
    private fun createPlusMinusButtonBackgroundDisabled(
        context: Context,
        imageResId: Int
    ): Drawable {
        // Создаем массив слоев
        val layers = arrayOfNulls<Drawable>(2)

        // Нижний слой - фон
        layers[0] = with(context) {
            AppCompatResources.getDrawable(
                this,
                R.drawable.bg_background_oval
            )?.apply {
                setTint(getColor(R.color.monochromeAlpha5))
            }
        }

        // Верхний слой - изображение
        layers[1] = with(context) {
            AppCompatResources.getDrawable(
                this,
                imageResId
            )?.apply {
                setTint(getColor(R.color.iconColorSecondary))
            }
        }

        // Создаем LayerDrawable
        return LayerDrawable(layers).apply {
            // Index 1 is the icon; a gravity keeps it at its own size in the middle of the oval
            // instead of stretching it to the layer bounds.
            setLayerGravity(1, Gravity.CENTER)
        }
    }

    /**
     * Enabled look puts a shadow beneath the oval, which moves the icon up to index 2.
     */
    private fun createPlusMinusButtonBackgroundEnabled(
        context: Context,
        imageResId: Int
    ): Drawable {
        // Создаем тень
        val shadow = Shadow(
            dX = 0F,
            dY = dpToPx(10F),
            radius = dpToPx(70F),
            scaleShadowX = 0.22F,
            scaleShadowY = 0.22F,
            color = context.getColor(R.color.mainColorBlack),
            colorAlpha = 0.4F,
            linearGradientParams = GradientParams.GradientParamsFactory.createDefault()
        )

        // Создаем массив слоев
        val layers = arrayOfNulls<Drawable>(3)

        // Нижний слой - тень
        layers[0] = ShadowDrawable(
            spread = dpToPx(12F),
            shadowParams = CustomShadowParams("", listOf(shadow))
        )

        // Второй слой - фон
        layers[1] = with(context) {
            AppCompatResources.getDrawable(
                context,
                R.drawable.bg_background_oval
            )?.apply {
                setTint(getColor(R.color.layerColorLayer3))
            }
        }

        // Верхний слой - изображение
        layers[2] = with(context) {
            AppCompatResources.getDrawable(
                this,
                imageResId
            )?.apply {
                setTint(getColor(R.color.iconColorMain))
            }
        }

        // Создаем LayerDrawable
        return LayerDrawable(layers).apply {
            // Index 2 must stay the icon layer; if layers are added or reordered, this index has
            // to follow it or the wrong layer gets centered.
            setLayerGravity(2, Gravity.CENTER)
        }
    }

    /**
     * Each call builds new layer drawables from the given context and image resource.
     */
    fun createPlusMinusButtonSelectorBackground(context: Context, imageResId: Int): Drawable =
        StateListDrawable().apply {
            // StateListDrawable uses the first entry whose states match, so the enabled entry must
            // be added before the wildcard.
            addState(
                intArrayOf(android.R.attr.state_enabled),
                createPlusMinusButtonBackgroundEnabled(context, imageResId)
            )
            // WILD_CARD matches any state set, so every state without state_enabled falls through
            // to the disabled look.
            addState(
                StateSet.WILD_CARD,
                createPlusMinusButtonBackgroundDisabled(context, imageResId)
            )
        }
}
