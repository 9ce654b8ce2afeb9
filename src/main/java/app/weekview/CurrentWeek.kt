/*
 * Holds preformatted month and week start and end labels as plain strings.
 */
package app.weekview

data class CurrentWeek(val monthString: String, val dateStart: String, val dateEnd: String) {
    override fun toString(): String {
        return "DateCurrentWeek(monthString=$monthString, dateStart=$dateStart, dateEnd=$dateEnd)"
    }
}
