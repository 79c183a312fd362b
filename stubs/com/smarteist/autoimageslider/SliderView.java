package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the auto image slider library's widget (not served): HomeBannerFragment only
 * declares a field of this type.
 */
public class SliderView extends FrameLayout {
    public SliderView(Context context) {
        super(context);
    }
}
