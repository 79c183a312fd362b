/*
 * Displays one banner page inside the home slider. The model is handed in through setSliderModel
 * before the page is shown. Once the view exists, initializeComponent loads the banner image with
 * a progress view and makes a tap open the banner's URL with ACTION_VIEW.
 */
package com.app.ui.main.dashboard.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

public class HomeSliderItem extends AppBaseFragment {
    ProgressBar pb_image;
    ImageView  image;
    BannerModel sliderModel;

    public HomeSliderItem() {
    }

    /**
     * The model is kept only in this field and not in the fragment's arguments.
     */
    public void setSliderModel(BannerModel sliderModel) {
        this.sliderModel = sliderModel;
    }

    public BannerModel getSliderModel() {
        return sliderModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If this fragment already has a view, that view is returned, so the page is not inflated
        // again.
        if(getView()==null){
            return super.onCreateView(inflater, container, savedInstanceState);
        }else {
            return getView();
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_slider_item;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        image = (ImageView) getView().findViewById(R.id.image);
        pb_image = (ProgressBar) getView().findViewById(R.id.pb_image);
        setupData();

        image.setOnClickListener(this);
    }

    private void setupData() {
        BannerModel sliderModel =getSliderModel();
        // Without a model the image is left as the layout defines it. The cast requires the host
        // Context to be an AppBaseActivity.
        if(sliderModel!=null){
            ((AppBaseActivity)(getContext())).loadImage(getContext(), image, pb_image,sliderModel.getFull_image_path(), R.mipmap.ic_launcher);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // String concatenation turns a null URL into the text "null". A page restored
                // without its model has nothing to open.
                if (getSliderModel() != null) implicitIntent(""+getSliderModel().getUrl());
                break;
        }
    }
    private void implicitIntent(String url){
        // ACTION_VIEW lets the system choose an app for the URI. When no app can handle it, the
        // tap does nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
