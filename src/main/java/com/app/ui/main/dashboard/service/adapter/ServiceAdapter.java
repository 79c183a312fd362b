/*
 * Adapter that draws each mall as a row with an image, name, address and star rating, and
 * highlights at most one selected row. It reads the list handed to its constructor and never
 * copies it, so the caller's later changes show after a notify call. Each row casts its context to
 * AppBaseActivity to load images, so the adapter must be created with such an activity as context.
 */
package com.app.ui.main.dashboard.service.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.MallsCategoryModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ServiceAdapter extends AppBaseRecycleAdapter {

    private Context context;
    private ArrayList<MallsCategoryModel> list;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    public ServiceAdapter(Context context, ArrayList<MallsCategoryModel> list) {
        this.context = context;
        this.list = list;


    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_service));
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is redrawn, which clears the highlight on the previously selected row as well
        // as setting the new one.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private ImageView iv_image;
        private RelativeLayout rl_layout;
        private TextView tv_name, tv_address;
        private RatingBar service_RatingBar;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_image = itemView.findViewById(R.id.iv_image);
            this.rl_layout = itemView.findViewById(R.id.rl_layout);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.tv_address = itemView.findViewById(R.id.tv_address);
            this.service_RatingBar = itemView.findViewById(R.id.service_RatingBar);

        }

        @Override
        public void setData(int position) {

            // Activation is set before the null checks below, so a recycled row always drops a
            // stale highlight even when there is no model to show.
            if (position == selectedPosition) {
                rl_layout.setActivated(true);
            } else {
                rl_layout.setActivated(false);
            }


            if (list == null) {
                return;
            }
            MallsCategoryModel model = list.get(position);

            if (model == null) {
                return;
            }
            ((AppBaseActivity) getContext()).loadImage(getContext(), iv_image, null, model.getFull_image_path(), R.drawable.no_image);

            tv_name.setText(model.getName());
            // The address is read straight from the field, while the name comes through its
            // getter.
            tv_address.setText(model.address);
            // The rating arrives as a string. For example "4.5" gives 4.5 stars. A missing or
            // non-numeric rating gives no stars.
            try {
                service_RatingBar.setRating(Float.parseFloat(model.getRating()));
            } catch (NullPointerException | NumberFormatException e) {
                service_RatingBar.setRating(0);
            }


        }
    }
}
