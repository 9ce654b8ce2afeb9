/*
 * Converts the SDK user into the app's user model, copying ids and name and asking the SDK user
 * whether it is ready to sign.
 */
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
        fun fromUser(user: DSSUser): DssUser {
            // The status is matched by upper-casing the SDK enum name; valueOf throws if
            // DssDeviceStatus has no such constant.
            return DssUser(
                dssUserId = user.userId,
                myDSSKeyID = user.keyId,
                userName = user.userName,
                status = DssDeviceStatus.valueOf(user.status.name.uppercase()),
                isReadyToSign = user.isReadyToSign()
            )
        }
    }
}
