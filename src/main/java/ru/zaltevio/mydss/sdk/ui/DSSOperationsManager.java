/*
 * Starts a user's requests to the service: listing operations, downloading one document's content
 * and uploading a document. Each request checks the SSL context and computes an HMAC for its
 * request type through DSSClient. It then hands a built connection and a response handler to the
 * client's request thread, and results return through the caller's callback. If the SSL check
 * fails or the HMAC is null, no request is started. The nested types model the approval payload:
 * OperationResultBuilder gathers the fields, build stamps the time, and build(DSSUser) also
 * derives a confirmation code that OperationRequest.toString(boolean) sends next to the serialized
 * operation.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSClient;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

/**
 * Менеджер операций
 */
public final class DSSOperationsManager extends CallbackInvoker {
	/**
	 * Log tag shared by this class and its nested types, including the document, sign-result and
	 * request classes.
	 */
	private static final String TAG = "DSSOperationsManager";

	public static final int DEFAULT_FLAGS = 0;

	/**
	 * Режим подписания операции
	 */
	public enum SignMode {
		/** Онлайн */
		Online,
		/** Оффлайн */
		Offline
	}

	/**
	 * Получить список операций с сервера
	 * @param user Пользователь
	 * @param opId Идентификатор операции или null
	 * @param callback Колбек
	 */
	public static void getOperationsList(DSSUser user, String opId, final Callbacks.OperationListCallback callback) {
		DssLog.trace(TAG, "getOperationsList() for " + user);
		final DSSClient networkManager = DSSClient.getInstance();
		final String opidParam;
		// The query stays empty when opId is null, so the server gets no opid filter; with opId
		// "abc" it becomes "?opid=abc".
		String query = "";
		// The callback is handed to the check; on a false result the method returns without
		// starting any request.
		if (!DSSClient.ensureSslContext(callback))
			return;

		if (opId != null) {
			opidParam = "?opid=";
			query = opidParam + opId;
		}

		final RequestType okms = RequestType.OPERATIONS;
		// The HMAC is computed for this user and request type with no extra arguments; a null
		// result means it could not be made, and the request is skipped.
		String sHmac = DSSClient.calculateHmac(user, null, null, okms, callback);
		if (sHmac != null) {
			// The request carries no body, and the reply goes to OperationsResponseHandler
			// together with the caller's callback.
			networkManager.startRequestThread(callback,
				DSSClient.buildConnection(user.serviceUrl, okms, sHmac, null, query), null,
				new events.OperationsResponseHandler(networkManager, callback));
		}
	}

	/**
	 * Получить содержимое документа
	 * @param user Пользователь
	 * @param opId Параметр запроса
	 * @param callback Колбек
	 */
	public static void getDocumentBinaryData(DSSUser user, String opId, final callbacks.FileCallback callback) {
		DssLog.trace(TAG, "getDocumentBinaryData() for " + user);
		final DSSClient networkManager = DSSClient.getInstance();

		// Same guard as in getOperationsList: nothing is sent if the SSL context check fails.
		if (!DSSClient.ensureSslContext(callback))
			return;

		final RequestType okms = RequestType.DOCUMENT_CONTENT;
		String sHmac = DSSClient.calculateHmac(user, null, null, okms, callback);
		if (sHmac != null) {
			// Here opId is passed to buildConnection unchanged as the last argument, without the
			// "?opid=" prefix that getOperationsList adds.
			networkManager.startRequestThread(callback,
				DSSClient.buildConnection(user.serviceUrl, okms, sHmac, null, opId), null,
				new DownloadCallback(networkManager, callback, null));
		}
	}

