/*
 * Hosts a banner carousel: once its view is created it requests the banner images, and a
 * successful reply fills `sliderlist`, builds one `SliderItemFragment` per banner and attaches
 * them to the `ViewPager` with a row of indicator dots. A page-change listener keeps the activated
 * dot in step with the current page, and the left and right arrows move one page. `startTimer` and
 * `stopTimer` post or cancel a single run of the `Update` task after three seconds; it advances
 * the pager and wraps from the last page to the first. `initializeComponent` must run before
 * `setupViewPager`, because it looks up the views and creates the handler.
 */
package com.app.ui.main.slider;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.BannerModel;
import com.app.model.webresponsemodel.BannerResponseModel;
import com.app.ui.main.dashboard.MainActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class SliderFragment extends AppBaseFragment {

    private static final String TAG = "SliderFragment";
    /**
     * Holds the banners currently shown; it is only replaced when a response carries a non-empty
     * list.
     */
    private ArrayList<BannerModel> sliderlist = new ArrayList<>();
    private ViewPager view_pager_slider;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ViewPagerAdapter viewPagerAdapter;
    private TextView finish;
    private boolean is_check = false;
    private boolean is_left = false;
    private TextView tv_no_item_slider;
    private ImageView iv_left;
    private ImageView iv_right;
    private ProgressBar pb_data;
    /**
     * This is static, so every instance of this fragment shares one page count; `setupViewPager`
     * sets it from the list size.
     */
    private static int NUM_PAGES = 0;
    private Handler handler;
    private Runnable Update;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_slider;
    }


    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The views are looked up here rather than in a constructor because `getView()` is only
        // non-null once the layout is inflated.
        tv_no_item_slider = (TextView) getView().findViewById(R.id.tv_no_item_slider);
        pb_data = (ProgressBar) getView().findViewById(R.id.pb_data);
        view_pager_slider = (ViewPager) getView().findViewById(R.id.view_pager_slider);
        pager_indicator = (LinearLayout) getView().findViewById(R.id.viewPagerCountDots);
        finish = (TextView) getView().findViewById(R.id.tvFinish);
        finish.setOnClickListener(this);
        iv_left = (ImageView) getView().findViewById(R.id.iv_left);
        iv_right = (ImageView) getView().findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        // Both the empty-state text and the progress bar start hidden; nothing later in this class
        // shows the empty-state text.
        tv_no_item_slider.setVisibility(View.GONE);
        pb_data.setVisibility(View.GONE);

        /*Auto-scroll task that moves to the next page, wrapping to the first*/
        handler = new Handler();
        Update = new Runnable() {
            @Override
            public void run() {
                // The guard skips the move when there are no pages or the fragment is detached or
                // hidden. Without it, `setCurrentItem` could run against a pager with no adapter.
                if (NUM_PAGES > 0 && getActivity() != null && isVisible()) {
                    int currentPage = view_pager_slider.getCurrentItem();
                    // Wrap example with 3 pages: from page 2, currentPage becomes -1 and then 0,
                    // so the pager returns to the first page; from page 0 it goes to 1.
                    if (currentPage == NUM_PAGES - 1) {
                        currentPage = -1;
                    }
                    currentPage++;
                    view_pager_slider.setCurrentItem(currentPage, true);
                }
            }
        };

    }

    private void setupViewPager() {
        // Sets the shared page count before building the adapter, so the auto-scroll wrap uses the
        // new banner count.
        NUM_PAGES = sliderlist.size();
        Log.e(TAG, "setupViewPager:  NUM_PAGES " + NUM_PAGES);
        // Uses the child fragment manager because the page fragments are nested inside this
        // fragment.
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        for (BannerModel model : sliderlist) {
            SliderItemFragment fragment = new SliderItemFragment();
            fragment.setSliderModel(model);
            viewPagerAdapter.addFragment(fragment, "");
        }
        // The dots are built from `viewPagerAdapter.getCount()`, so they must be created after
        // every page fragment has been added.
        setupViewPagerIndicator();
        view_pager_slider.setAdapter(viewPagerAdapter);
        view_pager_slider.setCurrentItem(0);
        // Removing the listener before adding it keeps a repeated call, such as a second banner
        // response, from registering it twice.
        view_pager_slider.removeOnPageChangeListener(onPageChangeListener);
        view_pager_slider.addOnPageChangeListener(onPageChangeListener);

    }

    private void setupViewPagerIndicator() {
        // A 3dp spacing is converted to pixels and used as the left, top and right margins of each
        // dot; the bottom margin is 0.
        int leftMargin = DeviceScreenUtil.getInstance().convertDpToPixel(3.0f);
        dotsCount = viewPagerAdapter.getCount();
        // Clears old dots so a rebuild does not append a second row.
        pager_indicator.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator_bg));
            // Only the first dot starts activated, which matches `setCurrentItem(0)` in
            // `setupViewPager`.
            if (i == 0) {
                imageView.setActivated(true);
                is_left = true;
                is_check = false;
            } else {
                is_left = false;
                if (i == 1) {
                    is_check = false;
                }
                imageView.setActivated(false);
                if (i == 2) {
                    is_check = true;
                    Log.e(TAG, "setupViewPagerIndicator: " );
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(leftMargin, leftMargin, leftMargin, 0);
            pager_indicator.addView(imageView, params);
        }
    }

    public void startTimer() {
        if (handler != null && Update != null) {
            // Cancelling first means repeated calls leave at most one pending run instead of
            // several stacked ones.
            handler.removeCallbacks(Update);
            handler.postDelayed(Update, 3 * 1000);
        }
    }

    public void stopTimer() {
        if (handler != null && Update != null) {
            handler.removeCallbacks(Update);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFinish:
                getActivity().onBackPressed();
                break;
            case R.id.iv_right:
                // `getItem` can return -1 or `count`; `ViewPager.setCurrentItem` clamps an
                // out-of-range index, so an arrow at either end stays on the edge page.
                view_pager_slider.setCurrentItem(getItem(+1), true);
                break;
            case R.id.iv_left:
                view_pager_slider.setCurrentItem(getItem(-1), true);
                break;
        }
    }

    @Override
    public void onWebRequestResponse(WebRequest response) {
        // Both loading indicators are hidden before anything else, so they also clear on the
        // unauthorized and precondition-failed replies that return early.
        updateViewVisibitity(pb_data, View.GONE);
        dismissProgressBar();
        super.onWebRequestResponse(response);
        if (response.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return;
        }
        if (response.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
            return;
        }
        switch (response.getWebRequestId()) {
            // ID_BANNER_IMAGES is the only one handled; any other id is ignored.
            case WebRequestConstants.ID_BANNER_IMAGES:
                handleSliderResponse(response);
                break;
        }

    }

    /*handling slider response*/
    private void handleSliderResponse(WebRequest webRequest) {
        BannerResponseModel responseModel = webRequest
                .getResponsePojo(BannerResponseModel.class);
        // An unparseable or empty body leaves the current slides unchanged.
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {

            List<BannerModel> temp = responseModel.getData();
            // An empty or null list also keeps the previous slides instead of clearing the pager.
            if (temp != null && temp.size() > 0) {
                sliderlist.clear();
                sliderlist.addAll(temp);
                setupViewPager();
            }
        } else {
            if (isFinishing()) {
                return;
            }

        }

    }


    private void getBannerImages() {
        // With no connection no request is sent, and the pager stays empty.
        if (!isOnline(getActivity())) {
            return;
        }
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            displayProgressBar(false);
            getWebRequestHelper().bannerImages(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent from here so that `initializeComponent` has already looked up the
        // views the response handler needs.
        getBannerImages();
    }

    private void goToHomeActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Extras are copied only when a bundle is given; the current activity is then finished so
        // the main screen replaces it.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().finish();
        // After `finish()` the fragment may already be detached, so the transition is only applied
        // while an activity is still attached.
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private int getItem(int i) {
        // Returns the current index plus the offset, for example current 2 with +1 gives 3, with
        // no bounds check.
        return view_pager_slider.getCurrentItem() + i;
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Skips dot updates when the fragment is detached or hidden, since `pager_indicator`
            // belongs to this fragment's view.
            if (getActivity() == null || !isVisible()) {
                return;
            }
            // Reads the index from the pager, not from `position`, and activates only that dot.
            // For example, selecting page 1 of 3 turns dot 1 on and dots 0 and 2 off.
            int index = view_pager_slider.getCurrentItem();
            for (int i = 0; i < pager_indicator.getChildCount(); i++) {
                boolean isSelected = pager_indicator.getChildAt(i).isActivated();
                if (i == index) {
                    if (!isSelected) {
                        pager_indicator.getChildAt(i).setActivated(true);
                    }
                } else {
                    if (isSelected) {
                        pager_indicator.getChildAt(i).setActivated(false);
                    }
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
