package androidx.constraintlayout.motion.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

@SuppressLint({"LogConditional"})
public final class b_2
{
	/** Location of the calling frame as ".(File:line) method()". */
	public static String a() {
		// Index 2 skips a_2.d's own frame and this method's frame.
		StackTraceElement caller = a_2.d()[2];
		return ".(" + caller.getFileName() + ":" + caller.getLineNumber() + ") " + caller.getMethodName() + "()";
	}

	/** Location of the calling frame as ".(File:line)". */
	public static String b() {
		StackTraceElement caller = a_2.d()[2];
		return ".(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
	}

	public static String c(int id, Context context) {
		try {
			// -1 means no id; a name lookup that fails falls through to the catch below.
			return id != -1 ? context.getResources().getResourceEntryName(id) : "UNKNOWN";
		} catch (Exception e) {
			return android.support.v4.media.b_2.a("?", id);
		}
	}

	public static String d(View view) {
		try {
			// A view whose id has no resource name throws here, which yields UNKNOWN.
			return view.getContext().getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "UNKNOWN";
		}
	}

	public static String e(MotionLayout layout, int id) {
		// Unlike c, a failed lookup here throws to the caller instead of falling back.
		return id == -1 ? "UNDEFINED" : layout.getContext().getResources().getResourceEntryName(id);
	}
}
