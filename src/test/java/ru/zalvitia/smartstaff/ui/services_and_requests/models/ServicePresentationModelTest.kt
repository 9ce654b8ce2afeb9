package ru.zalvitia.smartstaff.ui.services_and_requests.models

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ServicePresentationModelTest {

    @Test
    fun aServiceWhoseCountChangedIsTheSameRowWithNewContents() {
        val service = ServicePresentationModel("s1", null, "For a bank", true, null, false, 1, 5, null, null, null, null, "Income statement")
        val counted = service.copy(countActive = 2, countTotal = 6)
        // The list updates the service's row in place rather than removing it and inserting another.
        assertTrue(ServicePresentationModel.diffUtil.areItemsTheSame(service, counted))
        assertFalse(ServicePresentationModel.diffUtil.areContentsTheSame(service, counted))
    }
}
