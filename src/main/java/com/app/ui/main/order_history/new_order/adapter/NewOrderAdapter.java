/*
 * Binds each order in a list handed over by the caller to a row showing car model, plate number,
 * colour, mall address, status and car image. Taps on the row's view-all and order-status buttons
 * are forwarded as item clicks that carry the row position.
 */
package com.app.ui.main.order_history.new_order.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.OrderHistoryModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class NewOrderAdapter extends AppBaseRecycleAdapter {

    Activity activity;
    /**
     * This is the caller's list reference, so clearing or refilling it in the fragment changes
     * what getDataCount and setData read.
     */
    ArrayList<OrderHistoryModel> data;

    public NewOrderAdapter(Activity activity, ArrayList<OrderHistoryModel> data) {
        this.activity = activity;
        this.data = data;

    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_new_order));
    }

    @Override
    public int getDataCount() {
        // A null list yields zero rows instead of an exception.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_name;
        private TextView tv_status;
        private TextView tv_car_model;
        private TextView tv_car_color;
        private TextView tv_address;
        private ImageView iv_image;
        private RelativeLayout rlTop;
        private TextView tvViewAll;
        private TextView tvOrderStatus;
        private TextView tvPlateNumber;


        public ViewHolder(View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);
            tv_name = v.findViewById(R.id.tv_name);
            tv_status = v.findViewById(R.id.tv_status);
            tv_car_model = v.findViewById(R.id.tv_car_model);
            tv_car_color = v.findViewById(R.id.tv_car_color);
            tv_address = v.findViewById(R.id.tv_address);
            rlTop = v.findViewById(R.id.rlTop);
            tvPlateNumber = v.findViewById(R.id.tvPlateNumber);
            tvViewAll = v.findViewById(R.id.tvViewAll);
            tvOrderStatus = v.findViewById(R.id.tvOrderStatus);

        }

        @Override
        public void setData(int position) {
            // The position is stored on both buttons because onClick receives only the view;
            // binding a recycled holder again overwrites it with the new position.
            tvViewAll.setTag(position);
            tvOrderStatus.setTag(position);
            tv_name.setText(data.get(position).getModel_number());
            tv_car_model.setText(data.get(position).getModel_number());
            tvPlateNumber.setText(data.get(position).getPlate_number());
            tv_car_color.setText(data.get(position).getColor());
            tv_address.setText(data.get(position).getMall_address());
            tv_status.setText(data.get(position).getStatus());
            ((AppBaseActivity) activity).loadImage(activity, iv_image, null, data.get(position).getCar_image(), R.drawable.no_image);
            tvViewAll.setOnClickListener(this);
            tvOrderStatus.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the position tagged in setData and passes it with the button, so the
            // listener can tell the row apart and, by view id, the button.
            performItemClick((int) v.getTag(), v);
        }
    }
}
