/*
 * Backs the screen that shows documents and then confirms or declines an operation, or signs
 * documents. handleIntent puts the view model in operation mode (an operation id) or document mode
 * (a list of document ids), and startWork then loads the operation or the document descriptions.
 * loadPage fetches pages of currentDocument into temporary files kept per document id.
 * confirmOperation and signDocuments finish the work in one of three ways: with a locally stored
 * key pair, through a server request, or offline with no request. Every finishing path deletes the
 * downloaded files and sets state -1 before handing the outcome to the callback held by
 * Coordinator.
 */
package ru.zaltevio.mydss.sdk.v2;

import ru.zaltevio.mydss.sdk.ui.*;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import callbacks.DocumentLoadListener;
import callbacks.OperationRequestCallback;
import callbacks.OperationResult;
import callbacks.SignDocumentsCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Screen state lives in public fields, and the getters below create many of them on first use so a
 * new instance may hold nulls. The per-document maps are keyed by the id of currentDocument, so
 * that field must be set before any per-document getter is called.
 */
public final class DSSOperationViewModel extends DSSSharedViewModel {

    /**
     * Mapping of document ID to its total number of pages
     */
    public HashMap<String, Integer> pageCounts;

    /**
     * Mapping of document ID's to the number of already loaded pages
     */
    public HashMap<String, MutableLiveData<Integer>> downloadProgress;

    /**
     * Maps a document id to the temporary files fetched for it. getDownloadedFilesMap exposes it
     * as Map<String, List<File>>, and deleteDownloadedFiles deletes every file listed in it.
     */
    public HashMap downloadedFiles;

    /**
     * Created empty on first access through getCaptions.
     */
    public List<DSSOperation.Caption> captions;

    /**
     * Created on first access through getTotalPagesLiveData, with no initial value.
     */
    public MutableLiveData<Integer> totalPagesLiveData;

    /**
     * Read from the intent; when it is non-null, handleIntent chooses operation mode even if
     * document ids were also passed.
     */
    public String operationId;

    /**
     * Parsed by enum name in handleIntent. Offline makes confirmOperation hand back the built
     * request without a network call, and it rejects decryption.
     */
    public DSSOperationsManager.SignMode signMode;

    /**
     * Ids passed in document mode; startWork starts one description request per id.
     */
    public ArrayList<String> documentIds;

    /**
     * Null until loaded. startWork loads it when it is null, and otherwise chooses between opening
     * the single document (state 2) and state 1.
     */
    public DSSOperation operation;
    /**
     * Read from the intent in operation mode only, defaulting to false.
     */
    public boolean selectionEnabled;

    /**
     * Documents passed to confirmOperation. They are either all confirmed or all declined,
     * depending on the confirmed flag.
     */
    public HashSet selectedDocuments; // stores selected documents

    /**
     * Created empty in startWork before the description requests start, so a second startWork call
     * does not request again. signDocuments sends its contents as the documents to sign.
     */
    public ArrayList documentList;

    /**
     * Chooses whether the selected documents go into the confirm list or the decline list;
     * showDeclineDialog sets it to false.
     */
    public boolean confirmed;

    /**
     * Set when an operation id was passed in the intent; the operation is shown via {@link #operation}
     */
    public boolean operationMode;

    /**
     * Documents given by id are signed without sending a request to a server
     */
    public boolean signingOffline;

    // Operation mode only: open the single document directly
    public boolean skippingSnippet;

    // Document mode only: signature parameters passed in the intent
    public DSSOperationsManager.SignParams signParams;

    /**
     * Replaced with a new list by openDocument and by the single-document path of startWork;
     * loadPage adds each created download task here as well as passing it to addTask.
     */
    public ArrayList<CancellableTask> tasks;

    /**
     * Key for the per-document getters, which dereference it without a null check.
     */
    public DSSOperation.DSSDocument currentDocument;

    /**
     * When true, each request fetches one page of the raw PDF. When false, one request fetches the
     * whole preview PDF.
     */
    public boolean rawMode;

    /**
     * Opened from the first preview file and then reused for its page count; openDocument resets
     * it so a new document gets a new renderer.
     */
    public PdfRenderer pdfRenderer;

    public final List<DSSOperation.Caption> getCaptions() {
        if (captions == null) {
            captions = new ArrayList<>();
        }
        return captions;
    }

    public final HashMap<String, MutableLiveData<Integer>> getDownloadProgress() {
        if (downloadProgress == null) {
            downloadProgress = new HashMap<>();
        }
        return downloadProgress;
    }

    /**
     * Returns the LiveData that counts the loaded pages of currentDocument, registering one that
     * starts at 0 on the first call for that id. requireNonNull cannot fail because the key was
     * just put.
     */
    public final MutableLiveData<Integer> getPageCountLiveData() {
        if (!getDownloadProgress().containsKey(currentDocument.id)) {
            getDownloadProgress().put(currentDocument.id, new MutableLiveData<>(0));
        }
        return Objects.requireNonNull(getDownloadProgress().get(currentDocument.id));
    }

