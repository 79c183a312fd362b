/*
 * A search screen for malls. A submitted query becomes a keyword request, and the response fills a
 * two-column grid. Tapping a result opens CategoryActivity for that mall. The list object is
 * created once and shared with the adapter, so every update changes its contents in place and then
 * notifies the adapter. Searches run only on submit, not while typing, and a failed or empty
 * search leaves the previous results on screen.
 */
package com.app.ui.main.dashboard.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.MallsCategoryModel;
import com.app.model.webrequestmodel.SearchMallRequestModel;
import com.app.model.webresponsemodel.MallsCategoryResponseModel;
import com.app.ui.main.category.CategoryActivity;
import com.app.ui.main.dashboard.service.adapter.ServiceAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class SearchMallActivity extends AppBaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_mall;
    }

    private ServiceAdapter adapter;
    private RecyclerView recycler_view;
    /**
     * The adapter keeps this same instance, so it must never be reassigned, or the grid would stop
     * reflecting new results.
     */
    private ArrayList<MallsCategoryModel> list = new ArrayList<>();
    private EditText tv_login;
    private static final String TAG = "SearchMallActivity";
    private SearchView searchview;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        // The search view is configured before the grid is built. Nothing is fetched until the
        // user submits a query.
        searchview = findViewById(R.id.search_view);
        searchViewinit(searchview);
        initializeRecyclerView();
    }


    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        adapter = new ServiceAdapter(this, list);
        // Two columns, so results appear as a grid.
        recycler_view.setLayoutManager(getGridLayoutManager(2));
        recycler_view.setAdapter(adapter);

        ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int pos, View v) {
                // Highlights the tapped row, then opens CategoryActivity for the tapped mall.
                adapter.setSelectedPosition(pos);
                Bundle bund = new Bundle();
                // The id comes from the list at the tapped position, which is the same list the
                // adapter is drawing from.
                bund.putString("mId", list.get(pos).getId());
                // The flag is passed as the text "false", not a boolean, and the fragment on the
                // dashboard sends "true" under the same key.
                bund.putString("mShow", "false");
                goToCategoryActivity(bund);
            }
        });

    }

    private void goToCategoryActivity(Bundle bund) {
        Intent intent = new Intent(this, CategoryActivity.class);
        // With a null bundle the activity still starts, just without extras.
        if (bund != null) {
            intent.putExtras(bund);
        }
        startActivity(intent);
        // Called right after startActivity so the fade animations apply to this transition.
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void searchViewinit(SearchView searchView) {
        searchView.setActivated(true);
        // Together these calls keep the field expanded and ready for input instead of collapsing
        // to an icon. clearFocus then takes focus away from the field at start.
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getResources().getString(R.string.serach_mall));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                searchMalls(query);
                printLog(TAG, "onQueryTextSubmit=> " + query);
                // Returning false leaves the SearchView's own default submit handling in place
                // after the request is sent.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false without doing anything means typing does not filter or search,
                // and only submit does.
                return false;
            }
        });
    }

    private void searchMalls(String query) {
        // Offline, the search is dropped silently, with no message and no progress bar.
        if (!isOnline(this)) {
            return;
        }
        if (getWebRequestHelper() != null) {
            displayProgressBar(false);
            SearchMallRequestModel requestmodel = new SearchMallRequestModel();
            requestmodel.keyword = query;
            getWebRequestHelper().getSearchMallsCategory(this, requestmodel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // The progress bar is dismissed for every response, before the id is checked.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            // ID_SEARCH_MALLS is the search result this screen handles. Other ids are ignored.
            case WebRequestConstants.ID_SEARCH_MALLS:
                handleserachMallseresponse(webRequest);
                break;
        }
    }

    private void handleserachMallseresponse(WebRequest webRequest) {
        MallsCategoryResponseModel responsePojo = webRequest.getResponsePojo(MallsCategoryResponseModel.class);
        if (responsePojo == null) {
            return;
        }
        // Results replace the list only when the response has no error flag and at least one item.
        // Otherwise its message is shown and the old results stay.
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
