/*
 * Gives dialog subclasses the same hooks as the activity base: a layout id, a setup hook and a
 * click handler. Each is empty or zero until a subclass overrides it.
 */
package com.app.appbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.base.BaseFragment;

/**
 * A dialog whose content is getLayoutResourceId() inflated in onCreateView; initializeComponent()
 * runs once that view exists.
 */
public abstract class AppBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Must name a layout that can be inflated, unless a subclass overrides onCreateView as
     * DataDialog does.
     */
    public abstract int getLayoutResourceId();

    public void initializeComponent() {
    }

    /**
     * Default 0, which is not a view id; a subclass that hosts child fragments returns its
     * container's id.
     */
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // attaching here would add it twice.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the inflated view is already in place and subclasses can look up
        // views from getView().
        initializeComponent();
    }

    @Override
    public void onClick(View v) {
    }

    public void updateViewVisibitity(View view, int visibility) {
        // Skips setVisibility when the value already matches, and does nothing for a null view.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