    public final Map<String, List<File>> getDownloadedFilesMap() {
        if (downloadedFiles == null) {
            downloadedFiles = new HashMap();
        }
        return downloadedFiles;
    }

    /**
     * Returns the live list held in the map, not a copy, so the files that loadPage's listener
     * appends are what deleteDownloadedFiles later removes.
     */
    public final List<File> getDownloadedFiles() {
        if (!getDownloadedFilesMap().containsKey(currentDocument.id)) {
            getDownloadedFilesMap().put(currentDocument.id, new ArrayList<>());
        }
        return Objects.requireNonNull(getDownloadedFilesMap().get(currentDocument.id));
    }

    public final Set<DSSOperation.DSSDocument> getSelectedDocuments() {
        if (selectedDocuments == null) {
            selectedDocuments = new HashSet();
        }
        return selectedDocuments;
    }

    public final MutableLiveData<Integer> getTotalPagesLiveData() {
        if (totalPagesLiveData == null) {
            totalPagesLiveData = new MutableLiveData<>();
        }
        return totalPagesLiveData;
    }

    /**
     * A value of 0 means the total is not yet known, and loadPage keeps loading while that holds.
     * The first call for an id stores 0 in the map.
     */
    public final int getPageCount() {
        if (!getPageCountMap().containsKey(currentDocument.id)) {
            getPageCountMap().put(currentDocument.id, 0);
        }
        Integer pageCount = getPageCountMap().get(currentDocument.id);
        return pageCount == null ? 0 : pageCount;
    }

    public final HashMap<String, Integer> getPageCountMap() {
        if (pageCounts == null) {
            pageCounts = new HashMap<>();
        }
        return pageCounts;
    }

    /**
     * Switches the viewer to another document. Page counts and file lists stay stored per id, so
     * reopening a document keeps its earlier downloads, while the renderer and the task list start
     * fresh before state 3 is set.
     */
    public final void openDocument(DSSOperation.DSSDocument document, boolean raw) {
        DssLog.info(DSSOperationViewModel.class.getSimpleName(),
                "Opened document with id " + document.id + ", raw mode: " + raw);
        currentDocument = document;
        rawMode = raw;
        pdfRenderer = null;
        tasks = new ArrayList<>();
        setState(3);
    }

