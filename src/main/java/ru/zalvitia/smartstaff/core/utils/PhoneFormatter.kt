package ru.zalvitia.smartstaff.core.utils

/**
 * Phone numbers as the profile and colleague screens show and dial them: a Russian number of
 * 10 or 11 digits becomes "+7 (XXX) XXX-XX-XX"; anything else is kept as given, trimmed.
 */
object PhoneFormatter {

    fun formatCellPhone(phone: String?): String? = phone?.let { format(it) }

    /** Work numbers may also be 7-digit city numbers, shown as "XXX-XX-XX". */
    fun formatWorkPhone(phone: String?): String? = phone?.let {
        val digits = it.filter(Char::isDigit)
        if (digits.length == 7 && digits.length == it.count { c -> c.isDigit() || c in " -()" }) {
            "${digits.substring(0, 3)}-${digits.substring(3, 5)}-${digits.substring(5)}"
        } else {
            format(it)
        }
    }

    private fun format(phone: String): String {
        val digits = phone.filter(Char::isDigit)
        val national = when {
            digits.length == 11 && (digits[0] == '7' || digits[0] == '8') -> digits.substring(1)
            digits.length == 10 && phone.trim().firstOrNull() != '+' -> digits
            else -> return phone.trim()
        }
        return "+7 (${national.substring(0, 3)}) ${national.substring(3, 6)}-${national.substring(6, 8)}-${national.substring(8)}"
    }
}
