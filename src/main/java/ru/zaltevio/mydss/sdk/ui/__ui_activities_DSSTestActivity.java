/*
 * Provides a minimal activity that only shows the dsssdk_activity_test layout and has no other
 * behavior.
 */
package ru.zaltevio.mydss.sdk.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings("unused")
public final class __ui_activities_DSSTestActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.dsssdk_activity_test);
    }
}
