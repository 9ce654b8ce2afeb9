/*
 * Adapter whose behaviour depends on the two objects it is built with: as a p5_2.a_2 it expects a
 * p5_2 and a DeviceConfirmationCallback, as a track candidate factory a TrackChooser.Options and a
 * String. Each method casts both fields to its own role's types, so calling a method of the other
 * role throws ClassCastException.
 */
package events;

import java.util.List;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import callbacks.DeviceConfirmationCallback;
import mediasource.TrackSet;
import com.google.android.exoplayer2.util.ListenerSet;
import ru.zaltevio.mydss.sdk.ui.DSSDevice;
import ru.zaltevio.mydss.sdk.ui.p5_2;
import ru.zaltevio.mydss.sdk.ui.q5_2;
import trackselection.TrackChooser;

public final class DeviceCallback implements ListenerSet.Event, TrackChooser.Candidate.Factory, p5_2.a_2 {

    public final Object service;
    public final Object callback;

    public DeviceCallback(Object obj, Object errorCallback) {
        this.service = obj;
        this.callback = errorCallback;
    }

    @Override
    public final void a(q5_2 response, ru.zaltevio.mydss.sdk.v2.a_2 cancellableTask) {
        p5_2 manager = (p5_2) this.service;
        DeviceConfirmationCallback deviceConfirmCallback = (DeviceConfirmationCallback) this.callback;
        manager.getClass();
        p5_2.z(response, cancellableTask, new DSSDevice(), deviceConfirmCallback);
    }

    /**
     * Builds one LabeledCandidate per track, for i from 0 to group.size - 1, pairing track i with
     * indices[i]; indices needs at least group.size entries or the loop throws
     * ArrayIndexOutOfBoundsException, and a group of size 0 yields an empty list.
     */
    @Override
    public final List create(int groupIndex, TrackSet group, int[] indices) {
        TrackChooser.Options onTracksInfoChanged = (TrackChooser.Options) this.service;
        String text = (String) this.callback;
        Ordering<Integer> ordering = TrackChooser.ORDERING;
        ImmutableList.b_2 force = ImmutableList.x;
        ImmutableList.a_2 listBuilder = new ImmutableList.a_2<>();
        for (int i = 0; i < group.size; i++) {
            listBuilder.c(new TrackChooser.LabeledCandidate(groupIndex, group, i, onTracksInfoChanged, indices[i], text));
        }
        return listBuilder.f();
    }

    @Override
    public final void invoke(Object analytics) {
        ((AnalyticsEvents) analytics).getClass();
    }
}
