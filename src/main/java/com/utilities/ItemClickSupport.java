package com.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on a RecyclerView's rows to one OnItemClickListener. Each row gets a click listener
 * as it is attached; adapters hand taps on a row's own child views over through
 * performItemClick. One instance per RecyclerView, kept as the RecyclerView's tag: addTo returns
 * the attached one again, and a new listener replaces the old one.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                performItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(rowClickListener);
        }
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        if (recyclerView.getTag() instanceof ItemClickSupport) {
            return (ItemClickSupport) recyclerView.getTag();
        }
        ItemClickSupport support = new ItemClickSupport(recyclerView);
        recyclerView.setTag(support);
        return support;
    }

    /**
     * Hands a tap at the given position to the listener of the support attached to the
     * RecyclerView; nothing happens when none is attached or it has no listener.
     */
    public static void performItemClick(RecyclerView recyclerView, int position, View v) {
        if (recyclerView != null && recyclerView.getTag() instanceof ItemClickSupport) {
            OnItemClickListener listener = ((ItemClickSupport) recyclerView.getTag()).onItemClickListener;
            if (listener != null) {
                listener.onItemClicked(recyclerView, position, v);
            }
        }
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
