package com.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The application under Robolectric (picked up by its Test* name): a device always holds the
 * app's signing certificate, Robolectric's package manager holds none, so it is given one here
 * before MyApplication starts.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        super.onCreate();
    }
}
