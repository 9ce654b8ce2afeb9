/*
 * Wraps a callback-based signing SDK in suspend functions that return app-side models or throw
 * DssError. Each public function switches to the main dispatcher. Where it resolves the app-side
 * DssUser or DssOperation itself, it reloads storage or the operation list to find the SDK object,
 * then calls the matching Internal function. Each Internal function suspends with suspendCoroutine
 * and gives the SDK one of the callback classes at the end of this object, which resumes the
 * continuation. Screen-driven flows first store that callback, and often the current user, in the
 * Coordinator singleton, then start an SDK activity. Every Internal function except initInternal
 * throws until MyDss.instance is set.
 */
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
import callbacks.UploadCallback
import callbacks.SuccessCallback
import callbacks.OperationCallback
import callbacks.OperationResult
import ru.zaltevio.mydss.sdk.ui.Callbacks
import callbacks.OperationsHistoryCallback
import callbacks.PolicySignCallback
import callbacks.OperationRequestCallback
import callbacks.SignDocumentsCallback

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
import ru.zaltevio.mydss.sdk.ui.StorageManager
import ru.zaltevio.mydss.sdk.ui.Coordinator
import ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSAwaitingDeviceActivity
import ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSOperationActivity
import ru.zaltevio.mydss.sdk.ui.__ui_activities_DSSRegistrationActivity
import ru.zaltevio.mydss.sdk.ui.CancellableTask
import ru.zaltevio.mydss.sdk.ui.UserRevoker
import ru.zaltevio.mydss.sdk.ui.CallbackInvoker
import ru.zaltevio.mydss.sdk.v2.DSSClient
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError
import ru.zaltevio.mydss.sdk.ui.DssLog

import ru.zalvitia.smartstaff.BasicApp
import ru.zalvitia.smartstaff.interactors.dss.models.DssAction
import ru.zalvitia.smartstaff.interactors.dss.models.DssCertificate
import ru.zalvitia.smartstaff.interactors.dss.models.DssError

/**
 * Holds no mutable state of its own, since every field is a val or a getter. Shared state lives in
 * the SDK singletons MyDss, Coordinator and StorageManager.
 */
@Suppress("TooManyFunctions")
object DssRepository {
    private val logLevel = 0
    /**
     * Passed to MyDss.initialize together with logLevel and trustedApps.
     */
    private val certType = MyDss.RootCertificateType.Production
    /**
     * Maps a package name to an array of strings, handed as is to MyDss.initialize.
     */
    private val trustedApps = hashMapOf<String, Array<String>>(
        "com.kms.free" to arrayOf("a9d6f534f2819ab7b62ded3f6847eb4905d6ef4f0a39810dc81ee7fec6743386")
    )
    /**
     * Used only by createDSSUserWithApprovalInternal, both in its trace and as the service
     * argument to startRegistration. The InitQR path passes null in that slot.
     */
    private const val SERVICE_URL = "https://dsstest.example:4430/api"
    private const val OPERATIONS_HISTORY_RECORDS_COUNT = 100
    /**
     * Read from BasicApp on every access rather than cached, so it yields whatever BasicApp holds
     * at call time.
     */
    private val context: Context
        get() = BasicApp.context

    /**
     * Runs on the main dispatcher and calls the package-level init function, which is named by its
     * full package path rather than this object's own method.
     */
    suspend fun init() = withContext(Dispatchers.Main) {
        ru.zalvitia.smartstaff.repositories.init()
    }

    /**
     * Suspends until MyDss.initialize answers. Success resumes with Unit, and error resumes with
     * MyDssNotInitialized carrying the SDK result. It does not check initialization itself.
     */
    internal suspend fun initInternal(): Unit = suspendCoroutine { continuation ->
        val callback: SuccessCallback = MyDSSInitCallback(continuation)
        MyDss.initialize(context, this.certType, this.logLevel, this.trustedApps, callback)
    }

    suspend fun createDSSUserWithInitQR(deviceName: String, token: String) = withContext(Dispatchers.Main) {
        // The SDK user produced by registration is converted to DssUser only after the
        // continuation resumes.
        DssUser.fromUser(createDSSUserWithInitQRInternal(deviceName, token))
    }

