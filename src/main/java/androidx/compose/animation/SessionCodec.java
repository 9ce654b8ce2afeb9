/*
 * Gathers a Bundle creator for Player.PositionInfo, a cursor reader that builds TransportContext
 * objects, an extractors factory, an empty listener event and a string helper. The methods share
 * no state.
 */
package androidx.compose.animation;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import java.util.ArrayList;

import analytics.AnalyticsListener;
import datatransport.Encoding;
import extractor.Extractor;
import extractor.ExtractorsFactory;
import formats.FlagsExtractor;
import persistence.EventStore;
import playerutil.ListenerSet;
import priorities.PriorityMapping;
import transportruntime.TransportContext;
import transportruntime.TransportContextImpl;

public final class SessionCodec implements androidx.media3.common.Bundleable.Creator, EventStore.Function, ExtractorsFactory, ListenerSet.Event {
    public SessionCodec() {}

    public static String appendBooleanAndChar(StringBuilder builder, boolean z, char c) {
        // Booleans append as "true" or "false", so (builder "a", false, ';') returns "afalse;".
        builder.append(z);
        builder.append(c);
        return builder.toString();
    }

    @Override
    public androidx.media3.common.Bundleable e(Bundle bundle) {
        int i = bundle.getInt(Player.PositionInfo.F, 0);
        Bundle bundle2 = bundle.getBundle(Player.PositionInfo.G);
        // A missing nested Bundle leaves mediaItem null and does not throw.
        MediaItem mediaItem = bundle2 == null ? null : (MediaItem) MediaItem.J.e(bundle2);
        int i2 = bundle.getInt(Player.PositionInfo.H, 0);
        // Both uid arguments are always null. When keys are absent, the indices and positions
        // default to 0 and the two ad indices to -1.
        return new Player.PositionInfo(null, i, mediaItem, null, i2, bundle.getLong(Player.PositionInfo.I, 0L), bundle.getLong(Player.PositionInfo.J, 0L), bundle.getInt(Player.PositionInfo.K, -1), bundle.getInt(Player.PositionInfo.L, -1));
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        ArrayList arrayList = new ArrayList();
        // Each row yields one context: column 1 holds the backend name, column 2 the priority int
        // and column 3 the extras; column 0 is never read.
        while (cursor.moveToNext()) {
            TransportContextImpl.Builder builder = TransportContext.builder();
            builder.setBackendName(cursor.getString(1));
            builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null extras column stays null; otherwise it is decoded with Base64 default flags
            // (0).
            builder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call returns a new one-element array with a fresh FlagsExtractor built with 0.
        return new Extractor[]{new FlagsExtractor(0)};
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }

    public SessionCodec(AnalyticsListener.EventTime eventTime, String s, long l, long l1) {}
}
