package dss.models

import ru.zaltevio.mydss.sdk.ui.DSSUser
import ru.zalvitia.smartstaff.interactors.dss.models.DssDeviceStatus

data class DssUser(
    val dssUserId: String,
    val myDSSKeyID: String,
    val userName: String?,
    val status: DssDeviceStatus,
    val isReadyToSign: Boolean
) {
    companion object {
        /**
         * Status is matched by its uppercased enum name; valueOf throws IllegalArgumentException
         * when no DssDeviceStatus constant matches.
         */
        fun fromUser(user: DSSUser): DssUser {
            return DssUser(
                dssUserId = user.dssUserId,
                myDSSKeyID = user.myDSSKeyID,
                userName = user.C0,
                status = DssDeviceStatus.valueOf(user.h0.name.uppercase()),
                isReadyToSign = user.n()
            )
        }
    }
}
