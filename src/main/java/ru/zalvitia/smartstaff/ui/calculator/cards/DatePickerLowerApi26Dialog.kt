package ru.zalvitia.smartstaff.ui.calculator.cards

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.databinding.BottomDialogDatePickerV26LowerBinding
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BottomSheetFragment
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import ru.zalvitia.smartstaff.core.utils.getDayOfMonth
import ru.zalvitia.smartstaff.core.utils.getMonth
import ru.zalvitia.smartstaff.core.utils.getYearDefault
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Day, month and year pickers, bounded by the connector's dates. The fragment manager brings a
 * shown dialog back after the activity is recreated without a connector: no bounds, and a picked
 * date reaches no one.
 */
class DatePickerLowerApi26Dialog(private val datePickerConnector: DatePickerConnector? = null) :
    BottomSheetFragment(R.layout.bottom_dialog_date_picker_v26_lower) {

    private val binding by ViewBindingProperty(this, BottomDialogDatePickerV26LowerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bounds are set before the values below, since a picker adjusts its value to its current
        // range. Day and month start open; applyDayAndMonthBounds then narrows them to the picked
        // year and month.
        datePickerConnector?.iMinDate?.let {
            binding.yearPicker.minValue = it.getYearDefault()
        } ?: run {
            // Without a lower bound, months are shown by name from the string array.
            binding.monthPicker.displayedValues = resources.getStringArray(R.array.months_full_uppercase)
            binding.yearPicker.maxValue = 1
        }

        datePickerConnector?.iMaxDate?.let {
            binding.yearPicker.maxValue = it.getYearDefault()
        } ?: run {
            binding.monthPicker.displayedValues = resources.getStringArray(R.array.months_full_uppercase)
            binding.yearPicker.maxValue = 1
        }
        binding.dayPicker.minValue = 1
        binding.dayPicker.maxValue = 31
        binding.monthPicker.maxValue = 11

        // java.util.Date getters: year counts from 1900, month from 0.
        datePickerConnector?.iCurrentlyPickedDate?.let {
            binding.dayPicker.value = it.date
            binding.monthPicker.value = it.month
            binding.yearPicker.value = it.year + 1900
        }
        applyDayAndMonthBounds()
        binding.yearPicker.setOnValueChangedListener { _, _, _ -> applyDayAndMonthBounds() }
        binding.monthPicker.setOnValueChangedListener { _, _, _ -> applyDayAndMonthBounds() }

        // Date(year, month, day) adds 1900 to the year and counts months from 0.
        binding.btnSelectDate.setClickListenerWithFeedback {
            datePickerConnector?.onDateSelected(
                Date(
                    binding.yearPicker.value - 1900,
                    binding.monthPicker.value,
                    binding.dayPicker.value
                )
            )
        }
    }

    /**
     * The month bounds hold in the bound's year and the day bounds in its month; elsewhere every
     * month, and every day of the picked month, can be picked.
     */
    private fun applyDayAndMonthBounds() {
        val year = binding.yearPicker.value
        val min = datePickerConnector?.iMinDate?.takeIf { it.getYearDefault() == year }
        val max = datePickerConnector?.iMaxDate?.takeIf { it.getYearDefault() == year }
        binding.monthPicker.minValue = min?.getMonth() ?: 0
        binding.monthPicker.maxValue = max?.getMonth() ?: 11
        val month = binding.monthPicker.value
        binding.dayPicker.minValue = min?.takeIf { it.getMonth() == month }?.getDayOfMonth() ?: 1
        binding.dayPicker.maxValue = max?.takeIf { it.getMonth() == month }?.getDayOfMonth()
            ?: GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
