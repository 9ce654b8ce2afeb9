/*
 * Event callback that only checks the type of analytics events. Its helpers append to a caller's
 * StringBuilder and return all of its text.
 */
package androidx.compose.runtime;

import androidx.recyclerview.widget.RecyclerView;

import events.AnalyticsEvents;
import playerutil.PlayerListenerQueue;

public final class b0_2 implements PlayerListenerQueue.Event
{
	public b0_2(AnalyticsEvents.EventInfo eventInfo, Exception e) {
	}

	/**
	 * The builder is changed in place, and the result includes its earlier contents. For example,
	 * sb="n=", value 3, suffix ';' gives "n=3;".
	 */
	public static String b(StringBuilder sb, Object value, char suffix) {
		sb.append(value);
		sb.append(suffix);
		return sb.toString();
	}

	/**
	 * The result includes everything already in sb, with rv.B() appended at the end.
	 */
	public static String a(RecyclerView rv, StringBuilder sb) {
		sb.append(rv.B());
		return sb.toString();
	}

	@Override
	public void invoke(Object p0)
	{
		((AnalyticsEvents)p0).getClass();
	}
}