	/**
	 * Загрузить документы на сервер
	 * @param user Пользователь
	 * @param documentInfoString СтрокаDocumentInfo
	 * @param documentBinary Тело документа
	 * @param callback Колбек
	 */
	public static void uploadDocument(DSSUser user, String documentInfoString, byte[] documentBinary, final callbacks.UploadCallback callback) {
		DssLog.trace(TAG, "uploadDocument() for " + user);
		String documentInfoBase64 = null;
		final DSSClient networkManager = DSSClient.getInstance();

		if (!DSSClient.ensureSslContext(callback))
			return;

		// The descriptor wraps the caller's DocumentInfo string. The two template keys are put
		// with null, which in org.json removes the key, so the sent object holds only
		// DocumentInfo.
		final JSONObject documentInfo = new JSONObject();
		try {
			documentInfo.
				put("DocumentInfo", documentInfoString).
				put("SnippetTemplate", null).
				put("PreviewTemplate", null);
		} catch (Exception e) {
			DssLog.exception("Request", "Got exception while constructing JSON for MDAG-UPLOAD", e);
		}

		// The descriptor is serialized, UTF-8 encoded and then Base64 encoded so it can travel as
		// a header value.
		final byte[] jsonBytes = documentInfo.toString().getBytes(StandardCharsets.UTF_8);
		documentInfoBase64 = ByteCodec.toBase64(jsonBytes);

		HashMap<String, String> headerMap = new HashMap<String, String>();
		// The descriptor goes in the MDAG-UPLOAD header, while the raw document bytes go as the
		// request body.
		headerMap.put("MDAG-UPLOAD", documentInfoBase64);

		final RequestType okms = RequestType.DOCUMENT_UPLOAD;
		String sHmac = DSSClient.calculateHmac(user, null, null, okms, callback);
		if (sHmac != null) {
			// Unlike the other two requests, buildConnection gets a header map instead of a query
			// string, and documentBinary is passed as the body.
			networkManager.startRequestThread(callback,
				DSSClient.buildConnection(user.serviceUrl, okms, sHmac, headerMap), documentBinary,
				new uploads.UploadResponseHandler(networkManager, callback));
		}
	}

	/**
	 * Параметры подписи
	 */
	public static class SignParams implements Serializable {
		/** Идентификатор шаблона подписи */
		public String signTemplateId;
		/** Используемый сертификат */
		public String certId;

		public SignParams() {
		}

		public SignParams(String signTemplateId, String certId) {
			this.signTemplateId = signTemplateId;
			this.certId = certId;
		}
	}

	/**
	 * Объект, описывающий подтвержденный документ
	 */
	public final static class DecryptedDocument {
		/** Id documentContentDTO */
		public String id;

		/** Хэш документа (base64). */
		public String documentHash;

		/** документ + подпись (base64). */
		public String signedHash;

		/** id подписанного документа */
		public String signedDocId;

		/** id расшифрованного документа на сервере */
		public String decryptedDocId;

		public DecryptedDocument() {
		}

		public DecryptedDocument(String id) {
			this.id = id;
		}

		public DecryptedDocument(String id, String hash) {
			this.id = id;
			this.documentHash = hash;
		}

		public DecryptedDocument(String id, String hash, String decryptedDocId) {
			super();
			this.id = id;
			this.documentHash = hash;
			this.decryptedDocId = decryptedDocId;
		}

		public DecryptedDocument(String id, String hash, String signedHash, String signedDocId) {
			super();
			this.id = id;
			this.documentHash = hash;
			this.signedHash = signedHash;
			this.signedDocId = signedDocId;
		}

		/**
		 * Serializes all five fields. A null field ends up as a missing key, because org.json's
		 * put drops a key given null. Returns null only if building the object throws.
		 */
		public JSONObject toJson() {
			try {
				JSONObject json = new JSONObject();
				json.put("id", id);
				json.put("documentHash", documentHash);
				json.put("signedHash", signedHash);
				json.put("signedDocId", signedDocId);
				json.put("decryptedDocId", decryptedDocId);
				return json;
			} catch (Exception e) {
				DssLog.exception(TAG, "Failed to get JSON for document " + this, e);
				return null;
			}
		}
	}