    public final void confirmOperation() {
        if (checkUserActivated()) {
            // The state is set to -2 before any checks, so validation failures below still leave
            // the screen in that state until the callback changes it.
            setState(-2);

            // Copies the selection so that later changes to the set do not alter the documents
            // being processed.
            List<DSSOperation.DSSDocument> docsToConfirm = new ArrayList<>(selectedDocuments);
            DSSUser user = this.user;
            DSSOperation operation = this.operation;

            // Exactly one of the two lists is set. For example, confirmed true with two selected
            // documents gives toConfirm of size 2 and toDecline null; confirmed false puts the
            // same two into toDecline.
            List<DSSOperation.DSSDocument> toConfirm = confirmed ? docsToConfirm : null;
            List<DSSOperation.DSSDocument> toDecline = confirmed ? null : docsToConfirm;
            DSSOperationsManager.SignMode signMode = this.signMode;

            // Shared by every path below. An error deletes the files, sets state -1 and notifies
            // Coordinator; success goes through deliverResult. Tasks created by the workers are
            // registered through addTask.
            OperationRequestCallback callback = new OperationRequestCallback() {

                @Override
                public void error(DSSOperationsManager.OperationRequest result) {
                    deleteDownloadedFiles();
                    setState(-1);
                    Coordinator.getInstance().notifyOperationError(result);
                }

                @Override
                public void onTaskCreated(CancellableTask task) {
                    addTask(task);
                }

                @Override
                public void success(DSSOperationsManager.OperationRequest result) {
                    deliverResult(result);
                }
            };

            DssLog.info("DSSOperationsManagerNonQual", "    Docs to confirm: "
                    + (toConfirm == null ? "no" : String.valueOf(toConfirm.size())));
            DssLog.info("DSSOperationsManagerNonQual", "    Docs to decline: "
                    + (toDecline != null ? String.valueOf(toDecline.size()) : "no"));
            DssLog.info("DSSOperationsManagerNonQual", "    Signing mode: " + signMode);

            // Checks activation again on the user object, and rejects the case where neither list
            // holds documents, before anything else runs.
            OperationResult validationError;
            if (!user.isActivated()) {
                validationError = new OperationResult(null, 13);
            } else if (toConfirm == null && toDecline == null
                    || toConfirm != null && toConfirm.isEmpty() && toDecline != null && toDecline.isEmpty()) {
                validationError = new OperationResult(null, 34);
            } else {
                validationError = null;
            }
            // A failed check is reported as a request that carries only a timestamp and the result
            // code, handed to CallbackInvoker with the callback instead of being thrown.
            if (validationError != null) {
                DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
                request.transactionId = null;
                request.signParams = null;
                request.confirmedDocuments = null;
                request.declinedDocuments = null;
                request.parameters = null;
                request.timeStamp = _MyDssCore.currentTime();
                request.result = validationError;
                CallbackInvoker.notifyOperationResult(callback, request);
                return;
            }

            DSSOperation.DSSOperationDescription description = operation.description;
            String operationType = description == null ? null : description.type;
            DssLog.info("DSSOperationsManagerNonQual", "    Operation type = " + operationType);
            // A local key is needed only for these three operation types, only when the operation
            // is client-side, and only when at least one document is confirmed. A decline-only
            // request always takes the server path further down.
            boolean localKeyRequired = operationType != null
                    && (operationType.equalsIgnoreCase("SignDocument")
                    || operationType.equalsIgnoreCase("PrivateKeyAccess")
                    || operationType.equalsIgnoreCase("DecryptDocument"))
                    && operation.isClientSide && toConfirm != null && !toConfirm.isEmpty();
            DSSOperationsManager.SignMode offlineMode = DSSOperationsManager.SignMode.Offline;

            if (localKeyRequired) {
                DssLog.info("DSSOperationsManagerNonQual", "Searching for local keys to process the operation");
                // Scans the user's stored key pairs and stops at the first whose certificate id
                // equals the operation's; pairs with a null id are skipped. For example, ids null,
                // "A", "B" with operation certificate "B" select the third pair; if none match,
                // keyInfo ends as null.
                Iterator iterator = StorageManager.getInstance().findKeyPairs(user.userId).iterator();
                KeyInfo keyInfo;
                String certificateId;
                do {
                    if (!iterator.hasNext()) {
                        keyInfo = null;
                        break;
                    }
                    keyInfo = (KeyInfo) iterator.next();
                    DssLog.debug("DSSOperationsManagerNonQual",
                            "Found key info with certificate " + keyInfo.certificateId);
                    certificateId = keyInfo.certificateId;
                } while (certificateId == null || !certificateId.equals(operation.certificateId));

                if (keyInfo == null) {
                    DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
                    request.transactionId = null;
                    request.signParams = null;
                    request.confirmedDocuments = null;
                    request.declinedDocuments = null;
                    request.parameters = null;
                    request.timeStamp = _MyDssCore.currentTime();
                    request.result = new OperationResult(null, 35);
                    CallbackInvoker.notifyOperationResult(callback, request);
                    return;
                }

                // The key password is derived from the user id; when it is null or empty, the
                // request fails with code 4 before any key use.
                String keyPassword = KeyInfo.generatePin(user.userId);
                if (keyPassword == null || keyPassword.isEmpty()) {
                    DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
                    request.transactionId = null;
                    request.signParams = null;
                    request.confirmedDocuments = null;
                    request.declinedDocuments = null;
                    request.parameters = null;
                    request.timeStamp = _MyDssCore.currentTime();
                    request.result = new OperationResult(null, 4);
                    CallbackInvoker.notifyOperationResult(callback, request);
                    return;
                }

                // Decryption needs the full document, so Offline mode is refused with code 34
                // before the encryption type is read.
                if (operationType.equalsIgnoreCase("DecryptDocument")) {
                    DssLog.info("DSSOperationsManagerNonQual", "Operation requires decrypting document");
                    if (signMode == offlineMode) {
                        DssLog.error("DSSOperationsManagerNonQual",
                                "Full document is required to be decrypted, but it cannot be done in offline mode");
                        DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
                        request.transactionId = null;
                        request.signParams = null;
                        request.confirmedDocuments = null;
                        request.declinedDocuments = null;
                        request.parameters = null;
                        request.timeStamp = _MyDssCore.currentTime();
                        request.result = new OperationResult(null, 34);
                        CallbackInvoker.notifyOperationResult(callback, request);
                        return;
                    }

                    DSSOperation.EncryptionType xmlType = DSSOperation.EncryptionType.XML;
                    DSSOperation.EncryptionType encryptionType = null;
                    // Reads the encryption type from the operation parameters, ignoring case. A
                    // missing or unknown value leaves it null and ends with code 34.
                    if (operation.getParameters().containsKey("encryptionType")) {
                        String value = operation.getParameters().get("encryptionType");
                        if ("XML".equalsIgnoreCase(value)) {
                            encryptionType = xmlType;
                        } else if ("CMS".equalsIgnoreCase(value)) {
                            encryptionType = DSSOperation.EncryptionType.CMS;
                        }
                    }
                    if (encryptionType == null) {
                        DssLog.error("DSSOperationsManagerNonQual", "Encryption type is undefined");
                        DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
                        request.transactionId = null;
                        request.signParams = null;
                        request.confirmedDocuments = null;
                        request.declinedDocuments = null;
                        request.parameters = null;
                        request.timeStamp = _MyDssCore.currentTime();
                        request.result = new OperationResult(null, 34);
                        CallbackInvoker.notifyOperationResult(callback, request);
                        return;
                    }
                    boolean isXml = encryptionType == xmlType;
                    // The FSS scenario is honoured only for XML encryption. For example,
                    // encryptionType "cms" with useFssScenario "true" still yields false.
                    boolean useFssScenario = isXml && operation.getParameters().containsKey("useFssScenario")
                            && "true".equalsIgnoreCase(operation.getParameters().get("useFssScenario"));
                    // Decryption runs on its own thread, and its outcome reaches the same
                    // callback; this method returns at once.
                    new Thread(new DocumentDecryptTask(operation, toDecline, toConfirm, user, isXml,
                            keyInfo, keyPassword, useFssScenario, callback)).start();
                    return;
                }

                // Only the first confirmed document is used. It must carry both the agree-key
                // public key and the UKM, or the request is reported with network error 111.
                if (operationType.equalsIgnoreCase("PrivateKeyAccess")) {
                    DssLog.info("DSSOperationsManagerNonQual", "Operation requires creating agree key");
                    DSSOperation.DSSDocument document = toConfirm.get(0);
                    if (document.agreeKeyPublicKey != null && document.agreeKeyUkm != null) {
                        new Thread(new AgreeKeyTask(keyInfo, keyPassword, document, callback, operation,
                                toConfirm, user, signMode)).start();
                        return;
                    }
                    DssLog.error("DSSOperationsManagerNonQual", "No documents listed in an operation");
                    DSSOperationsManager.OperationRequest request = new DSSOperationsManager.OperationRequest();
                    request.transactionId = null;
                    request.signParams = null;
                    request.confirmedDocuments = null;
                    request.declinedDocuments = null;
                    request.parameters = null;
                    request.timeStamp = _MyDssCore.currentTime();
                    request.networkError = new DSSNetworkError(111);
                    CallbackInvoker.notifyOperationResult(callback, request);
                    return;
                }

                // The only type left at this point is SignDocument, which is signed locally with
                // the matched key and password.
                LocalSignOperations.signLocally(user, keyInfo, keyPassword, operation,
                        toConfirm, toDecline, signMode, callback);
                return;
            }

            // Server path: the builder carries the transaction id and whichever of the two
            // document lists is set.
            DssLog.info("DSSOperationsManagerNonQual", "No need to generate local signature");
            DSSClient networkManager = DSSClient.getInstance();
            DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();
            builder.transactionId = operation.transactionId;
            if (toConfirm != null) {
                builder.setConfirmedDocuments(toConfirm);
            }
            if (toDecline != null) {
                builder.setDeclinedDocuments(toDecline);
            }
            DSSOperation.AutoSignState autoSignState = operation.autoSignState;
            // When auto-sign is Aware or Enabled, the request carries the AutoSignApproved=true
            // parameter.
            if (autoSignState == DSSOperation.AutoSignState.Aware
                    || autoSignState == DSSOperation.AutoSignState.Enabled) {
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("AutoSignApproved", "true");
                builder.parameters = parameters;
            }
            // build reports problems by setting result on the request, which is then passed
            // straight to the callback with no network call.
            DSSOperationsManager.OperationRequest request = builder.build(user);
            if (request.result != null) {
                DssLog.error("DSSClient", "Got error while building approve request: " + request.result.message);
                CallbackInvoker.notifyOperationResult(callback, request);
            } else if (signMode == offlineMode) {
                DssLog.info("DSSClient", "Signing offline, request will not be sent to a server");
                CallbackInvoker.notifyOperationResult(callback, request);
            } else {
                // ApproveOperationCallback wraps both the callback and the request sent, so the
                // server's reply is tied back to this request.
                networkManager.confirmOperation(user, request, new ApproveOperationCallback(callback, request));
            }
        }
    }

