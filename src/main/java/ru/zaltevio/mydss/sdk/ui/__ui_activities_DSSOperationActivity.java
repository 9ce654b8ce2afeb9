/*
 * Operation and document screen backed by DSSOperationViewModel. Accepted credentials confirm the
 * operation when operationMode is set and sign the documents otherwise. Navigation codes show the
 * operation fragment, the document fragment (code 3 via the overload taking the container id and
 * false), or remove the top fragment. In state 3 the back button closes the shown document instead
 * of leaving the screen.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import ru.zalvitia.smartstaff.R;

import android.graphics.pdf.PdfRenderer;

import androidx.fragment.app.FragmentManager;

public final class __ui_activities_DSSOperationActivity extends UserActivityBase<DSSOperationViewModel> {

    @Override
    public final Class<DSSOperationViewModel> getViewModelClass() {
        return DSSOperationViewModel.class;
    }

    @Override
    public final void onCredentialsCorrect() {
        if (viewModel.operationMode) {
            viewModel.confirmOperation();
        } else {
            viewModel.signDocuments();
        }
    }

    @Override
    public final void onNavigationRequest(int forwardOrBack) {
        super.onNavigationRequest(forwardOrBack);
        switch (forwardOrBack) {
            case 1: {
                showFragment(new DSSOperationFragment());
                break;
            }
            case 2: {
                showFragment(new DSSDocumentFragment());
                break;
            }
            case 3: {
                showFragment(new DSSDocumentFragment(), R.id.fragment_container, false);
                break;
            }
            case 4: {
                removeCurrentFragment();
                break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Only state 3 is handled here; every other state gets the default back behaviour.
        if (viewModel.getState() == 3) {
            // close the shown document and release its resources
            DSSOperationViewModel viewModel = this.viewModel;
            try {
                PdfRenderer renderer = viewModel.pdfRenderer;
                if (renderer != null) {
                    renderer.close();
                }
                // Each page loader is cancelled before the task list is dropped below, so no load
                // keeps working on the closed renderer.
                for (CancellableTask pageLoader : viewModel.tasks) {
                    pageLoader.cancel();
                }
                DSSOperation.DSSDocument document = viewModel.currentDocument;
                // A downloaded document's files are deleted, and its cached files and pages are
                // dropped by id. Other documents keep their cache.
                if (viewModel.getDownloadedFilesMap().containsKey(document.id)) {
                    // This deletes every file the view model lists as downloaded, not only those
                    // of the current document.
                    for (java.io.File file : viewModel.getDownloadedFiles()) {
                        file.delete();
                    }
                    viewModel.getDownloadedFilesMap().remove(viewModel.currentDocument.id);
                    viewModel.getPageCountMap().remove(viewModel.currentDocument.id);
                }
                viewModel.currentDocument = null;
                viewModel.tasks = null;
                DssLog.debug("DSSOperationViewModel", "current document set to null");
                // State 4 is set only when every step succeeded; an exception leaves state 3, so
                // the next back press tries closing again.
                viewModel.setState(4);
            } catch (Exception e) {
                DssLog.exception("DSSOperationViewModel", "Failed to close document", e);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The fragment is added by tag with no container view and committed allowing state loss, so
     * the commit does not throw if the activity state was already saved.
     */
    public final void showOperationInfo() {
        OperationInfoFragment operationInfoFragment = new OperationInfoFragment(viewModel.getCaptions());
        FragmentManager fragmentManager = this.fragmentManager;

        fragmentManager.beginTransaction()
                .add(operationInfoFragment, "fragment_operation_info_tag")
                .commitAllowingStateLoss();
    }

}
