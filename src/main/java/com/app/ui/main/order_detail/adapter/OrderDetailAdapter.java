/*
 * Turns a list of image URL strings into order-detail rows, one row per string. getDataCount
 * reports zero for a null list, so nothing is bound in that case. Each row's setData either loads
 * its URL through the hosting AppBaseActivity, with no_image as the fallback, or shows that
 * placeholder directly. It also tags the row's top layout with its position, so a tap is forwarded
 * through performItemClick.
 */
package com.app.ui.main.order_detail.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;

import java.util.ArrayList;

public class OrderDetailAdapter extends AppBaseRecycleAdapter {
    ArrayList<String> imageList;
    Activity activity;

    public OrderDetailAdapter(Activity activity, ArrayList<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_order_detail));
    }

    @Override
    public int getDataCount() {
        if (imageList == null) {
            return 0;
        }
        return imageList.size();
    }

    public class ViewHolder extends BaseViewHolder {
        RelativeLayout llTop;
        private ImageView iv_image;
        private ProgressBar pb_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            pb_image = itemView.findViewById(R.id.pb_image);
            llTop = itemView.findViewById(R.id.llTop);

            // The progress bar starts hidden when the holder is created, and nothing in this
            // adapter shows it again.
            updateViewVisibitity(pb_image, View.INVISIBLE);
        }

        @Override
        public void setData(int position) {
            // Entries must be non-null; an empty URL shows the placeholder.
            if (!imageList.get(position).isEmpty())
                ((AppBaseActivity)activity).loadImage(activity, iv_image, null, imageList.get(position), R.drawable.no_image);
            else
                iv_image.setImageResource(R.drawable.no_image);

            // The position is stored again on every bind because holders are recycled, so onClick
            // always reports the row currently shown.
            llTop.setTag(position);
            llTop.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The cast is safe here because setData always stores an Integer tag before it
            // registers this listener.
            performItemClick((Integer) v.getTag(), v);
        }
    }
}
