package ru.zalvitia.smartstaff.interactors.dss

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.interactors.dss.models.DssAction
import dss.models.DssApproveRequest
import ru.zalvitia.smartstaff.interactors.dss.models.DssCertificate
import dss.models.DssDocument
import ru.zalvitia.smartstaff.interactors.dss.models.DssError
import dss.models.DssOperation
import dss.models.DssProcessingTemplateInfo
import dss.models.DssSignParams
import dss.models.DssSignResults
import dss.models.DssSignServerParams
import dss.models.DssUser
import ru.zalvitia.smartstaff.repositories.DssRepository

/**
 * DssCommandsInteractor runs DSS commands through [DssRepository] for the first
 * stored DSS user.
 *
 * Between calls it caches sign templates, certificates, uploaded documents and
 * pending operations, which later commands (signing, confirmation) take from.
 */
class DssCommandsInteractor {
	//variables
	private val uploadedDocuments: ArrayList<DssDocument> = arrayListOf()
	/**
	 * These caches belong to this instance only; the companion functions neither read nor fill
	 * them. Every change to them runs inside withContext(Dispatchers.Main).
	 */
	private val operations: ArrayList<DssOperation> = arrayListOf()
	private val certificates: ArrayList<DssCertificate> = arrayListOf()
	private val signParams: ArrayList<DssProcessingTemplateInfo> = arrayListOf()

	//functions
	/**
	 * Returns the first available DSS user.
	 *
	 * This is a strict resolution method:
	 * - if no user exists → throw UserNotFound
	 *
	 * No auto-creation is done here.
	 *
	 * @return existing DssUser
	 * @throws DssError.UserNotFound if no user is present
	 */
	private suspend fun findUserOrThrowError(): DssUser =
		DssRepository.listStorage().firstOrNull() ?: throw DssError.UserNotFound

	/** Initialises the DSS SDK. */
	suspend fun initMyDss() = DssRepository.init()

	/** The DSS users in the SDK's storage. */
	suspend fun fetchUsers(): List<DssUser> = DssRepository.listStorage()
	//==================================================================================================================
	/**
	 * Accepts account changes and returns its status.
	 * @return DssUser with updated status
	 */
	suspend fun acceptAccountChanges(): DssUser = withContext(Dispatchers.Main) {
		// Throws DssError.UserNotFound when storage holds no user; no user is created here.
		val user = findUserOrThrowError()
		return@withContext DssRepository.acceptAccountChanges(user)
	}

