/*
 * Pairs a day AnimationSpec with a night AnimationSpec for each welcome animation. The single
 * DEFAULT entry gives both the same asset, the same preview drawable and a black background, so
 * the result is the same whichever one a caller picks.
 */
package ru.zalvitia.smartstaff.interactors.welcome

import android.graphics.Color

import app.core.common.domain.welcome.AnimationSpec

import ru.zalvitia.smartstaff.R

enum class WelcomeAnimations(
        val dayAnimation: AnimationSpec,
        val nightAnimation: AnimationSpec
) {
    DEFAULT(
            dayAnimation = AnimationSpec(
                    assetName = "welcome_default.json",
                    previewRes = R.drawable.preview_welcome_default,
                    backgroundColor = Color.BLACK,
                    0
            ),
            nightAnimation = AnimationSpec(
                    assetName = "welcome_default.json",
                    previewRes = R.drawable.preview_welcome_default,
                    backgroundColor = Color.BLACK,
                    0
            )
    );
}
