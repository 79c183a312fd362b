/*
 * Shows an order's progress as a row of stages (placed, on the way, reached, service started,
 * completed), each with an icon, a label and a connector view. initializeComponent looks up the
 * views from the layout and marks the placed stage's icon as activated. onStart then reads a
 * parcelable list of order-history entries from the intent extras under "data" and reads each
 * entry's status as a string.
 */
package com.app.ui.main.order_status;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.OrderHistoryModel;
import com.base.BaseFragment;

import java.util.ArrayList;

public class OrderStatusActivity extends AppBaseActivity {

    private TextView tv_order_placed_time, tv_reached_time, tv_service_started_time, tv_service_completed_time;
    private ImageView iv_order_placed, iv_reached, iv_service_started,iv_service_completed,iv_on_tha_way;
    private TextView tv_order_placed, tv_reached, tv_service_started,tv_service_completed,tv_on_tha_way;
    private View view_order_placed, view_reached, view_service_started,view_on_tha_way;
    private TextView tv_on_tha_way_time, tv_completed;
    private ArrayList<OrderHistoryModel> data;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_status;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment baseFragment) {
        // The fragment argument is ignored, so every fragment hosted by this activity goes into
        // the same R.id.container view.
        return R.id.container;
    }

    @Override
    public void initializeComponent() {
        // The base setup runs first, before any view is looked up by id.
        super.initializeComponent();

        tv_order_placed_time = findViewById(R.id.tv_order_placed_time);
        iv_order_placed = findViewById(R.id.iv_order_placed);
        tv_order_placed = findViewById(R.id.tv_order_placed);
        view_order_placed = findViewById(R.id.view_order_placed);

        iv_reached = findViewById(R.id.iv_reached);
        tv_reached = findViewById(R.id.tv_reached);
        view_reached = findViewById(R.id.view_reached);

        iv_service_started = findViewById(R.id.iv_service_started);
        tv_service_started = findViewById(R.id.tv_service_started);
        view_service_started = findViewById(R.id.view_service_started);

        tv_service_completed_time = findViewById(R.id.tv_service_completed_time);
        iv_service_completed = findViewById(R.id.iv_service_completed);
        tv_service_completed = findViewById(R.id.tv_service_completed);
        tv_completed = findViewById(R.id.tv_completed);

        // The activity itself is the listener and does not override onClick here, so clicks on the
        // completed label go to the inherited handler.
        tv_completed.setOnClickListener(this);


        // The placed stage is the only one activated in this file; every other stage keeps its
        // default state.
        iv_order_placed.setActivated(true);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Read on every start, not just on creation, so returning to this screen re-reads the
        // extras; with no extras, data keeps its previous value.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            data = b.getParcelableArrayList("data");

            for(int i=0;i<data.size();i++)
            {
                // Concatenating with "" turns a null status into the text "null" instead of
                // throwing.
                String strOrderStatus=""+data.get(i).getStatus();
            }
        }

    }


}
