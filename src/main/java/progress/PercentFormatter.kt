package progress

import kotlin.math.roundToInt

/**
 * Formats float values as percentage strings.
 * For example, a float value of 0.50704 will be formatted as "51%".
 *
 * @property smallValueAsOne Whether to display very small numbers as "1%".
 * @property nearFullAsNinetyNine Whether to display very close to full values as "99%".
 */
class PercentFormatter(
    /**
     * Determines whether to display very small numbers as "1%".
     * Applies only to values strictly between 0% and 1%.
     * Default value is `false`.
     */
    //Определяет, отображать ли очень маленькие числа как "1%".
    //Применяется только к значениям, находящимся строго между 0% и 1%.
    //Значение по умолчанию — false.
    val smallValueAsOne: Boolean = false,
    /**
     * Determines whether to display very close to full values as "99%".
     * Applies only to values strictly between 99% and 100%.
     * Default value is `false`.
     */
    //Определяет, отображать ли значения, очень близкие к полным, как "99%".
    //Применяется только к значениям, находящимся строго между 99% и 100%.
    //Значение по умолчанию — false.
    val nearFullAsNinetyNine: Boolean = false,
) : ProgressFormatter {
    override fun onFinish() {
        // No implementation needed for this formatter
    }

    override fun format(value: Float): String {
        // Scale to percent, for example 0.50704 gives 50.704, which rounds to 51.
        val percentage = (value * 100).run {
            if (this > 0f && this < 1f) {
                // Without the flag, 0.4% rounds to 0 and hides nonzero progress.
                if (smallValueAsOne) 1 else this.roundToInt()
            }
            else if (this > 99f && this < 100f) {
                // Without the flag, 99.6% rounds to 100 and shows unfinished progress as complete.
                if (nearFullAsNinetyNine) 99 else this.roundToInt()
            }
            else this.roundToInt()
        }
        // Values are not clamped, so 1.5 gives "150%" and -0.2 gives "-20%".
        return "$percentage%"
    }
}
