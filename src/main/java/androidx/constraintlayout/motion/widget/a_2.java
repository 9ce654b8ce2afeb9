/*
 * Provides one-element arrays of extractors and two static helpers: one captures the current stack
 * trace and the other takes one step of a hash combination. Each call to c returns a new array
 * with a new extractor, so callers never share instances.
 */
package androidx.constraintlayout.motion.widget;

import java.util.Date;

import extractor.ExtractorProvider;
import extractor.MediaExtractor;
import formats.FormatExtractor;

public final class a_2
	implements ExtractorProvider
{
	@Override
	public MediaExtractor[] c()
	{
		MediaExtractor[] extractors = new MediaExtractor[1];
		extractors[0] = new FormatExtractor();
		return extractors;
	}

	public static StackTraceElement[] d() {
		// The Throwable is created here, so index 0 of the array is this method's own frame and
		// the caller starts at index 1.
		return new Throwable().getStackTrace();
	}

	/**
	 * For example, a date hash of 10 with a=2 and b=31 gives (10+2)*31 = 372.
	 */
	public static int b(Date date, int a, int b) {
		return (date.hashCode() + a) * b;
	}
}
