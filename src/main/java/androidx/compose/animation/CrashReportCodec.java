/*
 * Gathers unrelated callbacks and helpers with no shared state. There are arithmetic hash helpers,
 * a composer helper that runs a function and then records three flags, and a creator that rebuilds
 * a TrackSelectionOverride from a Bundle. There is also a JSON parser that fills a builder from
 * the "name", "size", "uuid" and "baseAddress" keys.
 */
package androidx.compose.animation;

import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import androidx.compose.runtime.ComposerImpl;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.common.primitives.Ints;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.IOException;

import kotlin.jvm.functions.Function2;
import serialization.ReportJsonTransform;

public final class CrashReportCodec implements androidx.media3.common.Bundleable.Creator, DrmSessionManager.DrmSessionReference, ReportJsonTransform.ObjectParser {
    /**
     * Integer.hashCode returns the int itself, so hashInt(3, 7, 31) is (3 + 7) * 31 = 310; the
     * arithmetic wraps silently on overflow.
     */
    public static int hashInt(int i, int i1, int i2) {
        return (Integer.hashCode(i) + i1) * i2;
    }

    /**
     * Long.hashCode XORs the high and low 32 bits, so a small non-negative long such as 5 hashes
     * to 5 and hashLong(5, 7, 31) gives 372.
     */
    public static int hashLong(long l, int i, int i1) {
        return (Long.hashCode(l) + i) * i1;
    }

    public static void invokeWithFlags(int i, Function2 function, ComposerImpl impl, boolean z, boolean z1, boolean z2) {
        // The function runs before the three flags are recorded, and S is then called with z, z1,
        // z2 in that order.
        function.invoke(impl, i);
        impl.S(z);
        impl.S(z1);
        impl.S(z2);
    }

    @Override
    public void release() {
    }

    @Override
    public androidx.media3.common.Bundleable e(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(TrackSelectionOverride.y);
        // getClass() acts only as a null check: a Bundle without the track group entry fails here
        // with NullPointerException.
        bundle2.getClass();
        TrackGroup trackGroup = (TrackGroup) TrackGroup.D.e(bundle2);
        int[] intArray = bundle.getIntArray(TrackSelectionOverride.z);
        // Likewise, a missing int array throws NullPointerException before any override is built.
        intArray.getClass();
        return new TrackSelectionOverride(trackGroup, Ints.d(intArray));
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        String nextString;
        com.google.firebase.crashlytics.internal.model.n.a_2 builder = new com.google.firebase.crashlytics.internal.model.n.a_2();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            // 65535 is the char form of -1, so any name that matches no case falls to the default
            // branch and is skipped.
            char c = 65535;
            // The hash code only narrows the candidates; equals confirms the key, so a different
            // string with a colliding hash still ends up unmatched.
            switch (nextName.hashCode()) {
                case 3373707:
                    if (nextName.equals("name")) {
                        c = 0;
                        break;
                    }
                    break;
                case 3530753:
                    if (nextName.equals("size")) {
                        c = 1;
                        break;
                    }
                    break;
                case 3601339:
                    if (nextName.equals("uuid")) {
                        c = 2;
                        break;
                    }
                    break;
                case 1874684019:
                    if (nextName.equals("baseAddress")) {
                        c = 3;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    nextString = jsonReader.nextString();
                    if (nextString != null) {
                        builder.c = nextString;
                        break;
                    } else {
                        // A JSON null under "name" is rejected outright, while an absent "name"
                        // key simply leaves the field unset.
                        throw new NullPointerException("Null name");
                    }
                case 1:
                    builder.b = jsonReader.nextLong();
                    break;
                case 2:
                    // The uuid text is Base64-decoded with flag 2 (NO_WRAP), and the raw bytes are
                    // turned back into a String with the given charset.
                    builder.d = new String(Base64.decode(jsonReader.nextString(), 2), CrashlyticsReport.a);
                    break;
                case 3:
                    builder.a = jsonReader.nextLong();
                    break;
                default:
                    // Unknown keys have their whole value skipped, nested objects included, so
                    // extra fields do not derail the reader.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.a();
    }
}
