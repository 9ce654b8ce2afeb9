package progress

interface ProgressFormatter {

    /**
     * Formats a float value to a string representation.
     *
     * @param value The float value to be formatted.
     * @return A string representation of the value.
     */
    fun format(value: Float): String

    /**
     * Hook with no arguments or result; PercentFormatter leaves it empty.
     */
    fun onFinish()

}