    /**
     * Signs documentList in document mode. Offline signing only builds the request. Online signing
     * uses the server alone when no stored key matches signParams.certId, and otherwise uses the
     * extended sign request with the local key. Each path sets state -2 first.
     */
    public final void signDocuments() {
        if (checkUserActivated()) {
            setState(-2);

            if (signingOffline) {
                DSSUser user = this.user;
                ArrayList documents = this.documentList;
                DSSOperationsManager.SignParams signParams = this.signParams;
                // Same handling as the confirmOperation callback: an error deletes files, sets
                // state -1 and notifies Coordinator, and success goes through deliverResult.
                OperationRequestCallback finishHandler = new OperationRequestCallback() {

                    @Override
                    public void error(DSSOperationsManager.OperationRequest request) {
                        deleteDownloadedFiles();
                        setState(-1);
                        Coordinator.getInstance().notifyOperationError(request);
                    }

                    @Override
                    public void onTaskCreated(CancellableTask task) {
                        addTask(task);
                    }

                    @Override
                    public void success(DSSOperationsManager.OperationRequest request) {
                        deliverResult(request);
                    }
                };

                DssLog.trace("DSSOperationsManagerNonQual", "signDocumentsOffline() for " + user);
                DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();
                builder.setConfirmedDocuments(documents);
                builder.signParams = signParams;
                // The offline path skips the activation and key checks; the request built from the
                // documents and the signature parameters goes straight to the handler, including
                // any error result set by build.
                CallbackInvoker.notifyOperationResult(finishHandler, builder.build(user));
            } else {
                DSSUser user = this.user;
                ArrayList documents = this.documentList;
                DSSOperationsManager.SignParams signParams = this.signParams;
                // Success deletes the files, sets state -1 and passes the results on only when
                // Coordinator holds a SignDocumentsCallback; otherwise it logs a warning. Both
                // error kinds go through the base class report methods.
                SignDocumentsCallback signCallback = new SignDocumentsCallback() {

                    @Override
                    public void error(OperationResult result) {
                        reportError(result);
                    }

                    @Override
                    public void onTaskCreated(CancellableTask task) {
                        addTask(task);
                    }

                    @Override
                    public void success(DSSOperationsManager.SignResults[] results) {
                        deleteDownloadedFiles();
                        setState(-1);
                        Coordinator coordinator = Coordinator.getInstance();
                        if (coordinator.callback instanceof SignDocumentsCallback) {
                            ((SignDocumentsCallback) coordinator.takeCallback()).success(results);
                        } else {
                            DssLog.warn("UICoordinator",
                                    "Wrong callback for signing documents: " + coordinator.callback);
                        }
                    }

                    @Override
                    public void error(DSSNetworkError error) {
                        reportNetworkError(error);
                    }
                };

                DssLog.trace("DSSOperationsManagerNonQual", "signDocuments() for " + user);
                if (!user.isActivated()) {
                    CallbackInvoker.finishWithError(signCallback, new OperationResult(null, 13));
                    return;
                }

                // Picks the first stored key pair whose certificate id equals signParams.certId,
                // or ends with keyInfo null when none matches.
                Iterator iterator = StorageManager.getInstance().findKeyPairs(user.userId).iterator();
                KeyInfo keyInfo;
                while (true) {
                    if (!iterator.hasNext()) {
                        keyInfo = null;
                        break;
                    }
                    keyInfo = (KeyInfo) iterator.next();
                    String certificateId = keyInfo.certificateId;
                    if (certificateId != null && certificateId.equals(signParams.certId)) {
                        DssLog.info("DSSOperationsManagerNonQual",
                                "Found local key pair for certificate " + signParams.certId);
                        break;
                    }
                }

                // Documents are sent whole in the OPERATIONS_SIGN request.
                if (keyInfo == null) {
                    // No local key, the documents are signed on the server
                    DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();
                    builder.setConfirmedDocuments(documents);
                    builder.signParams = signParams;
                    DSSOperationsManager.OperationRequest request = builder.build(user);
                    OperationResult error = request.result;
                    if (error != null) {
                        CallbackInvoker.finishWithError(signCallback, error);
                        return;
                    }
                    DSSClient networkManager = DSSClient.getInstance();
                    // If ensureSslContext returns false, or calculateHmac returns no header, the
                    // method returns without starting a request; both calls receive signCallback.
                    if (DSSClient.ensureSslContext(signCallback)) {
                        // The body is serialized once, so the string covered by the HMAC is
                        // exactly the string sent.
                        String body = request.toString(false);
                        RequestType requestType = RequestType.OPERATIONS_SIGN;
                        String authorizationHeader =
                                DSSClient.calculateHmac(user, null, body, requestType, signCallback);
                        if (authorizationHeader == null) {
                            return;
                        }
                        networkManager.startRequestThread(signCallback,
                                DSSClient.openConnection(user.serviceUrl, requestType, authorizationHeader),
                                body, new SignRequestListener(networkManager, signCallback));
                    }
                    return;
                }

                // With a local key, the request lists the documents only by id, wrapped as
                // DecryptedDocument entries.
                ArrayList<DSSOperationsManager.DecryptedDocument> items = new ArrayList<>();
                for (DSSOperation.DSSDocument document : (ArrayList<DSSOperation.DSSDocument>) documents) {
                    items.add(new DSSOperationsManager.DecryptedDocument(document.id));
                }
                DSSOperationsManager.OperationRequest.OperationResultBuilder builder = new DSSOperationsManager.OperationRequest.OperationResultBuilder();
                builder.confirmedDocuments = items;
                builder.signParams = signParams;
                DSSOperationsManager.OperationRequest request = builder.build(user);
                OperationResult error = request.result;
                if (error != null) {
                    CallbackInvoker.finishWithError(signCallback, error);
                    return;
                }
                String keyPassword = KeyInfo.generatePin(user.userId);
                if (keyPassword != null && !keyPassword.isEmpty()) {
                    DSSClient networkManager = DSSClient.getInstance();
                    // OperationSignCallback is given the key pair, the password and the outer
                    // callback, so the server reply is handled with the local key before
                    // signCallback is reached.
                    OperationSignCallback localCallback = new OperationSignCallback(user, keyInfo, keyPassword, signCallback);
                    if (DSSClient.ensureSslContext(localCallback)) {
                        String body = request.toString(false);
                        String authorizationHeader = DSSClient.calculateHmac(user, null, body,
                                RequestType.OPERATIONS_SIGN, localCallback);
                        if (authorizationHeader == null) {
                            return;
                        }
                        networkManager.startRequestThread(localCallback,
                                DSSClient.openConnection(user.serviceUrl,
                                        RequestType.OPERATIONS_SIGN_EX, authorizationHeader),
                                body, new SignOperationListener(networkManager, localCallback));
                    }
                    return;
                }
                // Reached only when the derived password is null or empty; it fails with code 4
                // and sends no request.
                CallbackInvoker.finishWithError(signCallback, new OperationResult(null, 4));
            }
        }
    }

