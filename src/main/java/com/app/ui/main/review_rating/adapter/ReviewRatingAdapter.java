/*
 * Binds feedback entries to item_review_rating rows, showing each one's image, user name, type,
 * and a "subject:- feedback" line. The adapter keeps the list reference it is given, so the row
 * count and contents follow whatever that list holds at bind time. The activity passed in must be
 * an AppBaseActivity, because setData casts it to load the image.
 */
package com.app.ui.main.review_rating.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.FeedBackModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class ReviewRatingAdapter extends AppBaseRecycleAdapter {

    Activity activity;
    /**
     * This is the caller's list reference; the activity clears and refills it in place.
     */
    ArrayList<FeedBackModel> list;

    public ReviewRatingAdapter(Activity activity, ArrayList<FeedBackModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_review_rating));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @SuppressLint("SetTextI18n")
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {

        private RelativeLayout rl_layout;
        private ImageView iv_image;
        private TextView tv_name, tv_user_type, tv_description;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_layout = itemView.findViewById(R.id.rl_layout);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_user_type = itemView.findViewById(R.id.tv_user_type);
            tv_description = itemView.findViewById(R.id.tv_description);
        }

        /**
         * Each field is read from the entry at this position; the image loads through the activity
         * with no_image as fallback, and the description joins subject and feedback, so "Complain"
         * and "Late" give "Complain:- Late".
         */
        @Override
        public void setData(int position) {
            ((AppBaseActivity) activity).loadImage(activity, iv_image, null, list.get(position).getImage(), R.drawable.no_image);
            tv_name.setText(list.get(position).getUser_name());
            tv_user_type.setText(list.get(position).getType());
            tv_description.setText(list.get(position).getSubject()+":- "+list.get(position).getFeedback());
        }
    }
}
