package ru.zalvitia.smartstaff.repositories

import android.content.Context
import android.os.Bundle

import dss.models.DssApproveRequest
import dss.models.DssDocument
import dss.models.DssOperation
import dss.models.DssOperationsHistory
import dss.models.DssSignParams
import dss.models.DssSignResults
import dss.models.DssSignServerParams
import dss.models.DssUser

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import callbacks.CertificatesCallback
import callbacks.DeviceApprovalCallback
import callbacks.DocumentIdCallback
import callbacks.InitCallback
import callbacks.OperationCallback
import callbacks.OperationResult
import callbacks.OperationsHistoryCallback
import callbacks.ProfileButtonsDao
import callbacks.RequestType
import callbacks.ResponseCallback
import callbacks.ResultCallback2

import ru.zaltevio.mydss.sdk.ui.Appearance
import ru.zaltevio.mydss.sdk.ui.DSSCertificate
import ru.zaltevio.mydss.sdk.ui.DSSCertificatesManager
import ru.zaltevio.mydss.sdk.ui.DSSDevice
import ru.zaltevio.mydss.sdk.ui.DSSDevicesManager
import ru.zaltevio.mydss.sdk.ui.DSSOperation
import ru.zaltevio.mydss.sdk.ui.DSSOperationsHistory
import ru.zaltevio.mydss.sdk.ui.DSSOperationsManager
import ru.zaltevio.mydss.sdk.ui.DSSSignServerParams
import ru.zaltevio.mydss.sdk.ui.DSSUser
import ru.zaltevio.mydss.sdk.ui.MyDss
import ru.zaltevio.mydss.sdk.ui.PushNotificationData
import ru.zaltevio.mydss.sdk.ui._StorageManager
import ru.zaltevio.mydss.sdk.ui.__ui_Coordinator
import ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSAwaitingDeviceActivity
import ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSOperationActivity
import ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSRegistrationActivity
import ru.zaltevio.mydss.sdk.ui.a_2
import ru.zaltevio.mydss.sdk.ui.f0_2
import ru.zaltevio.mydss.sdk.ui.n4_2
import ru.zaltevio.mydss.sdk.ui.p5_2
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError
import ru.zaltevio.mydss.sdk.ui.y4_2

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.interactors.dss.models.DssAction
import ru.zalvitia.smartstaff.interactors.dss.models.DssCertificate
import ru.zalvitia.smartstaff.interactors.dss.models.DssError

@Suppress("TooManyFunctions")
object DssRepository {
    private val logLevel = 0
    private val certType = MyDss.RootCertificateType.Production
    private val trustedApps = hashMapOf<String, Array<String>>(
        "com.kms.free" to arrayOf("a9d6f534f2819ab7b62ded3f6847eb4905d6ef4f0a39810dc81ee7fec6743386")
    )
    private const val SERVICE_URL = "https://dsstest.example:4430/api"
    private const val OPERATIONS_HISTORY_RECORDS_COUNT = 100
    /**
     * Read from BasicApp on every access, so it must be set before any SDK call.
     */
    private val context: Context
        get() = BasicApp.context

    /**
     * Every public call switches to the main thread, because the SDK work behind it registers
     * callbacks and launches activities from there.
     */
    suspend fun init() = withContext(Dispatchers.Main) {
        initInternal()
    }

    /**
     * Suspends until the SDK reports back through MyDSSInitCallback. Each callback class in this
     * object resumes its continuation once, on either success or error; if the SDK never calls
     * back, the caller stays suspended, because suspendCoroutine is not cancellable.
     */
    internal suspend fun initInternal(): Unit = suspendCoroutine { continuation ->
        val callback: InitCallback = MyDSSInitCallback(continuation)
        MyDss.m(context, this.certType, this.logLevel, this.trustedApps, callback)
    }

    /**
     * The SDK's DSSUser is converted to the app's DssUser only after registration succeeds. A
     * failure is thrown from the callback instead.
     */
    suspend fun createDSSUserWithInitQR(deviceName: String, token: String) = withContext(Dispatchers.Main) {
        DssUser.fromDssUser(createDSSUserWithInitQRInternal(deviceName, token))
    }

    internal suspend fun createDSSUserWithInitQRInternal(
        deviceName: String,
        dssToken: String
    ): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        // All three ids come from the device name. For example, "Pixel" gives "EXT-ID-Pixel",
        // "ALIAS-Pixel" and "KEY-Pixel", so two registrations with the same name produce the same
        // ids.
        val deviceId = "EXT-ID-$deviceName"
        val profileId = "ALIAS-$deviceName"
        val userName = "KEY-$deviceName"
        val pushNotificationData = PushNotificationData(dssToken)
        val registrationWay = __ui_Coordinator.RegistrationWay.KInit

