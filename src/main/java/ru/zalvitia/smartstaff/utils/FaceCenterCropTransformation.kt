/*
 * Lets Coil apply FaceCenterCropper as an image transformation. Every instance has the same cache
 * key and is equal to every other instance, so Coil treats them all as one transformation for
 * caching.
 */
package ru.zalvitia.smartstaff.utils

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

class FaceCenterCropTransformation(context: Context) : Transformation {

    val cropper = FaceCenterCropper(context)

    /**
     * The requested size is ignored; the output size depends only on what cropToFaceCenter returns
     * for the input.
     */
    override suspend fun transform(input: Bitmap, size: Size): Bitmap =
        cropper.cropToFaceCenter(input)

    /**
     * The class name is a fixed key, so cached results are shared across instances and do not
     * depend on the Context.
     */
    override val cacheKey: String
        get() = FaceCenterCropTransformation::class.java.name

    override fun equals(other: Any?) = other is FaceCenterCropTransformation

    override fun hashCode() = javaClass.hashCode()

    override fun toString(): String {
        return "FaceCenterCropTransformation()"
    }
}
