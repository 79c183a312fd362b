package com.utilities;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.app.ui.MyApplication;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID; where it is not available, an id derived from the build fingerprint.
     */
    public static String getUniqueDeviceId() {
        Context context = MyApplication.getInstance();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MANUFACTURER + Build.MODEL).getBytes()).toString();
        }
        return id;
    }
}