        val callback: ResultCallback2 = MyDssUserCallback(continuation)
        y4_2.h("DSSUsersManager", "createDSSUserWithInitQR() with name $userName")

        // The callback is registered before registration starts, so the result resumes this
        // continuation.
        __ui_Coordinator.q().j(callback)
        // The KInit way passes null where the approval path passes SERVICE_URL and the device uid.
        __ui_Coordinator.q().l(
            deviceId,
            profileId,
            userName,
            null,
            deviceName,
            pushNotificationData,
            null,
            registrationWay
        )
    }

    suspend fun uploadDocument(user: DssUser, docTitle: String, docData: ByteArray) = withContext(Dispatchers.Main) {
        DssDocument(uploadDocumentInternal(findDSSUserOrThrowError(user), docTitle, docData))
    }

    internal suspend fun uploadDocumentInternal(
        user: DSSUser,
        docTitle: String,
        docData: ByteArray
    ): String = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDSSDocumentIdNetworkCallback(continuation)
        DSSOperationsManager.m(user, docTitle, docData, callback)
    }

    suspend fun createDSSUserWithApproval(deviceName: String, token: String, deviceUid: String) =
        withContext(Dispatchers.Main) {
            DssUser.fromDssUser(createDSSUserWithApprovalInternal(deviceName, token, deviceUid))
        }

    internal suspend fun createDSSUserWithApprovalInternal(
        deviceName: String,
        dssToken: String,
        deviceUid: String
    ): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        val deviceId = "EXT-ID-$deviceName"
        val profileId = "ALIAS-$deviceName"
        val userName = "KEY-$deviceName"
        val pushNotificationData = PushNotificationData(dssToken)
        val registrationWay = __ui_Coordinator.RegistrationWay.AnotherDevice

        val callback: ResultCallback2 = MyDssUserCallback(continuation)

        y4_2.h("DSSUsersManager", "createDSSUserWithApproval() with name $userName at $SERVICE_URL")

        __ui_Coordinator.q().j(callback)
        // Unlike the init-QR path, this passes SERVICE_URL and deviceUid, with the AnotherDevice
        // registration way.
        __ui_Coordinator.q().l(
            deviceId,
            profileId,
            userName,
            SERVICE_URL,
            deviceName,
            pushNotificationData,
            deviceUid,
            registrationWay
        )
    }

    suspend fun submitPassword(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromDssUser(submitPasswordInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun submitPasswordInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDssUserCallback(continuation)

        y4_2.h("DSSUsersManager", "submitPassword() for $user")
        // This is the opposite case from throwErrorIfNotReadyToSign: a user for whom n() is
        // already true is refused with code 17. The error goes through the callback, so the caller
        // gets DssError.General rather than an immediate throw.
        if (user.n()) {
            n4_2.c(callback, OperationResult(null, 17))
            return@suspendCoroutine
        }

        __ui_Coordinator.q().j(callback)
        __ui_Coordinator.q().p(
            user,
            __ui_Coordinator.Action.SubmitPassword
        )
    }

    suspend fun checkApprovalStatus(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromDssUser(checkApprovalStatusInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun checkApprovalStatusInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDssUserCallback(continuation)
        @Suppress("SpellCheckingInspection")
        y4_2.h("DSSUsersManager", "checkApprovalStatus() for $user")
        // The callback and user are set before the registration screen is launched, with the
        // "CheckApprovalStatus" way in the bundle.
        __ui_Coordinator.q().j(callback)
        __ui_Coordinator.q().z = user

        val bundle = Bundle()

        // interval between the approval status checks
        val intervalInMinutes = 0.0f
        // The key names in these bundles are strings the SDK screens read, so they must match
        // exactly.
        bundle.putFloat("dsssdk_extra_checking_interval", intervalInMinutes)

        @Suppress("SpellCheckingInspection")
        bundle.putString(
            "dsssdk_extra_registration_way",
            "CheckApprovalStatus"
        )
        __ui_Coordinator.q().k(null, __ui_activities_DSSRegistrationActivity::class.java, bundle)
    }

    suspend fun acceptAccountChanges(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromDssUser(acceptAccountChangesInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun acceptAccountChangesInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        // An Active user is returned as it is, with no SDK call and no screen.
        if (user.h0 == DSSDevice.DSSDeviceStatus.Active) {
            continuation.resume(user)
            return@suspendCoroutine
        }

        val callback = MyDssUserCallback(continuation)

        y4_2.h("DSSUsersManager", "acceptAccountChanges() for $user")
        // Only a NotVerified user with a non-null V can accept changes. Any other status, or a
        // null V, is reported as code 19 through the callback.
        if (user.h0 != DSSDevice.DSSDeviceStatus.NotVerified || user.V == null) {
            n4_2.c(callback, OperationResult(null, 19))
            return@suspendCoroutine
        }

        __ui_Coordinator.q().j(callback)
        __ui_Coordinator.q().p(
            user,
            __ui_Coordinator.Action.AcceptAccountChanges
        )
    }

    suspend fun updateStatus(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromDssUser(updateStatusInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun updateStatusInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDssUserCallback(continuation)
        f0_2.n(user, callback)
    }

    suspend fun processAwaitingDevice(user: DssUser) = withContext(Dispatchers.Main) {
        DssAction.fromAction(processAwaitingDeviceInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun processAwaitingDeviceInternal(
        user: DSSUser
    ): DSSDevicesManager.Action = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        throwErrorIfNotReadyToSign(user)

        val callback: DeviceApprovalCallback = MyDSSDeviceApprovalCallback(continuation)

        y4_2.h("DSSDevicesManager", "processAwaitingDevice() for $user")
        __ui_Coordinator.q().j(callback)
        __ui_Coordinator.q().z = user
        __ui_Coordinator.q().k(
            null,
            __ui_activities_DSSAwaitingDeviceActivity::class.java,
            Bundle()
        )
    }

    suspend fun deleteUser(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromDssUser(deleteUserInternal(findDSSUserOrThrowError(user)))
    }

    /**
     * Not suspending: the user is removed through f0_2.k, and the same object that was passed in
     * is returned.
     */
    internal fun deleteUserInternal(user: DSSUser): DSSUser {
        throwErrorIfNotInitialized()

        f0_2.k(user)
        return user
    }

    suspend fun confirmOperation(user: DssUser, operation: DssOperation) = withContext(Dispatchers.Main) {
        val dssUser = findDSSUserOrThrowError(user)
        // The operation is looked up first, so an operation that is not in the current list fails
        // with OperationNotFound before any screen opens.
        val dssOperation = findOperationOrThrowError(dssUser, operation)
        DssApproveRequest.fromApproveRequest(confirmOperationInternal(dssUser, dssOperation))
    }

    internal suspend fun confirmOperationInternal(
        user: DSSUser,
        operation: DSSOperation
    ): DSSOperationsManager.a_2 = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        throwErrorIfNotReadyToSign(user)

        // The mode is passed by its enum name in the bundle, not as the enum value.
        val signMode = DSSOperationsManager.SignMode.Online
        val callback = MyDSSApproveRequestNetworkCallback(continuation)
        y4_2.h("DSSOperationsManager", "confirmOperation() for $user")

        // As in signDocuments, the callback and user are set before the activity starts. The
        // operation is passed by its x id, not as an object.
        __ui_Coordinator.q().j(callback)
        __ui_Coordinator.q().z = user

        val bundle = Bundle()
        bundle.putString("dsssdk_extra_operation_id", operation.x)
        bundle.putString("dsssdk_extra_sign_mode", signMode.name)
        bundle.putBoolean("dsssdk_extra_is_selection_enabled", true)
        bundle.putBoolean("dsssdk_extra_is_skipping_snippet", true)
        __ui_Coordinator.q().k(
            null,
            __ui_activities_DSSOperationActivity::class.java,
            bundle
        )
    }

    suspend fun signDocuments(
        user: DssUser,
        documents: List<DssDocument>,
        signParams: DssSignParams
    ) = withContext(Dispatchers.Main) {
        signDocumentsInternal(findDSSUserOrThrowError(user), documents, signParams)
            .map(DssSignResults.Companion::fromSignResult)
    }

    internal suspend fun signDocumentsInternal(
        user: DSSUser,
        documents: List<DssDocument>,
        signParams: DssSignParams
    ): List<DSSOperationsManager.d_2> = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        throwErrorIfNotReadyToSign(user)

        // An empty list fails here, before a callback is registered or any screen is opened.
        if (documents.isEmpty()) throw DssError.EmptyDocsList
        // putStringArrayList needs an ArrayList, so the ids are copied into one. The order of the
        // ids follows the order of the documents.
        val documentIds = ArrayList(documents.map { it.id })

        // Only the processing template id and the certificate id are carried over. The result goes
        // into the bundle through putSerializable.
        val signParams1 = DSSOperationsManager.SignParams(
            signParams.processingTemplateId,
            signParams.dssCertificateId
        )

        val callback: ResponseCallback = MyDSSSignResultNetworkCallback(continuation)

        y4_2.h("DSSOperationsManager", "signDocuments() for $user")
        if (documentIds.isEmpty()) {
            n4_2.c(callback, OperationResult(null, 34))
            return@suspendCoroutine
        }

        // Keep this order. The callback and the user are set on the shared coordinator before the
        // operation screen is launched, and the result arrives through that callback.
        __ui_Coordinator.q().j(callback)
        __ui_Coordinator.q().z = user

        val bundle = Bundle()
        bundle.putSerializable("dsssdk_extra_sign_params", signParams1)
        bundle.putStringArrayList("dsssdk_extra_document_ids", documentIds)
        // This path always signs online.
        bundle.putBoolean("dsssdk_extra_is_signing_offline", false)
        __ui_Coordinator.q().k(
            null,
            __ui_activities_DSSOperationActivity::class.java,
            bundle
        )
    }

    /**
     * Reads the users already held in local storage; there is no callback here.
     */
    internal fun listStorageInternal(): List<DSSUser> {
        throwErrorIfNotInitialized()

        y4_2.h("DSSUsersManager", "listStorage()")
        return _StorageManager.h()
            .k()
    }

    suspend fun listStorage(): List<DssUser> = withContext(Dispatchers.Main) {
        listStorageInternal().map(DssUser.Companion::fromDssUser)
    }

    /**
     * Search user in storage, and throws if can't find them
     */
    internal fun findDSSUserOrThrowError(userToFind: DssUser): DSSUser =
        listStorageInternal().find { it.P == userToFind.dssKeyId } ?: throw DssError.UserNotFound

    /**
     * Search operation in the user's operations list, and throws if can't find it
     */
    internal suspend fun findOperationOrThrowError(user: DSSUser, operation: DssOperation): DSSOperation =
        getOperationsListInternal(user).find { it.x == operation.operationId } ?: throw DssError.OperationNotFound

    suspend fun getOperationsList(user: DssUser) = withContext(Dispatchers.Main) {
        getOperationsListInternal(findDSSUserOrThrowError(user)).map(DssOperation.Companion::fromDssOperation)
    }

    internal suspend fun getOperationsListInternal(user: DSSUser): List<DSSOperation> = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: RequestType = MyDSSOperationsNetworkCallback(continuation)

        // null is passed as the selected key id, so no key is chosen in this request.
        val selectedKeyId = null
        DSSOperationsManager.l(user, selectedKeyId, callback)
    }

    suspend fun getOperationsHistory(user: DssUser) = withContext(Dispatchers.Main) {
        DssOperationsHistory.fromDssOperationsHistory(getOperationsHistoryInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun getOperationsHistoryInternal(user: DSSUser): DSSOperationsHistory = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: OperationsHistoryCallback = MyDSSOperationsHistoryCallback(continuation)
        f0_2.l(user, callback)
    }

    suspend fun listCertificates(user: DssUser) = withContext(Dispatchers.Main) {
        listCertificatesInternal(findDSSUserOrThrowError(user)).map(DssCertificate.Companion::fromDssCertificate)
    }

    internal suspend fun listCertificatesInternal(user: DSSUser): List<DSSCertificate> = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: CertificatesCallback = MyDSSCertificatesNetworkCallback(continuation)
        DSSCertificatesManager.k(user, callback)
    }

    suspend fun getDSSSignParamsExtended(user: DssUser) = withContext(Dispatchers.Main) {
        DssSignServerParams.fromDssSignServerParams(getDSSSignParamsExtendedInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun getDSSSignParamsExtendedInternal(user: DSSUser): DSSSignServerParams = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: ProfileButtonsDao = MyDSSPolicySignServerNetworkCallback(continuation)
        y4_2.h("DSSPolicyManager", "getDSSSignParamsExtended() for $user")
        p5_2.o().x(user, callback)
    }

    /**
     * The Internal functions call this inside their suspendCoroutine block, so the exception
     * reaches the caller directly and no callback is registered. Until init() has finished and
     * MyDss.y is set, every call fails with MyDssNotInitialized.
     */
    private fun throwErrorIfNotInitialized() {
        if (MyDss.y == null) {
            throw DssError.MyDssNotInitialized()
        }
    }

    /**
     * Throws when n() is false. Signing, operation confirmation and awaiting-device handling all
     * need this, so only users for whom n() is true get that far.
     */
    private fun throwErrorIfNotReadyToSign(user: DSSUser) {
        if (!user.n()) {
            throw DssError.UserNotReadyToSign
        }
    }

    /// / Callbacks
    class MyDSSInitCallback(private val continuation: Continuation<Unit>) : InitCallback {
        override fun success(dss: MyDss) {
            continuation.resume(Unit)
        }

        /**
         * A failed init surfaces as the same MyDssNotInitialized type that
         * throwErrorIfNotInitialized throws, with the SDK result attached.
         */
        override fun error(dssError: OperationResult) {
            continuation.resumeWithException(DssError.MyDssNotInitialized(dssError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }

        override fun onAppearanceReady(appearance: Appearance) {
            // ignored
        }
    }

    class MyDSSDocumentIdNetworkCallback(private val continuation: Continuation<String>) : DocumentIdCallback {
        override fun success(documentId: String) {
            continuation.resume(documentId)
        }

        fun onSomeDataDownloaded(downloaded: Int, total: Int) {
            // ignored
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    /**
     * Shared by registration, password, approval, account-change and status calls. Both SDK error
     * kinds are mapped: OperationResult to DssError.General and DSSNetworkError to
     * DssError.Network.
     */
    class MyDssUserCallback(private val continuation: Continuation<DSSUser>) : ResultCallback2 {
        override fun success(dssUser: DSSUser) {
            continuation.resume(dssUser)
        }

        override fun error(dssError: OperationResult) {
            continuation.resumeWithException(DssError.General.fromError(dssError))
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSDeviceApprovalCallback(private val continuation: Continuation<DSSDevicesManager.Action>) :
        DeviceApprovalCallback {
        override fun success(action: DSSDevicesManager.Action) {
            continuation.resume(action)
        }

        override fun error(error: OperationResult) {
            continuation.resumeWithException(DssError.General.fromError(error))
        }

        override fun error(networkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(networkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSSignResultNetworkCallback(
        private val continuation: Continuation<List<DSSOperationsManager.d_2>>
    ) : ResponseCallback {
        /**
         * The array from the SDK is wrapped with asList to fit the List continuation type.
         */
        override fun success(signResults: Array<DSSOperationsManager.d_2>) {
            continuation.resume(signResults.asList())
        }

        override fun error(error: OperationResult) {
            continuation.resumeWithException(DssError.General.fromError(error))
        }

        override fun error(dssNetwordError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetwordError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSApproveRequestNetworkCallback(
        private val continuation: Continuation<DSSOperationsManager.a_2>
    ) : OperationCallback {
        override fun success(approveRequest: DSSOperationsManager.a_2) {
            continuation.resume(approveRequest)
        }

        /**
         * A refusal arrives as an approve request rather than an error code. It is converted and
         * carried inside OperationNotApproved, so the caller can read it.
         */
        override fun error(approveRequest: DSSOperationsManager.a_2) {
            val params = DssApproveRequest.fromApproveRequest(approveRequest)

            continuation.resumeWithException(DssError.OperationNotApproved(params))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSPolicySignServerNetworkCallback(private val continuation: Continuation<DSSSignServerParams>) :
        ProfileButtonsDao {
        override fun success(params: DSSSignServerParams) {
            continuation.resume(params)
        }

        override fun error(networkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(networkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSCertificatesNetworkCallback(private val continuation: Continuation<List<DSSCertificate>>) :
        CertificatesCallback {
        override fun success(certificates: Array<DSSCertificate>) {
            continuation.resume(certificates.asList())
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSOperationsNetworkCallback(
        private val continuation: Continuation<List<DSSOperation>>
    ) : RequestType {
        override fun success(dssOperations: Array<DSSOperation>) {
            continuation.resume(dssOperations.asList())
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }

    class MyDSSOperationsHistoryCallback(private val continuation: Continuation<DSSOperationsHistory>) :
        OperationsHistoryCallback {
        override fun success(dssOperationsHistory: DSSOperationsHistory) {
            continuation.resume(dssOperationsHistory)
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: a_2) {
            // ignored
        }
    }
}
