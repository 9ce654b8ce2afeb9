package radiogroup

import android.widget.CompoundButton
import android.widget.RadioButton
import ru.zalvitia.smartstaff.customview.nestedradiogroup.NestedRadioGroup

/**
 * Логика выбора радиокнопки в радиогруппе. При выборе радиокнопки сбрасывает остальные,
 * является частью механизма из решения с вложеными радиокнопками.
 *
 * @property group радиогруппа на которой срабатывает логика выбора радиокнопки.
 */
class NestedRadioCheckListener(val group: NestedRadioGroup) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            group.radioButtons.forEach {
                (it as RadioButton).also { radioButton ->
                    if (radioButton.isChecked && radioButton != button) {
                        radioButton.isChecked = false
                    }
                }
            }
        }
    }
}
