/*
 * Shows a list of objects of any type as rows, each row one text view filled with the element's
 * toString(). getDataCount tells the base adapter how many rows there are, and getViewHolder
 * inflates item_data_adapter for each holder.
 */
package com.app.ui.dialogs.selection;

import android.view.View;
import android.widget.TextView;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.base.BaseRecycleAdapter;

import java.util.List;

public class DataAdapter<T> extends AppBaseRecycleAdapter {

    private static final String TAG = DataAdapter.class.getSimpleName();

    private List<T> dataList;


    public DataAdapter(List<T> list) {
        super();
        isForDesign = false;
        dataList = list;
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        return new ViewHolder(inflateLayout(R.layout.item_data_adapter));
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows, so an adapter built with null shows an empty list.
        return dataList == null ? 0 : dataList.size();
    }


    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView tv_item;
        private View ll_view;

        public ViewHolder(View view) {
            super(view);
            tv_item = view.findViewById(R.id.tv_item);
            ll_view = view.findViewById(R.id.ll_view);
        }

        @Override
        public void setData(final int pos) {
            if (dataList == null) return;
            // Rows show whatever toString() returns, so T needs no common interface.
            final String data = dataList.get(pos).toString();
            tv_item.setText(data);
        }
    }


}
