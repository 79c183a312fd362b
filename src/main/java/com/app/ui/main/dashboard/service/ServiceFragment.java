/*
 * A dashboard fragment that fetches every mall as soon as it initializes and shows them in a
 * horizontal list. Tapping a mall opens CategoryActivity with that mall's id. The list is created
 * once and shared with the adapter, and the response handler refills it in place before notifying
 * the adapter. The recycler must be set up before the request is sent, so that a response always
 * finds an adapter to notify.
 */
package com.app.ui.main.dashboard.service;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.MallsCategoryModel;
import com.app.model.webresponsemodel.MallsCategoryResponseModel;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.dashboard.service.adapter.ServiceAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class ServiceFragment extends AppBaseFragment {


    private ServiceAdapter adapter;
    private RecyclerView recycler_view;
    private ArrayList<MallsCategoryModel> list = new ArrayList<>();

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initializeRecyclerView();
        // Runs after initializeRecyclerView, so the adapter exists by the time any response
        // arrives.
        getmallCategoryApi();
    }

    private void getmallCategoryApi() {
        // With no connection the fetch is skipped without any message, and the list stays empty.
        if (!isOnline(getActivity())) {
            return;
        }
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            displayProgressBar(false);
            getWebRequestHelper().getMalls(this);
        }

    }

    private void initializeRecyclerView() {
        // Needs the fragment's view to exist already, so this must run after the view is created.
        recycler_view = getView().findViewById(R.id.recycler_view);
        adapter = new ServiceAdapter(getContext(), list);
        recycler_view.setLayoutManager(getHorizontalLinearLayoutManager());
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int pos, View v) {
                adapter.setSelectedPosition(pos);
                MallsCategoryModel mallscategoryModel = list.get(pos);
                String mallId = mallscategoryModel.getId();

                Log.e("MALL ID", "" + mallId);

                Bundle bund = new Bundle();
                bund.putString("mId", mallId);
                // Unlike the search screen, this passes "true" as text for the same key.
                bund.putString("mShow", "true");
                // Location and address go as empty strings, not left out, so the receiver finds
                // the keys present.
                bund.putString("lat", "");
                bund.putString("lng", "");
                bund.putString("add", "");

                goToCategoryActivity(bund);
            }
        });

    }

    private void goToCategoryActivity(Bundle bund) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        if (bund != null) {
            intent.putExtras(bund);
        }
        startActivity(intent);
        // The transition animation needs a host activity, so without one it is skipped.
        if (getActivity() == null) {
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_service;
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every response, whatever its id.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // ID_GET_MALLS is the mall list response. Other ids are ignored.
            case WebRequestConstants.ID_GET_MALLS:
                handlegetmallresponse(webRequest);
                break;
        }
    }

    private void handlegetmallresponse(WebRequest webRequest) {
        MallsCategoryResponseModel responsePojo = webRequest.getResponsePojo(MallsCategoryResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // The list is replaced only on a successful, non-empty response. An error or an empty
        // result shows the server message and keeps the current items.
        if (!responsePojo.isError() && responsePojo.getData() != null && responsePojo.getData().size() > 0) {
            if (list != null && list.size() > 0) {
                list.clear();
            }

            list.addAll(responsePojo.getData());
            adapter.notifyDataSetChanged();
        } else {
            showErrorMsg(responsePojo.getMessage());
        }
    }
}