    @Override
    public final boolean handleIntent(Intent intent) {
        // Nothing is read unless the base class accepts the intent first; any exception while
        // reading extras is logged and makes the method return false.
        if (super.handleIntent(intent)) {
            try {
                operationId = intent.getStringExtra("dsssdk_extra_operation_id");
                documentIds = intent.getStringArrayListExtra("dsssdk_extra_document_ids");
                // At least one of the two extras must be present; with both present, the operation
                // id takes precedence.
                if (operationId == null && documentIds == null) {
                    // Both can't be null
                    DssLog.error(DSSOperationViewModel.class.getSimpleName(),
                            "Suddenly, both operation id and document ids are null");
                    return false;
                }
                if (operationId != null) {
                    operationMode = true;
                    // valueOf throws on a missing or unknown mode name; the catch below turns that
                    // into a false result.
                    signMode = DSSOperationsManager.SignMode.valueOf(
                            intent.getStringExtra("dsssdk_extra_sign_mode")
                    );
                    selectionEnabled =
                            intent.getBooleanExtra("dsssdk_extra_is_selection_enabled", false);
                    skippingSnippet =
                            intent.getBooleanExtra("dsssdk_extra_is_skipping_snippet", false);
                } else {
                    operationMode = false;
                    // Document mode reads the signature parameters and the offline flag; the
                    // operation-only fields keep their defaults.
                    signParams =
                            (DSSOperationsManager.SignParams) intent.getSerializableExtra("dsssdk_extra_sign_params");
                    signingOffline =
                            intent.getBooleanExtra("dsssdk_extra_is_signing_offline", false);
                }
                return true;
            } catch (Exception e) {
                DssLog.exception(DSSOperationViewModel.class.getSimpleName(),
                        "Failed to parse given intent", e);
            }
        }
        return false;
    }

