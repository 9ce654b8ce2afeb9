/*
 * Compares two paging requests: they count as equal only while a request is in flight and both
 * data objects are equal.
 */
package ru.zalvitia.smartstaff.interactors

class StaffPagesEqualityFunction(private val receiver: StaffsByNameInteractor) :
    (
        StaffsByNameInteractor.PagingStaffNetworkRequest,
        StaffsByNameInteractor.PagingStaffNetworkRequest
    ) -> Boolean {

    override fun invoke(
        p1: StaffsByNameInteractor.PagingStaffNetworkRequest,
        p2: StaffsByNameInteractor.PagingStaffNetworkRequest
    ): Boolean {
        return receiver.isRequestInFlight && p1 == p2
    }
}
