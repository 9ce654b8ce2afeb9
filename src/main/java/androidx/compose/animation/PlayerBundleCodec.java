/*
 * Gathers Bundle creators for StarRating and PlaybackException, a codec scorer, an empty listener
 * event, a device-type extractor and a composable-invoking helper. The methods share no state.
 * Most of them only read their argument and build or return a value.
 */
package androidx.compose.animation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.d1_2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.media3.common.Rating;
import androidx.media3.common.StarRating;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.google.android.exoplayer2.PlaybackException;

import java.util.regex.Pattern;

import mediaanalytics.AnalyticsListener;
import mediautil.Assertions;
import mediautil.ListenerSet;
import platforminfo.LibraryVersionComponent;

public final class PlayerBundleCodec implements androidx.media3.common.Bundleable.Creator, MediaCodecUtil.ScoreProvider, ListenerSet.Event,
        com.google.android.exoplayer2.Bundleable.Creator, LibraryVersionComponent.VersionExtractor {
    /**
     * The lambda runs before the two u calls, which follow with i2 and then i3.
     */
    public static void invokeComposable(int i, ComposableLambdaImpl impl, d1_2 receiver, Composer composer, int i2, int i3) {
        impl.invoke(receiver, composer, Integer.valueOf(i));
        composer.u(i2);
        composer.u(i3);
    }

    public PlayerBundleCodec(int i, long j, AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public androidx.media3.common.Bundleable e(Bundle bundle) {
        // Only a Bundle whose rating type is 2 is accepted; a missing key reads as -1 and fails
        // the check.
        Assertions.checkArgument(bundle.getInt(Rating.w, -1) == 2);
        int i = bundle.getInt(StarRating.A, 5);
        float f = bundle.getFloat(StarRating.B, -1.0f);
        // -1.0f marks an unrated value: a Bundle with only the type gives StarRating(5), and a
        // star value of 3.5 gives StarRating(5, 3.5f).
        return f == -1.0f ? new StarRating(i) : new StarRating(i, f);
    }

    @Override
    public com.google.android.exoplayer2.Bundleable e_5(Bundle bundle) {
        try {
            return new PlaybackException(bundle);
        } catch (Throwable th) {
            // Any throwable from the constructor, checked ones included, is rethrown unchanged and
            // not wrapped.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }

    @Override
    public int d(Object obj) {
        MediaCodecInfo info = (MediaCodecInfo) obj;
        Pattern pattern = MediaCodecUtil.a;
        return info.a.startsWith("OMX.google") ? 1 : 0;
    }

    public PlayerBundleCodec() {
    }

    @Override
    public String extract(Context context) {
        // Checks run in order (tv, watch, auto, then embedded) and the first match wins. The
        // embedded check applies only on API 26 and later, and a device matching none returns "".
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as-is with no
        // ClassCastException.
        throw (T) thrown;
    }
}