    @Override
    public final boolean isAsync() {
        // Only operation mode and offline signing report true; online document signing reports
        // false.
        return operationMode || signingOffline;
    }

    @Override
    public final void onWorkInterrupted() {
        // Removes the temporary downloads when work stops before a result is delivered.
        deleteDownloadedFiles();
    }

    @Override
    public final void startWork() {
        DssLog.info(DSSOperationViewModel.class.getSimpleName(),
                "Resolving state, current state: " + getState());
        if (operationMode) {
            // The operation is fetched only once; OperationLoadCallback receives this view model,
            // and a later startWork call with the operation present goes on to choose a view.
            if (operation == null) {
                setState(-2);
                DSSOperationsManager.getOperationsList(user, operationId, new OperationLoadCallback(this));
            } else {
                // Jumps straight into the document when there is exactly one, skipping is
                // requested and at least one view exists. The raw view is preferred: for example,
                // a document with only a printable view opens with rawMode false.
                if (operation.getDocuments().length == 1 && skippingSnippet &&
                        (operation.getDocuments()[0].isRawViewAvailable ||
                                operation.getDocuments()[0].isPrintableViewAvailable)) {
                    currentDocument = operation.getDocuments()[0];
                    rawMode = operation.getDocuments()[0].isRawViewAvailable;
                    tasks = new ArrayList<>();
                    setState(2);
                } else {
                    setState(1);
                }
            }
        } else if (documentIds != null) {
            // documentList is created before the loop, so a repeated startWork call does not send
            // the description requests again.
            if (documentList == null) {
                setState(-2);
                documentList = new ArrayList();
                for (String id : documentIds) {
                    DSSUser user = this.user;
                    DocumentDownloadCallback callback = new DocumentDownloadCallback(this);
                    DssLog.trace("DSSOperationsManager", "getDocumentDescription() for " + user);
                    DSSClient networkManager = DSSClient.getInstance();
                    if (DSSClient.ensureSslContext(callback)) {
                        RequestType requestType = RequestType.DOCUMENT_INFO;
                        String authorizationHeader =
                                DSSClient.calculateHmac(user, null, null, requestType, callback);
                        if (authorizationHeader == null) {
                            // When no HMAC header is produced for an id, that id is skipped and
                            // the remaining ids are still requested.
                            continue;
                        }
                        // The document id goes into the connection, the request has no body, and
                        // the reply is parsed into a new DSSDocument delivered to this id's
                        // callback.
                        networkManager.startRequestThread(callback,
                                DSSClient.buildConnection(user.serviceUrl, requestType, authorizationHeader, null, id),
                                null, (response, task) -> DSSClient.deliverParsedResponse(response, task, new DSSOperation.DSSDocument(), callback));
                    }
                }
            }
        }
    }

