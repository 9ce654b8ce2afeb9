package ru.zalvitia.smartstaff.ui.calculator.cards

import android.os.Bundle
import android.view.View
import ru.zalvitia.smartstaff.databinding.BottomDialogDatePickerV26LowerBinding
import java.util.Date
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
        // range.
        datePickerConnector?.iMinDate?.let {
            binding.dayPicker.minValue = it.getDayOfMonth()
            binding.monthPicker.minValue = it.getMonth()
            binding.yearPicker.minValue = it.getYearDefault()
        } ?: run {
            // Without a lower bound, months are shown by name from the string array.
            binding.monthPicker.displayedValues = resources.getStringArray(R.array.months_full_uppercase)
            binding.yearPicker.maxValue = 1
        }

        datePickerConnector?.iMaxDate?.let {
            binding.dayPicker.maxValue = it.getDayOfMonth()
            binding.monthPicker.maxValue = it.getMonth()
            binding.yearPicker.maxValue = it.getYearDefault()
        } ?: run {
            binding.monthPicker.displayedValues = resources.getStringArray(R.array.months_full_uppercase)
            binding.yearPicker.maxValue = 1
        }

        // java.util.Date getters: year counts from 1900, month from 0.
        datePickerConnector?.iCurrentlyPickedDate?.let {
            binding.dayPicker.value = it.date
            binding.monthPicker.value = it.month
            binding.yearPicker.value = it.year + 1900
        }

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
}
