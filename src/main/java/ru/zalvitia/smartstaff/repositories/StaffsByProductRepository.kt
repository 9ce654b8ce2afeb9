/*
 * Wraps the employee API for product-based staff lists, filter options and favorites, returning
 * RxJava streams. Staff lists, filters and favorites pass through handleResponse before they are
 * returned. Favorites are then converted to StaffDbModel. The object holds no state, so its calls
 * do not depend on each other's order.
 */
package ru.zalvitia.smartstaff.repositories

import app.localdb.StaffDbModel
import io.reactivex.Single
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.api.model.EmployeeFilterResponseNetworkModel
import ru.zalvitia.smartstaff.data.api.model.StaffNetworkModel
import ru.zalvitia.smartstaff.data.api.model.employee.FavoriteStaffRequest

object StaffsByProductRepository {
    /**
     * Every filter is optional. An empty or null filterByName is sent as null, but afterId is
     * forwarded as given, even when it is empty.
     */
    fun getStaffsFromNetwork(
        limit: Int,
        afterId: String = "",
        filterByName: String? = null,
        productId: String? = null,
        companyId: String? = null,
        divisionId: String? = null,
        sortBy: String? = "*currentProduct,*noProduct,productName,name",
        chatIdNotEquals: String? = null,
        idNotEquals: String? = null
    ): Single<List<StaffNetworkModel>> {
        return findApi().getEmployees(
            limit = limit,
            afterId = afterId,
            sortBy = sortBy,
            filterByName = if ((filterByName ?: "").isNotEmpty()) filterByName else null,
            productId = productId,
            companyId = companyId,
            divisionId = divisionId,
            idNotEquals = idNotEquals,
            chatIdNotEquals = chatIdNotEquals,
        )
            .map(::handleResponse)
    }

    fun loadFilters(): Single<EmployeeFilterResponseNetworkModel> = findApi().getEmployeesFilters()
        .map(::handleResponse)


    /**
     * Unlike the other calls here, adding and removing a favorite return the API result directly,
     * without handleResponse.
     */
    fun addStaffToFavorite(id: String) = findApi().addStaffToFavorite(FavoriteStaffRequest(id = id))

    fun removeStaffFromFavorite(id: String) = findApi().removeStaffFromFavorite(id)


    fun getFavoriteStaffs(): Single<List<StaffDbModel>> {
        return findApi().getFavorites()
            .map(::handleResponse)
            .map(StaffDbModel.Companion::from)
    }
}