    /**
     * Deletes the temporary files and sets state -1 before the hand-off. takeCallback is used only
     * when the held callback is an OperationRequestCallback; otherwise the result is logged and
     * dropped.
     */
    public final void deliverResult(DSSOperationsManager.OperationRequest result) {
        deleteDownloadedFiles();
        setState(-1);
        Coordinator instance = Coordinator.getInstance();
        if (instance.callback instanceof OperationRequestCallback) {
            ((OperationRequestCallback) instance.takeCallback())
                    .success(result);
        } else {
            DssLog.warn("UICoordinator",
                    "Wrong callback for processing operation: " + instance.callback);
        }
    }

    /**
     * In raw mode each call fetches one page, starting at the number of pages already loaded; the
     * page argument serves only as a guard and for the retry dialog. In preview mode one call
     * fetches the whole PDF.
     */
    public final void loadPage(int page) {
        if (currentDocument == null) {
            DssLog.debug(DSSOperationViewModel.class.getSimpleName(), "CurrentDocument is null");
            return;
        }
        final MutableLiveData<Integer> pageCountLiveData = getPageCountLiveData();
        // Captured before the request, so both the file name and the count posted later use the
        // value at call time.
        final int alreadyDownloaded = pageCountLiveData.getValue() == null ? 0 : pageCountLiveData.getValue();
        DssLog.debug(DSSOperationViewModel.class.getSimpleName(), "Currently downloaded " + alreadyDownloaded + " pages");
        int totalPages = getPageCount();
        // Stops only when the total is known. For example, with 5 pages, index 5 returns here;
        // with a total of 0, loading goes on.
        if (totalPages != 0 && page >= totalPages) {
            DssLog.debug(DSSOperationViewModel.class.getSimpleName(), "All pages have been downloaded");
            return;
        }
        List<File> files = getDownloadedFiles();
        // In raw mode, files already cover indexes below their count: with 3 files, page 2 returns
        // here and page 3 is fetched. In preview mode, any file means the whole document is
        // present.
        if (!files.isEmpty()) {
            if (rawMode && page < files.size()) {
                DssLog.debug(DSSOperationViewModel.class.getSimpleName(), "Page with index " + page
                        + " was already downloaded");
                return;
            } else if (!rawMode)  {
                DssLog.debug(DSSOperationViewModel.class.getSimpleName(), "Already downloaded " +
                        "entire file");
                return;
            }
        }
        DssLog.info(DSSOperationViewModel.class.getSimpleName(), "Loading page with index "
                + page + " for " + (rawMode ? "raw view" : "preview"));
        DocumentLoadListener listener = new DocumentLoadListener() {
            @Override
            public void onLoaded(File file, int wholePages) {
                // The file is appended to the shared list first, so later calls see it even if
                // opening the PDF fails.
                files.add(file);
                if (rawMode) {
                    DssLog.info(DSSOperationViewModel.class.getSimpleName(),
                            "Raw document contains " + wholePages + " pages");
                    // Raw mode increases the loaded count by one and stores the server's total
                    // page count as the document's page total.
                    pageCountLiveData.postValue(alreadyDownloaded + 1);
                    getPageCountMap().put(currentDocument.id, wholePages);
                } else {
                    try {
                        // The renderer is opened once, on the preview file, and its page count is
                        // both the total and the loaded count, since the whole file is present.
                        if (pdfRenderer == null) {
                            pdfRenderer = openPdf(file);
                        }
                        int pages = pdfRenderer.getPageCount();
                        DssLog.info(DSSOperationViewModel.class.getSimpleName(),
                                "Document preview contains " + pages + " pages");
                        getPageCountMap().put(currentDocument.id, pages);
                        pageCountLiveData.postValue(pages);
                    } catch (Exception e) {
                        DssLog.exception(DSSOperationViewModel.class.getSimpleName(),
                                "Caught exception while opening PDF", e);
                        String errorMessage = DssViewModel.getStringResource(StringIds.dsssdk_error_opening_pdf);
                        showLoadError(errorMessage, page);
                    }
                }

            }

            @Override
            public void error(DSSNetworkError error) {
                showLoadError(error.message, page);
            }

            @Override
            public void onTaskCreated(CancellableTask task) {
                // Each task is registered with the base class and also kept in this document's
                // task list.
                addTask(task);
                tasks.add(task);
            }
        };

        if (rawMode) {
            DSSUser user = this.user;
            String documentId = currentDocument.id;
            DssLog.trace("DSSOperationsManagerNonQual",
                    "getDocumentRawPDF() for " + user
                            + "; 1 pages from " + alreadyDownloaded
                            + ", document " + documentId);

            DSSClient networkManager = DSSClient.getInstance();
            if (!DSSClient.ensureSslContext(listener)) return;

            RequestType requestType = RequestType.DOCUMENT_RAW_PDF;
            String authorizationHeader =
                    DSSClient.calculateHmac(user, null, null, requestType, listener);

            if (authorizationHeader == null) return;

            // One page starting after the pages that are already loaded
            String fileName = documentId + "_" + alreadyDownloaded + "_1.pdf";
            networkManager.startRequestThread(listener,
                    DSSClient.buildConnection(user.serviceUrl, requestType, authorizationHeader, null,
                            documentId, 1, alreadyDownloaded),
                    null, new DownloadCallback(networkManager, listener, fileName));
        } else {
            DSSUser user = this.user;
            String documentId = currentDocument.id;
            DssLog.trace("DSSOperationsManagerNonQual",
                    "getDocumentPreview() for " + user + ", document " + documentId);

            DSSClient networkManager = DSSClient.getInstance();
            if (!DSSClient.ensureSslContext(listener)) return;
            RequestType requestType = RequestType.DOCUMENT_PREVIEW;
            String authorizationHeader =
                    DSSClient.calculateHmac(user, null, null, requestType, listener);
            if (authorizationHeader == null) return;

            // The whole preview is saved under the document id, and the request carries no page
            // range.
            String fileName = documentId + ".pdf";
            networkManager.startRequestThread(listener,
                    DSSClient.buildConnection(user.serviceUrl, requestType, authorizationHeader, null, documentId),
                    null, new DownloadCallback(networkManager, listener, fileName));
        }
    }

