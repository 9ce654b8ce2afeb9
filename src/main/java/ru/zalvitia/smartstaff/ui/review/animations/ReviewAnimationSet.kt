package ru.zalvitia.smartstaff.ui.review.animations

//Обычный и уменьшение размера эмоции
private const val DECREASE_MARK_EMOJI_ANIMATION_DURATION = 400L
private const val NORMAL_SCALE = 1f
/**
 * A scale of 0 shrinks the emoji to nothing, while 1 keeps its normal size.
 */
private const val COLLAPSING_SCALE = 0f

//Увеличение размера выбранной эмоции
private const val EMOJI_BIGGER_MARK_ANIMATION_SPRING = 1000L

//Звезды
private const val DISAPPEARING_STAR_ANIMATION = 800L
private const val SET_STAR_ANIMATION_DURATION = 400L

//Показать / погасить видимость комментариев
private const val SHOW_COMMENT_FIELD_DURATION = 400L
private const val HIDE_COMMENT_FIELD_DURATION = 600L
private const val EDIT_TEXT_ALPHA_DURATION = 300L

private const val EMOJI_ALPHA_DURATION = 150L
