/*
 * Extends the shared user setup with camera discovery and QR decoding for scanner screens.
 * handleIntent() runs the parent's user lookup first and only then records one front and one back
 * camera ID. handleQrCode() turns scanned text into a typed code object and reports an error code
 * when the text cannot be parsed, has no known type or names an unavailable code. Otherwise it
 * passes the code object to the subclass through handleQrContent().
 */
package ru.zaltevio.mydss.sdk.ui;

import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import org.json.JSONObject;

import callbacks.OperationResult;

public abstract class DSSScannerViewModel extends DSSSharedViewModel {

    /**
     * Created lazily by getQrResult(), so this stays null until that getter is first called.
     */
    public androidx.lifecycle.MutableLiveData<String> qrResult;
    // Distinct camera IDs for front & back
    public String backCameraId;
    public String frontCameraId;

    @Override
    public boolean handleIntent(Intent intent) {
        if (super.handleIntent(intent)) {
            try {
                CameraManager manager = _MyDssCore.getContext()
                        .getSystemService(CameraManager.class);
                // Cameras are visited in list order, so when several share a facing, the last one
                // listed wins. A facing with no camera leaves its ID null, and facings other than
                // front and back are ignored.
                for (String id : manager.getCameraIdList()) {
                    // LENS_FACING comes back boxed and is unboxed here. A null value would throw
                    // and be caught by the generic handler below.
                    int facing = manager.getCameraCharacteristics(id)
                            .get(CameraCharacteristics.LENS_FACING);
                    switch (facing) {
                        case CameraCharacteristics.LENS_FACING_FRONT:
                            frontCameraId = id;
                            break;
                        case CameraCharacteristics.LENS_FACING_BACK:
                            backCameraId = id;
                            break;
                    }
                }
            } catch (CameraAccessException cae) {
                DssLog.exception("DSSViewModelWithScanner", "Failed to check available cameras", cae);
            } catch (Exception e) {
                DssLog.exception("DSSViewModelWithScanner", "Unexpected exception when detecting available cameras", e);
            }

            // Camera lookup failures are only logged, so setup still succeeds whenever the
            // parent's user lookup did.
            return true;
        }


        return false;
    }

    public abstract void handleQrContent(AvailabilityCheck check);

    public final androidx.lifecycle.MutableLiveData<String> getQrResult() {
        if (qrResult == null) {
            qrResult = new androidx.lifecycle.MutableLiveData<>();
        }
        return qrResult;
    }

    public final void handleQrCode(String qrCode) {
        DssLog.debug("DSSViewModelWithScanner", "Checking QR " + qrCode);
        String content = qrCode;
        // Example: the quoted text "{\"type\":\"newDev\"}" loses its first and last characters and
        // every backslash, leaving {"type":"newDev"}.
        if (qrCode.startsWith("\"")) {
            // This is a JSON object wrapped in quotes,
            // strip them off and remove backslashes
            content = qrCode.substring(1, qrCode.length() - 1)
                    .replaceAll("\\\\", "");
        }

        MyDss dss = MyDss.instance;
        AvailabilityCheck qrContent;
        try {
            JSONObject json = new JSONObject(content);
            // Type names match case-insensitively. A missing, null or unrecognised type leaves
            // qrContent null, and so does any parse exception.
            if (json.has("type")) {
                String type = JSONUtils.getString("type", json);
                if (type == null) {
                    DssLog.error("MyDss", "Type of QR-code is not specified");
                    qrContent = null;
                } else if (type.equalsIgnoreCase("verification")) {
                    qrContent = new VerificationQrCode(content);
                } else if (type.equalsIgnoreCase("newDev")) {
                    qrContent = new NewDeviceQrCode(content);
                } else if (type.equalsIgnoreCase("Kinit")) {
                    qrContent = new DSSQRCodeKinit(content);
                } else {
                    qrContent = null;
                }
            } else {
                qrContent = null;
            }
        } catch (Exception e) {
            DssLog.exception("MyDss", "Cannot parse QR code", e);
            qrContent = null;
        }

        DssLog.info("DSSViewModelWithScanner", "Got QR code type: " + (qrContent == null ?
                "null" : qrContent.getClass().getSimpleName()));

        // Content that was not parsed or typed is reported as code 33 with the raw scanned text,
        // and a known but unavailable code as 18. Only a usable code reaches handleQrContent().
        if (qrContent == null) {
            reportError(new OperationResult(33, qrCode));
        } else if (!qrContent.isAvailable()) {
            reportError(new OperationResult(null, 18));
        } else {
            handleQrContent(qrContent);
        }
    }
}