    public final void showDeclineDialog() {
        // Set before the dialog is shown, so the Yes action runs confirmOperation with every
        // selected document declined; No runs an empty action and leaves the flag false.
        confirmed = false;
        AlertDialogData message = new AlertDialogData();
        message.description = DssViewModel.getStringResource(StringIds.dsssdk_question_decline_docs);
        String onPrimaryActionText = DssViewModel.getStringResource(StringIds.dsssdk_action_yes);
        Runnable onPrimaryAction = () -> confirmOperation();
        message.primaryActionText = onPrimaryActionText;
        message.primaryActionCallback = onPrimaryAction;
        String onSecondaryActionText = DssViewModel.getStringResource(StringIds.dsssdk_action_no);
        Runnable onSecondaryAction = new EmptyRunnable();
        message.secondaryActionText = onSecondaryActionText;
        message.secondaryActionCallback = onSecondaryAction;
        postResult(message);
    }

    /**
     * Deletes each listed file on disk and logs whether the deletion succeeded; the lists
     * themselves stay in the map.
     */
    public final void deleteDownloadedFiles() {
        for (String document : getDownloadedFilesMap().keySet()) {
            DssLog.debug(DSSOperationViewModel.class.getSimpleName(),
                    "Removing files for: " + document);
            List<File> downloadedFiles = getDownloadedFilesMap().get(document);
            if (downloadedFiles != null) {
                for (File file : downloadedFiles) {
                    boolean deleted = file.delete();
                    DssLog.debug(DSSOperationViewModel.class.getSimpleName(),
                            file.getAbsolutePath() + " deleted: " + deleted);
                }
            }
        }
    }

    public final void showLoadError(String errorMessage, final int pageToLoad) {
        AlertDialogData message = new AlertDialogData();
        message.title = DssViewModel.getStringResource(StringIds.dsssdk_title_failed_to_load_document);
        message.description = errorMessage;
        String onPrimaryActionText = DssViewModel.getStringResource(StringIds.dsssdk_action_retry);
        // Retry calls loadPage again with the same page index, which goes through the same guards
        // against pages already loaded.
        Runnable onPrimaryAction = () -> loadPage(pageToLoad);
        message.primaryActionText = onPrimaryActionText;
        message.primaryActionCallback = onPrimaryAction;
        String onSecondaryActionText = DssViewModel.getStringResource(StringIds.dsssdk_action_close);
        Runnable onSecondaryAction = new EmptyRunnable();
        message.secondaryActionText = onSecondaryActionText;
        message.secondaryActionCallback = onSecondaryAction;
        postResult(message);
    }

    /** Opens the file for rendering; its descriptor is closed when it is no PDF. */
    public static PdfRenderer openPdf(File file) throws IOException {
        // If the PdfRenderer constructor throws, the descriptor is closed before the exception is
        // rethrown; on success, the renderer takes ownership of the descriptor.
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            return new PdfRenderer(fd);
        } catch (IOException | RuntimeException e) {
            fd.close();
            throw e;
        }
    }
}