	/**
	 * Отклоненный документ
	 */
	public final static class DeclinedDocument {
		/** Id документа */
		public String id;
		/** Хэш документа */
		public String documentHash;

		public DeclinedDocument() {
		}

		public DeclinedDocument(String id, String hash) {
			this.id = id;
			documentHash = hash;
		}

		/**
		 * Writes only id and documentHash, the form used in the declinedDocuments array of an
		 * approval request.
		 */
		public JSONObject toJson() {
			try {
				JSONObject json = new JSONObject();
				json.put("id", id);
				json.put("documentHash", documentHash);
				return json;
			} catch (Exception e) {
				DssLog.exception(TAG, "Failed to get JSON for document " + this, e);
				return null;
			}
		}
	}

	/**
	 * Результаты подписания
	 */
	public static final class SignResults extends StringOption {
		public String error;
		public String errorDescription;
		public String refId;
		public String originalRefId;
		public String status;

		@Override
		public final StringOption parse(String s) {
			// Delegates to readJson and returns this for chaining; callers learn of success only
			// through selected.
			readJson(s);
			return this;
		}

		/**
		 * selected becomes true only when every read succeeds. On an exception, the fields read
		 * before the failure keep their new values and selected is set false.
		 */
		public final void readJson(String s) {
			try {
				JSONObject json = new JSONObject(s);
				refId = JSONUtils.getString("refId", json);
				originalRefId = JSONUtils.getString("originalRefId", json);
				status = JSONUtils.getString("status", json);
				error = JSONUtils.getString("error", json);
				errorDescription = JSONUtils.getString("errorDescription", json);
				selected = true;
			} catch (Exception e) {
				DssLog.exception(TAG, "Failed to import sign results", e);
				selected = false;
			}
		}

		@Override
		public final String toString() {
			return "SignResults{" +
				"refId='" + refId + '\'' +
				", originalRefId='" + originalRefId + '\'' +
				", status='" + status + '\'' +
				", error='" + error + '\'' +
				", errorDescription='" + errorDescription + '\'' +
				'}';
		}
	}

	public enum OperationType {
		SecondaryAuthSignDocs,
		SignDocument,
		DecryptDocument,
		PrivateKeyAccess,
	}

	/**
	 * Запрос на подтверждение операции
	 * */
	public final static class OperationRequest {
		/** Id транзакции */
		public String transactionId;
		/** Параметры подписи */
		public SignParams signParams;
		/** Подтвержденные документы */
		public List<DecryptedDocument> confirmedDocuments;
		/** Отклоненные документы */
		public ArrayList declinedDocuments;
		/** Параметры */
		public HashMap<String, String> parameters;
		/** Время на устройстве пользователя в момент подтверждения операции */
		public long timeStamp;
		/** Код подтверждения */
		public String confirmationCode;
		/* Результат создания запроса */
		public callbacks.OperationResult result;
		/** Сетевая ошибка при обработке запроса */
		public DSSNetworkError networkError;

