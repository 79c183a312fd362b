/*
 * A generic selection dialog: the caller sets a title, and dataList holds the items. onCreateView
 * builds a white vertical layout with a bold title above a RecyclerView over that list. The title
 * may be set before or after the view exists.
 */
package com.app.ui.dialogs.selection;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.appbase.AppBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of items, each row drawn by DataAdapter from the item's toString(). Its views are
 * built in code (no layout resource).
 */
public class DataDialog<T> extends AppBaseDialogFragment {
    private String title = "";
    private List<T> dataList = new ArrayList<>();
    /**
     * Null until onCreateView runs; setTitle uses it to update a title that is already on screen.
     */
    private TextView tv_title;

    public void setTitle(String title) {
        this.title = title;
        if (tv_title != null) tv_title.setText(title);
    }

    @Override
    public int getLayoutResourceId() {
        // Zero is never inflated, because onCreateView below is overridden and does not call the
        // base.
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Converts 16dp to pixels for the current density, for example 32 pixels at density 2.0.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        tv_title = new TextView(getContext());
        tv_title.setPadding(padding, padding, padding, padding);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setText(title);
        layout.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes dataList itself to the adapter, which is built anew each time the view is
        // created.
        recyclerView.setAdapter(new DataAdapter<>(dataList));
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
