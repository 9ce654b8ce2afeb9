/*
 * Empty subclass of FileProvider; all its behaviour comes from the library class.
 */
package ru.zalvitia.smartstaff.core.data

import androidx.core.content.FileProvider

class SmartStaffFileProvider : FileProvider()