	//==================================================================================================================
	/**
	 * Checks user's approval statuses and returns this user's status.
	 * @return DssUser, which status has been checked
	 */
	suspend fun checkApprovalStatus(): DssUser = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.checkApprovalStatus(user)
	}

	//==================================================================================================================
	/**
	 * Confirms the first operation cached by [getOperationsList] and clears the cached operations.
	 * @return DssApproveRequest - server response for operation confirmation
	 * @throws DssError.OperationNotFound if no operation is cached
	 */
	suspend fun confirmOperation(): DssApproveRequest = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		val operation = operations.firstOrNull() ?: throw DssError.OperationNotFound
		// The cache is cleared only after a successful confirmation, and the whole list is dropped
		// even though only its first operation was confirmed. If confirmation throws, the cached
		// operations remain.
		return@withContext DssRepository.confirmOperation(user, operation).also { operations.clear() }
	}

	//==================================================================================================================
	/**
	 * Task: initializes DSS, takes the first pending operation of the user, submits the password
	 * if the user is not ready to sign yet and confirms the operation.
	 * @return DssApproveRequest - server response for operation confirmation
	 */
	suspend fun confirmOperationTask(): DssApproveRequest = withContext(Dispatchers.Main) {
		DssRepository.init()
		val user = findUserOrThrowError()
		// This reads operations straight from the server and never reads or changes the cached
		// operations list.
		val operation =
			DssRepository.getOperationsList(user).firstOrNull() ?: throw DssError.OperationNotFound
		// The password is submitted only when the user is not ready to sign. Its returned user is
		// discarded, and confirmation still gets the user object read above.
		if (!user.isReadyToSign) DssRepository.submitPassword(user)
		return@withContext DssRepository.confirmOperation(user, operation)
	}
	//==================================================================================================================
	/**
	 * Deletes the current DssUser.
	 * @return deleted DssUser
	 */
	suspend fun deleteUser(): DssUser = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.deleteUser(user)
	}

	//==================================================================================================================
	/**
	 * Retrieves extended signing parameters from the DSS service and caches
	 * their processing templates for [signDocuments].
	 * @return a DssSignServerParams object
	 */
	suspend fun getDSSSignParamsExtended(): DssSignServerParams = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.getDSSSignParamsExtended(user).also { value ->
			signParams.clear()
			signParams.addAll(value.processingTemplates)
		}
	}

	//==================================================================================================================
	/**
	 * Calls list of document's operations and caches it for [confirmOperation].
	 * @return A list of available operations for the user.
	 */
	suspend fun getOperationsList(): List<DssOperation> = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.getOperationsList(user).also { value ->
			operations.clear()
			// An empty result leaves the cache empty, so confirmOperation then throws
			// OperationNotFound.
			operations.addAll(value)
		}
	}

	//==================================================================================================================
	/**
	 * Gets the list of certificates linked to the user and caches it for [signDocuments].
	 * @see
	 * Empty list indicates, that there are no attached certificates
	 * @return list of all user's certificates
	 */
	suspend fun listCertificates(): List<DssCertificate> = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.listCertificates(user).also { value ->
			certificates.clear()
			// An empty result leaves the cache empty, so signDocuments then throws
			// DssSignParamsNotCreated.
			certificates.addAll(value)
		}
	}

	//==================================================================================================================
	/**
	 * Processes awaiting device for further user actions.
	 * @return current DssAction
	 */
	suspend fun processAwaitingDevice(): DssAction = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.processAwaitingDevice(user)
	}

	//==================================================================================================================
	/**
	 * Signs the uploaded documents with the first cached sign template (see [getDSSSignParamsExtended])
	 * and the first cached certificate (see [listCertificates]), then clears the uploaded documents.
	 *
	 * @return list of signing results.
	 * @throws DssError.DssSignParamsNotCreated if no sign template or certificate is cached
	 */
	suspend fun signDocuments(): List<DssSignResults> = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		// This is the same list object, not a copy. It is cleared only after the repository call
		// returns, so if signing throws, the uploaded documents stay cached for another attempt.
		val uploadedDocumentsTemp = uploadedDocuments
		// Only the first cached template and the first cached certificate are used; any others are
		// ignored. If either cache is empty, the call fails with DssSignParamsNotCreated.
		val signParamsTemp = signParams.firstOrNull()?.id
		val certificateIdTemp = certificates.firstOrNull()?.dssCertificateId
		if (signParamsTemp != null && certificateIdTemp != null) {
			val tempDssSignParams = DssSignParams(signParamsTemp.toString(), certificateIdTemp)
			// An empty uploadedDocuments list is not checked here and is passed on as is.
			return@withContext DssRepository.signDocuments(user, uploadedDocumentsTemp, tempDssSignParams).also { uploadedDocuments.clear() }
		} else {
			throw DssError.DssSignParamsNotCreated
		}
	}
	//==================================================================================================================
	/**
	 * Submits the user password to the DSS server.
	 * @see
	 * Use [confirmOperation] for confirming the operation with granted password
	 * @return resulting DssUser.
	 */
	suspend fun submitPassword(): DssUser = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.submitPassword(user)
	}

	//==================================================================================================================
	/**
	 * Updates status of current local user.
	 *  @return DssUser, corresponding to the fetched one
	 */
	suspend fun updateStatus(): DssUser = withContext(Dispatchers.Main) {
		val user = findUserOrThrowError()
		return@withContext DssRepository.updateStatus(user)
	}

	//==================================================================================================================
	/**
	 * Uploads a document with proper Dss user, caches it for [signDocuments] and returns its DssDocument.
	 * @param
	 * pass a name of your document
	 * @return DssDocument, corresponding to the uploaded file
	 */
	suspend fun uploadDocument(documentName: String, byteArray: ByteArray): DssDocument =
		withContext(Dispatchers.Main) {
			val user = findUserOrThrowError()
			return@withContext DssRepository.uploadDocument(
				user,
				documentName,
				byteArray
			).also { doc -> uploadedDocuments.add(doc) }
		}

	companion object {
		/**
		 * Creates a new DSS user with approval or returns an existing one.
		 *
		 * Logic:
		 * - If a user already exists → return it
		 * - Otherwise → create a new DSS user
		 *
		 * @return existing or newly created DssUser
		 */
		suspend fun createDSSUserWithApproval(
			firstName: String,
			lastName: String,
			organizationName: String
		): DssUser = withContext(Dispatchers.Main) {
			val currentStorage = DssRepository.listStorage()
			if (currentStorage.isNotEmpty()) {
				// An existing user is returned unchanged: the name arguments are ignored and no
				// new approval is requested.
				return@withContext currentStorage.first()
			} else {
				return@withContext DssRepository.createDSSUserWithApproval(
					firstName,
					lastName,
					organizationName
				)
			}
		}

		//==================================================================================================================
		/**
		 * Creates a DSS user or returns an existing one using InitQR mechanism.
		 *
		 * @return existing or newly created DssUser
		 */
		suspend fun createDSSUserWithInitQR(
			name: String, jwtToken: String
		): DssUser = withContext(Dispatchers.Main) {
			val currentStorage = DssRepository.listStorage()
			if (currentStorage.isNotEmpty()) {
				// The name and token are used only when storage holds no user.
				return@withContext currentStorage.first()
			} else {
				return@withContext DssRepository.createDSSUserWithInitQR(name, jwtToken)
			}
		}

		//==================================================================================================================
		/**
		 * Task: creates a DSS user using InitQR flow.
		 * This method performs the full onboarding sequence:
		 *
		 * 1. Initialize DSS
		 * 2. Resolve existing user from local storage
		 * 3. If no user exists → create a new one using InitQR token
		 * 4. Refresh user status from DSS
		 * 5. Accept account changes
		 *
		 * @return final DssUser (after status update + acceptance)
		 */
		suspend fun createDSSUserWithInitQRTask(
			name: String, jwtToken: String
		): DssUser = withContext(Dispatchers.Main) {
			// init() runs before the storage lookup on every call of this task.
			DssRepository.init()

			// An existing user wins, so name and jwtToken are ignored whenever storage already
			// holds a user.
			val user = DssRepository.listStorage().firstOrNull()
				?: DssRepository.createDSSUserWithInitQR(name, jwtToken)

			// Acceptance below is given the refreshed user, so the status update must come first.
			val updatedUser = DssRepository.updateStatus(user)

			return@withContext DssRepository.acceptAccountChanges(updatedUser)
		}
	}
}
