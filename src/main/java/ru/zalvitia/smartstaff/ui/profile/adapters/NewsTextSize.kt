package ru.zalvitia.smartstaff.ui.profile.adapters

import android.util.TypedValue
import android.widget.TextView

/** News titles: short ones in the large size, long ones one step smaller so they fit the card. */
fun TextView.setFontSizeForText(text: String) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, if (text.length <= LONG_TITLE_LENGTH) 18f else 16f)
}

private const val LONG_TITLE_LENGTH = 60
