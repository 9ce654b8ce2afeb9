/*
 * Serves two roles through one untyped arg. As an h_2 function it casts arg to Function1 and, by
 * index, forwards to NewsRepository for 0 or ColleaguesPresenter for any other value. As a WebRTC
 * VideoSink it casts arg to VideoSource and passes each frame with it to VideoSource.c.
 */
package ru.zalvitia.smartstaff.repositories;

import kotlin.jvm.functions.Function1;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;

import ph.h_2;

import ru.zalvitia.smartstaff.ui.colleagues.ColleaguesPresenter;

public final class VideoFrameSink implements h_2, VideoSink {
  // selects which of the shared lambdas this instance stands for
  public final int index;
  public final Object arg;

  public VideoFrameSink(Object obj, int index) {
    this.index = index;
    this.arg = obj;
  }

  @Override // ph.h_2
  public final Object apply(Object p1) {
    int i = this.index;
    Object arg = this.arg;
    switch (i) {
      case 0:
        return NewsRepository.invokeFirstPageListCallback(p1, (Function1) arg);
      default:
        return ColleaguesPresenter.mapColleagues(p1, (Function1) arg);
    }
  }

  @Override // org.webrtc.VideoSink
  public final void onFrame(VideoFrame p1) {
    // arg must be a VideoSource when this object is used as a sink, or the cast throws
    // ClassCastException on the first frame.
    VideoSource.c((VideoSource) this.arg, p1);
  }
}
