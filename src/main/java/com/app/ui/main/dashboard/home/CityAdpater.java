/*
 * Shows each CityModel's name as one item_city row in a RecyclerView and reports taps on the name
 * through performItemClick. The row count comes from the list passed in, and the tapped row's
 * position travels in the name view's tag.
 */
package com.app.ui.main.dashboard.home;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.CityModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class CityAdpater extends AppBaseRecycleAdapter {
 Activity activity;
 ArrayList<CityModel> dataList;

    public CityAdpater(Activity activity, ArrayList<CityModel> dataList) {
        this.activity=activity;
        this.dataList = dataList;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_city));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of failing.
        return dataList == null ? 0 :dataList.size();
    }

    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder{
        private TextView tvCityName;

        LinearLayout llTop;

        public ViewHolder(View view) {
            super(view);
            tvCityName=view.findViewById(R.id.tvCityName);
            llTop=view.findViewById(R.id.llTop);


        }

        @Override
        public void setData(int position) {

            tvCityName.setText(dataList.get(position).getName());

            // The tag carries the row position so that the shared onClick can recover it, because
            // one handler serves every row.
            tvCityName.setTag(position);
            tvCityName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cast relies on setData having stored an Integer tag on this view.
            performItemClick((Integer) v.getTag(),v);
        }
    }
}
