package com.utilities;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, read from the system display metrics.
 */
public class DeviceScreenUtil {
    private static final DeviceScreenUtil INSTANCE = new DeviceScreenUtil();

    public static DeviceScreenUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The given fraction (0..1) of the screen width, in pixels.
     */
    public int getWidth(float fraction) {
        return Math.round(metrics().widthPixels * fraction);
    }

    public int convertDpToPixel(float dp) {
        return Math.round(dp * metrics().density);
    }
}
