/*
 * Feeds downloaded documents into the view model and passes network errors and created tasks
 * straight to it.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import ru.zaltevio.mydss.sdk.ui.Callbacks.DownloadCallback;
import ru.zaltevio.mydss.sdk.v2.utils.DSSNetworkError;

public final class DocumentDownloadCallback implements DownloadCallback {
	public final DSSOperationViewModel viewModel;

	public DocumentDownloadCallback (DSSOperationViewModel vm) {
		viewModel = vm;
	}

	@Override
	public final void onDocumentDownloaded(DSSOperation.DSSDocument document) {
		viewModel.documentList.add(document);
		DssLog.info("DSSOperationViewModel", "Downloaded " + viewModel.documentList.size() + " documents");
		// The state changes only when the downloaded count equals the requested id count: with
		// three ids, the third download triggers state 1.
		if (viewModel.documentList.size() == viewModel.documentIds.size()) {
			viewModel.setState(1);
		}
	}
	@Override
	public final void error(DSSNetworkError error) {
		viewModel.reportNetworkError(error);
	}
	@Override
	public final void onTaskCreated(CancellableTask task) {
		viewModel.addTask(task);
	}
}
