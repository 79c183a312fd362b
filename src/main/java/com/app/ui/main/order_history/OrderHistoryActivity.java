/*
 * Shows order history under three tabs (all, new, old), each of which swaps a fragment into
 * fl_container. initializeComponent looks up the views and then calls setupTabs. setupTabs first
 * commits AllOrderFragment as the starting content, then builds the three custom tab views and
 * registers a listener that maps tab positions 0, 1 and 2 to a new fragment that replaces the
 * container. The place-new-order button restarts MainActivity as a fresh task and closes this
 * screen.
 */
package com.app.ui.main.order_history;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.ui.main.dashboard.MainActivity;
import com.app.ui.main.order_history.all.AllOrderFragment;
import com.app.ui.main.order_history.new_order.NewOrderFragment;
import com.app.ui.main.order_history.old.OldOrderFragment;
import com.google.android.material.tabs.TabLayout;

public class OrderHistoryActivity extends AppBaseActivity {
    /**
     * Shared by addAllOrdersFragment and the tab listener, and always holds the fragment most
     * recently put into the container.
     */
    Fragment fragment = null;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private TextView tv_place_new_order;
    private String[] title;
    TabLayout tab_layout;
    FrameLayout fl_container;

    @Override
    public int getLayoutResourceId() {
        return R.layout.acrivity_order_history;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();


        tv_place_new_order = findViewById(R.id.tv_place_new_order);
        tab_layout = findViewById(R.id.tab_layout);
        fl_container = findViewById(R.id.fl_container);
        // This must run after tab_layout and fl_container are found, because setupTabs uses both.
        setupTabs();
        tv_place_new_order.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_place_new_order:

                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK leaves MainActivity alone in a new task, so
                // Back cannot return to this history screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                // Called right after finish, this replaces the default transition with a fade.
                overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
                break;
        }
    }

    private void setupTabs() {
        // TabLayout selects the first added tab before the listener below is registered, so no
        // onTabSelected fires for it; the starting fragment is committed here instead.
        addAllOrdersFragment();
        title = new String[]{getResources().getString(R.string.all), getResources().getString(R.string.news), getResources().getString(R.string.old)};

        for (int i = 0; i < title.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.include_home_tab, null);
            TextView tv_tab_name = view.findViewById(R.id.tv_tab_name);
            tv_tab_name.setText(title[i]);
            // Tabs are added in title order, so index 0 is all, 1 is new and 2 is old, which
            // matches the positions in the switch below.
            tab_layout.addTab(tab_layout.newTab().setCustomView(view));
        }

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new AllOrderFragment();
                        break;

                    case 1:
                        fragment = new NewOrderFragment();
                        break;

                    case 2:
                        fragment = new OldOrderFragment();
                        break;
                }
                // show the fragment for the selected tab
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fl_container, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // A new fragment instance is created on every selection, so a tab's fragment state
                // is not kept when switching between tabs.
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, so tapping it again does not reload the
            // list.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void addAllOrdersFragment() {
        // If commit throws IllegalStateException, the exception is printed and the container is
        // left without a fragment.
        try {
            fragment = new AllOrderFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

}
