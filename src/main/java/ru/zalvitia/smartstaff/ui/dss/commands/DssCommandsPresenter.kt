/*
 * Shows a grouped list of DSS commands in a view and runs the one the user taps, turning each
 * outcome into a one-shot UI message. Binding a view publishes the ordered command list and starts
 * two collectors in viewScope: one for success or failure messages, one for user IDs to share.
 * Each command launches a single-value flow in dataScope that calls the interactor, then pushes a
 * success or failure Event into uiMessageFlow. The view's collector shows each message at most
 * once. Work runs in dataScope while delivery runs in viewScope, so results go through these flows
 * rather than straight to the view.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

import android.os.Build
import app.mvp.BasePresenter
import app.navigation.RouterHolder
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.reflect.KFunction
import ru.zalvitia.smartstaff.core.utils.logError
import ru.zalvitia.smartstaff.interactors.dss.DssCommandsInteractor
import ru.zalvitia.smartstaff.repositories.FirebaseTokenRepository
import ru.zalvitia.smartstaff.ui.Screens
import ru.zalvitia.smartstaff.ui.dss.commands.models.CmdItem
import ru.zalvitia.smartstaff.ui.dss.commands.models.UiMessage
import ru.zalvitia.smartstaff.utils.Event

class DssCommandsPresenter : BasePresenter<DssCommandsView>() {

    /**
     * Replay of 1 hands the latest message to a collector that subscribes after it was emitted,
     * such as one started by a later bind. DROP_OLDEST means emit never suspends: a newer message
     * replaces one no one has collected yet. The Event wrapper stops a replayed message that was
     * already shown from being shown again.
     */
    private val uiMessageFlow =
        MutableSharedFlow<Event<UiMessage>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * No replay, so a user ID emitted while no collector is active is lost rather than shown on
     * the next bind. The one extra slot with DROP_OLDEST lets emit return at once while a
     * collector is slow.
     */
    private val shareUserIdFlow =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val router = RouterHolder.router
    private val commandsInteractor = DssCommandsInteractor()
    /**
     * mapOf keeps insertion order, so the keys listed in order put each Grp header right before
     * its own commands. A null value marks a group header or a command with no handler here.
     * CREATE_DSS_USER_WITH_APPROVAL and UPLOAD_DOCUMENT are null because their handlers need
     * arguments: createDSSUserWithApproval and uploadDocument are public and take parameters.
     */
    private val dssCommandItems: Map<CmdItem, KFunction<Unit>?> = mapOf(
        CmdItem.Grp(DssGrp.MY_DSS.grp) to null,
        CmdItem.Cmd(DssCmd.INIT.cmd) to ::initMyDss,
        CmdItem.Grp(DssGrp.DSS_USERS_MANAGER.grp) to null,
        CmdItem.Cmd(DssCmd.ACCEPT_ACCOUNT_CHANGES.cmd) to ::acceptAccountChanges,
        CmdItem.Cmd(DssCmd.CHECK_APPROVAL_STATUS.cmd) to ::checkApprovalStatus,
        CmdItem.Cmd(DssCmd.CREATE_DSS_USER_WITH_APPROVAL.cmd) to null,
        CmdItem.Cmd(DssCmd.CREATE_DSS_USER_WITH_INIT_QR.cmd) to ::createDSSUserWithInitQR,
        CmdItem.Cmd(DssCmd.DELETE.cmd) to ::deleteUser,
        CmdItem.Cmd(DssCmd.GET_OPERATIONS_HISTORY.cmd) to ::getOperationsHistory,
        CmdItem.Cmd(DssCmd.LIST_STORAGE.cmd) to ::listStorage,
        CmdItem.Cmd(DssCmd.SUBMIT_PASSWORD.cmd) to ::submitPassword,
        CmdItem.Cmd(DssCmd.UPDATE_STATUS.cmd) to ::updateUserStatus,
        CmdItem.Grp(DssGrp.DSS_OPERATIONS_MANAGER.grp) to null,
        CmdItem.Cmd(DssCmd.CONFIRM_OPERATION.cmd) to ::confirmOperation,
        CmdItem.Cmd(DssCmd.GET_OPERATIONS_LIST.cmd) to ::getOperations,
        CmdItem.Cmd(DssCmd.SIGN_DOCUMENTS.cmd) to ::signDocuments,
        CmdItem.Cmd(DssCmd.UPLOAD_DOCUMENT.cmd) to null,
        CmdItem.Grp(DssGrp.DSS_CERTIFICATES_MANAGER.grp) to null,
        CmdItem.Cmd(DssCmd.LIST_CERTIFICATES.cmd) to ::listCertificates,
        CmdItem.Grp(DssGrp.DSS_DEVICES_MANAGER.grp) to null,
        CmdItem.Cmd(DssCmd.PROCESS_AWAITING_DEVICE.cmd) to ::processAwaitingDevice,
        CmdItem.Grp(DssGrp.DSS_POLICY_MANAGER.grp) to null,
        CmdItem.Cmd(DssCmd.GET_DSS_SIGN_PARAMS.cmd) to ::getDSSSignParamsExtended,
        CmdItem.Grp(Grp.TASKS.grp) to null,
        CmdItem.Cmd(Cmd.CONFIRM_OPERATION_TASK.cmd) to ::confirmOperationTask,
        CmdItem.Cmd(Cmd.CREATE_DSS_USER_WITH_INIT_QR_TASK.cmd) to ::createDSSUserWithInitQRTask,
        CmdItem.Grp(Grp.NOT_DSS_COMMANDS.grp) to null,
        CmdItem.Cmd(Cmd.SHARE_USER_ID.cmd) to ::shareUid,
    )

    private fun showDssCommandItems() {
        // Sends only the keys (headers and commands). The handler references stay inside the
        // presenter.
        view?.showData(dssCommandItems.keys.toList())
    }

    /**
     * A bound reference to a no-argument method is also a () -> Unit, so the cast succeeds for
     * every non-null value in the map. The lookup needs the clicked command to equal a key. An
     * unknown command, or one mapped to null, gives null and nothing runs.
     */
    fun onCommandClicked(command: CmdItem.Cmd) {
        (dssCommandItems[command] as (() -> Unit)?)?.invoke()
    }

    /**
     * Collected in viewScope, so messages reach the view only while that scope is active. The
     * replayed last message reaches each new collector, and the hasBeenHandled check decides
     * whether it is shown.
     */
    private fun subscribeUiMessageSubject() {
        uiMessageFlow
            .onEach { event ->
                // Each message is delivered to the view only once
                val message = if (event.hasBeenHandled) {
                    null
                } else {
                    event.hasBeenHandled = true
                    event.content
                }
                message?.let {
                    view?.showMessage(it)
                }
            }
            .catch { this@DssCommandsPresenter.logError(it) }
            .launchIn(viewScope)
    }

    internal fun confirmOperation() {
        // Every command below follows this pattern. The interactor call runs inside the flow, so
        // anything it throws reaches catch. catch also sees exceptions from onEach above it. The
        // failure is emitted as a message and then logged. The flow is launched in dataScope, so
        // it runs independently of viewScope.
        flow {
            emit(commandsInteractor.confirmOperation())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.OperationApproved(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.OperationNotApproved(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun confirmOperationTask() {
        flow {
            emit(commandsInteractor.confirmOperationTask())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.OperationApproved(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.OperationNotApproved(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun acceptAccountChanges() {
        flow {
            emit(commandsInteractor.acceptAccountChanges())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserAccepted(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserNotAccepted(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun createDSSUserWithInitQR() {
        flow {
            // Here the call is made on DssCommandsInteractor itself, not the commandsInteractor
            // instance. The Firebase token is read inside the flow, so a failure there is also
            // reported as UserNotCreated.
            emit(DssCommandsInteractor.createDSSUserWithInitQR(DEVICE_NAME, FirebaseTokenRepository.getFirebaseToken()))
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserCreated(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserNotCreated(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    /**
     * Public and not in the command map, because it needs a DSS user ID from the caller. It
     * reports through the same UserCreated and UserNotCreated messages as the QR variant.
     */
    fun createDSSUserWithApproval(dssUserId: String) {
        flow {
            emit(
                DssCommandsInteractor.createDSSUserWithApproval(
                    DEVICE_NAME,
                    FirebaseTokenRepository.getFirebaseToken(),
                    dssUserId
                )
            )
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserCreated(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserNotCreated(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    /**
     * Same inputs and messages as createDSSUserWithInitQR, but calls the task variant of the
     * interactor.
     */
    internal fun createDSSUserWithInitQRTask() {
        flow {
            emit(
                DssCommandsInteractor.createDSSUserWithInitQRTask(
                    DEVICE_NAME,
                    FirebaseTokenRepository.getFirebaseToken()
                )
            )
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserCreated(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserNotCreated(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun deleteUser() {
        flow {
            emit(commandsInteractor.deleteUser())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserDeleted(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserNotDeleted(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun getDSSSignParamsExtended() {
        flow {
            emit(commandsInteractor.getDSSSignParamsExtended())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.SignParamsReceived(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.SignParamsNotReceived(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun getOperations() {
        flow {
            emit(commandsInteractor.getOperationsList())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.OperationsReceived(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.OperationsNotReceived(exception)))
                logError(exception)
            }
            .launchIn(dataScope)
    }

    /**
     * The only command that starts no flow. It navigates straight to the history screen, so it
     * neither emits nor catches anything.
     */
    internal fun getOperationsHistory() {
        router.navigateTo(Screens.DssOperationsHistoryScreen())
    }

    internal fun initMyDss() {
        // The interactor result is not used. Emitting Unit is what triggers onEach, which then
        // posts a MyDssInitialized message with no payload.
        flow {
            commandsInteractor.initMyDss()
            emit(Unit)
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.MyDssInitialized)) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.MyDssNotInitialized(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun listCertificates() {
        flow {
            emit(commandsInteractor.listCertificates())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.CertificatesReceived(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.CertificatesNotReceived(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun listStorage() {
        flow {
            emit(commandsInteractor.fetchUsers())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UsersReceived(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UsersNotReceived(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun processAwaitingDevice() {
        flow {
            emit(commandsInteractor.processAwaitingDevice())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.DeviceProcessed(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.DeviceNotProcessed(exception)))
                logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun shareUid() {
        flow {
            // Reuses the same user fetch as listStorage, but keeps only the first user's ID.
            emit(commandsInteractor.fetchUsers())
        }
            .onEach {
                // An empty list or a null ID both become "", for example fetchUsers returning []
                // gives firstOrNull() = null, then "", then UserNotFound. Only a non-empty ID goes
                // on to shareUserIdFlow.
                val userId = it.firstOrNull()?.dssUserId ?: ""
                if (userId.isEmpty()) {
                    uiMessageFlow.emit(Event(UiMessage.UserNotFound()))
                } else {
                    shareUserIdFlow.emit(userId)
                }
            }
            .catch {
                // Fetch failures are reported as a generic Error message, not a share-specific
                // one.
                uiMessageFlow.emit(Event(UiMessage.Error(it)))
                this@DssCommandsPresenter.logError(it)
            }
            .launchIn(dataScope)
    }

    /**
     * Hands each ID to the view's share action while viewScope is active. Because shareUserIdFlow
     * has no replay, IDs emitted before this collector starts are not delivered.
     */
    private fun subscribeShareUserIdSubjectSubject() {
        shareUserIdFlow
            .onEach { view?.shareUserId(it) }
            .catch { this@DssCommandsPresenter.logError(it) }
            .launchIn(viewScope)
    }

    internal fun signDocuments() {
        flow {
            emit(commandsInteractor.signDocuments())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.DocumentsSigned(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.DocumentsNotSigned(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun submitPassword() {
        flow {
            emit(commandsInteractor.submitPassword())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.PasswordSubmitted(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.PasswordNotSubmitted(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    internal fun updateUserStatus() {
        flow {
            emit(commandsInteractor.updateStatus())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserStatusUpdated(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserStatusNotUpdated(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    /**
     * Reports through the same UserAccepted and UserNotAccepted messages as acceptAccountChanges,
     * so the view cannot tell which command produced them.
     */
    internal fun checkApprovalStatus() {
        flow {
            emit(commandsInteractor.checkApprovalStatus())
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.UserAccepted(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.UserNotAccepted(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    /**
     * Public and not in the command map, because the caller provides the title and the raw bytes.
     * These are passed to the interactor unchanged.
     */
    fun uploadDocument(docTitle: String, docData: ByteArray) {
        flow {
            emit(commandsInteractor.uploadDocument(docTitle, docData))
        }
            .onEach { uiMessageFlow.emit(Event(UiMessage.DocumentUploaded(it))) }
            .catch { exception ->
                uiMessageFlow.emit(Event(UiMessage.DocumentNotUploaded(exception)))
                this@DssCommandsPresenter.logError(exception)
            }
            .launchIn(dataScope)
    }

    override fun bind(view: DssCommandsView) {
        // Must run first so that view is set before showDssCommandItems reads it. Otherwise
        // view?.showData would be skipped.
        super.bind(view)
        showDssCommandItems()
        // Each bind starts fresh collectors in viewScope. The replayed uiMessageFlow value is
        // shown again only if its Event has not been handled yet.
        subscribeUiMessageSubject()
        subscribeShareUserIdSubjectSubject()
    }

    companion object {
        /**
         * Computed once from device build info, for example manufacturer "Acme" and model "X1"
         * give "Acme-X1". Sent as the device name by all three user-creation commands.
         */
        private val DEVICE_NAME = Build.MANUFACTURER + "-" + Build.MODEL
    }
}
