/*
 * Lists the logged-in user's notifications, and when one is tapped it marks that notification read
 * on the server and then opens order history. onResume starts the list request. Both web requests
 * answer through onWebRequestResponse, which dispatches on the request id to a handler. The list
 * handler refills the shared list, builds a fresh adapter and attaches an item-click listener that
 * reads the tapped item's id from that same list. An empty or failed list result shows the
 * no-record text instead.
 */
package com.app.ui.main.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.model.NotificationListModel;
import com.app.model.webrequestmodel.NotificationRequestModel;
import com.app.model.webrequestmodel.ReadNotificationModel;
import com.app.model.webresponsemodel.LoginResponseModel;
import com.app.model.webresponsemodel.NotificationListResponseModel;
import com.app.ui.main.notification.adapter.NotificationAdapter;
import com.app.ui.main.order_history.OrderHistoryActivity;
import com.medy.retrofitwrapper.WebRequest;
import com.rest.WebRequestConstants;
import com.utilities.ItemClickSupport;

import java.util.ArrayList;

public class NotificationActivity extends AppBaseActivity {
    private RecyclerView recycler_view;
    TextView tvNoRecord;
    /**
     * The adapter and the click listener are both given this list, so a position means the same
     * item in each.
     */
    ArrayList<NotificationListModel> list = new ArrayList<>();
    private NotificationAdapter adapter;

    @Override
    public void initializeComponent() {
        super.initializeComponent();
        initializeRecyclerView();
    }


    private void initializeRecyclerView() {
        recycler_view = findViewById(R.id.recycler_view);
        tvNoRecord = findViewById(R.id.tvNoRecord);
    }

    private void takeNotificationFire() {
        // Requires a logged-in user; the id is read from stored preferences on every fetch.
        String userId = getUserPrefs().getLoggedInUser().getId();
        NotificationRequestModel requestModel = new NotificationRequestModel();
        requestModel.user_id = userId;
        displayProgressBar(false);
        getWebRequestHelper().notificationList(requestModel, this);
    }

    private void readNotificationApi(int nptificationId) {
        ReadNotificationModel requestModel = new ReadNotificationModel();
        // The request field is a string, so the int id is concatenated onto an empty string, e.g.
        // 42 becomes "42".
        requestModel.notification_id = "" + nptificationId;
        displayProgressBar(false);
        getWebRequestHelper().readNotification(requestModel, this);
    }


    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        // Dismissed for every response id, including ids that neither case handles.
        dismissProgressBar();
        switch (webRequest.getWebRequestId()) {
            case WebRequestConstants.ID_NOTIFICATION_LIST:
                handleResponse(webRequest);
                break;
            case WebRequestConstants.ID_READ_NOTIFICATION:
                handleReadResponse(webRequest);
                break;
        }
    }

    private void handleReadResponse(WebRequest webRequest) {

        LoginResponseModel responseModel = webRequest.getResponsePojo(LoginResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            Log.e("READNOTIF", responseModel.getMessage());
            // Order history opens only after the server confirms the read; an error result is only
            // logged.
            goToOrderHistoryActivity(null);
        } else {
            Log.e("READNOTIF", responseModel.getMessage());
        }
    }

    private void handleResponse(WebRequest webRequest) {
        NotificationListResponseModel responseModel = webRequest.getResponsePojo(NotificationListResponseModel.class);
        if (responseModel == null) {
            return;
        }
        if (!responseModel.isError()) {
            if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                // Cleared before refilling so that the refetch on each onResume does not duplicate
                // entries.
                if (list != null && list.size() > 0)
                    list.clear();
                list.addAll(responseModel.getData());
                // A new adapter and layout manager are set on every successful fetch instead of
                // updating the old adapter.
                adapter = new NotificationAdapter(this, list);
                recycler_view.setLayoutManager(getVerticalLinearLayoutManager());
                recycler_view.setAdapter(adapter);
                recycler_view.setVisibility(View.VISIBLE);
                tvNoRecord.setVisibility(View.GONE);
                ItemClickSupport.addTo(recycler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        switch (v.getId()) {
                            // Only clicks whose view id is llTop act, and llTop is the row view
                            // that the adapter's holder tags with its position and listens on.
                            case R.id.llTop:
                                readNotificationApi(list.get(position).getId());
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                recycler_view.setVisibility(View.GONE);
                tvNoRecord.setVisibility(View.VISIBLE);
                Log.e("", getString(R.string.nonotificationfound));
            }
        } else {
            recycler_view.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
            Log.e("", getString(R.string.nonotificationfound));
        }
    }


    @Override
    protected void onResume() {
        // Fetching here means the list is requested again each time the screen returns to the
        // foreground, including on the way back from order history.
        takeNotificationFire();
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_notification;
    }

    /**
     * Extras are copied only for a non-null bundle; the read flow passes null, so order history
     * starts without extras.
     */
    public void goToOrderHistoryActivity(Bundle bundle) {
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);

        }
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
    }
}
