/*
 * Binds each OrderHistoryModel to an order row that shows the model number (in both the name and
 * car-model fields), plate number, mall address, colour, car image and a status badge. A status of
 * "PENDING", in any letter case, shows the nocleaner string on a blue background; any other status
 * shows its raw text on the completed background. Only tvViewAll gets a click listener; its tag
 * holds the row position, and onClick forwards it through performItemClick so the fragment can
 * filter the click by view id.
 */
package com.app.ui.main.order_history.all.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.OrderHistoryModel;

import java.util.ArrayList;

public class AllOrderAdapter extends AppBaseRecycleAdapter {
    ArrayList<OrderHistoryModel> data;
    Activity activity;

    public AllOrderAdapter(Activity activity, ArrayList<OrderHistoryModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_all_order));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows, so setData is never reached with a null list.
        if (data == null)
            return 0;
        else
            return data.size();
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView tvViewAll;
        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_status;
        private TextView tv_car_model;
        private TextView tv_car_color;
        private TextView tv_address;
        private TextView tvPlateNumber;
        private RelativeLayout llTop;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tvViewAll = itemView.findViewById(R.id.tvViewAll);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_car_model = itemView.findViewById(R.id.tv_car_model);
            tv_car_color = itemView.findViewById(R.id.tv_car_color);
            tv_address = itemView.findViewById(R.id.tv_address);
            tvPlateNumber = itemView.findViewById(R.id.tvPlateNumber);
            llTop = itemView.findViewById(R.id.llTop);
        }

        @Override
        public void setData(int position) {
            // The position is stored again on each bind because holders are recycled; onClick
            // reads it back.
            tvViewAll.setTag(position);
            tvViewAll.setOnClickListener(this);

            tv_name.setText(data.get(position).getModel_number());
            tv_car_model.setText(data.get(position).getModel_number());
            tvPlateNumber.setText(data.get(position).getPlate_number());
            tv_address.setText(data.get(position).getMall_address());

            // getStatus must not be null here; equalsIgnoreCase lets "pending" and "Pending" match
            // as well.
            if (data.get(position).getStatus().equalsIgnoreCase("PENDING")) {
                tv_status.setText(R.string.nocleaner);
                // Each badge drawable is loaded from the activity's resources, so the Activity
                // passed in must stay valid while rows bind.
                tv_status.setBackground(activity.getResources().getDrawable(R.drawable.bg_status_blue));
            } else {
                tv_status.setText(data.get(position).getStatus());
                tv_status.setBackground(activity.getResources().getDrawable(R.drawable.bg_status_completed));
            }
            tv_car_color.setText(data.get(position).getColor());
            ((AppBaseActivity) activity).loadImage(activity, iv_image, null, data.get(position).getCar_image(), R.drawable.no_image);
        }

        @Override
        public void onClick(View v) {
            // The Integer cast matches the tag stored in setData; the clicked view is passed along
            // so the listener can check its id.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
