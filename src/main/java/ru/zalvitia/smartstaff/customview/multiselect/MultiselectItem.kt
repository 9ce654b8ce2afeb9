package ru.zalvitia.smartstaff.customview.multiselect

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * One row of a multi-select list: a check box whose text is the option's title.
 */
class MultiselectItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatCheckBox(context, attrs)
