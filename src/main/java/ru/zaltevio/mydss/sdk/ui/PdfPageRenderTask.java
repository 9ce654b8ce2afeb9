/*
 * Renders one page of a downloaded PDF into a page holder's PhotoView. In raw mode each page is a
 * separate downloaded file, opened by this task and rendered as its page 0; otherwise the view
 * model's shared pdfRenderer is read at pageIndex. The bitmap starts at twice the image view's
 * width and is halved until it fits the size limit. A failure to open or render reports a load
 * error for that page through the view model.
 */
package ru.zaltevio.mydss.sdk.ui;

import ru.zaltevio.mydss.sdk.v2.DSSOperationViewModel;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

public final class PdfPageRenderTask implements Runnable {

    public final DSSDocumentFragment.PagesAdapter owner;
    public final DSSDocumentFragment.PageViewHolder pageHolder;
    public final int pageIndex;

    public PdfPageRenderTask(
            @NonNull DSSDocumentFragment.PagesAdapter owner,
            @NonNull DSSDocumentFragment.PageViewHolder pageHolder,
            int pageIndex) {
        this.owner = owner;
        this.pageHolder = pageHolder;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        float width = pageHolder.pageImage.getWidth();
        DssLog.debug("DSSDocumentFragment", "Got ImageView width: " + width);
        DSSOperationViewModel viewModel = owner.viewModel;
        DssLog.debug("DSSOperationViewModel", "Rendering page with index " + pageIndex + " to fit width of " + width + "px");
        PdfRenderer renderer;
        int rendererPageIndex;
        try {
            // Raw mode indexes the downloaded file list by pageIndex, so that list must hold one
            // file per page.
            if (viewModel.rawMode) {
                File file = viewModel.getDownloadedFiles().get(pageIndex);
                DssLog.debug("DSSOperationViewModel", "Trying to render first (and only) page from " + file.getAbsolutePath());
                renderer = DSSOperationViewModel.openPdf(file);
                rendererPageIndex = 0;
            } else {
                DssLog.debug("DSSOperationViewModel", "Trying to render page " + pageIndex + " from the only file");
                renderer = viewModel.pdfRenderer;
                rendererPageIndex = pageIndex;
            }
        } catch (Exception e) {
            DssLog.exception("DSSOperationViewModel", "Caught exception while opening PDF", e);
            viewModel.showLoadError(DssViewModel.getStringResource(StringRes.dsssdk_error_opening_pdf), pageIndex);
            return;
        }
        PdfRenderer.Page page = null;
        try {
            page = renderer.openPage(rendererPageIndex);
            DssLog.debug("DSSOperationViewModel", "page size: " + page.getWidth() + "x" + page.getHeight());
            float bitmapWidth = width * 2.0F;
            Bitmap bitmap = null;
            // Halve the width until the ARGB bitmap fits into 104857600 bytes.
            while (true) {
                // Height keeps the page's aspect ratio and is truncated to whole pixels. For
                // example, a 1080px view gives a width of 2160, and a 612x792 page then gives a
                // height of 2795.
                float bitmapHeight = (int) (bitmapWidth / page.getWidth() * page.getHeight());
                DssLog.debug("DSSOperationViewModel", "Calculated page size: " + bitmapWidth + "x" + bitmapHeight);
                // ARGB_8888 uses 4 bytes per pixel. For example, 8000x10352 needs 331,264,000
                // bytes, so the width halves to 4000, giving 4000x5176 at 82,816,000 bytes, which
                // is drawn.
                if (bitmapWidth * bitmapHeight * 4.0F > 104857600.0F) {
                    DssLog.debug("DSSOperationViewModel", "Size larger than MAX_BITMAP_SIZE = 104857600");
                    bitmapWidth /= 2.0F;
                    // If halving ever brings the width to zero, the loop exits with bitmap still
                    // null.
                    if (bitmapWidth > 0.0F) {
                        continue;
                    }
                } else {
                    bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                break;
            }
            // The page is closed and cleared before the views change, so the catch block does not
            // close it a second time.
            page.close();
            page = null;
            pageHolder.loader.setVisibility(View.GONE);
            PhotoView photoView = pageHolder.pageImage;
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            DssLog.exception("DSSOperationViewModel", "Caught exception while rendering PDF", e);
            viewModel.showLoadError(DssViewModel.getStringResource(StringRes.dsssdk_error_rendering_pdf), pageIndex);
            if (page != null) {
                page.close();
            }
        } finally {
            try {
                // Only a renderer opened in this task is closed. The shared viewModel.pdfRenderer
                // stays open for the other pages.
                if (viewModel.rawMode) {
                    renderer.close();
                }
            } catch (Exception e) {
                DssLog.exception("DSSOperationViewModel", "Caught exception trying to close renderer", e);
            }
        }
    }
}
