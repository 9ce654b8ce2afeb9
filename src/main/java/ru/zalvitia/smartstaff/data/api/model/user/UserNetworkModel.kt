/*
 * Describes the user record read from and written to the server as JSON through
 * kotlinx.serialization. Only id has no default, so a payload may omit any other field. A few
 * properties take different JSON keys through SerialName, and employmentDate is converted by
 * DateSerializer. The companion holds the string values used for gender and birthday visibility.
 */
package ru.zalvitia.smartstaff.data.api.model.user

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.data.api.model.CompanyNetworkModel
import ru.zalvitia.smartstaff.data.api.model.ProductNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.WorkPhone
import ru.zalvitia.smartstaff.data.api.serializers.DateSerializer

@Serializable
data class UserNetworkModel(
    var id: String,

    @SerialName("name")
    var fullName: String = "",
    var firstName: String = "",
    var gender: String = MAN_GENDER_ENG,
    var product: ProductNetworkModel? = null,
    var company: CompanyNetworkModel? = null,
    var department: String = "",
    var position: String = "",

    @SerialName("vaccinated")
    var isVaccinated: Boolean = false,

    @Serializable(DateSerializer::class)
    var employmentDate: Date? = null,

    var address: String = "",
    var room: String = "",
    var cellPhone: String = "",

    @SerialName("showCellPhone")
    var isShowCellPhone: Boolean = false,

    var email: String = "",
    var workPhone: WorkPhone? = null,

    @SerialName("imageURL")
    var imageUrl: String? = null,

    var birthDayFormat: String = "",
) {
    companion object {
        const val MAN_GENDER_ENG = "Male"
        const val WOMAN_GENDER_ENG = "Female"
        /**
         * These three strings are the values birthDayFormat is compared against.
         */
        const val BIRTHDAY_FORMAT_DONT_SHOW = "DontAllow"
        const val BIRTHDAY_FORMAT_SHOW = "Allow"
        const val BIRTHDAY_FORMAT_SHOW_WITHOUT_YEAR = "AllowWithoutYear"

        private const val MAN_GENDER_RUS = "Мужской"
        /**
         * A membership check against this set matches either the English or the Russian spelling
         * of the male value.
         */
        val MAN_GENDER = setOf(MAN_GENDER_ENG, MAN_GENDER_RUS)
    }

    /**
     * Only four fields are printed, so the id and contact data stay out of the text.
     */
    override fun toString(): String {
        return "Post{" + "fullName='" + fullName + '\'' +
                ", gender='" + gender + '\'' +
                ", productID=" + product +
                ", company=" + company + '}'
    }
}
