/*
 * Enumerates the lifecycle states reported for a device.
 */
package ru.zalvitia.smartstaff.interactors.dss.models

enum class DssDeviceStatus {
    CREATED, INSTALLED, NOTVERIFIED, APPROVEREQUIRED, REJECTED, ACTIVE, EXPIRED, INACTIVE
}
