/*
 * Gathers unrelated callbacks: Bundle creators for PlaybackParameters and Cue, a store function
 * that always throws a lock-timeout error, a component factory and an extractors factory. It also
 * includes a listener event that reports a timeout error, a codec scorer, and string and range
 * helpers. The methods share no state.
 */
package androidx.compose.animation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import androidx.media3.common.PlaybackParameters;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import java.util.regex.Pattern;

import components.ComponentContainer;
import components.ComponentFactory;
import datatransport.Encoding;
import extractor.Extractor;
import extractor.ExtractorsFactory;
import formats.SimpleExtractor;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import persistence.EventStore;
import playerutil.Consumer;
import playerutil.ListenerSet;
import text.Cue;

public final class MediaBundleHelper implements ComponentFactory, androidx.media3.common.Bundleable.Creator, EventStore.Function,
        ListenerSet.Event, Consumer, MediaCodecUtil.ScoreProvider, com.google.android.exoplayer2.Bundleable.Creator,
        ExtractorsFactory {
    /**
     * The builder is changed in place as well as turned into a String: given "x", 5 and ',', both
     * hold "x5,".
     */
    public static String appendIntAndChar(StringBuilder builder, int i, char c) {
        builder.append(i);
        builder.append(c);
        return builder.toString();
    }

    public static IntIterator rangeIterator(int i, int i1) {
        // IntRange is inclusive at both ends, so (1, 3) yields 1, 2, 3, while (3, 1) yields
        // nothing.
        return new IntRange(i, i1).iterator();
    }

    @Override
    public void accept(Object obj) {
        ((com.google.android.exoplayer2.drm.b_2.a_2) obj).c();
    }

    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // This function never returns; the incoming throwable becomes the cause of the
        // SynchronizationException.
        throw new SynchronizationException("Timed out while trying to acquire the lock.", th);
    }

    @Override
    public Object create(ComponentContainer container) {
        return FirebaseMessagingRegistrar.a(container);
    }

    @Override
    public Extractor[] createExtractors() {
        return new Extractor[]{new SimpleExtractor()};
    }

    @Override
    public androidx.media3.common.Bundleable e(Bundle bundle) {
        // Absent keys default to 1.0 for both values, so an empty Bundle gives
        // PlaybackParameters(1.0f, 1.0f).
        float f = bundle.getFloat(PlaybackParameters.A, 1.0f);
        float f2 = bundle.getFloat(PlaybackParameters.B, 1.0f);
        return new PlaybackParameters(f, f2);
    }

    @Override
    public com.google.android.exoplayer2.Bundleable e_5(Bundle bundle) {
        Cue cue = Cue.EMPTY;
        Cue.Builder builder = new Cue.Builder();
        // Each Cue field is optional; any key that is missing or null leaves the Builder's default
        // in place.
        CharSequence charSequence = bundle.getCharSequence(Cue.keyForField(0));
        if (charSequence != null) {
            builder.text = charSequence;
        }
        Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(Cue.keyForField(1));
        if (alignment != null) {
            builder.textAlignment = alignment;
        }
        Layout.Alignment alignment2 = (Layout.Alignment) bundle.getSerializable(Cue.keyForField(2));
        if (alignment2 != null) {
            builder.multiRowAlignment = alignment2;
        }
        Bitmap bitmap = (Bitmap) bundle.getParcelable(Cue.keyForField(3));
        if (bitmap != null) {
            builder.bitmap = bitmap;
        }
        // Line value and line type are applied only as a pair; if either key is absent, both keep
        // their defaults.
        if (bundle.containsKey(Cue.keyForField(4)) && bundle.containsKey(Cue.keyForField(5))) {
            float f = bundle.getFloat(Cue.keyForField(4));
            int i = bundle.getInt(Cue.keyForField(5));
            builder.line = f;
            builder.lineType = i;
        }
        if (bundle.containsKey(Cue.keyForField(6))) {
            builder.lineAnchor = bundle.getInt(Cue.keyForField(6));
        }
        if (bundle.containsKey(Cue.keyForField(7))) {
            builder.position = bundle.getFloat(Cue.keyForField(7));
        }
        if (bundle.containsKey(Cue.keyForField(8))) {
            builder.positionAnchor = bundle.getInt(Cue.keyForField(8));
        }
        // Text size and its type likewise need both keys 10 and 9; one without the other is
        // ignored.
        if (bundle.containsKey(Cue.keyForField(10)) && bundle.containsKey(Cue.keyForField(9))) {
            float f2 = bundle.getFloat(Cue.keyForField(10));
            int i2 = bundle.getInt(Cue.keyForField(9));
            builder.textSize = f2;
            builder.textSizeType = i2;
        }
        if (bundle.containsKey(Cue.keyForField(11))) {
            builder.size = bundle.getFloat(Cue.keyForField(11));
        }
        if (bundle.containsKey(Cue.keyForField(12))) {
            builder.bitmapHeight = bundle.getFloat(Cue.keyForField(12));
        }
        if (bundle.containsKey(Cue.keyForField(13))) {
            builder.windowColor = bundle.getInt(Cue.keyForField(13));
            builder.windowColorSet = true;
        }
        // This check overrides the one above: a window colour under key 13 stays unused unless key
        // 14 holds true. For example, key 13 = 0xFF000000 with key 14 absent keeps the colour but
        // sets windowColorSet back to false.
        if (!bundle.getBoolean(Cue.keyForField(14), false)) {
            builder.windowColorSet = false;
        }
        if (bundle.containsKey(Cue.keyForField(15))) {
            builder.verticalType = bundle.getInt(Cue.keyForField(15));
        }
        if (bundle.containsKey(Cue.keyForField(16))) {
            builder.shearDegrees = bundle.getFloat(Cue.keyForField(16));
        }
        return builder.build();
    }

    @Override
    public void invoke(Object obj) {
        Player.Listener listener = (Player.Listener) obj;
        int i = com.google.android.exoplayer2.k_2.n0;
        // Each listener receives its own new exception, whose cause is an ExoTimeoutException
        // built with 1.
        listener.K(new ExoPlaybackException(2, 1003, new ExoTimeoutException(1)));
    }

    @Override
    public int d(Object obj) {
        MediaCodecInfo info = (MediaCodecInfo) obj;
        Pattern pattern = MediaCodecUtil.a;
        // Codec names starting with "OMX.google" score 1 and all others score 0, so such codecs
        // rank above the rest.
        return info.a.startsWith("OMX.google") ? 1 : 0;
    }
}
