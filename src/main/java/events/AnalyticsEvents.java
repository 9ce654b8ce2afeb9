package events;

import androidx.compose.foundation.lazy.grid.u_2;

import com.google.android.exoplayer2.e0_2;
import com.google.android.exoplayer2.source.i_2;

import java.util.Arrays;

/**
 * Media event callback.
 */
public interface AnalyticsEvents {

    /**
     * Time details of an event; equality compares every field.
     */
    final class EventTime {

        public final long realtimeMs;
        /**
         * The timeline, window index, media period and position refer to the event itself; the
         * current* fields refer to the player's state when it is reported.
         */
        public final e0_2 timeline;
        public final int windowIndex;
        public final i_2.b_2 mediaPeriodId;
        public final long eventPlaybackPositionMs;
        public final e0_2 currentTimeline;
        public final int currentWindowIndex;
        public final i_2.b_2 currentMediaPeriodId;
        public final long currentPlaybackPositionMs;
        public final long totalBufferedDurationMs;

        public EventTime(
                long realtimeMs,
                e0_2 timeline,
                int windowIndex,
                i_2.b_2 mediaPeriodId,
                long eventPlaybackPositionMs,
                e0_2 currentTimeline,
                int currentWindowIndex,
                i_2.b_2 currentMediaPeriodId,
                long currentPlaybackPositionMs,
                long totalBufferedDurationMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
            this.currentTimeline = currentTimeline;
            this.currentWindowIndex = currentWindowIndex;
            this.currentMediaPeriodId = currentMediaPeriodId;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
            this.totalBufferedDurationMs = totalBufferedDurationMs;
        }

        /**
         * The exact-class check returns false for null and for any other type.
         */
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other == null || EventTime.class != other.getClass()) {
                return false;
            }
            EventTime eventTime = (EventTime) other;
            // Primitive fields are compared first so mismatches exit before the object comparisons
            // through u_2.m.
            return realtimeMs == eventTime.realtimeMs
                    && windowIndex == eventTime.windowIndex
                    && eventPlaybackPositionMs == eventTime.eventPlaybackPositionMs
                    && currentWindowIndex == eventTime.currentWindowIndex
                    && currentPlaybackPositionMs == eventTime.currentPlaybackPositionMs
                    && totalBufferedDurationMs == eventTime.totalBufferedDurationMs
                    && u_2.m(timeline, eventTime.timeline)
                    && u_2.m(mediaPeriodId, eventTime.mediaPeriodId)
                    && u_2.m(currentTimeline, eventTime.currentTimeline)
                    && u_2.m(currentMediaPeriodId, eventTime.currentMediaPeriodId);
        }

        @Override
        public final int hashCode() {
            // Hashes the same ten fields that equals compares, boxing the primitives, so equal
            // instances hash alike. A field added to one list must be added to the other.
            return Arrays.hashCode(
                    new Object[]{
                            realtimeMs,
                            timeline,
                            windowIndex,
                            mediaPeriodId,
                            eventPlaybackPositionMs,
                            currentTimeline,
                            currentWindowIndex,
                            currentMediaPeriodId,
                            currentPlaybackPositionMs,
                            totalBufferedDurationMs
                    });
        }
    }
}
