/*
 * An activity, despite its name, whose screen is the fragment_home_banner layout and whose only
 * active work is to put a fresh SliderFragment into the slider container. The base class drives it
 * through initializeComponent and getLayoutResourceId, and initializeComponent runs the base setup
 * before adding the slider.
 */
package com.app.ui.main.dashboard.home_banner;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.dashboard.home_banner.adapter.SliderItem;
import com.app.ui.main.slider.SliderFragment;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerFragment extends AppBaseActivity {

    private RecyclerView recycler_view;
    List<SliderItem> sliderItemList = new ArrayList<>();
    private SliderView sliderView;
private ImageView iv_left,iv_right;
    @Override
    public void initializeComponent() {
        // The slider is added only after the base class has finished its own setup.
        super.initializeComponent();
        initializeSlider();
    }

    private void initializeSlider() {
        addSlider();
    }

    private void addSlider() {
        // A new SliderFragment is built on every call, so each initialization shows a fresh slider
        // instead of reusing an earlier instance.
        SliderFragment sliderFragment = new SliderFragment();
        // Uses replace, so a SliderFragment restored with the activity gives way to this one.
        FragmentTransaction fragmentTransaction = getFm().beginTransaction();
        fragmentTransaction.replace(R.id.slider_fargment, sliderFragment);
        // commit schedules the transaction instead of running it at once, so the slider appears
        // when the fragment manager next runs its pending work.
        fragmentTransaction.commit();
    }

    private void addList() {
        sliderItemList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            SliderItem sliderItem = new SliderItem();
            sliderItem.setDescription("Slider Item " + i);
            if (i % 2 == 0) {
                sliderItem.setImageUrl("https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260");
            } else {
                sliderItem.setImageUrl("https://images.pexels.com/photos/747964/pexels-photo-747964.jpeg?auto=compress&cs=tinysrgb&h=750&w=1260");
            }

            sliderItemList.add(sliderItem);
        }
    }


    private void goToCategoryActivity(Bundle bund) {

    }

    private void initializeAutoViewPager() {


    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home_banner;
    }
}
