/*
 * Opens a descriptor for image data behind a content URI, accepting any image MIME type. No
 * cancellation signal is passed, so the open cannot be cancelled, and a missing file surfaces as
 * FileNotFoundException.
 */
package androidx.compose.ui.graphics;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

public final class f1_2
{
	public static AssetFileDescriptor b(ContentResolver contentResolver, Uri uri, Bundle options) throws FileNotFoundException {
		return contentResolver.openTypedAssetFile(uri, "image/*", options, null);
	}
}
