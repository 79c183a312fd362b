/*
 * Shows the signed-in user's orders with status "new" in a list and opens a detail or status
 * screen from a row. Each onResume sends a job history request for that user. The shared response
 * callback routes the order-history reply to handleResponse. That method refills one list, builds
 * a NewOrderAdapter over it and attaches a click listener. A row's view-all and order-status
 * buttons each pass that single order to the next screen in a Bundle.
 */
package com.app.ui.main.order_history.new_order;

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
import com.app.ui.main.order_history.new_order.adapter.NewOrderAdapter;
import com.app.ui.main.order_status.OrderStatusActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class NewOrderFragment extends AppBaseFragment {

    private RecyclerView recycler_view;
    /**
     * The adapter holds this same instance, and the click listener reads it by position, so it is
     * cleared and refilled in place rather than replaced; both then see the rows of the latest
     * reply.
     */
    private ArrayList<OrderHistoryModel> list = new ArrayList<>();
    private NewOrderAdapter adapter;

    /**
     * Hidden when a successful reply has orders and shown when it has none.
     */
    TextView tvNoJob;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        // Uses getView(), so this must run after the view exists; handleResponse relies on both
        // views being found here.
        recycler_view = (RecyclerView) getView().findViewById(R.id.recycler_view);
        tvNoJob = (TextView) getView().findViewById(R.id.tvNoJob);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_new_order;
    }

    private void goToOrderDetailActivity(Bundle extras) {
        Intent in = new Intent(getActivity(), OrderDetailActivity.class);
        if (extras != null)
            in.putExtras(extras);
        startActivity(in);
        // startActivity has already run, so only the transition is skipped if the fragment has
        // lost its activity by now.
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void goToOrderStatusActivity(Bundle extras) {
        Intent in = new Intent(getActivity(), OrderStatusActivity.class);
        if (extras != null)
            in.putExtras(extras);
        startActivity(in);
        if (getActivity() == null) return;
        getActivity().overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }

    private void orderHistoryApiFire() {
        // When offline, no request is sent and the list keeps whatever it showed last.
        if (!isOnline(getActivity())) return;


        String user_id = getUserPrefs().getLoggedInUser().getId();


        OrderHistoryRequestModel requestModel = new OrderHistoryRequestModel();
        requestModel.user_id = user_id;
        // Selects this tab's orders; the old-orders list sends the same request with "old".
        requestModel.status = "new";
        displayProgressBar(false);
        // The reply arrives later in onWebRequestResponse on this fragment, which also hides the
        // progress bar shown just above.
        getWebRequestHelper().jobHistory(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        // Only the order-history id is handled; a reply with any other id just dismisses the
        // progress bar.
        switch (webRequest.getWebRequestId()) {
            // order history request
            case WebRequestConstants.ID_ORDER_HISTORY:
                handleResponse(webRequest);
                break;
        }
    }

    private void handleResponse(WebRequest webRequest) {
        OrderHistoryResponseModel responseModel = webRequest.getResponsePojo(OrderHistoryResponseModel.class);
        // An unparseable reply leaves the rows as they were, though the progress bar is already
        // gone.
        if (responseModel == null) return;
        if (!responseModel.isError()) {
            // A null or empty result clears the rows and shows tvNoJob.
            if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }

                tvNoJob.setVisibility(View.GONE);
                list.addAll(responseModel.getData());
                // A new adapter and layout manager are set on every non-empty reply, so a reply
                // with 3 orders after one with 5 shows exactly 3 rows.
                adapter = new NewOrderAdapter(getActivity(), list);
                recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
                recycler_view.setAdapter(adapter);
                recycler_view.setVisibility(View.VISIBLE);


                // The listener receives the row position and the clicked view and acts only on the
                // two button ids; any other view is ignored.
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (v.getId() == R.id.tvViewAll) {
                            ArrayList<OrderHistoryModel> tempList = new ArrayList<>();
                            tempList.add(list.get(position));
                            Bundle extras = new Bundle();
                            // The target screen gets a one-element list under the key "data", for
                            // example just the order at position 2.
                            extras.putParcelableArrayList("data", tempList);
                            goToOrderDetailActivity(extras);
                        } else if (v.getId() == R.id.tvOrderStatus) {
                            ArrayList<OrderHistoryModel> tempList = new ArrayList<>();
                            tempList.add(list.get(position));
                            Bundle extras = new Bundle();
                            extras.putParcelableArrayList("data", tempList);
                            goToOrderStatusActivity(extras);
                        }
                    }
                });
            } else {
                list.clear();
                // adapter exists only if an earlier reply had orders; notifying it empties the
                // rows because it shares this list.
                if (adapter != null) adapter.notifyDataSetChanged();
                tvNoJob.setVisibility(View.VISIBLE);
            }
        } else {
            showErrorMsg(responseModel.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the list is fetched again each time the fragment returns
        // to the foreground, not only when it is first shown.
        orderHistoryApiFire();
        super.onResume();
    }
}
