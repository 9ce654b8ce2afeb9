/*
 * Sets the id of the view that forward keyboard-cluster navigation moves to.
 */
package androidx.compose.ui.text.android;

import android.view.View;

public final class y_2
{
	public static void b(int nextClusterForwardId, View view) {
		view.setNextClusterForwardId(nextClusterForwardId);
	}
}