    internal suspend fun createDSSUserWithInitQRInternal(
        deviceName: String,
        dssToken: String
    ): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        // Example: deviceName "Pixel" gives deviceId "EXT-ID-Pixel", profileId "ALIAS-Pixel" and
        // userName "KEY-Pixel". The approval flow repeats this derivation, so both registration
        // ways use the same identifiers for one device name.
        val deviceId = "EXT-ID-$deviceName"
        val profileId = "ALIAS-$deviceName"
        val userName = "KEY-$deviceName"
        // The token passed in by the caller becomes the push notification data for the new
        // registration.
        val pushNotificationData = PushNotificationData(dssToken)
        val registrationWay = Coordinator.RegistrationWay.KInit

        // startRegistration takes no callback argument, so the callback reaches the SDK only by
        // being saved in Coordinator first.
        val callback: OperationCallback = MyDssUserCallback(continuation)
        DssLog.trace("DSSUsersManager", "createDSSUserWithInitQR() with name $userName")

        Coordinator.getInstance().saveCallback(callback)
        // In this KInit way, null is passed for the service URL and for the device uid.
        Coordinator.getInstance().startRegistration(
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

    /**
     * The stored user is looked up before uploading, so an unknown user fails with UserNotFound
     * and nothing is sent. The returned id is wrapped in a DssDocument whose second field is null.
     */
    suspend fun uploadDocument(user: DssUser, docTitle: String, docData: ByteArray) = withContext(Dispatchers.Main) {
        DssDocument(uploadDocumentInternal(findDSSUserOrThrowError(user), docTitle, docData), null)
    }

    internal suspend fun uploadDocumentInternal(
        user: DSSUser,
        docTitle: String,
        docData: ByteArray
    ): String = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        // Resumes with the document id string, or with DssError.Network on failure.
        val callback = MyDSSDocumentIdNetworkCallback(continuation)
        DSSOperationsManager.uploadDocument(user, docTitle, docData, callback)
    }

