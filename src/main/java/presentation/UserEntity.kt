/*
 * Holds a user's profile for display, built from the local database row through one shared mapper.
 * Besides the stored fields it derives two name formats from fullName: a two-word short form and a
 * two-line form.
 */
package presentation

import app.localdb.UserDbModel

data class UserEntity(
    val id: String = "",
    val fullName: String = "",
    val firstName: String = "",
    val gender: String = "",
    val employmentDate: Long? = null,
    val productId: String = "",
    var productName: String = "",
    val position: String = "",
    val isVaccinated: Boolean = false,
    val department: String = "",
    val company: String = "",
    val imageUrl: String = "",
    val cellPhone: String? = null,
    val isShowCellPhone: Boolean = false,
    val email: String = "",
    val workPhone: String? = null,
    val room: String? = null,
    val workAddress: String? = null,
    val birthDayFormat: String = ""
) {

    fun shortName(): String {
//        первые два слова полного имени
        var name = fullName
        // Finds the second space by searching past the first. For "Ivanov Ivan Ivanovich" the
        // spaces sit at 6 and 11, giving "Ivanov Ivan"; with one space or none the result is -1
        // and the whole name is kept.
        val endIndex = fullName.indexOf(" ", fullName.indexOf(" ") + 1)
        if (endIndex >= 0) name = name.substring(0, endIndex)
        return name
    }

    fun fullNameLines(): String {
//        Иванов Иван Иванович
        val fullNameArray = fullName.split(" ", limit = 3)
        return when (fullNameArray.size) {
            1 ->
                fullNameArray[0]
            2 -> {
                fullNameArray[0] + " " + fullNameArray[1]
            }
            3 -> {
                fullNameArray[0] + " " + fullNameArray[1] + "\n" + fullNameArray[2]
            }
            else -> ""
        }
    }

    class UserEntityMapper {

        /**
         * productID and address are renamed to productId and workAddress; the other fields are
         * copied by name.
         */
        fun fromDatabase(userDbModel: UserDbModel): UserEntity {
            return UserEntity(
                id = userDbModel.id,
                fullName = userDbModel.fullName,
                gender = userDbModel.gender,
                employmentDate = userDbModel.employmentDate,
                productId = userDbModel.productID,
                productName = userDbModel.productName,
                position = userDbModel.position,
                isVaccinated = userDbModel.isVaccinated,
                department = userDbModel.department,
                company = userDbModel.company,
                imageUrl = userDbModel.imageUrl,
                cellPhone = userDbModel.cellPhone,
                isShowCellPhone = userDbModel.isShowCellPhone,
                email = userDbModel.email,
                workPhone = userDbModel.workPhone,
                room = userDbModel.room,
                workAddress = userDbModel.address,
                birthDayFormat = userDbModel.birthDayFormat,
                firstName = userDbModel.firstName,
            )
        }
    }

    companion object {
        /**
         * One mapper is created with the companion and returned by every getInstance call; JvmName
         * keeps that accessor name for Java callers.
         */
        private val mapper = UserEntityMapper()

        @JvmName("getInstance")
        fun getInstance() = mapper
    }
}
