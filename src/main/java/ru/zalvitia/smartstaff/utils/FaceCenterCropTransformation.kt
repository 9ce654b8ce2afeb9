package ru.zalvitia.smartstaff.utils

import android.content.Context
import android.graphics.Bitmap

class FaceCenterCropTransformation(context: Context) : k5.b_2 {

    val cropper = FaceCenterCropper(context)

    override fun transform(bitmap: Bitmap): Bitmap =
        cropper.cropToFaceCenter(bitmap)

    /**
     * The key is the class name and every instance is equal, so cached results are shared between
     * instances regardless of their context.
     */
    override val cacheKey: String
        get() = FaceCenterCropTransformation::class.java.name

    override fun equals(other: Any?) = other is FaceCenterCropTransformation

    override fun hashCode() = javaClass.hashCode()

    override fun toString(): String {
        return "FaceCenterCropTransformation()"
    }
}
