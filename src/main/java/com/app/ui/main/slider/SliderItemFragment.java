/*
 * Shows one banner: the host sets the `BannerModel` before the fragment is added, and
 * `initializeComponent` loads its image into the page.
 */
package com.app.ui.main.slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.model.BannerModel;

public class SliderItemFragment extends AppBaseFragment{

    public BannerModel getSliderModel() {
        // Setting the model after the view is built has no effect until `setupData` runs again.
        return sliderModel;
    }

    public void setSliderModel(BannerModel sliderModel) {
        this.sliderModel = sliderModel;
    }

    ImageView image;
    BannerModel sliderModel;
    ProgressBar pb_image;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_slider_item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses an existing view when there is one, so a page recreated by the pager keeps its
        // loaded image instead of inflating a new layout.
        if (getView() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return getView();
        }
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        image=(ImageView) getView().findViewById(R.id.image);
        pb_image = (ProgressBar) getView().findViewById(R.id.pb_image);
        // `setupData` needs `image` and `pb_image`, so it must run after both lookups.
        setupData();
        image.setOnClickListener(this);
    }

    private void setupData() {
        BannerModel model = getSliderModel();
        // Without a model, the image view keeps whatever the layout gives it.
        if (model == null) {
            return;
        }
        ((AppBaseActivity)getContext()).loadImage(getContext(),image,pb_image,model.getFull_image_path(), R.mipmap.ic_launcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the banner is handled but performs no action.
            case R.id.image:
                break;

        }
    }


}
