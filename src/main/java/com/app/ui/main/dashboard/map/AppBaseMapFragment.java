/*
 * A fragment on the fragment_map layout with one action: a tap on the detect-location text opens
 * MapsActivity.
 */
package com.app.ui.main.dashboard.map;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.ui.map.MapsActivity;

public class AppBaseMapFragment extends AppBaseFragment {

    TextView tvDetectLocation;
    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The view is looked up in the host activity's hierarchy, not in this fragment's own view,
        // so the activity's layout must contain tvDetectLocation or the listener call below fails.
        tvDetectLocation = (TextView)getActivity().findViewById(R.id.tvDetectLocation);


        tvDetectLocation.setOnClickListener(this);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvDetectLocation:
                // Only this id is handled, and other clicks do nothing.
                startActivity(new Intent(getActivity(), MapsActivity.class));
                break;
        }
    }


}
