/*
 * Subclasses supply the layout id and bind their views in initializeComponent; the helpers guard
 * against a missing activity and against redundant visibility changes.
 */
package com.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A fragment whose view is getLayoutResourceId() inflated in onCreateView; initializeComponent()
 * runs once that view exists.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResourceId();

    public void initializeComponent() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the view and its children exist here.
        initializeComponent();
    }

    public FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public boolean isFinishing() {
        // Also true when detached, so callers can skip UI work.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void updateViewVisibility(View view, int visibility) {
        // Null views are ignored, and an unchanged visibility is not set again.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Alias of updateViewVisibility under a second spelling.
     */
    public void updateViewVisibitity(View view, int visibility) {
        updateViewVisibility(view, visibility);
    }
}
