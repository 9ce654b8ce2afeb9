/*
 * Sealed hierarchy of operation results. Every concrete case extends one of two open bases: Error,
 * which may carry a Throwable, or Success, which carries the payload of a completed call. A
 * receiver can branch on the base first and then check the exact case.
 */
package ru.zalvitia.smartstaff.ui.dss.commands.models

import dss.models.DssApproveRequest
import dss.models.DssDocument
import dss.models.DssOperation
import dss.models.DssSignResults
import dss.models.DssSignServerParams
import dss.models.DssUser
import ru.zalvitia.smartstaff.interactors.dss.models.DssAction
import ru.zalvitia.smartstaff.interactors.dss.models.DssCertificate

sealed class UiMessage {
    /**
     * Error is open and its error defaults to null, so some failures carry no Throwable at all and
     * receivers must handle a null cause.
     */
    open class Error(val error: Throwable? = null) : UiMessage()
    open class Success : UiMessage()

    /**
     * A singleton because it carries no data, so match it by identity or with is.
     */
    object MyDssInitialized : Success()
    class DeviceProcessed(val action: DssAction) : Success()
    class OperationApproved(val approveRequest: DssApproveRequest) : Success()
    class PasswordSubmitted(val user: DssUser) : Success()

    class UsersReceived(val users: List<DssUser>) : Success()
    class DocumentUploaded(val dssDocument: DssDocument) : Success()
    class SignParamsReceived(val signParams: DssSignServerParams) : Success()
    class OperationsReceived(val operations: List<DssOperation>) : Success()
    class UserStatusUpdated(val user: DssUser) : Success()
    class UserAccepted(val user: DssUser) : Success()
    class UserCreated(val user: DssUser) : Success()
    class UserDeleted(val user: DssUser) : Success()
    class CertificatesReceived(val certificates: List<DssCertificate>) : Success()
    class DocumentsSigned(val signResults: List<DssSignResults>) : Success()

    /**
     * Unlike the other failures here, this one may be built with no cause because its parameter
     * defaults to null.
     */
    class MyDssNotInitialized(error: Throwable? = null) : Error(error)
    class DeviceNotProcessed(error: Throwable) : Error(error)
    class OperationNotApproved(error: Throwable) : Error(error)
    class PasswordNotSubmitted(error: Throwable) : Error(error)

    class UsersNotReceived(error: Throwable) : Error(error)
    class DocumentNotUploaded(error: Throwable) : Error(error)
    class SignParamsNotReceived(error: Throwable) : Error(error)
    class OperationsNotReceived(error: Throwable) : Error(error)
    class UserStatusNotUpdated(error: Throwable) : Error(error)
    class UserNotAccepted(error: Throwable) : Error(error)
    class CertificatesNotReceived(error: Throwable) : Error(error)
    class DocumentsNotSigned(error: Throwable) : Error(error)

    /**
     * Takes no constructor argument, so its error is always null.
     */
    class UserNotFound : Error()
    class UserNotCreated(error: Throwable) : Error(error)
    class UserNotDeleted(error: Throwable) : Error(error)
}
