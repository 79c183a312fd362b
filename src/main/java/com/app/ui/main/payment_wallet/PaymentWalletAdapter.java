/*
 * Binds wallet history entries to rows of item_payment_wallet. The base adapter asks getViewHolder
 * for new rows and getDataCount for the row count, then calls setData with each position. Each row
 * shows title, amount, transaction type and date.
 */
package com.app.ui.main.payment_wallet;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.WalletHistoryModel;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;

public class PaymentWalletAdapter extends AppBaseRecycleAdapter {
    Activity activity;
    ArrayList<WalletHistoryModel> data;

    public PaymentWalletAdapter(Activity activity, ArrayList<WalletHistoryModel> data) {
        this.activity = activity;
        // Keeps the caller's list reference, so the activity's clear and addAll change what this
        // adapter shows.
        this.data = data;
    }


    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_payment_wallet));
    }

    @Override
    public int getDataCount() {
        // A null list gives zero rows instead of an exception.
        return (data == null) ? 0 : data.size();
    }

    public class ViewHolder extends BaseViewHolder {
        private TextView tv_name, tv_amount, tv_payment_type, tv_date;
        private ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_payment_type = itemView.findViewById(R.id.tv_payment_type);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_date = itemView.findViewById(R.id.tv_date);

        }

        @Override
        public void setData(int position) {

            // Each getter reads from the shared list at bind time, so the position must be below
            // getDataCount.
            tv_name.setText(data.get(position).getTitle());
            // Same currency prefix as the balance, e.g. amount 20 shows as "EGP20".
            tv_amount.setText("EGP" + data.get(position).getAmount());
            tv_payment_type.setText(data.get(position).getTransaction_type());
            tv_date.setText(data.get(position).getTransaction_date());
        }
    }
}
