/*
 * Turns a crash report into UTF-8 JSON bytes, returns a value from the registrar's static field to
 * a component container, and provides helpers that join strings. In apply, data is cast to
 * CrashlyticsReport, encoded into an in-memory StringWriter, and then converted from text to
 * bytes. No state is kept between calls.
 */
package androidx.compose.foundation.lazy.grid;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;

import components.ComponentContainer;
import components.ComponentProvider;
import crashencoding.EncoderHolder;
import crashreport.ReportJsonTransform;
import encoding.JsonEncoder;
import mediaevents.PlayerEvents;
import mediasource.Scheduler;
import mediasource.Task;
import mediautil.MediaListenerQueue;
import transport.PayloadTransformer;

public final class s implements ComponentProvider, MediaListenerQueue.Event, PayloadTransformer
{
	public s() {
	}

	public s(PlayerEvents.Listener listener, Scheduler scheduler, Task task) {
	}

	/**
	 * Only checks the type: a non-PlayerEvents argument throws ClassCastException, and null throws
	 * NullPointerException.
	 */
	@Override
	public void invoke(Object p0)
	{
		((PlayerEvents) p0).getClass();
	}

	@Override
	public Object b(ComponentContainer container)
	{
		// The container argument is not read. The result is whatever ExecutorsRegistrar.b.get()
		// returns at call time.
		return ExecutorsRegistrar.b.get();
	}

	/** Serializes the crash report to JSON and returns it as UTF-8 bytes. */
	@Override
	public Object apply(Object input) {
		CrashlyticsReport report = (CrashlyticsReport) input;

		// Calling getClass on the transform instance and the encoder throws NullPointerException
		// if either one is null, before any encoding starts.
		ReportJsonTransform.INSTANCE.getClass();
		JsonEncoder encoder = EncoderHolder.ENCODER;
		encoder.getClass();

		StringWriter stringWriter = new StringWriter();
		// An IOException here is caught with nothing else done, so the returned bytes contain only
		// what was written before the failure, which may be nothing.
		try {
			encoder.encode(stringWriter, report);
		} catch (IOException ignored) {
		}

		String json = stringWriter.toString();
		// UTF-8 is one of the charsets every Java platform must support, so forName does not fail
		// here.
		return json.getBytes(Charset.forName("UTF-8"));
	}

	public static String a(String a1, int a2, String a3, int a4, String a5)
	{
		// Joins the five values in order with no separators. For example, ("w", 3, "x", 4, "y")
		// gives "w3x4y".
		return new StringBuilder(a1).append(a2).append(a3).append(a4).append(a5).toString();
	}

	public static String c(String a, String b, String c)
	{
		return a + b + c;
	}

	/**
	 * Appends a, b, a2 and c in that order with no separators. The caller's builder is changed in
	 * place and nothing is returned.
	 */
	public static void d(StringBuilder sb, int a, String b, int a2, String c)
	{
		sb.append(a);
		sb.append(b);
		sb.append(a2);
		sb.append(c);
	}
}
