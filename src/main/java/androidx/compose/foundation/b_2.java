/*
 * Passes a flag to an Android notification action builder that says whether running the action
 * requires the device to be unlocked.
 */
package androidx.compose.foundation;

import android.app.Notification;

public final class b_2
{
	public static void b(Notification.Action.Builder builder, boolean authenticationRequired) {
		builder.setAuthenticationRequired(authenticationRequired);
	}
}