		/**
		 * Builds the approval body. Every part is added only when its source field is non-null,
		 * while timeStamp is always written. Any exception is logged and the partly filled object
		 * is still returned, never null.
		 */
		public JSONObject toJson() {
			JSONObject json = new JSONObject();
			try {
				if (transactionId != null) {
					json.put("id", transactionId);
				}
				// With signParams, the object starts from templateId, certId and an empty pinCode,
				// and then each parameters entry is copied in. Without signParams, the whole map
				// is converted at once.
				if (signParams != null || parameters != null) {
					JSONObject parametersJson = null;
					if (signParams != null) {
						parametersJson = new JSONObject();
						try {
							parametersJson.
								put("signTemplateId", signParams.signTemplateId).
								put("certId", signParams.certId).
								put("pinCode", "");
						} catch (Exception e) {
							DssLog.exception(TAG, "Cannot construct JSON for SignParams", e);
						}

						if (parameters != null) {
							for (String key : parameters.keySet()) {
								// Entries from parameters overwrite same-named sign keys; for
								// example, a "pinCode" entry replaces the empty one.
								parametersJson.put(key, parameters.get(key));
							}
						}
					} else {
						parametersJson = new JSONObject(parameters);
					}
					json.put("parameters", parametersJson);
				}
				if (confirmedDocuments != null) {
					JSONArray confirmedDocsJson = new JSONArray();
					for (DecryptedDocument doc : confirmedDocuments) {
						confirmedDocsJson.put(doc.toJson());
					}
					json.put("confirmedDocuments", confirmedDocsJson);
				}
				if (declinedDocuments != null) {
					JSONArray declinedDocsJson = new JSONArray();
					// declinedDocuments is a raw list cast to DeclinedDocument elements, as
					// setDeclinedDocuments fills it. An element of another type throws
					// ClassCastException, which the outer catch logs, leaving the JSON without
					// declinedDocuments or timeStamp.
					for (DeclinedDocument doc : ((ArrayList<DeclinedDocument>) declinedDocuments)) {
						declinedDocsJson.put(doc.toJson());
					}
					json.put("declinedDocuments", declinedDocsJson);
				}
				json.put("timeStamp", timeStamp);
			} catch (Exception e) {
				DssLog.exception(TAG, "Cannot construct JSON for ApproveRequest", e);
			}
			return json;
		}

		/**
		 * Вернуть строковое представление запроса
		 * @param embedAsString Передать подтверждаемую операцию строкой, а не вложенным объектом
		 * @return Строковое представление
		 */
		public String toString(boolean embedAsString) {
			// Wraps toJson under "approvedOperation" and confirmationCode under "hmac". With
			// embedAsString true the operation is stored as an escaped JSON string, otherwise as a
			// nested object. A null confirmationCode leaves "hmac" out.
			final JSONObject requestJson = new JSONObject();

			try {
				final JSONObject json = toJson();
				requestJson.
					put("approvedOperation", embedAsString ? json.toString() : json).
					put("hmac", confirmationCode);
			} catch (Exception e) {
				DssLog.exception(TAG, "Caught exception while converting ApproveRequest to json", e);
			}

			return requestJson.toString();
		}

		@Override
		public String toString() {
			return "ApproveRequest{" +
				"transactionId='" + transactionId + '\'' +
				", timestamp=" + timeStamp +
				", confirmationCode='" + confirmationCode + '\'' +
				'}';
		}

		/**
		 * Collects the request fields, directly or through the two setters, and turns them into an
		 * OperationRequest via build() or, with a confirmation code, build(DSSUser).
		 */
		public static final class OperationResultBuilder {
			/** Id транзакции */
			public String transactionId;
			/** Параметры используемые для подписи документов */
			public SignParams signParams;
			/** Подтвержденные документы */
			public List<DecryptedDocument> confirmedDocuments;
			/** Отклоненные документы */
			public ArrayList declinedDocuments;
			/** Параметры */
			public HashMap<String, String> parameters;
			public OperationResultBuilder() {
			}

			/**
			 * Replaces any earlier list with fresh DecryptedDocument copies holding only each
			 * document's id and hash; a null argument throws NullPointerException.
			 */
			public void setConfirmedDocuments(List<DSSOperation.DSSDocument> confirmedDocuments) {
				this.confirmedDocuments = new ArrayList<>();
				for (DSSOperation.DSSDocument dssDoc : confirmedDocuments) {
					this.confirmedDocuments.add(new DecryptedDocument(dssDoc.id, dssDoc.documentHash));
				}
			}

			/**
			 * Same as setConfirmedDocuments, but it builds DeclinedDocument entries for the
			 * declined list.
			 */
			public void setDeclinedDocuments(List<DSSOperation.DSSDocument> declinedDocuments) {
				this.declinedDocuments = new ArrayList<>();
				for (DSSOperation.DSSDocument dssDoc : declinedDocuments) {
					this.declinedDocuments.add(new DeclinedDocument(dssDoc.id, dssDoc.documentHash));
				}
			}

