/*
 * Picks placeholder avatar drawable ids for a colleague, either from a gender string or from a
 * full name whose gender is guessed by matching word endings against the suffix arrays. The
 * name-based methods run determineGender and pass its "Male" or "Female" to the matching
 * gender-based method, so every path ends in a membership test against
 * UserNetworkModel.MAN_GENDER. A null gender, or one in that set, gives the man drawable, and
 * anything else gives the woman drawable.
 */
package ru.zalvitia.smartstaff.ui.colleague.delegates

import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.data.api.model.user.UserNetworkModel

object DefaultAvatarDelegate {

    private val middleNameManSuffix = arrayOf("ич", "лы")
    private val middleNameWomanSuffix = arrayOf("на", "зы")
    private val surnameWomanSuffix = arrayOf("а", "ия", "ая")

    // Expects "Surname Name Patronymic"; only more feminine than masculine endings give "Female"
    private fun determineGender(fullName: String?): String {
        return if (fullName == null) "Male"
        else {
            val nameParts = fullName.split(" ", limit = 3).map { it.trim() }
            var score = 0
            if (nameParts.size >= 3) {
                val middleName = nameParts[2]
                // Each matching masculine ending adds one and each feminine ending subtracts one;
                // with limit 3, this third part holds everything after the second space.
                score += middleNameManSuffix.count { middleName.endsWith(it) }
                score -= middleNameWomanSuffix.count { middleName.endsWith(it) }
            }
            if (nameParts.isNotEmpty()) {
                val surname = nameParts[0]
                // A surname ending in "а" with a patronymic ending in "ич" scores -1 + 1 = 0 and
                // stays "Male", while with a patronymic ending in "на" it scores -2 and becomes
                // "Female"; a one-word name is judged by its surname alone.
                score -= surnameWomanSuffix.count { surname.endsWith(it) }
            }
            if (score < 0) "Female"
            else "Male"
        }
    }

    fun getDefaultAvatarDrawableIdByFullName(fullName: String?, is24sie: Boolean = false): Int {
        // The result depends on whether "Male" is in MAN_GENDER; any value outside that set takes
        // the woman branch.
        return getDefaultAvatarDrawableIdByGender(determineGender(fullName), is24sie)
    }

    fun getDefaultAvatarDrawableIdByGender(gender: String? = null, is24sie: Boolean = false): Int {
        return if (gender == null || gender in UserNetworkModel.MAN_GENDER) {
            if (is24sie) R.drawable.ic_photo_male else R.drawable.ic_mock_avatar_man
        } else {
            if (is24sie) R.drawable.ic_photo_female else R.drawable.ic_mock_avatar_woman
        }
    }

    fun getDefaultCircleAvatarDrawableIdByFullName(fullName: String?): Int {
        return getDefaultCircleAvatarDrawableIdByGender(determineGender(fullName))
    }

    fun getDefaultCircleAvatarDrawableIdByGender(gender: String? = null): Int {
        return if (gender == null || gender in UserNetworkModel.MAN_GENDER) {
            R.drawable.ic_mock_avatar_man_circle
        } else {
            R.drawable.ic_mock_avatar_woman_circle
        }
    }

    fun getDefaultProfileAvatarDrawableIdByGender(gender: String? = null): Int {
        return if (gender == null || gender in UserNetworkModel.MAN_GENDER) {
            R.drawable.ic_placeholder_profile_man
        } else {
            R.drawable.ic_placeholder_profile_woman
        }
    }

    fun getDefaultTaskAvatarDrawableIdByGender(gender: String? = null): Int {
        return if (gender == null || gender in UserNetworkModel.MAN_GENDER) {
            R.drawable.ic_placeholder_task_man
        } else {
            R.drawable.ic_placeholder_task_man
        }
    }
}
