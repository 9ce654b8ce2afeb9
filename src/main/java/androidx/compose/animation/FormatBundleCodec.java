/*
 * Gathers small callbacks behind many interfaces, with no shared state between them. Two creators
 * rebuild a TrackGroup and TrackSelectionParameters from Bundles, a JSON parser delegates element
 * parsing, and an animator callback scales a view. It also looks up an optional extractor
 * constructor by reflection and forwards tab setup, alongside hash and string-join helpers.
 */
package androidx.compose.animation;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import mediaanalytics.AnalyticsListener;
import mediaextractor.DefaultExtractorsFactory;
import mediaextractor.Extractor;
import mediautil.BundleableUtil;
import mediautil.ListenerSet;
import ru.zalvitia.smartstaff.ui.news_detail.NewsDetailFragment;
import serialization.ReportJsonTransform;
import trackselection.TrackSelectionParameters;

public final class FormatBundleCodec implements androidx.media3.common.Bundleable.Creator, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        TabLayoutMediator.TabConfigurationStrategy, ListenerSet.Event, com.google.android.exoplayer2.Bundleable.Creator,
        com.google.android.material.internal.h_2.a_2, TextInputLayout.f_2, ReportJsonTransform.ObjectParser {
    public FormatBundleCodec() {
    }

    /**
     * Float.hashCode is the float's raw int bits, so hashFloat(1.0f, 0, 1) yields 1065353216.
     */
    public static int hashFloat(float f, int i, int i1) {
        return (Float.hashCode(f) + i) * i1;
    }

    public static String joinFragment(String s1, Fragment fragment, String s2) {
        // The fragment is appended through its toString(), so the result reads s1, then that text,
        // then s2.
        return new StringBuilder(s1).append(fragment).append(s2).toString();
    }

    public FormatBundleCodec(AnalyticsListener.EventTime eventTime, androidx.media3.common.f_2 value) {
    }

    public FormatBundleCodec(int i) {
    }

    @Override
    public androidx.media3.common.Bundleable e(Bundle bundle) {
        List list;
        ArrayList parcelableArrayList = bundle.getParcelableArrayList(TrackGroup.B);
        // A Bundle with no format list gives an empty group, not a null, and a missing id becomes
        // "".
        if (parcelableArrayList == null) {
            list = ImmutableList.z();
        } else {
            list = BundleableUtil.fromBundleList(Format.l1, parcelableArrayList);
        }
        // toArray with a zero-length Format array returns a correctly typed array of exactly the
        // list's size.
        return new TrackGroup(bundle.getString(TrackGroup.C, ""), (Format[]) list.toArray(new Format[0]));
    }

    @Override
    public com.google.android.exoplayer2.Bundleable e_5(Bundle bundle) {
        TrackSelectionParameters parameters = TrackSelectionParameters.DEFAULT;
        // Every field is read from the bundle by the Builder constructor; the method itself sets
        // nothing.
        TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder(bundle);
        return new TrackSelectionParameters(builder);
    }

    @Override
    public void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        return ReportJsonTransform.parseElement(jsonReader);
    }

    @Override
    public void f(View view, ValueAnimator valueAnimator) {
        // The animated value must be a Float, or the cast throws; the same value is applied to X
        // and Y, so scaling stays uniform.
        Float f = (Float) valueAnimator.getAnimatedValue();
        view.setScaleX(f.floatValue());
        view.setScaleY(f.floatValue());
    }

    @Override
    public Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        int[] extractorOrder = DefaultExtractorsFactory.EXTRACTOR_ORDER;
        // The class is loaded by name, so if it is absent from the classpath,
        // ClassNotFoundException reaches the caller; it must have a public no-argument
        // constructor.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
    }

    @Override
    public void g(TabLayout.Tab tab, int i) {
        NewsDetailFragment.configureTab(tab, i);
    }
}
