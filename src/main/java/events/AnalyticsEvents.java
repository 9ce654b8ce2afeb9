/*
 * Defines the time record passed along with media analytics events; the interface declares no
 * callbacks of its own, only the nested value class EventTime. An EventTime gets all ten values at
 * construction, its fields are final, and it compares and hashes by every field, so two snapshots
 * with the same values count as the same key in hashed collections.
 */
package events;

import java.util.Objects;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.Arrays;

/**
 * Media event callback.
 */
public interface AnalyticsEvents {

    /**
     * Time details of an event; equality compares every field.
     */
    final class EventTime {

        /**
         * The fields pair up by name: timeline, windowIndex, mediaPeriodId and
         * eventPlaybackPositionMs each have a current counterpart, while realtimeMs and
         * totalBufferedDurationMs stand alone.
         */
        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;
        public final MediaSource.MediaPeriodId mediaPeriodId;
        public final long eventPlaybackPositionMs;
        public final Timeline currentTimeline;
        public final int currentWindowIndex;
        public final MediaSource.MediaPeriodId currentMediaPeriodId;
        public final long currentPlaybackPositionMs;
        public final long totalBufferedDurationMs;

        /**
         * Arguments are stored exactly as given with no checks, so null timelines or period ids
         * are kept; since windowIndex and currentWindowIndex are both int and five arguments are
         * long, a swapped argument still compiles, so callers must follow this parameter order.
         */
        public EventTime(
                long realtimeMs,
                Timeline timeline,
                int windowIndex,
                MediaSource.MediaPeriodId mediaPeriodId,
                long eventPlaybackPositionMs,
                Timeline currentTimeline,
                int currentWindowIndex,
                MediaSource.MediaPeriodId currentMediaPeriodId,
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
         * Instances are equal only when their classes are identical and all ten fields match;
         * reference fields go through Objects.equals, so two nulls in the same field count as
         * equal.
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
            // through Objects.equals.
            return realtimeMs == eventTime.realtimeMs
                    && windowIndex == eventTime.windowIndex
                    && eventPlaybackPositionMs == eventTime.eventPlaybackPositionMs
                    && currentWindowIndex == eventTime.currentWindowIndex
                    && currentPlaybackPositionMs == eventTime.currentPlaybackPositionMs
                    && totalBufferedDurationMs == eventTime.totalBufferedDurationMs
                    && Objects.equals(timeline, eventTime.timeline)
                    && Objects.equals(mediaPeriodId, eventTime.mediaPeriodId)
                    && Objects.equals(currentTimeline, eventTime.currentTimeline)
                    && Objects.equals(currentMediaPeriodId, eventTime.currentMediaPeriodId);
        }

        /**
         * Hashes the same ten fields that equals compares, boxed into an array in declaration
         * order, so equal instances always hash alike; a null reference field contributes 0.
         */
        @Override
        public final int hashCode() {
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
