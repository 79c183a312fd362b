/*
 * Obtains one location fix, fills in the address from it, and then either waits for the user to
 * confirm a door address or fetches and lists nearby malls. Permission is checked in
 * initializeComponent and requested when missing, and findLocation runs once it is granted.
 * onLocationChanged accepts only the first fix, stops updates and triggers the address lookup and,
 * on the mall path, the mall request. The grid's adapter exists only on the mall path, and only
 * that path issues the request whose reply fills it. Both paths leave through CategoryActivity
 * with bundles whose keys OrderPlacementActivity reads later.
 */
package com.app.ui.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.MallsCategoryModel;
import com.app.model.webrequestmodel.GetMallByUserRequestModel;
import com.app.model.webresponsemodel.GetMallByUserResponseModel;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.dashboard.service.adapter.ServiceAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the user's position (LocationManager; no map is drawn) and its address (Geocoder, when it
 * answers). Extra "type" = "door": the user checks the address, adds a landmark and confirms,
 * which opens the home categories. "loc" or none: the malls near the user (id 32) are listed and
 * a tap opens that mall's categories.
 */
public class MapsActivity extends AppBaseActivity implements LocationListener {

    /**
     * Matched in onRequestPermissionsResult so that results for other requests are ignored.
     */
    private static final int REQUEST_LOCATION = 1001;
    private EditText et_address, et_land_mark;
    private TextView tv_confirm;
    private RecyclerView recycler_view;
    private ServiceAdapter adapter;
    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<MallsCategoryModel> list = new ArrayList<>();
    private LocationManager locationManager;
    /**
     * The single accepted fix. It is null until the first one arrives, which confirmAddress
     * checks.
     */
    private Location location;
    private boolean isDoor;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_maps;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // Any value other than exactly "door", including no extra at all, selects the mall list.
        isDoor = "door".equals(getIntent().getStringExtra("type"));
        et_address = findViewById(R.id.et_address);
        et_land_mark = findViewById(R.id.et_land_mark);
        tv_confirm = findViewById(R.id.tv_confirm);
        recycler_view = findViewById(R.id.recycler_view);
        tv_confirm.setOnClickListener(this);
        // Door mode shows the landmark field and confirm button; mall mode hides them and shows
        // the grid.
        updateViewVisibility(et_land_mark, isDoor ? View.VISIBLE : View.GONE);
        updateViewVisibility(tv_confirm, isDoor ? View.VISIBLE : View.GONE);
        updateViewVisibility(recycler_view, isDoor ? View.GONE : View.VISIBLE);
        // The adapter is created only here, so code that touches it must stay on the mall path.
        if (!isDoor) {
            initializeRecyclerView();
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only fine location is checked, but both fine and coarse are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    private void initializeRecyclerView() {
        adapter = new ServiceAdapter(this, list);
        recycler_view.setLayoutManager(getGridLayoutManager(2));
        recycler_view.setAdapter(adapter);
        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                adapter.setSelectedPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("mId", list.get(position).getId());
                // "false" carries the mall path forward, together with the tapped mall's id.
                bundle.putString("mShow", "false");
                goToCategoryActivity(bundle);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        // grantResults[0] answers fine location, the first permission requested; a denial leaves
        // location null.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            showErrorMsg(getString(R.string.maps_permission));
        }
    }

    /**
     * Takes the newest last-known position of the enabled providers, or waits for the first update
     * when none has one.
     */
    private void findLocation() {
        Location best = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location last = locationManager.getLastKnownLocation(provider);
            // The newest fix wins: a fix at time 200 from one provider beats one at 100 from
            // another.
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            onLocationChanged(best);
            return;
        }
        // With no cached fix, every enabled provider is asked for updates with no time or distance
        // threshold; if none is enabled, nothing is requested and location stays null.
        for (String provider : providers) {
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location newLocation) {
        // Later fixes, whether from other providers or repeated updates, are dropped, so the
        // address lookup and mall request run once.
        if (location != null) {
            return;
        }
        location = newLocation;
        // Removing updates at once also stops the providers that have not yet answered.
        locationManager.removeUpdates(this);
        setAddress();
        if (!isDoor) {
            getMallByUserApi();
        }
    }

    private void setAddress() {
        try {
            // Geocoder runs on this thread and only the first line of the first result is used;
            // with no result or an IOException, the field stays as it was for the user to type.
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                et_address.setText(addresses.get(0).getAddressLine(0));
            }
        } catch (IOException e) {
            printLog("MapsActivity", "" + e.getMessage());
        }
    }

    private void getMallByUserApi() {
        if (!isOnline(this)) {
            return;
        }
        if (getWebRequestHelper() != null) {
            GetMallByUserRequestModel model = new GetMallByUserRequestModel();
            model.user_id = getUserPrefs().getLoggedInUser().getId();
            // Coordinates are sent as text built by string concatenation.
            model.lat = "" + location.getLatitude();
            model.lng = "" + location.getLongitude();
            displayProgressBar(false);
            getWebRequestHelper().getMallByUser(model, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                confirmAddress();
                break;
        }
    }

    /**
     * Needs a fix and a non-blank address, which the user may have typed or edited by hand.
     */
    private void confirmAddress() {
        if (location == null) {
            showErrorMsg(getString(R.string.maps_no_location));
            return;
        }
        String address = et_address.getText().toString().trim();
        if (address.isEmpty()) {
            et_address.setError(getString(R.string.maps_enter_address));
            et_address.requestFocus();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("mShow", "true");
        bundle.putString("lat", "" + location.getLatitude());
        bundle.putString("lng", "" + location.getLongitude());
        bundle.putString("add", address);
        bundle.putString("land_mark", et_land_mark.getText().toString().trim());
        goToCategoryActivity(bundle);
    }

    private void goToCategoryActivity(Bundle bundle) {
        Intent intent = new Intent(this, CategoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_GET_MALL_BY_USER:
                handleMallByUserResponse(webRequest);
                break;
        }
    }

    private void handleMallByUserResponse(WebRequest webRequest) {
        GetMallByUserResponseModel responsePojo = webRequest.getResponsePojo(GetMallByUserResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // Clearing first means an error or empty reply leaves the grid empty rather than showing
        // stale malls.
        list.clear();
        if (!responsePojo.isError() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
            list.addAll(responsePojo.getData());
        } else {
            showErrorMsg(responsePojo.getMessage());
        }
        // adapter is non-null here because this reply is requested only on the mall path.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending update request so that no callback reaches a destroyed activity.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
