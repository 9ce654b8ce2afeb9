package ru.zalvitia.smartstaff.core.utils

/**
 * A file size for display, e.g. "1.5 KB", or "(1.5 KB)" with parentheses.
 */
fun formatSize(sizeInBytes: Long, withParentheses: Boolean): String =
    FileSizeFormatter.formatSize(sizeInBytes, false).let { if (withParentheses) "($it)" else it }