    /**
     * Same sequence as createDSSUserWithInitQR, but it registers against SERVICE_URL with the
     * caller's deviceUid and the AnotherDevice way.
     */
    suspend fun createDSSUserWithApproval(deviceName: String, token: String, deviceUid: String) =
        withContext(Dispatchers.Main) {
            DssUser.fromUser(createDSSUserWithApprovalInternal(deviceName, token, deviceUid))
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
        val registrationWay = Coordinator.RegistrationWay.AnotherDevice

        val callback: OperationCallback = MyDssUserCallback(continuation)

        DssLog.trace("DSSUsersManager", "createDSSUserWithApproval() with name $userName at $SERVICE_URL")

        Coordinator.getInstance().saveCallback(callback)
        // Compared with the InitQR call, SERVICE_URL and deviceUid fill the slots that were null
        // there.
        Coordinator.getInstance().startRegistration(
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

    /**
     * Fails with UserNotFound before any SDK call if the user is not in storage.
     */
    suspend fun submitPassword(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromUser(submitPasswordInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun submitPasswordInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDssUserCallback(continuation)

        DssLog.trace("DSSUsersManager", "submitPassword() for $user")
        // A user that is already ready to sign is rejected with result code 17 through the
        // callback. In that case nothing is saved in Coordinator and no action starts.
        if (user.isReadyToSign()) {
            CallbackInvoker.finishWithError(callback, OperationResult(null, 17))
            return@suspendCoroutine
        }

        // The callback must be saved before startUserAction, as in the other Coordinator-driven
        // flows.
        Coordinator.getInstance().saveCallback(callback)
        Coordinator.getInstance().startUserAction(
            user,
            Coordinator.Action.SubmitPassword
        )
    }

    suspend fun checkApprovalStatus(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromUser(checkApprovalStatusInternal(findDSSUserOrThrowError(user)))
    }

    /**
     * Works by opening the registration activity in its CheckApprovalStatus mode. The bundle
     * carries only the mode and the interval, so the callback and user have to be in Coordinator
     * before startActivity.
     */
    internal suspend fun checkApprovalStatusInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDssUserCallback(continuation)
        @Suppress("SpellCheckingInspection")
        DssLog.trace("DSSUsersManager", "checkApprovalStatus() for $user")
        Coordinator.getInstance().saveCallback(callback)
        Coordinator.getInstance().currentUser = user

        val bundle = Bundle()

        // interval between the approval status checks
        val intervalInMinutes = 0.0f
        // Bundle keys are plain strings. A key that does not match what the reader expects is not
        // caught at compile time, and the reader gets its default value.
        bundle.putFloat("dsssdk_extra_checking_interval", intervalInMinutes)

        @Suppress("SpellCheckingInspection")
        bundle.putString(
            "dsssdk_extra_registration_way",
            "CheckApprovalStatus"
        )
        // No parent activity is given, just the activity class and the bundle built above.
        Coordinator.getInstance().startActivity(null, __ui_activities_DSSRegistrationActivity::class.java, bundle)
    }

    suspend fun acceptAccountChanges(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromUser(acceptAccountChangesInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun acceptAccountChangesInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        // An already Active user is returned at once, before any callback is created or any status
        // check below runs.
        if (user.status == DSSDevice.DSSDeviceStatus.Active) {
            continuation.resume(user)
            return@suspendCoroutine
        }

        val callback = MyDssUserCallback(continuation)

        DssLog.trace("DSSUsersManager", "acceptAccountChanges() for $user")
        // Only a NotVerified user with a non-null profile can accept changes. Any other status, or a
        // null profile, is reported as code 19 through the callback.
        if (user.status != DSSDevice.DSSDeviceStatus.NotVerified || user.profile == null) {
            CallbackInvoker.finishWithError(callback, OperationResult(null, 19))
            return@suspendCoroutine
        }

        Coordinator.getInstance().saveCallback(callback)
        Coordinator.getInstance().startUserAction(
            user,
            Coordinator.Action.AcceptAccountChanges
        )
    }

    /**
     * Like the other user wrappers, it maps the SDK user returned by the Internal call back to
     * DssUser.
     */
    suspend fun updateStatus(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromUser(updateStatusInternal(findDSSUserOrThrowError(user)))
    }

    internal suspend fun updateStatusInternal(user: DSSUser): DSSUser = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback = MyDssUserCallback(continuation)
        // The status refresh goes through UserRevoker with the callback passed directly, so no
        // activity starts and Coordinator is untouched.
        UserRevoker.updateStatus(user, callback)
    }

    suspend fun processAwaitingDevice(user: DssUser) = withContext(Dispatchers.Main) {
        // Hands the app-side DssUser to the package-level function without resolving it here.
        ru.zalvitia.smartstaff.repositories.processAwaitingDevice(user)
    }

    internal suspend fun processAwaitingDeviceInternal(
        user: DSSUser
    ): DSSDevicesManager.Action = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        // Both checks throw synchronously, so a user not ready to sign never reaches the
        // awaiting-device screen.
        throwErrorIfNotReadyToSign(user)

        val callback: DeviceApprovalCallback = MyDSSDeviceApprovalCallback(continuation)

        DssLog.trace("DSSDevicesManager", "processAwaitingDevice() for $user")
        Coordinator.getInstance().saveCallback(callback)
        Coordinator.getInstance().currentUser = user
        // The bundle is empty, so the activity has only the callback and user stored in
        // Coordinator above.
        Coordinator.getInstance().startActivity(
            null,
            __ui_activities_DSSAwaitingDeviceActivity::class.java,
            Bundle()
        )
    }

    suspend fun deleteUser(user: DssUser) = withContext(Dispatchers.Main) {
        DssUser.fromUser(deleteUserInternal(findDSSUserOrThrowError(user)))
    }

    /**
     * Not suspending: the user is removed through UserRevoker.deleteUser, and the same object that was passed in
     * is returned.
     */
    internal fun deleteUserInternal(user: DSSUser): DSSUser {
        throwErrorIfNotInitialized()

        UserRevoker.deleteUser(user)
        return user
    }

    /**
     * Two lookups run first: the user from storage, then the operation from a freshly fetched
     * operations list. Confirming therefore costs an extra list request, and it fails with
     * OperationNotFound if that list no longer contains the operation.
     */
    suspend fun confirmOperation(user: DssUser, operation: DssOperation) = withContext(Dispatchers.Main) {
        val dssUser = findDSSUserOrThrowError(user)
        val dssOperation = findOperationOrThrowError(dssUser, operation)
        DssApproveRequest.fromApproveRequest(confirmOperationInternal(dssUser, dssOperation))
    }

    internal suspend fun confirmOperationInternal(
        user: DSSUser,
        operation: DSSOperation
    ): DSSOperationsManager.OperationRequest = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        throwErrorIfNotReadyToSign(user)

        // The mode goes into the bundle as its enum name, the string "Online".
        val signMode = DSSOperationsManager.SignMode.Online
        // Resumes with the OperationRequest on success. The error path throws OperationNotApproved
        // instead of a network or general error.
        val callback = MyDSSApproveRequestNetworkCallback(continuation)
        DssLog.trace("DSSOperationsManager", "confirmOperation() for $user")

        // As in signDocuments, the callback and user are set before the activity starts. The
        // operation is passed by its transactionId, not as an object.
        Coordinator.getInstance().saveCallback(callback)
        Coordinator.getInstance().currentUser = user

        val bundle = Bundle()
        bundle.putString("dsssdk_extra_operation_id", operation.transactionId)
        bundle.putString("dsssdk_extra_sign_mode", signMode.name)
        // Both flags are always true for confirmation, whatever the caller wants.
        bundle.putBoolean("dsssdk_extra_is_selection_enabled", true)
        bundle.putBoolean("dsssdk_extra_is_skipping_snippet", true)
        Coordinator.getInstance().startActivity(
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
        // Passes the app-side user and documents straight to the package-level function.
        ru.zalvitia.smartstaff.repositories.signDocuments(user, documents, signParams)
    }

    internal suspend fun signDocumentsInternal(
        user: DSSUser,
        documents: List<DssDocument>,
        signParams: DssSignParams
    ): List<DSSOperationsManager.SignResults> = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()
        throwErrorIfNotReadyToSign(user)

        // Checks run in this order: initialization, then ready-to-sign, then a non-empty list.
        // Each throws out of the suspend call with no callback registered.
        if (documents.isEmpty()) throw DssError.EmptyDocsList
        // Bundle.putStringArrayList needs an ArrayList, hence the copy. Ids keep the order of the
        // documents list, e.g. documents A and B give [A.id, B.id].
        val documentIds = ArrayList(documents.map { it.id })

        // Only the template id and the certificate id reach the SDK. This object is stored with
        // putSerializable, so the SDK type has to stay Serializable.
        val signParams1 = DSSOperationsManager.SignParams(
            signParams.processingTemplateId,
            signParams.dssCertificateId
        )

        val callback: SignDocumentsCallback = MyDSSSignResultNetworkCallback(continuation)

        DssLog.trace("DSSOperationsManager", "signDocuments() for $user")
        if (documentIds.isEmpty()) {
            CallbackInvoker.finishWithError(callback, OperationResult(null, 34))
            return@suspendCoroutine
        }

        // The callback and user go into Coordinator before the activity starts, as in
        // confirmOperationInternal.
        Coordinator.getInstance().saveCallback(callback)
        Coordinator.getInstance().currentUser = user

        val bundle = Bundle()
        bundle.putSerializable("dsssdk_extra_sign_params", signParams1)
        bundle.putStringArrayList("dsssdk_extra_document_ids", documentIds)
        // Always false, so this path only asks for online signing.
        bundle.putBoolean("dsssdk_extra_is_signing_offline", false)
        Coordinator.getInstance().startActivity(
            null,
            __ui_activities_DSSOperationActivity::class.java,
            bundle
        )
    }

