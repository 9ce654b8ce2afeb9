/*
 * Holds an employee with two display forms of the name, computed once at construction. The mapper
 * builds it from a network employee model, requiring the id and name and passing position and
 * image through as nullable.
 */
package holiday

import ru.zalvitia.smartstaff.data.utils.shortFullName

import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel

data class EmployeeEntity(
    val id: String,
    val name: String,
    val position: String?,
    val imageUrl: String?,
) {
    /**
     * Derived by the shared shortFullName helper, independently of shortName below.
     */
    val normalizedName: String = shortFullName(name)

    // A three-part name is shortened to the first part followed by two initials
    val shortName: String = name.split(" ", limit = 3).let { names ->
        if (names.size == 3 && names[1].isNotBlank() && names[2].isNotBlank()) {
            "${names[0]} ${names[1][0]}. ${names[2][0]}."
        } else name
    }

    object EmployeeMapper {
        fun mapEmployee(model: EmployeeNetworkModel) = EmployeeEntity(
            id = model.id!!,
            name = model.name!!,
            position = model.position,
            imageUrl = model.imageUrl,
        )
    }
}
