/*
 * Implements three callback interfaces with no instance state, and adds two static helpers for
 * building strings and hashes. b reads the app's target SDK from its ApplicationInfo. e_5 wraps a
 * Bundle into a bundled item. invoke only checks the type of the event it receives.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import bundles.BundleHelper;
import events.AnalyticsEvents;
import playerutil.PlayerListenerQueue;
import version.VersionComponents;

public final class h0_2 implements com.google.android.exoplayer2.f_2.a_2, VersionComponents.Extractor, PlayerListenerQueue.Event
{
	public h0_2() {
	}

	public h0_2(AnalyticsEvents.EventInfo eventInfo, int first, int second) {
	}

	/** Returns the target SDK version of the app, or an empty string if it is unknown. */
	@Override
	public String b(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// A null ApplicationInfo gives an empty string, never null. Otherwise the value is the
		// decimal text, for example "33".
		return (info != null) ? String.valueOf(info.targetSdkVersion) : "";
	}

	@Override
	public com.google.android.exoplayer2.f_2 e_5(Bundle bundle) {
		BundleHelper.Wrapper wrapper = new BundleHelper.Wrapper(bundle);
		// The bundle is wrapped first and the item is built from the wrapper, so this method reads
		// nothing from the bundle.
		return new BundleHelper.BundledItem(wrapper);
	}

	/**
	 * Only checks the argument. A value that is not AnalyticsEvents throws ClassCastException, and
	 * null throws NullPointerException. Otherwise the call has no effect.
	 */
	@Override
	public void invoke(Object event)
	{
		((AnalyticsEvents)event).getClass();
	}

	/**
	 * Joins a, b and the character c with no separators. For example, ("x", "y", '!') gives "xy!".
	 */
	public static String c(String a, String b, char c) {
		return new StringBuilder(a).append(b).append(c).toString();
	}

	/**
	 * One step of a hash combination. Boolean.hashCode gives 1231 for true and 1237 for false, so
	 * b=true, a=5, c=31 gives (1231+5)*31 = 38316.
	 */
	public static int a(boolean b, int a, int c) {
		return (Boolean.hashCode(b) + a) * c;
	}
}