    /**
     * Loads all stored users from StorageManager on each call. Both lookup helpers below use it,
     * so every wrapper that resolves a user rereads storage.
     */
    internal fun listStorageInternal(): List<DSSUser> {
        throwErrorIfNotInitialized()

        DssLog.trace("DSSUsersManager", "listStorage()")
        return StorageManager.getInstance()
            .loadUsers() as List<DSSUser>
    }

    suspend fun listStorage(): List<DssUser> = withContext(Dispatchers.Main) {
        // Maps each SDK user to DssUser, keeping storage order.
        listStorageInternal().map(DssUser.Companion::fromUser)
    }

    /**
     * Search user in storage, and throws if can't find them
     */
    internal fun findDSSUserOrThrowError(userToFind: DssUser): DSSUser =
        listStorageInternal().find { it.keyId == userToFind.myDSSKeyID } ?: throw DssError.UserNotFound

    /**
     * Search operation in the user's operations list, and throws if can't find it
     */
    internal suspend fun findOperationOrThrowError(user: DSSUser, operation: DssOperation): DSSOperation =
        getOperationsListInternal(user).find { it.transactionId == operation.operationId } ?: throw DssError.OperationNotFound

    suspend fun getOperationsList(user: DssUser) = withContext(Dispatchers.Main) {
        // Delegates the unresolved DssUser to the package-level function.
        ru.zalvitia.smartstaff.repositories.getOperationsList(user)
    }

