/*
 * Decodes a QR code from an image chosen by URI, on a background thread, and reports progress
 * through the scanner view model. It opens the URI through the content resolver, decodes a bitmap,
 * copies its pixels and tries ZXing twice. The first try is limited to QR codes; the second adds
 * TRY_HARDER and PURE_BARCODE and accepts every barcode format. Decoded text is handed to
 * handleQrCode on the main looper. A file that is not an image, an image with no code, or any
 * exception ends with the focus-camera message and state -24, after an error message in the first
 * two cases.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;


public final class GalleryQrDecoder implements Runnable {
    public final DSSScannerViewModel viewModel;
    public final ContentResolver resolver;
    public final Uri uri;

    public GalleryQrDecoder(DSSScannerViewModel viewModel, ContentResolver resolver, Uri uri) {
        this.viewModel = viewModel;
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public final void run() {
        ContentResolver resolver = this.resolver;
        Uri uri = this.uri;
        DSSScannerViewModel viewModel = this.viewModel;
        DecodeHintType hint = DecodeHintType.POSSIBLE_FORMATS;
        try {
            // Posted first, so the state moves to -23 even if opening the stream fails; the
            // failure paths below post -24 afterwards.
            viewModel.postState(-23);
            InputStream stream = resolver.openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                // The stream is closed whether or not decoding throws; the null check covers a
                // resolver that returned no stream.
                if (stream != null) {
                    stream.close();
                }
            }
            // A null bitmap means the data could not be decoded as an image. The not-an-image
            // message shows for 1300 ms, then the focus-camera prompt and state -24 follow. If the
            // sleep is interrupted, neither of those later posts happens.
            if (bitmap == null) {
                viewModel.getQrResult().postValue(DssViewModel.getStringResource(StringIds
                        .dsssdk_error_file_is_not_image));
                try {
                    Thread.sleep(1300);
                    viewModel.getQrResult().postValue(DssViewModel.getStringResource(StringIds
                            .dsssdk_message_focus_camera));
                    viewModel.postState(-24);
                } catch (InterruptedException ignored) {
                }
                return;
            }
            viewModel.getQrResult().postValue(DssViewModel.getStringResource(StringIds
                    .dsssdk_message_analysing_image));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, row by row with a stride of width: a 1000x800 image needs 800000
            // ints, about 3.2 MB, alongside the bitmap until it is recycled.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // No longer needed, free up
            bitmap.recycle();
            String data = null;
            try { // Default detection
                DssLog.info("DSSViewModelWithScanner", "Image bitmap is ready, setting up QR recognizer");
                // The first pass restricts POSSIBLE_FORMATS to QR_CODE only.
                com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
                HashMap<DecodeHintType, Object> hints = new HashMap<>();
                ArrayList<BarcodeFormat> formats = new ArrayList<>(1);
                formats.add(BarcodeFormat.QR_CODE);
                hints.put(hint, formats);
                com.google.zxing.MultiFormatReader recognizer = new com.google.zxing.MultiFormatReader();
                recognizer.setHints(hints);
                com.google.zxing.BinaryBitmap bm = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                DssLog.info("DSSViewModelWithScanner", "QR recognizer is set up, trying to decode QR-code");
                // decodeWithState sets the recognizer up with default hints if it has none yet
                data = recognizer.decodeWithState(bm).getText();
            } catch (NotFoundException e) { // Retry with our hints
                try {
                    DssLog.warning("DSSViewModelWithScanner", "Failed to decode QR, retrying", e);
                    // The retry builds a fresh source, reader and binary bitmap from the same
                    // pixel array, which stays valid because it was copied before the bitmap was
                    // recycled.
                    com.google.zxing.RGBLuminanceSource source = new com.google.zxing.RGBLuminanceSource(width, height, pixels);
                    HashMap<DecodeHintType, Object> hints = new HashMap<>();
                    hints.put(DecodeHintType.TRY_HARDER, true);
                    hints.put(DecodeHintType.PURE_BARCODE, true);
                    hints.put(hint, EnumSet.allOf(BarcodeFormat.class));
                    com.google.zxing.MultiFormatReader recognizer = new com.google.zxing.MultiFormatReader();
                    recognizer.setHints(hints);
                    com.google.zxing.BinaryBitmap bm = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
                    // A hit here can be a barcode in any format, and its text is passed on like a
                    // QR code's.
                    data = recognizer.decodeWithState(bm).getText();
                } catch (NotFoundException e2) {
                    // After two misses data stays null, and the not-recognized path below runs
                    // with the same 1300 ms delay before the focus prompt.
                    DssLog.warning("DSSViewModelWithScanner", "Failed to decode QR twice, quitting", e2);
                }
            }
            if (data == null) {
                viewModel.getQrResult().postValue(DssViewModel.getStringResource(StringIds
                        .dsssdk_error_qr_not_recognized));
                try {
                    Thread.sleep(1300);
                    viewModel.getQrResult().postValue(DssViewModel.getStringResource(StringIds
                            .dsssdk_message_focus_camera));
                    viewModel.postState(-24);
                } catch (InterruptedException ignored) {
                }
                return;
            }

            final String qrCode = data;
            // handleQrCode runs on the main thread through a Handler on the main looper, while the
            // status updates above use postValue from this background thread.
            new Handler(Looper.getMainLooper())
                    .post(() -> viewModel.handleQrCode(qrCode));
        } catch (Exception e) {
            // Catches I/O and other failures, such as a FileNotFoundException or SecurityException
            // from openInputStream. No error text is shown here, only the focus prompt and state
            // -24.
            DssLog.exception("DSSViewModelWithScanner", "Caught exception while parsing image from gallery", e);
            viewModel.getQrResult().postValue(DssViewModel.getStringResource(StringIds
                    .dsssdk_message_focus_camera));
            viewModel.postState(-24);
        }
    }
}
