/*
 * Binds a list of past order records into recycled item rows. The adapter reports the list size as
 * its item count and builds each holder from the old-order item layout. Each holder looks up its
 * views once, fills them from the record at its bound position on every bind, and forwards taps on
 * its view-all and rating views to the base adapter's item-click path.
 */
package com.app.ui.main.order_history.old.adapter;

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

public class OldOrderAdapter extends AppBaseRecycleAdapter {

    /**
     * Must be an AppBaseActivity, because setData casts it to load the car image.
     */
    Activity  activity;
    ArrayList<OrderHistoryModel> data;

    public OldOrderAdapter(Activity activity , ArrayList<OrderHistoryModel> data) {
        this.activity = activity;
        this.data = data;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_old_order));
    }


    @Override
    public int getDataCount() {
        // A null list reports zero items, so no row is ever bound against it.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{

        private ImageView iv_image;
        private TextView tv_name,tv_car_model , tv_car_color , tv_address,tv_status, tvPlateNumber , tvRateFeedBack, tv_view_all;
        private RelativeLayout rlTop;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            tv_name = view.findViewById(R.id.tv_name);
            tv_status = view.findViewById(R.id.tv_status);

            tv_car_model = view.findViewById(R.id.tv_car_model);
            tv_car_color = view.findViewById(R.id.tv_car_color);

            tv_address = view.findViewById(R.id.tv_address);

            tvPlateNumber = view.findViewById(R.id.tvPlateNumber);

            rlTop = view.findViewById(R.id.rlTop);

            // The rating view is looked up under the tvRate id, and taps on it are reported like
            // view-all taps.
            tvRateFeedBack = view.findViewById(R.id.tvRate);

            tv_view_all = view.findViewById(R.id.tvViewAll);

        }

        @Override
        public void setData(int position) {

            // the position is stored as the tag so onClick can report it
            tv_view_all.setTag(position);
            // Holders are recycled, so both tags are reset on every bind; otherwise a tap would
            // report the row this holder showed before.
            tvRateFeedBack.setTag(position);

            // The holder itself is the listener, so taps on both views reach onClick below.
            tv_view_all.setOnClickListener(this);
            tvRateFeedBack.setOnClickListener(this);

            tv_name.setText(data.get(position).getModel_number());
            tv_car_model.setText(data.get(position).getModel_number());
            tvPlateNumber.setText(data.get(position).getPlate_number());
            tv_address.setText(data.get(position).getMall_address());

            tv_status.setText(data.get(position).getStatus());
            tv_car_color.setText(data.get(position).getColor());

            ((AppBaseActivity)activity).loadImage(activity,iv_image,null,data.get(position).getCar_image(), R.drawable.no_image);
        }

        @Override
        public void onClick(View view) {
            // The tag is unboxed to the position from the last bind, so a holder last bound at row
            // 3 reports 3 along with the tapped view.
            performItemClick((Integer)view.getTag(),view);
        }
    }
}
