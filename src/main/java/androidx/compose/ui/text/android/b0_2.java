/*
 * Gives the editor text around the cursor, with a start offset of zero within the full content.
 */
package androidx.compose.ui.text.android;

import android.view.inputmethod.EditorInfo;

public final class b0_2
{
	public static void a(EditorInfo editorInfo, CharSequence text) {
		editorInfo.setInitialSurroundingSubText(text, 0);
	}
}
