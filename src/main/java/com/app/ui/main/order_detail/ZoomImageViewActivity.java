/*
 * Full-screen viewer that loads the image address passed under the "img" extra into a zoomable
 * TouchImageView, showing no_image as the fallback; the back icon returns to the previous screen.
 */
package com.app.ui.main.order_detail;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.customviews.TouchImageView;

public class ZoomImageViewActivity extends AppBaseActivity {

    TouchImageView img;
    String lastImageName;
    ImageView back;
    String url;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        img = findViewById(R.id.img);
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.actiivty_zoomimageview;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the image on every start, including when returning to this screen.
        getData();
    }

    private void getData() {
        if (getIntent() != null) {
            // Expects the intent to carry extras containing "img", as set by OrderDetailActivity.
            url = getIntent().getExtras().getString("img");
            Log.e("url", "" + url);
            loadImage(this, img, null, url, R.drawable.no_image);
        }
    }
}
