/*
 * Builds the home screen: a banner slider with dot indicators, a horizontal list of malls, and a
 * bottom-sheet city picker that filters the malls. Each request goes through getWebRequestHelper
 * with this fragment as the callback. onWebRequestResponse sends each reply to a handler by
 * request id, and the handler refills a field list before refreshing its view. Tapping the city
 * field fetches the cities, and the reply opens the picker. Picking a city fills the field, hides
 * search and requests that city's malls, while the clear icon empties the field, shows search
 * again and reloads every mall.
 */
package com.app.ui.main.dashboard.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.ViewPagerAdapter;
import com.app.model.BannerModel;
import com.app.model.CityModel;
import com.app.model.MallsCategoryModel;
import com.app.model.webrequestmodel.MallByCityRequestModel;
import com.app.model.webresponsemodel.BannerResponseModel;
import com.app.model.webresponsemodel.CityResponseModel;
import com.app.model.webresponsemodel.MallsCategoryResponseModel;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.dashboard.service.SearchMallActivity;
import com.app.ui.main.dashboard.service.adapter.ServiceAdapter;
import com.app.ui.map.MapsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.DeviceScreenUtil;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class HomeFragment extends AppBaseFragment {
    private EditText et_search,et_city;
    private ViewPager view_pager_slider;
    private LinearLayout pager_indicator;
    private ViewPagerAdapter viewPagerAdapter;
    private Handler handler;
    private Runnable Update;

    private TextView tvServiceDoor;
    private ImageView iv_left,iv_right;
    /**
     * The count is set from bannerList in setupViewPager and read by the auto-advance Runnable.
     * Because it is static, every instance of this fragment shares the value.
     */
    private static int NUM_PAGES=0;
    private int dotsCount;
    private boolean is_left=false,is_check=false;
    private RecyclerView recycler_view;
    private ServiceAdapter adapter;
    /**
     * The mall handlers clear and refill this same list object rather than assigning a new one,
     * then notify the adapter that initializeRecyclerView built over it.
     */
    private ArrayList<MallsCategoryModel> list=new ArrayList<>();
    private ArrayList<CityModel> cityList=new ArrayList<>();
    private ArrayList<BannerModel> bannerList=new ArrayList<>();
    TextView tvDetectLocation;
    ImageView ivClose;
    CardView cardView;
    private  RecyclerView cityView;
    CityAdpater cityAdpater;
    Dialog dialog;
    private ViewPager.OnPageChangeListener onPageChangeListener;


    public HomeFragment() {
    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // These five views are looked up on the hosting activity's layout, not on the fragment's
        // view, so both getActivity and getView must be non-null here.
        et_search = getActivity().findViewById(R.id.et_search);
        et_city = getActivity().findViewById(R.id.etCity);
        tvServiceDoor = getActivity().findViewById(R.id.tvServiceDoor);
        tvDetectLocation=getActivity().findViewById(R.id.tvDetectLocation);
        ivClose=getActivity().findViewById(R.id.ivClose);
        view_pager_slider = getView().findViewById(R.id.view_pager_slider);
        pager_indicator = getView().findViewById(R.id.viewPagerCountDots);
        cardView = getView().findViewById(R.id.cardView);

        tvDetectLocation.setOnClickListener(this);
        et_search.setOnClickListener(this);
        et_city.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvServiceDoor.setOnClickListener(this);
        // The watcher only toggles the clear icon, showing it for any city text and hiding it when
        // the text is empty. That includes the setText("") call from ivClose and the name set when
        // a city is picked.
        et_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    updateViewVisibility(ivClose,View.VISIBLE);
                }else {
                    updateViewVisibility(ivClose,View.INVISIBLE);
                }
            }
        });

        getBannersApi();
        // The recycler view and adapter are set up before the mall request is sent, so
        // handleGetMallResponse has an adapter to notify.
        initializeRecyclerView();
        getmallCategoryApi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                startActivity(new Intent(getActivity(), SearchMallActivity.class));

                break;
            case R.id.etCity:
                // The city list is requested fresh on every tap, and the picker opens only when a
                // non-empty list comes back.
                getCityApiRequest();

                break;
            case R.id.tvServiceDoor:
                startActivity(new Intent(getActivity(),MapsActivity.class).putExtra("type","door"));

                break;
            case R.id.ivClose:
                // The clear icon acts only when a city is set: it undoes the city filter by
                // showing search again and reloading all malls.
                if(et_city.getText().length()>0){
                    et_city.setText("");
                    updateViewVisibility(et_search,View.VISIBLE);
                    updateViewVisibility(ivClose,View.INVISIBLE);
                    getmallCategoryApi();
                }

                break;
            case R.id.tvDetectLocation:

                startActivity(new Intent(getActivity(), MapsActivity.class).putExtra("type","loc"));

                break;
        }
    }

    private void getmallCategoryApi(){
        // When the device is offline or there is no helper, nothing is sent and no progress bar
        // appears. Otherwise the bar shown here is dismissed in onWebRequestResponse.
        if(!isOnline(getActivity()))
            return;
        if(getWebRequestHelper()!=null){
            displayProgressBar(false);
            getWebRequestHelper().getMalls(this);
        }
    }

    private void getBannersApi(){
        if(!isOnline(getActivity()))
            return;
        if(getWebRequestHelper()!=null){
            displayProgressBar(false);
            getWebRequestHelper().getBanners(this);
        }
    }
    private void getMallByCityApi(String city_id){
        if(!isOnline(getActivity()))
            return;
        if(getWebRequestHelper()!=null){
            MallByCityRequestModel model=new MallByCityRequestModel();
            // The city id travels as a String in the request model.
            model.city_id=city_id;
            displayProgressBar(false);
            getWebRequestHelper().getMallByCity(model,this);
        }
    }

    private void initializeRecyclerView(){
        recycler_view=getView().findViewById(R.id.recycler_view);


        adapter=new ServiceAdapter(getContext(),list);

        recycler_view.setLayoutManager(getHorizontalLinearLayoutManager());

        recycler_view.setAdapter(adapter);

        //Attach Recycle Item Click Listener
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                //Set Recycle Item Selected
                adapter.setSelectedPosition(position);
                // The position indexes the same list the adapter shows, so it picks the tapped
                // mall.
                String mId=list.get(position).getId();
                Log.e("MALL ID",""+mId);
                //Open the category screen for the clicked mall
                Bundle bundle=new Bundle();
                bundle.putString("mId",mId);
                // Both extras are sent as strings, so "false" is text and not a boolean.
                bundle.putString("mShow","false");
                goToCategoryActivity(bundle);
            }
        });
    }

    private void goToCategoryActivity(Bundle bundle) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        // The transition override runs only while the fragment is still attached to an activity.
        if (getActivity() == null)
            return;
        getActivity().overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every reply before dispatch, including ids that no
        // case handles.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()){
            case WebRequestConstants.ID_GET_CITY:
                    handleGetCityResponse(webRequest);
                    break;
            case WebRequestConstants.ID_GET_MALLS:
                    handleGetMallResponse(webRequest);
                    break;
         case WebRequestConstants.ID_GET_BANNER:
                    handleBannerResponse(webRequest);
                    break;
            case WebRequestConstants.ID_GET_MALL_BY_CITY:
                handleGetMallByCityResponse(webRequest);
                break;

        }
    }

    /**
     * A null body returns silently. An error or an empty list keeps the malls already shown and
     * displays the server's message.
     */
    private void handleGetMallResponse(WebRequest webRequest) {
            MallsCategoryResponseModel responseModel = webRequest.getResponsePojo(MallsCategoryResponseModel.class);
            if(responseModel==null)
                return;
            if(!responseModel.isError() && responseModel.getData()!=null && responseModel.getData().size()>0){

                    if(list!=null && list.size()>0)
                        list.clear();
                    list.addAll(responseModel.getData());
                    adapter.notifyDataSetChanged();

            }else {
                showErrorMsg(responseModel.getMessage());
            }
    }
    /**
     * Every successful city reply builds and shows a new picker dialog.
     */
    private void handleGetCityResponse(WebRequest webRequest) {
        CityResponseModel responseModel = webRequest.getResponsePojo(CityResponseModel.class);
        if(responseModel==null)
            return;
        if(!responseModel.isError() && responseModel.getData()!=null && responseModel.getData().size()>0){

            if(cityList!=null && cityList.size()>0)
                cityList.clear();
            cityList.addAll(responseModel.getData());
            cityDialog(cityList);



        }else {
            showErrorMsg(responseModel.getMessage());
        }
    }
    /**
     * Unlike handleGetMallResponse, a failed or empty reply clears the list, so malls from the
     * previous city don't stay on screen, and a fixed message is shown instead of the server's.
     */
    private void handleGetMallByCityResponse(WebRequest webRequest) {
        MallsCategoryResponseModel responseModel = webRequest.getResponsePojo(MallsCategoryResponseModel.class);
        if(responseModel==null)
            return;
        if(!responseModel.isError() && responseModel.getData()!=null && responseModel.getData().size()>0){

            if(list!=null && list.size()>0)
                list.clear();
            list.addAll(responseModel.getData());
            adapter.notifyDataSetChanged();

        }else {
            if(list!=null && list.size()>0)
                list.clear();
            adapter.notifyDataSetChanged();
            showErrorMsg("No Mall Found.");
        }
    }
    private void handleBannerResponse(WebRequest webRequest) {
        BannerResponseModel responseModel = webRequest.getResponsePojo(BannerResponseModel.class);
        if(responseModel==null)
            return;
        // A successful banner reply rebuilds the whole slider from bannerList.
        if(!responseModel.isError() && responseModel.getData()!=null && responseModel.getData().size()>0){

            if(bannerList!=null && bannerList.size()>0)
                bannerList.clear();
            bannerList.addAll(responseModel.getData());

            setupViewPager();

        }else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    private void cityDialog(ArrayList<CityModel> list){
        // The sheet is cancellable, so it can also be dismissed without choosing a city, which
        // leaves the current filter unchanged.
        View view = getLayoutInflater().inflate(R.layout.dilaog_city, null);
        dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setContentView(view);

        ImageView ivCloseDialog = dialog.findViewById(R.id.ivClose);
        setCityAdapter(dialog, list);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_search.getText().toString().length()!=0 && et_search.getText().toString().length()<=0){

                    dialog.dismiss();


                }else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();



    }


    private void setCityAdapter(Dialog dialog, ArrayList <CityModel> data) {

        // The list is found inside the dialog's content, so this must run after setContentView in
        // cityDialog.
        cityView = dialog.findViewById(R.id.rvCity);
        cityAdpater = new CityAdpater(getActivity(), data);
        cityView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cityView.setAdapter(cityAdpater);
        ItemClickSupport.addTo(cityView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The handler acts only when the reported view is tvCityName, which is the view
                // CityAdpater passes to performItemClick.
                switch (v.getId()){
                    case R.id.tvCityName:
                        // Here cityList and data are the same object, because cityDialog is called
                        // with cityList. Concatenating with "" turns the id into a String.
                        String cityId=""+cityList.get(position).getId();
                        et_city.setText(data.get(position).getName());
                        // Search stays hidden while a city filter is active, and ivClose shows it
                        // again.
                        updateViewVisibility(et_search, View.GONE);
                        dialog.dismiss();
                        getMallByCityApi(cityId);


                        break;
                }


            }
        });
    }

    private void getCityApiRequest() {
        if(!isOnline(getActivity()))
            return;
        if(getWebRequestHelper()!=null){
            displayProgressBar(false);
            getWebRequestHelper().getCity(this);
        }
    }

    /**
     * Wires up the slider: the auto-advance step, the dot updater, one page per banner and the
     * indicator dots.
     */
    private void setupViewPager() {

        handler = new Handler();

        Update = new Runnable() {
            public void run() {
                // The step is skipped when there are no pages or the fragment is detached or
                // hidden.
                if ((NUM_PAGES> 0) && (getActivity()!=null) && (isVisible())) {
                    int pos=view_pager_slider.getCurrentItem();
                    int maxPos=NUM_PAGES-1;
                    // At the last page, pos is set to -1 so that pos + 1 wraps to 0. For example,
                    // with NUM_PAGES=3 page 2 goes to 0, while page 1 goes to 2.
                    if(pos==maxPos){
                        pos=-1;
                    }

                    view_pager_slider.setCurrentItem((pos + 1), true);

                }
            }
        };

        onPageChangeListener=new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot at the current page index is activated and the rest are deactivated, and
                // setActivated is called only on dots whose state differs.
                if ((getActivity()!=null) && (isVisible())){
                    int currentPos = view_pager_slider.getCurrentItem();
                    // Activate only the dot of the current page
                    for (int i = 0; i < pager_indicator.getChildCount(); i++) {
                        boolean isActivated = pager_indicator.getChildAt(i).isActivated();
                        if (i == currentPos) {
                            if (!isActivated)
                                pager_indicator.getChildAt(i).setActivated(true);
                        } else {
                            if (isActivated)
                                pager_indicator.getChildAt(i).setActivated(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };


        NUM_PAGES=bannerList.size();
        Log.e("TAG", "setupViewPager:  NUM_PAGES "+NUM_PAGES );

        // One HomeSliderItem is created per banner, in bannerList order, with an empty title.
        viewPagerAdapter = new ViewPagerAdapter(getChildFm());
        for (BannerModel model:bannerList) {
            HomeSliderItem newScreen = new HomeSliderItem();
            newScreen.setSliderModel(model);
            viewPagerAdapter.addFragment(newScreen, "");
        }

        updateViewVisibility(view_pager_slider,View.VISIBLE);
        // The dots are built only after the adapter is filled, because dotsCount is read from
        // viewPagerAdapter.getCount().
        setupViewPagerIndicator();


        view_pager_slider.setAdapter(viewPagerAdapter);
        // The slider starts on page 0, which matches the first dot being activated in
        // setupViewPagerIndicator.
        view_pager_slider.setCurrentItem(0);
        view_pager_slider.removeOnPageChangeListener(onPageChangeListener);

        view_pager_slider.addOnPageChangeListener(onPageChangeListener);
    }

    private void setupViewPagerIndicator(){
        //Pager Indicator Dots Related code
        int px = DeviceScreenUtil.getInstance().convertDpToPixel(3.0F);
        dotsCount = viewPagerAdapter.getCount();
        // Old dots are removed first, so a repeat banner reply doesn't append a second set.
        pager_indicator.removeAllViews();

        for (int i = 0; i < dotsCount; i++)
        {
            ImageView img = new ImageView(getActivity());
            // Every dot uses the same selector drawable, and its look is switched through
            // setActivated, with only dot 0 starting active.
            img.setImageDrawable(getResources().getDrawable(R.drawable.selector_pager_indicator_bg));

            if(i==0){
                img.setActivated(true);
                is_left=true;
                is_check=false;
            }
            else{
                is_left=false;
                if(i==1)
                {
                    is_check=false;
                }
                img.setActivated(false);
                if(i==2) {
                    is_check = true;

                    Log.e("TAG", "setupViewPagerIndicator: " );
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(px, px, px, 0);
            pager_indicator.addView(img, params);
        }

    }

}
