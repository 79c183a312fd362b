/*
 * Binds notification items to rows that show an image, a title and a message, and passes row taps
 * to the base adapter's item click with the row position. The list is stored as given, not copied,
 * so it reflects later changes made by the owner.
 */
package com.app.ui.main.notification.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.NotificationListModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class NotificationAdapter extends AppBaseRecycleAdapter {

    ArrayList<NotificationListModel> data;
    Activity activity;

    public NotificationAdapter(Activity activity, ArrayList<NotificationListModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_notification));
    }


    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }


    public class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {


        private ImageView iv_image;
        private TextView tvTitle, tvMessage;
        RelativeLayout llTop;

        public ViewHolder(View itemView) {
            super(itemView);
            llTop = itemView.findViewById(R.id.llTop);
            iv_image = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }

        @Override
        public void setData(int position) {
            ((AppBaseActivity) activity).loadImage(activity, iv_image, null, data.get(position).getImage(), R.drawable.no_image);
            tvTitle.setText(data.get(position).getTitle());
            tvMessage.setText(data.get(position).getMessage());
            // Storing the position in the tag lets onClick find which row was tapped from the view
            // alone.
            llTop.setTag(position);
            llTop.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unboxes the tag set in setData and passes the row position and llTop itself as the
            // clicked view.
            performItemClick((Integer) view.getTag(), view);
        }
    }


}
