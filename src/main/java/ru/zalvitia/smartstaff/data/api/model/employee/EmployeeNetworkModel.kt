/*
 * Holds one employee's profile as parsed from JSON and passed between Android components as a
 * Parcelable, with helpers that reformat the name and export a vCard. Most fields default, so
 * missing JSON keys keep the default value, and several are `var` so they can be changed after
 * parsing.
 */
package ru.zalvitia.smartstaff.data.api.model.employee

import android.os.Parcelable
import ru.zalvitia.smartstaff.data.utils.shortFullName
import java.util.Calendar
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.zalvitia.smartstaff.data.api.model.CompanyNetworkModel
import ru.zalvitia.smartstaff.data.api.model.FuncBoss
import ru.zalvitia.smartstaff.data.api.model.OrgBoss
import ru.zalvitia.smartstaff.utils.VCardBuilder

@Parcelize
@Serializable
data class EmployeeNetworkModel(
    val id: String,
    var name: String = "",
    var firstName: String = "",
    var birthDayFormatted: String? = null,
    val gender: String = "Male",
    val company: CompanyNetworkModel? = null,
    val department: String? = null,
    var position: String? = null,
    @SerialName("vaccinated")
    val isVaccinated: Boolean = false,
    @SerialName("imageURL")
    val imageUrl: String? = null,
    var employmentDate: String? = null,
    val address: String? = null,
    var room: String? = null,
    var cellPhone: String? = null,
    val email: String? = null,
    var workPhone: WorkPhone? = null,
    val orgBoss: OrgBoss? = null,
    val funcBoss: FuncBoss? = null,
    val countOfSubscribers: Int = 0,
    var subscribed: Boolean = false,
    @SerialName("ranges")
    var businessDays: List<BusinessDay> = emptyList(),
    @SerialName("chatUID")
    var chatId: String = "",
) : Parcelable {
    @Transient
    var birthday: Calendar? = null

    val shortName: String
        get() = shortFullName(name)

    /**
     * With limit 3 the third part keeps the rest: "A B C D" gives ["A", "B", "C D"], and an empty
     * name gives [""].
     */
    fun getSplittedFullName(): List<String> = name.split(" ", limit = 3)

    fun getSplittedFullNameIntoTwoLines(): String {
        return when (getSplittedFullName().size) {
            // Split yields one to three parts; with three, the first two share a line and the
            // remainder goes below.
            1 -> getSplittedFullName()[0]
            2 -> getSplittedFullName()[0] + " " + getSplittedFullName()[1]
            3 -> getSplittedFullName()[0] + " " + getSplittedFullName()[1] + "\n" + getSplittedFullName()[2]
            else -> ""
        }
    }

    fun toVCard(): String {
        val fields = name.split(" ")
        // Removes spaces, parentheses and hyphens: "+7 (999) 123-45-67" becomes "+79991234567",
        // and a null phone becomes "".
        val phoneNumber = cellPhone?.replace("[ ()-]".toRegex(), "") ?: ""
        // N is "word0;word1" and FN is "word1 word0", trimmed so a one-word name has no stray
        // space; the END line is appended to the builder's text here.
        val vCard = VCardBuilder()
            .appendProperty("N", "${fields[0]};${fields.getOrElse(1) { "" }}")
            .appendProperty("FN", "${fields.getOrElse(1) { "" }} ${fields[0]}".trim())
            .appendProperty("ORG", "${company?.name ?: ""}")
            .appendProperty("TITLE", "${position ?: ""}")
            .appendProperty("TEL", phoneNumber)
            .appendProperty("EMAIL", email ?: "")
            .buffer.toString()
            .plus("END:VCARD")
        return vCard
    }
}
