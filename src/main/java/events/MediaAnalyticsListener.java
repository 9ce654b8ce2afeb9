/*
 * Declares the callbacks an analytics listener must implement beyond the four interfaces it
 * extends, including BandwidthEstimator.Listener: attaching with a playback Looper, receiving the
 * list of media periods and the playing one, audio and video decoder setup and release, enable and
 * disable with decoder counters, input format changes, dropped frames, errors, idling and release.
 */
package events;

import android.os.Looper;

import bandwidth.BandwidthEstimator;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.source.i_2;
import com.google.android.exoplayer2.x_2;
import decoding.DecoderReuseInfo;
import decoding.DecoderStats;

import java.util.List;

public interface MediaAnalyticsListener extends com.google.android.exoplayer2.x_2.c_2,
        com.google.android.exoplayer2.source.j_2, BandwidthEstimator.Listener, com.google.android.exoplayer2.drm.b_2 {


    void onPlayerAttached(x_2 exoPlayer, Looper playbackLooper);

    void setMediaPeriods(List<i_2.b_2> mediaPeriodAnalyticsIds, i_2.b_2 playingMediaPeriodId);

    void onAudioDecoderInitialized(String decoderName);

    void onAudioDecoderReleased(String decoderName);

    void onAudioFrameRendered(long systemTimeNs, Object device);

    void onAudioUnderrun(long underrunElapsedRealtimeMs);

    void onAudioError(Exception error);

    void onAudioSinkError(Exception error);

    /**
     * Unlike the one-argument onAudioDecoderInitialized, this form also carries the initialization
     * timestamp and duration, in the same order as onVideoDecoderInitialized.
     */
    void onAudioDecoderInitializedWithTime(long initializedTimestamp, long initializationDuration, String decoderName);

    void onDroppedFrames(int videoFrameCount, long elapsedMillis);

    void onVideoError(Exception error);

    void onVideoDecoderInitialized(long initializedTimestamp, long initializationDuration, String decoderName);

    /**
     * width is an int while height and pixelWidthHeightRatio are declared long, so implementers
     * receive the ratio as a whole number.
     */
    void onVideoSizeChanged(int width, long height, long pixelWidthHeightRatio);

    void onAudioDisabled(DecoderStats decoderCounters);

    void onAudioInputFormatChanged(n inputFormat, DecoderReuseInfo decoderReuseEvaluation);

    void onAudioEnabled(DecoderStats decoderCounters);

    void onIdle();

    void release();

    /**
     * Has the same count-then-milliseconds shape as onDroppedFrames; implementers must provide
     * both.
     */
    void onVideoDroppedFrames(int droppedFrameCount, long elapsedMillis);

    void onVideoEnabled(DecoderStats decoderCounters);

    void onVideoInputFormatChanged(n inputFormat,
                                    DecoderReuseInfo decoderReuseEvaluation);

    void onVideoDisabled(DecoderStats decoderCounters);
}
