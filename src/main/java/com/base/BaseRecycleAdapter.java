package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.utilities.ItemClickSupport;

/**
 * Adapter whose rows are BaseViewHolders made by getViewHolder(); each row binds itself in
 * setData(position). Taps handed to performItemClick reach the ItemClickSupport listener of the
 * RecyclerView the adapter is attached to.
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {
    private static final int DESIGN_ITEM_COUNT = 5;
    /**
     * When true, a fixed number of unbound rows is shown instead of the data (layout preview).
     */
    protected boolean isForDesign = false;
    private ViewGroup parent;
    private RecyclerView recyclerView;

    public abstract BaseViewHolder getViewHolder();

    public abstract int getDataCount();

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        return getViewHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (!isForDesign) {
            holder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return isForDesign ? DESIGN_ITEM_COUNT : getDataCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    /**
     * Inflates a row layout against the RecyclerView, keeping the root's layout params.
     */
    public View inflateLayout(int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * The context of the RecyclerView, i.e. its activity.
     */
    public Context getContext() {
        return parent == null ? null : parent.getContext();
    }

    public void performItemClick(int position, View clickedView) {
        ItemClickSupport.performItemClick(recyclerView, position, clickedView);
    }

    public void updateViewVisibitity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void setData(int position);

        @Override
        public void onClick(View v) {
            performItemClick(getAdapterPosition(), v);
        }
    }
}
