/*
 * Handles the reloaded operation list for the operation view model. On success it looks for the
 * operation whose transaction id equals the view model's operationId, and rejects it if any
 * document has neither a snippet view nor a raw view. It then builds display captions from the
 * description's JSON caption, selects all of the operation's documents, and starts work in state
 * -3. A missing operation, a network error or an unviewable document each end in
 * reportNetworkError.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

import ru.zaltevio.mydss.sdk.ui.Callbacks.OperationListCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class OperationLoadCallback implements OperationListCallback {
	public final DSSOperationViewModel viewModel;

	public OperationLoadCallback(DSSOperationViewModel vm) {
		viewModel = vm;
	}

	@Override
	public final void error(DSSNetworkError error) {
		viewModel.reportNetworkError(error);
	}

	@Override
	public final void onTaskCreated(CancellableTask task) {
		viewModel.addTask(task);
	}
	@Override
	public final void success(DSSOperation[] ops) {
		for (DSSOperation operation : ops) {
			// Only the first match is used, because the return below skips any later operation
			// with the same id.
			if (viewModel.operationId.equals(operation.transactionId)) {
				DssLog.info("DSSOperationViewModel", "Reloaded operation, moving to showing");
				viewModel.operation = operation;
				{
					// проверка, что все документы доступны для показа
					for (DSSOperation.DSSDocument document : operation.getDocuments()) {
						if (!(document.isSnippetViewAvailable || document.isRawViewAvailable)) {
							viewModel.reportNetworkError(
									new DSSNetworkError(13));
							return;
						}
					}
				}

				DSSOperation.DSSOperationDescription descr =
						viewModel.operation.description;

				if (descr != null) {
					ArrayList<DSSOperation.Caption> new_captions;
					{
						ArrayList<DSSOperation.Caption> captions = new ArrayList<>();
						if (descr.caption != null) {
							try {
								// Expects two objects that share key names: for example,
								// {"keys":{"a":"Sum"},"values":{"a":"100"}} yields
								// Caption("Sum","100"). A pair that comes back null or empty on
								// either side is skipped with a warning.
								JSONObject json_root = new JSONObject(descr.caption);
								JSONObject keys = json_root.getJSONObject("keys");
								JSONObject values = json_root.getJSONObject("values");
								Iterator<String> all_keys_iter = keys.keys();
								while (all_keys_iter.hasNext()) {
									String one_key = all_keys_iter.next();
									String key = JSONUtils.getString(one_key, keys);
									String value = JSONUtils.getString(one_key, values);
									if (key != null && value != null && !key.isEmpty() && !value.isEmpty())
										captions.add(new DSSOperation.Caption(key, value));
									else
										DssLog.warn("DSSOperation", "Failed to parse key "+one_key+" in caption");
								}
							} catch (Exception e) {
								DssLog.warning("DSSOperation", "Caption was not parsed correctly", e);
							}
						}
						new_captions = new ArrayList<>(captions);
					}
					viewModel.captions = new_captions;
					// When nothing could be parsed, a non-empty raw caption is shown whole under
					// the operation-info label.
					if (viewModel.captions.isEmpty()) {
						DssLog.warn("DSSOperationViewModel", "Failed to parse caption");
						// не удалось разобрать: показываем как есть

						if (descr.caption != null && !descr.caption.isEmpty()) {
							viewModel.captions.add(new DSSOperation.Caption(
									DssViewModel.getStringResource(StringRes.dsssdk_label_operation_info), descr.caption)
							);
						}
					}
				} else {
					// A missing description leaves captions null rather than an empty list.
					viewModel.captions = null;
				}

				viewModel.getSelectedDocuments().addAll(Arrays.asList(viewModel.operation.getDocuments()));
				// The page count equals the number of selected documents.
				viewModel.getTotalPagesLiveData().setValue(viewModel.getSelectedDocuments().size());
				viewModel.setState(-3);
				viewModel.startWork();
				return;
			}
		}
		DssLog.warn("DSSOperationViewModel", "Operation with id " + viewModel.operationId + " not found, quitting");
		viewModel.reportNetworkError(
				new DSSNetworkError(41));
	}
}
