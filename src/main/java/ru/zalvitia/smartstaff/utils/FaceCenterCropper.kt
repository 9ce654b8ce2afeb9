/*
 * Crops a bitmap to a square whose side is its shorter dimension, using Play services face
 * detection to choose the offset along the longer side. Detection runs on a mutable ARGB_8888
 * copy, but the crop is cut from the original bitmap. If the detector is not operational or finds
 * no faces, the bitmap center is used instead, which gives a centered crop.
 */
package ru.zalvitia.smartstaff.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.Face
import com.google.android.gms.vision.face.FaceDetector

class FaceCenterCropper(private val context: Context) {

    /**
     * Crops [srcBmp] to a square; the crop offset is derived from the average center
     * of the detected faces, falling back to a centered crop.
     */
    fun cropToFaceCenter(srcBmp: Bitmap): Bitmap {
        val faceCenter = PointF()

        // Google service detector
        val srcCopyBmp: Bitmap = srcBmp.copy(Bitmap.Config.ARGB_8888, true)
        val detector: FaceDetector = FaceDetector.Builder(context)
                .setTrackingEnabled(false)
                .setLandmarkType(FaceDetector.NO_LANDMARKS)
                .setMode(FaceDetector.FAST_MODE)
                        .build()
        if (!detector.isOperational) {
            faceCenter.set((srcCopyBmp.width / 2).toFloat(), (srcCopyBmp.height / 2).toFloat())
        } else {
            val faces = detector.detect(Frame.Builder().setBitmap(srcCopyBmp).build())
            if (faces.size() > 0) {
                var sumX = 0f
                var sumY = 0f
                for (i in 0 until faces.size()) {
                    val thisFaceCenter = PointF()
                    // Detected faces come back in a SparseArray, so each entry is read by its key
                    // through keyAt(i) and not by position.
                    val thisFace: Face = faces.get(faces.keyAt(i))
                    // A face center is its top-left position plus half its size: position (100,
                    // 40) with size 80x120 gives (140, 100).
                    thisFaceCenter.set(thisFace.position.x + thisFace.width / 2,
                            thisFace.position.y + thisFace.height / 2)
                    sumX += thisFaceCenter.x
                    sumY += thisFaceCenter.y
                }
                faceCenter.set(sumX / faces.size(), sumY / faces.size())
            } else {
                faceCenter.set((srcCopyBmp.width / 2).toFloat(), (srcCopyBmp.height / 2).toFloat())
            }
        }

        // The detector is released on every path once detection is done, and it is not reused.
        detector.release()

        val cropX: Int
        val cropY: Int

        val width: Int
        val height: Int

        if (srcBmp.width >= srcBmp.height) {
            val x = (srcBmp.width - srcBmp.height) / 2 - faceCenter.x.toInt()
            width = srcBmp.height
            height = srcBmp.height
            // The offset is kept only if it is positive and the square still fits. For 400x300
            // with center x 20, x = 50 - 20 = 30, which is kept. With center x 200, x = -150, so
            // it falls back to 50.
            cropX = if (x > 0 && x + width <= srcBmp.width) x
            else (srcBmp.width - srcBmp.height) / 2
            cropY = 0
        } else {
            val y = (srcBmp.height - srcBmp.width) / 2 - faceCenter.y.toInt()
            width = srcBmp.width
            height = srcBmp.width
            cropY = if (y > 0 && y + width <= srcBmp.height) y
            else ((srcBmp.height - srcBmp.width) / 2)
            cropX = 0
        }

        return Bitmap.createBitmap(srcBmp, cropX, cropY, width, height)
    }
}