			/**
			 * Создает новый объект запроса без кода подтверждения.
			 * @return Объект запроса
			 */
			public OperationRequest build() {
				// The builder's lists and map are assigned by reference, so later changes to the
				// builder's collections also show in the returned request.
				OperationRequest operation = new OperationRequest();
				operation.transactionId = transactionId;
				operation.signParams = signParams;
				operation.confirmedDocuments = confirmedDocuments;
				operation.declinedDocuments = declinedDocuments;
				operation.parameters = parameters;
				// The timestamp is taken at build time and becomes part of the JSON that
				// build(DSSUser) hashes.
				operation.timeStamp = _MyDssCore.currentTime();
				return operation;
			}

			/**
			 * Создает новый объект запроса на подписание.
			 * <p>
			 * Подлежащие подписанию документы берутся из двух списков: подтвержденных и отклоненных.
			 * <p>
			 * <br>ВНИМАНИЕ: метод генерирует код подтверждения, что является потенциально опасной операцией.
			 * @return Объект запроса
			 */
			public OperationRequest build(DSSUser user) {
				// Errors are not thrown: they are reported by setting operation.result and leaving
				// confirmationCode null, so callers must check result first.
				OperationRequest operation = build();
				if (!user.isReadyToSign()) {
					// A user not ready to sign gets result code 13 and no confirmation code.
					operation.result = new callbacks.OperationResult(null, 13);
				} else {
					// toJson is serialized once, and that same string is both logged and hashed,
					// so the code covers exactly this JSON, timestamp included.
					final String json = operation.toJson().toString();
					DssLog.info(TAG, "ApproveRequest json: " + json);
					final StringBuilder fingerprintBuilder = new StringBuilder(user.keyId);
					// The fingerprint is mixed in only when fingerprintSet is true; otherwise only
					// keyId and the JSON are hashed.
					if (user.fingerprintSet) {
						// Без сохраненного зашифрованного fingerprint используется fingerprint устройства
						if (user.encryptedFingerprint == null) {
							fingerprintBuilder.append(_MyDssCore.instance.getDeviceFingerprint());
						} else {
							// If the stored fingerprint cannot be decrypted, the request is
							// returned at once with result code 11.
							byte[] fpBytes = KeyStoreCipher.decryptData(user.encryptedFingerprintLength, user.encryptedFingerprint);
							if (fpBytes == null) {
								operation.result = new callbacks.OperationResult(null, 11);
								return operation;
							} else {
								// new String(fpBytes) decodes with the platform default charset.
								fingerprintBuilder.append(new String(fpBytes));
							}
						}
					}
					// The HMAC input is keyId, then the optional fingerprint, then the JSON,
					// encoded as UTF-8; for keyId "K1" and no fingerprint it is the bytes of "K1"
					// followed by the JSON text.
					final byte[] jsonBytes = fingerprintBuilder.append(json).toString().getBytes(StandardCharsets.UTF_8);
					// This is the 32-byte output buffer that generateHmac fills.
					final byte[] hMacRaw = new byte[32];
					Arrays.fill(hMacRaw, (byte) 0);
					// The deadline is looked up by the user's kConfHandle. Any non-zero return
					// code is stored as the result, and the confirmation code stays unset.
					int err = DSSUser.generateHmac(jsonBytes, DeadlineRegistry.getDeadline(user.kConfHandle), hMacRaw);
					if (err != 0) {
						operation.result = new callbacks.OperationResult(err);
						return operation;
					}
					// The Base64 of the 32 MAC bytes becomes the code that toString(boolean) later
					// sends under "hmac".
					operation.confirmationCode = ByteCodec.toBase64(hMacRaw);
				}
				return operation;
			}
		}

	}

}