    /**
     * Resumes with the operations array as a List, or with DssError.Network.
     */
    internal suspend fun getOperationsListInternal(user: DSSUser): List<DSSOperation> = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: Callbacks.OperationListCallback = MyDSSOperationsNetworkCallback(continuation)

        // Always null here, so no key id is selected when listing.
        val selectedKeyId = null
        DSSOperationsManager.getOperationsList(user, selectedKeyId, callback)
    }

    suspend fun getOperationsHistory(user: DssUser) = withContext(Dispatchers.Main) {
        ru.zalvitia.smartstaff.repositories.getOperationsHistory(user)
    }

    internal suspend fun getOperationsHistoryInternal(user: DSSUser): DSSOperationsHistory = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: OperationsHistoryCallback = MyDSSOperationsHistoryCallback(continuation)
        // The history request goes through UserRevoker, with no Coordinator state or activity
        // involved.
        UserRevoker.getOperationsHistory(user, callback)
    }

    suspend fun listCertificates(user: DssUser) = withContext(Dispatchers.Main) {
        ru.zalvitia.smartstaff.repositories.listCertificates(user)
    }

    internal suspend fun listCertificatesInternal(user: DSSUser): List<DSSCertificate> = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: CertificatesCallback = MyDSSCertificatesNetworkCallback(continuation)
        // Resumes with the certificates as a List, or with DssError.Network.
        DSSCertificatesManager.listCertificates(user, callback)
    }

    suspend fun getDSSSignParamsExtended(user: DssUser) = withContext(Dispatchers.Main) {
        ru.zalvitia.smartstaff.repositories.getDSSSignParamsExtended(user)
    }

    internal suspend fun getDSSSignParamsExtendedInternal(user: DSSUser): DSSSignServerParams = suspendCoroutine { continuation ->
        throwErrorIfNotInitialized()

        val callback: PolicySignCallback = MyDSSPolicySignServerNetworkCallback(continuation)
        DssLog.trace("DSSPolicyManager", "getDSSSignParamsExtended() for $user")
        // Policy sign parameters come from the DSSClient singleton. The callback's
        // onParamsReceived is the success path.
        DSSClient.getInstance().requestPolicySign(user, callback)
    }

    /**
     * The Internal functions call this inside their suspendCoroutine block, so the exception
     * reaches the caller directly and no callback is registered. Until init() has finished and
     * MyDss.instance is set, every call fails with MyDssNotInitialized.
     */
    private fun throwErrorIfNotInitialized() {
        // Throws a new MyDssNotInitialized with no SDK result, unlike the one MyDSSInitCallback
        // builds on failure.
        if (MyDss.instance == null) {
            throw DssError.MyDssNotInitialized()
        }
    }

    private fun throwErrorIfNotReadyToSign(user: DSSUser) {
        // Used by processAwaitingDeviceInternal, confirmOperationInternal and
        // signDocumentsInternal. submitPasswordInternal tests the opposite condition and reports
        // through its callback instead of throwing.
        if (!user.isReadyToSign()) {
            throw DssError.UserNotReadyToSign
        }
    }

    /// / Callbacks
    class MyDSSInitCallback(private val continuation: Continuation<Unit>) : SuccessCallback {
        /**
         * Each callback class here adapts one SDK interface to a Continuation, and onTaskCreated
         * is ignored, so no CancellableTask is kept. A continuation can be resumed only once; a
         * second success or error call on the same instance makes Kotlin throw
         * IllegalStateException.
         */
        override fun success(dss: MyDss) {
            continuation.resume(Unit)
        }

        /**
         * Failure reuses MyDssNotInitialized, so callers see the same error type as for a call
         * made before init.
         */
        override fun error(dssError: OperationResult) {
            continuation.resumeWithException(DssError.MyDssNotInitialized(dssError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }

        override fun onAppearanceReady(appearance: Appearance) {
            // ignored
        }
    }

    /**
     * Used by uploadDocumentInternal. The success value is the new document id, and only network
     * errors are handled.
     */
    class MyDSSDocumentIdNetworkCallback(private val continuation: Continuation<String>) : UploadCallback {
        override fun success(documentId: String) {
            continuation.resume(documentId)
        }

        fun onSomeDataDownloaded(downloaded: Int, total: Int) {
            // ignored
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    /**
     * Used by both registration ways, submitPassword, checkApprovalStatus, acceptAccountChanges
     * and updateStatus. SDK result codes become DssError.General, and transport failures become
     * DssError.Network.
     */
    class MyDssUserCallback(private val continuation: Continuation<DSSUser>) : OperationCallback {
        override fun success(dssUser: DSSUser) {
            continuation.resume(dssUser)
        }

        override fun error(dssError: OperationResult) {
            continuation.resumeWithException(DssError.General.fromError(dssError))
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    /**
     * Resumes processAwaitingDeviceInternal with the Action reported by the SDK.
     */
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

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    class MyDSSSignResultNetworkCallback(
        private val continuation: Continuation<List<DSSOperationsManager.SignResults>>
    ) : SignDocumentsCallback {
        /**
         * asList wraps the array as a List view without copying it.
         */
        override fun success(signResults: Array<DSSOperationsManager.SignResults>) {
            continuation.resume(signResults.asList())
        }

        override fun error(error: OperationResult) {
            continuation.resumeWithException(DssError.General.fromError(error))
        }

        override fun error(dssNetwordError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetwordError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    class MyDSSApproveRequestNetworkCallback(
        private val continuation: Continuation<DSSOperationsManager.OperationRequest>
    ) : OperationRequestCallback {
        override fun success(approveRequest: DSSOperationsManager.OperationRequest) {
            continuation.resume(approveRequest)
        }

        /**
         * The error path receives an OperationRequest rather than an error object. It is converted
         * to DssApproveRequest and carried inside OperationNotApproved. This callback has no
         * DSSNetworkError method.
         */
        override fun error(approveRequest: DSSOperationsManager.OperationRequest) {
            val params = DssApproveRequest.fromApproveRequest(approveRequest)

            continuation.resumeWithException(DssError.OperationNotApproved(params))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    class MyDSSPolicySignServerNetworkCallback(private val continuation: Continuation<DSSSignServerParams>) :
        PolicySignCallback {
        /**
         * Resumes getDSSSignParamsExtendedInternal with the received parameters unchanged.
         */
        override fun onParamsReceived(params: DSSSignServerParams) {
            continuation.resume(params)
        }

        override fun error(networkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(networkError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    class MyDSSCertificatesNetworkCallback(private val continuation: Continuation<List<DSSCertificate>>) :
        CertificatesCallback {
        /**
         * Converts the SDK array to a List view for listCertificatesInternal.
         */
        override fun success(certificates: Array<DSSCertificate>) {
            continuation.resume(certificates.asList())
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    class MyDSSOperationsNetworkCallback(
        private val continuation: Continuation<List<DSSOperation>>
    ) : Callbacks.OperationListCallback {
        /**
         * Feeds both getOperationsListInternal and, through it, findOperationOrThrowError.
         */
        override fun success(dssOperations: Array<DSSOperation>) {
            continuation.resume(dssOperations.asList())
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }

    class MyDSSOperationsHistoryCallback(private val continuation: Continuation<DSSOperationsHistory>) :
        OperationsHistoryCallback {
        /**
         * Passes the history object through unchanged. Only network errors are handled.
         */
        override fun success(dssOperationsHistory: DSSOperationsHistory) {
            continuation.resume(dssOperationsHistory)
        }

        override fun error(dssNetworkError: DSSNetworkError) {
            continuation.resumeWithException(DssError.Network.fromNetworkError(dssNetworkError))
        }

        override fun onTaskCreated(task: CancellableTask) {
            // ignored
        }
    }
}
