/*
 * Requests the logged-in user's full order history once the view exists, then lists it.
 * onViewCreated calls orderHistoryApiFire, which, when online, sends the user id with status "all"
 * and shows a progress bar. The reply arrives in onWebRequestResponse, which dismisses the bar and
 * passes ID_ORDER_HISTORY replies to handleResponse. handleResponse refills the shared list,
 * attaches or refreshes AllOrderAdapter, and registers a click listener that opens
 * OrderDetailActivity with the tapped order.
 */
package com.app.ui.main.order_history.all;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseFragment;
import com.app.model.OrderHistoryModel;
import com.app.model.webrequestmodel.OrderHistoryRequestModel;
import com.app.model.webresponsemodel.OrderHistoryResponseModel;
import com.app.ui.main.order_detail.OrderDetailActivity;
import com.app.ui.main.order_history.all.adapter.AllOrderAdapter;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class AllOrderFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    private AllOrderAdapter adapter;
    /**
     * The adapter holds this same list object, so clearing it and adding to it changes what the
     * adapter shows.
     */
    private ArrayList<OrderHistoryModel> list = new ArrayList<>();
    /**
     * This view is only hidden here, after a non-empty success; errors or empty data leave its
     * visibility as it was.
     */
    TextView tvNoJob;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_all_order;
    }

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tvNoJob=(TextView)getView().findViewById(R.id.tvNoJob);
    }


    private void goToOrderDetailActivity(Bundle data) {
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        startActivity(intent);
        // The fade override needs the host activity, so it is skipped when the fragment is
        // detached.
        if(getActivity()==null){
            return;
        }
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void orderHistoryApiFire() {

        // When offline, the method returns without showing a progress bar or sending any request.
        if (!isOnline(getActivity()))
            return;
        String user_id = getUserPrefs().getLoggedInUser().getId();

        OrderHistoryRequestModel requestModel = new OrderHistoryRequestModel();
        requestModel.user_id = user_id;
        requestModel.status = "all";

        displayProgressBar(false);
        getWebRequestHelper().jobHistory(requestModel, this);
    }

    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // Only ID_ORDER_HISTORY responses are handled; the progress bar is dismissed for any
        // response.
        if (webRequest.getWebRequestId() == WebRequestConstants.ID_ORDER_HISTORY) {
            handleResponse(webRequest);
        }
    }

    private void handleResponse(WebRequest webRequest) {
        OrderHistoryResponseModel responsemodel = webRequest.getResponsePojo(OrderHistoryResponseModel.class);
        // A null response body leaves the list and the views unchanged; the progress bar is
        // already dismissed.
        if (responsemodel == null)
            return;
        if (!responsemodel.isError() && responsemodel.getData() != null && responsemodel.getData().size() > 0) {
            // The list is cleared before refilling so that a repeated response does not duplicate
            // rows.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            tvNoJob.setVisibility(View.GONE);
            list.addAll(responsemodel.getData());
            recycler_view.setLayoutManager(getVerticalLinearLayoutManager());

            // The first response creates the adapter over the list; later responses only need to
            // notify it, because it already reads the refilled list.
            if (adapter == null) {
                adapter = new AllOrderAdapter(getActivity(), list);
            } else {
                adapter.notifyDataSetChanged();
            }
            recycler_view.setAdapter(adapter);
            recycler_view.setVisibility(View.VISIBLE);

            ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // Only taps on the row's tvViewAll view, which the adapter forwards, open the
                    // detail screen.
                    if (v.getId() == R.id.tvViewAll) {

                        // This local list hides the field. It wraps only the tapped order, so
                        // tapping row 2 sends a one-element list holding list.get(2) under the key
                        // "data".
                        ArrayList<OrderHistoryModel> list = new ArrayList<>();
                        list.add(AllOrderFragment.this.list.get(position));

                        Bundle data = new Bundle();
                        data.putParcelableArrayList("data", list);

                        goToOrderDetailActivity(data);
                    }
                }
            });
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderHistoryApiFire();
    }
}
